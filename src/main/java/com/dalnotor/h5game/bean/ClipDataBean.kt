/*
 * Holds a single text value in an immutable data class.
 */
package com.dalnotor.h5game.bean

data class ClipDataBean(val text:String)
