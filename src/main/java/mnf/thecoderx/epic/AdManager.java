/*
 * Keeps one interstitial ad in a static field: createAd builds it and starts its load, and getAd
 * hands it out only once it has loaded, returning null before that.
 */
package mnf.thecoderx.epic;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

// Holds the interstitial that the launcher starts loading and the reader shows
public class AdManager {
    private static InterstitialAd interstitialAd;

    /**
     * Each call replaces any earlier ad; the unit ID is set before loadAd because loading requires
     * it.
     */
    public static void createAd(Context context) {
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(context.getString(R.string.interstitial_ad_unit_id));
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public static InterstitialAd getAd() {
        return interstitialAd != null && interstitialAd.isLoaded() ? interstitialAd : null;
    }
}
