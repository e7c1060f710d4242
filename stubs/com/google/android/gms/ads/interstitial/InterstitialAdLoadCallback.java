// Stand-in for Google Mobile Ads, which is not served here: never called, as no ad is filled.
package com.google.android.gms.ads.interstitial;

public abstract class InterstitialAdLoadCallback {

    public abstract void onAdLoaded(InterstitialAd ad);
}
