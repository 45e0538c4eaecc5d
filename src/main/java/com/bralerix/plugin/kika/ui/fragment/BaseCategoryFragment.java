/*
 * Base for category screens that host one child fragment. onCreateView inflates category_fragment
 * and reads the home primary color. onViewCreated then puts the subclass's getOnlineFragment
 * result into fragment_container through the child fragment manager. The creation of each subclass
 * is logged under its class name.
 */
package com.bralerix.plugin.kika.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ikeyboard.theme.DoctorStrange1.R;
import com.bralerix.plugin.event.KAE;

public abstract class BaseCategoryFragment extends BaseNavigationFragment {
    private static final String TAG = BaseCategoryFragment.class.getSimpleName();

    private int mCurrentlyShowingFragment = 0;

    protected int color;

    public BaseCategoryFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        KAE.LogEvent(getContext(), "Fragment", "create", "item", "n", this.getClass().getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.category_fragment, container, false);
        color = ContextCompat.getColor(container.getContext(), R.color.primary_color_home);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        BaseFragment fragment = getOnlineFragment();
        // commitAllowingStateLoss lets the replace go through even after state has been saved, at
        // the cost of losing the transaction if the activity is restored.
        transaction.replace(R.id.fragment_container, fragment, fragment.getTag()).commitAllowingStateLoss();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt("currently_showing_fragment", mCurrentlyShowingFragment);
        super.onSaveInstanceState(outState);
    }

    /**
     * Subclasses supply the fragment shown in the container. It must not be null, because its tag
     * is read straight away.
     */
    protected abstract BaseFragment getOnlineFragment();

    public int getTopPadding() {
        return 0;
    }
}
