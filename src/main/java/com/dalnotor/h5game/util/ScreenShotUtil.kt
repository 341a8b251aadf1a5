package com.dalnotor.h5game.util

import android.app.Activity
import android.app.Dialog
import android.graphics.Bitmap
import android.graphics.Canvas
import android.media.MediaScannerConnection
import android.os.Environment
import java.io.File
import java.io.FileOutputStream

object ScreenShotUtil {

    /**
     * Draws the dialog's window as it is shown.
     */
    @JvmStatic
    fun captureScreen(dialog: Dialog): Bitmap {
        // The dialog needs a window that has a size, because createBitmap rejects a width or
        // height of 0.
        val view = dialog.window!!.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return bitmap
    }

    /**
     * Saves the picture as a PNG in the public Pictures folder and has the media scanner add it to
     * the gallery.
     */
    @JvmStatic
    fun saveImageToGallery(activity: Activity, bitmap: Bitmap) {
        val dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        dir.mkdirs()
        // The name holds the time in ms, so each save makes a new file.
        val file = File(dir, "account_${System.currentTimeMillis()}.png")
        // use closes the stream even when compress throws.
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        // There is no completion callback, so the gallery entry may appear later.
        MediaScannerConnection.scanFile(activity, arrayOf(file.absolutePath), arrayOf("image/png"), null)
    }
}
