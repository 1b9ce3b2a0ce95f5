/*
 * Builds a square zoom preview around a touch point off the UI thread. The constructor takes a
 * DrawingView's base bitmap, stroke lists and paints. doInBackground paints blur strokes, clear
 * strokes and the brush circle onto mBitmap, then crops a preivew_width square centred on the
 * touch and kept inside the bitmap. onPostExecute passes the crop, or null on failure, to
 * updateZoomView.
 */
package draradex.unicorn.com.blurr;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import draradex.unicorn.com.blurr.model.DrawingObject;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.Iterator;

public class ImageCreatorAsyncTask extends AsyncTask<View, Void, Bitmap> {
    private static final String TAG = "ImageCreatorAsyncTask";
    /**
     * Static, so every instance and DrawingView's check before execute see one flag; it is set
     * true when drawing starts and false once a crop exists.
     */
    private static boolean isCreatingImage=false;

    DrawingView.IOnImageAvailable mCallback;
    private Context mContext;
    Bitmap mBitmap;
    int mTouchX;
    int mTouchY;
    Paint mCanvasPaint;
    private float defaultStrokeWidth;
    Bitmap mCanvasBitmap;
    ArrayList<DrawingObject> mAntiObjects;
    Paint mAntiPaint;
    ArrayList<DrawingObject> mDrawingObjects;
    Paint mPaint;
    Paint mCirclePaint;
    int mRadius;
    /**
     * Runs on the calling thread. Lists and paints are held by reference, so the preview uses the
     * view's current strokes and sets widths on the view's own paints. If any step throws a
     * RuntimeException, mBitmap becomes null and the result is null.
     */
    public ImageCreatorAsyncTask(Bitmap bitmap, DrawingView.IOnImageAvailable callback, Context context, int touchx, int touchY, Paint canvasPaint, Paint antiPain, Paint drawPaint, ArrayList<DrawingObject> antiObject, ArrayList<DrawingObject> drawingObjects, int circleRadius, Paint cirlclePaint) {

        this.mCallback = callback;
        this.mContext=context;
        mTouchX=touchx;
        try {
            this.mBitmap = Bitmap.createBitmap(bitmap);
            mCanvasPaint=canvasPaint;
            mAntiObjects=antiObject;
            mAntiPaint=antiPain;
            mDrawingObjects=drawingObjects;
            mPaint=drawPaint;
            mTouchY=touchY;
            mRadius=circleRadius;
            mCirclePaint=cirlclePaint;
            // Read from the same dimension as DrawingView, so preview stroke widths match the
            // view.
            defaultStrokeWidth = mContext.getResources().getDimension(R.dimen.brush_store_width);
        } catch (RuntimeException e) {
            mBitmap=null;
            Log.e(TAG, "ImageCreatorAsyncTask: ");
        }
    }

    public boolean isCreatingImage()
    {
        return isCreatingImage;
    }

    @Override
    protected Bitmap doInBackground(View... views) {
        Bitmap resizedBitmap = null;
        try {
            if (mBitmap != null) {
                isCreatingImage=true;
                Canvas drawCanvas=new Canvas(mBitmap);
                drawDrawingPath(drawCanvas,mPaint);
                drawAntiDrawingPath(drawCanvas,mAntiPaint);
                // The circle uses the touch point before clamping, so near an edge it is
                // off-centre in the crop.
                drawCanvas.drawCircle(mTouchX,mTouchY,(mRadius*defaultStrokeWidth)/2,mCirclePaint);
                Bitmap bitmap =mBitmap;
                if (bitmap == null) {
                    resizedBitmap = null;
                } else {
                    int maxDimension = (int) mContext.getResources().getDimension(R.dimen.preivew_width);
                    int newWidth = maxDimension;
                    int newHeight = maxDimension;

                    // Clamps the centre so the square stays inside. With a 1080 px wide bitmap, a
                    // 300 px preview and a touch at x=1000, 1000+150 exceeds 1080, so the centre
                    // becomes 930 and the crop spans 780 to 1080; a touch at x=50 becomes 150.
                    if ((mTouchX+ newWidth / 2)> bitmap.getWidth()) {
                        mTouchX= bitmap.getWidth()-newWidth/2 ;
                    }
                    if (mTouchX< newWidth / 2)
                    {
                        mTouchX=newWidth/2;
                    }
                    if (mTouchY< newHeight / 2) {
                        mTouchY=newHeight/2;
                    }



                    if ((mTouchY+ newHeight / 2)> bitmap.getHeight()) {
                       mTouchY= bitmap.getHeight()-newHeight/2 ;
                    }

                    int x = (mTouchX- newWidth / 2);
                    int y = (mTouchY- newHeight / 2);
                    // These checks cover odd preview sizes, where newWidth/2 rounds down: with 301
                    // the crop would start at 780 and end at 1081, so x becomes 779. A bitmap
                    // smaller than the preview gives a negative origin, createBitmap throws, and
                    // the result is null.
                    if (x + newWidth > bitmap.getWidth()) {
                        x = bitmap.getWidth() - newWidth;
                    }
                    if (y + newHeight > bitmap.getHeight()) {
                        y = bitmap.getHeight() - newHeight;
                    }

                    resizedBitmap = Bitmap.createBitmap(bitmap, x, y, newWidth, newHeight);
                    isCreatingImage=false;
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "doInBackground: ");
        }
        return resizedBitmap;
    }

    /**
     * Runs on the worker thread against the live list; a ConcurrentModificationException from a
     * concurrent touch ends the loop, and the preview shows only the strokes drawn so far.
     */
    private void drawDrawingPath(Canvas drawCanvas, Paint paint) {
        Iterator<DrawingObject> iterator = mDrawingObjects.iterator();
        while (iterator.hasNext())
        {
            try {
                DrawingObject drawingObject=iterator.next();
                paint.setStrokeWidth(drawingObject.mRadius*defaultStrokeWidth);
                drawCanvas.drawPath(drawingObject.mPath,paint);
            }catch (ConcurrentModificationException e){
                break;
            }
        }
    }
    /**
     * Same loop over the clear-blur strokes.
     */
    private void drawAntiDrawingPath(Canvas drawCanvas, Paint drawAntiPaint) {
        Iterator<DrawingObject> iterator = mAntiObjects.iterator();
        while (iterator.hasNext())
        {
            try {
                DrawingObject drawingObject=iterator.next();
                drawAntiPaint.setStrokeWidth(drawingObject.mRadius*defaultStrokeWidth);
                drawCanvas.drawPath(drawingObject.mPath,drawAntiPaint);
            }catch (ConcurrentModificationException e){
                break;
            }
        }
    }



    @Override
    protected void onPostExecute(final Bitmap bitmap) {
       mCallback.updateZoomView(bitmap);
    }


}
