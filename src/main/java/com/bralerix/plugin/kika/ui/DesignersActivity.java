/*
 * Lists designers in a two-column grid, built from a sectioned page that is fetched once after the
 * activity is created. The fetched sections are formatted into rows and handed to a
 * LayoutListAdapter subclass. That subclass replaces only the title-row holder, with one that
 * carries a "more" action; every other row type uses the base adapter's holders.
 */
package com.bralerix.plugin.kika.ui;

import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ikeyboard.theme.DoctorStrange1.R;
import com.bralerix.plugin.kika.model.LayoutItemEntry;
import com.bralerix.plugin.kika.model.app.LayoutList;
import com.bralerix.plugin.kika.model.app.ResultData;
import com.bralerix.plugin.kika.request.RequestManager;
import com.bralerix.plugin.kika.ui.adapter.LayoutListAdapter;
import com.bralerix.plugin.kika.ui.adapter.holder.BaseViewHolder;
import com.bralerix.plugin.kika.utils.DataUtils;
import com.bralerix.plugin.kika.widget.UltimateRecyclerView;

import retrofit2.Call;
import retrofit2.Response;

public class DesignersActivity extends ToolBarActivity {

    private static final String TAG = DesignersActivity.class.getSimpleName();

    private UltimateRecyclerView mRecyclerView;
    private Adapter mAdapter;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_designers;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRecyclerView = (UltimateRecyclerView) findViewById(R.id.recycler_view);
        mAdapter = new Adapter();
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(layoutManager);
        // Turning off change animations redraws updated rows in place, without the default change
        // cross-fade.
        mRecyclerView.setSupportsChangeAnimations(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the adapter when the activity is destroyed.
        mRecyclerView.setAdapter(null);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The fetch starts after onCreate has attached the adapter that the success callback
        // fills.
        fetchDesignerList();
    }

    private void fetchDesignerList() {
        Call<ResultData<LayoutList>> call = RequestManager
                .getInstance().api().fetchDesignersPage();
        call.enqueue(new RequestManager.Callback<ResultData<LayoutList>>() {
            @Override
            public void success(Response<ResultData<LayoutList>> response, ResultData<LayoutList> resultData) {
                LayoutList layoutList = resultData.data;
                // Turns the designers page's sections into rows and shows them.
                mAdapter.setList(DataUtils.formatHomeLayoutData(layoutList.layoutList));
            }
        });
        // The enqueued call is handed to addRequest, as in the other activities built on
        // ToolBarActivity.
        addRequest(call);
    }

    /**
     * Overrides only holder creation; binding is left to the base adapter, which calls into the
     * holders.
     */
    private class Adapter extends LayoutListAdapter {

        @Override
        public void onBindNormalViewHolder(RecyclerView.ViewHolder holder, int position) {
            super.onBindNormalViewHolder(holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateNormalViewHolder(LayoutInflater inflater, ViewGroup parent, int type) {
            RecyclerView.ViewHolder viewHolder;
            // view type 2 is the title row
            if (type == LayoutItemEntry.TYPE_TITLE) {
                final View v = inflater.inflate(R.layout.item_designers_title, parent, false);
                viewHolder = new TitleViewHolder(v);
            } else {
                // Non-title view types fall through to the base adapter's holders.
                viewHolder = super.onCreateNormalViewHolder(inflater, parent, type);
            }
            return viewHolder;
        }
    }

    private static class TitleViewHolder extends BaseViewHolder {

        public AppCompatImageView mImageAvatar;
        public AppCompatTextView mTextTitle;
        public AppCompatTextView mTextMore;

        public TitleViewHolder(View itemView) {
            super(itemView);
            mImageAvatar = (AppCompatImageView) itemView.findViewById(R.id.image_avatar);
            mTextTitle = (AppCompatTextView) itemView.findViewById(R.id.text_title);
            mTextMore = (AppCompatTextView) itemView.findViewById(R.id.text_action_more);
        }

        @Override
        public void setEntry(final LayoutItemEntry entry) {
            if (entry != null) {
                mTextTitle.setText(entry.getTitle());
                mTextMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickContent(v, entry);
                    }
                });
            }
        }
    }
}
