/*
 * Runs two repeating coroutine loops against the current camera case, a heartbeat probe and an
 * SD-card and recording-time poll, and passes their results to one registered Observer; it also
 * runs named delayed callbacks on a single-thread executor. init must be called before startHeart
 * or startCheckSDCard, since case and scope are lateinit. The loops share two flags: onePause
 * makes the heartbeat skip its probe, and a failed probe sets isHeartBeatPause, which keeps the SD
 * loop from counting mismatches. release clears the observer and stops both loops.
 */
package com.renvofen.dashcamplayer.task

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.ScheduledThreadPoolExecutor
import unnamed.BaseCameraCase
import unnamed.CameraEventObserver
import unnamed.CaseEvent
import unnamed.CaseManager
import unnamed.DelayedCallback
import unnamed.DeviceInfo3
import unnamed.ObserverDefaults
import unnamed.TimeoutCallback

object RecurrentTask {

    private lateinit var case: BaseCameraCase
    private lateinit var scope: CoroutineScope

    private var observer: Observer? = null

    private var heartBeatJob: Job? = null
    private var isHeartEnable = false
    /**
     * When true, each heartbeat cycle still waits timeInterval but skips the probe; setPaused and
     * onPauseHeart set it, clearPaused and onRestartHeart clear it.
     */
    private var onePause = false
    /**
     * True after the last heartbeat probe failed; while set, the SD loop resets error5t instead of
     * counting.
     */
    private var isHeartBeatPause = false
    var timeInterval = 5000L   /* 每5秒 */

    private var sdCardJob: Job? = null
    private var isSdCardEnable = false
    /**
     * Counts consecutive SD-card status mismatches and is only changed on the Main dispatcher.
     */
    private var error5t = 0

    private val executor = ScheduledThreadPoolExecutor(1)
    /**
     * Keyed by task name, so scheduling the same name again replaces the earlier callback.
     */
    private val taskMap = HashMap<String, DelayedCallback>()

    fun init(
        scope: CoroutineScope,
        observer: Observer
    ) {
        case = CaseManager.getCurrentCase()
        this.scope = scope
        this.observer = observer
    }

    fun hasObserver(): Boolean{
        return observer != null
    }

    interface Observer {
        fun onRecordingTime(time: Int)

        fun onHeartState(enable: Boolean)
        fun onHeartResult(isSuccess: Boolean)

        fun onSdCardError()
        /**
         * refreshRecordingTime reads this before and after its query and drops the result if the
         * value changed.
         */
        fun getStateVersion(): Long = ObserverDefaults.stateVersionOf(this)
    }

    /** The live screen's observer: it names the heartbeat result onHeartError. */
    interface Observer2 : Observer {
        fun onHeartError(success: Boolean)

        /**
         * Heartbeat results reach Observer2 implementers through onHeartError.
         */
        override fun onHeartResult(isSuccess: Boolean) = onHeartError(isSuccess)
    }

    /**
     * 监控数据
     */
    fun startHeart() {
        isHeartEnable = true
        // Each cycle waits timeInterval, signals onHeartState(true), queries isTorchOn between 500
        // ms and 200 ms pauses, then reports; with 5000 ms a cycle lasts about 5.7 s plus the
        // query time.
        heartBeatJob = scope.launch(Dispatchers.IO) {
            while (isHeartEnable) {
                delay(timeInterval)
                if (onePause){
                    continue
                }
                observer?.onHeartState(true)
                delay(500)
                val state = case.isTorchOn()
                delay(200)
                observer?.onHeartState(false)
                observer?.onHeartResult(state.isSuccess)
                isHeartBeatPause = !state.isSuccess
            }
        }
    }

    fun resumeHeart(){
        startHeart()
    }

    fun release(){
        observer = null
        stopHeart()
        stopCheckSDCard()
    }

    fun pauseSdCheck(){
        stopCheckSDCard()
    }

    fun onPauseHeart(){
        onePause = true
        println("==== onPauseHeart")
        // Other listeners get HeartState(true) here, while onRestartHeart sends HeartState(false)
        // only if a pause was active.
        CameraEventObserver.notifyObservers(CaseEvent.HeartState(true))
    }

    fun onRestartHeart(){
        if (onePause){
            println("==== onRestartHeart")
            CameraEventObserver.notifyObservers(CaseEvent.HeartState(false))
            println("sdyhfgasyudfgaytu false")
        }
        onePause = false
    }

    fun onResumeSdCheck(){
        startCheckSDCard()
    }

    fun clearPaused(){
        onePause = false
    }

    fun setPaused(){
        onePause = true
    }

    /**
     * 监控SD卡状态信息
     */
    fun startCheckSDCard() {
        // Returns early, so only one SD-card loop runs at a time.
        if (sdCardJob?.isActive == true){
            return
        }
        isSdCardEnable = true
        sdCardJob = scope.launch(Dispatchers.IO) {
            refreshRecordingTime()
            // The DC-102 branch only refreshes the recording time and stops the case, about every
            // 5 s (2000+200+200+2600 ms); other devices also read the file count.
            if (DeviceInfo3.getAppVersion2().contains("DC-102")) {
                while (isSdCardEnable) {
                    delay(2000)
                    delay(200)
                    refreshRecordingTime()
                    delay(200)
                    case.stop()
                    delay(2600)
                }
            } else {
                while (isSdCardEnable) {
                    delay(2000)
                    refreshRecordingTime()
                    delay(200)
                    val tb = case.getFileCount()
                    delay(200)
                    case.stop()
                    if (DeviceInfo3.getAppVersion2().contains("REGULAR_")){
                        case.initialize()
                    }
                    val state = tb.data
                    // A failed query, or checking stopped during the query, leaves the counter as
                    // it was.
                    if (tb.isSuccess && isSdCardEnable) {
                        val lastSDCardStatus = DeviceInfo3.getAppVersionPref()
                        withContext(Dispatchers.Main){
                            // 连续3次与保存的状态不一致才视为SD卡异常
                            if (state != DeviceInfo3.getAppVersionPref() && !isHeartBeatPause){
                                // Example: three consecutive successful reads that differ from the
                                // saved status raise error5t to 3, which saves the new state and
                                // calls onSdCardError; a matching read or a failed heartbeat
                                // resets the count.
                                error5t++
                                if (error5t >= 3) {
                                    DeviceInfo3.setAppVersionPref(state)
                                    observer?.onSdCardError()
                                }
                            }else{
                                error5t = 0
                            }
                        }
                    }

                        delay(2600)
                }
            }
        }
    }

    fun stopHeart() {
        isHeartEnable = false
        // The flag ends the loop at its next check, and cancel interrupts a pending delay.
        heartBeatJob?.cancel()
    }

    fun stopCheckSDCard() {
        isSdCardEnable = false
        sdCardJob?.cancel()
    }

    fun setAppInBackground() {
        cancelTask("appInBackground")
    }

    /**
     * Schedules payload under the fixed name "appInBackground"; the no-argument overload cancels
     * it.
     */
    fun setAppInBackground(time: Long, payload: TimeoutCallback) {
        schedule(time, "appInBackground", payload)
    }

    /**
     * @param time 延迟时间
     * @param task 任务名称
     * @param payload 任务要做的事
     */
    fun schedule(time: Long, task: String, payload: TimeoutCallback) {
        // Cancelling first keeps at most one callback per name.
        cancelTask(task)
        val delayedCallback = DelayedCallback(time, payload)
        taskMap[task] = delayedCallback
        executor.execute(delayedCallback)
    }

    /**
     * 移除指定任务
     */
    fun cancelTask(task: String) {
        if (taskMap.containsKey(task)) {
            try {
                // The callback is cleared as well, because remove only takes queued tasks off the
                // executor and cannot stop one that has already started.
                taskMap[task]?.callback = null
                executor.remove(taskMap[task])
                taskMap.remove(task)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private suspend fun refreshRecordingTime() {
        // The observer is captured once, and without one the query is skipped.
        val activeObserver = observer ?: return
        val stateVersion = activeObserver.getStateVersion()
        try {
            val tb = case.getCurrentIndex()
            // Failed queries and negative indexes produce no callback.
            if (!tb.isSuccess || tb.data < 0) return
            withContext(Dispatchers.Main) {
                // 观察者或其状态已变化时丢弃结果
                if (isSdCardEnable && observer === activeObserver &&
                    activeObserver.getStateVersion() == stateVersion
                ) {
                    activeObserver.onRecordingTime(tb.data)
                }
            }
        }catch (e: kotlinx.coroutines.CancellationException){
            // Cancellation is rethrown so stopCheckSDCard can end the coroutine, while other
            // exceptions are only printed.
            throw e
        }catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
