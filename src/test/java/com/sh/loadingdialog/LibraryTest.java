/*
 * Robolectric tests that check the loading and progress dialogs, the preference-saving and
 * thread-naming helpers, and the reading of channel config from assets. The dialog tests also
 * check that the library's id holders match the app's generated R ids, so the library looks up the
 * right views and layouts. Each test builds its own objects, and the X5DownloadSettle rule runs
 * after every test to drain the X5 download thread and pending preference writes before
 * Robolectric resets.
 */
package com.sh.loadingdialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.bytedance.common.utility.prefs.PrefsCompat;
import com.bytedance.common.utility.thread.NamedThreadFactory;
import com.dalnotor.dzybg.R;
import com.dalnotor.h5game.ChannelUtil;
import com.dalnotor.h5game.channel.ConfigUtils;
import com.dalnotor.h5game.X5DownloadSettle;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The dialog library and the SDK utilities.
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryTest {
    /**
     * JUnit only applies a rule held in a public field.
     */
    @Rule
    public final X5DownloadSettle x5DownloadSettle = new X5DownloadSettle();

    @Test
    public void loadingDialogShowsItsMessageUntilDismissed() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The dialog is built with an empty message, so the text checked below can only have come
        // from show.
        LoadingDialog dialog = new LoadingDialog(activity, "");
        dialog.show("游戏加载中");
        assertTrue(dialog.isShowing());
        assertEquals("游戏加载中", ((TextView) dialog.findViewById(ViewIds.tvContent)).getText().toString());
        dialog.dismiss();
        assertFalse(dialog.isShowing());
        // A mismatch here would make the library inflate some other layout.
        assertEquals(R.layout.dialog_loading, LayoutIds.dialog_loading);
    }

    @Test
    public void progressDialogStaysUpUntilItsCancelView() {
        assertEquals(R.layout.dialog_progress, LayoutIds.dialog_progress);
        assertEquals(R.string.progress_dialog_title, StringIds.progress_dialog_title);
        assertEquals(R.id.progressBar, ViewIds.progressBar);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ProgressDialog dialog = new ProgressDialog();
        boolean[] cancelled = {false};
        // A one-element array lets the lambda set a flag that the test reads afterwards.
        dialog.cancelListener = () -> cancelled[0] = true;
        dialog.show(activity.getSupportFragmentManager(), "progress");
        // DialogFragment.show only queues a fragment transaction, and idling the main looper runs
        // it so getDialog is no longer null.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isCancelable());
        // A new dialog is expected to show 0% before any progress arrives.
        assertEquals("0%", ((TextView) dialog.getDialog().findViewById(ViewIds.tvTitle)).getText().toString());

        dialog.getDialog().findViewById(ViewIds.tvCancel).performClick();
        // The dismissal is posted as well, so the looper must run again before getDialog returns
        // null.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(cancelled[0]);
        assertNull(dialog.getDialog());
    }

    @Test
    public void prefsCompatSavesAnEditorAndIgnoresNull() {
        // A null editor must be ignored without throwing.
        PrefsCompat.saveEditor(null);
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("t", Context.MODE_PRIVATE);
        PrefsCompat.saveEditor(prefs.edit().putString("k", "v"));
        assertEquals("v", prefs.getString("k", null));
    }

    @Test
    public void namedThreadsAreNumberedAndPlainUnlessDaemon() throws Exception {
        NamedThreadFactory plain = new NamedThreadFactory("p", false);
        NamedThreadFactory daemon = new NamedThreadFactory("d", true);
        Thread[] made = new Thread[3];
        // A new thread inherits daemon status and priority from the thread that creates it. Making
        // them on a daemon, max-priority parent shows that the factory sets both itself.
        Thread parent = new Thread(() -> {
            made[0] = plain.newThread(() -> { });
            made[1] = plain.newThread(() -> { });
            made[2] = daemon.newThread(() -> { });
        });
        parent.setDaemon(true);
        parent.setPriority(Thread.MAX_PRIORITY);
        parent.start();
        parent.join();
        // Each factory numbers its own threads from 1, so "d" starts again at d-1.
        assertEquals("p-1", made[0].getName());
        assertEquals("p-2", made[1].getName());
        assertFalse(made[1].isDaemon());
        assertEquals(Thread.NORM_PRIORITY, made[1].getPriority());
        assertEquals("d-1", made[2].getName());
        assertTrue(made[2].isDaemon());
    }

    @Test
    public void configIsReadFromAssetsAndTencentFromThePackage() {
        Context app = RuntimeEnvironment.getApplication();
        // The toutiao.json asset is expected to hold appId 000000.
        assertEquals("000000", ConfigUtils.Companion.readAssetsJsonConfig(app, "toutiao.json", ChannelUtil.Config.class).getAppId());
        // A missing asset gives null rather than an exception.
        assertNull(ConfigUtils.Companion.readAssetsJsonConfig(app, "missing.json", ChannelUtil.Config.class));
        // The check goes by package name: the test app's package is not a Tencent one, but the
        // wrapper's com.tencent.tmgp name is.
        assertFalse(ConfigUtils.Companion.isTencent(app));
        assertTrue(ConfigUtils.Companion.isTencent(new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return "com.tencent.tmgp.game";
            }
        }));
    }
}
