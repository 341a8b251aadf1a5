/*
 * Game screen that loads the game URL into a BridgeWebView through ShWebView and keeps the screen
 * on and the navigation bar hidden. Each lifecycle callback, new intent and activity result is
 * forwarded to App.channel, and the activity registers itself as the channel's listener. The
 * login, pay and logout callbacks are empty, so channel results cause no change here.
 */
package com.dalnotor.h5game.ui

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.WindowManager
import android.widget.ImageView

import com.cybefen.rxhj.webview.ShWebView
import com.dalnotor.dzybg.R
import com.dalnotor.h5game.App
import com.dalnotor.h5game.channel.ChannelListener
import com.dalnotor.h5game.channel.LoginResult
import com.dalnotor.h5game.jsbridge.BridgeWebView
import com.dalnotor.h5game.util.AndroidBug5497Workround
import com.dalnotor.h5game.util.hideSystemNavigationBar
import com.dalnotor.h5game.util.uploadDeviceInfo
import com.sh.loadingdialog.LoadingDialog

class WebActivity : BaseActivity(), ChannelListener {
    /**
     * Used only when App.channel.getUrl returns null.
     */
    private val GAME_URL = "https://h5.game.example/#/play"
    private var loadingDialog: LoadingDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // initWebView must follow setContentView because it looks up views in the activity_web
        // layout.
        uploadDeviceInfo(this)
        initWebView()
        AndroidBug5497Workround.assistActivity(this)
        // App.channel.onCreate is called before setListener, so the listener is attached after the
        // channel has been set up for this activity.
        App.channel.onCreate(this)
        App.channel.setListener(this)
    }

    override fun onResume() {
        super.onResume()
        App.channel.onResume(this)
    }

    override fun onRestart() {
        super.onRestart()
        App.channel.onRestart(this)
    }

    override fun onPause() {
        super.onPause()
        App.channel.onPause(this)
    }

    override fun onStop() {
        super.onStop()
        App.channel.onStop(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        App.channel.onDestroy(this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        App.channel.handleIntent(intent)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        App.channel.onActivityResult(requestCode, resultCode, data)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Focus returns after dialogs and system overlays, which can bring the navigation bar
        // back, so it is hidden again on every change.
        window.hideSystemNavigationBar()
    }


    private fun initWebView() {
        // An alpha of zero makes the WebView transparent, so the placeholder image behind it stays
        // visible while the page loads.
        findViewById<BridgeWebView>(com.dalnotor.h5gameupdate.R.id.webView).setBackgroundColor(Color.parseColor("#00000000"))
        ShWebView.Builder()
            .webView(findViewById<BridgeWebView>(com.dalnotor.h5gameupdate.R.id.webView))
            .url(App.channel.getUrl() ?: GAME_URL)
            .addIvPlaceholder(findViewById<ImageView>(com.dalnotor.h5gameupdate.R.id.iv_placeholder))
            .build()
    }

    override fun onLoginSuccess(loginResult: LoginResult?) {}

    override fun onLoginFail(msg: String?, code: Int) {}

    override fun onPaySuccess() {}

    override fun onPayCancel() {}

    override fun onPayFail(msg: String?) {}

    override fun onLogout() {}


}
