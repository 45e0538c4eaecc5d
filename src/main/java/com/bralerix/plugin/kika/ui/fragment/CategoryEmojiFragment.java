package com.bralerix.plugin.kika.ui.fragment;

/**
 * The emoji tab: a category page holding the store's emoji packs.
 */
public class CategoryEmojiFragment extends BaseCategoryFragment {

    public static CategoryEmojiFragment newInstance() {
        return new CategoryEmojiFragment();
    }

    @Override
    protected BaseFragment getOnlineFragment() {
        return new EmojiOnlineFragment();
    }
}
