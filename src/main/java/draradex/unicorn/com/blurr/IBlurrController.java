/*
 * Declares the editor commands a screen sends to its drawing surface, such as blur, clear and pan
 * modes, undo, brush and offset settings, and import, share and save, plus nested callbacks for
 * saving or sharing and for stickers. DrawingView implements it.
 */
package draradex.unicorn.com.blurr;

import android.graphics.Bitmap;

public interface IBlurrController {
    void setOffset(int offset);

    void toggleBorder(boolean visibleBorder);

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
     * In DrawingView this removes the newest stroke of the current mode.
     */
    void reverLastChange();

    void onStartAdjustBrushOffeset();

    void adjustBrushRadius(int radius);

    void adjustBrushOpacity(int opacity);

    void showDialogue(int type, int title, int message, int positiveMessage, int negativeMessage);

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
        void onStickerSelect(int stickerId,int maskId,int type);
        void onStickerRemove();
    }

}
