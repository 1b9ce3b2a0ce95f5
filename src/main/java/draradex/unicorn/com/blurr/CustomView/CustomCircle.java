/*
 * Draws the brush-size preview: onDraw fills the whole view white, then strokes a reddish circle
 * at the view's centre. The circle's radius is the step mRadius times the R.dimen.radius
 * dimension. Both constructors load the radius and stroke dimensions once, and updateBrushSize
 * changes the step and asks for a redraw.
 */
package draradex.unicorn.com.blurr.CustomView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import draradex.unicorn.com.blurr.R;

public class CustomCircle extends View {

    Paint paint = null;
    /**
     * Brush step used until updateBrushSize is called; the drawn radius is this times dimen.
     */
    int mRadius = 5;
    float dimen;
    float strokeWidth;

    public CustomCircle(Context context) {
        super(context);
        paint = new Paint();
        dimen = getResources().getDimension(R.dimen.radius);
        strokeWidth = getResources().getDimension(R.dimen.stroke_width);
    }

    public CustomCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        dimen = getResources().getDimension(R.dimen.radius);
        strokeWidth = getResources().getDimension(R.dimen.stroke_width);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int x = getWidth();
        int y = getHeight();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        canvas.drawPaint(paint);
        // Use Color.parseColor to define HTML colors
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(Color.parseColor("#CD5C5C"));
        // Centre uses integer halves, so a 301-pixel-wide view centres at 150; with the default
        // step 5 the radius is 5 × dimen.
        canvas.drawCircle(x / 2, y / 2, mRadius * dimen, paint);
    }

    public void updateBrushSize(int radius){
        // Only inputs below 9 are taken, stored one higher: 3 gives step 4 and 8 gives the largest
        // step, 9. Inputs of 9 or more are ignored and the circle keeps its previous size.
        if(radius < 9){
            mRadius = radius + 1;
            invalidate();
        }

    }

}
