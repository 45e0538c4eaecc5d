package com.bralerix.plugin.kika.model;

import com.bralerix.plugin.kika.model.app.LayoutItem;
import com.bralerix.plugin.kika.model.app.Theme;

/**
 * One row of a layout list: a section's title row (its "more" leads where the section says) or one
 * of its themes.
 */
public class LayoutItemEntry {
    public static final int TYPE_THEME = 1;
    public static final int TYPE_TITLE = 2;

    public final int type;
    public final LayoutItem section;
    public final Theme theme;

    public LayoutItemEntry(LayoutItem section, Theme theme) {
        this.type = theme == null ? TYPE_TITLE : TYPE_THEME;
        this.section = section;
        this.theme = theme;
    }

    public String getTitle() {
        return theme == null ? section.title : theme.name;
    }
}
