/*
 * Shows a growing list of themes as cards and turns taps into OnItemClickListener calls. addAll
 * appends instead of replacing. bind is static, so LayoutListAdapter reuses it for its own theme
 * rows with a different listener. DefaultOnItemClickListener is the stock listener: a card opens
 * the detail, and the button tries the download URL through GooglePlay, falling back to the
 * detail.
 */
package com.bralerix.plugin.kika.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bralerix.plugin.event.KAE;
import com.bralerix.plugin.kika.model.app.Theme;
import com.bralerix.plugin.kika.ui.ThemeDetailActivity;
import com.bralerix.plugin.kika.ui.adapter.holder.SingleThemeViewHolder;
import com.bralerix.plugin.kika.utils.GooglePlay;
import com.bralerix.plugin.kika.widget.AutoMoreRecyclerView;
import com.bralerix.plugin.kika.widget.SingleThemeView;

import java.util.ArrayList;
import java.util.List;

/**
 * Themes as SingleThemeView cards; taps go to the OnItemClickListener.
 */
public class ThemeListAdapter extends AutoMoreRecyclerView.Adapter {
    /**
     * Final and only appended to; nothing here removes themes.
     */
    private final List<Theme> mThemes = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void addAll(List<Theme> themes) {
        // A null list adds nothing, but the view is still redrawn.
        if (themes != null) {
            mThemes.addAll(themes);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getNormalItemCount() {
        return mThemes.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateNormalViewHolder(LayoutInflater inflater, ViewGroup parent, int type) {
        // The view type is passed through; getItemViewType is not overridden, so it is
        // RecyclerView's default of 0.
        return SingleThemeViewHolder.holder(inflater, parent, type);
    }

    @Override
    public void onBindNormalViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The listener is read at bind time, so setting it later affects only rows bound
        // afterwards.
        bind((SingleThemeViewHolder) holder, mThemes.get(position), mOnItemClickListener);
    }

    /**
     * Shows the theme on the card; the card and its buttons report to the listener.
     */
    public static void bind(SingleThemeViewHolder holder, final Theme theme, final OnItemClickListener listener) {
        holder.setTheme(theme);
        holder.themeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null listener taps do nothing, which lets cards bind before a listener is
                // set.
                if (listener != null) {
                    listener.onClick(v, theme);
                }
            }
        });
        holder.themeView.setOnActionClickListener(new SingleThemeView.OnActionClickListener() {
            @Override
            public void onClick(View button) {
                if (listener != null) {
                    listener.onClickAction(button, theme);
                }
            }
        });
    }

    /**
     * Two callbacks: one for the whole card and one for its action button.
     */
    public interface OnItemClickListener {
        void onClick(View view, Theme theme);

        void onClickAction(View view, Theme theme);
    }

    /**
     * A card opens the theme's detail; its button opens the theme's download URL in the Play
     * Store or a browser, or the detail when it has none or nothing opens it.
     */
    public static class DefaultOnItemClickListener implements OnItemClickListener {
        /**
         * The context that starts the detail activity and the store or browser intent.
         */
        private final Context mContext;

        public DefaultOnItemClickListener(Context context) {
            mContext = context;
        }

        @Override
        public void onClick(View view, Theme theme) {
            mContext.startActivity(ThemeDetailActivity.newIntent(mContext, theme));
            KAE.LogEvent(mContext, "category", "card", "item", "n", theme.name);
        }

        @Override
        public void onClickAction(View view, Theme theme) {
            // Short-circuit: an empty URL skips GooglePlay, and a false return (nothing can open
            // the URL) also falls back to the detail; the event is logged either way.
            if (TextUtils.isEmpty(theme.downloadUrl)
                    || !GooglePlay.startGooglePlayOrByBrowser(mContext, theme.downloadUrl)) {
                mContext.startActivity(ThemeDetailActivity.newIntent(mContext, theme));
            }
            KAE.LogEvent(mContext, "category", "download", "item", "n", theme.name);
        }
    }
}
