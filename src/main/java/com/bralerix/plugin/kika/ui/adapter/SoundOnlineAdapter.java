/*
 * Shows the store's sounds as one kind of cell. setList copies the given list and redraws, and
 * each position binds its Sound to a SoundOnlineViewHolder; an empty list gives no rows.
 */
package com.bralerix.plugin.kika.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.ikeyboard.theme.DoctorStrange1.R;
import com.bralerix.plugin.kika.model.app.Sound;
import com.bralerix.plugin.kika.ui.adapter.holder.SoundOnlineViewHolder;
import com.bralerix.plugin.kika.widget.AutoMoreRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Sound cells.
 */
public class SoundOnlineAdapter extends AutoMoreRecyclerView.Adapter {
    private List<Sound> mList = new ArrayList<>();

    public void setList(List<Sound> list) {
        // The copy keeps later changes to the caller's list out of the adapter; the list must not
        // be null, and SoundOnlineFragment passes it only after hasItems.
        mList = new ArrayList<>(list);
        notifyDataSetChanged();
    }

    @Override
    public int getNormalItemCount() {
        return mList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateNormalViewHolder(LayoutInflater inflater, ViewGroup parent, int type) {
        return new SoundOnlineViewHolder(inflater.inflate(R.layout.item_sound_online, parent, false));
    }

    @Override
    public void onBindNormalViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((SoundOnlineViewHolder) holder).bindNormalView(mList.get(position));
    }
}
