/*
 * Shows one app-wide progress dialog with a spinner and message on a lifecycle-owning context, and
 * runs a caller action if it times out while still showing. When show is called again with the
 * same context and a dialog exists, it reuses that dialog. Otherwise it dismisses the old dialog
 * and builds a new one. Both paths dim the window, apply immersive or stored system UI flags, and
 * post a delayed timeout on one shared main-thread handler. startTime marks an active show: it is
 * set on each show and zeroed by the dismiss listener, so a timeout that fires after a dismissal
 * does nothing. A lifecycle observer drops the view references when the owning activity is
 * destroyed, so the next show rebuilds the dialog.
 */
package com.app.common

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.pm.ActivityInfo
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.drameria.widget.progress.CircularProgressView
import java.lang.ref.WeakReference
import unnamed.LogFileManager

@SuppressLint("StaticFieldLeak")
object ProgressDialogManager {
    /**
     * The single dialog, reused across show calls made with the same context.
     */
    private var dialog: Dialog? = null
    private var messageView: TextView? = null
    private var progressViewRef: WeakReference<CircularProgressView>? = null
    /**
     * Compared by equality in show to decide whether to reuse, and by identity in the observer to
     * match the destroyed owner.
     */
    private var contextRef: WeakReference<Context>? = null
    private var handler: Handler? = null
    /**
     * Nonzero while a show is active; both timeout callbacks check it before acting.
     */
    private var startTime: Long = 0
    /**
     * -1 means not captured yet; it is taken once from the first built dialog's decor view and
     * reapplied whenever the screen is not landscape.
     */
    private var originalSystemUiVisibility: Int = -1


    /**
     * Runs on every dismissal path. If a dialog is showing again by then, it does nothing.
     * Otherwise it stops the spinner, zeroes startTime so queued timeout handlers see nothing
     * showing, and drops all pending timeouts.
     */
    private fun onDialogDismissed(dialogInterface: DialogInterface) {
        if (dialog?.isShowing == true) return
        progressViewRef?.get()?.cancelProgress()
        startTime = 0
        handler?.removeCallbacksAndMessages(null)
        dialog?.window?.clearFlags(
            WindowManager.LayoutParams.FLAG_DIM_BEHIND or WindowManager.LayoutParams.FLAG_BLUR_BEHIND
        )
    }

    /**
     * Timeout callback for a newly built dialog. If startTime is 0, the dialog was already
     * dismissed and nothing happens. Otherwise it dismisses (the listener then zeroes startTime),
     * shows a toast only for a non-empty message, and runs the action.
     */
    private fun hideWithMessage(message: String, context: Context, action: () -> Unit) {
        if (startTime != 0L) {
            dismissDialog()
            if (message.isNotEmpty()) Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
            action.invoke()
        }
    }

    /**
     * Same timeout handling as hideWithMessage, posted from the reuse path.
     */
    private fun hideWithMessageWhenReused(message: String, context: Context, action: () -> Unit) {
        if (startTime != 0L) {
            dismissDialog()
            if (message.isNotEmpty()) Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
            action.invoke()
        }
    }

    /**
     * On destroy of the activity that owns the current dialog, dismisses it if still showing and
     * drops the view references so this object stops holding them. The next show then builds a
     * new dialog.
     */
    private class LifecycleCleanupObserver: LifecycleEventObserver {
        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            when (event) {
                Lifecycle.Event.ON_DESTROY -> if (contextRef?.get() === source) {
                    if (startTime != 0L) { dismissDialog() }
                    dialog = null
                    messageView = null
                    progressViewRef = null
                }
                else -> {}
            }
        }
    }

    @SuppressLint("InflateParams")
    fun show(context: Context, message: String = "", timeOut: Long = 45000, hideMessage: String = "", forceLandscape: Boolean = false, action: () -> Unit) {
        // Precondition: a non-LifecycleOwner context is only logged; no dialog is shown and the
        // action never runs.
        if(context !is LifecycleOwner){
            Log.e("123->", "Context must be LifecycleOwner")
            return
        }

        // A new observer is registered on every call.
        context.lifecycle.addObserver(LifecycleCleanupObserver())

        // removeCallbacksAndMessages returns Unit, so the run block executes only when no handler
        // exists yet; otherwise any earlier pending timeout is dropped and only this call's
        // timeout remains.
        handler?.removeCallbacksAndMessages(null) ?: run {
            handler = Handler(Looper.getMainLooper())
        }

        // Landscape is read only from an Activity's requested orientation; any other context
        // counts as portrait unless forceLandscape is set.
        val isLandScreen: Boolean = if(context is Activity)
                context.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                || context.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                else false

        if(dialog != null && contextRef?.get() == context){
            // Cancelling before starting restarts the spinner from the beginning on reuse.
            progressViewRef?.get()?.cancelProgress()
            progressViewRef?.get()?.startProgress()
            messageView?.text = message
            dialog?.window?.setBackgroundDrawable(ColorDrawable(context.applicationContext.resources.getColor(android.R.color.transparent)))
            val params = dialog?.window?.attributes
            params?.alpha = 0.7f
            dialog?.window?.attributes = params
            dialog?.window?.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            startTime = System.currentTimeMillis()
            // The dialog is shown non-focusable so taking focus does not disturb the system UI
            // flags set below; focus is allowed again right after show.
            dialog?.window?.setFlags(
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
            )

            if(forceLandscape || isLandScreen){
                LogFileManager.log("progressDialog  isLandScreen")
                dialog?.window?.decorView?.systemUiVisibility = (
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                                or View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                                or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
            }else{
                dialog?.window?.decorView?.systemUiVisibility = originalSystemUiVisibility
            }

            dialog?.show()
            dialog?.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
            // With the default 45000 ms, the action runs 45 s after this show, unless the dialog
            // is dismissed or show is called again first.
            handler?.postDelayed({ hideWithMessageWhenReused(hideMessage, context, action) }, timeOut)
            return
        }

        // Create the dialog
        dismissDialog()
        contextRef = WeakReference(context)

        // Inflated with a null root, so the layout gets its parameters from the dialog's content
        // view.
        val inflate = LayoutInflater.from(context).inflate(R.layout.dialog_simple_progress, null)
        messageView = inflate.findViewById(R.id.dialogMessage)
        progressViewRef = WeakReference(inflate.findViewById(R.id.viewLoading))
        progressViewRef?.get()?.startProgress()
        messageView?.text = message

        dialog = Dialog(context, R.style.Theme_MaterialComponents_Dialog).apply {
            setContentView(inflate)
        }

        dialog?.setCanceledOnTouchOutside(false)
        // Back press and outside taps cannot close it; only dismissDialog, a timeout, or the
        // owner's destruction can.
        dialog?.setCancelable(false)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(context.applicationContext.resources.getColor(android.R.color.transparent)))
        val params = dialog?.window?.attributes
        params?.alpha = 0.7f
        dialog?.window?.attributes=params
        dialog?.window?.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        // Every dismissal, from any path, passes through onDialogDismissed.
        dialog?.setOnDismissListener {
            onDialogDismissed(it)
        }

        startTime = System.currentTimeMillis()
        dialog?.window?.setFlags(
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        )

        // Remember the initial system UI visibility so it can be restored later
        if(originalSystemUiVisibility == -1)
            // Read before any override is applied; the !! throws if the window or decor view is
            // null.
            originalSystemUiVisibility =  dialog?.window?.decorView?.systemUiVisibility!!

        if(forceLandscape || isLandScreen){
            println("progressDialog  isLandScreen")
            dialog?.window?.decorView?.systemUiVisibility = (
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                            or View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                            or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
        }else{
            dialog?.window?.decorView?.systemUiVisibility = originalSystemUiVisibility
        }
        dialog?.show()
        dialog?.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
        // The context and action captured here are used when the timeout fires.
        handler?.postDelayed({ hideWithMessage(hideMessage, context, action) }, timeOut)
    }

    /**
     * False when no dialog exists or it is hidden.
     */
    fun isDialogShowing(): Boolean = (dialog?.isShowing == true)

    fun dismissDialog(){
        // Does nothing without a dialog; the dismiss listener then resets startTime and pending
        // timeouts.
        dialog?.dismiss()
    }
}
