/*
 * Exercises the drawing activity end to end. Each test reaches it through inicio's drawer entry 4
 * after resetting DrawingView's static shape list and flags, which would otherwise carry over
 * between tests. Touches go straight to the canvas view as synthetic MotionEvents, and buttons are
 * pressed with performClick. Results are read back from DrawingView.paths, the shared Paint, view
 * backgrounds or pixels of a drawn bitmap. Camera, gallery, share and save are checked through the
 * Intents on the activity's shadow and through MediaStoreDelHost, registered under the media
 * authority, which answers the queries, calls and file opens the activity makes.
 */
package com.renrero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Transformation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The drawing screen, opened from inicio's drawing entry. */
public class DibujoTest extends Arranque {

    /**
     * The activity under test, rebuilt before each test.
     */
    private Drawing_act d;
    /**
     * The canvas view that receives the synthetic touches.
     */
    private DrawingView lienzo;
    /**
     * Folder the activity writes its spooler JPEGs into; it is created before each test so camera,
     * share and save have somewhere to write.
     */
    private final File fotos = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "com.renrero");

    @Before
    public void abreElDibujo() {
        // paths, isEraserActive and selec are static, so they keep the previous test's values
        // unless reset before the activity starts.
        DrawingView.paths.clear();
        DrawingView.isEraserActive = false;
        DrawingView.selec = false;
        // AC power is reported before the activity is opened.
        bateria(BatteryManager.BATTERY_PLUGGED_AC);
        inicio a = abrirInicio();
        // Drawer entry 4 starts the drawing activity; its Intent, taken from inicio's shadow,
        // builds the activity under test.
        pulsar((ListView) vista(a, R.id.lista_issues), 4);
        d = Robolectric.buildActivity(Drawing_act.class, shadowOf(a).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The canvas is the first child of the pizarra container.
        lienzo = (DrawingView) ((ViewGroup) vista(d, R.id.pizarra)).getChildAt(0);
        fotos.mkdirs();
        // Registers MediaStoreDelHost under MediaStore's authority, so the activity's queries,
        // calls and file opens on media URIs reach it.
        Robolectric.setupContentProvider(MediaStoreDelHost.class, MediaStore.AUTHORITY);
        // Shuts the drawer so later touches and taps reach the canvas.
        cierraCajon();
    }

    /** Runs and draws the window's frames for a while, so that the drawer's slide goes on. */
    private void fotogramas() {
        View decor = d.getWindow().getDecorView();
        // One window-sized bitmap is reused for every frame.
        Canvas c = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        // Forty steps of 20 ms give the drawer 800 ms of clock and drawn frames in which to finish
        // sliding.
        for (int i = 0; i < 40; i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            decor.draw(c);
        }
        // Runs whatever the last frame posted.
        ShadowLooper.idleMainLooper();
    }

    /** The user slides the drawer shut to reach the canvas. */
    private void cierraCajon() {
        ((DrawerLayout) vista(d, R.id.drawer_layout)).closeDrawers();
        fotogramas();
    }

    /** A tap on the bar opens the drawer; the user then shuts it again. */
    private void abreCajon() {
        // Opening the drawer is what ends a selection, so tests use this between shapes to start
        // each one unselected.
        toca(R.id.barra_p);
        fotogramas();
        cierraCajon();
    }

    private void toca(int id) {
        vista(d, id).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    private void evento(int accion, float x, float y) {
        // Down time, event time and meta state are all 0; only the action and position vary.
        MotionEvent e = MotionEvent.obtain(0, 0, accion, x, y, 0);
        lienzo.dispatchTouchEvent(e);
        e.recycle();
    }

    /**
     * Sends a down, four evenly spaced moves and an up; e.g. 40,40 to 200,160 moves through 80,70,
     * 120,100, 160,130 and 200,160.
     */
    private void arrastra(float x0, float y0, float x1, float y1) {
        evento(MotionEvent.ACTION_DOWN, x0, y0);
        for (int i = 1; i <= 4; i++) {
            evento(MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 4, y0 + (y1 - y0) * i / 4);
        }
        evento(MotionEvent.ACTION_UP, x1, y1);
    }

    private static Elemento_canvas elemento(int i) {
        return DrawingView.paths.get(i);
    }

    private static RectF limites(int i) {
        RectF r = new RectF();
        // Exact path bounds, used to check where a drag placed, moved or resized a shape.
        elemento(i).get_path().computeBounds(r, true);
        return r;
    }

    private static int visibles() {
        int n = 0;
        for (Elemento_canvas e : DrawingView.paths) {
            // Undo marks an element as erased instead of removing it, so counting the unerased
            // entries gives what is shown.
            if (!e.get_borrado()) {
                n++;
            }
        }
        return n;
    }

    private static int fondo(View v) {
        return ((ColorDrawable) v.getBackground()).getColor();
    }

    private static Bitmap dibujo(View v) {
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b;
    }

    private static int pixel(View v, int x, int y) {
        return dibujo(v).getPixel(x, y);
    }

    private static boolean parecido(int esperado, int color) {
        // Each RGB channel must lie within 23 of the expected one, while alpha is ignored, which
        // allows for JPEG loss and antialiasing.
        return Math.abs(Color.red(esperado) - Color.red(color)) < 24 && Math.abs(Color.green(esperado) - Color.green(color)) < 24
                && Math.abs(Color.blue(esperado) - Color.blue(color)) < 24;
    }

    private static void responde(int boton) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(boton).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static String titulo() {
        return shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString();
    }

    /**
     * Writes a solid-colour JPEG at quality 100, used as the photo a camera or gallery hands back.
     */
    private static void jpeg(File f, int ancho, int alto, int color) throws Exception {
        Bitmap b = Bitmap.createBitmap(ancho, alto, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
    }

    /** Waits, bounded, until the photo's spinner is gone and the photo drawn. */
    private void esperaFoto() throws InterruptedException {
        ViewGroup progreso = vista(d, R.id.progreso);
        // The progress container empties once the photo has loaded; espera bounds the wait at 6 s.
        assertTrue(espera(() -> progreso.getChildCount() == 0));
    }

    /** Takes a landscape photo through the camera button. */
    private void haceFoto(int indice, int color) throws Exception {
        toca(R.id.camera);
        // The camera button must start ACTION_IMAGE_CAPTURE and must already have passed the
        // output path to the provider's call.
        Intent camara = shadowOf(d).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camara.getAction());
        File salida = new File(fotos, "spooler" + indice + ".jpg");
        assertEquals(salida.getPath(), MediaStoreDelHost.escaneado);
        assertNotNull(camara.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        // 400 by 300 is a landscape photo, which the camera test expects to be drawn turned by 90
        // degrees.
        jpeg(salida, 400, 300, color);
        // The activity reads the file it named, so the JPEG must exist before the OK result is
        // delivered.
        shadowOf(d).receiveResult(camara, Activity.RESULT_OK, null);
        esperaFoto();
    }

    /** The degrees of the rotation the photo is drawn with. */
    private double giro() {
        ImageView foto = vista(d, R.id.photo);
        Transformation t = new Transformation();
        // Initialising with 100 by 100 sizes lets the animation compute its matrix. The angle is
        // atan2 of the sine entry (MSKEW_Y) over the cosine entry (MSCALE_X), so a quarter turn
        // reads atan2(1, 0) = 90.
        foto.getAnimation().initialize(100, 100, 100, 100);
        foto.getAnimation().getTransformation(System.currentTimeMillis(), t);
        float[] m = new float[9];
        t.getMatrix().getValues(m);
        return Math.toDegrees(Math.atan2(m[3], m[0]));
    }

    @Test
    public void elLapizTrazaUnaLineaSuavizadaConSuColorYAncho() {
        // The path's bounds must match the drag's 40,40 to 200,160 within 1 px, with the default
        // pen blue at width 4; pixel 120,100 is the segment's midpoint.
        arrastra(40, 40, 200, 160);
        assertEquals(1, DrawingView.paths.size());
        RectF r = limites(0);
        assertEquals(40, r.left, 1);
        assertEquals(40, r.top, 1);
        assertEquals(200, r.right, 1);
        assertEquals(160, r.bottom, 1);
        assertEquals(Color.BLUE, elemento(0).get_paint().getColor());
        assertEquals(4f, elemento(0).get_paint().getStrokeWidth(), 0);
        assertTrue(parecido(Color.BLUE, pixel(lienzo, 120, 100)));
    }

    @Test
    public void cadaFiguraSeDibujaArrastrandoYQuedaSeleccionada() {
        int[] botones = {R.id.linea, R.id.triangulo, R.id.triangulo_h, R.id.circulo, R.id.circunferencia, R.id.cuadro,
                R.id.cuadrado, R.id.elipse, R.id.elipse_rellena, R.id.cuadro_r, R.id.cuadrado_r};
        // Expected bounds for the first five shapes; from the sixth on, the drag's own box 100,100
        // to 200,180 is expected. The circles are 100 by 100 around the box centre 150,140, and
        // the two triangles reach out to x 0 or y 20.
        float[][] cajas = {{100, 100, 200, 180}, {0, 100, 200, 180}, {100, 20, 200, 180}, {100, 90, 200, 190},
                {100, 90, 200, 190}};
        // FILL or STROKE expected for each button, index by index with botones.
        boolean[] relleno = {false, true, true, true, false, false, true, false, true, false, true};
        for (int i = 0; i < botones.length; i++) {
            abreCajon();
            // Reopening the drawer between shapes must have cleared the previous selection.
            assertFalse(DrawingView.selec);
            toca(botones[i]);
            arrastra(100, 100, 200, 180);
            assertEquals(i + 1, DrawingView.paths.size());
            float[] caja = i < cajas.length ? cajas[i] : cajas[0];
            assertEquals(new RectF(caja[0], caja[1], caja[2], caja[3]), limites(i));
            assertEquals(relleno[i] ? Paint.Style.FILL : Paint.Style.STROKE, elemento(i).get_paint().getStyle());
            // The straight line at index 0 leaves nothing selected; every later shape stays
            // selected after its drag.
            assertEquals(i > 0, DrawingView.selec);
        }
    }

    @Test
    public void laSeleccionSeMueveSeRedimensionaYGira() {
        toca(R.id.cuadrado);
        arrastra(100, 100, 200, 180);
        // A drag from inside the selected square by 20,20 moves it from 100,100-200,180 to
        // 120,120-220,200.
        arrastra(150, 140, 170, 160);
        assertEquals(new RectF(120, 120, 220, 200), limites(0));
        // Dragging the bottom-right corner 220,200 by 40,40 moves only that corner, giving
        // 260,240.
        arrastra(220, 200, 260, 240);
        assertEquals(new RectF(120, 120, 260, 240), limites(0));

        abreCajon();
        toca(R.id.print1);
        arrastra(100, 100, 200, 200);
        // The icon spans 100,100 to 200,200 around centre 150,150. A drag from 150,40, straight
        // above the centre, to 250,150, straight right of it, is a quarter turn, so the angle must
        // be 90.
        arrastra(150, 40, 250, 150);
        assertEquals(90, elemento(1).get_angulo(), 0.01);
    }

    @Test
    public void elTextoSeColocaATamano50YCambiaDeTamanoConSuCajaSinSeguirAlLapiz() {
        ((EditText) vista(d, R.id.editText)).setText("Hola");
        toca(R.id.texto_h);
        // A down and up at one point places the text there at size 50.
        evento(MotionEvent.ACTION_DOWN, 100, 200);
        evento(MotionEvent.ACTION_UP, 100, 200);
        assertEquals("Hola", elemento(0).get_texto());
        assertEquals(100, elemento(0).get_x(), 0);
        assertEquals(200, elemento(0).get_y(), 0);
        assertEquals(50, elemento(0).get_paint().getTextSize(), 0);
        // A 30 px upward drag from y 150 to 120 raises the text size from 50 to 80.
        arrastra(80, 150, 80, 120);
        assertEquals(80, elemento(0).get_paint().getTextSize(), 0);

        abreCajon();
        toca(R.id.rojo);
        toca(R.id.texto_h);
        evento(MotionEvent.ACTION_DOWN, 100, 300);
        evento(MotionEvent.ACTION_UP, 100, 300);
        // New text takes the current red and size 50, while the earlier text keeps blue and 80, so
        // each element holds its own Paint.
        assertEquals(Color.RED, elemento(1).get_paint().getColor());
        assertEquals(50, elemento(1).get_paint().getTextSize(), 0);
        assertEquals(Color.BLUE, elemento(0).get_paint().getColor());
        assertEquals(80, elemento(0).get_paint().getTextSize(), 0);
    }

    @Test
    public void losDieciseisIconosSeColocanEscalados() {
        int[] botones = {R.id.print1, R.id.print2, R.id.print3, R.id.print4, R.id.pc1, R.id.pc2, R.id.pc3, R.id.pc4,
                R.id.ic1, R.id.ic2, R.id.ic3, R.id.ic4, R.id.tp1, R.id.tp2, R.id.tp3, R.id.tp4};
        int[] iconos = {R.drawable.printer1, R.drawable.printer2, R.drawable.printer3, R.drawable.printer4,
                R.drawable.pc1, R.drawable.pc2, R.drawable.pc3, R.drawable.pc4, R.drawable.ic1, R.drawable.ic2,
                R.drawable.ic3, R.drawable.ic4, R.drawable.tp1, R.drawable.tp2, R.drawable.tp3, R.drawable.tp4};
        for (int i = 0; i < 16; i++) {
            toca(botones[i]);
            // Every icon button sets tool 12 and the icon to place; the last one pressed, tp4, is
            // what the next drag puts down.
            assertEquals(12, DrawingView.tool);
            assertEquals(iconos[i], DrawingView.dibuja_icono);
        }
        arrastra(40, 40, 240, 240);
        abreCajon();
        assertEquals(R.drawable.tp4, elemento(0).get_icono());
        assertEquals(new RectF(40, 40, 240, 240),
                new RectF(elemento(0).get_x(), elemento(0).get_y(), elemento(0).get_x2(), elemento(0).get_y2()));
        // 140,140 is the centre of the icon's 40 to 240 box.
        assertTrue(parecido(0xFFF57C00, pixel(lienzo, 140, 140)));
        // The second drag covers 40,260 to 104,324, and 62,295 lies inside it.
        arrastra(40, 260, 104, 324);
        dibujo(lienzo);
        assertTrue(parecido(0xFFF57C00, pixel(lienzo, 62, 295)));
    }

    @Test
    public void cadaColorDeLaPaletaPintaConElAlfaElegidoYCierraLaPaleta() {
        int[] colores = {R.id.rojo, R.id.verde, R.id.azul, R.id.cian, R.id.amarillo, R.id.negro, R.id.naranja,
                R.id.marron, R.id.rosa, R.id.gris, R.id.lila, R.id.blanco};
        int[] rgb = {0xFF0000, 0x00FF00, 0x0000FF, 0x00FFFF, 0xFFFF00, 0x000000, 0xFFCC00, 0xCE9300, 0xFF00D0,
                0xA9A9A9, 0xB600FF, 0xFFFFFF};
        View paleta = vista(d, R.id.marco_colores);
        toca(R.id.caja_sel_color);
        assertEquals(View.VISIBLE, paleta.getVisibility());
        toca(R.id.caja_sel_color);
        assertEquals(View.GONE, paleta.getVisibility());
        ((SeekBar) vista(d, R.id.alfacontrol)).setProgress(128);
        for (int i = 0; i < colores.length; i++) {
            toca(R.id.caja_sel_color);
            toca(colores[i]);
            int esperado = 0x80000000 | rgb[i];
            assertEquals(esperado, DrawingView.m_Paint.getColor());
            // The three colour indicators must all take the chosen colour as their background, and
            // the palette must close after each choice.
            for (int id : new int[]{R.id.quecolor, R.id.quecolor_m, R.id.sel_color}) {
                assertEquals(esperado, fondo(vista(d, id)));
            }
            assertEquals(View.GONE, paleta.getVisibility());
        }
    }

    @Test
    public void lasBarrasFijanElAlfaYElAnchoDelTrazo() {
        ((SeekBar) vista(d, R.id.alfacontrol)).setProgress(100);
        // Alpha equals the progress directly; stroke width is progress divided by 10, so 80 gives
        // 8, and setting the width keeps the alpha.
        assertEquals(100, DrawingView.m_Paint.getAlpha());
        ((SeekBar) vista(d, R.id.strokecontrol)).setProgress(80);
        assertEquals(8f, DrawingView.m_Paint.getStrokeWidth(), 0);
        assertEquals(100, DrawingView.m_Paint.getAlpha());
    }

    @Test
    public void laGomaBorraEnBlancoYElLapizRecuperaColorYAncho() {
        toca(R.id.rojo);
        ((SeekBar) vista(d, R.id.strokecontrol)).setProgress(80);
        toca(R.id.eraser);
        // The eraser stroke is white at width 50 whatever the chosen colour and width; going back
        // to the pencil restores red and 8.
        arrastra(40, 40, 200, 160);
        assertEquals(Color.WHITE, elemento(0).get_paint().getColor());
        assertEquals(50f, elemento(0).get_paint().getStrokeWidth(), 0);
        toca(R.id.lapiz);
        assertFalse(DrawingView.isEraserActive);
        assertEquals(Color.RED, DrawingView.m_Paint.getColor());
        assertEquals(8f, DrawingView.m_Paint.getStrokeWidth(), 0);
    }

    @Test
    public void deshacerOcultaLoUltimoYRehacerLoDevuelve() {
        arrastra(40, 40, 200, 160);
        arrastra(60, 200, 200, 260);
        // Undo hides only the most recent element.
        toca(R.id.marco_deshacer);
        assertTrue(elemento(1).get_borrado());
        assertFalse(elemento(0).get_borrado());
        toca(R.id.marco_hacer);
        assertEquals(2, visibles());

        DrawingView.paths.clear();
        // A stroke drawn after an undo takes the hidden element's place instead of being appended,
        // so the list still holds one entry, which the next undo hides.
        arrastra(40, 40, 200, 160);
        toca(R.id.marco_deshacer);
        arrastra(60, 200, 200, 260);
        assertEquals(1, DrawingView.paths.size());
        toca(R.id.marco_deshacer);
        assertEquals(0, visibles());

        DrawingView.paths.clear();
        toca(R.id.cuadrado);
        arrastra(40, 40, 100, 100);
        arrastra(150, 150, 250, 250);
        toca(R.id.marco_deshacer);
        toca(R.id.marco_deshacer);
        // After both squares are undone, a new square drawn at 40,200..100,260 takes index 0. A
        // drag from its middle 70,230 by 100 across moves it to 140,200..200,260. Index 1 still
        // holds the second square at its old bounds.
        arrastra(40, 200, 100, 260);
        arrastra(70, 230, 170, 230);
        assertEquals(new RectF(140, 200, 200, 260), limites(0));
        assertEquals(new RectF(150, 150, 250, 250), limites(1));
    }

    @Test
    public void sinNadaQueDeshacerYConFotoDeshacerRecargaLaFoto() throws Exception {
        haceFoto(1, Color.RED);
        // spooler0.jpg is overwritten with a green portrait, but the reload must still show red,
        // so undo with nothing to undo reloads the photo from spooler1.jpg.
        jpeg(new File(fotos, "spooler0.jpg"), 300, 400, Color.GREEN);
        ImageView foto = vista(d, R.id.photo);
        Drawable antes = foto.getDrawable();
        toca(R.id.marco_deshacer);
        // Waits for a different drawable object, proving that a reload took place.
        assertTrue(espera(() -> foto.getDrawable() != null && foto.getDrawable() != antes));
        assertTrue(parecido(Color.RED, pixel(foto, foto.getWidth() / 2, foto.getHeight() / 2)));
    }

    @Test
    public void laPapeleraPreguntaYBorraElLienzo() {
        arrastra(40, 40, 200, 160);
        // The trash button asks first; only the positive answer empties the shape list.
        toca(R.id.papelera);
        assertEquals(d.getString(R.string.quieres_borrar), titulo());
        responde(DialogInterface.BUTTON_POSITIVE);
        assertTrue(DrawingView.paths.isEmpty());
    }

    @Test
    public void elFondoLisoTomaElColorDelLapizYElLapizCambiaAUnContraste() {
        View foto = vista(d, R.id.photo);
        // Confirming a plain background paints the photo view and the button in the pen's blue and
        // switches the pen to cyan; a second round gives a cyan background and a black pen.
        toca(R.id.liso);
        assertEquals(d.getString(R.string.seguro_cambio_fondo), titulo());
        responde(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Color.BLUE, fondo(foto));
        assertEquals(Color.BLUE, fondo(vista(d, R.id.liso)));
        assertEquals(Color.CYAN, DrawingView.m_Paint.getColor());
        toca(R.id.liso);
        responde(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Color.CYAN, fondo(foto));
        assertEquals(Color.BLACK, DrawingView.m_Paint.getColor());
    }

    @Test
    public void laCamaraCargaLaFotoGiradaYUnaCancelacionNoCambiaNada() throws Exception {
        toca(R.id.camera);
        // A cancelled capture must leave the size bar hidden and the photo empty.
        shadowOf(d).receiveResult(shadowOf(d).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertEquals(View.GONE, vista(d, R.id.marco_tam).getVisibility());
        assertNull(((ImageView) vista(d, R.id.photo)).getDrawable());

        haceFoto(2, Color.RED);
        ImageView foto = vista(d, R.id.photo);
        assertNotNull(foto.getDrawable());
        assertEquals(View.VISIBLE, vista(d, R.id.marco_tam).getVisibility());
        // The 400 by 300 photo is shown turned 90 degrees, and with the photo loaded the eraser
        // button leaves the eraser off.
        assertEquals(90, giro(), 0.01);
        toca(R.id.eraser);
        assertFalse(DrawingView.isEraserActive);
    }

    /** The host's media store: answers a picked image's DATA column and content, and scans a file a camera writes. */
    public static class MediaStoreDelHost extends ContentProvider {
        /**
         * Path returned in the DATA column of every query.
         */
        static String ruta;
        /**
         * Argument of the last call the activity made, which the camera flow fills with the output
         * path.
         */
        static String escaneado;
        /**
         * File that openFile serves for any URI.
         */
        static File servida;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] columnas, String s, String[] a, String orden) {
            // One row with one DATA column whatever the URI or selection; when ruta is null, the
            // gallery test expects the image to be read through openFile instead.
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Files.FileColumns.DATA});
            c.addRow(new Object[]{ruta});
            return c;
        }

        @Override
        public Bundle call(String metodo, String arg, Bundle extras) {
            escaneado = arg;
            Bundle out = new Bundle();
            // Every call answers with the same media content URI under EXTRA_STREAM.
            out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
            return out;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String modo) throws FileNotFoundException {
            // Read-only descriptor on servida, whatever URI or mode is asked for.
            return ParcelFileDescriptor.open(servida, ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String s, String[] a) {
            return 0;
        }
    }

    @Test
    public void laGaleriaCargaLaImagenElegidaPorSuRuta() throws Exception {
        File elegida = new File(fotos, "elegida.jpg");
        // A portrait image chosen from the gallery, which the activity must find through the DATA
        // path the provider returns.
        jpeg(elegida, 300, 400, Color.MAGENTA);
        MediaStoreDelHost.ruta = elegida.getPath();
        toca(R.id.gallery);
        Intent pide = shadowOf(d).getNextStartedActivity();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pide.getAction());
        assertEquals("image/*", pide.getType());
        // The result's content URI is resolved by MediaStoreDelHost.query, which gives the path
        // set above.
        shadowOf(d).receiveResult(pide, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/2")));
        esperaFoto();
        ImageView foto = vista(d, R.id.photo);
        assertTrue(parecido(Color.MAGENTA, pixel(foto, foto.getWidth() / 2, foto.getHeight() / 2)));
        assertEquals(View.VISIBLE, vista(d, R.id.marco_tam).getVisibility());

        // With no DATA path, the yellow image can only come from the provider's file content.
        MediaStoreDelHost.ruta = null;
        MediaStoreDelHost.servida = new File(fotos, "documento.jpg");
        jpeg(MediaStoreDelHost.servida, 300, 400, Color.YELLOW);
        toca(R.id.gallery);
        shadowOf(d).receiveResult(shadowOf(d).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/3")));
        esperaFoto();
        assertTrue(parecido(Color.YELLOW, pixel(foto, foto.getWidth() / 2, foto.getHeight() / 2)));
    }

    @Test
    public void girarSumaNoventaGradosYLaBarraFijaLosMargenes() throws Exception {
        haceFoto(1, Color.RED);
        // Each rotate press adds 90 degrees; the second is read as an absolute 180 because atan2
        // may return either sign there.
        toca(R.id.rotate);
        assertEquals(90, giro(), 0.01);
        toca(R.id.rotate);
        assertEquals(180, Math.abs(giro()), 0.01);
        ((SeekBar) vista(d, R.id.tamcontrol)).setProgress(50);
        assertEquals(75, ((RelativeLayout.LayoutParams) vista(d, R.id.photo).getLayoutParams()).leftMargin);
    }

    @Test
    public void compartirEscribeElLienzoConSuFotoYAbreElEnvio() throws Exception {
        // After the plain blue background the pen is cyan, so the filled square drawn next is cyan
        // on blue.
        toca(R.id.liso);
        responde(DialogInterface.BUTTON_POSITIVE);
        toca(R.id.cuadrado);
        arrastra(40, 40, 140, 140);
        shadowOf(d).clickMenuItem(R.id.op2);
        Intent selector = shadowOf(d).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, selector.getAction());
        assertEquals(d.getString(R.string.envio_datos), selector.getStringExtra(Intent.EXTRA_TITLE));
        Intent envio = selector.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, envio.getAction());
        // Sharing writes spooler0.jpg as wide as pizarrin and offers it through a chooser around
        // ACTION_SEND.
        File compartida = new File(fotos, "spooler0.jpg");
        assertEquals(Uri.fromFile(compartida), envio.getParcelableExtra(Intent.EXTRA_STREAM));
        Bitmap b = BitmapFactory.decodeFile(compartida.getPath());
        View pizarrin = vista(d, R.id.pizarrin);
        assertEquals(pizarrin.getWidth(), b.getWidth());
        int[] xy = new int[2];
        lienzo.getLocationInWindow(xy);
        int[] base = new int[2];
        pizarrin.getLocationInWindow(base);
        // Canvas point 90,90, inside the 40..140 square, is shifted by the canvas's offset within
        // pizarrin to find it in the saved image; the corner shows the blue background.
        assertTrue(parecido(Color.CYAN, b.getPixel(90 + xy[0] - base[0], 90 + xy[1] - base[1])));
        assertTrue(parecido(Color.BLUE, b.getPixel(b.getWidth() - 10, b.getHeight() - 10)));

        haceFoto(1, Color.RED);
        shadowOf(d).clickMenuItem(R.id.op2);
        // After a 400 by 300 photo is taken as spooler1.jpg, sharing must leave that file 400 px
        // wide.
        assertEquals(400, BitmapFactory.decodeFile(new File(fotos, "spooler1.jpg").getPath()).getWidth());
    }

    @Test
    public void sinCarpetaDeFotosLaCamaraCompartirYGuardarNoHacenNada() throws Exception {
        sinCarpetaDeFotos();
        toca(R.id.camera);
        shadowOf(d).clickMenuItem(R.id.op2);
        shadowOf(d).clickMenuItem(R.id.op3);
        // With the Pictures folder unusable, camera, share and save start nothing.
        assertNull(shadowOf(d).getNextStartedActivity());
    }

    @Test
    public void guardarEscribeElLienzoComoJpegConLaHora() throws Exception {
        toca(R.id.cuadrado);
        arrastra(40, 40, 140, 140);
        long antes = System.currentTimeMillis();
        shadowOf(d).clickMenuItem(R.id.op3);
        // Saved files are named spooler followed by digits, which may carry a minus sign.
        File[] guardadas = fotos.listFiles((dir, nombre) -> nombre.matches("spooler-?\\d+\\.jpg"));
        assertEquals(1, guardadas.length);
        long hora = Long.parseLong(guardadas[0].getName().replaceAll("[^-\\d]", ""));
        // The number in the name, sign kept, must lie within 5000 of the clock read before saving,
        // cast to int.
        assertTrue(Math.abs((int) antes - hora) < 5000);
        Bitmap b = BitmapFactory.decodeFile(guardadas[0].getPath());
        // 90,90 lies inside the square drawn from 40,40 to 140,140 with the default blue pen.
        assertTrue(parecido(Color.BLUE, b.getPixel(90, 90)));
    }

    @Test
    public void valorarAbreLaFichaDeLaTiendaYNoGraciasCierra() {
        // Children 1 and 2 of the dialog's content are pressed in turn. Each press must close the
        // dialog, and together they must start exactly one activity.
        for (int boton = 1; boton <= 2; boton++) {
            toca(R.id.rate);
            Dialog dialogo = ShadowDialog.getLatestDialog();
            ViewGroup contenido = (ViewGroup) ((ViewGroup) dialogo.findViewById(android.R.id.content)).getChildAt(0);
            View mensaje = contenido.getChildAt(0);
            Bitmap b = dibujo(dialogo.getWindow().getDecorView());
            int[] xy = new int[2];
            mensaje.getLocationInWindow(xy);
            int[] pixeles = new int[mensaje.getWidth() * mensaje.getHeight()];
            b.getPixels(pixeles, 0, mensaje.getWidth(), xy[0], xy[1], mensaje.getWidth(), mensaje.getHeight());
            // The message area must not be a single colour, so something was drawn in it.
            assertTrue(Arrays.stream(pixeles).anyMatch(p -> p != pixeles[0]));
            contenido.getChildAt(boton).performClick();
            ShadowLooper.idleMainLooper();
            assertFalse(dialogo.isShowing());
        }
        Intent tienda = shadowOf(d).getNextStartedActivity();
        assertEquals(Uri.parse("market://details?id=com.renrero"), tienda.getData());
        assertNull(shadowOf(d).getNextStartedActivity());
    }

    @Test
    public void atrasPreguntaAntesDeSalirYAbrirElCajonTerminaLaSeleccion() {
        toca(R.id.cuadrado);
        arrastra(100, 100, 200, 180);
        assertTrue(DrawingView.selec);
        // Opening the drawer ends the selection and resets sel_x2 to 0.
        toca(R.id.barra_p);
        fotogramas();
        assertTrue(((DrawerLayout) vista(d, R.id.drawer_layout)).isDrawerOpen(Gravity.LEFT));
        assertFalse(DrawingView.selec);
        assertEquals(0, DrawingView.sel_x2, 0);

        // Back is sent straight to onKeyDown; it asks with the exit dialog, and the activity
        // finishes only on the positive answer.
        d.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowLooper.idleMainLooper();
        assertEquals(d.getString(R.string.exit_draw), titulo());
        responde(DialogInterface.BUTTON_POSITIVE);
        assertTrue(d.isFinishing());
    }
}
