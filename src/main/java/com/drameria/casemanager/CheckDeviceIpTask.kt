/*
 * Probes the camera reachable over the current device Wi-Fi by trying one camera case per
 * supported chip. It returns the first case whose recording-status query succeeds. If no device
 * connection is found or no chip answers, it returns an EmptyCase. The chip that last succeeded is
 * stored in SharedPreferences and tried first. Each probe runs through DeviceProbeRunner with a
 * per-chip mutex and timeout. Before and between probes, the connection is re-checked against the
 * starting one, and a change aborts the search with CancellationException.
 */
package com.drameria.casemanager

import android.content.Context
import android.content.SharedPreferences
import android.util.Log

import androidx.core.content.edit

import com.app.gpcase.GPCamCase
import com.app.yzcase.YzCase
import com.obvalio.mstarcase.QzCase
import com.drameria.acase.Chip
import com.drameria.jlcase.JLCase
import com.drameria.mstarcase.MStarCase
import com.renvofen.common.base.BaseApp
import com.renvofen.common.net.wifi.WifiStatusObserver
import com.renvofen.haisicase.HaiSiCase
import com.renvofen.hisicase.LyCase
import com.renvofen.icatchcase.ICatchCase

import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.sync.Mutex

import unnamed.BaseCameraCase
import unnamed.CameraHost
import unnamed.EmptyCase

/**
 * @name CheckDeviceIpTask
 * @description 提供 IP 设备探测相关能力
 */
object CheckDeviceIpTask {
    const val LOG_TAG = "CheckDeviceIpTask"
    const val PREFS_NAME = "check_device_ip_task"
    const val KEY_LAST_SUCCESS_CHIP = "last_success_chip"
    /**
     * JL probes get 25 s and every other chip 4 s, as picked in checkCaseSafely.
     */
    const val JL_TIMEOUT_MS = 25_000L
    const val DEFAULT_TIMEOUT_MS = 4_000L
    data class CaseFactory(
        val chip: Chip,
        val create: () -> BaseCameraCase,
    )
    /**
     * One Mutex per Chip value, shared by every call, handed to DeviceProbeRunner as the lock for
     * that chip's probe.
     */
    val CHIP_MUTEXES = Chip.values().associateWith { Mutex() }

    private class PreferredChipComparator(
        private val chip: Chip?,
    ) : Comparator<CaseFactory> {
        /**
         * The preferred chip ranks 0 and all others 1. Because sortedWith is stable, with chip =
         * JL the list becomes JL, Yz, AllWinnerV536, Ly, MStar, ICatch, HiSi, GPCam.
         */
        override fun compare(left: CaseFactory, right: CaseFactory): Int {
            val leftPriority = if (left.chip == chip) 0 else 1
            val rightPriority = if (right.chip == chip) 0 else 1
            return compareValues(leftPriority, rightPriority)
        }
    }

    suspend fun checkCurrentWifiIp(): BaseCameraCase {
        val wifiStatusObserver = WifiStatusObserver.getInstance()
        // With no device connection, no probe runs.
        val initialConnection = wifiStatusObserver.awaitDeviceWifiConnection() ?: return EmptyCase()
        return checkDeviceIp(initialConnection)
    }

    suspend fun checkDeviceIpInScope(scope: CoroutineScope): BaseCameraCase {
        return checkCurrentWifiIp()
    }

    suspend fun checkDeviceIp(initialConnection: WifiStatusObserver.DeviceWifiConnection): BaseCameraCase {
        ensureWifiUnchanged(initialConnection)
        val ip = initialConnection.deviceIp
        // The factories are lazy, so a case object is only built when its probe starts.
        val caseFactories = listOf(
            Chip.Yz,
            Chip.AllWinnerV536,
            Chip.Ly,
            Chip.MStar,
            Chip.ICatch,
            Chip.HiSi,
            Chip.JL,
            Chip.GPCam,
        ).map { chip ->
            CaseFactory(chip) { createCaseFor(chip, CameraHost.of(ip)) }
        }.prioritizeLastSuccessChip()

        for (caseFactory in caseFactories) {
            ensureWifiUnchanged(initialConnection)
            val baseCameraCase = checkCaseSafely(caseFactory, ip)
            Log.d(LOG_TAG, "checkDeviceIp: case=${caseFactory.chip} ip=$ip success=${baseCameraCase != null}")
            if (baseCameraCase != null) {
                try {
                    // A connection change or cancellation after a hit releases the found case
                    // before rethrowing, so the case is not left open. The chip is saved only when
                    // the case is actually returned.
                    ensureWifiUnchanged(initialConnection)
                    saveLastSuccessChip(caseFactory.chip)
                    return baseCameraCase
                } catch (error: Throwable) {
                    releaseCase(baseCameraCase)
                    throw error
                }
            }
        }
        // An EmptyCase is returned only while the original connection still holds.
        ensureWifiUnchanged(initialConnection)
        return EmptyCase()
    }

    /**
     * Connections are compared with equals. A null result from findDeviceWifiConnection also
     * differs from the initial one and aborts the probe.
     */
    private suspend fun ensureWifiUnchanged(initialConnection: WifiStatusObserver.DeviceWifiConnection) {
        currentCoroutineContext().ensureActive()
        val currentConnection = WifiStatusObserver.getInstance().findDeviceWifiConnection()
        if (currentConnection != initialConnection) {
            throw CancellationException("Wi-Fi changed during device probe")
        }
    }

    /**
     * Cancellation is rethrown so the loop in checkDeviceIp stops. Any other Exception is logged
     * and counts as a miss (null), so the next chip is tried.
     */
    private suspend fun checkCaseSafely(caseFactory: CaseFactory, ip: String): BaseCameraCase? {
        return try {
            val timeoutMillis = if (caseFactory.chip == Chip.JL) JL_TIMEOUT_MS else DEFAULT_TIMEOUT_MS
            val chipMutex = CHIP_MUTEXES.getValue(caseFactory.chip)
            DeviceProbeRunner.run(
                timeoutMillis = timeoutMillis,
                lock = chipMutex,
                create = caseFactory.create,
                check = { baseCameraCase -> baseCameraCase.isRecording2().isSuccess },
                release = { baseCameraCase -> releaseCase(baseCameraCase) },
            )
        } catch (cancelled: CancellationException) {
            throw cancelled
        } catch (error: Exception) {
            Log.d(LOG_TAG, "checkCaseSafely failed: case=${caseFactory.chip} ip=$ip error=$error")
            null
        }
    }

    /**
     * Any Chip not listed here maps to an EmptyCase.
     */
    fun createCaseFor(chip: Chip, ip: String): BaseCameraCase {
        return when (chip) {
            Chip.Yz -> YzCase(ip)
            Chip.AllWinnerV536 -> QzCase(ip)
            Chip.Ly -> LyCase(ip)
            Chip.MStar -> MStarCase(ip)
            Chip.ICatch -> ICatchCase(ip)
            Chip.HiSi -> HaiSiCase(ip)
            Chip.JL -> JLCase(ip, BaseApp.getInstance())
            Chip.GPCam -> GPCamCase(ip, BaseApp.getInstance())
            else -> EmptyCase()
        }
    }

    private fun getPrefs(): SharedPreferences {
        return BaseApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    }

    private fun getLastSuccessChip(): Chip? {
        // A stored name matching no current Chip value yields null, and the default probe order is
        // kept.
        val storedName = getPrefs().getString(KEY_LAST_SUCCESS_CHIP, null) ?: return null
        return Chip.values().firstOrNull { it.name == storedName }
    }

    private fun List<CaseFactory>.prioritizeLastSuccessChip(): List<CaseFactory> {
        val cachedChip = getLastSuccessChip() ?: return this
        return sortedWith(
            PreferredChipComparator(cachedChip)
        )
    }

    private fun saveLastSuccessChip(chip: Chip) {
        // The androidx edit extension applies the change asynchronously by default.
        getPrefs().edit {
            putString(KEY_LAST_SUCCESS_CHIP, chip.name)
        }
    }

    private fun releaseCase(baseCameraCase: BaseCameraCase) {
        // Release failures are logged and swallowed, so they do not replace the error that
        // checkDeviceIp rethrows after releasing.
        try {
            baseCameraCase.release()
        } catch (error: Exception) {
            Log.w(LOG_TAG, "release failed: case=${baseCameraCase.getChip()}", error)
        }
    }
}
