// Stand-in for Google Play services' InterstitialAd, which no registry here serves: no ad ever loads.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private String adUnitId;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    // Like the real one, it refuses to load an ad for no ad unit
    public void loadAd(AdRequest adRequest) {
        if (adUnitId == null)
            throw new IllegalStateException("The ad unit ID must be set on InterstitialAd before loadAd is called.");
    }

    /**
     * Always false, unlike a real loaded ad.
     */
    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
