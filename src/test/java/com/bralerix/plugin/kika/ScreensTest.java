/*
 * Exercises the category, designer, designers and theme-detail screens against the local store
 * server. Each test launches a screen with an intent, waits for fetched rows or text, and checks
 * the views and the intents that taps start. The designer test also checks the rounded avatar's
 * pixels, the snackbar shown when no app opens a link, and the collapsing-header behaviour, driven
 * by hand. hasText searches a view tree for an exact text.
 */
package com.bralerix.plugin.kika;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralerix.plugin.kika.model.app.Category;
import com.bralerix.plugin.kika.model.app.Designer;
import com.bralerix.plugin.kika.model.app.Theme;
import com.bralerix.plugin.kika.ui.CategoryThemesActivity;
import com.bralerix.plugin.kika.ui.DesignerActivity;
import com.bralerix.plugin.kika.ui.DesignerBehavior;
import com.bralerix.plugin.kika.ui.DesignersActivity;
import com.bralerix.plugin.kika.ui.ThemeDetailActivity;
import com.bralerix.plugin.kika.widget.UltimateRecyclerView;
import com.ikeyboard.theme.DoctorStrange1.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics mode draws real bitmaps, so the alpha of the rounded avatar's pixels can be
 * read.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreensTest extends StoreTestCase {

    @Test
    public void categoryThemesShowsItsThemesOrTheServersMessageWithRetry() throws Exception {
        // The category is passed as a parcelable with only its key set; the list is expected to
        // hold just that category's themes.
        Category category = new Category();
        category.key = "dark";
        CategoryThemesActivity activity = launch(CategoryThemesActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CategoryThemesActivity.class).putExtra("key_category", category));
        UltimateRecyclerView list = activity.findViewById(R.id.recycler_view);
        assertEquals(Arrays.asList("Night Ink", "Shadow Key"), rows(list.getRecyclerView(), R.id.text_title));

        // newIntent with an unknown key makes the server answer with an error, whose message is
        // expected to show verbatim in the empty view.
        activity = launch(CategoryThemesActivity.class,
                CategoryThemesActivity.newIntent(RuntimeEnvironment.getApplication(), "nope", "Nope"));
        final UltimateRecyclerView failed = activity.findViewById(R.id.recycler_view);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return emptyText(failed).equals("Unknown category: nope");
            }
        });
        View retry = failed.getEmptyView().findViewById(R.id.empty_btn_empty);
        assertEquals(View.VISIBLE, retry.getVisibility());
        ((TextView) failed.getEmptyView().findViewById(R.id.empty_text_label)).setText("");
        retry.performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return emptyText(failed).equals("Unknown category: nope");
            }
        });
    }

    @Test
    public void designerPageByKeyFillsHeaderListsThemesAndCollapses() throws Exception {
        // The designer is opened by key alone; the header and list are expected to be filled from
        // the fetch.
        final DesignerActivity activity = launch(DesignerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DesignerActivity.class).putExtra("key_designer_key", "mira"));
        RecyclerView list = ((UltimateRecyclerView) activity.findViewById(R.id.recycler_view)).getRecyclerView();
        assertEquals(Arrays.asList("Mystic Red", "Night Ink"), rows(list, R.id.text_title));
        assertEquals("Mira Castell", ((TextView) activity.findViewById(R.id.text_title)).getText().toString());
        assertEquals("Calm colours for long typing days.",
                ((TextView) activity.findViewById(R.id.text_description)).getText().toString());
        CharSequence link = ((TextView) activity.findViewById(R.id.text_link)).getText();
        assertEquals("https://designers.example/mira", link.toString());
        // The link is expected to be a Spanned carrying exactly one UnderlineSpan.
        assertEquals(1, ((Spanned) link).getSpans(0, link.length(), UnderlineSpan.class).length);

        final ImageView avatar = activity.findViewById(R.id.image_avatar);
        // The avatar loads asynchronously, so the check waits until a BitmapDrawable has been set.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return avatar.getDrawable() instanceof BitmapDrawable;
            }
        });
        Bitmap round = ((BitmapDrawable) avatar.getDrawable()).getBitmap();
        // Shifting an ARGB pixel right by 24 leaves its alpha. A transparent corner (0) and an
        // opaque centre (0xFF) show a circular crop.
        assertEquals(0, round.getPixel(0, 0) >>> 24);
        assertEquals(0xFF, round.getPixel(round.getWidth() / 2, round.getHeight() / 2) >>> 24);

        // Nothing can open the link: a snackbar tells so.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // With checkActivities on, Robolectric throws when no activity resolves the intent, so the
        // click hits the screen's error path.
        activity.findViewById(R.id.text_link).performClick();
        // Idling lets the snackbar get posted before the view tree is searched.
        shadowOf(Looper.getMainLooper()).idle();
        // The search starts at the window's decor view, so the match is not limited to the
        // activity's content view.
        assertTrue(hasText(activity.getWindow().getDecorView(), activity.getString(R.string.error_start_activity_url)));

        // Collapsing the header shrinks the avatar towards the toolbar and shows the toolbar's.
        AppBarLayout appBar = activity.findViewById(R.id.app_bar);
        CoordinatorLayout root = activity.findViewById(R.id.root_layout);
        // The behaviour is taken from the avatar's layout params and called by hand twice: once
        // with the app bar in place, to record the expanded width, and once after the bar is moved
        // up by its full scroll range.
        DesignerBehavior behavior = (DesignerBehavior) ((CoordinatorLayout.LayoutParams) avatar.getLayoutParams()).getBehavior();
        behavior.onDependentViewChanged(root, avatar, appBar);
        int expanded = avatar.getLayoutParams().width;
        // offsetTopAndBottom moves the app bar without a layout pass, which stands for a fully
        // collapsed header.
        ViewCompat.offsetTopAndBottom(appBar, -appBar.getTotalScrollRange());
        behavior.onDependentViewChanged(root, avatar, appBar);
        assertTrue(avatar.getLayoutParams().width < expanded);
        // onOffsetChanged is called directly with the full negative range and then with 0.
        // INVISIBLE rather than GONE means the toolbar avatar keeps its space when expanded.
        activity.onOffsetChanged(appBar, -appBar.getTotalScrollRange());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.image_toolbar_avatar).getVisibility());
        activity.onOffsetChanged(appBar, 0);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.image_toolbar_avatar).getVisibility());
    }

    @Test
    public void designersListsEachDesignerWithThemesAndMoreOpensTheirPage() throws Exception {
        DesignersActivity activity = launch(DesignersActivity.class, null);
        RecyclerView list = ((UltimateRecyclerView) activity.findViewById(R.id.recycler_view)).getRecyclerView();
        // Designer headers are interleaved with their themes, so child 3 is the second designer's
        // header.
        assertEquals(Arrays.asList("Mira Castell", "Mystic Red", "Night Ink", "Otto Brand", "Sanctum Blue", "Glow Green"),
                rows(list, R.id.text_title));
        list.getChildAt(3).findViewById(R.id.text_action_more).performClick();
        Intent intent = nextActivity(activity);
        assertEquals(DesignerActivity.class.getName(), intent.getComponent().getClassName());
        // The designer page gets a parcelled Designer here, not just a key as in the test above.
        assertEquals("otto", ((Designer) intent.getParcelableExtra("key_designer")).key);
    }

    @Test
    public void themeDetailShowsTheThemeAndOpensItsDownload() {
        Theme theme = new Theme();
        theme.name = "Mystic Red";
        theme.downloadUrl = "https://play.google.com/store/apps/details?id=com.example.theme.mysticred";
        ThemeDetailActivity activity = launch(ThemeDetailActivity.class,
                ThemeDetailActivity.newIntent(RuntimeEnvironment.getApplication(), theme, "Mira Castell"));
        assertEquals("Mystic Red", ((TextView) activity.findViewById(R.id.text_title)).getText().toString());
        assertEquals("Mira Castell", ((TextView) activity.findViewById(R.id.text_description)).getText().toString());
        // The viewer is installed under the Play Store package after launch, and the download
        // intent is expected to target that package with the theme's URL.
        installViewer("com.android.vending");
        activity.findViewById(R.id.btn_download).performClick();
        Intent intent = nextActivity(activity);
        assertEquals("com.android.vending", intent.getPackage());
        assertEquals(theme.downloadUrl, intent.getDataString());
    }

    /**
     * Depth-first search that returns on the first TextView whose whole text equals the given
     * string.
     */
    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                if (hasText(((android.view.ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
