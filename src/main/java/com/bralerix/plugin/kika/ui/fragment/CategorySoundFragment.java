package com.bralerix.plugin.kika.ui.fragment;

/**
 * The sound tab: a category page holding the store's sound list.
 */
public class CategorySoundFragment extends BaseCategoryFragment {

    public static CategorySoundFragment newInstance() {
        return new CategorySoundFragment();
    }

    @Override
    protected BaseFragment getOnlineFragment() {
        return new SoundOnlineFragment();
    }
}
