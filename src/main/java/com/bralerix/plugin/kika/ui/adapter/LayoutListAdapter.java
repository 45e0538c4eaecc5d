/*
 * Shows a flat list of LayoutItemEntry rows as two kinds of row, title rows and theme cards, using
 * each entry's own type field as the view type. setList swaps in the rows and redraws.
 * onCreateNormalViewHolder picks a holder by that type, and onBindNormalViewHolder hands the entry
 * to the holder's setEntry. Taps in either holder go to BaseViewHolder.clickContent, which starts
 * the screen the entry leads to.
 */
package com.bralerix.plugin.kika.ui.adapter;

import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ikeyboard.theme.DoctorStrange1.R;
import com.bralerix.plugin.kika.model.LayoutItemEntry;
import com.bralerix.plugin.kika.model.app.Theme;
import com.bralerix.plugin.kika.ui.adapter.holder.BaseViewHolder;
import com.bralerix.plugin.kika.ui.adapter.holder.SingleThemeViewHolder;
import com.bralerix.plugin.kika.widget.AutoMoreRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of a layout list: section titles (view type 2) with their "more", and theme cards.
 */
public class LayoutListAdapter extends AutoMoreRecyclerView.Adapter {
    /**
     * setList keeps the caller's list by reference, so later changes to it show only after another
     * notify call.
     */
    private List<LayoutItemEntry> mList = new ArrayList<>();

    public void setList(List<LayoutItemEntry> list) {
        mList = list;
        notifyDataSetChanged();
    }

    /**
     * Theme cards take one column; other rows the whole width.
     */
    public boolean isSingleItemView(int position) {
        // The size check makes a position at or past the end count as full width instead of
        // throwing.
        return position < mList.size() && mList.get(position).type == LayoutItemEntry.TYPE_THEME;
    }

    @Override
    public int getNormalItemCount() {
        return mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The entry type is the view type as it stands, so onCreateNormalViewHolder sees
        // TYPE_TITLE or some other value.
        return mList.get(position).type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateNormalViewHolder(LayoutInflater inflater, ViewGroup parent, int type) {
        // Any type other than TYPE_TITLE falls through to a theme card, so an entry of an
        // unexpected type is bound as a theme.
        if (type == LayoutItemEntry.TYPE_TITLE) {
            return new TitleViewHolder(inflater.inflate(R.layout.item_designers_title, parent, false));
        }
        return new ThemeViewHolder(inflater.inflate(R.layout.item_theme_single, parent, false));
    }

    /**
     * The cast holds because both holders made in onCreateNormalViewHolder extend BaseViewHolder.
     */
    @Override
    public void onBindNormalViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((BaseViewHolder) holder).setEntry(mList.get(position));
    }

    // The rows hold no running work, so the host's lifecycle needs nothing of them.
    public void onDestroyView() {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    /**
     * Shows the section title. Only the "more" view reacts to taps, and DataUtils builds title
     * rows with a null theme, so clickContent opens the section's target.
     */
    private static class TitleViewHolder extends BaseViewHolder {
        private final AppCompatTextView mTextTitle;
        private final View mTextMore;

        TitleViewHolder(View itemView) {
            super(itemView);
            mTextTitle = (AppCompatTextView) itemView.findViewById(R.id.text_title);
            mTextMore = itemView.findViewById(R.id.text_action_more);
        }

        @Override
        public void setEntry(final LayoutItemEntry entry) {
            mTextTitle.setText(entry.getTitle());
            // A new listener is set on each bind, so a recycled holder always reports the entry it
            // now shows.
            mTextMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickContent(v, entry);
                }
            });
        }
    }

    /**
     * A theme card; a tap on the card or its button opens the theme's detail.
     */
    private static class ThemeViewHolder extends BaseViewHolder {
        /**
         * Wraps the shared card holder so ThemeListAdapter.bind can fill it the same way as in the
         * theme list.
         */
        private final SingleThemeViewHolder mThemeHolder;

        ThemeViewHolder(View itemView) {
            super(itemView);
            mThemeHolder = new SingleThemeViewHolder(itemView);
        }

        @Override
        public void setEntry(final LayoutItemEntry entry) {
            // The card and its button both go to clickContent with the whole entry, so here the
            // button opens the theme's detail and not its download.
            ThemeListAdapter.bind(mThemeHolder, entry.theme, new ThemeListAdapter.OnItemClickListener() {
                @Override
                public void onClick(View view, Theme theme) {
                    clickContent(view, entry);
                }

                @Override
                public void onClickAction(View view, Theme theme) {
                    clickContent(view, entry);
                }
            });
        }
    }
}
