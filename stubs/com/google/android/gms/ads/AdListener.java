// Stand-in for the ad service's SDK (com.google.android.gms.ads), which no registry here serves.
// It reaches no ad server and serves no ads.
package com.google.android.gms.ads;

public class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLeftApplication() {
    }

    public void onAdOpened() {
    }

    public void onAdLoaded() {
    }
}
