/*
 * Implements the channel contract: init starts the X5 web engine and then ChannelUtil, trackEvent
 * forwards register and purchase events to ChannelUtil, and getUrl points the game at a fixed play
 * route.
 */
package com.dalnotor.h5game

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import com.dalnotor.h5game.channel.ChannelListener
import com.dalnotor.h5game.channel.IChannel
import com.dalnotor.h5game.channel.TrackEvent
import com.dalnotor.h5game.jsbridge.BridgeWebView
import com.sh.loadingdialog.LoadingDialog
import com.tencent.smtt.sdk.QbSdk

class ChannelImp : IChannel {
    private val NORMAL_URL_PATH = "#/play"

    override fun init(context: Context) {
        // Passing null means no callback is registered for X5 setup, and ChannelUtil is
        // initialized right after with the same context.
        QbSdk.initX5Environment(context, null)
        ChannelUtil.init(context)
    }

    override fun getGameKey(): String {
        return ""
    }

    override fun login(context: Context) {
    }

    override fun trackEvent(eventParams: HashMap<String, String>) {
        val keys = eventParams.keys
        // Each key is handled on its own, so one map can report both a registration and a
        // purchase, while any other key, including active, is ignored.
        for (key in keys) {
            when (key) {
                TrackEvent.REGISTER -> ChannelUtil.onRegister()
                TrackEvent.PURCHASE -> {
                    // The value is parsed as a float and truncated toward zero, so "12.9" becomes
                    // 12; a non-numeric value makes toFloat throw NumberFormatException.
                    var money = eventParams[TrackEvent.PURCHASE]
                        ?.toFloat()?.toInt()

                    money?.let {
                        // Only the truncated amount changes between calls, and the currency is
                        // always CNY.
                        ChannelUtil.onPay("", "", "", 1, "", "CNY", true, it)
                    }
                }
            }
        }
    }

    override fun webViewRegisterJavaScriptMethod(webView: BridgeWebView, loadingDialog: LoadingDialog?, ivPlaceholder: View?) {
    }

    override fun getUrl(): String {
        return "https://h5.game.example/$NORMAL_URL_PATH"
    }

    override fun exitApp() {
    }

    override fun onCreate(activity: Activity) {
    }

    override fun onStop(activity: Activity) {

    }

    override fun onResume(activity: Activity) {
    }

    override fun onRestart(activity: Activity) {
    }

    override fun onPause(activity: Activity) {
    }

    override fun onDestroy(activity: Activity) {
    }

    override fun handleIntent(intent: Intent?) {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    }

    override fun pay(context: Context, amount: String, platformOrderNo: String) {
    }

    override fun logout() {
    }

    override fun setListener(channelListener: ChannelListener) {
    }
}
