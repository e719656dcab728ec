package com.renvofen.common.ex

import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import unnamed.PeriodicTask

class TimerTaskManager {
    /**
     * One thread runs every task, so a slow run delays the next one, and runs of one task never
     * overlap.
     */
    private val executor = Executors.newSingleThreadScheduledExecutor()
    private val scope = CoroutineScope(Dispatchers.Default)

    // 周期性任务
    fun schedulePeriodic(task: PeriodicTask, initialDelay: Long, period: Long = 0) {
        // A period of zero runs the task once; otherwise period must be greater than zero,
        // or scheduleAtFixedRate throws IllegalArgumentException.
        if (period == 0L) {
            executor.schedule(task, initialDelay, TimeUnit.MILLISECONDS)
            return
        }
        executor.scheduleAtFixedRate(
            /* command = */ task,
            /* initialDelay = */ initialDelay,
            /* period = */ period,
            /* unit = */ TimeUnit.MILLISECONDS
        )
    }

    // 异步协程任务
    fun start() {
        scope.launch {
            delay(0)
            executor.submit {
                // 空任务
            }
        }
    }

    fun stop() {
        // After shutdown, periodic tasks stop and further scheduling is rejected.
        executor.shutdown()
        scope.cancel()
    }
}
