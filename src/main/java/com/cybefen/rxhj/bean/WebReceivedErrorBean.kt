/*
 * Immutable value holding an error code, its description and a failing-error string, compared by
 * field.
 */
package com.cybefen.rxhj.bean

data class WebReceivedErrorBean(
    val errorCode: Int,
    val description: String,
    val failingError: String
)
