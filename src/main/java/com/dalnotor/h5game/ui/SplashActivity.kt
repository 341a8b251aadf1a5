/*
 * Splash screen that checks the phone-state and storage permissions, then opens WebActivity and
 * closes itself. When every permission is already granted, it waits 2.5 seconds before moving on.
 * Otherwise it requests the permissions. For each refusal it either asks again with a rationale
 * dialog or sends the user to the app's system settings page. On return from settings it rechecks
 * and goes straight to the game once nothing is missing. When ConfigUtils.isTencent is true, a
 * static reference keeps one splash instance as owner of App.channel, and any later instance only
 * forwards its intent.
 */
package com.dalnotor.h5game.ui

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.util.Log
import android.widget.ImageView

import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.dalnotor.dzybg.R
import com.dalnotor.h5game.App
import com.dalnotor.h5game.channel.ConfigUtils
import com.dalnotor.h5game.util.convertPermissionLanguageToChinese
import com.dalnotor.h5game.util.hideSystemNavigationBar

class SplashActivity : BaseActivity() {
    val TAG = "QbSdk"
    /**
     * Reassigned after a refusal to hold only the denied permissions, so later checks and requests
     * cover just those.
     */
    var perms = arrayOf(
        Manifest.permission.READ_PHONE_STATE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )
    private var settingAlertDialog: AlertDialog? = null

    companion object {
        const val REQUEST_PHONE_STORAGE_CODE = 2333
        const val REQUEST_SETTING_CODE = 1100
        /**
         * Records the splash instance that first ran App.channel.onCreate, so a later instance can
         * tell that it is a duplicate.
         */
        @JvmField
        var splashActivity: SplashActivity? = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_splash)
        if (ConfigUtils.isTencent(this)) {
            //已有其他启动页实例时，只转交intent并关闭当前页
            if (!(splashActivity != null && this != splashActivity)) {
                App.channel.onCreate(this)
                App.channel.handleIntent(intent)
                splashActivity = this
            } else {
                App.channel.handleIntent(intent)
                finish()
                return
            }
        }
        //隐藏虚拟按键
        window.hideSystemNavigationBar()

        // The flow to the game starts here, and every path through it ends in goNext or finish.
        requestPermission()
        // Chooses the landscape image only for an exact SCREEN_ORIENTATION_LANDSCAPE request;
        // every other orientation value gets the portrait image.
        if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            findViewById<ImageView>(com.dalnotor.h5gameupdate.R.id.iv_splash).setImageResource(R.mipmap.dalnotor_splash_land)
        } else {
            findViewById<ImageView>(com.dalnotor.h5gameupdate.R.id.iv_splash).setImageResource(R.mipmap.dalnotor_splash_portrait)
        }
    }

    private fun requestPermission() {
        // all returns true on an empty array, so an emptied perms list goes straight to the
        // delayed start.
        if (perms.all {
                ContextCompat.checkSelfPermission(
                    this,
                    it
                ) == PackageManager.PERMISSION_GRANTED
            }
        ) {
            delayOpenGame()
        } else {
            // The result arrives in onRequestPermissionsResult under REQUEST_PHONE_STORAGE_CODE.
            ActivityCompat.requestPermissions(this, perms, REQUEST_PHONE_STORAGE_CODE)
        }
    }

    private fun delayOpenGame() {
        Handler().postDelayed({
            // Skips the start if the activity began finishing during the 2500 ms wait, for example
            // after the user left through the back dialog.
            if (!isFinishing)
                goNext()
        }, 2500)
    }

    private fun goNext() {
        startActivity(Intent(this, WebActivity::class.java))
        // Zero resource ids turn off the transition animation between splash and game.
        overridePendingTransition(0, 0)
        // Removes the splash from the back stack, so back from WebActivity does not return here.
        finish()
    }


    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == REQUEST_PHONE_STORAGE_CODE) {
            val resultMap = HashMap<String, Int>()
            permissions.forEachIndexed { i, p ->
                val result = grantResults[i]
                resultMap[p] = result
            }

            // Any result other than PERMISSION_GRANTED means not granted. With an empty
            // permissions array, as on a cancelled request, this map is empty and the game opens.
            val filterResultMap = resultMap.filterValues { it != PackageManager.PERMISSION_GRANTED }
            if (filterResultMap.isNotEmpty()) {
                // Example: phone state granted and storage denied leaves perms holding only
                // WRITE_EXTERNAL_STORAGE.
                perms = filterResultMap.keys.toTypedArray()
                for ((key, result) in filterResultMap.entries.toList()) {
                    // True when the user refused without choosing never to be asked again, so one
                    // more request can still succeed.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, key)) {
                        Log.d(
                            "permission",
                            "${key} rationale true"
                        )

                        AlertDialog.Builder(this)
                            .setCancelable(false)
                            .setTitle("提示")
                            .setMessage("为了能够正常的进入游戏，请您允许${getString(R.string.app_name)}获取必要权限")
                            .setPositiveButton(
                                android.R.string.yes
                            ) { dialog, _ ->
                                requestPermission()
                                dialog.dismiss()
                            }
                            .setNegativeButton(android.R.string.no) { _, _ ->
                                finish()
                            }
                            .show()
                    } else {
                        Log.d(
                            "permission",
                            "${key} rationale false"
                        )

                        // With no rationale, a request would fail again without a prompt, so the
                        // user is sent to the settings page, which lists all denied permissions.
                        showGotoSettingDialog(
                            this,
                            convertPermissionLanguageToChinese(this, filterResultMap.keys.toList())
                        )
                    }
                    // Only the first denied permission chooses the dialog, so one dialog is shown
                    // per result.
                    break
                }
            } else {
                delayOpenGame()
            }


        }
    }

    private fun toSelfSetting() {
        val mIntent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        // The package: URI opens the details page of this app rather than a settings list.
        mIntent.data = Uri.parse("package:$packageName")
        startActivityForResult(mIntent, REQUEST_SETTING_CODE)
    }

    override fun onActivityResult(
        requestCode: Int, resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_SETTING_CODE) {
            val resultMap = HashMap<String, Int>()
            // Recheck on return from settings, because the settings screen reports no grant
            // results; PERMISSION_DENIED marks a permission that is still missing.
            perms.forEachIndexed { i, p ->
                if (ContextCompat.checkSelfPermission(
                        this,
                        p
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    resultMap[p] = PackageManager.PERMISSION_DENIED
                } else {
                    resultMap[p] = PackageManager.PERMISSION_GRANTED
                }
            }

            val filterResultMap = resultMap.filterValues { it == PackageManager.PERMISSION_DENIED }
            // All rechecked permissions are granted, so the game opens at once, without the splash
            // delay.
            if (filterResultMap.isEmpty()) {
                settingAlertDialog?.dismiss()
                goNext()
            } else {
                // Shows the dialog again, naming only the permissions still missing, so the user
                // can return to settings.
                showGotoSettingDialog(
                    this,
                    convertPermissionLanguageToChinese(this, filterResultMap.keys.toList())
                )
            }


            Log.e(TAG, "onActivityResult $resultCode")
        }
    }

    /**
     * The dialog cannot be cancelled, so the user has to open settings or quit the splash.
     */
    private fun showGotoSettingDialog(context: Context, str: String) {
        AlertDialog.Builder(context)
            .setCancelable(false)
            .setTitle("提示")
            .setMessage("为了能够正常的进入游戏，请您在设置中打开${str}权限")
            .setPositiveButton(
                android.R.string.yes
            ) { _, _ ->
                toSelfSetting()
            }
            .setNegativeButton(android.R.string.no) { _, _ ->
                finish()
            }
            .show()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Passes later intents to App.channel when the single-top splash receives one.
        App.channel.handleIntent(intent)
    }


}
