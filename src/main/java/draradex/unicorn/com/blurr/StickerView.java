/*
 * Shows a base bitmap (canvasBitmap) with a second bitmap (mBurrBitmap) stacked on it, and lets
 * the user move and pinch-scale a sticker-shaped mask that cuts a hole through the upper one so
 * the lower shows inside the shape. Callers must supply both bitmaps, through firstsetupdrawing
 * and setCanvasBitmap or resetBlurr, before the view draws, and canvasBitmap before a sticker is
 * chosen, since the sticker is centred on it. onStickerSelect decodes the mask and its outline.
 * Touch gestures then update the shared touchX, touchY and scaleFactor fields, and each onDraw
 * rebuilds the composite from them. Clearing mask, as setBlurrProcessor and setAntiDrawing do,
 * turns the sticker off and makes the next selection reload it.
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
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.support.v4.view.GestureDetectorCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.Toast;

import draradex.unicorn.com.blurr.blurrprocessor.BlurrProcesser;
import draradex.unicorn.com.blurr.multitouch.MoveGestureDetector;
import draradex.unicorn.com.blurr.multitouch.RotateGestureDetector;

public class StickerView extends View  implements IBlurrController.IStckerController{

    private static final String TAG = "DrawingView";

    //drawing path
    private Path drawAntiPath;
    //drawing paint
    private Paint drawAntiPaint;

    //drawing path
    private Path drawPath;
    //drawing paint
    private Paint drawPaint;
    //initial color
    private int paintColor = 0xFFC0C0C0;
    //canvas
    private Bitmap canvasBitmap;

    //Alpha intensity
    private int paintAlpha = 255;
    private boolean isBlurr = false;
    private Bitmap mBurrBitmap;
    private Bitmap mOrignalBitmap;
    private Paint canvasPaint;
    private BlurMaskFilter blurMaskFilter;
    private BlurrProcesser blurrProcesser;
    /**
     * Dropping mask and outline turns the sticker off: onDraw takes its no-mask branch, touches
     * are ignored, and the next onStickerSelect reloads even the same id.
     */
    public void setBlurrProcessor(BlurrProcesser blurrProcesser1){
        mNewBimap = null;
        mask = null;
        outline = null;
        blurrProcesser = blurrProcesser1;
    }

    private float mScaleFactor = 2.1f;
    private int mBlurrType =  IActions.ICLEARBLURR;

    /**
     * Zoom of the mask and outline about their centre, multiplied by each pinch step and capped at
     * 2.0; onStickerSelect resets it to 1.
     */
    private float scaleFactor = 1.0f;
    /**
     * Drawable resource ids of the outline and mask pictures, -1 until a sticker loads; mType
     * picks which bitmap the hole is cut in.
     */
    private int mStickerID = -1;
    private int mMaskID = -1;
    private int mType = StickerModel.IStickerType.I_INSIDE;

    @Override
    public void onStickerSelect(int resId,int maskID,int type) {
        // The position is cleared first; setUpMaskAndSticker then recentres it when a load
        // happens.
        touchX = touchY = 0;
        scaleFactor = 1.0f;
        try {
            // The sticker is reloaded when the id changes, or when a new picture or strength
            // dropped the shown one (mask is null then).
            if (mStickerID != resId || mask == null) {
                mStickerID = resId;
                mMaskID = maskID;
                setUpMaskAndSticker();
            }
            mType = type;
            invalidate();
        }catch (OutOfMemoryError e){
            // A failed bitmap allocation shows a message instead of crashing. The id is
            // forgotten, so choosing the same sticker again loads it again.
            mStickerID = -1;
            Toast.makeText(getContext(), "Unable to load image Please try Again", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onStickerRemove() {

    }

    /**
     * When true, onDraw paints the outline picture over the hole at the same position and scale as
     * the mask.
     */
    private boolean mIsOutlineVisible;

    public void toggleBorder(boolean visibility){
        mIsOutlineVisible = visibility;
        invalidate();
    }

    public void setScree_w(int scree_w) {
        this.scree_w = scree_w;
    }

    /**
     * Replaces the base bitmap and clears both stroke paths; the sticker state stays as it is.
     */
    public void resetBlurr(Bitmap bitmap){
        canvasBitmap = bitmap;
        drawAntiPath.reset();
        drawPath.reset();
        invalidate();
    }

    public void setScreen_h(int screen_h) {
        this.screen_h = screen_h;
    }

    public void setCanvasBitmap(Bitmap bmp,int bitmapHeight,int bitmapWidth,int widthPx,int heightPx){
        this.canvasBitmap = bmp;
    }


    public int scree_w;
    public int screen_h;


    /**
     * Creates the four gesture detectors that onTouchEvent feeds; their listeners write touchX,
     * touchY and scaleFactor.
     */
    public StickerView(Context context, AttributeSet attrs){
        super(context, attrs);
        isBlurr = false;
        setDrawingCacheEnabled(true);
        scaleGestureDetector = new ScaleGestureDetector(context, new ScaleListener());
        rotateGestureDetector = new RotateGestureDetector(context,new RotateListener());
        moveGestureDetector = new MoveGestureDetector(context,new MoveListener());
        gestureDetectorCompat =  new GestureDetectorCompat(context,new TapsListener());
        setupDrawing();
    }

    /**
     * Builds two 150px round-capped stroke paints in a solid grey; only drawPaint gets the OUTER
     * blur filter, which blurs outside the stroke's edge and draws nothing inside it.
     */
    private void setupDrawing(){
        mIsOutlineVisible = true;
        drawPath = new Path();
        drawPaint = new Paint();
        drawPaint.setColor(paintColor);
        drawPaint.setAntiAlias(true);
        drawPaint.setStrokeWidth(150);
        drawPaint.setStyle(Paint.Style.STROKE);
        drawPaint.setStrokeJoin(Paint.Join.ROUND);
        drawPaint.setStrokeCap(Paint.Cap.ROUND);
        canvasPaint = new Paint();
        drawAntiPath = new Path();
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
     * Stores the bitmap that onDraw composites as mBurrBitmap and rebuilds drawPaint to paint its
     * pixels through a clamped shader with a normal blur of radius 5; it must run before the first
     * draw, because both onDraw branches read mBurrBitmap.
     */
    public void firstsetupdrawing(Bitmap bitmap){
        drawPath = new Path();
        drawPaint = new Paint();
        drawPaint.setAntiAlias(true);
        drawPaint.setStrokeWidth(100);
        drawPaint.setStyle(Paint.Style.STROKE);
        drawPaint.setStrokeJoin(Paint.Join.ROUND);
        drawPaint.setStrokeCap(Paint.Cap.ROUND);
        canvasPaint = new Paint();
        blurMaskFilter = new BlurMaskFilter(5, BlurMaskFilter.Blur.NORMAL);
        drawPaint.setMaskFilter(blurMaskFilter);
        drawPaint.setColor(paintColor);
        mBurrBitmap = bitmap;
        BitmapShader patternBMPshader = new BitmapShader(mBurrBitmap,Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // With a shader set, only the alpha of the paint colour is used, so white keeps the
        // shader's pixels at full opacity.
        drawPaint.setColor(Color.WHITE);
        drawPaint.setShader(patternBMPshader);
    }

    /**
     * Same setup as firstsetupdrawing, but for the anti paint with the given bitmap; it also
     * switches the sticker off by clearing mask and outline.
     */
    public void setAntiDrawing(Bitmap bitmap){
        drawAntiPath = new Path();
        drawAntiPaint = new Paint();
        drawAntiPaint.setAntiAlias(true);
        drawAntiPaint.setStrokeWidth(100);
        drawAntiPaint.setStyle(Paint.Style.STROKE);
        drawAntiPaint.setStrokeJoin(Paint.Join.ROUND);
        drawAntiPaint.setStrokeCap(Paint.Cap.ROUND);
       mask =  null; outline = null;
        mOrignalBitmap = bitmap;
        drawAntiPaint.setColor(paintColor);
        BitmapShader patternBMPshader = new BitmapShader(mOrignalBitmap,Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        drawAntiPaint.setColor(Color.WHITE);
        drawAntiPaint.setShader(patternBMPshader);
    }


    /**
     * A non-null mask means a sticker is active; onDraw replaces it each frame with mNewBimap.
     * tempOutline is the outline drawn on top, and mOriginalMask is what resetOldBitmap recycles.
     */
    Bitmap mOriginalMask;
    Bitmap mask;
    Bitmap outline;
    Bitmap tempOutline ;

    /**
     * Decodes both resources and scales them to the square size_mask dimension, truncated to whole
     * pixels; mask, mNewBimap and mOriginalMask all end up as the same Bitmap object.
     */
    private   void setUpMaskAndSticker(){
         mask = BitmapFactory.decodeResource(getContext().getResources(),mMaskID);
         outline = BitmapFactory.decodeResource(getContext().getResources(),mStickerID);
        float IMAGE_SIZE_OF_MASK = getResources().getDimension(R.dimen.size_mask);
        mask = Bitmap.createScaledBitmap(mask,(int)IMAGE_SIZE_OF_MASK,(int)IMAGE_SIZE_OF_MASK,false);
        outline = Bitmap.createScaledBitmap(outline,(int)IMAGE_SIZE_OF_MASK,(int)IMAGE_SIZE_OF_MASK,false);
        tempOutline =  outline;
         mNewBimap = mask;
        mOriginalMask = mask;
        // centre the sticker on the canvas
        touchX = canvasBitmap.getWidth() / 2 - mNewBimap.getWidth() / 2;
        // Example: a 1080x1920 canvas and a 300px mask give touchX 390 and touchY 810;
        // canvasBitmap must already be set, or this throws.
        touchY = canvasBitmap.getHeight() / 2 - mNewBimap.getHeight() / 2;
    }

    //size assigned to view
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh){
        super.onSizeChanged(w, h, oldw, oldh);
    }

    //draw view
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Canvas tempCanvas;
        Bitmap result;
        Bitmap tempBitmap;
        // A fresh ARGB_8888 bitmap is built every frame. The upper bitmap is copied into it and
        // the scaled mask shape is erased from it with DST_OUT. The lower bitmap is then drawn,
        // with this result on top, so the lower one shows through the hole.
        if(mask != null) {
            // mNewBimap is the bitmap the sticker code hands in; copying it here keeps mask in
            // step with it.
            mask = mNewBimap;
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // I_INSIDE cuts the hole in the blurred bitmap to reveal canvasBitmap; any other type
            // cuts it in canvasBitmap to reveal the blurred one.
            if (mType == StickerModel.IStickerType.I_INSIDE) {
                result = Bitmap.createBitmap(mBurrBitmap.getWidth(), mBurrBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                tempBitmap = canvasBitmap;
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
                tempCanvas = new Canvas(result);
                tempCanvas.drawBitmap(mBurrBitmap, 0, 0, null);

                // The mask is scaled about its own centre, so it stays centred under the finger.
                tempCanvas.scale(scaleFactor, scaleFactor, touchX + mask.getWidth() / 2f, touchY + mask.getHeight() / 2f);
                // Example: touchX 390 with a 300px mask puts the pivot at x 540, and at
                // scaleFactor 2 the mask covers x 240 to 840. DST_OUT keeps the destination only
                // where the mask is transparent, so opaque mask pixels become the hole.
                tempCanvas.drawBitmap(mask, touchX,
                        touchY, paint);

            } else {
                // Here the base bitmap gets the hole and mBurrBitmap is drawn beneath it, the
                // reverse of the I_INSIDE case.
                result = Bitmap.createBitmap(canvasBitmap.getWidth(), canvasBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                tempBitmap = mBurrBitmap;
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
                tempCanvas = new Canvas(result);
                tempCanvas.drawBitmap(canvasBitmap, 0, 0, null);
                tempCanvas.scale(scaleFactor, scaleFactor, touchX + mask.getWidth() / 2f, touchY + mask.getHeight() / 2f);
                tempCanvas.drawBitmap(mask, touchX,
                        touchY, paint);
            }
            // The outline is drawn after the scale call, so it grows with the mask and lands on
            // top of the hole inside result.
            if(mIsOutlineVisible)
               tempCanvas.drawBitmap(tempOutline, touchX, touchY, null);
            paint.setXfermode(null);
            // The lower bitmap goes first, then the result with its hole, both at the view's
            // origin with no scaling to the view size.
            canvas.drawBitmap(tempBitmap, 0, 0, canvasPaint);
            canvas.drawBitmap(result, 0, 0, new Paint());
        }else {
            // With no sticker, mBurrBitmap is copied whole and drawn over canvasBitmap, so
            // wherever it is opaque the base does not show.
            Bitmap bitmap = Bitmap.createBitmap(mBurrBitmap.getWidth(), mBurrBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas tempCanvas2 = new Canvas(bitmap);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            if (mType == StickerModel.IStickerType.I_INSIDE) {
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            } else {
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            }
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            tempCanvas2.drawBitmap(mBurrBitmap,0,0,null);
            paint.setXfermode(null);
            canvas.drawBitmap(canvasBitmap, 0, 0, canvasPaint);
            canvas.drawBitmap(bitmap, 0, 0, new Paint());

        }

        canvas.save();
        canvas.restore();
    }


    boolean onTouch = false;
    float x=0;
    float y=0;
    float dy;
    float dx;
    boolean isRestore = false;
    boolean initiateDrawing = false;
    boolean isScaling = false;


    @Override
    public boolean onTouchEvent(MotionEvent event){
        // Until a sticker is loaded, every event is consumed and ignored. After that, each event
        // goes to all four detectors, and true is returned so the view keeps receiving the rest of
        // the gesture.
        if (mask == null ||scaleGestureDetector == null) {
            return true;
        }
        scaleGestureDetector.onTouchEvent(event);
        rotateGestureDetector.onTouchEvent(event);
        moveGestureDetector.onTouchEvent(event);
        gestureDetectorCompat.onTouchEvent(event);
        return true;
    }

    private boolean onTouchBlurr(View view, MotionEvent event){
        if(!isScaling && !scaleGestureDetector.isInProgress()) {
            x = 0;
            y = 0;
        }
        float touchX = event.getX();
        float  touchY = event.getY();
        int action = event.getAction();
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                if(!scaleGestureDetector.isInProgress()) {
                    StickerView.this.touchX = (int) touchX - mask.getWidth() / 2;
                    StickerView.this.touchY = (int) touchY - mask.getHeight() / 2;
                }
                break;
            case MotionEvent.ACTION_UP:
                onTouch = false;
                if(!isScaling && !scaleGestureDetector.isInProgress()){
                    StickerView.this.touchX = (int) touchX - mask.getWidth() / 2;
                    StickerView.this.touchY = (int) touchY - mask.getHeight() / 2;
                }
                isScaling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                onTouch = true;
                if(!isScaling && !scaleGestureDetector.isInProgress()){
                    StickerView.this.touchX = (int) touchX - mask.getWidth() / 2;
                    StickerView.this.touchY = (int) touchY - mask.getHeight() / 2;
                }
                break;
            default:
                return false;
        }
        invalidate();
        return true;
    }

    private void restoreCanvas(){
        isRestore = true;

    }

    private void drawLineBasedOnSelection(float touchX, float touchY) {
        if(isBlurr){
            drawPath.lineTo(touchX, touchY);
        }else {
            drawAntiPath.lineTo(touchX, touchY);
        }
    }

    private void drawPathBasedOnSelection(float touchX, float touchY){
        if(isBlurr){
            drawPath.moveTo(touchX, touchY);
        }else {
            drawAntiPath.moveTo(touchX, touchY);
        }
    }

    /**
     * Maps the 0-255 alpha onto a 0-40 slider scale: 255 gives 40, and 128 gives round(20.08) =
     * 20.
     */
    public int getPaintAlpha(){
        return Math.round((float)paintAlpha/255*40);
    }

    public void setPaintAlpha(int newAlpha,Bitmap bitmap){
        // The inverse mapping expects input from 0 to 40: 20 gives round(127.5) = 128, and 40
        // gives 255.
        paintAlpha = Math.round((float)newAlpha/40*255);
        drawPaint.setColor(paintColor);
        // The shader is built from the given bitmap and replaces whatever drawPaint painted
        // before.
        BitmapShader patternBMPshader = new BitmapShader(bitmap,Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        drawPaint.setColor(Color.WHITE);
        // setColor resets the alpha, so the alpha is set after it.
        drawPaint.setAlpha(paintAlpha);
        drawPaint.setShader(patternBMPshader);
    }

    public void setColor(String newColor){
        //set color
        invalidate();
        // A string starting with # is parsed as a colour and clears any shader, and
        // Color.parseColor throws IllegalArgumentException on a malformed one. Any other string
        // gets a tiled bitmap pattern instead.
        if(newColor.startsWith("#")) {
            paintColor = Color.parseColor(newColor);
            drawPaint.setColor(paintColor);
            drawPaint.setShader(null);
        }else {
            getResources().getIdentifier(newColor , "drawable" , "com.example.drawingfun");
            Bitmap patternBMP = BitmapFactory.decodeResource(getResources(),R.drawable.sample_image);
            BitmapShader patternBMPshader = new BitmapShader(patternBMP,Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            drawPaint.setColor(Color.WHITE);
           drawPaint.setShader(patternBMPshader);
        }
    }

    /**
     * Captures what the view currently shows, sticker hole and outline included, as the new
     * canvasBitmap, so later drawing builds on the composite; the log line reports how many
     * milliseconds the capture took.
     */
    public void setBlurr(boolean blurr){
        long startTime = System.currentTimeMillis();
        setDrawingCacheEnabled(true);
        buildDrawingCache();
        Bitmap bitmap = Bitmap.createBitmap(getDrawingCache());
        setDrawingCacheEnabled(false);
        canvasBitmap = bitmap;
        Log.e(TAG, "setBlurr: " + (System.currentTimeMillis()-startTime));
         isBlurr = blurr;
         // The flag chooses which path drawLineBasedOnSelection and drawPathBasedOnSelection
         // extend: drawPath when true, drawAntiPath otherwise.
         if(isBlurr){
            mBlurrType = IActions.IBLURR;
        }else {
            mBlurrType = IActions.IPAN;
        }
        isRestore = true;
        drawAntiPath.reset();
        drawPath.reset();
        invalidate();
    }


    DrawingView.IOnImageAvailable mListener;

    public void setImageAvailableListneer(DrawingView.IOnImageAvailable listneer){
        mListener = listneer;
    }

    private void updateBitmapFromCanvas(int x , int y){
    }
    float  previousScaleFactor = 0.0f;
    float previousRotationFactor = 0.0f;
    float rotationDegree = 0.0f;

    /**
     * Drags the given view. On down it keeps the offset between the touch and the view's position,
     * and each move places the view so that offset still holds. Events arriving while a pinch is
     * in progress do not move it.
     */
    public boolean onTouchPan(View view, MotionEvent event){
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                if(!scaleGestureDetector.isInProgress()){
                    x = event.getX();
                    y = event.getY();
                    dx = x - view.getX();
                    dy = y - view.getY();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if(!scaleGestureDetector.isInProgress()){
                    view.setX(event.getX() - dx);
                    view.setY(event.getY() - dy);
                }
                break;
        }
        invalidate();
        return true;
    }

    /**
     * Forwards each move step to handleTranslate with the detector's current event.
     */
    private class MoveListener extends MoveGestureDetector.SimpleOnMoveGestureListener{
        @Override
        public boolean onMove(MoveGestureDetector detector) {
            handleTranslate(detector.getCurrentEvent());
            return true;
        }
    }

    /**
     * Only ACTION_MOVE repositions, setting touchX and touchY to the top-left that centres the
     * unscaled mask on the first pointer. Example: a finger at (500, 700) with a 300px mask gives
     * (350, 550). View and bitmap pixels match because onDraw draws the bitmaps at the origin
     * without scaling.
     */
    private void  handleTranslate(MotionEvent currentevent){
        float x= currentevent.getX();
        float y = currentevent.getY();
        switch (currentevent.getAction()){
            case MotionEvent.ACTION_MOVE:
                touchX = (int)x - mask.getWidth() / 2;
                touchY = (int)y - mask.getHeight() / 2;
                break;
        }
        invalidate();
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener{
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Pinch steps multiply, so two steps of 1.1 give 1.21; the cap below is applied after
            // every step, and there is no lower limit.
            scaleFactor *= detector.getScaleFactor();
            // Don't let the object get too large.
            scaleFactor = Math.min(scaleFactor, 2.0f);
            update();
            return true;
        }
    }

    /**
     * Returns true for single and double taps so the detector treats them as handled; no view
     * state changes.
     */
    private class TapsListener extends GestureDetector.SimpleOnGestureListener{


        @Override
        public void onLongPress(MotionEvent e) {
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return true;
        }



        @Override
        public boolean onDoubleTap(MotionEvent e) {
            return true;
        }
    }

    /**
     * Adds each rotation step's degrees to rotationDegree and redraws through update.
     */
    private class RotateListener extends RotateGestureDetector.SimpleOnRotateGestureListener{
        @Override
        public boolean onRotate(RotateGestureDetector detector) {
            rotationDegree+=detector.getRotationDegreesDelta();
            update();
            return true;
        }
    }

    /**
     * Keeps previousScaleFactor equal to the latest scaleFactor, then schedules a redraw; both the
     * scale and rotate listeners call it.
     */
    public void update(){
        if(previousScaleFactor == 0.0f){
            previousScaleFactor = scaleFactor;
        }
        if(scaleFactor!=previousScaleFactor){
            previousScaleFactor = scaleFactor;
        }
        invalidate();
    }

    private ScaleGestureDetector scaleGestureDetector;
    private RotateGestureDetector rotateGestureDetector;
    private MoveGestureDetector moveGestureDetector;
    private GestureDetectorCompat gestureDetectorCompat;
    private float scalePointX,scalePointY;
    /**
     * Mode values stored in mBlurrType: setBlurr picks IBLURR or IPAN, and ICLEARBLURR is the
     * starting value.
     */
    private interface IActions{
        int IBLURR = 0;
        int ICLEARBLURR = 1;
        int IPAN = 2;
    }
    /**
     * Recycles each bitmap the view holds. The fields keep pointing at them, so new bitmaps must
     * be set before the view draws again.
     */
    public void resetOldBitmap(){
        if(mNewBimap!=null)
            mNewBimap.recycle();
        if(mOrignalBitmap!=null)
            mOrignalBitmap.recycle();
        if(mOriginalMask !=null)
            mOriginalMask.recycle();

        if(mBurrBitmap !=null){
            mBurrBitmap.recycle();
        }

        if(canvasBitmap!=null)
        canvasBitmap.recycle();
    }

    Bitmap mNewBimap;

    /**
     * Renders the view, sticker hole and outline included, into the drawing cache and returns a
     * bitmap made from it before the cache is switched off.
     */
    public Bitmap  getCurrentCache(){
        setDrawingCacheEnabled(true);
        buildDrawingCache();
        Bitmap bitmap = Bitmap.createBitmap(getDrawingCache());
        setDrawingCacheEnabled(false);
        return bitmap;
    }

    /**
     * Top-left corner of the unscaled mask and outline in view pixels, which equal bitmap pixels
     * because onDraw draws at the origin.
     */
    int touchX;
    int touchY;
    int originalheight;
    int originalwidth;
    public interface IOnImageAvailable{
        void updateZoomView(Bitmap bitmap) ;
    }

}
