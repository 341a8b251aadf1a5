package com.cybefen.rxhj.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.common.utility.prefs.PrefsCompat;

/**
 * The activation flag and the last web error, kept in the app's preferences.
 */
public final class ActivationStore {
    /**
     * Own preferences file, apart from the "app" and "accounts" files, so keys here cannot clash
     * with theirs.
     */
    private static final String NAME = "activation";

    private ActivationStore() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * Stores a Boolean as a boolean and anything else as its text.
     */
    public static void put(Context context, String key, Object value) {
        // Nothing is written until the editor goes to PrefsCompat.saveEditor below.
        SharedPreferences.Editor editor = prefs(context).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            // A null value is stored as the text "null". It is not removed.
            editor.putString(key, String.valueOf(value));
        }
        PrefsCompat.saveEditor(editor);
    }

    public static boolean getBoolean(Context context, String key) {
        // An unset key reads as false, so a fresh install counts as not activated.
        return prefs(context).getBoolean(key, false);
    }

    /**
     * An unset key gives "".
     */
    public static String getString(Context context, String key) {
        return prefs(context).getString(key, "");
    }
}
