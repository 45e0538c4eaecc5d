/*
 * Hosts a five-page swipeable navigation screen whose tabs, toolbar title, app bar colour and
 * status bar colour all follow the selected page. onCreate binds the views, builds a
 * NavigationFragmentAdapter and links the TabLayout to the ViewPager. After that, every page
 * selection runs updateMainUi, which recolours and retitles the bar and logs a tab-change event.
 * Page position is the shared key: PRIMARY_COLORS, the adapter's getItem and getTitle must all use
 * the same 0 to 4 order (home, theme, emoji, sticker, sound).
 */
package com.bralerix.plugin.kika;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;

import com.ikeyboard.theme.DoctorStrange1.R;
import com.bralerix.plugin.event.KAE;
import com.bralerix.plugin.kika.ui.BaseActivity;
import com.bralerix.plugin.kika.ui.fragment.BaseNavigationFragment;
import com.bralerix.plugin.kika.ui.fragment.CategoryEmojiFragment;
import com.bralerix.plugin.kika.ui.fragment.CategoryHomeFragment;
import com.bralerix.plugin.kika.ui.fragment.CategorySoundFragment;
import com.bralerix.plugin.kika.ui.fragment.CategoryStickerFragment;
import com.bralerix.plugin.kika.ui.fragment.CategoryThemeFragment;

public class NavigationActivity extends BaseActivity {

    /**
     * Indexed directly by page position in updateMainUi, so it needs exactly as many entries as
     * getCount returns (5); a shorter array would throw ArrayIndexOutOfBoundsException on the last
     * tab.
     */
    public static final int[] PRIMARY_COLORS = {
            R.color.primary_color_home,
            R.color.primary_color_theme,
            R.color.primary_color_emoji,
            R.color.primary_color_sticker,
            R.color.primary_color_sound
    };

    CoordinatorLayout mRootLayout;
    AppBarLayout mAppBarLayout;
    Toolbar mToolbar;
    ViewPager mViewPager;
    TabLayout mTabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_navigation);

        mRootLayout = (CoordinatorLayout) findViewById(R.id.root_layout);
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        mAppBarLayout = (AppBarLayout) findViewById(R.id.app_bar);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mTabLayout = (TabLayout) findViewById(R.id.tab_layout);

        setSupportActionBar(mToolbar);
        mToolbar.setNavigationIcon(com.afollestad.materialdialogs.R.drawable.md_nav_back);
        // The toolbar back arrow behaves the same as the system back key.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        NavigationFragmentAdapter fragmentAdapter = new NavigationFragmentAdapter(getSupportFragmentManager(), this);
        // Keeps one page on each side of the current one alive; pages further away are destroyed,
        // and because the adapter is a FragmentStatePagerAdapter only their saved state is kept.
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.setAdapter(fragmentAdapter);

        // Tab labels come from the adapter's getPageTitle, so the tabs and the toolbar title both
        // go through getTitle and show the same text.
        mTabLayout.setupWithViewPager(mViewPager);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                updateMainUi(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // ViewPager does not fire onPageSelected for the page shown when the adapter is first set,
        // so the first page's colours, title and log event are applied by hand here.
        updateMainUi(0);
    }

    /**
     * Uses one colour resource for both the app bar and the status bar that the CoordinatorLayout
     * draws. When called from onPageSelected, position already equals the current item, so
     * setCurrentItem changes nothing; it only moves the pager when called with another page.
     */
    private void updateMainUi(int position) {
        mAppBarLayout.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), PRIMARY_COLORS[position]));
        mRootLayout.setStatusBarBackgroundColor(ContextCompat.getColor(getApplicationContext(), PRIMARY_COLORS[position]));
        mViewPager.setCurrentItem(position);
        mToolbar.setTitle(getTitle(this, position));


        // Runs on every tab change, including the initial page from onCreate, and logs the
        // localized title, so the logged text depends on the device language.
        KAE.LogEvent(
                NavigationActivity.this,
                "Fragment",
                "tab_change",
                "item",
                "n",
                getTitle(NavigationActivity.this, position)
        );
    }

    class NavigationFragmentAdapter extends FragmentStatePagerAdapter {
        private Context mContext;

        public NavigationFragmentAdapter(FragmentManager fm, Context context) {
            super(fm);
            mContext = context;
        }

        @Override
        public int getCount() {
            // Fixed page count; it must match the cases in getItem and getTitle and the length of
            // PRIMARY_COLORS.
            return 5;
        }

        @Override
        public Fragment getItem(int position) {
            // A new fragment is built on each call, and FragmentStatePagerAdapter gives it any
            // saved state for that position; positions outside 0 to 4 fall through default to the
            // home page.
            BaseNavigationFragment fragment = null;
            switch (position) {
                case 0:
                default:
                    fragment = CategoryHomeFragment.newInstance();
                    break;
                case 1:
                    fragment = CategoryThemeFragment.newInstance();
                    break;
                case 2:
                    fragment = CategoryEmojiFragment.newInstance();
                    break;
                case 3:
                    fragment = CategoryStickerFragment.newInstance();
                    break;
                case 4:
                    fragment = CategorySoundFragment.newInstance();
                    break;
            }
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return (getTitle(mContext, position));
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }
    }

    /**
     * Maps a page position to its localized title; any position other than 1 to 4 gives the home
     * title, and every branch overwrites the initial value of stringId.
     */
    private static String getTitle(Context context, int position) {
        int stringId = R.string.title_home;
        switch (position) {
            case 0:
            default:
                stringId = R.string.title_home;
                break;
            case 1:
                stringId = R.string.title_theme;
                break;
            case 2:
                stringId = R.string.title_emoji;
                break;
            case 3:
                stringId = R.string.title_sticker;
                break;
            case 4:
                stringId = R.string.title_sound;
                break;
        }
        return context.getString(stringId);
    }
}
