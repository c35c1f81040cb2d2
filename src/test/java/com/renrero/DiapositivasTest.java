/*
 * Checks the slide screens reached from inicio's drawer, with the media server started before
 * every test. Each test picks a drawer entry and compares the title and row texts with string
 * resources. It then inspects each row's image container once loading has had time to finish. A
 * loaded container holds two children: a wrapper whose first child, the spinner, is GONE, and an
 * ImageView with a drawable. A row without an image keeps an empty container. The tap test also
 * checks where a tapped image is written and which viewer Intent opens it, under USB power, AC
 * power and an unusable Pictures folder.
 */
package com.renrero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

import media.MediaServer;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The slide lists, with their images served by the media server's stand-in. */
public class DiapositivasTest extends Arranque {

    /**
     * Resource ids of the seven row texts expected under drawer entry 1, in row order.
     */
    private static final int[] ISSUE1 = {R.string.issue1_1, R.string.issue1_2, R.string.issue1_3, R.string.issue1_4,
            R.string.issue1_5, R.string.issue1_6, R.string.issue1_7};

    @Before
    public void sirveLasImagenes() throws Exception {
        MediaServer.start();
    }

    /**
     * Chooses a slide entry, checks its title and each row's text, binds every row and waits
     * (bounded) until no spinner shows.
     */
    private static List<LinearLayout> cargaFilas(inicio a, int entrada, int titulo, int... textos)
            throws InterruptedException {
        pulsar((ListView) vista(a, R.id.lista_issues), entrada);
        assertEquals(a.getString(titulo), ((TextView) vista(a, R.id.titulo)).getText().toString());
        ListView lista = vista(a, R.id.lista_t);
        assertEquals(textos.length, lista.getAdapter().getCount());
        List<LinearLayout> imagenes = new ArrayList<>();
        for (int i = 0; i < textos.length; i++) {
            // Each row is built straight from the adapter with no recycled view, so binding, and
            // with it the image load, happens here even for rows off screen.
            View fila = lista.getAdapter().getView(i, null, lista);
            assertEquals(a.getString(textos[i]), ((TextView) fila.findViewById(R.id.describe)).getText().toString());
            imagenes.add((LinearLayout) fila.findViewById(R.id.imagen));
        }
        // The result of espera is ignored; if the 6 s bound runs out, assertCargada fails later
        // instead.
        espera(() -> !cargando(imagenes));
        return imagenes;
    }

    private static boolean cargando(List<LinearLayout> imagenes) {
        for (LinearLayout imagen : imagenes) {
            // A row counts as loading while its wrapper's first child, the spinner, is visible;
            // empty containers count as done.
            if (imagen.getChildCount() > 0
                    && ((LinearLayout) imagen.getChildAt(0)).getChildAt(0).getVisibility() == View.VISIBLE) {
                return true;
            }
        }
        return false;
    }

    private static void assertCargada(LinearLayout imagen) {
        assertEquals(2, imagen.getChildCount());
        assertEquals(View.GONE, ((LinearLayout) imagen.getChildAt(0)).getChildAt(0).getVisibility());
        assertNotNull(((ImageView) imagen.getChildAt(1)).getDrawable());
    }

    @Test
    public void lasSieteDiapositivasDelProblemaUnoCarganSuImagen() throws Exception {
        List<LinearLayout> imagenes = cargaFilas(abrirInicio(), 1, R.string.issue1, ISSUE1);
        for (LinearLayout imagen : imagenes) {
            assertCargada(imagen);
        }
    }

    @Test
    public void enElProblemaDosSoloLasFilasConUrlTienenImagen() throws Exception {
        List<LinearLayout> imagenes = cargaFilas(abrirInicio(), 2, R.string.issue2, R.string.issue2_1, R.string.issue2_2,
                R.string.issue2_3, R.string.issue2_4, R.string.issue2_5, R.string.issue2_6);
        // Only rows 0 and 3 of problem two carry an image; the other four must keep an empty
        // container.
        for (int i = 0; i < 6; i++) {
            if (i == 0 || i == 3) {
                assertCargada(imagenes.get(i));
            } else {
                assertEquals(0, imagenes.get(i).getChildCount());
            }
        }
    }

    @Test
    public void tocarUnaImagenLaGuardaYLaAbreSalvoConUsb() throws Exception {
        inicio a = abrirInicio();
        ImageView imagen = (ImageView) cargaFilas(a, 1, R.string.issue1, ISSUE1).get(0).getChildAt(1);
        File jpeg = new File(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "com.renrero"), "spooler0.jpg");

        // Under USB power a tap shows the warning toast and neither writes the file nor starts a
        // viewer.
        bateria(BatteryManager.BATTERY_PLUGGED_USB);
        imagen.performClick();
        assertEquals(a.getString(R.string.USBconectado_aviso), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
        assertFalse(jpeg.exists());

        bateria(BatteryManager.BATTERY_PLUGGED_AC);
        imagen.performClick();
        Intent ver = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, ver.getAction());
        assertEquals("image/jpeg", ver.getType());
        assertEquals(Uri.fromFile(jpeg), ver.getData());
        // A JPEG file starts with the bytes FF D8, so this confirms the saved file really holds a
        // JPEG.
        try (FileInputStream in = new FileInputStream(jpeg)) {
            assertTrue(in.read() == 0xFF && in.read() == 0xD8);
        }

        // With the Pictures folder unusable, a tap starts nothing.
        sinCarpetaDeFotos();
        imagen.performClick();
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
