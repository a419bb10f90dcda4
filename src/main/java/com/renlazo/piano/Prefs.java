/*
 * Keeps small settings in one private preferences file named after the package, so every context
 * of the app reads the same values. Each save is applied without waiting for the disk write, and
 * later reads see the new value at once.
 */
package com.renlazo.piano;

import android.content.Context;
import android.content.SharedPreferences;

public class Prefs {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public static void save(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static void save(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    // Returns the value as it was saved; before any save, 0L for "recordingNumber" and -1 for
    // any other key.
    public static Object get(Context context, String key) {
        Object value = prefs(context).getAll().get(key);
        if (value != null)
            return value;
        // The casts to Object make the fallback a Long 0 or an Integer -1, so callers can cast to
        // the type they saved.
        return key.equals("recordingNumber") ? (Object) 0L : (Object) (-1);
    }

    // The ad-free flag is stored by the purchase, which lies outside this code.
    public static boolean isAdFree(Context context) {
        return prefs(context).getBoolean("adFree", false);
    }
}
