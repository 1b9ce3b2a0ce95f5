// Stand-in for the ad service's SDK (com.google.android.gms.ads), which no registry here serves.
// It reaches no ad server and serves no ads.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

/**
 * A banner that never gets an ad: each load tells the listener, on the main thread after the
 * caller returns, that it failed.
 */
public class AdView extends View {
    /**
     * The service's code for a request that no ad could fill.
     */
    private static final int ERROR_CODE_NO_FILL = 3;
    private AdListener mAdListener;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener listener) {
        mAdListener = listener;
    }

    /**
     * Releases the banner: a load still on its way tells no one.
     */
    public void destroy() {
        mAdListener = null;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mAdListener != null) {
                    mAdListener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
                }
            }
        });
    }
}
