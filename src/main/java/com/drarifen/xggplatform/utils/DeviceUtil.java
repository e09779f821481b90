package com.drarifen.xggplatform.utils;

import android.content.res.Resources;

/**
 * Screen measures of the device.
 */
public class DeviceUtil {

    /**
     * dp 转 px, rounded to the nearest pixel: 16dp at density 3 gives 48.
     */
    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
