/*
 * Image slide for the slider: each getView inflates a new RatioImageView, passes it to
 * bindEventAndShow and starts a Glide bitmap load from the URL set through setUrl, so setUrl must
 * be called before the slide is shown.
 */
package com.bralerix.plugin.kika.online;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.ikeyboard.theme.DoctorStrange1.R;
import com.bralerix.plugin.kika.glide.ImeGlideModule;
import com.bralerix.plugin.views.widgets.RatioImageView;

public class RecommendSliderView extends BaseSliderView {
    private String mUrl;

    public RecommendSliderView(Context context) {
        super(context);
    }

    @Override
    public View getView() {
        RatioImageView imageView = (RatioImageView)
                LayoutInflater.from(getContext()).inflate(R.layout.recommened_theme_banner_item, null);
        bindEventAndShow(imageView, imageView);
        // Glide fills the view asynchronously after getView returns; DiskCacheStrategy.RESULT
        // keeps only the transformed bitmap on disk, not the source download.
        Glide.with(imageView.getContext())
                .load(mUrl)
                .asBitmap()
                .listener(new ImeGlideModule.ImeRequestListener<String, Bitmap>())
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .into(imageView);
        return imageView;
    }

    public void setUrl(String url) {
        this.mUrl = url;
    }
}
