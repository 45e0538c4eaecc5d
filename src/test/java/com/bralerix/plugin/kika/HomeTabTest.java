/*
 * Drives the home tab of the navigation screen against the local store server and checks the rows
 * it lists and the screen each tap opens. Rows are read with StoreTestCase.rows, and each started
 * intent is read back with nextActivity. The second test stops the shared server to force a
 * network error, then restarts it on the same port and checks that retry loads the list.
 */
package com.bralerix.plugin.kika;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bralerix.plugin.kika.model.app.Theme;
import com.bralerix.plugin.kika.ui.CategoryThemesActivity;
import com.bralerix.plugin.kika.ui.DesignersActivity;
import com.bralerix.plugin.kika.ui.ThemeDetailActivity;
import com.bralerix.plugin.kika.widget.UltimateRecyclerView;
import com.ikeyboard.theme.DoctorStrange1.R;

import org.junit.Test;

import java.util.Arrays;
import java.util.concurrent.Callable;

import storeserver.StoreServer;

import static org.junit.Assert.assertEquals;

public class HomeTabTest extends StoreTestCase {

    @Test
    public void showsSectionsAndEachTapOpensItsScreen() throws Exception {
        NavigationActivity activity = launch(NavigationActivity.class, null);
        RecyclerView list = tabList(activity, 0).getRecyclerView();
        // Each section header is followed by its themes, and the designers header comes last.
        // subList ignores any rows after the first seven.
        assertEquals(Arrays.asList("Hot themes", "Mystic Red", "Sanctum Blue", "Dark themes", "Night Ink",
                "Shadow Key", "Designers"), rows(list, R.id.text_title).subList(0, 7));

        // Child 1 is the first theme under the first header, so tapping it opens that theme's
        // detail with the theme parcelled under "key_theme".
        list.getChildAt(1).performClick();
        Intent intent = nextActivity(activity);
        assertEquals(ThemeDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Mystic Red", ((Theme) intent.getParcelableExtra("key_theme")).name);

        // The header's more link passes only the category key as a string, not a whole category
        // object.
        list.getChildAt(0).findViewById(R.id.text_action_more).performClick();
        intent = nextActivity(activity);
        assertEquals(CategoryThemesActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("hot", intent.getStringExtra("key_category_key"));

        list.getChildAt(6).findViewById(R.id.text_action_more).performClick();
        assertEquals(DesignersActivity.class.getName(), nextActivity(activity).getComponent().getClassName());
    }

    @Test
    public void networkFailureShowsConnectionTextAndRetryFetchesAgain() throws Exception {
        // The port is saved so the server can come back at the address that the "store.url"
        // property, set once in StoreTestCase, still points at.
        int port = server.getPort();
        server.stop();
        final UltimateRecyclerView list;
        try {
            list = tabList(launch(NavigationActivity.class, null), 0);
            waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return list.getEmptyView().findViewById(R.id.empty_layout_empty).getVisibility() == View.VISIBLE;
                }
            });
            assertEquals(list.getContext().getString(R.string.connection_error_network), emptyText(list));
        } finally {
            server = StoreServer.start(port);
        }
        // Retry must fetch again from the restarted server; the first row is expected to be the
        // first section header.
        list.getEmptyView().findViewById(R.id.empty_btn_empty).performClick();
        assertEquals("Hot themes", rows(list.getRecyclerView(), R.id.text_title).get(0));
    }
}
