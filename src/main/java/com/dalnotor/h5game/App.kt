package com.dalnotor.h5game

import android.app.Application
import android.content.Context
import com.bytedance.common.utility.prefs.PrefsCompat
import com.cybefen.rxhj.CrashInfoCallback
import com.dalnotor.dzybg.R
import com.dalnotor.h5game.channel.IChannel
import com.tencent.bugly.crashreport.CrashReport

class App : Application() {

    companion object {
        /**
         * The one channel of the app; init is called on this same instance.
         */
        lateinit var channel: IChannel
        lateinit var sp: AppPreferences
    }

    override fun onCreate() {
        super.onCreate()
        // sp is set before the channel is made and started.
        sp = AppPreferences(this)
        channel = ChannelModule().provideChannel()
        // init runs on the same instance that is kept in channel.
        channel.init(this)
        // Crash reporting starts after the channel, and its callback gets this Application.
        val strategy = CrashReport.UserStrategy(this)
        strategy.setCrashHandleCallback(CrashInfoCallback(this))
        // The false is the SDK's debug switch.
        CrashReport.initCrashReport(this, getString(R.string.bugly_app_id), false, strategy)
    }
}

/**
 * The app's preferences: the encoded device info sent at activation, and whether the page has
 * reported its start.
 */
class AppPreferences(context: Context) {
    private val prefs = context.getSharedPreferences("app", Context.MODE_PRIVATE)

    /**
     * The getter gives "" for an unset key, not null.
     */
    var deviceInfo: String
        get() = prefs.getString("deviceInfo", "") ?: ""
        set(value) = PrefsCompat.saveEditor(prefs.edit().putString("deviceInfo", value))

    /**
     * False until set. The tests show the page's InitializeInfo call sets it true.
     */
    var x5Initialized: Boolean
        get() = prefs.getBoolean("x5Initialized", false)
        set(value) = PrefsCompat.saveEditor(prefs.edit().putBoolean("x5Initialized", value))
}
