package com.dalnotor.h5game.channel

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import com.dalnotor.h5game.jsbridge.BridgeWebView
import com.sh.loadingdialog.LoadingDialog

/**
 * The contract for each distribution channel. The game calls it for setup, login, payment,
 * tracking and the activity lifecycle.
 */
interface IChannel {
    /**
     * 获取渠道key
     *
     * @return
     */
    fun getGameKey(): String

    /**
     * 渠道初始化
     */
    fun init(context: Context)

    /**
     * 渠道登录
     *
     * @param context
     */
    fun login(context: Context)

    /**
     * 事件埋点
     *
     * @param eventParams
     */
    fun trackEvent(eventParams: HashMap<String, String>)

    /**
     * 将渠道方的webview注入到游戏的webview中
     *
     * @param webView 原始webview
     */
    fun webViewRegisterJavaScriptMethod(webView: BridgeWebView, loadingDialog: LoadingDialog?, ivPlaceholder: View?)

    /**
     * The result may be null, so callers must handle a channel that has no entry URL.
     */
    fun getUrl(): String?

    /**
     * 退出游戏
     */
    fun exitApp()

    /**
     * 用户注销/注册接口
     *
     * @param channelListener
     */
    fun setListener(channelListener: ChannelListener)

    /**
     * activity生命周期
     *
     * @param activity
     */
    fun onCreate(activity: Activity)

    /**
     * Forwarded from the host activity's matching lifecycle callback.
     */
    fun onStop(activity: Activity)

    fun onResume(activity: Activity)

    fun onRestart(activity: Activity)

    fun onPause(activity: Activity)

    fun onDestroy(activity: Activity)

    /**
     * 获取推送消息
     */
    fun handleIntent(intent: Intent?)

    /**
     * 渠道回调
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)

    /**
     * 渠道支付接口
     *
     * @param context
     * @param amount          支付金额
     * @param platformOrderNo 平台订单号
     */
    fun pay(
        context: Context,
        amount: String,
        platformOrderNo: String
    )

    /**
     * 退出登录
     */
    fun logout()
}
