package draradex.unicorn.com.blurr.multitouch;

import android.content.Context;
import android.view.MotionEvent;

/**
 * With two fingers down, reports each change of the angle of the line between them.
 */
public class RotateGestureDetector {

    private final SimpleOnRotateGestureListener mListener;
    /**
     * The angle at the last report, or NaN while fewer than two fingers are down.
     */
    private float mPreviousAngle = Float.NaN;
    private float mRotationDegreesDelta;

    public RotateGestureDetector(Context context, SimpleOnRotateGestureListener listener) {
        mListener = listener;
    }

    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (event.getPointerCount() < 2 || action == MotionEvent.ACTION_POINTER_UP
                || action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mPreviousAngle = Float.NaN;
            return false;
        }
        float angle = (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
        float previous = mPreviousAngle;
        mPreviousAngle = angle;
        if (Float.isNaN(previous) || angle == previous) {
            return false;
        }
        // The change is taken the short way round, so crossing +-180 degrees is a small step.
        mRotationDegreesDelta = (angle - previous + 540) % 360 - 180;
        return mListener.onRotate(this);
    }

    public float getRotationDegreesDelta() {
        return mRotationDegreesDelta;
    }

    public static class SimpleOnRotateGestureListener {
        public boolean onRotate(RotateGestureDetector detector) {
            return false;
        }
    }
}
