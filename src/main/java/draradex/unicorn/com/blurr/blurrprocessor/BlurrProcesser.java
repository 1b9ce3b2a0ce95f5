package draradex.unicorn.com.blurr.blurrprocessor;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Keeps a photo and a blurred copy of it. The blur is a box blur computed in Java, one pass
 * across the rows and one down the columns.
 */
public class BlurrProcesser {

    private Bitmap mOrginalBitmap;
    private Bitmap mBlurredBitmap;

    public BlurrProcesser(Bitmap bitmap, Context context) {
        mOrginalBitmap = bitmap;
    }

    /**
     * Replaces the blurred copy with the original scaled to width x height and blurred with the
     * given radius in pixels.
     */
    public void generateBlurredBitmap(int radius, int height, int width) {
        Bitmap scaled = getResizedBitmap(mOrginalBitmap, width, height);
        int[] pixels = new int[width * height];
        int[] rows = new int[width * height];
        scaled.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int y = 0; y < height; y++) {
            blurLine(pixels, rows, y * width, 1, width, radius);
        }
        for (int x = 0; x < width; x++) {
            blurLine(rows, pixels, x, width, height, radius);
        }
        mBlurredBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        mBlurredBitmap.setPixels(pixels, 0, width, 0, 0, width, height);
    }

    /**
     * Averages each pixel of one row or column with its radius neighbours on both sides; the
     * edge pixels stand in for those beyond the edge.
     */
    private static void blurLine(int[] src, int[] dst, int start, int step, int length, int radius) {
        int window = 2 * radius + 1;
        int a = 0, r = 0, g = 0, b = 0;
        for (int i = -radius; i <= radius; i++) {
            int color = src[start + clamp(i, length) * step];
            a += color >>> 24;
            r += (color >> 16) & 0xFF;
            g += (color >> 8) & 0xFF;
            b += color & 0xFF;
        }
        for (int i = 0; i < length; i++) {
            dst[start + i * step] = (a / window) << 24 | (r / window) << 16 | (g / window) << 8 | (b / window);
            int out = src[start + clamp(i - radius, length) * step];
            int in = src[start + clamp(i + radius + 1, length) * step];
            a += (in >>> 24) - (out >>> 24);
            r += ((in >> 16) & 0xFF) - ((out >> 16) & 0xFF);
            g += ((in >> 8) & 0xFF) - ((out >> 8) & 0xFF);
            b += (in & 0xFF) - (out & 0xFF);
        }
    }

    private static int clamp(int index, int length) {
        return Math.max(0, Math.min(length - 1, index));
    }

    public Bitmap getmBlurredBitmap() {
        return mBlurredBitmap;
    }

    public Bitmap getmOrginalBitmap() {
        return mOrginalBitmap;
    }

    public void recycleBitmap() {
        mOrginalBitmap.recycle();
        if (mBlurredBitmap != null) {
            mBlurredBitmap.recycle();
        }
    }

    public static Bitmap getResizedBitmap(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
