/*
 * Runs the brush screen: the toolbar fragment sends its calls through IBlurrController, and nearly
 * all of them go straight on to the canvas fragment. Picking, saving, sharing and the yes/no boxes
 * are handled here. Each box sets the field type before it opens, so the one pair of answer
 * callbacks knows which box was answered. Picked files pass through EasyImage.handleActivityResult
 * and onPhotoReceived before they reach the canvas. A save adds SaveImageFragment, and back
 * presses close that panel first.
 */
package draradex.unicorn.com.blurr;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import draradex.unicorn.com.blurr.Utils.DialogUtility;
import draradex.unicorn.com.blurr.Utils.PreferenceManager;
import draradex.unicorn.com.blurr.Utils.Utils;
import draradex.unicorn.com.blurr.View.BlurrCanvasFragment;
import draradex.unicorn.com.blurr.View.BlurrControllerFragment;
import draradex.unicorn.com.blurr.View.SaveImageFragment;
import draradex.unicorn.com.blurr.imagepicker.DefaultCallback;
import draradex.unicorn.com.blurr.imagepicker.EasyImage;

import java.io.File;
import java.io.IOException;
import java.util.List;

import pl.tajchert.nammu.Nammu;
import pl.tajchert.nammu.PermissionCallback;

/**
 * Hosts the brush screen: the toolbar fragment and the canvas fragment. Toolbar calls go to the
 * canvas method of the same name; dialogs, saving and picking are handled as StickerActivity
 * handles them.
 */
public class BlurrActivity extends AppCompatActivity implements IBlurrController,
        DialogUtility.IOnAlertBoxClickCallback, IBlurrController.ISaveController {
    /**
     * Receives the answers to type 3 boxes, which it opened itself through showDialogue.
     */
    BlurrControllerFragment mControllerFragment;
    BlurrCanvasFragment mCanvasFragment;
    /**
     * The open dialog, as in StickerActivity: 1 is save, 3 goes back to the toolbar, 4 is the
     * rating prompt, 0 is none.
     */
    int type = 0;
    /**
     * The name the image is saved and shared under: "DSLR_" plus the picked file's name.
     */
    String mFilePath = "default_image.jpg";
    /**
     * Non-null only while the save panel is shown; onBackPressed uses this to decide whether a
     * back press closes the panel.
     */
    SaveImageFragment mSavedFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blurr);
        // Both fragments are placed in a single transaction; commit() only schedules it, so their
        // views do not exist yet when onCreate returns.
        mControllerFragment = new BlurrControllerFragment();
        mCanvasFragment = new BlurrCanvasFragment();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.controller_layout, mControllerFragment);
        ft.replace(R.id.blurr_layout, mCanvasFragment);
        ft.commit();
        // The permission is requested only when it is missing; Nammu.init must come before
        // askForPermission, and a refusal closes the screen.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            Nammu.init(this);
            Nammu.askForPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionCallback() {
                @Override
                public void permissionGranted() {
                }

                @Override
                public void permissionRefused() {
                    BlurrActivity.this.finish();
                }
            });
        }
        // These settings are written to preferences on every start and read again when the chooser
        // opens and its result comes back: one picture at a time, with copies kept in a public
        // folder named "EasyImage sample".
        EasyImage.configuration(this)
                .setImagesFolderName("EasyImage sample")
                .setCopyTakenPhotosToPublicGalleryAppFolder(true)
                .setCopyPickedImagesToPublicGalleryAppFolder(true)
                .setAllowMultiplePickInGallery(false);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passing the result to Nammu is what lets the PermissionCallback given in onCreate run.
        Nammu.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for other request codes are ignored inside handleActivityResult, so this
        // callback only fires for the chooser.
        EasyImage.handleActivityResult(requestCode, resultCode, data, this, new DefaultCallback() {
            @Override
            public void onImagePickerError(Exception e, EasyImage.ImageSource source, int type) {
                e.printStackTrace();
                Toast.makeText(BlurrActivity.this, "unable to load image Please try Again", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onImagesPicked(@NonNull List<File> imageFiles, EasyImage.ImageSource source, int type) {
                // Only the first file is used; multiple picking is switched off in onCreate.
                onPhotoReceived(imageFiles.get(0).getPath());
            }

            @Override
            public void onCanceled(EasyImage.ImageSource source, int type) {
                // A canceled camera request can leave an empty file behind, and it is deleted
                // here.
                if (source == EasyImage.ImageSource.CAMERA) {
                    File photoFile = EasyImage.lastlyTakenButCanceledPhoto(BlurrActivity.this);
                    if (photoFile != null) photoFile.delete();
                }
            }
        });
    }

    /**
     * A file that is no image leaves the canvas as it was, and a toast tells.
     */
    private void onPhotoReceived(String path) {
        try {
            // decodeFile gives null for a file that is not an image, and modifyOrientation passes
            // that null on; reading EXIF can throw IOException.
            Bitmap bitmap = Utils.modifyOrientation(BitmapFactory.decodeFile(path), path);
            if (bitmap != null) {
                // For example, ".../cache/IMG_1700_0.jpg" becomes "DSLR_IMG_1700_0.jpg". A path
                // with no slash keeps its whole text, because lastIndexOf gives -1.
                mFilePath = "DSLR_" + path.substring(path.lastIndexOf("/") + 1);
                mCanvasFragment.resetOldBitmap();
                mCanvasFragment.changeBitmap(bitmap);
            } else {
                Toast.makeText(this, "unable to load image Please try Again", Toast.LENGTH_SHORT).show();
            }
        } catch (OutOfMemoryError | IOException e) {
            Toast.makeText(this, "unable to load image Please try Again", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void setOffset(int offset) {
        mCanvasFragment.setOffset(offset);
    }

    @Override
    public void toggleBorder(boolean visibleBorder) {

    }

    @Override
    public void onBrushOffset() {

    }

    @Override
    public void importImageFromGalary() {
        // The 0 is stored by EasyImage and handed back unchanged in every callback.
        EasyImage.openChooserWithGallery(this, "Pick source", 0);
    }

    @Override
    public void shareImage() {
        mCanvasFragment.shareImage();
    }

    @Override
    public void startBlurringImage() {
        mCanvasFragment.startBlurringImage();
    }

    @Override
    public void startClearingImage() {
        mCanvasFragment.startClearingImage();
    }

    @Override
    public void panImageAccrossCanvas() {
        mCanvasFragment.panImageAccrossCanvas();
    }

    @Override
    public void resetImage() {
        mCanvasFragment.resetImage();
    }

    @Override
    public void fitIntoScreen() {
        mCanvasFragment.fitIntoScreen();
    }

    @Override
    public void saveImage() {
        // Type 1 sends a yes to the branch in onPositiveClicked that saves and opens the panel.
        type = 1;
        DialogUtility.showAlertBox(this, R.string.confirm_title, R.string.confirm_message, android.R.string.yes, android.R.string.no);
    }

    @Override
    public void onStartAdjustBlurrOpacity() {
        mCanvasFragment.onStartAdjustBlurrOpacity();
    }

    @Override
    public void reverLastChange() {
        mCanvasFragment.reverLastChange();
    }

    @Override
    public void onStartAdjustBrushOffeset() {
        mCanvasFragment.onStartAdjustBrushOffeset();
    }

    @Override
    public void adjustBrushRadius(int radius) {
        mCanvasFragment.adjustBrushRadius(radius);
    }

    @Override
    public void adjustBrushOpacity(int opacity) {
        mCanvasFragment.adjustBrushOpacity(opacity);
    }

    @Override
    public void showDialogue(int type, int title, int message, int positiveMessage, int negativeMessage) {
        // Lets the fragments open a box; a type 3 answer is routed back to the controller
        // fragment.
        this.type = type;
        DialogUtility.showAlertBox(this, title, message, positiveMessage, negativeMessage);
    }

    @Override
    public void setBrushSize(int progress) {
        mCanvasFragment.setBrushSize(progress);
    }

    @Override
    public void setBlurrOpacity(int progress) {
        mCanvasFragment.setBlurrOpacity(progress);
    }

    @Override
    public void resetOldBitmap() {

    }

    @Override
    public void onPositiveClicked() {
        // The answer is handled according to the box that was last opened. Type is reset to 0
        // afterwards, so a later answer cannot reach the old branch.
        if (type == 3) {
            mControllerFragment.onPositiveClicked();
        } else if (type == 1) {
            // The canvas saves under mFilePath, and shareIntent later uses that same name. The
            // panel fragment is then slid into save_layout, which is made visible for it.
            mCanvasFragment.saveImage(mFilePath);
            mSavedFragment = new SaveImageFragment();
            findViewById(R.id.save_layout).setVisibility(View.VISIBLE);
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.setCustomAnimations(R.anim.slide_in, R.anim.slide_out);
            ft.add(R.id.save_layout, mSavedFragment);
            ft.commit();
        } else if (type == 4) {
            // Once the flag is recorded, onBackPressed stops asking and goes back normally; the
            // store page opens next.
            PreferenceManager.getInstance(this).userLovedApp(true);
            Utils.launchAppRater(this);
        }
        type = 0;
    }

    @Override
    public void onNegativeClicked() {
        // Answering no to the rating box (type 4) closes the screen, whether it was opened by back
        // or by home.
        if (type == 3) {
            mControllerFragment.onNegativeClicked();
        }
        if (type == 4) {
            finish();
        }
        type = 0;
    }

    @Override
    public void onBackPressed() {
        if (mSavedFragment != null) {
            onSaveBackPressed();
        } else if (!PreferenceManager.getInstance(this).didUserLikeApp()) {
            type = 4;
            DialogUtility.showAlertBox(this, R.string.love_text, R.string.love_message, R.string.YES, R.string.NO);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public Bitmap getDrawingCache() {
        return mCanvasFragment.getDrawingCache();
    }

    @Override
    public void onShareImage(String app) {
        try {
            // getPackageInfo throws NameNotFoundException for an app that is not installed, and
            // that becomes the toast.
            getPackageManager().getPackageInfo(app, PackageManager.GET_META_DATA);
            Intent waIntent = shareIntent();
            waIntent.setPackage(app);
            startActivity(Intent.createChooser(waIntent, "Share with"));
        } catch (PackageManager.NameNotFoundException e) {
            Toast.makeText(this, "Application not Installed", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onShareImage() {
        startActivity(Intent.createChooser(shareIntent(), getResources().getString(R.string.share_using)));
    }

    /**
     * The stream points at mFilePath inside Utils.getAppDir(), the same name the last save was
     * given. It is the saved image only if a save under that name happened.
     */
    private Intent shareIntent() {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("image/*");
        sharingIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + Utils.getAppDir() + File.separator + mFilePath));
        // The text is followed by the store page address for this package.
        sharingIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.share_text) + "https://play.google.com/store/apps/details?id=" + getPackageName());
        return sharingIntent;
    }

    @Override
    public void onSaveBackPressed() {
        // Hides the panel and removes its fragment; clearing the field lets the next back press
        // fall through to the rating check.
        findViewById(R.id.save_layout).setVisibility(View.GONE);
        getSupportFragmentManager().beginTransaction().remove(mSavedFragment).commit();
        mSavedFragment = null;
    }

    @Override
    public void onHomePressed() {
        // Unlike back, home always asks, whatever the stored preference says.
        type = 4;
        DialogUtility.showAlertBox(this, R.string.love, R.string.love_message, android.R.string.yes, android.R.string.no);
    }
}
