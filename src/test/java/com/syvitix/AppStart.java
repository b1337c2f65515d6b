/*
 * Launches the app, prints the visible texts of the first screen and saves a PNG of the window's
 * decor view. The qualifiers fix a 360 by 720 dp screen at xhdpi, and the NATIVE graphics mode
 * makes drawing into the bitmap produce real pixels.
 */
package com.syvitix;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.syvitix.Android.TdxAndroidActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The README's start command: runs the app in Robolectric, prints what the first screen shows
 * and writes target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class AppStart {
    @Test
    public void start() throws Exception {
        TdxAndroidActivity activity = AppLauncher.launch();
        View root = activity.getWindow().getDecorView();
        System.out.println("First screen: " + AppLauncher.visibleTexts(root));
        // The bitmap takes the root's laid-out size from setup; a zero width or height makes
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The relative path resolves against the test run's working directory, and the target
        // folder must already exist or the stream cannot open.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/start.png");
    }
}
