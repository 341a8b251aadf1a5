/*
 * Holds the file name toutiao.json as a shared top-level constant.
 */
package com.dalnotor.h5game

const val TOUTIAO_FILE_NAME = "toutiao.json"
