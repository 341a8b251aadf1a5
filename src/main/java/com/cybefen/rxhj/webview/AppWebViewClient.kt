package com.cybefen.rxhj.webview

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.CountDownTimer
import android.util.Log
import android.view.View
import com.cybefen.rxhj.bean.WebReceivedErrorBean
import com.cybefen.rxhj.net.JsonCallback
import com.cybefen.rxhj.net.LzyResponse
import com.cybefen.rxhj.util.ActivationStore
import com.google.gson.Gson
import com.dalnotor.dzybg.R
import com.dalnotor.h5game.App
import com.dalnotor.h5game.bean.ReportPurchaseBean
import com.dalnotor.h5game.jsbridge.BridgeWebView
import com.dalnotor.h5game.jsbridge.BridgeWebViewClient
import com.dalnotor.h5game.jsbridge.CallBackFunction
import com.dalnotor.h5game.util.showToast
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.HttpHeaders
import com.lzy.okgo.model.Response
import com.tencent.smtt.sdk.WebView
import java.util.regex.Pattern

class AppWebViewClient(
    private val context: Context,
    private val headers: HashMap<String, String>?,
    private val reg: String?,
    private val webView: BridgeWebView
) :
    BridgeWebViewClient(webView) {

    private val TAG = "AppWebViewClient"

    /**
     * Not assigned within this class; each poll reads its current value.
     */
    var orderNo: String = ""
    /**
     * Filled asynchronously from the page's "getUBearer" reply and sent as the Authorization
     * header when querying the order.
     */
    var token: String = ""

    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        // Any payment URL first asks the page for its bearer token, parsed as JSON into Auth; the
        // reply may arrive after the branches below have run.
        if (url.startsWith("https://wx.tenpay.com") || url.startsWith("http://wx.tenpay.com") || url.startsWith("alipays:") || url.startsWith("alipay")) {
            webView.callHandler("getUBearer", "", object : CallBackFunction {
                override fun onCallBack(data: String?) {
                    token= Gson().fromJson(data,Auth::class.java).token
                }
            })
        }
        if (url.startsWith("https://wx.tenpay.com") || url.startsWith("http://wx.tenpay.com")) {
            OkGo.get<String>(url)
                .headers("Referer", "https://pt.game-portal.example/mobile.php/?s=Game/open_game/game_id/")
                .headers(hashHeadersToHttpHeaders(headers))
                .execute(object : StringCallback() {
                    override fun onSuccess(response: Response<String>?) {
                        response?.body()?.toString()?.let { data ->
                            val pattern = Pattern.compile("weixin://[\\w\\/\\?\\%\\&\\=]+")
                            val matcher = pattern.matcher(data)
                            var weixinUrl = ""
                            if (matcher.find()) {
                                weixinUrl = matcher.group()
                                startWxByUrl(weixinUrl)
                                closePayJsDialog()
                            }
                        }
                    }
                })

        } else if (url.startsWith("weixin://wap/pay?")) {
            startWxByUrl(url)
            closePayJsDialog()
        } else if (url.startsWith("alipays:") || url.startsWith("alipay")) {
            try {
                // Any failure to start the activity, not only a missing app, ends in the toast,
                // and then no order polling starts.
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                closePayJsDialog()
                //点击阿里支付
                startReportPurchaseEvent()
            } catch (e: Exception) {
                showToast(context,"未安装支付宝，请安装后尝试")
            }

        } else {
            // Non-payment URLs keep the bridge's own handling.
            return super.shouldOverrideUrlLoading(view, url)
        }
        // Returning true stops the WebView from loading any of the payment URLs itself.
        return true
    }

    override fun onReceivedError(
        view: WebView,
        errorCode: Int,
        description: String,
        failingUrl: String
    ) {
        super.onReceivedError(view, errorCode, description, failingUrl)
        Log.e(TAG, "errorCode:$errorCode description:$description failingUrl:$failingUrl")
        // Kept for the crash report's extras (CrashInfoCallback reads "web_error").
        ActivationStore.put(context, "web_error", Gson().toJson(WebReceivedErrorBean(errorCode, description, failingUrl)))
        view.loadUrl("about:blank") // 避免出现默认的错误界面
        // Requires the WebView's parent to contain errorLayout with a retry view; otherwise the
        // cast or lookup fails.
        val parent = view.parent as View
        val errorLayout = parent.findViewById<View>(R.id.errorLayout)
        val retry: View = errorLayout.findViewById(R.id.retry)
        errorLayout.visibility = View.VISIBLE
        // Retry reloads the original failing URL, not the blank page, and hides the error layout.
        retry.setOnClickListener {
            view.loadUrl(failingUrl)
            errorLayout.visibility = View.GONE
        }
    }

    /**
     * Polling starts only after the activity launches; a missing WeChat app shows a toast instead.
     */
    private fun startWxByUrl(wxUrl: String) {
        try {
            val intent = Intent()
            intent.action = Intent.ACTION_VIEW
            intent.data = Uri.parse(wxUrl)
            context.startActivity(intent)
            //点击微信支付
            startReportPurchaseEvent()
        } catch (e: ActivityNotFoundException) {
            showToast(context,"未安装微信，请安装后尝试")
        }

    }

    /**
     * A null map yields empty headers, so the request still goes out.
     */
    private fun hashHeadersToHttpHeaders(hashMap: HashMap<String, String>?): HttpHeaders {
        val httpHeaders = HttpHeaders()
        hashMap?.entries?.forEach {
            httpHeaders.put(it.key, it.value)
        }
        return httpHeaders
    }

    private fun closePayJsDialog() {
        // Signals the page to close its payment dialog; the reply is ignored.
        webView.callHandler("finishConnect", "", object : CallBackFunction {
            override fun onCallBack(data: String?) {

            }
        })
    }

    /**
     * One lazily created timer is shared, so stopReportPurchaseEvent cancels the same instance
     * that start began.
     */
    private val purchaseEventTimer: ReportPurchaseEventTimer by lazy { ReportPurchaseEventTimer() }

    /**
     * Ticks every 15 seconds for 10 minutes, giving up to about forty order queries; onFinish does
     * nothing, so polling simply stops when time runs out.
     */
    inner class ReportPurchaseEventTimer : CountDownTimer(10 * 60 * 1000, 15 * 1000) {
        override fun onTick(millisUntilFinished: Long) {
            reportPurchaseRunnable.run()
        }

        override fun onFinish() {

        }
    }

    /**
     * A null order number skips the request entirely.
     */
    private fun queryOrderStatus(order_num: String?, channel: String = "") {
        if (order_num == null)
            return
        OkGo.post<LzyResponse<ReportPurchaseBean>>("https://api6.game-portal.example//v1/order/sdk/report")
            .headers("Authorization", token)
            .params("order_num", order_num)
            .params("channel", channel)
            .execute(object : JsonCallback<LzyResponse<ReportPurchaseBean>>() {
                override fun onSuccess(response: Response<LzyResponse<ReportPurchaseBean>>) {
                    // The reported amount is multiplied by 100 before being checked and tracked.
                    val money = response.body().data.money * 100
                    if (money > 0) {
                        val trackMap = HashMap<String, String>().apply {
                            this["purchase"] = money.toString()
                        }
                        App.channel.trackEvent(trackMap)
                        // Cancelling after the first positive result stops further queries, so the
                        // purchase is tracked once per timer run.
                        stopReportPurchaseEvent()
                    }
                }
            })

    }

    //按照指定频率获取订单状态
    private val reportPurchaseRunnable: Runnable = object : Runnable {
        override fun run() {
            // Reads orderNo at each tick, so a value assigned after the timer starts is still
            // used.
            queryOrderStatus(orderNo, "toutiao")
        }
    }

    //点击微信/阿里 的倒计时，查询订单状态
    private fun startReportPurchaseEvent() {
        purchaseEventTimer.start()
    }

    private fun stopReportPurchaseEvent() {
        purchaseEventTimer.cancel()
    }

    /**
     * Holds the token field of the page's JSON reply; a missing field fails to parse or yields no
     * token.
     */
    data class Auth(val token: String)

}
