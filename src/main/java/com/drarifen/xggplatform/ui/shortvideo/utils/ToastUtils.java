/*
 * Shows a Toast for the given text in the given context with LENGTH_SHORT.
 */
package com.drarifen.xggplatform.ui.shortvideo.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts.
 */
public class ToastUtils {

    public static void s(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
