package com.bralerix.plugin.kika.model.app;

import java.util.List;

/**
 * One section of the home or designers page: a title whose "more" leads to the category, the
 * designer or the designers list (type "category", "designer" or "designers"), and its themes.
 */
public class LayoutItem {
    public String title;
    public String type;
    public Category category;
    public Designer designer;
    public List<Theme> themeList;
}
