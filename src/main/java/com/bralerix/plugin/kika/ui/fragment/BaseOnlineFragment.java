package com.bralerix.plugin.kika.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ikeyboard.theme.DoctorStrange1.R;
import com.bralerix.plugin.kika.request.RequestManager;
import com.bralerix.plugin.kika.widget.AutoMoreRecyclerView;
import com.bralerix.plugin.kika.widget.UltimateRecyclerView;

import java.io.IOException;
import java.util.List;

import retrofit2.Response;

/**
 * The list of a category page's store items, shown inside its BaseCategoryFragment.
 */
public abstract class BaseOnlineFragment extends BaseNavigationFragment {

    /**
     * Gives the view the top padding of the category page that holds this fragment.
     */
    protected void resetPadding(View view) {
        Fragment parent = getParentFragment();
        if (parent instanceof BaseCategoryFragment) {
            view.setPadding(view.getPaddingLeft(), ((BaseCategoryFragment) parent).getTopPadding(),
                    view.getPaddingRight(), view.getPaddingBottom());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_recycler_view_layout, container, false);
        mUltimateRecyclerView = (UltimateRecyclerView) rootView.findViewById(R.id.recycler_view);
        resetPadding(mUltimateRecyclerView.getRecyclerView());
        return rootView;
    }

    /**
     * Puts the adapter in a grid of the given columns and fetches its items.
     */
    protected void showList(AutoMoreRecyclerView.Adapter adapter, int spanCount) {
        mUltimateRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), spanCount));
        mUltimateRecyclerView.setAdapter(adapter);
        mUltimateRecyclerView.showProgress();
        fetch();
    }

    /**
     * True when there are items to show; else shows the empty text.
     */
    protected boolean hasItems(List<?> items) {
        if (items != null && !items.isEmpty()) {
            return true;
        }
        if (getContext() != null) {
            error(getString(R.string.empty_data));
        }
        return false;
    }

    /**
     * Shows each failure as the page's error.
     */
    protected abstract class ListCallback<T> extends RequestManager.Callback<T> {
        @Override
        public void clientError(Response<T> response, RequestManager.Error error, String message) {
            super.clientError(response, error, message);
            BaseOnlineFragment.this.error(message);
        }

        @Override
        public void serverError(Response<T> response, String message) {
            BaseOnlineFragment.this.error(message);
        }

        @Override
        public void networkError(IOException e) {
            if (getContext() != null) {
                BaseOnlineFragment.this.error(getString(R.string.connection_error_network));
            }
        }
    }
}
