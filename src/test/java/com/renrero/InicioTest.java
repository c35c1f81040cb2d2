/*
 * Drives the main activity, inicio, under Robolectric and checks its behaviour through the views a
 * user sees. The tests cover the six-entry drawer and three ad slots, the local pages toggled in
 * the sliding panel, the technologies list opening an inner panel, the drawing entry, back-key
 * handling and the start-up path with no network. Each test opens a fresh activity with
 * abrirInicio, finds views with vista and taps rows with pulsar. Every step that can post work
 * idles the main looper before asserting.
 */
package com.renrero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Vibrator;
import android.provider.Settings;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

public class InicioTest extends Arranque {

    /**
     * TEXTOS and ICONOS are parallel by index: drawer row i must show TEXTOS[i] beside ICONOS[i],
     * and rows 1 and 2 share the tools icon. Reordering one array without the other breaks the
     * first test.
     */
    private static final int[] TEXTOS = {R.string.spooler, R.string.issue1, R.string.issue2,
            R.string.hitech, R.string.drawing, R.string.acercade};
    private static final int[] ICONOS = {R.drawable.printer_icon, R.drawable.icon_tools, R.drawable.icon_tools,
            R.drawable.hi, R.drawable.pencil_1, R.drawable.acerca};

    private static SlidingUpPanelLayout panel(inicio a, int id) {
        return vista(a, id);
    }

    /**
     * Only an ACTION_DOWN event reaches onKeyDown. Idling the looper afterwards lets a collapse or
     * dialog the activity posts take effect before the caller asserts.
     */
    private static void atras(inicio a) {
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void abreConElCajonDeSeisEntradasYLosAnuncios() {
        inicio a = abrirInicio();
        assertTrue(((DrawerLayout) vista(a, R.id.drawer_layout)).isDrawerOpen(Gravity.LEFT));
        ListView cajon = vista(a, R.id.lista_issues);
        assertEquals(6, cajon.getAdapter().getCount());
        for (int i = 0; i < 6; i++) {
            // getChildAt returns only attached rows, so this depends on all six rows being laid
            // out at once.
            View fila = cajon.getChildAt(i);
            TextView texto = fila.findViewById(R.id.content);
            assertEquals(a.getString(TEXTOS[i]), texto.getText().toString());
            // Drawer rows use white text, unlike the dark grey 0xff555555 rows of the technologies
            // list checked later.
            assertEquals(Color.WHITE, texto.getCurrentTextColor());
            ImageView icono = fila.findViewById(R.id.icon);
            assertEquals(ICONOS[i], shadowOf(icono.getDrawable()).getCreatedFromResId());
        }
        for (int id : new int[]{R.id.publi, R.id.publi_1, R.id.publi_2}) {
            ViewGroup publi = vista(a, id);
            // Exactly one child per slot, so an AdView added twice to the same container fails
            // here.
            assertEquals(1, publi.getChildCount());
            assertTrue(publi.getChildAt(0) instanceof AdView);
        }
    }

    @Test
    public void lasPaginasLocalesSeAbrenYSeCierranConSuEntrada() {
        inicio a = abrirInicio();
        ListView cajon = vista(a, R.id.lista_issues);
        WebView web = vista(a, R.id.mensajitos);
        String[] paginas = {"file:///android_asset/printspooler.html", "file:///android_asset/acercade.html"};
        // Entries 0 and 5 are the spooler and about rows of TEXTOS, paired by index with paginas.
        // Each entry is tapped twice: the first tap expands panel sp and the second, on the same
        // row, collapses it.
        int[] entradas = {0, 5};
        for (int i = 0; i < 2; i++) {
            pulsar(cajon, entradas[i]);
            assertEquals(paginas[i], shadowOf(web).getLastLoadedUrl());
            assertEquals(View.VISIBLE, web.getVisibility());
            assertTrue(panel(a, R.id.sp).isExpanded());
            pulsar(cajon, entradas[i]);
            assertFalse(panel(a, R.id.sp).isExpanded());
        }
    }

    @Test
    public void tecnologiasMuestraSuListaYCadaElementoAbreElPanelInterior() {
        inicio a = abrirInicio();
        pulsar((ListView) vista(a, R.id.lista_issues), 3);
        assertEquals(a.getString(R.string.hitech), ((TextView) vista(a, R.id.titulo2)).getText().toString());
        assertEquals(View.VISIBLE, vista(a, R.id.marco_techno).getVisibility());
        assertTrue(panel(a, R.id.sp).isExpanded());
        ListView techno = vista(a, R.id.lista_techno);
        int[] textos = {R.string.latex, R.string.lfp, R.string.inkjet};
        int[] iconos = {R.drawable.cuadro_narg, R.drawable.cuadro_verde, R.drawable.cuadro_mag};
        for (int i = 0; i < 3; i++) {
            View fila = techno.getChildAt(i);
            TextView texto = fila.findViewById(R.id.content);
            assertEquals(a.getString(textos[i]), texto.getText().toString());
            // 0xff555555 is opaque grey with red, green and blue all at 0x55.
            assertEquals(0xff555555, texto.getCurrentTextColor());
            assertEquals(iconos[i], shadowOf(((ImageView) fila.findViewById(R.id.icon)).getDrawable()).getCreatedFromResId());
        }
        // Row 1 is lfp: its string becomes titulo3 and the inner acercade panel expands on top of
        // sp.
        pulsar(techno, 1);
        assertEquals(a.getString(R.string.lfp), ((TextView) vista(a, R.id.titulo3)).getText().toString());
        assertTrue(panel(a, R.id.acercade).isExpanded());
    }

    @Test
    public void dibujoAbreLaPantallaDeDibujo() {
        inicio a = abrirInicio();
        pulsar((ListView) vista(a, R.id.lista_issues), 4);
        assertEquals(Drawing_act.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void atrasCierraLosPanelesYLuegoPreguntaAntesDeSalir() {
        inicio a = abrirInicio();
        pulsar((ListView) vista(a, R.id.lista_issues), 3);
        pulsar((ListView) vista(a, R.id.lista_techno), 0);
        // Back unwinds innermost first: acercade collapses while sp stays open, then sp collapses.
        // isFinishing staying false shows both presses were consumed by the panels.
        atras(a);
        assertFalse(panel(a, R.id.acercade).isExpanded());
        assertTrue(panel(a, R.id.sp).isExpanded());
        atras(a);
        assertFalse(panel(a, R.id.sp).isExpanded());
        assertFalse(a.isFinishing());
        // With no panel open, the third back press opens the confirmation dialog, and only its
        // positive button finishes the activity.
        atras(a);
        AlertDialog dialogo = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(a.getString(R.string.Back_button), shadowOf(dialogo).getTitle().toString());
        dialogo.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(a.isFinishing());
    }

    @Test
    public void sinRedNiWifiVibraYOfreceLosAjustes() {
        Context app = RuntimeEnvironment.getApplication();
        // The network and wifi state are changed before abrirInicio so that they are already in
        // place when the activity starts.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
        inicio a = abrirInicio();
        Vibrator vibrador = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        // The vibrator shadow records the 200 ms duration requested when neither network nor wifi
        // is available.
        assertEquals(200, shadowOf(vibrador).getMilliseconds());
        AlertDialog dialogo = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(a.getString(R.string.titulowifioff), shadowOf(dialogo).getTitle().toString());
        assertEquals(a.getString(R.string.wifioff), shadowOf(dialogo).getMessage().toString());
        dialogo.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The positive button leads to the wireless settings screen through an intent that carries
        // only an action.
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());
    }
}
