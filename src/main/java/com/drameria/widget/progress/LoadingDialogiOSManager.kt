/*
 * Holds at most one LoadingDialogiOS at a time: show dismisses any previous dialog before building
 * and showing a new one.
 */
package com.drameria.widget.progress

import android.annotation.SuppressLint
import android.content.Context

@SuppressLint("StaticFieldLeak")
object LoadingDialogiOSManager {
    private var dialog: LoadingDialogiOS? = null

    fun dismiss(){
        dialog?.dismiss()
        dialog = null
    }

    fun isShowDialog(): Boolean{
        return dialog?.isShowing ?: false
    }

    fun show(context: Context, message: String = "", time: Long = 10000, onTimeOut: (()->Unit)? = null){
        dismiss()
        dialog = LoadingDialogiOS(context).apply {
            setMessage(message)
        }.also {
            it.showWithTimeout(time) {
                // Clears the field only when it still refers to this dialog, so a newer dialog is
                // kept.
                if (dialog === it) dialog = null
                onTimeOut?.invoke()
            }
        }
    }
}
