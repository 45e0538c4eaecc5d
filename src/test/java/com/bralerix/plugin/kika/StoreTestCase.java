/*
 * Base for the store UI tests: it starts a shared local store server and gives the helpers that
 * the tests use to launch screens, wait and inspect results. waitFor drives the main looper until
 * a condition holds, and rows, tabList and emptyText build on it or on the looper to read lists.
 * nextActivity, installViewer and logged read or shape the Robolectric shadows for started
 * intents, resolvable viewers and log lines.
 */
package com.bralerix.plugin.kika;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bralerix.plugin.kika.ui.fragment.BaseCategoryFragment;
import com.bralerix.plugin.kika.widget.UltimateRecyclerView;
import com.ikeyboard.theme.DoctorStrange1.R;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;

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
    /**
     * Static, so it is shared by every test in the JVM. It is created lazily once, and HomeTabTest
     * may replace it with a restart on the same port.
     */
    protected static StoreServer server;

    @Before
    public void startServer() throws Exception {
        // The class lock makes only the first caller create the server; port 0 lets the OS pick a
        // free one.
        synchronized (StoreTestCase.class) {
            if (server == null) {
                server = StoreServer.start(0);
                // The URL is set only once, so a restarted server must reuse the same port to stay
                // reachable.
                System.setProperty("store.url", "http://localhost:" + server.getPort() + "/");
            }
        }
    }

    /**
     * Lets the main looper run until the condition holds, as the phone would while answers come.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // The deadline is 10 seconds. Idling before the first check runs already-posted work, and
        // the 20 ms sleep lets background threads progress between idles.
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
        // setup drives the activity through create, start and resume; a null intent lets
        // Robolectric build a default one.
        return controller.setup().get();
    }

    /**
     * The texts of the list's rows, in order, once it shows any.
     */
    public static List<String> rows(final RecyclerView list, final int textId) throws Exception {
        // Only the first child is waited for, so the result lists the rows laid out at that
        // moment. A row without the text view gives null.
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

    public static Intent nextActivity(Activity activity) {
        // Each call consumes one started intent and returns null once none remain.
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * The list of the navigation screen's tab, after choosing it.
     */
    public static UltimateRecyclerView tabList(NavigationActivity activity, int tab) {
        ViewPager pager = activity.findViewById(R.id.view_pager);
        // Switching without smooth scroll and then idling lets the page's fragment be created
        // before it is looked up.
        pager.setCurrentItem(tab, false);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, tab);
        View root = page instanceof BaseCategoryFragment
                ? page.getChildFragmentManager().getFragments().get(0).getView() : page.getView();
        return (UltimateRecyclerView) root;
    }

    /**
     * Installs an app whose activity opens web links: a browser, or the Play Store when the
     * package is its.
     */
    public static void installViewer(String pkg) {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // The activity is named after the package and takes VIEW with the default category for
        // http and https; addActivityIfNotPresent avoids a duplicate when called twice.
        ComponentName component = new ComponentName(pkg, pkg + ".View");
        pm.addActivityIfNotPresent(component);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("https");
        filter.addDataScheme("http");
        pm.addIntentFilterForActivity(component, filter);
    }

    public static String emptyText(UltimateRecyclerView list) {
        // Reads the label of the list's empty view.
        return ((TextView) list.getEmptyView().findViewById(R.id.empty_text_label)).getText().toString();
    }

    public static boolean logged(String message) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Matches whole messages only, across every log item ShadowLog holds.
            if (item.msg.equals(message)) {
                return true;
            }
        }
        return false;
    }
}
