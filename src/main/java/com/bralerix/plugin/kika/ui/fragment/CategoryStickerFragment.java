package com.bralerix.plugin.kika.ui.fragment;

/**
 * The sticker tab: a category page holding the store's sticker list.
 */
public class CategoryStickerFragment extends BaseCategoryFragment {

    public static CategoryStickerFragment newInstance() {
        return new CategoryStickerFragment();
    }

    @Override
    protected BaseFragment getOnlineFragment() {
        return new StickerOnlineFragment();
    }
}
