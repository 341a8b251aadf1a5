/*
 * Forwards registration and purchase events to AppLog, which init configures from the app id and
 * channel read out of the toutiao asset into Config; init has to run before the events are useful.
 */
package com.dalnotor.h5game

import android.content.Context
import com.bytedance.applog.AppLog
import com.dalnotor.h5game.channel.ConfigUtils

/**
 * Reports the channel's registrations and payments to the event-report SDK, set up from
 * assets/toutiao.json.
 */
object ChannelUtil {

    class Config(val appId: String, val channel: String)

    fun init(context: Context) {
        /**
         * A null result from ConfigUtils ends init here, so this call leaves AppLog uninitialized.
         */
        val config = ConfigUtils.readAssetsJsonConfig(context, TOUTIAO_FILE_NAME, Config::class.java) ?: return
        AppLog.init(context, config.appId, config.channel)
    }

    fun onRegister() {
        AppLog.onEvent("register", mapOf("method" to "h5", "is_success" to "true"))
    }

    /**
     * Every value is sent as text, so contentNumber 2, isSuccess true and currencyAmount 600 go
     * out as "2", "true" and "600".
     */
    fun onPay(
        contentType: String,
        contentName: String,
        contentId: String,
        contentNumber: Int,
        paymentChannel: String,
        currency: String,
        isSuccess: Boolean,
        currencyAmount: Int
    ) {
        AppLog.onEvent(
            "purchase", mapOf(
                "content_type" to contentType,
                "content_name" to contentName,
                "content_id" to contentId,
                "content_num" to contentNumber.toString(),
                "payment_channel" to paymentChannel,
                "currency" to currency,
                "is_success" to isSuccess.toString(),
                "currency_amount" to currencyAmount.toString()
            )
        )
    }
}
