/*
 * Shows a list of Banner entries as a paged slider inside one RecyclerView row. setEntry passes a
 * non-null list to initSlider, which clears the SliderLayout and adds one RecommendSliderView per
 * banner. Each slide is wired to open the banner's sticker detail and log the click. clean stops
 * auto-cycling and removes all slides.
 */
package com.bralerix.plugin.kika.ui.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.ikeyboard.theme.DoctorStrange1.R;
import com.bralerix.plugin.event.KAE;
import com.bralerix.plugin.kika.model.app.Banner;
import com.bralerix.plugin.kika.online.RecommendSliderView;
import com.bralerix.plugin.kika.sticker.StickerUtils;

import java.util.List;

public class StickerSliderViewHolder extends RecyclerView.ViewHolder {

    public SliderLayout sliderLayout;

    public StickerSliderViewHolder(View itemView) {
        super(itemView);
        sliderLayout = (SliderLayout) itemView.findViewById(R.id.slider_layout);
    }

    public static StickerSliderViewHolder holder(LayoutInflater inflater, ViewGroup parent) {
        return new StickerSliderViewHolder(view(inflater, parent));
    }

    private void initSlider(List<Banner> list) {
        // A null or empty list leaves the existing slides and visibility as they were. Otherwise
        // the old slides are removed first, so binding again does not stack duplicates.
        if (sliderLayout != null && list != null && list.size() != 0) {
            sliderLayout.removeAllSliders();
            sliderLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < list.size(); i++) {
                // index and stickerBanner are copied into finals so each click listener captures
                // its own banner and position; for example, the third banner opens its jumpTarget
                // with index 2.
                final int index = i;
                final RecommendSliderView sliderView = new RecommendSliderView(itemView.getContext());
                final Banner stickerBanner = list.get(i);
                sliderView.setUrl(list.get(i).bannerPic);
                sliderView.setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                    @Override
                    public void onSliderClick(BaseSliderView slider) {
                        StickerUtils.gotoStickerDetailActivity(sliderView.getContext(), stickerBanner.jumpTarget, index);
                        KAE.LogEvent(sliderView.getContext(), "sticker_recommend", "banner", "item", "name", stickerBanner.bannerName);
                    }
                });
                sliderLayout.addSlider(sliderView);
            }
        }
    }

    /**
     * Inflates home_item_slider without attaching it, so the RecyclerView can add the row itself.
     */
    public static View view(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.home_item_slider, parent, false);
    }

    public void clean() {
        if (sliderLayout != null) {
            sliderLayout.stopAutoCycle();
            sliderLayout.removeAllSliders();
        }
    }

    public void setEntry (List<Banner> e) {
        if (e != null) {
            initSlider(e);
        }
    }

    public void setPadding(int left, int top, int right, int bottom) {
        if (sliderLayout != null) {
            sliderLayout.setPadding(left, top, right, bottom);
        }
    }
}
