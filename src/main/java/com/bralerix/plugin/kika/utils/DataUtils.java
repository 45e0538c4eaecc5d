package com.bralerix.plugin.kika.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.bralerix.plugin.kika.model.LayoutItemEntry;
import com.bralerix.plugin.kika.model.app.LayoutItem;
import com.bralerix.plugin.kika.model.app.Theme;

import java.util.ArrayList;
import java.util.List;

public class DataUtils {
    private static Context sContext;

    /**
     * Keeps the application context that hasDownloaded asks about installed packages.
     */
    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    /**
     * Flattens the sections into rows: each section's title row, then one row per theme.
     */
    public static List<LayoutItemEntry> formatHomeLayoutData(List<LayoutItem> layoutList) {
        List<LayoutItemEntry> entries = new ArrayList<>();
        if (layoutList == null) {
            return entries;
        }
        for (LayoutItem item : layoutList) {
            entries.add(new LayoutItemEntry(item, null));
            if (item.themeList != null) {
                for (Theme theme : item.themeList) {
                    entries.add(new LayoutItemEntry(item, theme));
                }
            }
        }
        return entries;
    }

    /**
     * True when the package is installed on this phone.
     */
    public static boolean hasDownloaded(String pkgName) {
        if (sContext == null || pkgName == null) {
            return false;
        }
        try {
            sContext.getPackageManager().getPackageInfo(pkgName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
