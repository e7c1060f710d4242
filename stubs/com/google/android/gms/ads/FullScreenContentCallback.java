// Stand-in for Google Mobile Ads, which is not served here: no full-screen ad is ever shown.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {

    public void onAdDismissedFullScreenContent() {
    }
}
