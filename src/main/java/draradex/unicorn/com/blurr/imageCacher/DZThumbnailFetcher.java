/*
 * Decodes one drawable resource into a Bitmap on a background thread, then hands the result and
 * the resource id to a callback on the UI thread. The id and context come from the constructor and
 * must be set before execution.
 */
package draradex.unicorn.com.blurr.imageCacher;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

public class DZThumbnailFetcher extends AsyncTask<Integer, Void, Bitmap> {
    private static final String TAG = DZThumbnailFetcher.class.getSimpleName();
    private static final boolean VERBOSE = false;

    private IImageReceiverCallback mCallback;
    private int mDrawableId;
    private boolean isDrawable = false;
    private Context mContext;

    /**
     * The constructor. The task decodes the given drawable resource in the
     * background and hands the bitmap to the callback.
     */
    DZThumbnailFetcher(
            IImageReceiverCallback callback, int drawableId, Context context) {
        init(callback, drawableId);
        mContext = context;
        isDrawable = false;
    }

    private void init(
            IImageReceiverCallback callback, int drawableId) {

        mCallback = callback;

        mDrawableId = drawableId;
    }

    @Override
    protected Bitmap doInBackground(Integer... n) {
        // The execute arguments are ignored; the id stored at construction is decoded, and a null
        // result is passed on unchanged.
        return BitmapFactory.decodeResource(mContext.getResources(), mDrawableId);
    }

    @Override
    protected void onPostExecute(Bitmap bm) {
        mCallback.onThumbnailReceived(bm, mDrawableId);
        // Dropping the callback after its single delivery releases the receiver.
        mCallback = null;
    }

    public interface IImageReceiverCallback {
        public void onThumbnailReceived(Bitmap bm, int drawableId);
    }
}
