package com.dalnotor.h5game.bean

/**
 * 余额兑换数据
 * @property balance Int -> 兑换额度
 * @property rate Int -> 汇率
 * @constructor
 */
data class BalanceResult(var balance: Int, var rate: Int)
