/*
 * Immutable value holding a numeric code, a Data payload and a message string, with equality by
 * field.
 */
package com.cybefen.rxhj.bean

data class UserInfo(
    val code: Int,
    val `data`: Data,
    val msg: String
)
