/*
 * Callbacks that report login, logout and payment outcomes, where failures carry a nullable
 * message.
 */
package com.dalnotor.h5game.channel

interface ChannelListener {
    fun onLoginSuccess(loginResult: LoginResult?)
    fun onLoginFail(msg: String?, code: Int)
    fun onLogout()
    fun onPaySuccess()
    fun onPayCancel()
    fun onPayFail(msg: String?)
}
