/*
 * Decodes the Base64 text after the first comma of a string into a Bitmap, returning null when any
 * step fails.
 */
package com.drarifen.xggplatform.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

/**
 * 类说明：将String 转化为bitmap 的 工具类
 */
public class Base64Tools {

    public static Bitmap stringToBitmap(String string) {
        // 将字符串转换成Bitmap类型
        Bitmap bitmap = null;
        try {
            byte[] bitmapArray;
            // Only the segment after the first comma is decoded, e.g. "prefix,QUJD" decodes
            // "QUJD"; with no comma, or a null string, the exception is caught and null is
            // returned.
            bitmapArray = Base64.decode(string.split(",")[1], Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0,
                    bitmapArray.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }
}
