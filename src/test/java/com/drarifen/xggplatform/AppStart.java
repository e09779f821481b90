package com.drarifen.xggplatform;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.drarifen.xggplatform.ui.mvp.start.StartActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start (README): App and its launcher StartActivity under Robolectric, the replacement
 * server beside them. With -Dstart.login=seeker or company a login is stored first. Prints the
 * Activity that shows and writes target/start.png. Not one of the tests: surefire runs it only by name.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTest {

    @Test
    public void start() throws Exception {
        String login = System.getProperty("start.login");
        if (login != null) signUp("company".equals(login) ? 2 : 1, "演示用户");
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        Activity shown = next(start);
        settle();
        System.out.println("Showing: " + shown.getClass().getName());
        View root = shown.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start.png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }
}
