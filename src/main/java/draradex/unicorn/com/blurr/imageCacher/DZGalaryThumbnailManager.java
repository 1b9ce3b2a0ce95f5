package draradex.unicorn.com.blurr.imageCacher;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.support.v4.util.LruCache;

import java.util.ArrayList;

/**
 * Keeps decoded drawable bitmaps in a memory cache and loads missing ones
 * asynchronously through {@link DZThumbnailFetcher}.
 */
public class DZGalaryThumbnailManager implements
        DZThumbnailFetcher.IImageReceiverCallback {
    private static final String TAG = DZGalaryThumbnailManager.class
            .getSimpleName();
    private static final boolean VERBOSE = false;
    private final LruCache<Integer, Bitmap> mThumbnailHashMap;
    private ArrayList<Integer> imageKeys;
    private DZThumbnailFetcher.IImageReceiverCallback mCallback;
    private ArrayList<String> mThumbnaiRequest;

    private Context mContext;

    public DZGalaryThumbnailManager(DZThumbnailFetcher.IImageReceiverCallback callback,
                                    Context context) {
        mCallback = callback;
        this.mContext = context;
        // Get max available VM memory, exceeding this amount will throw an
        // OutOfMemory exception. Stored in kilobytes as LruCache takes an
        // int in its constructor.
        final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        // Use 1/8th of the available memory for this memory cache.
        final int cacheSize = maxMemory / 8;
        // Capacity and sizeOf share one unit, kilobytes. With a 256 MB heap, maxMemory is 262144
        // KB and the cache holds 32768 KB. A bitmap with 400 row bytes and a height of 100 counts
        // as 40000 / 1024 = 39 KB, because integer division rounds down.
        mThumbnailHashMap = new LruCache<Integer, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(Integer key, Bitmap bitmap) {
                // The cache size will be measured in kilobytes rather than
                // number of items.
                return bitmap.getRowBytes() * bitmap.getHeight() / 1024;
            }
        };
        mThumbnaiRequest = new ArrayList<String>();
        imageKeys = new ArrayList<>();
    }

    /**
     * Returns null on a miss and starts a load. The bitmap arrives later through
     * onThumbnailReceived.
     */
    public Bitmap getBitmapForDrawable(int drawableId) {
        Bitmap thumb = mThumbnailHashMap.get(drawableId);
        // A pending id stays in the request list until its decode succeeds, so repeated calls for
        // the same id start only one fetch.
        if (thumb == null && !mThumbnaiRequest.contains(String.valueOf(drawableId))) {
            mThumbnaiRequest.add(String.valueOf(drawableId));
            DZThumbnailFetcher imageFetcher = new DZThumbnailFetcher(
                    this, drawableId,mContext);
            imageFetcher.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                    drawableId);
        }
        return thumb;
    }

    @Override
    public void onThumbnailReceived(Bitmap bitmap, int drawableId) {
        if (bitmap != null) {
            mThumbnailHashMap.put(drawableId, bitmap);
            mThumbnaiRequest.remove(String.valueOf(drawableId));
        }
        // The callback is forwarded even when the bitmap is null, so receivers must handle a null
        // bitmap.
        if (mCallback != null) {
            mCallback.onThumbnailReceived(bitmap, drawableId);
            imageKeys.add(drawableId);
        }

    }

}
