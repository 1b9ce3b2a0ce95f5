// Stand-in for the ad service's SDK (com.google.android.gms.ads), which no registry here serves.
// It reaches no ad server and serves no ads.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
