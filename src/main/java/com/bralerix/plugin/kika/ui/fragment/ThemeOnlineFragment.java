/*
 * Shows the theme page. onViewCreated makes the adapter, gives it the default click listener and
 * calls showList, which sets the grid and fetches. The request is registered so onDestroy cancels
 * it, and a successful non-empty reply is appended to the adapter.
 */
package com.bralerix.plugin.kika.ui.fragment;

import android.os.Bundle;
import android.view.View;

import com.ikeyboard.theme.DoctorStrange1.R;
import com.bralerix.plugin.kika.model.app.ResultData;
import com.bralerix.plugin.kika.model.app.ThemeList;
import com.bralerix.plugin.kika.request.RequestManager;
import com.bralerix.plugin.kika.ui.adapter.ThemeListAdapter;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The store's themes as cards; a card opens the theme's detail, its button the theme's download.
 */
public class ThemeOnlineFragment extends BaseOnlineFragment {
    private ThemeListAdapter mAdapter;

    @Override
    protected void fetch() {
        Call<ResultData<ThemeList>> call = RequestManager.getInstance().api().fetchThemes();
        call.enqueue(new ListCallback<ResultData<ThemeList>>() {
            @Override
            public void success(Response<ResultData<ThemeList>> response, ResultData<ThemeList> obj) {
                if (hasItems(obj.data.themeList)) {
                    // addAll appends, so the themes of each successful fetch are added after any
                    // already shown.
                    mAdapter.addAll(obj.data.themeList);
                }
            }
        });
        addRequest(call);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mAdapter = new ThemeListAdapter();
        // The host activity is the context the default listener starts the detail and store
        // screens from.
        mAdapter.setOnItemClickListener(new ThemeListAdapter.DefaultOnItemClickListener(getActivity()));
        showList(mAdapter, getResources().getInteger(R.integer.recycler_view_grid_layout_manager_span_count));
    }
}
