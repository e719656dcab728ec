/*
 * Base ViewModel that runs delayed blocks on the main thread, posts dialog show and dismiss
 * events, and tracks whether its screen is resumed. Delayed coroutine jobs are kept in two maps,
 * one keyed by start time and one by a string key, and a completion handler removes each job from
 * its map when it ends. Dialog events go out on two lazily created EventLiveData channels in
 * DialogEventHolder. onLifecycleEvent sends each Lifecycle.Event to an open hook, and the resume,
 * pause and stop hooks set the resumed flag.
 */
package com.renvofen.common.viewmodel

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.app.common.ProgressDialogManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.DialogEvent
import unnamed.EventLiveData
import unnamed.LogUtil

open class BaseViewModel : ViewModel() {

    /**
     * Runs [block] on the main thread after [delayTime] ms; the job is kept in
     * [delayedJobsByTime] under its start time until it completes.
     * **/
    fun postDelay(delayTime: Long , block: () -> Unit) {
        var job : Job? =null
        val stamp = System.currentTimeMillis()
       job =  viewModelScope.launch {
            withContext(Dispatchers.Default){
                delay(delayTime)
                withContext(Dispatchers.Main){
                    block.invoke()
                }
            }
        }
       // drop the finished job from the map
       job.invokeOnCompletion {
           // Entries are matched by job identity, and single() expects exactly one match because
           // each job is stored under one start time.
           val data = delayedJobsByTime.filter { (timestamp, storedJob) ->
               storedJob == job
           }
           if(data.isNotEmpty()){
               val timeStamp = data.keys.single()
               delayedJobsByTime.remove(timeStamp)
           }
       }
        // Keys have millisecond precision, so a second call in the same millisecond replaces this
        // entry and the earlier job is no longer in the map.
        delayedJobsByTime[stamp] = job
    }
    private val delayedJobsByTime = HashMap<Long, Job>()

    /**
     * With the default delay, calling this twice with the same key within 1000 ms cancels the
     * first block, so only the second runs.
     */
    fun postDelayWithKey(delayTime: Long = 1000 ,key: String, block: () -> Unit ) {
         var job  = viewModelScope.launch {
            withContext(Dispatchers.Default){
                delay(delayTime)
                withContext(Dispatchers.Main){
                    block.invoke()
                }
            }
        }
        // drop the finished job from the map
        job.invokeOnCompletion {
            val data = delayedJobsByKey.filter { (timestamp, storedJob) ->
                storedJob == job
            }
            if (data.isNotEmpty()){
                val key = data.keys.single()
                delayedJobsByKey.remove(key)
            }
        }
        // Reusing a key cancels the stored job before replacing it, so only the newest block runs.
        delayedJobsByKey[key]?.cancel()
        delayedJobsByKey[key] = job
    }
    /**
     * Cancelling does not remove the entry itself; the completion handler does that. An unknown
     * key does nothing.
     */
    fun cancelPostDelay(key: String) {
        if (delayedJobsByKey[key] != null) {
            delayedJobsByKey[key]!!.cancel()
        }
    }
    private val delayedJobsByKey = HashMap<String, Job>()


    private val holder by lazy { DialogEventHolder() }
    /**
     * Starts as true, so the screen counts as resumed until a pause or stop hook runs.
     */
    private var resumed = true
    var isResumed: Boolean
        get() = resumed
        set(value) {
            resumed = value
        }
    private    val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Returns true only while ProgressDialogManager reports a dialog showing, and
     * dismissDialogIfActive depends on that.
     */
    val isAppInForeground: Boolean
        get() =
            ProgressDialogManager.isDialogShowing()

    interface ResultCallback {
        fun onResult(result: Int)
    }

    /** Events a view model sends to its screen. */
    interface ViewEvents

    /**
     * Each channel is created on its first access. Loading events use loadChannel, and dismissal
     * events use messageChannel.
     */
    inner class DialogEventHolder {
        val loadChannel: EventLiveData<DialogEvent> by lazy { createLoadChannel() }
        val messageChannel: EventLiveData<DialogEvent> by lazy { createMessageChannel() }
        private fun createLoadChannel(): EventLiveData<DialogEvent> = EventLiveData()
        private fun createMessageChannel(): EventLiveData<DialogEvent> = EventLiveData()
    }

    val dialogEvents: DialogEventHolder
        get() = holder

    /**
     * By default, type is -1 and the timeout is 10000 ms.
     */
    fun showDialog(type: Int = -1, timeoutMillis: Long = 10000L) {
        holder.loadChannel.postValue(DialogEvent(timeoutMillis = timeoutMillis, type = type))
    }

  private  var pendingDismiss: Runnable? = null
    /**
     * The earlier runnable is cancelled first so only one is pending. After 10000 ms it runs on
     * the main looper.
     */
    fun scheduleAutoDismiss() {
        cancelAutoDismiss()
        pendingDismiss = Runnable {
            dismissDialogIfActive()
        }
        mainHandler.postDelayed(pendingDismiss!!, 10000L)
    }

    fun cancelAutoDismiss() {
        pendingDismiss?.let { mainHandler.removeCallbacks(it) }
    }




    open  fun onCreateHook() {}
    open fun onStartHook() {}
    open fun onResumeHook() {
        resumed = true
        LogUtil.logDebug(" fragment ON_RESUME " + this.javaClass.name, false)
    }

    open fun onPauseHook() {
        resumed = false
        LogUtil.logDebug(" fragment ON_PAUSE " + this.javaClass.name, false)
    }

    open fun onStopHook() {
        resumed = false
        LogUtil.logDebug(" fragment ON_STOP " + this.javaClass.name, false)
    }

    open fun onDestroyHook() {}

    /**
     * ON_ANY and any other event fall into else and are ignored.
     */
    fun onLifecycleEvent(event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_CREATE -> onCreateHook()
            Lifecycle.Event.ON_START -> onStartHook()
            Lifecycle.Event.ON_RESUME -> onResumeHook()
            Lifecycle.Event.ON_PAUSE -> onPauseHook()
            Lifecycle.Event.ON_STOP -> onStopHook()
            Lifecycle.Event.ON_DESTROY -> onDestroyHook()
            else -> Unit
        }
    }



    /**
     * A dismissal is an empty DialogEvent. It goes on the message channel, not the load channel.
     */
    fun dismissDialog2() {
        holder.messageChannel.postValue(DialogEvent())
    }

    private fun dismissDialogIfActive() {
        if (isAppInForeground) {
            dismissDialog2()
        }
    }

}
