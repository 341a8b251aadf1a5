/*
 * Static helpers that check the app's package name and load a JSON asset into a typed object with
 * Gson.
 */
package com.dalnotor.h5game.channel

import android.content.Context
import com.google.gson.Gson
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader

class ConfigUtils {
    companion object {
        /**
         * The check matches the substring anywhere in the package name and is case-sensitive.
         */
        fun isTencent(context: Context) :Boolean{
            val packagename = context.packageName
           return packagename.contains("tencent")
        }

        /**
         * 读取配置文件
         *
         * @param context
         * @param fileName
         * @param clazz
         */
        fun <T> readAssetsJsonConfig(
            context: Context,
            fileName: String,
            clazz: Class<T>
        ): T? {
            // This stays null unless parsing runs, so a missing or unreadable asset returns null
            // instead of throwing.
            var jsonConfig: T? = null
            run {
                val assetManager = context.assets
                val stringBuilder = StringBuilder()
                try {
                    val input =
                        BufferedReader(InputStreamReader(assetManager.open(fileName)))
                    input.use {
                        var line: String?
                        while (input.readLine().also { line = it } != null) {
                            stringBuilder.append(line)
                        }
                    }
                } catch (e: IOException) {
                    // This non-local return exits readAssetsJsonConfig from inside run and skips
                    // the Gson step.
                    return jsonConfig
                }
                // Malformed JSON makes Gson throw to the caller, and an empty file makes fromJson
                // return null.
                jsonConfig = Gson().fromJson(stringBuilder.toString(), clazz)
            }
            return jsonConfig
        }

    }

}
