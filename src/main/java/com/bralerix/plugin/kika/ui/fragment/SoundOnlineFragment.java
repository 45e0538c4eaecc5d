/*
 * Shows the sound page. onViewCreated makes the adapter and calls showList, which sets the grid
 * and calls fetch. fetch enqueues the sound request and registers it with addRequest, so onDestroy
 * cancels it. On success the list goes to the adapter when it has items; ListCallback turns
 * failures into the page's error text.
 */
package com.bralerix.plugin.kika.ui.fragment;

import android.os.Bundle;
import android.view.View;

import com.ikeyboard.theme.DoctorStrange1.R;
import com.bralerix.plugin.kika.model.app.ResultData;
import com.bralerix.plugin.kika.model.app.SoundList;
import com.bralerix.plugin.kika.request.RequestManager;
import com.bralerix.plugin.kika.ui.adapter.SoundOnlineAdapter;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The store's sounds in cells.
 */
public class SoundOnlineFragment extends BaseOnlineFragment {
    private SoundOnlineAdapter mAdapter;

    @Override
    protected void fetch() {
        Call<ResultData<SoundList>> call = RequestManager.getInstance().api().fetchSounds();
        call.enqueue(new ListCallback<ResultData<SoundList>>() {
            @Override
            public void success(Response<ResultData<SoundList>> response, ResultData<SoundList> obj) {
                // hasItems shows the empty text itself when the list is null or empty, leaving the
                // adapter as it was; obj.data is read without a null check.
                if (hasItems(obj.data.soundList)) {
                    mAdapter.setList(obj.data.soundList);
                }
            }
        });
        addRequest(call);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter must exist before showList, because the fetch it starts ends in a callback
        // that uses mAdapter.
        mAdapter = new SoundOnlineAdapter();
        // The column count comes from an integer resource, so it can differ per screen
        // configuration.
        showList(mAdapter, getResources().getInteger(R.integer.recycler_view_grid_layout_manager_span_count));
    }
}
