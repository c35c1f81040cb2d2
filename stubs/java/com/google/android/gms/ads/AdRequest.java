/*
 * Stand-in for Google Mobile Ads' AdRequest, which is not rebuilt here: it only carries the extras
 * the app adds and asks no ad server for anything.
 */
package com.google.android.gms.ads;

import com.google.android.gms.ads.mediation.admob.AdMobExtras;

public final class AdRequest {

    private final AdMobExtras extras;

    private AdRequest(AdMobExtras extras) {
        this.extras = extras;
    }

    public static final class Builder {
        private AdMobExtras extras;

        public Builder addNetworkExtras(AdMobExtras extras) {
            this.extras = extras;
            return this;
        }

        public AdRequest build() {
            return new AdRequest(extras);
        }
    }
}
