package com.dalnotor.h5game

import android.content.Context
import com.dalnotor.h5game.channel.ChannelListener
import com.dalnotor.h5game.channel.LoginResult

/**
 * A context that is not a ChannelListener drops the login with no error.
 */
object FeatureUtil {

    /**
     * Hands the page's login to the channel listener: the game screen that hosts the page.
     */
    fun notifyLoginSuccess(context: Context, loginResult: LoginResult) {
        (context as? ChannelListener)?.onLoginSuccess(loginResult)
    }
}
