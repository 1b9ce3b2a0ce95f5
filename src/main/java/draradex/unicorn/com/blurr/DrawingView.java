/*
 * Displays a base bitmap and paints two lists of touch strokes over it, each through its own
 * stroke paint, plus a brush-outline circle while a finger is down. A touch starts a DrawingObject
 * on down and extends its path on move and up. At most every 100 ms it also hands the current
 * bitmap, paints and lists to ImageCreatorAsyncTask, which builds a cropped preview for the
 * IOnImageAvailable listener. Mode changes through IBlurrController capture the view's drawing
 * cache as the new base bitmap and empty both lists, so earlier strokes become part of the pixels.
 * setupDrawing runs from the constructor, and firstsetupdrawing and setAntiDrawing later replace
 * the lists and paints with bitmap-shaded versions.
 */
package draradex.unicorn.com.blurr;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import draradex.unicorn.com.blurr.model.DrawingObject;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.ListIterator;

/**
 * Paints a base bitmap plus two stroke lists over it. mBlurrType picks which list a new touch
 * stroke joins: IBLURR selects mDrawingPath, ICLEARBLURR selects mAntiDrawingPath, and IPAN
 * selects neither.
 */
public class DrawingView extends View implements IBlurrController {

    /**
     * The values that mBlurrType is set to and compared with.
     */
    public interface  IActions {
        int IBLURR=0;
        int ICLEARBLURR=1;
        int IPAN=2;
    }

    /**
     * Callbacks from the touch handler: onStartTouch on down, onTouch with the event and current
     * offset on down and move, onEndTouch on up, and updateZoomView with each preview from
     * ImageCreatorAsyncTask, which is null when building it failed.
     */
    public interface IOnImageAvailable{
        void onStartTouch();
        void onTouch(MotionEvent event , int offSet);
        void onEndTouch();
        void updateZoomView(Bitmap bitmap);
    }


    private static final String TAG ="DrawingView" ;

    private Paint drawPaint, canvasPaint;
    private Paint drawAntiPaint;
    private int paintColor = 0xFFC0C0C0;
    private int paintAlpha = 255;
    /**
     * mBurrBitmap is the shader source given to firstsetupdrawing, kept so resetOldBitmap and
     * recycleBitmap can recycle it.
     */
    private Bitmap canvasBitmap , mBurrBitmap;
    public int width;
    public int height;
    private BlurMaskFilter blurMaskFilter;


    /**
     * Starts at ICLEARBLURR, so strokes go to mAntiDrawingPath until a mode method changes it.
     */
    private int mBlurrType = IActions.ICLEARBLURR;
    /**
     * Cleared on the first touch; until then fitIntoScreen does nothing.
     */
    boolean mFirstTimeDrawing=true;
    /**
     * These same list objects are passed to ImageCreatorAsyncTask, which iterates them on a worker
     * thread while touches add to them; every drawing loop stops at a
     * ConcurrentModificationException.
     */
    private volatile ArrayList<DrawingObject> mDrawingPath;
    private volatile ArrayList<DrawingObject> mAntiDrawingPath;

    /**
     * Replaces mDrawingPath with an empty list and rebuilds drawPaint so blur strokes show the
     * given bitmap through a CLAMP BitmapShader, softened by a NORMAL blur mask of radius 5. No
     * stroke width is set here because drawDrawingPath sets it per stroke.
     */
    public void firstsetupdrawing(Bitmap bitmap) {
        mDrawingPath = new ArrayList<>();
        drawPaint = new Paint();
        drawPaint.setAntiAlias(true);
        drawPaint.setStyle(Paint.Style.STROKE);
        drawPaint.setStrokeJoin(Paint.Join.ROUND);
        drawPaint.setStrokeCap(Paint.Cap.ROUND);
        canvasPaint = new Paint();
        blurMaskFilter = new BlurMaskFilter(5, BlurMaskFilter.Blur.NORMAL);
        drawPaint.setMaskFilter(blurMaskFilter);
        drawPaint.setColor(paintColor);
        mBurrBitmap = bitmap;
        BitmapShader patternBMPshader = new BitmapShader(bitmap,
                Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // With a shader set, the paint color contributes only its alpha, so white keeps the bitmap
        // fully opaque.
        drawPaint.setColor(Color.WHITE);
        drawPaint.setShader(patternBMPshader);
    }

    /**
     * Same setup as firstsetupdrawing for the clear-blur list and paint, but with no blur mask
     * filter.
     */
    public void setAntiDrawing(Bitmap bitmap){
            mAntiDrawingPath = new ArrayList<>();
            drawAntiPaint = new Paint();
            drawAntiPaint.setAntiAlias(true);
            drawAntiPaint.setStyle(Paint.Style.STROKE);
            drawAntiPaint.setStrokeJoin(Paint.Join.ROUND);
            drawAntiPaint.setStrokeCap(Paint.Cap.ROUND);
            drawAntiPaint.setColor(paintColor);
            BitmapShader patternBMPshader = new BitmapShader(bitmap,
                    Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            drawAntiPaint.setColor(Color.WHITE);
            drawAntiPaint.setShader(patternBMPshader);
    }




    /**
     * While true, drawCircle does not add a new stroke to the matching list.
     */
    private volatile boolean mReading=false;
    private volatile boolean mReadingAntiObject=false;
     boolean onTouch = false;
    /**
     * drawLine extends this object, so an ACTION_DOWN must have created it first.
     */
    private volatile DrawingObject mCurretDrawingObject;
     float x = 0, y = 0;
    /**
     * paint is the stroke-only red outline used for the brush circle, with width from
     * R.dimen.brush_width. drawPaint and drawAntiPaint start as plain grey strokes with no shader,
     * and drawPaint has an OUTER blur that draws only the glow outside the stroke. The 150 px
     * widths are overwritten per stroke by the drawing loops. Both lists are created here, so the
     * drawing and reset loops never meet a null list.
     */
    public void setupDrawing() {
        dimen=getResources().getDimension(R.dimen.radius);
        strokeWidth=getResources().getDimension(R.dimen.brush_width);
       paint=new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(Color.parseColor("#CD5C5C"));
        paint.setColor(Color.parseColor("#CD5C5C"));
        mDrawingPath = new ArrayList<>();
        drawPaint = new Paint();
        drawPaint.setColor(paintColor);
        drawPaint.setAntiAlias(true);
        drawPaint.setStrokeWidth(150);
        drawPaint.setStyle(Paint.Style.STROKE);
        drawPaint.setStrokeJoin(Paint.Join.ROUND);
        drawPaint.setStrokeCap(Paint.Cap.ROUND);
        canvasPaint = new Paint();
        mAntiDrawingPath = new ArrayList<>();
        drawAntiPaint = new Paint();
        drawAntiPaint.setColor(paintColor);
        drawAntiPaint.setAntiAlias(true);
        drawAntiPaint.setStrokeWidth(150);
        drawAntiPaint.setStyle(Paint.Style.STROKE);
        drawAntiPaint.setStrokeJoin(Paint.Join.ROUND);
        drawAntiPaint.setStrokeCap(Paint.Cap.ROUND);
        blurMaskFilter = new BlurMaskFilter(5, BlurMaskFilter.Blur.OUTER);
        drawPaint.setMaskFilter(blurMaskFilter);
    }

    /**
     * mRadius starts at 4, and defaultStrokeWidth is the unit that every stroke width and the
     * circle radius are multiplied from.
     */
    public DrawingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        isBlurr = false;
        mRadius=4;
        setDrawingCacheEnabled(true);
        setupDrawing();
        defaultStrokeWidth = getResources().getDimension(R.dimen.brush_store_width);
        isRestore=false;
    }
     float strokeWidth;
    private float defaultStrokeWidth;

    /**
     * onDraw paints nothing until a base bitmap is set; this also re-arms the preview throttle.
     */
    public void setCanvasBitmap(Bitmap bitmap) {
        canvasBitmap = bitmap;
        sEnableScreenshot=true;
    }
    boolean isRestore;
    /**
     * mInitialX and mInitialY hold the view position recorded in onMeasure and on the first touch;
     * fitIntoScreen moves the view back there.
     */
    float mInitialX;
    float mInitialY;
    float dimen;

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        try {
            if (canvasBitmap != null && canvas!=null) {
                canvas.drawBitmap(canvasBitmap, 0, 0, canvasPaint);
                drawDrawingPath(canvas, drawPaint);
                drawAntiDrawingPath(canvas, drawAntiPaint);
                if (mDrawCircle)
                {
                    // The radius is half the stroke width; for example mRadius 4 and a 10 px
                    // brush_store_width give a 40 px stroke and a 20 px circle, so the outline
                    // matches the stroke edge.
                    canvas.drawCircle(mTouchX,mTouchY,(mRadius*defaultStrokeWidth)/2,paint);
                }
                canvas.save();
                canvas.restore();
            }
        }catch (RuntimeException e){
            Log.e(TAG, "onDraw: crash");
        }

    }

    boolean mDrawCircle;

    /**
     * Strokes keep their own radius, so the shared paint's width is set before each path as
     * mRadius * defaultStrokeWidth. A ConcurrentModificationException ends the loop, leaving the
     * rest of the list undrawn for this frame.
     */
    private void drawAntiDrawingPath(Canvas canvas, Paint drawAntiPaint) {
            Iterator<DrawingObject> iterator = mAntiDrawingPath.iterator();
            while (iterator.hasNext())
            {
                try {
                    DrawingObject drawingObject=iterator.next();
                    drawAntiPaint.setStrokeWidth(drawingObject.mRadius*defaultStrokeWidth);
                    canvas.drawPath(drawingObject.mPath,drawAntiPaint);
                }catch (ConcurrentModificationException e){
                    break;
                }
            }
    }

    /**
     * Same per-stroke loop as drawAntiDrawingPath, over mDrawingPath with drawPaint.
     */
    private void drawDrawingPath(Canvas canvas, Paint drawPaint) {
            Iterator<DrawingObject> iterator = mDrawingPath.iterator();
            while (iterator.hasNext())
            {
                try {
                    DrawingObject drawingObject=iterator.next();
                    drawPaint.setStrokeWidth(drawingObject.mRadius*defaultStrokeWidth);
                    canvas.drawPath(drawingObject.mPath,drawPaint);
                }catch (ConcurrentModificationException e){
                    break;
                }
            }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if ((mFirstTimeDrawing)){
            mInitialX = getX();
            mInitialY = getY();
            mFirstTimeDrawing=false;
        }
        return mBlurrType!=IActions.IPAN?onTouchBlurr(this, event):false;
    }


    /**
     * Stroke points are shifted up by offset; for example a touch at y=500 with offset 120 draws
     * at y=380. DOWN creates a DrawingObject with the current mRadius and stores it through
     * drawCircle, and MOVE and UP extend it with lineTo. Only these three actions redraw and
     * return true.
     */
    private boolean onTouchBlurr(View v, MotionEvent event) {

        float touchX = 0, touchY = 0;
        x = 0;
        y = 0;
        touchX = event.getX();
        touchY = event.getY();
        mTouchX=event.getX();
        mTouchY=event.getY() -offset;
        int action = event.getAction();
        // ACTION_MASK strips the pointer index, so secondary-pointer actions fall to default and
        // are not consumed.
        switch (action & MotionEvent.ACTION_MASK){
            case MotionEvent.ACTION_DOWN:
                mCurretDrawingObject=new DrawingObject(mRadius);
                mDrawCircle=true;
                mListener.onStartTouch();
                this.touchX = (int) touchX;
                this.touchY = (int) touchY - offset;
                updateBitmapFromCanvas(this.touchX, this.touchY);
                drawCircle(this.touchX, this.touchY);
                mListener.onTouch(event,offset);
                break;
            case MotionEvent.ACTION_UP:
                mDrawCircle=false;
                mListener.onEndTouch();
                onTouch = false;
                this.touchX = (int) touchX;
                this.touchY = (int) touchY - offset;
                // UP adds a last segment to the lift point but requests no preview.
                drawLine(this.touchX, this.touchY);

                break;
            case MotionEvent.ACTION_MOVE:
                onTouch = true;
                this.touchX = (int) touchX;
                this.touchY = (int) touchY - offset;
                mListener.onTouch(event,offset);
                updateBitmapFromCanvas(this.touchX, this.touchY);
                drawLine(this.touchX, this.touchY);
                break;
            default:
                return false;
        }
        invalidate();
        return true;
    }
    /**
     * Vertical shift in px, set through setOffset; 0 puts strokes directly under the finger.
     */
    int offset = 0;
    /**
     * Every handled touch action calls this listener, so it must be set through
     * setImageAvailableListneer before the first touch.
     */
    IOnImageAvailable mListener;


    private void drawLine(float x, float y) {
        mCurretDrawingObject.mPath.lineTo(x, y);
    }


    /**
     * Starts the path and stores it. add on a fresh listIterator inserts at index 0, so the newest
     * stroke comes first in the list. In IPAN mode neither list receives it.
     */
    private void drawCircle(float x, float y) {
        mCurretDrawingObject.mPath.moveTo(x, y);
        if (mBlurrType==IActions.IBLURR && !mReading)
        {
            ListIterator<DrawingObject> drawingObjectListIterator =mDrawingPath.listIterator();
            drawingObjectListIterator.add(mCurretDrawingObject);
        }else if (mBlurrType==IActions.ICLEARBLURR && !mReadingAntiObject) {
            ListIterator<DrawingObject> drawingObjectIterator = mAntiDrawingPath.listIterator();
            drawingObjectIterator.add(mCurretDrawingObject);
        }
    }


    /**
     * invalidate only schedules a redraw, so calling it first still shows the new paint. A
     * '#'-prefixed string gives drawPaint a solid color and removes its shader, and
     * Color.parseColor throws IllegalArgumentException if the string is malformed. Any other
     * string gives drawPaint a REPEAT-tiled shader of R.drawable.sample_image.
     */
    public void setColor(String newColor) {
        invalidate();
        if (newColor.startsWith("#")) {
            paintColor = Color.parseColor(newColor);
            drawPaint.setColor(paintColor);
            drawPaint.setShader(null);
        } else {
            getResources().getIdentifier(newColor, "drawable",
                    "com.example.drawingfun");
            Bitmap patternBMP = BitmapFactory.decodeResource(getResources(),
                    R.drawable.sample_image);
            BitmapShader patternBMPshader = new BitmapShader(patternBMP,
                    Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            drawPaint.setColor(Color.WHITE);
            drawPaint.setShader(patternBMPshader);
        }

    }

    private boolean isBlurr = false;

    /**
     * Captures the drawing cache as canvasBitmap and then clears both lists, so existing strokes
     * remain only as pixels and can no longer be undone. true selects IBLURR and false selects
     * IPAN.
     */
    public void setBlurr(boolean isBlurr) {
        setDrawingCacheEnabled(true);
        buildDrawingCache();
        canvasBitmap = Bitmap.createBitmap(getDrawingCache());
        setDrawingCacheEnabled(false);
        this.isBlurr = isBlurr;
        if (this.isBlurr)
            mBlurrType= IActions.IBLURR;
        else
            mBlurrType= IActions.IPAN;
        isRestore=true;
        resetAntiDrawingObject();
        resetDrawingObject();
        invalidate();
    }


    /**
     * Same capture as setBlurr, but when getDrawingCache returns null it keeps the old bitmap and
     * both lists.
     */
    private void updateCanvas() {
        setDrawingCacheEnabled(true);
        buildDrawingCache();
        if (getDrawingCache() != null) {
            canvasBitmap = Bitmap.createBitmap(getDrawingCache());
            isRestore=true;
            resetAntiDrawingObject();
            resetDrawingObject();
            invalidate();
        }
        setDrawingCacheEnabled(false);
    }


    @Override
    public void toggleBorder(boolean visibleBorder) {

    }

    @Override
    public void onBrushOffset() {

    }

    @Override
    public void onStartAdjustBlurrOpacity() {

    }

    @Override
    public void onStartAdjustBrushOffeset() {

    }

    @Override
    public void importImageFromGalary() {

    }

    @Override
    public void shareImage() {

    }

    @Override
    public void saveImage() {

    }

    /**
     * Each mode method sets the mode before capturing, so strokes from the previous mode stay in
     * the pixels and the new mode starts with empty lists.
     */
    @Override
    public void startBlurringImage() {
        mBlurrType=IActions.IBLURR;
        updateCanvas();
    }

    @Override
    public void startClearingImage() {
        mBlurrType=IActions.ICLEARBLURR;
        updateCanvas();
    }

    @Override
    public void panImageAccrossCanvas() {
        mBlurrType=IActions.IPAN;
        updateCanvas();
    }


    @Override
    public void resetImage() {

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        mInitialX=getX();
        mInitialY=getY();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void fitIntoScreen() {
        if (!mFirstTimeDrawing) {
            setX(mInitialX);
            setY(mInitialY);
            invalidate();
        }
    }

    /**
     * Removes index 0, the most recent stroke, from the list for the current mode only; IPAN
     * removes nothing, and a null or empty list is skipped.
     */
    @Override
    public void reverLastChange() {
        if (mBlurrType== IActions.ICLEARBLURR) {
            if (mAntiDrawingPath!=null && mAntiDrawingPath.size() > 0)
                mAntiDrawingPath.remove(0);
        }
        else if (mBlurrType== IActions.IBLURR) {
            if (mDrawingPath!=null && mDrawingPath.size() > 0)
                mDrawingPath.remove(0);
        }
        invalidate();
    }

    /**
     * Static, so the 100 ms throttle is shared by every DrawingView instance.
     */
    private static boolean sEnableScreenshot =true;

    // Builds the zoom preview at most once every 100 ms
    private void updateBitmapFromCanvas(int mTouchX, int mTouchY) {
        if (sEnableScreenshot) {
            // The task receives the live stroke lists and paints by reference. Execution is
            // skipped while the static isCreatingImage flag is true.
            ImageCreatorAsyncTask asyncTask = new ImageCreatorAsyncTask(canvasBitmap, mListener, getContext(), mTouchX, mTouchY, canvasPaint, drawAntiPaint, drawPaint, mAntiDrawingPath, mDrawingPath, mRadius, paint);
            if (!asyncTask.isCreatingImage()) {
                asyncTask.execute(this);
            }
            sEnableScreenshot = false;
            // Handler() binds to the calling thread's looper, the UI thread for touch events, so
            // the flag is re-armed on the thread that reads it.
            Handler handler=new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    sEnableScreenshot =true;
                }
            },100);
        }
    }


    @Override
    public void adjustBrushRadius(int radius) {

    }

    @Override
    public void adjustBrushOpacity(int opacity) {

    }

    @Override
    public void showDialogue(int type, int title, int message, int positiveMessage, int negativeMessage) {

    }




    @Override
    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setImageAvailableListneer(IOnImageAvailable listener)
    {
      this.mListener=listener;
    }
    /**
     * Brush size multiplier, passed to each new DrawingObject at ACTION_DOWN.
     */
    int mRadius;
    /**
     * Any value up to 9 is stored plus one, so 3 gives 4, the constructor default; larger values
     * leave mRadius unchanged. The redraw affects only the circle, because existing strokes keep
     * their own radius.
     */
    public void updateBrushSize(int radius) {
        if (radius<=9) {
            mRadius = radius + 1;
            invalidate();
        }
    }




    @Override
    public void setBrushSize(int progress) {

    }

    @Override
    public void setBlurrOpacity(int progress) {

    }

    /**
     * Empties both lists and recycles both bitmaps. canvasBitmap must be replaced before the next
     * frame; otherwise onDraw hits the recycled bitmap and only logs the error.
     */
    @Override
    public void resetOldBitmap() {
        if (mAntiDrawingPath!=null)
            mAntiDrawingPath.clear();
        if (mDrawingPath!=null)
        mDrawingPath.clear();
        if (canvasBitmap!=null)
        canvasBitmap.recycle();
        if (mBurrBitmap!=null)
        mBurrBitmap.recycle();
    }

    /**
     * Returns a bitmap of what the view currently shows without changing canvasBitmap or the
     * lists, then destroys the cache.
     */
    public Bitmap getCurrentCache()
    {
        setDrawingCacheEnabled(true);
        buildDrawingCache();
        Bitmap canvasBitmap = Bitmap.createBitmap(getDrawingCache());
        setDrawingCacheEnabled(false);
        destroyDrawingCache();
        return canvasBitmap;
    }


    /**
     * Same steps as resetOldBitmap, callable without the controller interface.
     */
    public void recycleBitmap(){
        if (mAntiDrawingPath!=null)
            mAntiDrawingPath.clear();
        if (mDrawingPath!=null)
            mDrawingPath.clear();
        if (canvasBitmap!=null)
        canvasBitmap.recycle();
        if (mBurrBitmap!=null)
        mBurrBitmap.recycle();
    }

    /**
     * Installs a new base image and drops all strokes while keeping the current mode.
     */
    public void resetBlurr(Bitmap nImageBimap) {
        canvasBitmap=nImageBimap;
        resetDrawingObject();
        resetAntiDrawingObject();
        invalidate();
    }

    /**
     * Resets each Path before clearing the list; mDrawingPath is non-null from construction
     * onward.
     */
    private void resetDrawingObject()
    {
        for ( DrawingObject pathObject: mDrawingPath)
        {
            pathObject.mPath.reset();
        }
        mDrawingPath.clear();
    }

    private void resetAntiDrawingObject()
    {
        for ( DrawingObject pathObject: mAntiDrawingPath)
        {
            pathObject.mPath.reset();
        }
        mAntiDrawingPath.clear();
    }

    private float xCoOrdinate;
    private float yCoOrdinate;

    /**
     * Moves the view itself. DOWN stores the offset between the view origin and the raw touch; for
     * example a view at x=100 touched at rawX=300 stores -200, and a move to rawX=350 places the
     * view at 150. Raw coordinates are used because getX and getY change as the view moves.
     */
    public boolean onTouchPan(MotionEvent motionEvent) {
        switch (motionEvent.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                xCoOrdinate = getX() - motionEvent.getRawX();
                yCoOrdinate = getY() - motionEvent.getRawY();

                break;

            case MotionEvent.ACTION_MOVE:
                animate().x(motionEvent.getRawX() + xCoOrdinate).y(motionEvent.getRawY() + yCoOrdinate).setDuration(0).start();
                break;

            case MotionEvent.ACTION_UP:

                break;

            default:
                return false;
        }
        invalidate();
        return true;
    }

    /**
     * Offset-shifted touch point as ints, passed to the preview task.
     */
    int touchX;
    int touchY;
    /**
     * Offset-shifted circle centre read by onDraw.
     */
    float mTouchX;
    float mTouchY;
    Paint paint;
}
