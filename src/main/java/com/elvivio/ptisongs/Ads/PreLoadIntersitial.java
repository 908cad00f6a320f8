/*
 * Builds an interstitial ad for the given activity, using the unit id from resources, and requests
 * an ad from inside the constructor, so loading starts as soon as the object exists.
 */
package com.elvivio.ptisongs.Ads;

import android.app.Activity;

import com.elvivio.ptisongs.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Starts loading an interstitial ad as soon as it is made.
 */
public class PreLoadIntersitial {
    InterstitialAd interstitialAd;

    public PreLoadIntersitial(Activity activity) {
        interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdUnitId(activity.getString(R.string.interstitial_ad_unit_id));
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }
}
