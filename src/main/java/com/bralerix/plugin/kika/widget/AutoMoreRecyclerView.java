/*
 * A RecyclerView whose Adapter passes the standard count, create and bind calls on to "normal"
 * methods that subclasses implement. It also calls a load-more listener from onScrolled when a
 * downward scroll leaves no room below.
 */
package com.bralerix.plugin.kika.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;

/**
 * A RecyclerView that asks its OnLoadMoreListener for more when scrolled to its last item.
 */
public class AutoMoreRecyclerView extends RecyclerView {
    private OnLoadMoreListener mOnLoadMoreListener;

    public AutoMoreRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mOnLoadMoreListener = listener;
    }

    @Override
    public Adapter getAdapter() {
        // The cast assumes every adapter set on this view is this Adapter; any other kind would
        // throw ClassCastException.
        return (Adapter) super.getAdapter();
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        // A positive dy is a downward scroll, and canScrollVertically(1) false means nothing
        // remains below. Each such scroll event fires, so loadMore can be called more than once at
        // the end.
        if (mOnLoadMoreListener != null && dy > 0 && !canScrollVertically(1)) {
            mOnLoadMoreListener.loadMore();
        }
    }

    public interface OnLoadMoreListener {
        void loadMore();
    }

    /**
     * An adapter of "normal" items, the ones the list shows; the empty view shows when
     * displayEmpty says so.
     */
    public abstract static class Adapter extends RecyclerView.Adapter<ViewHolder> {

        public abstract int getNormalItemCount();

        public abstract ViewHolder onCreateNormalViewHolder(LayoutInflater inflater, ViewGroup parent, int type);

        public abstract void onBindNormalViewHolder(ViewHolder holder, int position);

        public boolean displayEmpty() {
            // The empty view is shown exactly when there are no normal items.
            return getNormalItemCount() == 0;
        }

        @Override
        public int getItemCount() {
            // The count is the normal items alone, with no extra rows.
            return getNormalItemCount();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The inflater comes from the parent's context, so rows inflate with the list's theme.
            return onCreateNormalViewHolder(LayoutInflater.from(parent.getContext()), parent, viewType);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            onBindNormalViewHolder(holder, position);
        }
    }
}
