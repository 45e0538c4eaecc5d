/*
 * Checks the themes, emoji, stickers and sounds tabs of the navigation screen against the local
 * store server. Each test chooses a tab with tabList, reads its rows, taps cards or buttons, and
 * checks the started intent or a log line. Installing viewer apps or packages through the shadow
 * package manager changes which intents resolve and which packs are listed.
 */
package com.bralerix.plugin.kika;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bralerix.plugin.kika.model.app.Theme;
import com.bralerix.plugin.kika.ui.StickerOnlineDetailActivity;
import com.bralerix.plugin.kika.ui.ThemeDetailActivity;
import com.bralerix.plugin.kika.widget.UltimateRecyclerView;
import com.bralerix.plugin.views.widgets.RatioImageView;
import com.daimajia.slider.library.SliderLayout;
import com.ikeyboard.theme.DoctorStrange1.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StoreTabsTest extends StoreTestCase {

    @Test
    public void themeTabCardsOpenDetailAndButtonsOpenTheDownload() throws Exception {
        NavigationActivity activity = launch(NavigationActivity.class, null);
        // Tab 1 lists all themes flat, with no section headers.
        RecyclerView list = tabList(activity, 1).getRecyclerView();
        assertEquals(Arrays.asList("Mystic Red", "Sanctum Blue", "Night Ink", "Shadow Key", "Glow Green"),
                rows(list, R.id.text_title));

        list.getChildAt(0).performClick();
        Intent intent = nextActivity(activity);
        assertEquals(ThemeDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Mystic Red", ((Theme) intent.getParcelableExtra("key_theme")).name);

        // Nothing opens the download URL yet: the button falls back to the detail.
        list.getChildAt(0).findViewById(R.id.button_action).performClick();
        // No app handles the download URL yet, so the button falls back to the detail screen.
        assertEquals(ThemeDetailActivity.class.getName(), nextActivity(activity).getComponent().getClassName());

        // Once a browser is installed, the same button opens the URL itself.
        installViewer("com.example.browser");
        list.getChildAt(0).findViewById(R.id.button_action).performClick();
        intent = nextActivity(activity);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.example.theme.mysticred",
                intent.getDataString());

        // A theme without a download URL opens its detail.
        list.getChildAt(2).findViewById(R.id.button_action).performClick();
        // The third theme has no download URL, so its button opens the detail, whatever viewers
        // are installed.
        assertEquals("Night Ink", ((Theme) nextActivity(activity).getParcelableExtra("key_theme")).name);
    }

    @Test
    public void emojiTabHidesInstalledPacksAndOpensAndLogsTheTappedOne() throws Exception {
        // The emoji package is installed before launch, so the tab leaves it out and only the
        // other pack remains.
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.emoji.smile";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
        installViewer("com.example.browser");
        NavigationActivity activity = launch(NavigationActivity.class, null);
        RecyclerView list = tabList(activity, 2).getRecyclerView();
        assertEquals(Arrays.asList("Heart Pack"), rows(list, R.id.text_title));

        list.getChildAt(0).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.example.emoji.heart",
                nextActivity(activity).getDataString());
        // The click log carries the row index and pack name.
        assertTrue(logged("emoji_online emoji_card item {i=0, n=Heart Pack}"));

        list.getChildAt(0).findViewById(R.id.item_action).performClick();
        assertTrue(logged("emoji_online download item {i=0, n=Heart Pack}"));

        // Its view made again, the page fetches again and lists each pack once.
        ViewPager pager = activity.findViewById(R.id.view_pager);
        // instantiateItem returns the pager's existing fragment for page 2, whose child manager
        // holds the online list fragment first.
        FragmentManager pages = ((Fragment) pager.getAdapter().instantiateItem(pager, 2)).getChildFragmentManager();
        Fragment online = pages.getFragments().get(0);
        // Detaching and attaching with commitNow destroy and rebuild the view at once. One row
        // afterwards means a refetch replaces the list rather than appending to it.
        pages.beginTransaction().detach(online).commitNow();
        pages.beginTransaction().attach(online).commitNow();
        assertEquals(Arrays.asList("Heart Pack"),
                rows(((UltimateRecyclerView) online.getView()).getRecyclerView(), R.id.text_title));
    }

    @Test
    public void stickerTabShowsBannersAboveCellsAndBothOpenStickerDetail() throws Exception {
        NavigationActivity activity = launch(NavigationActivity.class, null);
        RecyclerView list = tabList(activity, 3).getRecyclerView();
        // Row 0 is the banner slider, which has no title view, so it reads as null.
        assertEquals(Arrays.asList(null, "Cat Moods", "Runes", "Lost Pack", "Play Pack"), rows(list, R.id.text_title));
        // Child 4 is the Play Store pack and shows the store badge; the downloadable pack in child
        // 1 hides it.
        View gp = list.getChildAt(4).findViewById(R.id.image_gp);
        assertEquals(View.VISIBLE, gp.getVisibility());
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.image_gp).getVisibility());

        list.getChildAt(2).performClick();
        Intent intent = nextActivity(activity);
        assertEquals(StickerOnlineDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("runes", intent.getStringExtra("key_item"));
        // Child 2 is the second sticker cell; the index passed is 1, which does not count the
        // banner row.
        assertEquals(1, intent.getIntExtra("sticker_index", -1));

        SliderLayout slider = list.getChildAt(0).findViewById(R.id.slider_layout);
        View banner = null;
        // Only the banner image on screen is clicked; if several are visible, the last one found
        // wins. Either pack may be showing, so the key check accepts both.
        for (View v : slider.getTouchables()) {
            if (v instanceof RatioImageView && v.getGlobalVisibleRect(new android.graphics.Rect())) {
                banner = v;
            }
        }
        banner.performClick();
        intent = nextActivity(activity);
        assertEquals(StickerOnlineDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(Arrays.asList("cats", "runes").contains(intent.getStringExtra("key_item")));
    }

    @Test
    public void soundTabShowsTheStoreSounds() throws Exception {
        RecyclerView list = tabList(launch(NavigationActivity.class, null), 4).getRecyclerView();
        // Tab 4 lists the store's sounds in server order.
        assertEquals(Arrays.asList("Typewriter", "Soft Click", "Bubble"), rows(list, R.id.text_title));
    }
}
