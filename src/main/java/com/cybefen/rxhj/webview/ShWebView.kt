/*
 * Hosts an H5 game in a BridgeWebView: the init block configures settings, installs a client,
 * registers named JavaScript bridge handlers, then loads the URL and shows a splash placeholder.
 * The handlers let the page fetch device info and saved accounts, report registration, show and
 * screenshot guest credentials, save accounts, read the clipboard, report login and get payment
 * parameters signed. The InitializeInfo handler sets isInitialized; if it is still unset 10
 * seconds after construction, LoopTimer reloads the page every 5 seconds until it is set or 50
 * seconds pass. Builder collects the arguments, and build() starts all of this at once.
 */
package com.cybefen.rxhj.webview

import android.app.Activity
import android.app.AlertDialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.pm.ActivityInfo
import android.os.CountDownTimer
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.dalnotor.dzybg.R
import com.dalnotor.h5game.App
import com.dalnotor.h5game.FeatureUtil
import com.dalnotor.h5game.bean.ClipDataBean
import com.dalnotor.h5game.channel.LoginResult
import com.dalnotor.h5game.bean.RegisterResult
import com.dalnotor.h5game.channel.ConfigUtils
import com.dalnotor.h5game.jsbridge.BridgeWebView
import com.dalnotor.h5game.jsbridge.CallBackFunction
import com.dalnotor.h5game.util.DeviceUtils
import com.dalnotor.h5game.util.ScreenShotUtil
import com.dalnotor.h5game.util.getAccountList
import com.dalnotor.h5game.util.saveAccount
import com.sh.loadingdialog.LoadingDialog
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView
import org.json.JSONObject
import java.util.TreeMap

/**
 * All work happens in init, so creating an instance immediately configures the view and starts
 * loading; registerResult is the only public member.
 */
class ShWebView
constructor(
    private var webView: BridgeWebView,
    private val url: String,
    private val headers: HashMap<String, String>?,//加载h5游戏，url请求需要的header
    private val jsInterface: Any?,
    private val jsName: String?,
    private val reg: String? = null,
    private val ivPlaceholder: ImageView? = null,
    private var loadingDialog: LoadingDialog? = null
) {

    // Set only by the InitializeInfo handler and never reset; read by the delayed check and by
    // LoopTimer to stop reloading.
    private var isInitialized = false
    private lateinit var loginResult: LoginResult
    // Assigned by the takeSnapShot handler; reading it before that handler has run throws
    // UninitializedPropertyAccessException.
    lateinit var registerResult: RegisterResult

    // A non-null headers map selects the header overload, even when the map is empty.
    private fun loadUrl() {
        headers?.let {
            webView.loadUrl(url, it)
        } ?: run {
            webView.loadUrl(url)
        }
    }

    // 每5秒重新加载一次，直到页面完成初始化，最长50秒
    private inner class LoopTimer : CountDownTimer(50 * 1000, 5 * 1000) {
        /**
         * CountDownTimer calls onTick once at start and then about every 5000 ms over 50000 ms.
         * Counting the 10 s delay below, reloads happen at roughly 10, 15, 20 s and so on until
         * about 60 s, unless InitializeInfo has arrived.
         */
        override fun onTick(millisUntilFinished: Long) {
            if (isInitialized) {
                cancel()
            } else {
                loadUrl()
            }
        }

        /**
         * After 50 s reloading simply stops, whether or not the page initialized.
         */
        override fun onFinish() {

        }

    }

    init {
        val context = webView.context

        val settings = webView.settings
        settings.javaScriptEnabled = true
        //js接口
        if (jsInterface != null && jsName != null) {
            webView.addJavascriptInterface(jsInterface, jsName)
        }

        settings.domStorageEnabled = true

        // 8 * 1024 * 1024 = 8388608 bytes.
        settings.setAppCacheMaxSize(8 * 1024 * 1024)// 8M
        settings.setAppCachePath(context.applicationContext.cacheDir.absolutePath)
        settings.allowFileAccess = true
        settings.setAppCacheEnabled(true)
        settings.javaScriptCanOpenWindowsAutomatically = true

        // The client is kept in a local so the takeTransaction handler can pass order numbers to
        // it later.
        val client = AppWebViewClient(context, headers, reg, webView)
        webView.webViewClient = client

        // InitializeInfo
        webView.registerHandler("InitializeInfo") { _, function: CallBackFunction ->
            isInitialized = true
            val deviceInfo = App.sp.deviceInfo
            // The stored device info is URL-encoded as UTF-8 and sent to the page under "Header".
            val header: String = DeviceUtils.urlEncode(deviceInfo, "UTF-8")
            val obj = JsonObject()
            obj.addProperty("Header", header)
            val accountList = getAccountList(context)
            // accountList is added as a string property, so the page receives JSON text nested in
            // the JSON reply; with no saved accounts it is the text "[]".
            obj.addProperty(
                "accountList",
                if (accountList == null) "[]" else Gson().toJson(accountList)
            )
            function.onCallBack(obj.toString())
            // Stored only after the reply has been sent.
            App.sp.x5Initialized = true
        }
        // enrollReport
        webView.registerHandler("enrollReport") { data, function ->
            val map = HashMap<String, String>()
            // The raw data string is forwarded under "register"; no reply is sent to the page.
            map["register"] = data
            App.channel.trackEvent(map)
        }
        // takeSnapShot
        webView.registerHandler("takeSnapShot") { data, function ->
            registerResult = Gson().fromJson(data, RegisterResult::class.java)
            val msg = StringBuilder()
                .append("亲爱的玩家，您的游客账号为：")
                .append(registerResult.username)
                .append("，密码为")
                .append(registerResult.password)
                .append("\n\n")
                .append("请妥善保存账号，账号密码截图已为您保存至相册。\n\n")
                .append("游客模式下无法保障数据安全，删除游戏、更换设备都可能导致游戏数据被清除，强烈建议您在个人中心绑定手机。")
            val dialog = AlertDialog.Builder(context)
                .setTitle("温馨提示")
                .setMessage(msg)
                .setNegativeButton("确定") { dialog, which ->
                    dialog.dismiss()
                }
                .show()
            // Handler() binds to the current thread's looper. The 500 ms delay gives the dialog
            // time to be drawn before capture, and any failure, including a context that is not an
            // Activity, is only printed.
            Handler().postDelayed({
                try {
                    val bitmap = ScreenShotUtil.captureScreen(dialog)
                    ScreenShotUtil.saveImageToGallery(context as Activity, bitmap)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }, 500)
        }
        //        setAccount
        webView.registerHandler("setAccount") { data, function ->
            val result = Gson().fromJson<RegisterResult>(data, RegisterResult::class.java)
            // Gson returns null for empty or "null" input, so nothing is saved then.
            if (result != null) {
                saveAccount(context, result)
            }
        }
        //getCopyText
        webView.registerHandler("getCopyText") { data, function ->
            val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val item: ClipData.Item? =
                clipboard.primaryClip?.getItemAt(0)
            // An empty clipboard gives a null primaryClip and so an empty string rather than an
            // error.
            val text = item?.text?.toString() ?: ""
            function.onCallBack(Gson().toJson(ClipDataBean(text)))
        }
        //loginSuccessful
        webView.registerHandler("loginSuccessful") { data, function ->
            loginResult = Gson().fromJson(data, LoginResult::class.java)
            FeatureUtil.notifyLoginSuccess(context, loginResult)
        }
        // makeSafe is registered only when this check is false, while makeSafeAgain below is
        // always registered with the same signing steps.
        if (!ConfigUtils.isTencent(context)) {
            //makeSafe 支付签名
            webView.registerHandler("makeSafe") { data, function ->
                val signParams = TreeMap<String, String>()
                val param = JSONObject(data)
                val keys = param.keys()
                while (keys.hasNext()) {
                    val key = keys.next()
                    val obj = param.get(key)
                    // Only scalar values other than extend_data are signed; nested objects, arrays
                    // and JSONObject.NULL are skipped. For example,
                    // {"amount":6,"name":"","extend_data":"x"} signs only amount="6", because name
                    // is empty.
                    val canAdd = key != "extend_data"
                            && (obj is Float || obj is Double || obj is Short || obj is Int || obj is Long || obj is String || obj is CharSequence || obj is Boolean)
                    if (canAdd && !TextUtils.isEmpty(obj.toString())) {
                        signParams[key] = obj.toString()
                        // Numbers and booleans are rewritten as strings in the reply, so the
                        // returned values match the text that was signed.
                        param.putOpt(key, obj.toString())
                    }
                }

                // put replaces any "sign" field the page sent, and the whole object goes back to
                // the page.
                param.put("sign", DeviceUtils.encryptPaySign(webView.context, signParams))
                function.onCallBack(param.toString())
            }
        }
        //takeTransaction
        webView.registerHandler("takeTransaction") { data, function ->
            client.orderNo = data
        }
        //makeSafeAgain
        webView.registerHandler("makeSafeAgain") { data, function ->
            val signParams = TreeMap<String, String>()
            val param = JSONObject(data)
            val keys = param.keys()
            while (keys.hasNext()) {
                val key = keys.next()
                val obj = param.get(key)
                val canAdd = key != "extend_data"
                        && (obj is Float || obj is Double || obj is Short || obj is Int || obj is Long || obj is String || obj is CharSequence || obj is Boolean)
                if (canAdd && !TextUtils.isEmpty(obj.toString())) {
                    signParams[key] = obj.toString()
                    param.putOpt(key, obj.toString())
                }
            }

            // Same as makeSafe except that it uses the context captured at init, which is
            // webView.context.
            param.put("sign", DeviceUtils.encryptPaySign(context, signParams))
            function.onCallBack(param.toString())
        }

        // The channel receives the view, dialog and placeholder after the built-in handlers, so it
        // can add its own handlers.
        App.channel.webViewRegisterJavaScriptMethod(webView, loadingDialog, ivPlaceholder)
        webView.webChromeClient = object : WebChromeClient() {
            // The dialog is created lazily on the first progress event. It is shown below 100 and
            // dismissed at 100, and nothing happens when the context is not an Activity or is
            // finishing.
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                if (loadingDialog == null) {
                    loadingDialog = LoadingDialog(context, "")
                }
                if (context is Activity && !context.isFinishing) {
                    if (newProgress < 100) {
                        loadingDialog!!.show("游戏加载中")
                    } else if (newProgress == 100) {
                        loadingDialog!!.dismiss()
                    }
                }
            }
        }

        // Loading starts before the placeholder is set, so the splash covers the page while it
        // loads.
        loadUrl()
        ivPlaceholder?.visibility = View.VISIBLE
        if (context is Activity) {
            // Only exactly SCREEN_ORIENTATION_LANDSCAPE picks the landscape image; sensor or
            // reverse landscape fall back to portrait.
            if (context.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                ivPlaceholder?.setImageResource(R.mipmap.dalnotor_splash_land)
            } else {
                ivPlaceholder?.setImageResource(R.mipmap.dalnotor_splash_portrait)
            }
        } else {
            ivPlaceholder?.setImageResource(R.mipmap.dalnotor_splash_portrait)
        }

        // The first fallback check runs 10000 ms after construction; LoopTimer runs only if
        // InitializeInfo has not arrived by then.
        Handler().postDelayed({
            if (!isInitialized) {
                LoopTimer().start()
            }
        }, 10000)

    }

    // webView and url are lateinit, so build() throws if either setter was not called.
    class Builder {
        private lateinit var webView: BridgeWebView
        private lateinit var url: String
        private var headers: HashMap<String, String>? = null
        private var jsInterface: Any? = null
        private var jsName: String? = null
        private var reg: String? = null
        private var ivPlaceholder: ImageView? = null
        private var loadingDialog: LoadingDialog? = null

        fun webView(webView: BridgeWebView): Builder {
            this.webView = webView
            return this
        }

        fun url(url: String): Builder {
            this.url = url
            return this
        }

        /**
         * Replaces any headers added earlier through addHeader(key, value).
         */
        fun addHeader(headers: HashMap<String, String>): Builder {
            this.headers = headers
            return this
        }

        @Suppress("UNCHECKED_CAST")
        fun addHeader(key: String, value: String?): Builder {
            if (this.headers == null) {
                this.headers = HashMap()
            }
            (this.headers!! as MutableMap<String, String?>)[key] = value
            return this
        }

        fun addJavaScriptInterface(jsInterface: Any, jsName: String): Builder {
            this.jsInterface = jsInterface
            this.jsName = jsName
            return this
        }

        fun addReg(reg: String?): Builder {
            this.reg = reg
            return this
        }

        fun addIvPlaceholder(ivPlaceholder: ImageView): Builder {
            this.ivPlaceholder = ivPlaceholder
            return this
        }

        /**
         * Constructing ShWebView starts loading at once, so build() should be called only when the
         * view is ready to show.
         */
        fun build(): ShWebView {
            return ShWebView(
                webView,
                url,
                headers,
                jsInterface,
                jsName,
                reg,
                ivPlaceholder,
                loadingDialog
            )
        }

    }
}
