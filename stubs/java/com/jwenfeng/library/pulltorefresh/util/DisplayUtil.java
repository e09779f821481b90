// Stand-in for jwenfeng pulltorefresh's DisplayUtil: dp to pixel conversion.
package com.jwenfeng.library.pulltorefresh.util;

import android.content.res.Resources;

public class DisplayUtil {

    public static int dp2Px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
