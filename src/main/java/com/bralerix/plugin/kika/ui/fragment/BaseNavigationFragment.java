package com.bralerix.plugin.kika.ui.fragment;

import android.view.View;

import com.bralerix.plugin.kika.widget.UltimateRecyclerView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * A page of the navigation screen: fetches its list from the store, shows errors with a retry,
 * and cancels its requests when destroyed.
 */
public abstract class BaseNavigationFragment extends BaseFragment {
    protected UltimateRecyclerView mUltimateRecyclerView;

    private final List<Call<?>> mRequests = new ArrayList<>();

    protected void fetch() {
    }

    /**
     * Shows the message in the list's empty view; its button fetches again.
     */
    protected void error(String message) {
        if (mUltimateRecyclerView != null) {
            mUltimateRecyclerView.showEmptyText(message, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mUltimateRecyclerView.showProgress();
                    fetch();
                }
            });
        }
    }

    protected void addRequest(Call<?> call) {
        mRequests.add(call);
    }

    @Override
    public void onDestroy() {
        for (Call<?> call : mRequests) {
            call.cancel();
        }
        mRequests.clear();
        super.onDestroy();
    }
}
