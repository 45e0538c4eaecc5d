/*
 * The data payload of the calls that list themes.
 */
package com.bralerix.plugin.kika.model.app;

import java.util.List;

public class ThemeList {
    public List<Theme> themeList;
}
