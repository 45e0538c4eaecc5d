/*
 * Shows a grid of themes for one category, fetched from the server by category key. Callers start
 * it through newIntent, or with a Category parcelable under key_category, which takes precedence.
 * onCreate works out the key and title, shows progress in the recycler view and calls fetchList.
 * fetchList enqueues an asynchronous call whose callback either appends the returned themes to the
 * adapter or replaces the list with an error message that retries the same key when tapped.
 */
package com.bralerix.plugin.kika.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import com.ikeyboard.theme.DoctorStrange1.R;
import com.bralerix.plugin.kika.model.app.Category;
import com.bralerix.plugin.kika.model.app.ResultData;
import com.bralerix.plugin.kika.model.app.ThemeList;
import com.bralerix.plugin.kika.request.RequestManager;
import com.bralerix.plugin.kika.ui.adapter.ThemeListAdapter;
import com.bralerix.plugin.kika.widget.UltimateRecyclerView;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

public class CategoryThemesActivity extends ToolBarActivity {
    UltimateRecyclerView mRecyclerView;

    private Category mCategory;
    private String mCategoryKey;
    private ThemeListAdapter mAdapter;

    public static Intent newIntent(Context context, String categoryKey, String title) {
        Intent intent = new Intent(context, CategoryThemesActivity.class);
        intent.putExtra("key_category_key", categoryKey);
        intent.putExtra("title", title);
        return intent;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_category_themes;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A Category parcelable wins over the plain key extra; the string extra is read only when
        // there is no category or its key is null or empty.
        mCategory = getIntent().getParcelableExtra("key_category");
        if (mCategory != null) {
            mCategoryKey = mCategory.key;
        }
        if (TextUtils.isEmpty(mCategoryKey)) {
            mCategoryKey = getIntent().getStringExtra("key_category_key");
        }
        // Without a title extra the activity keeps its default title.
        if (getIntent().hasExtra("title")) {
            setTitle(getIntent().getStringExtra("title"));
        }
        mRecyclerView = (UltimateRecyclerView) findViewById(R.id.recycler_view);
        mAdapter = new ThemeListAdapter();
        mAdapter.setOnItemClickListener(new ThemeListAdapter.DefaultOnItemClickListener(this));
        // The span count comes from an integer resource, so the number of grid columns can differ
        // by screen configuration.
        GridLayoutManager layoutManager = new GridLayoutManager(this,
                getResources().getInteger(R.integer.recycler_view_grid_layout_manager_span_count));
        mRecyclerView.setLayoutManager(layoutManager);

        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.showProgress();
        fetchList(mCategoryKey);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mRecyclerView.setAdapter(null);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: {
                // The toolbar home button finishes the activity with any shared-element return
                // transition; super still runs afterwards and its result is returned.
                supportFinishAfterTransition();
                break;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onPostCreate(savedInstanceState, persistentState);
    }

    private void fetchList(final String key) {
        Call<ResultData<ThemeList>> call = RequestManager.getInstance().api().fetchCategoryThemes(key);
        call.enqueue(new RequestManager.Callback<ResultData<ThemeList>>() {

            @Override
            public void clientError(Response<ResultData<ThemeList>> response, RequestManager.Error error, String message) {
                super.clientError(response, error, message);
                showEmpty(message);
            }

            @Override
            public void networkError(IOException e) {
                super.networkError(e);
                showEmpty(e.getMessage());
            }

            @Override
            public void serverError(Response<ResultData<ThemeList>> response, String message) {
                super.serverError(response, message);
                showEmpty(message);
            }

            // Shows the message with a click-to-retry action
            private void showEmpty(String message) {
                // Each failure path replaces the list with the message; a tap shows progress in its
                // place and runs fetchList again with the captured key, which issues a new call.
                mRecyclerView.showEmptyText(message, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mRecyclerView.showProgress();
                        fetchList(key);
                    }
                });
            }

            @Override
            public void success(Response<ResultData<ThemeList>> response, ResultData<ThemeList> resultData) {
                // addAll receives the themeList of the response body's data; the adapter is not
                // cleared here before the themes are added.
                mAdapter.addAll(response.body().data.themeList);
            }
        });
        addRequest(call);
    }
}
