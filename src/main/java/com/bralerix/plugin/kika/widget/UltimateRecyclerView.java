/*
 * A FrameLayout that wraps a swipe-to-refresh container, an AutoMoreRecyclerView and an
 * empty-state layout, all inflated from one layout resource in init, which every constructor calls
 * before any other method can run. Padding, clip and swipe settings come from XML attributes or
 * default to zero and false. The empty layout is inflated from a view stub at once, and only a
 * weak reference to it is kept. A data observer on the current adapter shows or hides that layout
 * after each data change, and an EmptyViewCallback (DefaultEmptyViewCallback unless replaced)
 * switches the progress bar, text and button inside it.
 */
package com.bralerix.plugin.kika.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.support.v7.widget.ViewStubCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bralerix.plugin.R;

import java.lang.ref.WeakReference;

public class UltimateRecyclerView extends FrameLayout {

    /**
     * After init this stub has already been inflated, so visibility calls on it reach the inflated
     * empty layout instead of inflating.
     */
    private ViewStubCompat mViewStub;
    /**
     * Weak reference to the inflated empty layout, passed as the emptyView argument of every
     * callback call; the view hierarchy holds the strong reference.
     */
    private WeakReference<View> mStubViewRef;
    protected SwipeRefreshLayout mSwipeRefreshLayout;
    private EmptyViewCallback mEmptyViewCallback;
    /**
     * Kept so the same observer instance can be unregistered when setAdapter replaces the adapter.
     */
    private RecyclerView.AdapterDataObserver mAdapterDataObserver;
    protected AutoMoreRecyclerView mRecyclerView;
    protected boolean mEnableSwipeRefresh;
    /**
     * Uniform padding; when nonzero it overrides all four per-side values below.
     */
    protected int mRecyclerViewPadding;
    protected int mRecyclerViewPaddingTop;
    protected int mRecyclerViewPaddingBottom;
    protected int mRecyclerViewPaddingLeft;
    protected int mRecyclerViewPaddingRight;
    protected boolean mClipToPadding;

    // ======================================================================
    // Constructors
    // ======================================================================

    public UltimateRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    public UltimateRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public UltimateRecyclerView(Context context) {
        super(context);
        init(null);
    }

    private void init(AttributeSet attrs) {
        // Default empty layout, used when no attributes are given or recyclerviewEmptyView is unset.
        int emptyView = com.ikeyboard.theme.DoctorStrange1.R.layout.empty_view_empty;
        // attrs is null only from the one-argument constructor, which leads to the else branch.
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs,
                    R.styleable.UltimateRecyclerView);
            try {
                mEnableSwipeRefresh = a.getBoolean(R.styleable.UltimateRecyclerView_recyclerviewEnableSwipeRefresh, false);
                // getDimension returns pixels as a float and the cast truncates, e.g. 7.8 px
                // becomes 7.
                mRecyclerViewPadding = (int) a.getDimension(R.styleable.UltimateRecyclerView_recyclerviewPadding, 0);
                mRecyclerViewPaddingTop = (int) a.getDimension(R.styleable.UltimateRecyclerView_recyclerviewPaddingTop, 0);
                mRecyclerViewPaddingBottom = (int) a.getDimension(R.styleable.UltimateRecyclerView_recyclerviewPaddingBottom, 0);
                mRecyclerViewPaddingLeft = (int) a.getDimension(R.styleable.UltimateRecyclerView_recyclerviewPaddingLeft, 0);
                mRecyclerViewPaddingRight = (int) a.getDimension(R.styleable.UltimateRecyclerView_recyclerviewPaddingRight, 0);
                mClipToPadding = a.getBoolean(R.styleable.UltimateRecyclerView_recyclerviewClipToPadding, false);
                emptyView = a.getResourceId(R.styleable.UltimateRecyclerView_recyclerviewEmptyView,
                        com.ikeyboard.theme.DoctorStrange1.R.layout.empty_view_empty);
            } finally {
                // Recycled in finally so the TypedArray is returned even if one of the reads
                // throws.
                a.recycle();
            }
        } else {
            // Same values as the attribute defaults above, so XML without these attributes and
            // code-only construction behave alike.
            mEnableSwipeRefresh = false;
            mRecyclerViewPadding = 0;
            mRecyclerViewPaddingTop = 0;
            mRecyclerViewPaddingLeft = 0;
            mRecyclerViewPaddingRight = 0;
            mRecyclerViewPaddingBottom = 0;
            mClipToPadding = false;
        }

        // With this as the root, the inflated children are attached to this FrameLayout and the
        // call returns this, so the lookups below search the whole inflated layout.
        View view = LayoutInflater.from(getContext()).inflate(
                com.ikeyboard.theme.DoctorStrange1.R.layout.ultimate_recycler_view, this);
        mRecyclerView = view.findViewById(com.ikeyboard.theme.DoctorStrange1.R.id.ultimate_recycler_view);
        mSwipeRefreshLayout = view.findViewById(com.ikeyboard.theme.DoctorStrange1.R.id.ultimate_swipe_refresh_layout);
        mViewStub = view.findViewById(com.ikeyboard.theme.DoctorStrange1.R.id.view_stub);
        // The layout resource must be set before the stub is inflated further down, or the default
        // empty layout would not be replaced.
        mViewStub.setLayoutResource(emptyView);

        mSwipeRefreshLayout.setEnabled(mEnableSwipeRefresh);

        // Uniform padding wins: padding 8 with paddingTop 20 gives 8 on every side; only a uniform
        // value of 0 lets the per-side values apply.
        if (mRecyclerViewPadding != 0) {
            mRecyclerView.setPadding(mRecyclerViewPadding, mRecyclerViewPadding, mRecyclerViewPadding,
                    mRecyclerViewPadding);
        } else {
            mRecyclerView.setPadding(mRecyclerViewPaddingLeft, mRecyclerViewPaddingTop,
                    mRecyclerViewPaddingRight, mRecyclerViewPaddingBottom);
        }
        mRecyclerView.setClipToPadding(mClipToPadding);

        // The stub is inflated only here; an inflated stub leaves its parent, so later code uses
        // this reference rather than inflating again.
        mStubViewRef = new WeakReference<>(mViewStub.inflate());

        // Installs a default so showProgress, showEmptyText and the observer have a target unless
        // another callback is set.
        this.setEmptyViewCallback(new DefaultEmptyViewCallback());
    }

    public void setRecylerViewBackgroundColor(int color) {
        mRecyclerView.setBackgroundColor(color);
    }

    public RecyclerView getRecyclerView() {

        return mRecyclerView;
    }

    public RecyclerView.Adapter getAdapter() {
        return mRecyclerView.getAdapter();
    }

    /**
     * The observer refreshes the empty view on every change, insert, remove or range change. It is
     * unregistered from the adapter that this one replaces.
     */
    public void setAdapter(AutoMoreRecyclerView.Adapter adapter) {
        // Removes the observer stored in mAdapterDataObserver, which is the one registered by the
        // last setAdapter call.
        if (mRecyclerView.getAdapter() != null) {
            mRecyclerView.getAdapter().unregisterAdapterDataObserver(mAdapterDataObserver);
        }
        mRecyclerView.setAdapter(adapter);
        if (adapter != null) {
            // The assignment inside the call stores the new observer for the next replacement.
            mRecyclerView.getAdapter().registerAdapterDataObserver(mAdapterDataObserver =
                    new RecyclerView.AdapterDataObserver() {
                        @Override
                        public void onChanged() {
                            super.onChanged();
                            updateHelperDisplays();
                        }

                        @Override
                        public void onItemRangeChanged(int positionStart, int itemCount) {
                            super.onItemRangeChanged(positionStart, itemCount);
                            updateHelperDisplays();
                        }

                        @Override
                        public void onItemRangeInserted(int positionStart, int itemCount) {
                            super.onItemRangeInserted(positionStart, itemCount);
                            updateHelperDisplays();
                        }

                        @Override
                        public void onItemRangeRemoved(int positionStart, int itemCount) {
                            super.onItemRangeRemoved(positionStart, itemCount);
                            updateHelperDisplays();
                        }
                    });
        }
        // The observer fires only on later changes, so the initial state is checked here; this
        // only makes the empty layout visible, with a null adapter or no normal items, and neither
        // hides it nor calls the callback.
        if (adapter == null || adapter.getNormalItemCount() == 0) {
            mViewStub.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Does nothing without an adapter. When the adapter's displayEmpty is true the empty layout is
     * shown and filled through the three-argument showEmpty with the empty_data string; otherwise
     * the layout is hidden.
     */
    private void updateHelperDisplays() {
        if (mRecyclerView.getAdapter() != null) {
            if (mRecyclerView.getAdapter().displayEmpty()) {
                mViewStub.setVisibility(View.VISIBLE);
                if (mEmptyViewCallback != null) {
                    mEmptyViewCallback.showEmpty(this, mStubViewRef.get(),
                            getContext().getString(com.ikeyboard.theme.DoctorStrange1.R.string.empty_data));
                }
            } else {
                mViewStub.setVisibility(View.GONE);
            }
        }
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        mRecyclerView.setLayoutManager(layoutManager);
    }

    public RecyclerView.LayoutManager getLayoutManager() {

        return mRecyclerView.getLayoutManager();
    }

    public void setItemAnimator(RecyclerView.ItemAnimator itemAnimator) {
        mRecyclerView.setItemAnimator(itemAnimator);
    }

    public RecyclerView.ItemAnimator getItemAnimator() {
        return mRecyclerView.getItemAnimator();
    }

    public void setEmptyViewCallback(EmptyViewCallback viewCallback) {
        mEmptyViewCallback = viewCallback;
    }

    /**
     * This does nothing if the callback was set to null. Otherwise the button of the empty layout
     * is shown with the listener.
     */
    public void showEmptyText(CharSequence message, View.OnClickListener listener) {
        if (mEmptyViewCallback != null) {
            mEmptyViewCallback.showEmpty(this, mStubViewRef.get(), message, listener);
        }
    }

    public SwipeRefreshLayout getSwipeRefreshLayout() {

        return mSwipeRefreshLayout;
    }


    public void setEnableSwipeRefresh(boolean enable) {
        // The field is kept in step with the layout so both always agree.
        mEnableSwipeRefresh = enable;
        mSwipeRefreshLayout.setEnabled(mEnableSwipeRefresh);
    }

    /**
     * With the default callback this shows the progress bar and hides the empty content inside the
     * layout; the stub's own visibility is not changed.
     */
    public void showProgress() {
        if (mEmptyViewCallback != null) {
            mEmptyViewCallback.showProgress(this, mStubViewRef.get());
        }
    }

    public void setOnLoadMoreListener(AutoMoreRecyclerView.OnLoadMoreListener listener) {
        mRecyclerView.setOnLoadMoreListener(listener);
    }

    public void setHasFixedSize(boolean hasFixedSize) {
        mRecyclerView.setHasFixedSize(hasFixedSize);
    }

    /**
     * May return null if the weakly held layout has been collected.
     */
    public View getEmptyView() {
        return mStubViewRef.get();
    }

    public void setRefreshing(boolean isRefreshing) {
        mSwipeRefreshLayout.setRefreshing(isRefreshing);
    }

    /**
     * @param onRefreshListener The listener to notify when a refresh is requested.
     */
    public void setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener onRefreshListener) {
        mSwipeRefreshLayout.setOnRefreshListener(onRefreshListener);
    }

    /**
     * set the change animations
     *
     * @param supportsChangeAnimations it decides to suport item change animation ,such as blink
     */
    public void setSupportsChangeAnimations(boolean supportsChangeAnimations) {
        // instanceof is false for a null animator too, so any animator that is not a
        // SimpleItemAnimator, or none at all, leaves the call without effect.
        if (mRecyclerView.getItemAnimator() instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) mRecyclerView.getItemAnimator())
                    .setSupportsChangeAnimations(supportsChangeAnimations);
        }
    }

    /**
     * Each method receives the host view and the inflated empty layout; the two showEmpty forms
     * differ in whether a button and listener are offered.
     */
    interface EmptyViewCallback {
        void showProgress(UltimateRecyclerView ultimateRecyclerView, View emptyView);

        void showEmpty(UltimateRecyclerView ultimateRecyclerView, View emptyView,
                       CharSequence emptyTitle, View.OnClickListener listener);

        void showEmpty(UltimateRecyclerView ultimateRecyclerView, View emptyView,
                       CharSequence emptyTitle);
    }

    /**
     * Every view lookup is null-checked, so a custom empty layout that lacks some of these ids
     * still works; the missing parts are skipped.
     */
    public class DefaultEmptyViewCallback implements EmptyViewCallback {

        @Override
        public void showProgress(UltimateRecyclerView ultimateRecyclerView, View emptyView) {
            // Showing progress hides the empty content block, so the two never appear together
            // inside the layout.
            ProgressBar pb = emptyView.findViewById(com.ikeyboard.theme.DoctorStrange1.R.id.progress_bar);
            if (pb != null) {
                pb.setVisibility(View.VISIBLE);
            }

            View emptyLayout = emptyView.findViewById(com.ikeyboard.theme.DoctorStrange1.R.id.empty_layout_empty);
            if (emptyLayout != null) {
                emptyLayout.setVisibility(View.GONE);
            }
        }

        @Override
        public void showEmpty(UltimateRecyclerView ultimateRecyclerView, View emptyView,
                              CharSequence emptyTitle,
                              View.OnClickListener listener) {
            ProgressBar progress = emptyView.findViewById(com.ikeyboard.theme.DoctorStrange1.R.id.progress_bar);
            if (progress != null) {
                progress.setVisibility(View.GONE);
            }

            View emptyLayout = emptyView.findViewById(com.ikeyboard.theme.DoctorStrange1.R.id.empty_layout_empty);
            if (emptyLayout != null) {
                emptyLayout.setVisibility(View.VISIBLE);

                // Text and button are looked up inside the empty content block, not the whole
                // empty layout, so they must be its descendants.
                TextView text = emptyLayout.findViewById(com.ikeyboard.theme.DoctorStrange1.R.id.empty_text_label);
                Button btn = emptyLayout.findViewById(com.ikeyboard.theme.DoctorStrange1.R.id.empty_btn_empty);

                if (text != null) {
                    text.setText(emptyTitle);
                }

                if (btn != null) {
                    // The button is made visible every time because the three-argument form hides
                    // it; the listener replaces any one set before.
                    btn.setVisibility(View.VISIBLE);
                    btn.setOnClickListener(listener);
                }

            }
        }

        /**
         * Same as the form above except that the button is hidden, which is the form the data
         * observer uses.
         */
        @Override
        public void showEmpty(UltimateRecyclerView ultimateRecyclerView, View emptyView,
                              CharSequence emptyTitle) {
            ProgressBar progress = emptyView.findViewById(com.ikeyboard.theme.DoctorStrange1.R.id.progress_bar);
            if (progress != null) {
                progress.setVisibility(View.GONE);
            }

            View emptyLayout = emptyView.findViewById(com.ikeyboard.theme.DoctorStrange1.R.id.empty_layout_empty);
            if (emptyLayout != null) {
                emptyLayout.setVisibility(View.VISIBLE);

                TextView text = emptyLayout.findViewById(com.ikeyboard.theme.DoctorStrange1.R.id.empty_text_label);
                Button btn = emptyLayout.findViewById(com.ikeyboard.theme.DoctorStrange1.R.id.empty_btn_empty);

                if (text != null) {
                    text.setText(emptyTitle);
                }

                if (btn != null) {
                    btn.setVisibility(View.GONE);
                }

            }
        }

    }

}
