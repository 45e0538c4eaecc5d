/*
 * Checks how UltimateRecyclerView's empty view follows an EmojiOnlineAdapter's data. When the data
 * is empty, the retry button stays hidden until showEmptyText supplies a listener, which a click
 * then runs. With the empty-view callback set to null, going from one item to none still shows the
 * empty view.
 */
package com.bralerix.plugin.kika.widget;

import android.app.Activity;
import android.view.View;

import com.bralerix.plugin.kika.model.app.Emoji;
import com.bralerix.plugin.kika.ui.adapter.EmojiOnlineAdapter;
import com.ikeyboard.theme.DoctorStrange1.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UltimateRecyclerViewTest {
    /**
     * JUnit creates a new test-class instance per test method, so each test starts with a fresh
     * list and adapter.
     */
    private final UltimateRecyclerView list =
            new UltimateRecyclerView(Robolectric.buildActivity(Activity.class).setup().get());
    private final EmojiOnlineAdapter adapter = new EmojiOnlineAdapter();

    @Test
    public void errorAfterEmptyDataShowsItsRetryButton() {
        list.setAdapter(adapter);
        adapter.setList(Collections.<Emoji>emptyList());
        View retry = list.getEmptyView().findViewById(R.id.empty_btn_empty);
        // Empty data alone shows the empty view without its retry button.
        assertEquals(View.GONE, retry.getVisibility());
        // A one-element flag array, because the anonymous click listener cannot assign a captured
        // local.
        final boolean[] retried = {false};
        list.showEmptyText("Offline", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retried[0] = true;
            }
        });
        assertEquals(View.VISIBLE, retry.getVisibility());
        retry.performClick();
        assertTrue(retried[0]);
    }

    @Test
    public void withoutCallbackEmptiedDataStillShowsTheEmptyView() {
        list.setAdapter(adapter);
        adapter.setList(Arrays.asList(new Emoji()));
        assertEquals(View.GONE, list.getEmptyView().getVisibility());
        // A null callback is the edge case here: emptying the data must still reveal the empty
        // view without it.
        list.setEmptyViewCallback(null);
        adapter.setList(Collections.<Emoji>emptyList());
        assertEquals(View.VISIBLE, list.getEmptyView().getVisibility());
    }
}
