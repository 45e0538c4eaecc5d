package com.bralerix.plugin.kika;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.bralerix.plugin.kika.model.LayoutItemEntry;
import com.bralerix.plugin.kika.model.app.LayoutItem;
import com.bralerix.plugin.kika.model.app.Theme;
import com.bralerix.plugin.kika.utils.DataUtils;
import com.bralerix.plugin.kika.utils.GooglePlay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static LayoutItem section(String title, Theme... themes) {
        LayoutItem item = new LayoutItem();
        item.title = title;
        item.themeList = themes.length == 0 ? null : Arrays.asList(themes);
        return item;
    }

    private static Theme theme(String name) {
        Theme theme = new Theme();
        theme.name = name;
        return theme;
    }

    @Test
    public void homeLayoutIsEachSectionsTitleThenItsThemesSkippingNulls() {
        List<LayoutItemEntry> rows = DataUtils.formatHomeLayoutData(Arrays.asList(
                section("Hot", theme("Red"), null, theme("Blue")), null, section("Empty")));
        List<String> seen = new ArrayList<>();
        for (LayoutItemEntry row : rows) {
            seen.add(row.type + " " + row.getTitle());
        }
        assertEquals(Arrays.asList("2 Hot", "1 Red", "1 Blue", "2 Empty"), seen);
        assertTrue(DataUtils.formatHomeLayoutData(null).isEmpty());
    }

    @Test
    public void installedPackagesCountAsDownloaded() {
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.emoji.smile";
        shadowOf(app.getPackageManager()).installPackage(installed);
        DataUtils.init(app);
        assertTrue(DataUtils.hasDownloaded("com.example.emoji.smile"));
        assertFalse(DataUtils.hasDownloaded("com.example.emoji.heart"));
    }

    @Test
    public void googlePlayOpensTheStoreElseABrowserElseNothing() {
        String url = "https://play.google.com/store/apps/details?id=com.example.emoji.heart";
        assertFalse(GooglePlay.startGooglePlayOrByBrowser(app, url));
        assertNull(shadowOf(app).getNextStartedActivity());

        StoreTestCase.installViewer("com.example.browser");
        assertTrue(GooglePlay.startGooglePlayOrByBrowser(app, url));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNull(intent.getPackage());
        assertEquals(url, intent.getDataString());

        StoreTestCase.installViewer("com.android.vending");
        assertTrue(GooglePlay.gotoGooglePlay(app, "com.example.emoji.heart"));
        intent = shadowOf(app).getNextStartedActivity();
        assertEquals("com.android.vending", intent.getPackage());
        assertEquals(url, intent.getDataString());
    }
}
