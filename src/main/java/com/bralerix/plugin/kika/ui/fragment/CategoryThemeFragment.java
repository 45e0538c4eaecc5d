package com.bralerix.plugin.kika.ui.fragment;

/**
 * The theme tab: a category page holding the store's theme list.
 */
public class CategoryThemeFragment extends BaseCategoryFragment {

    public static CategoryThemeFragment newInstance() {
        return new CategoryThemeFragment();
    }

    @Override
    protected BaseFragment getOnlineFragment() {
        return new ThemeOnlineFragment();
    }
}
