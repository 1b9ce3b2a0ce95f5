/*
 * Runs the sticker-blur screen. It places a controller fragment and a canvas fragment, forwards
 * the controller's calls (sticker choice, opacity, border, share) to the canvas, and loads images
 * picked through EasyImage into it. Dialogs shown from here answer through onPositiveClicked and
 * onNegativeClicked, so the field type records which dialog is open and each click resets it to 0.
 * Saving asks for confirmation, writes the canvas under mFilePath and slides in a save panel whose
 * presence changes what Back does. Sharing builds its file URI from the same mFilePath.
 */
package draradex.unicorn.com.blurr;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import draradex.unicorn.com.blurr.Utils.DialogUtility;
import draradex.unicorn.com.blurr.Utils.PreferenceManager;
import draradex.unicorn.com.blurr.Utils.Utils;
import draradex.unicorn.com.blurr.View.DZStickerControllerFragment;
import draradex.unicorn.com.blurr.View.SaveImageFragment;
import draradex.unicorn.com.blurr.View.StickerBlurrFragment;
import draradex.unicorn.com.blurr.imagepicker.DefaultCallback;
import draradex.unicorn.com.blurr.imagepicker.EasyImage;

import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.io.File;
import java.io.IOException;
import java.util.List;

import pl.tajchert.nammu.Nammu;
import pl.tajchert.nammu.PermissionCallback;

public class StickerActivity extends AppCompatActivity implements View.OnClickListener, IBlurrController.IStckerController, IBlurrController,
        DialogUtility.IOnAlertBoxClickCallback, IBlurrController.ISaveController {
    /**
     * Both fragments are created in addfragmentTotheLayout, and most callbacks below forward to
     * mCanvasFragment, so they rely on onCreate having run.
     */
    DZStickerControllerFragment mControllerFragment;
    StickerBlurrFragment mCanvasFragment;
    /**
     * Tells which dialog the next button click answers: 1 is the save confirmation, 3 is a dialog
     * raised through showDialogue, 4 is the like-the-app prompt, and 0 is none.
     */
    int type = 0;
    /**
     * Name used to save and share the canvas; it is replaced each time a picked image decodes.
     */
    String mFilePath = "default_image.jpg";
    /**
     * Set when the save panel is added and cleared when it is removed; onBackPressed checks it.
     */
    SaveImageFragment mSavedFragment;
    private InterstitialAd mInterstitialAd;
    private static final String TAG = "StickerActivity";

    /**
     * The fragments are added before the permission prompt, so the screen is built while the
     * request is pending. Refusing storage write permission closes the activity.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker);
        addfragmentTotheLayout();
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            Nammu.init(this);
            Nammu.askForPermission(
                    this, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    new PermissionCallback() {
                        @Override
                        public void permissionGranted() {
                        }

                        @Override
                        public void permissionRefused() {
                            StickerActivity.this.finish();
                        }
                    }
            );
        }
        EasyImage.configuration(this)
                .setImagesFolderName("EasyImage sample")
                .setCopyTakenPhotosToPublicGalleryAppFolder(true)
                .setCopyPickedImagesToPublicGalleryAppFolder(true)
                .setAllowMultiplePickInGallery(false);
        MobileAds.initialize(this, getResources().getString(R.string.admob_app_id));
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.admob_interstitial_unit_id));
    }

    private void loadInterstetialAd() {
    }

    /**
     * Uses one transaction per container. The fields are assigned at once, but the fragments
     * attach only when the commits run.
     */
    private void addfragmentTotheLayout() {
        mControllerFragment = new DZStickerControllerFragment();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.controller_layout, mControllerFragment);
        ft.commit();
        mCanvasFragment = new StickerBlurrFragment();
        ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.blurr_layout, mCanvasFragment);
        ft.commit();
    }

    @Override
    public void onClick(View view) {
        // Only the gallery picker and reset ids are handled; any other view using this listener
        // does nothing.
        switch (view.getId()) {
            case R.id.galary_picker:
                openImagePicker();
                break;

            case R.id.reset_image:
                resetBlurr();
                break;
        }
    }

    private void resetBlurr() {
        mCanvasFragment.resetImage();
    }

    private void openImagePicker() {
        EasyImage.openChooserWithGallery(this, "Pick source", 0);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Nammu needs the raw result forwarded so that the PermissionCallback registered in
        // onCreate fires.
        Nammu.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // EasyImage reads the result of the chooser opened by openImagePicker and calls exactly
        // one of the three callbacks below.
        EasyImage.handleActivityResult(requestCode, resultCode, data, this, new DefaultCallback() {
            @Override
            public void onImagePickerError(Exception e, EasyImage.ImageSource source, int type) {
                e.printStackTrace();
                Toast.makeText(StickerActivity.this, "unable to load image Please try Again", Toast.LENGTH_SHORT).show();
            }

            @Override
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
            public void onImagesPicked(@NonNull List<File> imageFiles, EasyImage.ImageSource source, int type) {
                onPhotoReceived(imageFiles);
            }

            @Override
            public void onCanceled(EasyImage.ImageSource source, int type) {
                // Remove the photo taken by the camera if the capture was canceled
                if (source == EasyImage.ImageSource.CAMERA) {
                    File photoFile = EasyImage.lastlyTakenButCanceledPhoto(StickerActivity.this);
                    if (photoFile != null) photoFile.delete();
                }

            }
        });
    }


    /**
     * Loads only the first file, since multiple picking is turned off in onCreate. The old canvas
     * bitmap is dropped before decoding. Example: the path /storage/pics/IMG_1.jpg gives mFilePath
     * DSLR_IMG_1.jpg. A path with no slash makes lastIndexOf return -1, so the whole path gets the
     * prefix. An OutOfMemoryError from a large image is caught and reported with a toast.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void onPhotoReceived(List<File> imageFiles) {
        try {
            String path = imageFiles.get(0).getPath();
            if (path != null) {
                mCanvasFragment.resetOldBitmap();
            }
            // decodeFile returns null for a file it cannot decode. In that case the canvas keeps
            // its reset state, mFilePath keeps its last name, and a toast tells.
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            bitmap = Utils.modifyOrientation(bitmap, path);
            if (bitmap != null) {
                mFilePath = "DSLR_" + path.substring(path.lastIndexOf("/") + 1);
                mCanvasFragment.changeBitmap(bitmap);
            } else {
                Toast.makeText(this, "unable to load image Please try Again", Toast.LENGTH_SHORT).show();
            }
        } catch (OutOfMemoryError | IOException e) {
            Toast.makeText(this, "unable to load image Please try Again", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onStickerSelect(int stickerId, int maskId, int type) {
        mCanvasFragment.onStickerSelect(stickerId, maskId, type);
    }

    @Override
    public void onStickerRemove() {

    }

    @Override
    public void shareImage() {
        mCanvasFragment.shareImage();
    }

    @Override
    public void resetImage() {

    }

    @Override
    public void saveImage() {
        // Only records the save confirmation as the pending dialog; the save itself runs in
        // onPositiveClicked.
        type = 1;
        DialogUtility.showAlertBox(this, R.string.confirm_title, R.string.confirm_message, android.R.string.yes, android.R.string.no);
    }

    @Override
    public void startBlurringImage() {

    }

    @Override
    public void startClearingImage() {

    }

    @Override
    public void panImageAccrossCanvas() {

    }

    @Override
    public void reverLastChange() {

    }

    @Override
    public void fitIntoScreen() {

    }

    @Override
    public void onBrushOffset() {

    }

    @Override
    public void onBackPressed() {
        // While the save panel is open, Back only closes it. Otherwise, a user who has not liked
        // the app gets the type 4 prompt. Only after liking does Back use the default behaviour.
        if (mSavedFragment != null) {
            onSaveBackPressed();
        } else {
            Log.e(TAG, "onBackPressed: ");
            if (!PreferenceManager.getInstance(this).didUserLikeApp()) {
                type = 4;
                DialogUtility.showAlertBox(this, R.string.love_text, R.string.love_message, R.string.YES, R.string.NO);
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    public void importImageFromGalary() {
        openImagePicker();
    }

    @Override
    public void onStartAdjustBrushOffeset() {

    }

    @Override
    public void onStartAdjustBlurrOpacity() {
        mCanvasFragment.onStartAdjustBlurrOpacity();
    }

    @Override
    public void adjustBrushRadius(int radius) {

    }

    @Override
    public void adjustBrushOpacity(int opacity) {
        mCanvasFragment.adjustBrushOpacity(opacity);
    }

    @Override
    public void setOffset(int offset) {

    }

    @Override
    public void setBrushSize(int radius) {

    }

    @Override
    public void toggleBorder(boolean visibleBorder) {
        mCanvasFragment.toggleBorder(visibleBorder);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void setBlurrOpacity(int opacity) {
        mCanvasFragment.setBlurrOpacity(opacity);
    }

    /**
     * Lets the controller fragment raise a dialog with its own type code; answers to type 3 are
     * passed back to that fragment.
     */
    @Override
    public void showDialogue(int type, int title, int message, int positiveMessage, int negativeMessage) {
        this.type = type;
        DialogUtility.showAlertBox(this, title, message, positiveMessage, negativeMessage);
    }

    @Override
    public void resetOldBitmap() {

    }

    /**
     * Type 4 stores that the user liked the app, which stops the Back prompt later, and then opens
     * the rater.
     */
    @Override
    public void onPositiveClicked() {
        if (type == 3) {
            mControllerFragment.onPositiveClicked();
        } else if (type == 1) {
            // Saves under mFilePath, then makes save_layout visible and slides the panel in.
            // Setting mSavedFragment is what makes Back close the panel.
            mCanvasFragment.saveImage(mFilePath);
            mSavedFragment = new SaveImageFragment();
            findViewById(R.id.save_layout).setVisibility(View.VISIBLE);
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.setCustomAnimations(R.anim.slide_in, R.anim.slide_out);
            ft.add(R.id.save_layout, mSavedFragment);
            ft.commit();
            loadInterstetialAd();
        } else if (type == 4) {
            PreferenceManager.getInstance(this).userLovedApp(true);
            Utils.launchAppRater(this);
        }
        // Cleared so that a click from a later dialog cannot repeat this action.
        type = 0;
    }

    @Override
    public void onNegativeClicked() {
        if (type == 3) {
            mControllerFragment.onNegativeClicked();
        }
        // Declining the like prompt closes the screen, whether the prompt came from Back or from
        // Home.
        if (type == 4) {
            finish();
        }
        type = 0;
    }

    @Override
    public Bitmap getDrawingCache() {
        return mCanvasFragment.getDrawingCache();
    }

    /**
     * Undoes the save branch of onPositiveClicked: it hides the container, removes the panel and
     * clears mSavedFragment, so Back returns to its normal behaviour.
     */
    @Override
    public void onSaveBackPressed() {
        findViewById(R.id.save_layout).setVisibility(View.GONE);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.remove(mSavedFragment).commit();
        mSavedFragment = null;
    }

    @Override
    public void onShareImage() {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("image/*");
        Log.e(TAG, "onShareImage: " + Utils.getAppDir() + File.separator + mFilePath);

        sharingIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.share_text) + "https://play.google.com/store/apps/details?id=" + getPackageName());

        sharingIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + Utils.getAppDir() + File.separator + mFilePath));
        startActivity(Intent.createChooser(sharingIntent, getResources().getString(R.string.share_using)));

    }

    /**
     * Raises the like prompt as type 4, so No finishes the activity and Yes opens the rater.
     */
    @Override
    public void onHomePressed() {
        type = 4;
        DialogUtility.showAlertBox(this, R.string.love, R.string.love_message, android.R.string.yes, android.R.string.no);
    }

    /**
     * Does the same as onShareImage() but is limited to one package through setPackage. The lookup
     * runs first, so a missing app ends in a toast before any intent starts.
     */
    @Override
    public void onShareImage(String app) {
        PackageManager pm = getPackageManager();
        try {
            Intent waIntent = new Intent(Intent.ACTION_SEND);

            waIntent.setType("image/*");
            // Throws NameNotFoundException if the package is not installed
            pm.getPackageInfo(app, PackageManager.GET_META_DATA);

            waIntent.setPackage(app);

            waIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + Utils.getAppDir() + File.separator + mFilePath));
            waIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.share_text) + "https://play.google.com/store/apps/details?id=" + getPackageName());


            startActivity(Intent.createChooser(waIntent, "Share with"));
        } catch (PackageManager.NameNotFoundException e) {
            Toast.makeText(this, "Application not Installed", Toast.LENGTH_SHORT).show();
        }
    }
}
