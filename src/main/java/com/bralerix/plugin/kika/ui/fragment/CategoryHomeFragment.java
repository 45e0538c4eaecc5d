/*
 * Loads the home page layout from the server and shows it in a two-column grid. onCreateView
 * builds the grid and the LayoutListAdapter and shows a progress indicator, and onActivityCreated
 * starts fetch. The success callback stores the returned layoutList and calls updateUI, which
 * formats it through DataUtils and gives it to the adapter, or shows an empty-data error. The
 * adapter is also told about pause, resume and view destruction.
 */
package com.bralerix.plugin.kika.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ikeyboard.theme.DoctorStrange1.R;
import com.bralerix.plugin.kika.model.LayoutItemEntry;
import com.bralerix.plugin.kika.model.app.LayoutItem;
import com.bralerix.plugin.kika.model.app.LayoutList;
import com.bralerix.plugin.kika.model.app.ResultData;
import com.bralerix.plugin.kika.request.RequestManager;
import com.bralerix.plugin.kika.ui.adapter.LayoutListAdapter;
import com.bralerix.plugin.kika.utils.DataUtils;
import com.bralerix.plugin.kika.widget.UltimateRecyclerView;

import java.io.IOException;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class CategoryHomeFragment extends BaseNavigationFragment {
    private LayoutListAdapter mCategoryHomeAdapter;

    /**
     * Raw layout items from the last successful fetch; updateUI formats them again each time it
     * runs.
     */
    private List<LayoutItem> mHomePageLayoutList;

    public static CategoryHomeFragment newInstance() {
        return new CategoryHomeFragment();
    }

    /**
     * Synchronized on the fragment, so concurrent calls run one after another.
     */
    private synchronized void updateUI() {
        List<LayoutItemEntry> data = DataUtils.formatHomeLayoutData(mHomePageLayoutList);
        // getContext is checked before getString because the callback can arrive after the
        // fragment is detached, when getString would throw.
        if (data == null || data.size() == 0) {
            if (getContext() != null) {
                error(getString(R.string.empty_data));
            }
        } else {
            if (mCategoryHomeAdapter != null) {
                mCategoryHomeAdapter.setList(data);
            }
        }
    }

    @Override
    protected void fetch() {
        // The progress indicator is shown again on every fetch, not only when the view is created.
        mUltimateRecyclerView.showProgress();
        Call<ResultData<LayoutList>> call = RequestManager.getInstance().api().fetchHomePage();
        call.enqueue(new RequestManager.Callback<ResultData<LayoutList>>() {
            @Override
            public void success(Response<ResultData<LayoutList>> response, ResultData<LayoutList> obj) {
                mHomePageLayoutList = obj.data.layoutList;
                updateUI();
            }

            @Override
            public void serverError(Response<ResultData<LayoutList>> response, String message) {
                CategoryHomeFragment.this.error(message);
            }

            @Override
            public void networkError(IOException e) {
                if (getContext() != null) {
                    CategoryHomeFragment.this.error(getString(R.string.connection_error_network));
                }
            }

            @Override
            public void clientError(Response<ResultData<LayoutList>> response, RequestManager.Error err, String message) {
                // Runs the Callback's default client-error handling first, then shows the message.
                super.clientError(response, err, message);
                CategoryHomeFragment.this.error(message);
            }
        });
        addRequest(call);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // fetch starts only here, after onCreateView has set up mUltimateRecyclerView and the
        // adapter that updateUI needs.
        fetch();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.category_fragment_home, container, false);
        mUltimateRecyclerView = (UltimateRecyclerView) rootView.findViewById(R.id.home_list);
        final GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        mUltimateRecyclerView.setLayoutManager(layoutManager);
        mCategoryHomeAdapter = new LayoutListAdapter();
        // Single items take one column, everything else spans the full row
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // getSpanCount is 2 here. For example, single items at positions 0 and 1 sit side
                // by side, and a non-single item at position 2 takes a whole row.
                return mCategoryHomeAdapter.isSingleItemView(position) ? 1 : layoutManager.getSpanCount();
            }
        });
        mUltimateRecyclerView.setAdapter(mCategoryHomeAdapter);
        mUltimateRecyclerView.showProgress();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Adapter cleanup runs before super, while the view still exists; on resume, the adapter
        // is notified after super.
        mCategoryHomeAdapter.onDestroyView();
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        mCategoryHomeAdapter.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mCategoryHomeAdapter.onResume();
    }
}
