/*
 * Lays out the sticker tab as an optional first slider row followed by one row per sticker.
 * sliderRows is 0 or 1, and count, view type and sticker index are all offset by it so they agree.
 * setData replaces both lists and redraws, and onViewRecycled tells a slider holder to clean when
 * it leaves the screen.
 */
package com.bralerix.plugin.kika.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ikeyboard.theme.DoctorStrange1.R;
import com.bralerix.plugin.event.KAE;
import com.bralerix.plugin.kika.model.app.Banner;
import com.bralerix.plugin.kika.model.app.Sticker;
import com.bralerix.plugin.kika.sticker.StickerUtils;
import com.bralerix.plugin.kika.ui.adapter.holder.StickerOnlineViewHolder;
import com.bralerix.plugin.kika.ui.adapter.holder.StickerSliderViewHolder;
import com.bralerix.plugin.kika.widget.AutoMoreRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The banner slider as the first row when there are banners, then one cell per sticker; a cell
 * opens the sticker's detail.
 */
public class StickerOnlineAdapter extends AutoMoreRecyclerView.Adapter {
    /**
     * View types local to this adapter, compared only in its own create step.
     */
    private static final int TYPE_SLIDER = 1;
    private static final int TYPE_STICKER = 2;

    private List<Banner> mBanners = new ArrayList<>();
    private List<Sticker> mStickers = new ArrayList<>();

    public void setData(List<Banner> banners, List<Sticker> stickers) {
        // Null banners become an empty list so sliderRows can call isEmpty; stickers get no such
        // guard and must be non-null.
        mBanners = banners != null ? banners : new ArrayList<Banner>();
        mStickers = stickers;
        notifyDataSetChanged();
    }

    private int sliderRows() {
        return mBanners.isEmpty() ? 0 : 1;
    }

    @Override
    public int getNormalItemCount() {
        // Example: 3 banners and 10 stickers give 1 + 10 = 11 rows; no banners gives 10.
        return sliderRows() + mStickers.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 can be the slider, and only when there are banners.
        return position < sliderRows() ? TYPE_SLIDER : TYPE_STICKER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateNormalViewHolder(LayoutInflater inflater, ViewGroup parent, int type) {
        if (type == TYPE_SLIDER) {
            return StickerSliderViewHolder.holder(inflater, parent);
        }
        return new StickerOnlineViewHolder(inflater.inflate(R.layout.item_sticker_online, parent, false));
    }

    @Override
    public void onBindNormalViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Binding branches on the holder's class, which matches the type chosen in
        // onCreateNormalViewHolder.
        if (holder instanceof StickerSliderViewHolder) {
            ((StickerSliderViewHolder) holder).setEntry(mBanners);
            return;
        }
        // Example: with banners, position 1 gives index 0, the first sticker; without banners,
        // position 1 gives index 1.
        final int index = position - sliderRows();
        final Sticker sticker = mStickers.get(index);
        StickerOnlineViewHolder stickerHolder = (StickerOnlineViewHolder) holder;
        stickerHolder.bindNormalView(sticker, index);
        // One listener serves both the card and its button. It opens the detail with the sticker
        // key and the sticker's index, then logs an event with the sticker name.
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StickerUtils.gotoStickerDetailActivity(v.getContext(), sticker.stickerKey, index);
                KAE.LogEvent(v.getContext(), "sticker_online", "card", "item", "n", sticker.name);
            }
        };
        stickerHolder.cardView.setOnClickListener(click);
        stickerHolder.buttonAction.setOnClickListener(click);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        // Only slider holders need cleaning when recycled; sticker cells get new listeners on
        // their next bind.
        if (holder instanceof StickerSliderViewHolder) {
            ((StickerSliderViewHolder) holder).clean();
        }
    }
}
