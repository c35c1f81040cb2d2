package com.renrero;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/** Starts the app as it starts itself: the splash, then the inicio it opens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class Arranque {

    @After
    public void cierraCargador() {
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().destroy();
        }
    }

    static inicio abrirInicio() {
        PantallaIntro splash = Robolectric.buildActivity(PantallaIntro.class).setup().get();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Intent siguiente = shadowOf(splash).getNextStartedActivity();
        inicio principal = Robolectric.buildActivity(inicio.class, siguiente).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return principal;
    }

    @SuppressWarnings("unchecked")
    static <T extends View> T vista(Activity activity, int id) {
        return (T) activity.findViewById(id);
    }

    /** Chooses a drawer entry (or a list row) the way a tap on it does. */
    static void pulsar(ListView lista, int posicion) {
        lista.performItemClick(lista.getChildAt(posicion), posicion, posicion);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /**
     * Lets the loader's threads work and runs their results on the main looper, for at most 6 s,
     * until the condition holds; answers whether it does.
     */
    static boolean espera(BooleanSupplier hecho) throws InterruptedException {
        for (int n = 0; n < 300 && !hecho.getAsBoolean(); n++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        return hecho.getAsBoolean();
    }

    /** The host's sticky battery broadcast, with the given power source. */
    static void bateria(int enchufe) {
        RuntimeEnvironment.getApplication().sendStickyBroadcast(
                new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_PLUGGED, enchufe));
    }

    /** No folder can be made in the public Pictures folder: it leads to /proc, where nobody can make one. */
    static void sinCarpetaDeFotos() throws IOException {
        File imagenes = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        imagenes.renameTo(new File(imagenes.getPath() + ".antes"));
        Files.createSymbolicLink(imagenes.toPath(), Paths.get("/proc"));
    }
}
