// Stand-in for RongCloud IMKit's RongContext: the application context IMKit keeps from
// RongIM.init, used to build list adapters.
package io.rong.imkit;

import android.content.Context;
import android.content.ContextWrapper;

public class RongContext extends ContextWrapper {
    private static RongContext instance;

    private RongContext(Context base) {
        super(base);
    }

    static void init(Context applicationContext) {
        instance = new RongContext(applicationContext);
    }

    /** Null until RongIM.init has run. */
    public static RongContext getInstance() {
        return instance;
    }
}
