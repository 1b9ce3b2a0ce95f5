/*
 * Checks three rules with Robolectric: BlurrProcesser's blur, Utils.modifyOrientation turning a
 * bitmap by a photo file's EXIF tag, and the rotation that RotateGestureDetector reports for two
 * moving fingers. The blur checks build small bitmaps in code and read single pixels back, so they
 * depend on exact pixel positions relative to the radius.
 */
package draradex.unicorn.com.blurr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import draradex.unicorn.com.blurr.Utils.Utils;
import draradex.unicorn.com.blurr.blurrprocessor.BlurrProcesser;
import draradex.unicorn.com.blurr.multitouch.RotateGestureDetector;

/**
 * The rules the screens rest on: the blur, the photo's orientation and the rotate gesture.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    /**
     * Black left half, white right half.
     */
    private static Bitmap edge() {
        // 40 by 10 with the colour change between columns 19 and 20, so column 18 is two pixels
        // inside the black half and column 16 four.
        Bitmap bitmap = Bitmap.createBitmap(40, 10, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 40; x++) {
            for (int y = 0; y < 10; y++) {
                bitmap.setPixel(x, y, x < 20 ? Color.BLACK : Color.WHITE);
            }
        }
        return bitmap;
    }

    /**
     * Height comes before width, in the order generateBlurredBitmap takes them here; the result is
     * read only after generation has run.
     */
    private static Bitmap blur(Bitmap bitmap, int radius, int height, int width) {
        BlurrProcesser processor = new BlurrProcesser(bitmap, RuntimeEnvironment.getApplication());
        processor.generateBlurredBitmap(radius, height, width);
        return processor.getmBlurredBitmap();
    }

    @Test
    public void blurSoftensAnEdgeMoreWithABiggerRadius() {
        // Black and white are grey, so the red channel alone measures how much white reached the
        // pixel: radius 2 just reaches the edge from column 18, and radius 6 pulls in more white.
        int small = Color.red(blur(edge(), 2, 10, 40).getPixel(18, 5));
        int big = Color.red(blur(edge(), 6, 10, 40).getPixel(18, 5));
        assertTrue(small > 0);
        assertTrue(big > small);
        // one pixel beyond the small radius stays black
        assertEquals(0, Color.red(blur(edge(), 2, 10, 40).getPixel(16, 5)));
    }

    @Test
    public void blurKeepsAOneColourImageAndGivesTheAskedSize() {
        // Any average of one colour is that colour, so the corners must match the fill exactly
        // even with a radius near the image's size; asking for height 20 and width 12 must give a
        // 12 by 20 result.
        Bitmap plain = Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888);
        plain.eraseColor(0xFF3366CC);
        Bitmap blurred = blur(plain, 25, 20, 12);
        assertEquals(12, blurred.getWidth());
        assertEquals(20, blurred.getHeight());
        assertEquals(0xFF3366CC, blurred.getPixel(0, 0));
        assertEquals(0xFF3366CC, blurred.getPixel(11, 19));
    }

    @Test
    public void modifyOrientationTurnsAsTheExifSaysAndKeepsNull() throws Exception {
        File photo = TestSupport.rotatedPhoto(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");

        // Only the EXIF tag in the file drives the turn, so a blank 40 by 20 bitmap comes back 20
        // by 40.
        Bitmap turned = Utils.modifyOrientation(Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888), photo.getPath());
        assertEquals(20, turned.getWidth());
        assertEquals(40, turned.getHeight());
        assertNull(Utils.modifyOrientation(null, photo.getPath()));
    }

    /**
     * The first finger stays at (100,100) and the second sits 50 pixels away at the given angle,
     * so the line between them points at that angle.
     */
    private static MotionEvent twoFingers(int action, double degrees) {
        return TestSupport.twoFingers(action, 100, 100,
                (float) (100 + 50 * Math.cos(Math.toRadians(degrees))), (float) (100 + 50 * Math.sin(Math.toRadians(degrees))));
    }

    @Test
    public void aQuarterTurnOfTwoFingersReportsNinetyDegrees() {
        // A one-element array lets the anonymous listener add to a total that the test reads
        // afterwards.
        final float[] total = new float[1];
        RotateGestureDetector detector = new RotateGestureDetector(RuntimeEnvironment.getApplication(),
                new RotateGestureDetector.SimpleOnRotateGestureListener() {
                    @Override
                    public boolean onRotate(RotateGestureDetector detector) {
                        total[0] += detector.getRotationDegreesDelta();
                        return true;
                    }
                });
        // from 150 to 240 degrees crosses the +-180 seam of the angle
        detector.onTouchEvent(twoFingers(TestSupport.SECOND_FINGER_DOWN, 150));
        // Moves to 180, 210 and 240 after the start at 150; each step must count as +30 across the
        // seam, for 90 in all.
        for (int degrees = 180; degrees <= 240; degrees += 30) {
            detector.onTouchEvent(twoFingers(MotionEvent.ACTION_MOVE, degrees));
        }
        // The tolerance absorbs the float rounding of cos and sin.
        assertEquals(90f, total[0], 0.01f);
    }
}
