/*
 * Stand-in for Google Mobile Ads' AdMob extras: holds the colour bundle the app passes.
 */
package com.google.android.gms.ads.mediation.admob;

import android.os.Bundle;

public final class AdMobExtras {

    private final Bundle extras;

    public AdMobExtras(Bundle extras) {
        this.extras = extras;
    }
}
