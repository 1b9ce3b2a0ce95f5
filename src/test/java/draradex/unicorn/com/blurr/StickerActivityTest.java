/*
 * Drives StickerActivity end to end under Robolectric: each test builds a fresh screen, then
 * clicks, drags the strength bar, answers dialogs and sends touch events through TestSupport,
 * reading private fields of the StickerView by reflection to check the photo, its blurred copy and
 * where the sticker sits. The preference singleton and FileProvider's path cache outlive one
 * activity, so both are cleared before each build so that tests cannot see each other's state.
 * After most actions the main looper is idled so that posted work has run before the assertions.
 * The default image is 320 by 240, and many expected numbers follow from that size.
 */
package draradex.unicorn.com.blurr;

import static draradex.unicorn.com.blurr.TestSupport.answerDialog;
import static draradex.unicorn.com.blurr.TestSupport.dialogMessage;
import static draradex.unicorn.com.blurr.TestSupport.drag;
import static draradex.unicorn.com.blurr.TestSupport.field;
import static draradex.unicorn.com.blurr.TestSupport.idle;
import static draradex.unicorn.com.blurr.TestSupport.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import draradex.unicorn.com.blurr.Utils.PreferenceManager;
import draradex.unicorn.com.blurr.Utils.Utils;
import draradex.unicorn.com.blurr.blurrprocessor.BlurrProcesser;

@RunWith(RobolectricTestRunner.class)
public class StickerActivityTest {
    /**
     * The activity under test, its drawing view and the RecyclerView strip of sticker rows, looked
     * up once per test after setup.
     */
    private StickerActivity activity;
    private StickerView canvas;
    private RecyclerView strip;

    @Before
    public void setUp() throws Exception {
        // Must run before buildActivity, since the activity reads preferences and file paths while
        // it starts.
        TestSupport.forgetPreferences();
        TestSupport.forgetFileProviderPaths();
        // setup() takes the activity through create, start and resume, so its permission request
        // has already been made.
        activity = Robolectric.buildActivity(StickerActivity.class).setup().get();
        // the storage request is the first activity started
        assertNotNull(shadowOf(activity).getNextStartedActivity());
        canvas = activity.findViewById(R.id.drawing_view);
        strip = activity.findViewById(R.id.sticker_view);
    }

    private void tapSticker(int position) {
        // The click goes to the inner sticker view of the row, and idling lets the work it posts
        // update the canvas.
        strip.getChildAt(position).findViewById(R.id.sticker).performClick();
        idle();
    }

    private String text(int id) {
        return activity.getString(id);
    }

    @Test
    public void startsWithBlurredDefaultImageAndNineteenStickers() {
        // canvasBitmap is the shown photo and mBurrBitmap its blurred copy, compared at one pixel
        // on the circle's edge.
        Bitmap photo = field(canvas, "canvasBitmap");
        Bitmap blurred = field(canvas, "mBurrBitmap");
        assertEquals(320, photo.getWidth());
        assertEquals(240, photo.getHeight());
        // the yellow circle's right edge is sharp in the photo and mixed with the blue ground when blurred
        assertNotEquals(photo.getPixel(244, 120), blurred.getPixel(244, 120));
        // No sticker is chosen at start, so there is no mask yet.
        assertNull(canvas.mask);
        assertEquals(19, strip.getAdapter().getItemCount());
    }

    @Test
    public void storagePermissionIsAskedAndRefusalClosesTheScreen() {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        // Granting keeps the screen open; the refusal needs a second activity, because the request
        // is made only while a screen is set up.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertFalse(activity.isFinishing());

        StickerActivity refused = Robolectric.buildActivity(StickerActivity.class).setup().get();
        request = shadowOf(refused).getLastRequestedPermission();
        refused.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(refused.isFinishing());
    }

    @Test
    public void tappingAStickerShowsItCentredAndTappingAgainTurnsItRound() {
        // The first tap selects the row and centres the mask on the 320 by 240 image: a mask 100
        // wide would get touchX 160 - 50 = 110; mType starts at 0.
        tapSticker(0);
        assertTrue(strip.getChildAt(0).findViewById(R.id.outline).isSelected());
        assertNotNull(canvas.mask);
        assertNotNull(canvas.outline);
        assertEquals(320 / 2 - canvas.mask.getWidth() / 2, canvas.touchX);
        assertEquals(240 / 2 - canvas.mask.getHeight() / 2, canvas.touchY);
        assertEquals(0, (int) field(canvas, "mType"));

        // Tapping the row that is already chosen switches mType from 0 to 1 instead of choosing it
        // again.
        tapSticker(0);
        assertEquals(1, (int) field(canvas, "mType"));
    }

    @Test
    public void theSameStickerShowsAgainAfterANewStrength() {
        tapSticker(0);
        // Applying a new strength clears the mask, and tapping the same row afterwards must show
        // the sticker again, not treat it as still chosen.
        drag((SeekBar) activity.findViewById(R.id.blurr_opacity), 10, true);
        answerDialog(true);
        assertNull(canvas.mask);

        tapSticker(0);
        assertNotNull(canvas.mask);
    }

    @Test
    public void borderCheckboxHidesAndShowsTheBorder() {
        // Each click flips mIsOutlineVisible, which starts as true.
        View checkbox = activity.findViewById(R.id.checkbox_icon);
        checkbox.performClick();
        assertFalse(field(canvas, "mIsOutlineVisible"));
        checkbox.performClick();
        assertTrue(field(canvas, "mIsOutlineVisible"));
    }

    @Test
    public void strengthIsAskedThenAppliedOrPutBack() {
        SeekBar bar = activity.findViewById(R.id.blurr_opacity);
        TextView value = activity.findViewById(R.id.blurr_text);
        Bitmap before = field(canvas, "mBurrBitmap");

        // While dragging, the label shows the bar's value; release asks with the warning message,
        // and Yes hides the label and replaces the blurred copy.
        drag(bar, 10, true);
        assertEquals(View.VISIBLE, value.getVisibility());
        assertEquals("10", value.getText().toString());
        assertEquals(text(R.string.warning_message), dialogMessage());
        answerDialog(true);
        Bitmap applied = field(canvas, "mBurrBitmap");
        assertEquals(View.GONE, value.getVisibility());
        assertNotEquals(before.getPixel(244, 120), applied.getPixel(244, 120));

        // No puts the bar back to the last applied value, 10, and keeps the very same blurred
        // bitmap object.
        drag(bar, 3, true);
        answerDialog(false);
        assertEquals(10, bar.getProgress());
        assertSame(applied, field(canvas, "mBurrBitmap"));
    }

    @Test
    public void tabsSwapTheListAndTheirLook() {
        View simple = activity.findViewById(R.id.simple_image);
        View complex = activity.findViewById(R.id.comple_image);
        // The complex tab's list is empty and the simple tab's holds the 19 stickers; each click
        // also moves the selected look to the clicked tab.
        complex.performClick();
        assertEquals(0, strip.getAdapter().getItemCount());
        assertTrue(complex.isSelected());
        assertFalse(simple.isSelected());
        simple.performClick();
        assertEquals(19, strip.getAdapter().getItemCount());
        assertTrue(simple.isSelected());
        assertFalse(complex.isSelected());
    }

    @Test
    public void resetPutsThePhotoBack() {
        // The processor is read before the canvas image is replaced, and reset must hand back its
        // original bitmap object itself, not a copy.
        BlurrProcesser processor = field(activity.mCanvasFragment, "mBlurrProcessor");
        // A blank image on the canvas gives the reset something to undo.
        canvas.setCanvasBitmap(Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888), 240, 320, 320, 240);
        activity.findViewById(R.id.reset_image).performClick();
        assertSame(processor.getmOrginalBitmap(), field(canvas, "canvasBitmap"));
    }

    private View savePanel() {
        return activity.findViewById(R.id.save_layout);
    }

    /**
     * Clicks Save, checks it asks with the confirm message and answers Yes.
     */
    private void save() {
        activity.findViewById(R.id.save).performClick();
        assertEquals(text(R.string.confirm_message), dialogMessage());
        answerDialog(true);
    }

    @Test
    public void saveAsksThenWritesTheImageAndShowsIt() {
        // The default image saves as default_image.jpg in the app folder; answering No writes
        // nothing and leaves the save panel hidden.
        File saved = new File(Utils.getAppDir(), "default_image.jpg");
        activity.findViewById(R.id.save).performClick();
        answerDialog(false);
        assertFalse(saved.exists());
        assertEquals(View.GONE, savePanel().getVisibility());

        save();
        // Yes writes a non-empty file and opens the panel showing the saved image.
        assertTrue(saved.length() > 0);
        assertEquals(View.VISIBLE, savePanel().getVisibility());
        assertNotNull(((ImageView) savePanel().findViewById(R.id.saved_image)).getDrawable());
    }

    @Test
    public void bannersHideWhenNoAdComes() {
        // Each banner's load reports a failure after the caller returns, and the screen hides the
        // banner in the controls and the one in the save panel.
        assertEquals(View.GONE, activity.findViewById(R.id.controller_layout).findViewById(R.id.adView).getVisibility());
        save();
        assertEquals(View.GONE, savePanel().findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void savePanelSharesAndCloses() {
        save();
        savePanel().findViewById(R.id.share).performClick();
        // Share starts a chooser wrapping an intent whose stream is a file Uri of the saved image.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.parse("file://" + Utils.getAppDir() + "/default_image.jpg"), share.getParcelableExtra(Intent.EXTRA_STREAM));

        savePanel().findViewById(R.id.twitter).performClick();
        // With no Twitter package installed, the screen shows a toast and starts nothing.
        assertEquals("Application not Installed", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Once a package named com.instagram.android is installed, the Instagram button aims its
        // intent at that package.
        PackageInfo instagram = new PackageInfo();
        instagram.packageName = "com.instagram.android";
        shadowOf(activity.getPackageManager()).installPackage(instagram);
        savePanel().findViewById(R.id.insta).performClick();
        share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.instagram.android", share.getPackage());

        // The back icon closes the panel only after the looper runs, and the activity drops its
        // saved fragment.
        savePanel().findViewById(R.id.back_icon).performClick();
        idle();
        assertEquals(View.GONE, savePanel().getVisibility());
        assertNull(activity.mSavedFragment);
    }

    @Test
    public void backAsksForARatingUntilTheUserSaidYes() {
        // Yes records the like, opens the store page and keeps the screen; the next Back, with the
        // like stored, closes without asking.
        activity.onBackPressed();
        assertEquals(text(R.string.love_message), dialogMessage());
        answerDialog(true);
        assertTrue(PreferenceManager.getInstance(activity).didUserLikeApp());
        assertEquals(Uri.parse("market://details?id=draradex.unicorn.com.blurr"), shadowOf(activity).getNextStartedActivity().getData());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void homeOnTheSavePanelAsksForARatingAndNoCloses() {
        // No on Home closes the screen and stores no like.
        save();
        savePanel().findViewById(R.id.home).performClick();
        assertEquals(text(R.string.love_message), dialogMessage());
        answerDialog(false);
        assertTrue(activity.isFinishing());
        assertFalse(PreferenceManager.getInstance(activity).didUserLikeApp());
    }

    private Intent openChooser() {
        // The gallery button starts a chooser for a result; the tests answer it through
        // receiveResult.
        activity.findViewById(R.id.gallery_import).performClick();
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    @Test
    public void aPickedPictureReplacesTheCanvasImage() throws Exception {
        // A sticker is chosen first so that the pick can be seen to clear the mask and deselect
        // the row.
        tapSticker(0);
        Intent chooser = openChooser();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent gallery = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", gallery.getType());
        // The default passed is true, so false shows that the extra was set to false.
        assertFalse(gallery.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, true));

        // The picked Uri points at a copy of the 40 by 20 test photo whose EXIF tag marks it
        // turned a quarter right.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(TestSupport.rotatedPhoto(activity.getCacheDir(), "photo.jpg"))));
        idle();
        Bitmap photo = field(canvas, "canvasBitmap");
        // the 40x20 photo is turned upright by its EXIF orientation, so it is fitted by its height
        assertTrue(photo.getHeight() > photo.getWidth());
        assertEquals(photo.getHeight(), canvas.getLayoutParams().height);
        // The blur is made afresh for the new photo, so it is a different object.
        assertNotSame(photo, field(canvas, "mBurrBitmap"));
        assertNull(canvas.mask);
        assertFalse(strip.getChildAt(0).findViewById(R.id.outline).isSelected());
        assertTrue(activity.mFilePath.startsWith("DSLR_"));
        // the picked picture is also copied into the public Pictures folder
        File copies = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "EasyImage sample");
        // Exactly one copy lands there for one pick.
        assertEquals(1, copies.list().length);
    }

    @Test
    public void aPickedFileThatIsNoImageLeavesTheCanvas() throws Exception {
        // Without this, Robolectric would decode any bytes as a bitmap, and the text file would
        // pass as an image.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        Bitmap before = field(canvas, "canvasBitmap");
        File text = new File(activity.getCacheDir(), "notes.txt");
        FileOutputStream out = new FileOutputStream(text);
        out.write("not an image".getBytes());
        out.close();

        shadowOf(activity).receiveResult(openChooser(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(text)));
        // The canvas keeps the very same bitmap it had before the pick.
        assertSame(before, field(canvas, "canvasBitmap"));
        // Save keeps the last good name
        save();
        assertTrue(new File(Utils.getAppDir(), "default_image.jpg").length() > 0);
    }

    @Test
    public void aCanceledCameraRequestDeletesItsFile() throws Exception {
        Intent chooser = openChooser();
        // The camera intent is the first extra choice in the chooser; the file named by its output
        // Uri is created so that the cancel has something to delete.
        Intent camera = (Intent) chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
        Uri output = camera.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        File photo = new File(new File(activity.getCacheDir(), "EasyImage sample"), output.getLastPathSegment());
        assertTrue(photo.createNewFile());

        // Cancelling the camera removes that file.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_CANCELED, null);
        assertFalse(photo.exists());
    }

    private void touchTwoFingers(int action, float x0, float x1) {
        // Both fingers share y 120, so the span between them is x1 - x0.
        MotionEvent event = TestSupport.twoFingers(action, x0, 120, x1, 120);
        canvas.dispatchTouchEvent(event);
        // The event goes back to the pool once the view has handled it.
        event.recycle();
    }

    @Test
    public void aFingerMovesTheStickerAndAPinchScalesItUpToTwice() {
        tapSticker(0);
        // A move to (200,150) sets touchX to 200 minus half the mask's width and touchY to 150
        // minus the same amount.
        int half = canvas.mask.getWidth() / 2;
        touch(canvas, MotionEvent.ACTION_DOWN, 100, 100);
        touch(canvas, MotionEvent.ACTION_MOVE, 200, 150);
        assertEquals(200 - half, canvas.touchX);
        assertEquals(150 - half, canvas.touchY);
        // the sticker is drawn where the finger put it
        assertTrue(shadowOf(canvas.getCurrentCache()).getDescription().contains(" at (" + canvas.touchX + "," + canvas.touchY + ")"));
        // panning moves the canvas view with the finger
        float x = canvas.getX();
        long now = SystemClock.uptimeMillis();
        // onTouchPan is called directly, and a 30 pixel move in x shifts the view's X by 30.
        canvas.onTouchPan(canvas, MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        canvas.onTouchPan(canvas, MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 130, 110, 0));
        assertEquals(x + 30, canvas.getX(), 0f);

        // Spans grow from 200 to 320 to 400, so the scale rises above 1; a jump to 920 would scale
        // far more, yet scaleFactor stops at exactly 2.
        touchTwoFingers(TestSupport.SECOND_FINGER_DOWN, 60, 260);
        touchTwoFingers(MotionEvent.ACTION_MOVE, 0, 320);
        touchTwoFingers(MotionEvent.ACTION_MOVE, -40, 360);
        assertTrue((float) field(canvas, "scaleFactor") > 1f);
        touchTwoFingers(MotionEvent.ACTION_MOVE, -300, 620);
        assertEquals(2f, (float) field(canvas, "scaleFactor"), 0f);
    }
}
