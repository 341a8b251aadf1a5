@file:JvmName("AppUtils")

package com.dalnotor.h5game.util

import android.Manifest
import android.app.Activity
import android.content.Context
import android.view.View
import android.view.Window
import android.widget.Toast
import com.bytedance.common.utility.prefs.PrefsCompat
import com.cybefen.rxhj.ActivationKeys
import com.cybefen.rxhj.net.JsonCallback
import com.cybefen.rxhj.net.SimpleResponse
import com.cybefen.rxhj.util.ActivationStore
import com.dalnotor.h5game.App
import com.dalnotor.h5game.bean.RegisterResult
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response

private const val ACTIVATION_URL = "https://api6.service.example/v1/activation"
private const val ACCOUNTS = "accounts"

/**
 * Immersive full screen: hides the navigation and status bars until the user swipes them in.
 */
fun Window.hideSystemNavigationBar() {
    // STICKY lets swiped-in bars hide again by themselves. The LAYOUT_ flags lay the content out
    // as if the bars were absent, so it does not jump.
    decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            or View.SYSTEM_UI_FLAG_FULLSCREEN
            or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
}

fun showToast(context: Context, msg: String) {
    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
}

/**
 * A permission not listed here falls back to the text after its last dot, e.g. CAMERA.
 */
private val PERMISSION_NAMES = mapOf(
    Manifest.permission.READ_PHONE_STATE to "电话",
    Manifest.permission.WRITE_EXTERNAL_STORAGE to "存储"
)

/**
 * Names the permissions as the Chinese settings screen does, e.g. "电话、存储".
 */
fun convertPermissionLanguageToChinese(context: Context, perms: List<String>): String {
    // Joined with the ideographic comma. An empty list gives "".
    return perms.joinToString("、") { PERMISSION_NAMES[it] ?: it.substringAfterLast('.') }
}

/**
 * Keeps the encoded device info for the page's header and sends the activation once per
 * install, as com.cybefen.rxhj.WebActivity.requestActivation does: the flag is stored only on
 * success.
 */
fun uploadDeviceInfo(activity: Activity) {
    // Stored URL-encoded. The tests show the page's Header encodes it once more.
    val info = DeviceUtils.urlEncode(DeviceUtils.getDeviceInfo(activity.application), "UTF-8")
    // Saved before the activation check, so the header is refreshed on every start, even after
    // activation.
    App.sp.deviceInfo = info
    // Already activated, so no request is sent.
    if (ActivationStore.getBoolean(activity, ActivationKeys.getActivation())) {
        return
    }
    // The callback keeps the application context, not the activity.
    val context = activity.applicationContext
    // Up to 10 retries. The flag is set only in onSuccess, so after a failure the next start sends
    // again.
    OkGo.post<SimpleResponse>(ACTIVATION_URL)
        .headers(ActivationKeys.getAccept(), "application/json")
        .headers(ActivationKeys.getInfo(), info)
        .retryCount(10)
        .execute(object : JsonCallback<SimpleResponse>() {
            override fun onSuccess(response: Response<SimpleResponse>) {
                ActivationStore.put(context, ActivationKeys.getActivation(), true)
            }
        })
}

/**
 * The accounts the page saved with setAccount, or null before the first one.
 */
fun getAccountList(context: Context): ArrayList<RegisterResult>? {
    // null only when nothing was ever saved. A saved empty list gives an empty list.
    val json = accountPrefs(context).getString(ACCOUNTS, null) ?: return null
    return Gson().fromJson(json, object : TypeToken<ArrayList<RegisterResult>>() {}.type)
}

/**
 * Saves the account; a saved one of the same user name is replaced.
 */
fun saveAccount(context: Context, result: RegisterResult) {
    val accounts = getAccountList(context) ?: ArrayList()
    // Matched by user name only. The new entry goes last, so a re-saved account moves to the end.
    accounts.removeAll { it.username == result.username }
    accounts.add(result)
    PrefsCompat.saveEditor(accountPrefs(context).edit().putString(ACCOUNTS, Gson().toJson(accounts)))
}

/**
 * The file and its one key share the name "accounts".
 */
private fun accountPrefs(context: Context) = context.getSharedPreferences(ACCOUNTS, Context.MODE_PRIVATE)
