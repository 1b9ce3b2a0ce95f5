/*
 * Holds one sticker entry: the sticker and mask ids sent to the controller, the thumbnail id
 * mButton, and the adapter's selection flag.
 */
package draradex.unicorn.com.blurr;

public class StickerModel {

    public boolean mSelected = false;
    public int mType = StickerModel.IStickerType.I_INSIDE;
    public int mMaskId;
    public int mStickerId;
    public int mButton;

    /**
     * The adapter sends these values as onStickerSelect's type.
     */
    public interface IStickerType {
        int I_INSIDE = 0;
        int I_OUTSIDE = 0x1;
    }

    public StickerModel(int stickerId, int maskId, int button) {
        mMaskId = maskId;
        mStickerId = stickerId;
        mSelected = false;
        mType = StickerModel.IStickerType.I_INSIDE;
        mButton = button;
    }
}
