// Stand-in for MobTech's MobSDK: init only keeps the application context (no remote service).
package com.mob;

import android.content.Context;

public class MobSDK {

    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }
}
