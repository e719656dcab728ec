/*
 * Captures the player's current frame, writes it as a JPEG, registers it with media storage and
 * reports the result through the model's events.
 */
package com.renvofen.dashcamplayer.viewmodel

import android.graphics.Bitmap
import com.app.common.MediaStorage
import com.renvofen.dashcamplayer.R
import java.io.File
import java.io.FileOutputStream
import unnamed.FileLocator

internal fun saveSnapshot(model: LiveControlViewModel) {
    // A missing player and a null frame both lead to the failure branch.
    val bitmap = model.player?.captureFrame()
    if (bitmap != null) {
        val file = File(
            FileLocator.getDirectory(1),
            "screenshot_${System.currentTimeMillis()}.jpg"
        )
        // use closes the stream even if compress throws; 75 is the JPEG quality on a 0 to 100
        // scale.
        FileOutputStream(file).use { out ->
            bitmap.compress(
                Bitmap.CompressFormat.JPEG,
                75,
                out
            )
        }
        MediaStorage.scanFilesIfReady(
            arrayOf(file.absolutePath)
        )
        model.event.onResult(
            R.string.text_saved_phone_album
        )
        model.event.showLoading()
        model.event.showSnapshot(bitmap)
    } else {
        println("agsdyfatydfgyudfg 3")
        model.event.onResult(
            R.string.opt_failed
        )
    }
}
