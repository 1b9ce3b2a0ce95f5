/*
 * Shows the bitmap that the host activity returns from getDrawingCache, sends taps on its share,
 * back and home icons to that activity, and shows a banner ad. The host is cast to ISaveController
 * in onAttach, which must run before onCreateView because setupView reads mController at once. The
 * banner is requested when the view is created. Its listener shows the banner when an ad loads and
 * hides it after a failure, and onDestroy releases it.
 */
package draradex.unicorn.com.blurr.View;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import draradex.unicorn.com.blurr.IBlurrController;
import draradex.unicorn.com.blurr.R;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

public class SaveImageFragment  extends Fragment implements View.OnClickListener {

    /**
     * Host activity, set by a cast in onAttach; a host that does not implement ISaveController
     * makes the attach throw ClassCastException.
     */
    IBlurrController.ISaveController mController;

    ImageView mContentImage;
    ImageView backIcon;
    ImageView mHomeIcon;

    ImageView mfacebookIcon;
    ImageView mTwitterIcon;
    ImageView mInstaIcon;
    ImageView mShareIcon;

    private AdView adView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Context activity) {
        mController = (IBlurrController.ISaveController) activity;
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.save_fragment, container, false);
        setupView(view);
        // Initialized here with the activity, and again inside loadBannerAd with the application
        // context before the request is built.
        MobileAds.initialize(getActivity(),getResources().getString(R.string.admob_app_id));
        loadBannerAd(view);

        return view;
    }

    private void setupView(View view) {
        backIcon = (ImageView) view.findViewById(R.id.back_icon);
        backIcon.setOnClickListener(this);
        mHomeIcon = (ImageView) view.findViewById(R.id.home);
        mHomeIcon.setOnClickListener(this);
        mContentImage = (ImageView) view.findViewById(R.id.saved_image);
        // The image is read from the controller once, when the view is built, and is not refreshed
        // later in this fragment.
        Bitmap bitmap = mController.getDrawingCache();
        mContentImage.setImageBitmap(bitmap);

        mfacebookIcon = (ImageView) view.findViewById(R.id.facebook);
        mTwitterIcon = (ImageView) view.findViewById(R.id.twitter);
        mInstaIcon = (ImageView) view.findViewById(R.id.insta);
        mShareIcon = (ImageView) view.findViewById(R.id.share);

        mfacebookIcon.setOnClickListener(this);
        mShareIcon.setOnClickListener(this);
        mInstaIcon.setOnClickListener(this);
        mTwitterIcon.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Three social icons pass the package name of one app to the one-argument onShareImage,
        // and the generic share icon uses the overload with no argument; any other id falls
        // through and does nothing.
        switch (v.getId()) {
            case R.id.twitter: {
                mController.onShareImage("com.twitter.android");
                break;
            }
            case R.id.insta: {
                mController.onShareImage("com.instagram.android");
                break;
            }
            case R.id.facebook: {
                mController.onShareImage("com.facebook.katana");
                break;
            }
            case R.id.share: {
                mController.onShareImage();
                break;
            }

            case R.id.back_icon: {
                mController.onSaveBackPressed();
                break;
            }
            case R.id.home: {
                mController.onHomePressed();
                break;
            }
        }
    }

    @Override
    public void onDestroy() {
        // The banner is released with its screen.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    public void loadBannerAd(View view) {
        MobileAds.initialize(getActivity().getApplicationContext(), getResources().getString(R.string.admob_app_id));
        // Kept in a field so that onDestroy can release it.
        adView = (AdView) view.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        // The listener is attached after loadAd has been called.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Hide the banner when no ad could be loaded
                adView.setVisibility(View.GONE);
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLoaded() {
                // Shows the banner again, for example after an earlier failure set it to GONE.
                adView.setVisibility(View.VISIBLE);
            }
        });
    }


}
