/*
 * Hosts the blur editor: it loads a default image and sizes the DrawingView to fit the screen at
 * the image's aspect ratio. It builds a blurred copy through BlurrProcesser and gives both copies
 * to that view, then passes controller commands (blur, clear, pan, undo, brush size, opacity,
 * save) on to it. mActionType records the current mode and decides whether touches on the parent
 * frame pan the image. During a stroke the view calls back with zoom bitmaps and touch events,
 * which move a preview box between the top and bottom of the canvas. The view size and the blur
 * both come from mCurrentBitmap, so adjustCanvasBoundary must run again whenever that bitmap
 * changes.
 */
package draradex.unicorn.com.blurr.View;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Rect;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import draradex.unicorn.com.blurr.CustomView.CustomCircle;
import draradex.unicorn.com.blurr.DrawingView;
import draradex.unicorn.com.blurr.IBlurrController;
import draradex.unicorn.com.blurr.R;
import draradex.unicorn.com.blurr.Utils.Utils;
import draradex.unicorn.com.blurr.blurrprocessor.BlurrProcesser;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class BlurrCanvasFragment extends Fragment implements IBlurrController, DrawingView.IOnImageAvailable {

    private static final String TAG = "BlurrCanvasFragment";

    Bitmap mCurrentBitmap;
    BlurrProcesser mBlurrProcessor;
    /**
     * Last blur level chosen by the user; setBlurrOpacity compares against it to skip regenerating
     * when the level is unchanged.
     */
    int mIntialOpacity = 24;
    float xOffset;
    int mActionType = DrawingView.IActions.ICLEARBLURR;
    float yOffset;
    boolean mDrawCircle;
    float mImageWidth;
    int widthPx;
    int heightPx;
    float mImageHeight;
    TextView mBlurrText;
    CustomCircle mReferenceCircle;
    DrawingView mCanvasView;
    FrameLayout mFrameLayout;
    FrameLayout mPreviewLayout;
    ImageView mZoomView;
    /**
     * Reused on every touch callback so onTouch builds no new objects while a stroke runs.
     */
    Rect outRect = new Rect();
    int[] location = new int[2];
    int mCanvasViewHeight;
    /**
     * Gate that lets only one preview-box move run at a time; onTouch closes it and a delayed task
     * reopens it after 200 ms.
     */
    boolean updateUI = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_blurr_canvas, container, false);
        setupView(view);
        return view;
    }

    /**
     * Runs on each view creation, so a recreated view starts again from the default image, not
     * from one set through changeBitmap.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void setupView(View view) {
        mCanvasView = (DrawingView) view.findViewById(R.id.drawing_view);
        mPreviewLayout = (FrameLayout) view.findViewById(R.id.preview_layout);
        // mCurrentBitmap must be set before setupViewDimesion, because adjustCanvasBoundary reads
        // its size.
        mCurrentBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.default_image);
        mZoomView = (ImageView) view.findViewById(R.id.preivew);
        mReferenceCircle = (CustomCircle) view.findViewById(R.id.reference_circle);
        mBlurrText = (TextView) view.findViewById(R.id.blurr_text);
        mCanvasView.setImageAvailableListneer(this);
        mFrameLayout = (FrameLayout) view.findViewById(R.id.frame_parent);
        mFrameLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Frame touches are consumed only in pan mode; in the other modes the listener
                // returns false and leaves the event unhandled.
                boolean isTouchConsumed = false;
                if (mActionType == DrawingView.IActions.IPAN) {
                    mCanvasView.onTouchPan(event);
                    isTouchConsumed = true;
                }
                return isTouchConsumed;
            }
        });
        setupViewDimesion();
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void setupViewDimesion() {

        Point size = new Point();
        WindowManager w = getActivity().getWindowManager();

        // The display size in pixels becomes the bounds that the image is fitted into.
        w.getDefaultDisplay().getSize(size);
        widthPx = size.x;
        heightPx = size.y;
        adjustCanvasBoundary();
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void adjustCanvasBoundary() {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mCanvasView.getLayoutParams();
        float xFactor;
        float yFactor;
        float scaleFactor;
        // Taller images fill the screen height minus the status bar and two fixed dimensions, with
        // the width scaled to match: a 1000×2000 bitmap has a factor of 0.5, so an available
        // height of 1500 gives a width of 750. Other images fill the screen width instead: a
        // 2000×1000 bitmap on a 1080-pixel screen gives a height of 540.
        if (mCurrentBitmap.getHeight() > mCurrentBitmap.getWidth()) {
            scaleFactor = (float) mCurrentBitmap.getWidth() / (float) mCurrentBitmap.getHeight();
            yFactor = heightPx - Utils.getStatusBarHeight(getContext()) - getResources().getDimension(R.dimen.icon_size) - getResources().getDimension(R.dimen.dimen_height);
            xFactor = yFactor * scaleFactor;

        } else {
            scaleFactor = (float) mCurrentBitmap.getHeight() / (float) mCurrentBitmap.getWidth();
            xFactor = widthPx;
            yFactor = xFactor * scaleFactor;
        }
        // Both branches end with the same layout size and a resize to the truncated factors; in
        // the first branch the factors already equal the bitmap's own size.
        if (mCurrentBitmap.getWidth() == xFactor && mCurrentBitmap.getHeight() == yFactor) {
            yFactor = mCurrentBitmap.getHeight();
            xFactor = mCurrentBitmap.getWidth();
            params.height = (int) yFactor;
            params.width = (int) xFactor;
            params.gravity = Gravity.CENTER;
            mCurrentBitmap = BlurrProcesser.getResizedBitmap(mCurrentBitmap, (int) xFactor, (int) yFactor);
        } else {
            mCurrentBitmap = BlurrProcesser.getResizedBitmap(mCurrentBitmap, (int) xFactor, (int) yFactor);
            // The cast truncates, so a computed 750.6 becomes 750 pixels both for the view and for
            // the resized bitmap.
            params.height = (int) yFactor;
            params.width = (int) xFactor;
            params.gravity = Gravity.CENTER;
        }
        mCanvasView.setLayoutParams(params);
        mCanvasView.invalidate();
        mImageHeight = yFactor;
        mImageWidth = xFactor;
        // The sharp resized bitmap goes to the view first. A new processor then blurs it at the
        // stored raw level, without the increment that setBlurrOpacity applies, and that blurred
        // bitmap is passed to the view twice.
        mCanvasView.setAntiDrawing(mCurrentBitmap);
        mBlurrProcessor = new BlurrProcesser(mCurrentBitmap, getContext());
        mBlurrProcessor.generateBlurredBitmap(mIntialOpacity, (int) mImageHeight, (int) mImageWidth);
        mCanvasView.setCanvasBitmap(mBlurrProcessor.getmBlurredBitmap());
        mCanvasView.firstsetupdrawing(mBlurrProcessor.getmBlurredBitmap());
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void shareImage() {
    }

    private void shareImageAccross(String path) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + path));
        share.setType("image/jpeg");
        startActivity(Intent.createChooser(share, "Share Image"));
    }

    @Override
    public void resetImage() {
        // Hands the view the processor's current blurred bitmap to start over from.
        mCanvasView.resetBlurr(mBlurrProcessor.getmBlurredBitmap());
    }

    @Override
    public void saveImage() {

    }

    public void saveImage(String fileName) {
        // The path that storeImage returns is dropped, so callers learn of failure only through
        // its toast.
        storeImage(fileName);
    }

    /**
     * Saves the canvas snapshot as a JPEG at quality 85 in the app directory, creating the
     * directory if it is missing. An existing file with the same name is overwritten. Returns the
     * absolute path, or null if writing failed, which a toast tells.
     */
    private String storeImage(String filePath) {
        String filePathToSend = null;
        // Takes the snapshot from the drawing view, so the saved image is whatever the canvas
        // currently shows.
        Bitmap bm = mCanvasView.getCurrentCache();
        String file_path = Utils.getAppDir();
        File dir = new File(file_path);
        if (!dir.exists()) {
            // The result of mkdirs is not checked; if the directory is still missing, opening the
            // stream throws FileNotFoundException, which the catch below turns into the toast.
            dir.mkdirs();
        }
        File file = new File(dir, filePath);
        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(file);

            bm.compress(Bitmap.CompressFormat.JPEG, 85, fOut);
            fOut.flush();
            // The finally block closes the stream again; closing a FileOutputStream that is
            // already closed does nothing.
            fOut.close();
            // The media scan runs asynchronously and its callback only logs, so this method
            // returns before the scan finishes.
            MediaScannerConnection.scanFile(getActivity(), new String[]{file.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {

                @Override
                public void onScanCompleted(String path, Uri uri) {
                    Log.i("ExternalStorage", "Scanned " + path + ":");
                    Log.i("ExternalStorage", "-> uri=" + uri);
                }
            });
            // Set only after the write and close succeed, so a null return means the save failed.
            filePathToSend = file.getAbsolutePath();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(getContext(), "Sorry Couldnt Save your File", Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(getContext(), "Sorry Couldnt Save your File", Toast.LENGTH_SHORT).show();
        } finally {
            if (fOut != null) {
                try {
                    fOut.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return filePathToSend;
    }

    @Override
    public void startBlurringImage() {
        // Each mode switch first stores mActionType, which the frame's touch listener reads, then
        // tells the view.
        mActionType = DrawingView.IActions.IBLURR;
        mCanvasView.startBlurringImage();
    }

    @Override
    public void startClearingImage() {
        mActionType = DrawingView.IActions.ICLEARBLURR;
        mCanvasView.startClearingImage();
    }

    @Override
    public void panImageAccrossCanvas() {
        // From here on the frame's touch listener sends every touch to onTouchPan.
        mActionType = DrawingView.IActions.IPAN;
        mCanvasView.panImageAccrossCanvas();
    }

    @Override
    public void reverLastChange() {
        mCanvasView.reverLastChange();
    }

    @Override
    public void fitIntoScreen() {
        mCanvasView.fitIntoScreen();
    }

    @Override
    public void onBrushOffset() {

    }

    @Override
    public void importImageFromGalary() {

    }

    @Override
    public void onStartAdjustBrushOffeset() {
        // The reference circle stays visible while the size is being adjusted; setBrushSize hides
        // it again.
        mReferenceCircle.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStartAdjustBlurrOpacity() {
        // The level text is shown while adjusting and hidden again by setBlurrOpacity.
        mBlurrText.setVisibility(View.VISIBLE);

    }

    @Override
    public void adjustBrushRadius(int radius) {
        // Guard for calls that arrive before setupView has found the circle.
        if (mReferenceCircle != null) {
            mReferenceCircle.updateBrushSize(radius);
        }

    }

    @Override
    public void adjustBrushOpacity(int opacity) {
        if (mBlurrText != null) {
            mBlurrText.setText(String.valueOf(opacity));
        }
    }

    @Override
    public void setOffset(int offset) {
        mCanvasView.setOffset(offset);
    }

    @Override
    public void setBrushSize(int radius) {
        // Hides the preview circle, then gives the view the final radius.
        mReferenceCircle.setVisibility(View.GONE);
        mCanvasView.updateBrushSize(radius);
    }

    @Override
    public void toggleBorder(boolean visibleBorder) {

    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void setBlurrOpacity(int opacity) {
        mBlurrText.setVisibility(View.GONE);
        if (mIntialOpacity != opacity) {
            mIntialOpacity = opacity;
            int realOpacity;
            // Levels up to 24 are raised by one and higher ones pass through: 10 gives 11, 24
            // gives 25, and 25 stays 25. mIntialOpacity keeps the raw value, because it was stored
            // before the increment.
            realOpacity = opacity <= 24 ? ++opacity : opacity;
            mBlurrProcessor.generateBlurredBitmap(realOpacity, (int) mImageHeight, (int) mImageWidth);
            mCanvasView.setCanvasBitmap(mBlurrProcessor.getmBlurredBitmap());
            mCanvasView.firstsetupdrawing(mBlurrProcessor.getmBlurredBitmap());
            // Resetting after the new blur puts the view back on the fresh blurred bitmap, so
            // strokes made before the change are dropped.
            resetImage();
        }
    }

    @Override
    public void showDialogue(int type, int title, int message, int positiveMessage, int negativeMessage) {

    }

    @Override
    public void resetOldBitmap() {
        // Frees the bitmaps held by both the processor and the view; the next adjustCanvasBoundary
        // creates a new processor and new bitmaps.
        mBlurrProcessor.recycleBitmap();
        mCanvasView.recycleBitmap();
    }

    @Override
    public void onDestroyView() {
        Log.e(TAG, "onDestroyView: " );
        // The view's bitmap is recycled before super.onDestroyView runs.
        mCanvasView.recycleBitmap();
        super.onDestroyView();
    }

    @Override
    public void updateZoomView(Bitmap bitmap){
        // Any runtime exception raised while setting the image is logged and dropped, so the
        // stroke carries on.
        try {
            mZoomView.setImageBitmap(bitmap);
        }catch (RuntimeException e){
            Log.e(TAG, "updateZoomView: " );
        }

    }

    @Override
    public void onTouch(MotionEvent event, int offset){
        mCanvasViewHeight = mCanvasView.getHeight();
        // Turns the preview box's local drawing rect into screen coordinates so it can be compared
        // with the raw touch point.
        mPreviewLayout.getDrawingRect(outRect );
        mPreviewLayout.getLocationOnScreen(location);
        outRect.offset(location[0], location[1]);
        // The touch's y is moved up by offset before the hit test, and the move happens only while
        // the gate is open.
        if (outRect.contains((int)event.getRawX(), (int)event.getRawY()-offset) && updateUI ) {
            float intialY = mPreviewLayout.getY();
            AnimatorSet animatorSet = new AnimatorSet();
            float finalY = 0;
            updateUI = false;
            // A box at the top goes to the bottom: with a 1200-pixel canvas and a 300-pixel box,
            // its y becomes 900. A box anywhere else goes back to 0.
            if(intialY==0){
                finalY = mCanvasViewHeight - mPreviewLayout.getHeight();
            }
            ObjectAnimator animation = ObjectAnimator.ofFloat(mPreviewLayout, "y", finalY);
            animation.setDuration(200);
            animatorSet.play(animation);
            animatorSet.start();
            // The Handler is tied to the calling thread's Looper, and its 200 ms delay matches the
            // animation's length.
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    updateUI = true;
                }
            },200);
        }
    }

    @Override
    public void onStartTouch(){
        // The preview box is visible only between the start and end of a touch.
        mPreviewLayout.setVisibility(View.VISIBLE);
    }
    @Override
    public void onEndTouch(){
        mPreviewLayout.setVisibility(View.GONE);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void changeBitmap(Bitmap bitmap) {
        mCurrentBitmap = bitmap;
        adjustCanvasBoundary();
    }

    public Bitmap getDrawingCache() {
        // Returns null before onCreateView has set up the canvas view.
        return mCanvasView != null ? mCanvasView.getCurrentCache() : null;
    }
}
