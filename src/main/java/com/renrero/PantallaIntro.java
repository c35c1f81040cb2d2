/*
 * Shows a layout with a logo image, then after a fixed delay opens the inicio activity and closes
 * itself.
 */
package com.renrero;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import java.util.Locale;

public class PantallaIntro extends Activity {

    /**
     * Delay in milliseconds, so 3000 gives three seconds.
     */
    private static int SPLASH_TIME_OUT = 3000;
    private String idioma = Locale.getDefault().getISO3Language().toLowerCase();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.spalsh);

        ImageView imgLogo = (ImageView) findViewById(R.id.logo);
        imgLogo.setImageResource(R.drawable.spooler_logo_webview);

        // The no-argument Handler binds to the creating thread's looper, so run executes on the
        // main thread.
        new Handler().postDelayed(new Runnable() {
            @Override

            public void run() {

                Intent i = new Intent(PantallaIntro.this, inicio.class);
                startActivity(i);

                // Finishing removes this screen from the back stack, so Back will not return to
                // it.
                finish();
            }
        }, SPLASH_TIME_OUT);
    }
}
