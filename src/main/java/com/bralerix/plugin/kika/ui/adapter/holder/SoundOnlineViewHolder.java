/*
 * Holds the views of one online sound row and fills them from a Sound. The constructor looks up
 * the container, image, title and action button once, and bindNormalView sets the title and starts
 * an asynchronous Glide load of the icon into the image view.
 */
package com.bralerix.plugin.kika.ui.adapter.holder;

import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bumptech.glide.Glide;
import com.kika.batterymodule.R;
import com.bralerix.plugin.kika.model.app.Sound;
import com.bralerix.plugin.views.widgets.RatioImageView;

public class SoundOnlineViewHolder extends RecyclerView.ViewHolder {
    public View mContainer;
    public RatioImageView mImageView;
    public AppCompatTextView mTextTitle;
    public AppCompatImageButton mButtonAction;

    public SoundOnlineViewHolder(View itemView) {
        super(itemView);
        mContainer = itemView.findViewById(R.id.container);
        mImageView = (RatioImageView) itemView.findViewById(com.ikeyboard.theme.DoctorStrange1.R.id.image_view);
        mTextTitle = (AppCompatTextView) itemView.findViewById(com.ikeyboard.theme.DoctorStrange1.R.id.text_title);
        mButtonAction = (AppCompatImageButton) itemView.findViewById(com.ikeyboard.theme.DoctorStrange1.R.id.button_action);
    }


    public void bindNormalView(Sound entry) {
        mTextTitle.setText(entry.name);
        // Glide shows default_gray while the icon loads and also when loading fails, so a row with
        // a missing or broken icon shows a gray block instead of the image from the row this
        // holder showed before.
        Glide.with(mImageView.getContext())
                .load(entry.icon)
                .placeholder(com.ikeyboard.theme.DoctorStrange1.R.color.default_gray)
                .error(com.ikeyboard.theme.DoctorStrange1.R.color.default_gray)
                .into(mImageView);
    }

}
