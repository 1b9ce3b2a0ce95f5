package draradex.unicorn.com.blurr.model;

import android.graphics.Path;

/**
 * Pairs one path with the brush radius fixed when the object is created.
 */
public class DrawingObject {
    /**
     * The current radius of the brush
     */
    public int mRadius;
    /**
     * The path to draw
     */
    public Path mPath;

    public DrawingObject(int radius) {
        mRadius = radius;
        mPath =  new Path();
    }
}
