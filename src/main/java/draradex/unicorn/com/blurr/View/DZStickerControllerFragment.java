/*
 * Hosts the sticker tool panel. It holds a horizontal `RecyclerView` of `StickerModel` entries, a
 * simple/complex toggle, a border checkbox, an opacity seek bar, gallery and save buttons, and a
 * banner ad. The attached activity is cast to two interfaces: sticker picks from the list go to
 * `IStckerController`, and every other action goes to `IBlurrController`. One adapter is built
 * over `modelList` and later switched between the two lists with `setdata`. The opacity bar
 * follows a preview, confirm and restore cycle, with 24 as the starting accepted value.
 */
package draradex.unicorn.com.blurr.View;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.SeekBar;

import draradex.unicorn.com.blurr.IBlurrController;
import draradex.unicorn.com.blurr.R;
import draradex.unicorn.com.blurr.StickerAdpapter;
import draradex.unicorn.com.blurr.StickerModel;
import draradex.unicorn.com.blurr.Utils.DialogUtility;
import draradex.unicorn.com.blurr.Utils.SelectorUtil;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;
import java.util.List;

public class DZStickerControllerFragment extends Fragment
        implements IBlurrController.IStckerController, View.OnClickListener, DialogUtility.IOnAlertBoxClickCallback {

    private static final String TAG = "DZStickerControllerFrag";
    /**
     * Both references point to the same host activity, seen through two interfaces.
     */
    IBlurrController.IStckerController mController;
    IBlurrController mBLurrController;
    RecyclerView mRecyclerView;
    StickerAdpapter mAdapter;
    ImageView mSimple, mComplex;
    List<StickerModel> modelList;
    List<StickerModel> complexModelList;
    AppCompatCheckBox mCheckBox;
    SeekBar mBlurrCapaicty;
    /**
     * Last accepted opacity progress. `onNegativeClicked` rolls the bar back to it.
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
        // Each cast throws `ClassCastException` if the host lacks that interface, so the activity
        // must implement both.
        mController = (IBlurrController.IStckerController) activity;
        mBLurrController = (IBlurrController) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sticker_controller_layout, container, false);
        setupView(view);
        // Starting accepted opacity, used if the first opacity change is cancelled.
        mInitialOpacityProgress = 24;
        MobileAds.initialize(getActivity(), getResources().getString(R.string.admob_app_id));
        loadBannerAd(view);
        return view;
    }

    /**
     * Fills `modelList` in display order. Each `StickerModel` takes three drawable ids in the
     * order border, white, then the `b_` resource. The adapter is refreshed once at the end rather
     * than after every item.
     */
    private void prepareSimpleShapesData() {

        StickerModel sticker = new StickerModel(R.drawable.apple_border, R.drawable.apple_white, R.drawable.b_apple);
        modelList.add(sticker);
        sticker = new StickerModel(R.drawable.bird_white_border, R.drawable.bird_white, R.drawable.b_fly);
        modelList.add(sticker);
        sticker = new StickerModel(R.drawable.circle_border, R.drawable.circle_white, R.drawable.b_circle);
        modelList.add(sticker);
        sticker = new StickerModel(R.drawable.ellipse_border, R.drawable.eellipse_white, R.drawable.b_elips);
        modelList.add(sticker);
        sticker = new StickerModel(R.drawable.flower_1_border, R.drawable.flower_1_white, R.drawable.b_flower_3);
        modelList.add(sticker);
        sticker = new StickerModel(R.drawable.flower_2_border, R.drawable.flower_2, R.drawable.b_flower_2);
        modelList.add(sticker);
        sticker = new StickerModel(R.drawable.flower_3_border, R.drawable.flower_3_white, R.drawable.b_flower_1);
        modelList.add(sticker);
        sticker = new StickerModel(R.drawable.heart_border, R.drawable.heart_white, R.drawable.b_heart);
        modelList.add(sticker);
        sticker = new StickerModel(R.drawable.leaf_white_border, R.drawable.leaf_white, R.drawable.b_leaf);
        modelList.add(sticker);
        sticker = new StickerModel(R.drawable.lips_white_border, R.drawable.lips_white, R.drawable.b_lips);
        modelList.add(sticker);
        sticker = new StickerModel(R.drawable.micky_border, R.drawable.micky_white, R.drawable.b_disny);
        modelList.add(sticker);
        sticker = new StickerModel(R.drawable.moon_border, R.drawable.moon_white, R.drawable.b_moon);
        modelList.add(sticker);
        sticker = new StickerModel(R.drawable.police_badge_border, R.drawable.police_badge, R.drawable.b_police_badge);
        modelList.add(sticker);
        sticker = new StickerModel(R.drawable.poligon_border, R.drawable.poligon_white, R.drawable.b_pentagone);
        modelList.add(sticker);
        sticker = new StickerModel(R.drawable.square_border, R.drawable.square_white, R.drawable.b_squre);
        modelList.add(sticker);
        sticker = new StickerModel(R.drawable.square_suaretilt_border, R.drawable.square_suaretilt_white, R.drawable.b_squre_shape);
        modelList.add(sticker);
        sticker = new StickerModel(R.drawable.star_border, R.drawable.star_white, R.drawable.b_star);
        modelList.add(sticker);
        sticker = new StickerModel(R.drawable.sun_border, R.drawable.sun_white, R.drawable.b_sun);
        modelList.add(sticker);
        sticker = new StickerModel(R.drawable.thumb_white_border, R.drawable.thumb_white, R.drawable.b_thumb);
        modelList.add(sticker);
        mAdapter.notifyDataSetChanged();
    }

    private void setupView(View view) {
        // Horizontal, non-reversed list, so the stickers scroll sideways in the order they were
        // added.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.sticker_view);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // Both lists and the adapter must exist before the prepare methods run, because
        // prepareSimpleShapesData calls mAdapter.notifyDataSetChanged.
        modelList = new ArrayList<>();
        complexModelList = new ArrayList<>();
        // The adapter starts on `modelList` and is handed this fragment, whose `IStckerController`
        // methods forward sticker events to the host.
        mAdapter = new StickerAdpapter(modelList, this, getActivity());
        mRecyclerView.setAdapter(mAdapter);
        prepareSimpleShapesData();
        prepareComplexShapesData();
        ImageView import_from_galary = (ImageView) view.findViewById(R.id.gallery_import);
        import_from_galary.setOnClickListener(this);
        mCheckBox = (AppCompatCheckBox) view.findViewById(R.id.checkbox_icon);
        // Every check change goes straight to the host as `toggleBorder`. Nothing is stored in the
        // fragment.
        mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mBLurrController.toggleBorder(isChecked);
            }
        });
        ImageView save = (ImageView) view.findViewById(R.id.save);
        save.setOnClickListener(this);
        mSimple = (ImageView) view.findViewById(R.id.simple_image);
        mComplex = (ImageView) view.findViewById(R.id.comple_image);
        // The simple list is marked active first, matching the list the adapter was created with.
        mSimple.setSelected(true);

        // Each icon gets a drawable built from a normal and a selected resource. `onClick` flips
        // `setSelected` on this pair.
        mComplex.setImageDrawable(SelectorUtil
                .setImageButtonStateActiveState(getActivity(),
                        R.drawable.complex,
                        R.drawable.complex_selected));
        mSimple.setImageDrawable(SelectorUtil
                .setImageButtonStateActiveState(getActivity(),
                        R.drawable.simple,
                        R.drawable.simple_selected));

        view.findViewById(R.id.simple_image).setOnClickListener(this);
        view.findViewById(R.id.comple_image).setOnClickListener(this);
        mBlurrCapaicty = (SeekBar) view.findViewById(R.id.blurr_opacity);
        // Opacity is previewed on each progress change and only committed once the warning dialog
        // is answered.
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
                // Releasing the bar asks the host for the warning dialog. The dialog callbacks
                // below decide whether the value stays.
                showDialogue(3,
                        R.string.warning_title,
                        R.string.warning_message,
                        R.string.continue_key,
                        R.string.cancel_key

                );

            }
        });
    }

    /**
     * Private forwarders that let the opacity listener reach `IBlurrController` through the second
     * host reference.
     */
    private void onStartAdjustBlurrOpacity() {
        mBLurrController.onStartAdjustBlurrOpacity();
    }

    private void adjustBrushOpacity(int progress) {
        mBLurrController.adjustBrushOpacity(progress);

    }

    /**
     * The parameters are not read. The host always gets type 3 with the warning title and message
     * and the continue and cancel labels.
     */
    private void showDialogue(int type,
                              int title,
                              int message,
                              int positiveMessage,
                              int negativeMessage

    ) {

        mBLurrController.showDialogue(3,
                R.string.warning_title,
                R.string.warning_message,
                R.string.continue_key,
                R.string.cancel_key

        );
    }

    private void prepareComplexShapesData() {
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
     * Passes the adapter's selection to the host sticker controller with the same three values.
     */
    @Override
    public void onStickerSelect(int stickerId, int maskId, int type) {
        mController.onStickerSelect(stickerId, maskId, type);
    }

    @Override
    public void onStickerRemove() {

    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id. The two list cases swap the adapter's data; the others forward to
        // the blur controller.
        switch (v.getId()) {
            case R.id.comple_image:
                mComplex.setSelected(true);
                mSimple.setSelected(false);
                // Swapping the backing list needs `notifyDataSetChanged`, or the `RecyclerView`
                // keeps drawing the old items.
                mAdapter.setdata(complexModelList);
                mAdapter.notifyDataSetChanged();
                break;
            case R.id.simple_image:
                mSimple.setSelected(true);
                mComplex.setSelected(false);
                mAdapter.setdata(modelList);
                mAdapter.notifyDataSetChanged();
                break;
            case R.id.gallery_import:
                // Calls `reset` on the adapter before the host starts a gallery import.
                mAdapter.reset();
                mBLurrController.importImageFromGalary();
                break;
            case R.id.save:
                mBLurrController.saveImage();
                break;
            default:
                break;
        }
    }

    @Override
    public void onPositiveClicked() {
        // Accept: the bar's current value becomes the new baseline and is committed.
        mInitialOpacityProgress = mBlurrCapaicty.getProgress();
        setBlurrOpacity(mInitialOpacityProgress);
    }

    public void setBlurrOpacity(int opacity) {
        mBLurrController.setBlurrOpacity(opacity);
    }

    /**
     * Public entry to the adapter's `reset`, the same call made before a gallery import.
     */
    public void resetAdapter() {
        mAdapter.reset();
    }

    @Override
    public void onNegativeClicked() {
        // Cancel: the bar returns to the last accepted value. For example, a drag from 24 to 70
        // that is cancelled returns to 24. `setProgress` fires `onProgressChanged`, so the preview
        // reverts before the commit.
        mBlurrCapaicty.setProgress(mInitialOpacityProgress);
        setBlurrOpacity(mInitialOpacityProgress);
        mBlurrCapaicty.invalidate();
    }

    /**
     * Requests one banner and shows or collapses it according to the load result. The view is
     * destroyed in `onDestroy`.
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
                // Collapses the banner on failure, so it takes no layout space.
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
                // Shows the banner only once an ad has loaded.
                adView.setVisibility(View.VISIBLE);
            }
        });
    }
}
