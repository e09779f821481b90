// Stand-in for RongCloud IM's RLog: the SDK's logger, here passed straight to android.util.Log.
package io.rong.common;

import android.util.Log;

public class RLog {
    public static int e(String tag, String msg) {
        return Log.e(tag, msg);
    }
}
