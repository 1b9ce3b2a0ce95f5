/*
 * Robolectric tests that drive BlurrActivity through clicks, touches, seek bar drags and dialog
 * answers. They then check the canvas's private state, which TestSupport reads by field name.
 * idle() runs queued main-thread work before each check.
 */
package draradex.unicorn.com.blurr;

import static draradex.unicorn.com.blurr.TestSupport.answerDialog;
import static draradex.unicorn.com.blurr.TestSupport.dialogMessage;
import static draradex.unicorn.com.blurr.TestSupport.drag;
import static draradex.unicorn.com.blurr.TestSupport.field;
import static draradex.unicorn.com.blurr.TestSupport.idle;
import static draradex.unicorn.com.blurr.TestSupport.stroke;
import static draradex.unicorn.com.blurr.TestSupport.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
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

import java.io.File;
import java.time.Duration;
import java.util.List;

import draradex.unicorn.com.blurr.Utils.Utils;
import draradex.unicorn.com.blurr.blurrprocessor.BlurrProcesser;
import draradex.unicorn.com.blurr.model.DrawingObject;

@RunWith(RobolectricTestRunner.class)
public class BlurrActivityTest {
    private BlurrActivity activity;
    private DrawingView canvas;

    /**
     * Stored preferences and file provider paths are reset before the activity is built, so
     * onCreate sees that reset state.
     */
    @Before
    public void setUp() throws Exception {
        TestSupport.forgetPreferences();
        TestSupport.forgetFileProviderPaths();
        activity = Robolectric.buildActivity(BlurrActivity.class).setup().get();
        // An activity must have been started while the activity was built; reading it here takes
        // it off the queue, so later checks see only what a test starts.
        assertNotNull(shadowOf(activity).getNextStartedActivity());
        canvas = activity.findViewById(R.id.drawing_view);
    }

    /**
     * Fields are looked up by name, so renaming mBlurrProcessor, mAntiDrawingPath or mDrawingPath
     * breaks these helpers.
     */
    private BlurrProcesser processor() {
        return field(activity.mCanvasFragment, "mBlurrProcessor");
    }

    private List<DrawingObject> clearStrokes() {
        return field(canvas, "mAntiDrawingPath");
    }

    private List<DrawingObject> blurStrokes() {
        return field(canvas, "mDrawingPath");
    }

    /**
     * Clicks can post work, so idle() runs it before anything is checked.
     */
    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    @Test
    public void startsBlurredInClearMode() {
        // At the start, the canvas shows the same bitmap instance as the processor's blurred copy,
        // and clear mode is selected.
        Bitmap shown = field(canvas, "canvasBitmap");
        assertSame(processor().getmBlurredBitmap(), shown);
        // the yellow circle's right edge is sharp in the photo and mixed with the blue ground when blurred
        assertNotEquals(processor().getmOrginalBitmap().getPixel(244, 120), shown.getPixel(244, 120));
        assertTrue(activity.findViewById(R.id.clear).isSelected());
        assertFalse(activity.findViewById(R.id.blurr).isSelected());
    }

    @Test
    public void strokesClearOrPaintBlurWithAZoomPreview() throws Exception {
        View preview = activity.findViewById(R.id.preview_layout);
        ImageView zoom = activity.findViewById(R.id.preivew);
        // While the finger moves, the preview is visible; it hides again on ACTION_UP.
        touch(canvas, MotionEvent.ACTION_DOWN, 50, 50);
        touch(canvas, MotionEvent.ACTION_MOVE, 150, 100);
        assertEquals(View.VISIBLE, preview.getVisibility());
        // The zoom image appears later, so this loop waits up to 200 times 10 ms, about two
        // seconds, running queued work each time.
        for (int i = 0; i < 200 && zoom.getDrawable() == null; i++) {
            Thread.sleep(10);
            idle();
        }
        // The zoom drawable is as wide as the preivew_width dimension.
        assertEquals(((int) activity.getResources().getDimension(R.dimen.preivew_width)),
                zoom.getDrawable().getIntrinsicWidth());
        touch(canvas, MotionEvent.ACTION_UP, 150, 100);
        assertEquals(View.GONE, preview.getVisibility());
        // In the default clear mode a stroke goes into the clear list only.
        assertEquals(1, clearStrokes().size());
        assertEquals(0, blurStrokes().size());

        // After switching to blur, the clear list is expected to be empty and the new stroke is a
        // blur stroke.
        click(R.id.blurr);
        stroke(canvas, 50, 50, 100, 100);
        assertEquals(1, blurStrokes().size());
        assertEquals(0, clearStrokes().size());
    }

    @Test
    public void undoRemovesTheNewestStroke() {
        stroke(canvas, 10, 10, 20, 20);
        DrawingObject first = clearStrokes().get(0);
        stroke(canvas, 100, 100, 120, 120);
        // Undo takes off the newest stroke and keeps the first stroke as the same object.
        click(R.id.revert_back);
        assertEquals(1, clearStrokes().size());
        assertSame(first, clearStrokes().get(0));
    }

    @Test
    public void panMovesTheImageAndFitPutsItBack() {
        View frame = activity.findViewById(R.id.frame_parent);
        float x = canvas.getX();
        float y = canvas.getY();
        click(R.id.pan);
        // In pan mode, a drag of 50 right and 30 down on the frame moves the canvas by the same
        // amount and draws no stroke. The 100 ms of looper time lets the move take effect.
        touch(frame, MotionEvent.ACTION_DOWN, 100, 100);
        touch(frame, MotionEvent.ACTION_MOVE, 150, 130);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(x + 50, canvas.getX(), 0.5f);
        assertEquals(y + 30, canvas.getY(), 0.5f);
        assertEquals(0, clearStrokes().size());

        // Fit returns the canvas to its starting spot within half a pixel.
        click(R.id.fit_screen);
        assertEquals(x, canvas.getX(), 0.5f);
        assertEquals(y, canvas.getY(), 0.5f);
    }

    @Test
    public void brushSizeShowsTheCircleThenSetsNewStrokes() {
        View circle = activity.findViewById(R.id.reference_circle);
        SeekBar size = activity.findViewById(R.id.seek_bar_brush_size);
        // Dragging the size bar to 6 gives a circle radius of 7, so the radius is progress plus
        // one. Stopping the drag hides the circle, and the next stroke uses radius 7.
        drag(size, 6, false);
        assertEquals(View.VISIBLE, circle.getVisibility());
        assertEquals(7, (int) field(circle, "mRadius"));
        shadowOf(size).getOnSeekBarChangeListener().onStopTrackingTouch(size);
        assertEquals(View.GONE, circle.getVisibility());

        stroke(canvas, 10, 10, 20, 20);
        assertEquals(7, clearStrokes().get(0).mRadius);
    }

    @Test
    public void brushOffsetLiftsStrokesAboveTheFinger() {
        View panel = activity.findViewById(R.id.brush_offset_layout);
        View demo = activity.findViewById(R.id.circle);
        // Dragging the offset bar to 10 lifts the demo circle by 20 pixels, which is 2 per step.
        // After set_offset, a touch at y 100 is recorded at 80.
        click(R.id.brush_offset);
        assertEquals(View.VISIBLE, panel.getVisibility());
        float demoY = demo.getY();
        drag((SeekBar) activity.findViewById(R.id.brush_offset_seek), 10, true);
        assertEquals(demoY - 20, demo.getY(), 0f);

        click(R.id.set_offset);
        assertEquals(View.GONE, panel.getVisibility());
        touch(canvas, MotionEvent.ACTION_DOWN, 100, 100);
        assertEquals(80, canvas.touchY);
    }

    @Test
    public void strengthIsAskedThenAppliedOrPutBack() {
        SeekBar bar = activity.findViewById(R.id.blurr_opacity);
        TextView value = activity.findViewById(R.id.blurr_text);
        Bitmap before = field(canvas, "canvasBitmap");

        // Dragging the strength bar to 10 shows "10" and the warning box. Yes rebuilds the blurred
        // bitmap, and the new one differs at (244, 120).
        drag(bar, 10, true);
        assertEquals(View.VISIBLE, value.getVisibility());
        assertEquals("10", value.getText().toString());
        assertEquals(activity.getString(R.string.warning_message), dialogMessage());
        answerDialog(true);
        Bitmap applied = field(canvas, "canvasBitmap");
        assertSame(processor().getmBlurredBitmap(), applied);
        assertNotEquals(before.getPixel(244, 120), applied.getPixel(244, 120));

        // Answering no after dragging to 3 puts the bar back to 10 and leaves the shown bitmap as
        // it was.
        drag(bar, 3, true);
        answerDialog(false);
        assertEquals(10, bar.getProgress());
        assertSame(applied, field(canvas, "canvasBitmap"));
    }

    @Test
    public void resetReturnsToTheAllBlurredImage() {
        // Reset empties the stroke list and shows the processor's blurred bitmap again.
        stroke(canvas, 10, 10, 20, 20);
        click(R.id.reset);
        assertEquals(0, clearStrokes().size());
        assertSame(processor().getmBlurredBitmap(), field(canvas, "canvasBitmap"));
    }

    @Test
    public void saveWritesTheCanvasAndShowsThePanel() {
        // No picture has been picked yet, so the save confirmed here writes default_image.jpg in
        // the app folder and opens the panel showing the image.
        click(R.id.save);
        assertEquals(activity.getString(R.string.confirm_message), dialogMessage());
        answerDialog(true);
        assertTrue(new File(Utils.getAppDir(), "default_image.jpg").length() > 0);
        View panel = activity.findViewById(R.id.save_layout);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertNotNull(((ImageView) panel.findViewById(R.id.saved_image)).getDrawable());
    }

    @Test
    public void aPickedPictureReplacesTheImage() throws Exception {
        // The 40x20 photo carries a rotating EXIF orientation, so onPhotoReceived is expected to
        // turn it upright.
        File photo = TestSupport.rotatedPhoto(activity.getCacheDir(), "photo.jpg");

        click(R.id.gallery_import);
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        // A result with a data Uri counts as a gallery pick, so EasyImage copies it into the cache
        // before handing it over.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        idle();
        Bitmap shown = field(canvas, "canvasBitmap");
        assertSame(processor().getmBlurredBitmap(), shown);
        // the 40x20 photo is turned upright by its EXIF orientation, so it is fitted by its height
        assertTrue(shown.getHeight() > shown.getWidth());
        // The saved name now comes from the picked file with the prefix added.
        assertTrue(activity.mFilePath.startsWith("DSLR_"));
    }
}
