/*
 * Launches the navigation screen and checks that it has five titled tabs. Moving the pager to a
 * tab is expected to change the toolbar title and app bar colour and to write a log line. Clicking
 * the toolbar's image buttons is expected to finish the activity.
 */
package com.bralerix.plugin.kika;

import android.graphics.drawable.ColorDrawable;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.widget.ImageButton;

import com.ikeyboard.theme.DoctorStrange1.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class NavigationActivityTest extends StoreTestCase {

    @Test
    public void fiveTabsAndEachRecoloursRetitlesAndLogs() {
        NavigationActivity activity = launch(NavigationActivity.class, null);
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        String[] titles = {"Home", "Themes", "Emoji", "Stickers", "Sounds"};
        assertEquals(5, tabs.getTabCount());
        for (int i = 0; i < 5; i++) {
            assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
        }

        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(3);
        // Page 3 is the stickers tab. Title, colour and log line are read right after
        // setCurrentItem, with no wait on the looper.
        assertEquals("Stickers", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals(ContextCompat.getColor(activity, R.color.primary_color_sticker),
                ((ColorDrawable) activity.findViewById(R.id.app_bar).getBackground()).getColor());
        // StoreTestCase.logged matches whole messages, so any change to this log format breaks the
        // check.
        assertTrue(logged("Fragment tab_change item {n=Stickers}"));

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // The navigation button is found by type rather than by id, so every ImageButton child of
        // the toolbar is clicked.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(activity.isFinishing());
    }
}
