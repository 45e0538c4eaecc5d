/*
 * Fetches the online emoji list and shows, in a one-column grid, the entries that are not
 * downloaded yet. onViewCreated builds the EmojiOnlineAdapter, registers this fragment as its
 * click listener, shows progress and starts fetch. A successful response goes through updateUI,
 * which filters with DataUtils.hasDownloaded and gives the filtered mData to the adapter. A click
 * passes the item's url to GooglePlay.startGooglePlayOrByBrowser and logs its name and position.
 */
package com.bralerix.plugin.kika.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ikeyboard.theme.DoctorStrange1.R;
import com.bralerix.plugin.event.KAE;
import com.bralerix.plugin.kika.model.app.Emoji;
import com.bralerix.plugin.kika.model.app.EmojiList;
import com.bralerix.plugin.kika.model.app.ResultData;
import com.bralerix.plugin.kika.request.RequestManager;
import com.bralerix.plugin.kika.ui.adapter.EmojiOnlineAdapter;
import com.bralerix.plugin.kika.utils.DataUtils;
import com.bralerix.plugin.kika.utils.GooglePlay;
import com.bralerix.plugin.kika.widget.UltimateRecyclerView;

import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class EmojiOnlineFragment extends BaseOnlineFragment implements EmojiOnlineAdapter.OnActionClickListener {
    private EmojiOnlineAdapter mEmojiOnlineAdapter;

    /**
     * The filtered list given to the adapter; onViewClick reads entries from it by adapter
     * position.
     */
    private List<Emoji> mData = new LinkedList<>();

    /**
     * Each successful fetch replaces mData with the emojis it lists.
     */
    private synchronized void updateUI(List<Emoji> data) {
        // A null or empty response shows the empty-data error and keeps the previous mData. If
        // every emoji is already downloaded, the adapter gets an empty list instead of an error.
        if (data == null || data.size() == 0) {
            if (getContext() != null) {
                error(getString(R.string.empty_data));
            }
        } else {
            mData.clear();
            // Only list emojis that are not installed yet
            for (Emoji emoji : data) {
                // For example, with three emojis of which one pkgName is already downloaded, two
                // are kept in their original order.
                if (!DataUtils.hasDownloaded(emoji.pkgName)) {
                    mData.add(emoji);
                }
            }
            if (mEmojiOnlineAdapter != null) {
                mEmojiOnlineAdapter.setList(mData);
            }
        }
    }

    @Override
    protected void fetch() {
        Call<ResultData<EmojiList>> call = RequestManager.getInstance().api().fetchEmojis();
        call.enqueue(new RequestManager.Callback<ResultData<EmojiList>>() {
            @Override
            public void success(Response<ResultData<EmojiList>> response, ResultData<EmojiList> obj) {
                updateUI(obj.data.emojiList);
            }

            @Override
            public void serverError(Response<ResultData<EmojiList>> response, String message) {
                EmojiOnlineFragment.this.error(message);
            }

            @Override
            public void networkError(IOException e) {
                if (getContext() != null) {
                    EmojiOnlineFragment.this.error(getString(R.string.connection_error_network));
                }
            }

            @Override
            public void clientError(Response<ResultData<EmojiList>> response, RequestManager.Error err, String message) {
                super.clientError(response, err, message);
                EmojiOnlineFragment.this.error(message);
            }
        });
        addRequest(call);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_recycler_view_layout, container, false);
        mUltimateRecyclerView = (UltimateRecyclerView) rootView.findViewById(R.id.recycler_view);
        resetPadding(mUltimateRecyclerView.getRecyclerView());
        return rootView;
    }

    @Override
    public void onViewClick(View view, int position) {
        // The size check ignores a click whose position is past the end of the current list, such
        // as a stale position after the list shrank.
        if (mData != null && mData.size() > position) {
            GooglePlay.startGooglePlayOrByBrowser(getContext(), mData.get(position).url);
            Map<String, String> map = new HashMap<>();
            // n is the emoji name and i its position as a string, so position 3 logs i as "3".
            map.put("n", mData.get(position).name);
            map.put("i", String.valueOf(position));
            String action = "emoji_card";
            // One handler serves both the card and its button: a click on an AppCompatImageButton
            // is logged as download, anything else as emoji_card.
            if (view instanceof AppCompatImageButton) {
                action = "download";
            }
            KAE.LogEvent(getContext(), "emoji_online", action, "item", map);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A span count of 1 makes the grid behave as a single vertical list.
        final GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 1);

        mUltimateRecyclerView.setLayoutManager(layoutManager);
        mEmojiOnlineAdapter = new EmojiOnlineAdapter();
        mEmojiOnlineAdapter.setOnActionClickListener(this);
        mUltimateRecyclerView.setAdapter(mEmojiOnlineAdapter);
        mUltimateRecyclerView.showProgress();
        // The adapter and listener are attached before fetch, so updateUI finds a non-null adapter
        // when the response arrives.
        fetch();
    }
}
