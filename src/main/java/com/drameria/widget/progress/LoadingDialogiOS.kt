/*
 * A non-cancelable, transparent loading dialog with an optional message that can close itself
 * after a timeout and notify the caller. setMessage hides the text for an empty message.
 * showWithTimeout shows the dialog and posts one runnable on a main-looper handler. dismiss clears
 * the message and removes that runnable before closing.
 */
package com.drameria.widget.progress

import android.app.Dialog
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.drameria.widget.R

class LoadingDialogiOS(context: Context) : Dialog(context, R.style.TransparentDialogStyle) {

    private val messageView: TextView
    private val handler = Handler(Looper.getMainLooper())
    private var timeoutRunnable: Runnable? = null

    init {
        val inflate = LayoutInflater.from(context).inflate(R.layout.dialog_load_ios, null)
        setContentView(inflate)
        setCancelable(false)
        setCanceledOnTouchOutside(false)

        messageView = inflate.findViewById(R.id.tvLoadingMessage)
    }

    /**
     * Any exception from closing is printed instead of propagated.
     */
    private fun safeDismiss() {
        try {
            super.dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun dismiss() {
        messageView.text = ""
        messageView.visibility = View.GONE
        timeoutRunnable?.let { handler.removeCallbacks(it) }
        timeoutRunnable = null
        safeDismiss()
    }

    fun setMessage(message: String): LoadingDialogiOS {
        messageView.text = message
        messageView.visibility = if (message.isNotEmpty()) View.VISIBLE else View.GONE
        return this
    }

    /**
     * Defaults to 10000 ms; the action is optional.
     */
    fun showWithTimeout(timeoutMillis: Long = 10000, action: (()->Unit)? = null) {
        show()
        // On timeout, close the dialog if it is still visible and notify the caller
        val runnable = Runnable {
            // Skipped when the dialog is already closed. Because safeDismiss is called directly
            // here, the message text and stored runnable are left as they are.
            if (isShowing) {
                safeDismiss()
                action?.invoke()
            }
        }
        timeoutRunnable = runnable

        handler.postDelayed(runnable, timeoutMillis)
    }
}
