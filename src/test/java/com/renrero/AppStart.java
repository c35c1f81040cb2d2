/*
 * Drives the launcher activity through its timed hand-off to the main activity and saves a PNG of
 * each window's decor view. Main-looper time is advanced by hand. The first idle runs pending
 * posts, and three seconds lets the delayed start fire. The started Intent, read from the splash's
 * shadow, then builds inicio.
 */
package com.renrero;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The app's start under Robolectric (run with mvn test -Dtest=AppStart): builds the launcher
 * activity PantallaIntro, lets its 3 s pass, opens the inicio that it started and writes a PNG of
 * each screen under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        PantallaIntro splash = Robolectric.buildActivity(PantallaIntro.class).setup().get();
        ShadowLooper.idleMainLooper();
        captura(splash, "target/PantallaIntro.png");
        // Advancing the paused clock by three seconds fires the splash's delayed work, which must
        // have started the next activity before getNextStartedActivity reads it.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Intent siguiente = shadowOf(splash).getNextStartedActivity();
        inicio principal = Robolectric.buildActivity(inicio.class, siguiente).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        captura(principal, "target/inicio.png");
    }

    private static void captura(Activity activity, String archivo) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // The decor size comes from the layout pass that setup runs; a zero width or height would
        // make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File(archivo))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Wrote " + archivo);
    }
}
