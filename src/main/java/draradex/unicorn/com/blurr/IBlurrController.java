package draradex.unicorn.com.blurr;

import android.graphics.Bitmap;

/**
 * Commands a host sends to the drawing surface: mode changes, undo, brush settings and image
 * actions.
 */
public interface IBlurrController {
    /**
     * Vertical pixel shift subtracted from touch y before stroke points are drawn.
     */
    void setOffset(int offset);

    void toggleBorder(boolean isBlurr);

    void onBrushOffset();

    void importImageFromGalary();

    void shareImage();

    void startBlurringImage();

    void startClearingImage();

    void panImageAccrossCanvas();

    void resetImage();

    void fitIntoScreen();

    void saveImage();

    void onStartAdjustBlurrOpacity();

    /**
     * Removes the most recent change in the current mode.
     */
    void reverLastChange();

    void onStartAdjustBrushOffeset();

    void adjustBrushRadius(int radius);

    void adjustBrushOpacity(int i);

    void showDialogue(int i, int ic_action_adjust_blurr_brush, int action_adjust_brush_radius, int upload_image_title, int action_adjust_brush_opac);

    void setBrushSize(int progress);

    void setBlurrOpacity(int progress);

    void resetOldBitmap();


    interface ISaveController {
        Bitmap getDrawingCache();
        void onShareImage(String imageUrl);
        void onShareImage();
        void onSaveBackPressed();
        void onHomePressed();

    }

    interface IStckerController{
        void onStickerSelect(int stickerId,int x,int y);
        void onStickerRemove();
    }

}
