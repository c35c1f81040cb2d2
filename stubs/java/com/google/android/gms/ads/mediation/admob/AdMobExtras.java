/*
 * Stand-in for Google Mobile Ads' AdMob extras: takes the colour bundle the app passes.
 */
package com.google.android.gms.ads.mediation.admob;

import android.os.Bundle;

public final class AdMobExtras {

    public AdMobExtras(Bundle extras) {
    }
}
