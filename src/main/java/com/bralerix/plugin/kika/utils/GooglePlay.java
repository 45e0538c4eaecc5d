/*
 * Opens Play Store pages. gotoGooglePlay builds a details URL from a package name and passes it to
 * startGooglePlayOrByBrowser. That method tries the Play Store app first, then any app that
 * handles the URL, and reports whether anything was started.
 */
package com.bralerix.plugin.kika.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class GooglePlay {
    /**
     * The Play Store app's package, used to pin the intent to that app on the first try.
     */
    private static final String PLAY_STORE_PACKAGE = "com.android.vending";
    private static final String DETAILS_URL = "https://play.google.com/store/apps/details?id=";

    public static boolean gotoGooglePlay(Context context, String packageName) {
        // Example: "com.example.app" becomes DETAILS_URL followed by "com.example.app".
        return startGooglePlayOrByBrowser(context, DETAILS_URL + packageName);
    }

    /**
     * Opens the URL in the Play Store app, else in whatever opens it (a browser); false when
     * nothing on the phone can.
     */
    public static boolean startGooglePlayOrByBrowser(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof Activity)) {
            // A context that is not an activity needs a new task to start an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.setPackage(PLAY_STORE_PACKAGE);
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            // Clearing the package lets any app that handles viewing the URL, such as a browser,
            // resolve it.
            intent.setPackage(null);
            if (intent.resolveActivity(context.getPackageManager()) == null) {
                return false;
            }
        }
        context.startActivity(intent);
        return true;
    }
}
