/*
 * Login data whose SerializedName annotations map JSON keys such as account, slug and nick_name
 * onto these open properties, while token keeps its own name.
 */
package com.dalnotor.h5game.channel

import com.google.gson.annotations.SerializedName

open class LoginResult(
    @SerializedName("account")
    open var username: String,
    @SerializedName("slug")
    open var uid: String,
    @SerializedName("nick_name")
    open var nickname: String,
    open var token: String,
    @SerializedName("isAuthenticated")
    open var isAuthenticated: Boolean,
    @SerializedName("tel_binded")
    open var telBound: Boolean,
    @SerializedName("is_new")
    open var isNew: Boolean
)
