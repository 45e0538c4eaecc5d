/*
 * Feeds emoji packs to an AutoMoreRecyclerView as its normal items. Each card shows the pack's
 * name and icon. A tap on the card or on its action button calls the one OnActionClickListener
 * with the tapped view and the holder's current adapter position.
 */
package com.bralerix.plugin.kika.ui.adapter;

import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ikeyboard.theme.DoctorStrange1.R;
import com.bralerix.plugin.kika.model.app.Emoji;
import com.bralerix.plugin.kika.widget.AutoMoreRecyclerView;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * Emoji pack cards; a tap on the card or on its download button goes to the listener with the
 * card's position.
 */
public class EmojiOnlineAdapter extends AutoMoreRecyclerView.Adapter {
    private List<Emoji> mList = new ArrayList<>();
    private OnActionClickListener mOnActionClickListener;

    public void setList(List<Emoji> list) {
        // Copies the list, so later changes to the caller's list show only after another setList;
        // a null list throws.
        mList = new ArrayList<>(list);
        notifyDataSetChanged();
    }

    public void setOnActionClickListener(OnActionClickListener listener) {
        mOnActionClickListener = listener;
    }

    @Override
    public int getNormalItemCount() {
        return mList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateNormalViewHolder(LayoutInflater inflater, ViewGroup parent, int type) {
        return new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_emoji_online, parent, false)) {
        };
    }

    @Override
    public void onBindNormalViewHolder(final RecyclerView.ViewHolder holder, int position) {
        Emoji emoji = mList.get(position);
        View itemView = holder.itemView;
        ((AppCompatTextView) itemView.findViewById(R.id.text_title)).setText(emoji.name);
        AppCompatImageView icon = (AppCompatImageView) itemView.findViewById(R.id.image_icon);
        // If the load fails, the icon shows the default gray color instead.
        Glide.with(icon.getContext()).load(emoji.icon).error(R.color.default_gray).into(icon);
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener field is read on each click, so a listener set after binding still
                // receives taps.
                if (mOnActionClickListener != null) {
                    // The position is read at click time, not captured at bind, so it stays right
                    // after items move; it can be RecyclerView.NO_POSITION (-1) while the item is
                    // being removed.
                    mOnActionClickListener.onViewClick(v, holder.getAdapterPosition());
                }
            }
        };
        itemView.setOnClickListener(click);
        ((AppCompatImageButton) itemView.findViewById(R.id.item_action)).setOnClickListener(click);
    }

    public interface OnActionClickListener {
        void onViewClick(View view, int position);
    }
}
