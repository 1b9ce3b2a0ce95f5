/*
 * Reports each ACTION_MOVE to its listener. It keeps only the latest event, which the listener
 * reads through getCurrentEvent(); other actions are stored but not reported.
 */
package draradex.unicorn.com.blurr.multitouch;

import android.content.Context;
import android.view.MotionEvent;

/**
 * Reports every finger move to its listener; the listener reads the event through
 * getCurrentEvent().
 */
public class MoveGestureDetector {

    private final SimpleOnMoveGestureListener mListener;
    private MotionEvent mCurrentEvent;

    public MoveGestureDetector(Context context, SimpleOnMoveGestureListener listener) {
        mListener = listener;
    }

    public boolean onTouchEvent(MotionEvent event) {
        mCurrentEvent = event;
        // Other actions return false without calling the listener; for a move, the listener's
        // answer is returned.
        return event.getActionMasked() == MotionEvent.ACTION_MOVE && mListener.onMove(this);
    }

    public MotionEvent getCurrentEvent() {
        return mCurrentEvent;
    }

    public static class SimpleOnMoveGestureListener {
        public boolean onMove(MoveGestureDetector detector) {
            return false;
        }
    }
}
