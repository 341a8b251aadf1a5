/*
 * Carries a purchase amount as a float in an immutable data class.
 */
package com.dalnotor.h5game.bean

data class ReportPurchaseBean(val money:Float)
