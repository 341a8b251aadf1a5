package com.dalnotor.h5game.util

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.provider.Settings
import com.dalnotor.dzybg.R
import com.google.gson.JsonObject
import java.net.URLEncoder
import java.security.MessageDigest
import java.util.TreeMap

object DeviceUtils {

    /**
     * URL-encodes the text with the given charset.
     */
    @JvmStatic
    fun urlEncode(text: String, charset: String): String = URLEncoder.encode(text, charset)

    /**
     * MD5 (lower-case hex) of the sorted pairs as "k1=v1&k2=v2&key=<pay_sign_key>".
     */
    @JvmStatic
    fun encryptPaySign(context: Context, params: TreeMap<String, String>): String {
        // Entries come in TreeMap key order, e.g. {b=2, a=x} gives "a=x&b=2&key=…". Nothing is
        // filtered here.
        val text = params.entries.joinToString("&") { "${it.key}=${it.value}" } +
                "&key=" + context.getString(R.string.pay_sign_key)
        // Kotlin's toByteArray uses UTF-8. Each byte gives two hex digits, 32 in all.
        return MessageDigest.getInstance("MD5").digest(text.toByteArray())
            .joinToString("") { "%02x".format(it) }
    }

    /**
     * The device and app facts that the activation and the page's header carry, as JSON.
     */
    @SuppressLint("HardwareIds")
    @JvmStatic
    fun getDeviceInfo(context: Context): String {
        val info = JsonObject()
        // A null ANDROID_ID becomes "", so the field is always present.
        info.addProperty("android_id", Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: "")
        info.addProperty("brand", Build.BRAND)
        info.addProperty("model", Build.MODEL)
        info.addProperty("os_version", Build.VERSION.RELEASE)
        info.addProperty("package", context.packageName)
        info.addProperty("version", context.packageManager.getPackageInfo(context.packageName, 0).versionName)
        return info.toString()
    }
}
