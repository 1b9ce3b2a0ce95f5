/*
 * Hosts a StickerView. It loads a default image, sizes the canvas to fit the screen while keeping
 * the image's aspect ratio, builds a blurred copy with BlurrProcesser and hands both bitmaps to
 * the view. It then answers controller calls: changing the blur strength rebuilds the blurred copy
 * at the stored canvas size, and save or share write the view's current cache as a JPEG.
 * adjustCanvasBoundary writes mImageWidth, mImageHeight and mBlurrProcessor, and setBlurrOpacity
 * reads them later, so the canvas must be set up before any strength change. Many of the interface
 * methods have empty bodies here.
 */
package draradex.unicorn.com.blurr.View;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import draradex.unicorn.com.blurr.IBlurrController;
import draradex.unicorn.com.blurr.R;
import draradex.unicorn.com.blurr.StickerView;
import draradex.unicorn.com.blurr.Utils.Utils;
import draradex.unicorn.com.blurr.blurrprocessor.BlurrProcesser;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;

public class StickerBlurrFragment extends Fragment implements IBlurrController, IBlurrController.IStckerController {

    private static final String TAG = "StickerBlurrFragment";
    StickerView mStickerViw;
    Bitmap mCurrentBitmap;
    /**
     * Display size in pixels, filled by setupViewDimesion and read by adjustCanvasBoundary.
     */
    int heightPx;
    int widthPx;
    TextView mBlurrText;

    /**
     * Canvas size worked out in adjustCanvasBoundary; setBlurrOpacity reuses it so that a rebuilt
     * blur matches the canvas.
     */
    float mImageWidth;
    float mImageHeight;

    BlurrProcesser mBlurrProcessor;
    /**
     * Last blur strength applied; setBlurrOpacity compares new values with it and skips the
     * rebuild when nothing has changed.
     */
    int mIntialOpacity = 24;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sticker_canvas, container, false);
        setupView(view);

        return view;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void setupView(View view) {
        mStickerViw = (StickerView) view.findViewById(R.id.drawing_view);
        // Default image, used until changeBitmap replaces it.
        mCurrentBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.default_image);
        mBlurrText = (TextView) view.findViewById(R.id.blurr_text);
        setupViewDimesion();
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void setupViewDimesion() {
        Point size = new Point();
        WindowManager w = getActivity().getWindowManager();

            // Width and height come from Display.getSize on the default display.
            w.getDefaultDisplay().getSize(size);
            widthPx = size.x;
            heightPx = size.y;

        adjustCanvasBoundary();
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void adjustCanvasBoundary() {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mStickerViw.getLayoutParams();
        float height;
        float width;
        // Portrait images take all the height left after the status bar, the icon row and the
        // sticker strip, and get a width from the aspect ratio: a 1000x2000 bitmap with 1600 px
        // left is 0.5 * 1600 = 800 wide. Landscape or square images fill the screen width instead:
        // 2000x1000 on a 1080-wide screen gives 0.5 * 1080 = 540 high.
        if (mCurrentBitmap.getHeight() > mCurrentBitmap.getWidth()) {
            float aspectRatio = mCurrentBitmap.getWidth() / (float) mCurrentBitmap.getHeight();
            height = heightPx - Utils.getStatusBarHeight(getContext()) - getResources().getDimension(R.dimen.icon_size) - getResources().getDimension(R.dimen.dimen_height_layout_sticker);
            width = height * aspectRatio;
        } else {
            float aspectRatio = mCurrentBitmap.getHeight() / (float) mCurrentBitmap.getWidth();
            width = widthPx;
            height = width * aspectRatio;
        }

        // Truncated to int; the same truncated values size the view and resize the bitmap.
        params.height = (int) height;
        params.width = (int) width;
        mImageHeight = height;
        mImageWidth = width;
        params.gravity = Gravity.CENTER;

        // Resized to the canvas size, so bitmap pixels match canvas pixels one to one.
        mCurrentBitmap = BlurrProcesser.getResizedBitmap(mCurrentBitmap, (int) width, (int) height);

        mStickerViw.setLayoutParams(params);
        mStickerViw.invalidate();
        // Arguments are the bitmap's height then width, followed by the view's width then height.
        mStickerViw.setCanvasBitmap(mCurrentBitmap, mCurrentBitmap.getHeight(), mCurrentBitmap.getWidth(), (int) width, (int) height);
        mStickerViw.setAntiDrawing(mCurrentBitmap);
        mBlurrProcessor = new BlurrProcesser(mCurrentBitmap, getContext());
        // The blur radius is the last strength applied, after the +1 mapping in setBlurrOpacity:
        // 25 for the initial mIntialOpacity 24.
        mBlurrProcessor.generateBlurredBitmap(mIntialOpacity <= 24 ? mIntialOpacity + 1 : mIntialOpacity, (int) height, (int) width);
        // The view first draws with the blurred copy, and then receives the processor, which also
        // holds the original used by resetImage.
        mStickerViw.firstsetupdrawing(mBlurrProcessor.getmBlurredBitmap());
        mStickerViw.setBlurrProcessor(mBlurrProcessor);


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
    public void resetImage() {
        // Gives the view the processor's original bitmap through resetBlurr.
        mStickerViw.resetBlurr(mBlurrProcessor.getmOrginalBitmap());
    }

    @Override
    public void shareImage() {
        // Writes a new file first, then shares it; when storing fails, the path is null and
        // shareImageAccross does nothing.
        shareImageAccross(storeImage());
    }

    private void shareImageAccross(String imagePath) {

        if (imagePath != null) {
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + imagePath));
            sharingIntent.setType("image/jpeg");
            startActivity(Intent.createChooser(sharingIntent, "Share Image"));
        }
    }

    @Override
    public void saveImage() {
        storeImage();
    }

    /**
     * Saves under the caller's file name in the app directory and ignores the returned path.
     */
    public void saveImage(String storeImage) {
        storeImage(storeImage);
    }

    /**
     * Writes to the app directory under the given name and overwrites any existing file with that
     * name. Returns the absolute path, or null on an I/O error, which a toast tells.
     */
    private String storeImage(String file_name) {
        String file_name_proper = null;
        Bitmap bitmap = mStickerViw.getCurrentCache();
        String file_path = Utils.getAppDir();
        File dir = new File(file_path);
        if (!dir.exists()) {
            dir.mkdirs();
        }


        File file = new File(dir, file_name);
        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, fOut);
            fOut.flush();
            fOut.close();
            file_name_proper = file.getAbsolutePath();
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
        return file_name_proper;

    }

    /**
     * Writes a JPEG at quality 85 to "DSLR Blurr" on external storage. The path is returned once
     * the stream closes, even if compress reported false. It returns null on any exception, which
     * a toast tells.
     */
    private String storeImage() {
        String file_name = null;
        Bitmap bitmap = mStickerViw.getCurrentCache();
        String file_path = Environment.getExternalStorageDirectory().getAbsolutePath() +
                File.separator + "DSLR Blurr";
        File dir = new File(file_path);
        if (!dir.exists()) {
            dir.mkdirs();
        }


        // The name carries a random int, which may be negative, for example "DSLR_IMAGE-42.jpg".
        // FileOutputStream overwrites a file that already has the same name.
        File file = new File(dir, "DSLR_IMAGE" + new Random().nextInt() + ".jpg");
        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(file);
            // The success toast appears only when compress returns true; the path is still
            // returned either way.
            boolean result = bitmap.compress(Bitmap.CompressFormat.JPEG, 85, fOut);
            if (result) {
                Toast.makeText(getContext(), "Image Successfully save in " + file.getAbsolutePath(), Toast.LENGTH_SHORT).show();
            }
            fOut.flush();
            fOut.close();
            file_name = file.getAbsolutePath();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(getContext(), "Sorry Couldnt Save your File", Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(getContext(), "Sorry Couldnt Save your File", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Toast.makeText(getContext(), "Sorry Couldnt Save your File", Toast.LENGTH_SHORT).show();
        } finally {
            // Closes the stream when an exception skipped the close inside the try.
            if (fOut != null) {
                try {
                    fOut.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return file_name;

    }


    /**
     * Empty body: this action has no effect in this fragment, as with the other empty overrides
     * below.
     */
    @Override
    public void startBlurringImage() {

    }

    @Override
    public void startClearingImage() {

    }

    @Override
    public void panImageAccrossCanvas() {

    }

    @Override
    public void reverLastChange() {

    }

    @Override
    public void fitIntoScreen() {

    }

    @Override
    public void onBrushOffset() {

    }

    @Override
    public void importImageFromGalary() {

    }

    @Override
    public void onStartAdjustBrushOffeset() {

    }

    @Override
    public void onStartAdjustBlurrOpacity() {
        // Shows the strength label while the slider is being adjusted; setBlurrOpacity hides it
        // again.
        mBlurrText.setVisibility(View.VISIBLE);
    }

    @Override
    public void adjustBrushRadius(int radius) {

    }

    @Override
    public void adjustBrushOpacity(int progress) {
        // Null check, since this can arrive before onCreateView has set the label.
        if (mBlurrText != null) {
            mBlurrText.setText(String.valueOf(progress));
        }
    }

    @Override
    public void setOffset(int offset) {

    }

    @Override
    public void setBrushSize(int radius) {

    }

    @Override
    public void toggleBorder(boolean visibleBorder) {
        mStickerViw.toggleBorder(visibleBorder);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void setBlurrOpacity(int value) {
        // The label is hidden whether or not the value changed.
        mBlurrText.setVisibility(View.GONE);
        if (mIntialOpacity != value) {
            int progress = value;
            mIntialOpacity = value;
            // Values up to 24 are raised by one, so 0 becomes 1 and 24 becomes 25; values of 25
            // and above pass through unchanged, so both 24 and 25 give 25.
            if (progress <= 24) {
                progress = progress + 1;
            }

            // The blur is rebuilt at the stored canvas size. The new blurred bitmap then replaces
            // the canvas, the drawing and the processor in the view, in that order, and resetImage
            // passes the original to the view at the end.
            mBlurrProcessor.generateBlurredBitmap(progress, (int) mImageHeight, (int) mImageWidth);
            mStickerViw.setCanvasBitmap(mBlurrProcessor.getmBlurredBitmap(), mBlurrProcessor.getmBlurredBitmap().getHeight(), mBlurrProcessor.getmBlurredBitmap().getWidth(), (int) mImageWidth, (int) mImageHeight);
            mStickerViw.firstsetupdrawing(mBlurrProcessor.getmBlurredBitmap());
            mStickerViw.setBlurrProcessor(mBlurrProcessor);
            resetImage();
        }
    }

    @Override
    public void showDialogue(int type, int title, int message, int positiveMessage, int negativeMessage) {

    }

    @Override
    public void onDestroyView() {
        Log.e(TAG, "onDestroyView: ");
        // Has the view release its old bitmap when the fragment's view is torn down.
        mStickerViw.resetOldBitmap();
        super.onDestroyView();
    }

    @Override
    public void resetOldBitmap() {

    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void changeBitmap(Bitmap bitmap) {
        // Reruns the full sizing and blur setup for the new bitmap, at the strength stored in
        // mIntialOpacity.
        mCurrentBitmap = bitmap;
        adjustCanvasBoundary();
    }

    @Override
    public void onStickerSelect(int stickerId, int maskId, int type) {
        // Passed straight to the view, with the sticker, mask and type ids unchanged.
        mStickerViw.onStickerSelect(stickerId, maskId, type);
    }

    @Override
    public void onStickerRemove() {

    }

    public Bitmap getDrawingCache() {
        // The same cache that both storeImage methods compress to JPEG.
        return mStickerViw.getCurrentCache();
    }

}
