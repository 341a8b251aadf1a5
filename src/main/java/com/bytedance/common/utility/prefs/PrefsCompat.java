/*
 * Saves SharedPreferences edits with an implementation chosen once, when the class loads:
 * asynchronous apply() on API level 9 and above, blocking commit() below that. saveEditor ignores
 * a null editor and passes every other editor to that choice.
 */
package com.bytedance.common.utility.prefs;

import android.annotation.TargetApi;
import android.content.SharedPreferences;
import android.os.Build;

public class PrefsCompat {
    static final EditorSaver IMPL = Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD ? new ApplySaver() : new CommitSaver();

    public static void saveEditor(SharedPreferences.Editor editor) {
        if (editor == null) {
            return;
        }
        IMPL.save(editor);
    }

    static interface EditorSaver {
        void save(SharedPreferences.Editor editor);
    }

    static class ApplySaver implements EditorSaver {
        @Override
        @TargetApi(Build.VERSION_CODES.GINGERBREAD)
        public void save(SharedPreferences.Editor editor) {
            // apply() returns at once and reports no success or failure.
            editor.apply();
        }
    }

    static class CommitSaver implements EditorSaver {
        @Override
        public void save(SharedPreferences.Editor editor) {
            // commit() writes on the calling thread before it returns.
            editor.commit();
        }
    }
}
