/*
 * Reads a whole asset file as text through the Context's AssetManager, returning it trimmed, or ""
 * if opening or reading fails.
 */
package com.drarifen.xggplatform.utils;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class IOTools {

    public static String getJson(Context context,String fileName) {
        StringBuilder builder = new StringBuilder();

        AssetManager mAssetManager = context.getAssets();
        try {
            BufferedReader br = new BufferedReader(new InputStreamReader(mAssetManager.open(fileName)));
            String line;

            while ((line = br.readLine()) != null) {
                // readLine strips line breaks, so lines are joined with no separator.
                builder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Discards any partial content so a failed read returns "" rather than a truncated
            // file.
            builder.delete(0, builder.length());
        }

        return builder.toString().trim();
    }
}
