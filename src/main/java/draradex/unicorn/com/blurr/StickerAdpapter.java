/*
 * Shows StickerModel entries as a list of thumbnails and reports taps to the sticker controller.
 * Thumbnails come from DZGalaryThumbnailManager, keyed by each model's mButton, and any thumbnail
 * that arrives triggers a full rebind. At most one model stays selected, tracked in
 * mSelectedModel. A first tap sends I_INSIDE, and further taps on the same sticker flip the
 * adapter-wide mType.
 */
package draradex.unicorn.com.blurr;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import draradex.unicorn.com.blurr.Utils.SelectorUtil;
import draradex.unicorn.com.blurr.imageCacher.DZGalaryThumbnailManager;
import draradex.unicorn.com.blurr.imageCacher.DZThumbnailFetcher;

import java.util.List;

public class StickerAdpapter extends RecyclerView.Adapter<StickerAdpapter.MyViewHolder> implements DZThumbnailFetcher.IImageReceiverCallback {

    private List<StickerModel> modelList;
    private IBlurrController.IStckerController mController;
    private Context mContext;
    DZGalaryThumbnailManager mManger;
    private StickerModel mSelectedModel;
    /**
     * Type last sent for the selected sticker; it is kept here and not in StickerModel.mType.
     */
    private int mType;

    /**
     * Does not notify the adapter; the new list is read on the next count or bind.
     */
    public void setdata(List<StickerModel> modelList) {
        this.modelList = modelList;
    }

    /**
     * Clears the flag, so the next tap on any sticker counts as a first tap and sends I_INSIDE
     * again, even though mType is left unchanged.
     */
    public void reset() {
        if (mSelectedModel != null) {
            mSelectedModel.mSelected = false;
        }
        mSelectedModel = null;
        notifyDataSetChanged();
    }
    @Override
    public void onThumbnailReceived(Bitmap thumnail, int drawableId) {
        notifyDataSetChanged();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView mSticker;
        ImageView mOutLine;

        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
        public MyViewHolder(View view) {
            super(view);
            mSticker = (ImageView) view.findViewById(R.id.sticker);
            mOutLine = (ImageView) view.findViewById(R.id.outline);
            // The outline's background is a state selector, so the setSelected calls in
            // onBindViewHolder switch its look.
            mOutLine.setBackground(SelectorUtil.setColorState(mContext, android.R.color.transparent, R.color.trasnferent_overlay, R.color.trasnferent_overlay, R.drawable.hover1));
        }
    }


    public StickerAdpapter(List<StickerModel> modelList, IBlurrController.IStckerController controller, Context context) {
        this.modelList = modelList;
        mController = controller;
        mContext = context;
        mManger = new DZGalaryThumbnailManager(this, mContext);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.sticker_layout, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        StickerModel sticker = modelList.get(position);
        holder.mSticker.setImageBitmap(mManger.getBitmapForDrawable(sticker.mButton));
        // The click listener reads the model from the tag, so it always acts on the model bound to
        // that view.
        holder.mSticker.setTag(sticker);
        if (modelList.get(position).mSelected) {
            holder.mOutLine.setSelected(true);
        } else {
            holder.mOutLine.setSelected(false);
        }
        holder.mSticker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StickerModel model = (StickerModel) v.getTag();
                // Example: tap A sends 0 (inside), tap A again sends 1, and a third tap sends 0.
                // Tapping B then sends 0 and unselects A.
                if (!model.mSelected) {
                    model.mSelected = true;
                    mType = StickerModel.IStickerType.I_INSIDE;
                    mController.onStickerSelect(model.mStickerId, model.mMaskId, mType);
                    if (mSelectedModel != null) {
                        mSelectedModel.mSelected = false;
                    }
                    mSelectedModel = model;
                    notifyDataSetChanged();

                } else {
                    // Tapping the selected sticker again toggles between inside and outside
                    mType = mType == StickerModel.IStickerType.I_INSIDE ? StickerModel.IStickerType.I_OUTSIDE : StickerModel.IStickerType.I_INSIDE;
                    mController.onStickerSelect(model.mStickerId, model.mMaskId, mType);
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return modelList.size();
    }
}
