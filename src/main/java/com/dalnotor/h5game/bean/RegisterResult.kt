package com.dalnotor.h5game.bean

/**
 * 注册数据
 * @property username String -> 用户名
 * @property password String -> 密码
 * @constructor
 */
data class RegisterResult(var username:String, var password:String)
