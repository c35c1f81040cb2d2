/*
 * Checks that the splash activity shows its logo and, once 3000 ms of main-looper time have
 * passed, starts inicio and finishes itself.
 */
package com.renrero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

public class PantallaIntroTest extends Arranque {

    @Test
    public void muestraElLogoYTrasTresSegundosAbreInicio() {
        PantallaIntro splash = Robolectric.buildActivity(PantallaIntro.class).setup().get();
        ImageView logo = splash.findViewById(R.id.logo);
        assertEquals(R.drawable.spooler_logo_webview, shadowOf(logo.getDrawable()).getCreatedFromResId());

        // After 2900 ms nothing has started. The further 100 ms below reaches 3000 ms, so the
        // launch must fall after 2900 ms and no later than 3000 ms.
        ShadowLooper.idleMainLooper(2900, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());

        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        Intent siguiente = shadowOf(splash).getNextStartedActivity();
        assertEquals(inicio.class.getName(), siguiente.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
