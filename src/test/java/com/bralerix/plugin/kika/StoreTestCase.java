package com.bralerix.plugin.kika;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import storeserver.StoreServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test against the store server stand-in, started once on a free port that the app's
 * "store.url" setting points at.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StoreTestCase {
    protected static StoreServer server;

    @Before
    public void startServer() throws Exception {
        synchronized (StoreTestCase.class) {
            if (server == null) {
                server = StoreServer.start(0);
                System.setProperty("store.url", "http://localhost:" + server.getPort() + "/");
            }
        }
    }

    /**
     * Lets the main looper run until the condition holds, as the phone would while answers come.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        shadowOf(Looper.getMainLooper()).idle();
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        return controller.setup().get();
    }

    /**
     * The texts of the list's rows, in order, once it shows any.
     */
    public static List<String> rows(final RecyclerView list, final int textId) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getChildCount() > 0;
            }
        });
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(textId);
            texts.add(text == null ? null : text.getText().toString());
        }
        return texts;
    }

    public static Intent nextActivity(View anyView) {
        return shadowOf((Activity) anyView.getContext()).getNextStartedActivity();
    }
}
