/*
 * Checks how DataUtils.formatHomeLayoutData flattens home sections into list entries, one title
 * row per section followed by a row per theme. Two helpers build sections and themes with only
 * their title or name set.
 */
package com.bralerix.plugin.kika;

import com.bralerix.plugin.kika.model.LayoutItemEntry;
import com.bralerix.plugin.kika.model.app.LayoutItem;
import com.bralerix.plugin.kika.model.app.Theme;
import com.bralerix.plugin.kika.utils.DataUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    private static LayoutItem section(String title, Theme... themes) {
        LayoutItem item = new LayoutItem();
        item.title = title;
        // A section given no themes gets a null list rather than an empty one, so the test also
        // covers a null theme list.
        item.themeList = themes.length == 0 ? null : Arrays.asList(themes);
        return item;
    }

    private static Theme theme(String name) {
        Theme theme = new Theme();
        theme.name = name;
        return theme;
    }

    @Test
    public void homeLayoutIsEachSectionsTitleThenItsThemes() {
        List<LayoutItemEntry> rows = DataUtils.formatHomeLayoutData(Arrays.asList(
                section("Hot", theme("Red"), theme("Blue")), section("Empty")));
        List<String> seen = new ArrayList<>();
        for (LayoutItemEntry row : rows) {
            // Each row is recorded as "type title", so kind and order are compared in a single
            // list.
            seen.add(row.type + " " + row.getTitle());
        }
        // Type 2 marks a section title and type 1 a theme. The section whose list is null still
        // yields its title row and nothing after it.
        assertEquals(Arrays.asList("2 Hot", "1 Red", "1 Blue", "2 Empty"), seen);
        // Null input is expected to give an empty list, not null or an exception.
        assertTrue(DataUtils.formatHomeLayoutData(null).isEmpty());
    }
}
