/*
 * Writes app events to the Android log at info level. The two shorter LogEvent overloads wrap
 * their extra data into a map and pass it to the map form, which does the only logging.
 */
package com.bralerix.plugin.event;

import android.content.Context;
import android.util.Log;

import java.util.Collections;
import java.util.Map;

/**
 * The app's event log: each event goes to the Android log with its category, action, label and
 * values.
 */
public class KAE {
    private static final String TAG = KAE.class.getSimpleName();

    public static void LogEvent(Context context, String category, String action, String label) {
        LogEvent(context, category, action, label, Collections.<String, String>emptyMap());
    }

    public static void LogEvent(Context context, String category, String action, String label,
                                String key, String value) {
        LogEvent(context, category, action, label, Collections.singletonMap(key, value));
    }

    public static void LogEvent(Context context, String category, String action, String label,
                                Map<String, String> values) {
        // The map prints through its toString, so an empty map shows as {} and the single pair n
        // with value x shows as {n=x}.
        Log.i(TAG, category + " " + action + " " + label + " " + values);
    }
}
