package com.renvofen.dashcamplayer.viewmodel

import android.os.Looper
import com.drameria.acase.CaseWorkMode
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.ApiResult
import unnamed.BaseCameraCase
import unnamed.CaseManager
import unnamed.DeviceInfo3
import unnamed.EmptyCase

/** J8: coming back to the photo preview tells YBTY and KH05 cameras that playback is on; other cameras are not asked. */
@RunWith(RobolectricTestRunner::class)
class PhotoPreviewRulesTest {
    private class Camera : EmptyCase() {
        val asked = ArrayList<CaseWorkMode>()
        override suspend fun isWorkModeSupported(workMode: CaseWorkMode): ApiResult<Boolean> {
            asked.add(workMode)
            return ApiResult(data = true)
        }
    }

    private val previous: BaseCameraCase = CaseManager.currentCase
    private val previousVersion = DeviceInfo3.instance.version

    @After
    fun restore() {
        CaseManager.currentCase = previous
        DeviceInfo3.instance.version = previousVersion
    }

    private fun resumeWith(version: String): List<CaseWorkMode> {
        val camera = Camera()
        CaseManager.currentCase = camera
        DeviceInfo3.instance.version = version
        PhotoPreviewViewModel().onResumeHook()
        shadowOf(Looper.getMainLooper()).idle()
        return camera.asked
    }

    @Test
    fun onlyYbtyAndKh05CamerasAreToldPlaybackIsOn() {
        assertEquals(listOf(CaseWorkMode.CASE_MODE_YB_PLAYING), resumeWith("YBTY_V1.2"))
        assertEquals(listOf(CaseWorkMode.CASE_MODE_YB_PLAYING), resumeWith("KH05-2024"))
        assertEquals(emptyList<CaseWorkMode>(), resumeWith("DR220_1.0"))
    }
}
