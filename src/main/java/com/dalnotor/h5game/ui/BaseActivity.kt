/*
 * Base activity that replaces the back key with a confirmation dialog before exiting the app
 * through App.channel.
 */
package com.dalnotor.h5game.ui

import android.app.AlertDialog

import androidx.appcompat.app.AppCompatActivity

import com.dalnotor.h5game.App

abstract class BaseActivity : AppCompatActivity() {

    /**
     * super is not called, so back alone never closes the activity; only the confirm button does.
     */
    override fun onBackPressed() {
        AlertDialog.Builder(this)
            .setTitle("退出游戏")
            .setMessage("你确定退出游戏吗？")
            .setPositiveButton(
                "确定退出"
            ) { _, _ ->
                App.channel.exitApp()
                finish()
            }
            .setNeutralButton("暂不退出") { _, _ ->
            }
            .show()
    }
}
