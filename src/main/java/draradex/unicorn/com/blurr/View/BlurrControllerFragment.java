/*
 * Hosts the blur editor's tool panel. Every button, seek bar and the offset picker becomes a call
 * on the activity that `onAttach` casts to `IBlurrController`, so the fragment itself keeps only
 * widget state. Each tool click on Blurr, Clear or Pan selects its own button and deselects the
 * other two before forwarding the mode change. Seek bars send live values while dragging and a
 * final value on release. Releasing the opacity bar opens a confirmation dialog, and its answer
 * comes back through `onPositiveClicked` or `onNegativeClicked`. A banner ad from the same layout
 * is loaded after the views are set up and is destroyed with the fragment.
 */
package draradex.unicorn.com.blurr.View;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import draradex.unicorn.com.blurr.IBlurrController;
import draradex.unicorn.com.blurr.R;
import draradex.unicorn.com.blurr.Utils.DialogUtility;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

public class BlurrControllerFragment extends Fragment implements IBlurrController, View.OnClickListener, DialogUtility.IOnAlertBoxClickCallback {
    private static final String TAG = "BlurrControllerFragment";
    /**
     * Demo overlay that is visible only while the offset seek bar is being dragged.
     */
    FrameLayout mDemoLayout;
    LinearLayout mBrushOffsetLayout;
    IBlurrController mController;
    ImageView mBlurr, mPan, mClear, mCircle;
    SeekBar mBrushSize, mBlurrCapaicty, mBrushOffset;
    /**
     * Baseline Y of the demo circle that offsets are subtracted from. It starts as the
     * `margin_bottom` dimension and is replaced once by the circle's real Y on the first offset
     * change.
     */
    float mInitialY;
    /**
     * Guards the one-time capture of `mInitialY` in the offset listener.
     */
    private boolean mFirstTimeLaunch = true;
    private int mProgress;
    /**
     * Last accepted opacity progress. `onNegativeClicked` restores it when the warning dialog is
     * cancelled.
     */
    int mInitialOpacityProgress;
    private AdView adView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // Throws `ClassCastException` if the host activity does not implement `IBlurrController`.
        // Every forwarding method below depends on this reference.
        mController = (IBlurrController) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.blurr_controller_fragment, container, false);
        MobileAds.initialize(getActivity(), getResources().getString(R.string.admob_app_id));
        setupView(view);
        // Needs the inflated view because the `AdView` is looked up in this fragment's own layout.
        loadBannerAd(view);
        return view;
    }

    private void setupView(View view) {
        /**
         * Fetch the Y-Axis of Cirle for the first time
         */
        mInitialY = getResources().getDimension(R.dimen.margin_bottom);
        mCircle = (ImageView) view.findViewById(R.id.circle);
        mDemoLayout = (FrameLayout) view.findViewById(R.id.hand_layout);
        Button mSetOffset = (Button) view.findViewById(R.id.set_offset);
        mSetOffset.setOnClickListener(this);
        mBlurr = (ImageView) view.findViewById(R.id.blurr);
        mBlurr.setOnClickListener(this);
        mBrushOffsetLayout = (LinearLayout) view.findViewById(R.id.brush_offset_layout);
        mBrushOffset = (SeekBar) view.findViewById(R.id.brush_offset_seek);
        mBrushOffset.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Swaps the resource-based value for the circle's actual Y once, so every later
                // offset is measured from the same point.
                if (mFirstTimeLaunch) {
                    mInitialY = mCircle.getY();
                    mFirstTimeLaunch = false;
                }
                changeOffset(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // The demo shows during a drag and hides again on release, so it never stays on
                // screen between drags.
                mDemoLayout.setVisibility(View.VISIBLE);

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mDemoLayout.setVisibility(View.INVISIBLE);
            }
        });
        mClear = (ImageView) view.findViewById(R.id.clear);
        mClear.setOnClickListener(this);
        // Starting accepted opacity. If the very first adjustment is cancelled, the bar returns to
        // 24.
        mInitialOpacityProgress=24;
        mBrushSize = (SeekBar) view.findViewById(R.id.seek_bar_brush_size);
        mBlurrCapaicty = (SeekBar) view.findViewById(R.id.blurr_opacity);
        // Opacity is previewed on every progress change but only committed after the warning
        // dialog is answered.
        mBlurrCapaicty.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                adjustBrushOpacity(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                onStartAdjustBlurrOpacity();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Releasing the bar does not commit anything. The host shows the warning, and the
                // dialog callbacks below either keep or roll back the value.
                showDialogue(3,
                        R.string.warning_title,
                        R.string.warning_message,
                        R.string.continue_key,
                        R.string.cancel_key

                );
            }
        });
        // Brush size is previewed through `adjustBrushRadius` while dragging and committed once on
        // release.
        mBrushSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                adjustBrushRadius(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Start-of-drag hook for the brush-size bar. It reaches the host as
                // `onStartAdjustBrushOffeset`.
                onStartAdjustBrushOffeset();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Sends only the final position. Intermediate positions went through
                // `adjustBrushRadius` only.
                setBrushSize(seekBar.getProgress());
            }
        });
        ImageButton save = (ImageButton) view.findViewById(R.id.save);
        save.setOnClickListener(this);
        ImageButton import_from_galary = (ImageButton) view.findViewById(R.id.gallery_import);
        import_from_galary.setOnClickListener(this);
        mPan = (ImageView) view.findViewById(R.id.pan);
        mPan.setOnClickListener(this);
        ImageButton reset = (ImageButton) view.findViewById(R.id.reset);
        reset.setOnClickListener(this);
        ImageButton revert_back = (ImageButton) view.findViewById(R.id.revert_back);
        revert_back.setOnClickListener(this);
        ImageButton fitScreen = (ImageButton) view.findViewById(R.id.fit_screen);
        fitScreen.setOnClickListener(this);
        view.findViewById(R.id.brush_offset).setOnClickListener(this);
        // Clear is the tool marked selected when the panel first appears.
        mClear.setSelected(true);
        mBlurr.setSelected(false);
    }

    /**
     * Moves the demo circle up by two pixels per progress step from `mInitialY`. For example, with
     * `mInitialY` 300 and progress 15, the circle's Y becomes 270.
     */
    private void changeOffset(int progress) {
        mCircle.setY(mInitialY - progress * 2);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // The banner is released with its screen.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }


    /**
     * Most `IBlurrController` methods from here to `resetOldBitmap` forward to the host unchanged.
     * `setOffset` also hides the offset panel, `showDialogue` fixes its own arguments, and a few
     * methods have empty bodies.
     */
    @Override
    public void shareImage() {
        mController.shareImage();
    }


    @Override
    public void resetImage() {
        mController.resetImage();

    }

    @Override
    public void saveImage() {
        mController.saveImage();
    }

    @Override
    public void startBlurringImage() {
        mController.startBlurringImage();
    }

    @Override
    public void startClearingImage() {
        mController.startClearingImage();

    }

    @Override
    public void panImageAccrossCanvas() {
        mController.panImageAccrossCanvas();

    }

    @Override
    public void reverLastChange() {
        mController.reverLastChange();

    }

    @Override
    public void fitIntoScreen() {
        mController.fitIntoScreen();
    }

    @Override
    public void onBrushOffset() {

    }

    @Override
    public void importImageFromGalary() {
        mController.importImageFromGalary();
    }

    @Override
    public void onStartAdjustBrushOffeset() {
        mController.onStartAdjustBrushOffeset();

    }

    @Override
    public void onStartAdjustBlurrOpacity() {
        mController.onStartAdjustBlurrOpacity();

    }

    @Override
    public void adjustBrushRadius(int radius) {
        mController.adjustBrushRadius(radius);
    }

    @Override
    public void adjustBrushOpacity(int opacity) {
        mController.adjustBrushOpacity(opacity);
    }

    @Override
    public void setOffset(int offset) {
        // Hides the offset picker once a value is sent. This reverses the `brush_offset` click
        // that showed it.
        mBrushOffsetLayout.setVisibility(View.GONE);
        mController.setOffset(offset);

    }

    @Override
    public void setBrushSize(int radius) {
        Log.e(TAG, "setBrushSize: " + radius);
        mController.setBrushSize(radius);

    }

    @Override
    public void toggleBorder(boolean visibleBorder) {

    }

    @Override
    public void setBlurrOpacity(int opacity) {
        mController.setBlurrOpacity(opacity);

    }

    @Override
    public void showDialogue(int type, int title, int message, int positiveMessage, int negativeMessage) {
        // Always shows the blur opacity warning, whatever is passed in
        mController.showDialogue(3, R.string.warning_title,
                R.string.warning_message, R.string.continue_key, R.string.cancel_key);

    }


    @Override
    public void resetOldBitmap() {

    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id. Only the three tool cases change selection state; the rest just
        // forward or toggle the offset panel.
        switch (v.getId()) {
            case R.id.blurr:
                mClear.setSelected(false);
                mBlurr.setSelected(true);
                mPan.setSelected(false);
                startBlurringImage();

                break;
            case R.id.clear:
                mClear.setSelected(true);
                mBlurr.setSelected(false);
                mPan.setSelected(false);
                startClearingImage();
                break;
            case R.id.gallery_import:
                importImageFromGalary();
                break;

            case R.id.reset:
                resetImage();
                break;
            case R.id.save:
                saveImage();
                break;
            case R.id.pan:
                mClear.setSelected(false);
                mBlurr.setSelected(false);
                mPan.setSelected(true);
                panImageAccrossCanvas();
                break;

            case R.id.revert_back:
                reverLastChange();
                break;
            case R.id.fit_screen:
                fitIntoScreen();
                break;
            // Only reveals the picker. The offset is sent later by the `set_offset` button.
            case R.id.brush_offset:
                mBrushOffsetLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.set_offset:
                // Doubles the progress so the sent offset equals the demo circle's displacement in
                // `changeOffset`. For example, progress 15 sends 30.
                setOffset(mBrushOffset.getProgress() * 2);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPositiveClicked() {
        // Accept: the bar's current value becomes the new baseline and is committed to the host.
        mInitialOpacityProgress = mBlurrCapaicty.getProgress();
        setBlurrOpacity(mInitialOpacityProgress);
    }

    @Override
    public void onNegativeClicked() {
        // Cancel: the bar returns to the last accepted value. For example, dragging from 24 to 60
        // and then cancelling gives 24 again. `setProgress` also fires `onProgressChanged`, so the
        // preview is rolled back before `setBlurrOpacity` commits 24.
        mBlurrCapaicty.setProgress(mInitialOpacityProgress);
        setBlurrOpacity(mInitialOpacityProgress);
        mBlurrCapaicty.invalidate();

    }

    /**
     * Requests one banner and toggles its visibility from the load result. The listener stays
     * attached until `onDestroy` destroys the view.
     */
    public void loadBannerAd(View view) {
        MobileAds.initialize(getActivity().getApplicationContext(), getResources().getString(R.string.admob_app_id));
        adView = (AdView) view.findViewById(R.id.adView);

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);


        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Collapses the banner on failure, so no empty slot takes layout space.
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
                // Shows the banner only after an ad has actually loaded.
                adView.setVisibility(View.VISIBLE);
            }
        });
    }
}
