// Stand-in for the ad service's SDK (com.google.android.gms.ads), which no registry here serves.
// It reaches no ad server and serves no ads.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private String mAdUnitId;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }
}
