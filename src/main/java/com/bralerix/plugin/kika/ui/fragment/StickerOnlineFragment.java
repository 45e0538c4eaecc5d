/*
 * Shows the sticker page. onViewCreated makes the adapter and starts showList, whose fetch
 * enqueues the sticker request and registers it for cancelling in onDestroy. On success the banner
 * and sticker lists go to the adapter together.
 */
package com.bralerix.plugin.kika.ui.fragment;

import android.os.Bundle;
import android.view.View;

import com.bralerix.plugin.kika.model.app.ResultData;
import com.bralerix.plugin.kika.model.app.StickerList;
import com.bralerix.plugin.kika.request.RequestManager;
import com.bralerix.plugin.kika.ui.adapter.StickerOnlineAdapter;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The store's sticker banners above its sticker cells; both open the sticker's detail.
 */
public class StickerOnlineFragment extends BaseOnlineFragment {
    private StickerOnlineAdapter mAdapter;

    @Override
    protected void fetch() {
        Call<ResultData<StickerList>> call = RequestManager.getInstance().api().fetchStickers();
        call.enqueue(new ListCallback<ResultData<StickerList>>() {
            @Override
            public void success(Response<ResultData<StickerList>> response, ResultData<StickerList> obj) {
                // Only stickers are checked, so banners with no stickers show the empty text
                // instead of the slider.
                if (hasItems(obj.data.stickerList)) {
                    mAdapter.setData(obj.data.bannerList, obj.data.stickerList);
                }
            }
        });
        addRequest(call);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mAdapter = new StickerOnlineAdapter();
        // One column, so the slider and every sticker cell take the full width.
        showList(mAdapter, 1);
    }
}
