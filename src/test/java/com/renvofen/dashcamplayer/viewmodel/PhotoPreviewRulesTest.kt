/*
 * Tests the photo preview in two ways. The first swaps CaseManager.currentCase for a recording
 * case, sets the DeviceInfo3 version and calls the view model's resume hook, then returns the work
 * modes the case was asked about. The second hosts PhotoPreviewFragment over three remote photos
 * and drives its title, pager and delete button. The delete is sent as an event on the app-wide
 * MediaViewModel, and the answer is written back to the same LiveData. Both globals are captured
 * when each test instance is made and restored after the test.
 */
package com.renvofen.dashcamplayer.viewmodel

import android.os.Looper
import com.drameria.acase.CaseWorkMode
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager2.widget.ViewPager2
import com.drameria.acase.bean.Media
import com.renvofen.common.base.BaseApp
import com.renvofen.dashcamplayer.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.ApiResult
import unnamed.BaseCameraCase
import unnamed.CaseManager
import unnamed.DeviceInfo3
import unnamed.EmptyCase
import unnamed.FileEvent
import unnamed.MediaViewModel
import unnamed.PhotoPreviewFragment

/** Coming back to the photo preview tells YBTY and KH05 cameras that playback is on; other cameras are not asked. */
@RunWith(RobolectricTestRunner::class)
class PhotoPreviewRulesTest {
    /**
     * Records each work mode it is asked about and answers true to every question.
     */
    private class Camera : EmptyCase() {
        val asked = ArrayList<CaseWorkMode>()
        override suspend fun isWorkModeSupported(workMode: CaseWorkMode): ApiResult<Boolean> {
            asked.add(workMode)
            return ApiResult(data = true)
        }
    }

    /**
     * Read when the test instance is created, which is before the test body replaces it, so
     * restore() puts back the original case.
     */
    private val previous: BaseCameraCase = CaseManager.currentCase
    private val previousVersion = DeviceInfo3.instance.version

    @After
    fun restore() {
        CaseManager.currentCase = previous
        DeviceInfo3.instance.version = previousVersion
    }

    /**
     * Each call uses a fresh Camera, so its list holds only the questions asked during this
     * resume.
     */
    private fun resumeWith(version: String): List<CaseWorkMode> {
        val camera = Camera()
        CaseManager.currentCase = camera
        DeviceInfo3.instance.version = version
        PhotoPreviewViewModel().onResumeHook()
        // Idling lets any work the hook posts to the main looper run before the list is read.
        shadowOf(Looper.getMainLooper()).idle()
        return camera.asked
    }

    @Test
    fun onlyYbtyAndKh05CamerasAreToldPlaybackIsOn() {
        assertEquals(listOf(CaseWorkMode.CASE_MODE_YB_PLAYING), resumeWith("YBTY_V1.2"))
        assertEquals(listOf(CaseWorkMode.CASE_MODE_YB_PLAYING), resumeWith("KH05-2024"))
        // A version without YBTY or KH05 leads to no question at all, not even one answered false.
        assertEquals(emptyList<CaseWorkMode>(), resumeWith("DR220_1.0"))
    }

    @Test
    fun theCameraPhotosOpenAtThePickedOneAndADeleteGoesThroughTheAlbumPage() {
        val photos = arrayListOf("A.JPG", "B.JPG", "C.JPG").map { name ->
            Media().apply { path = "http://127.0.0.1/DCIM/Photo/$name"; fileName = name; this.name = name; type = 1 }
        }
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // The theme is set before the fragment is added, so its views inflate with the app's
        // theme.
        activity.setTheme(R.style.AppTheme)
        activity.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, PhotoPreviewFragment.Companion().newInstance(ArrayList(photos), 1, 7, true, false)).commitNow()
        shadowOf(Looper.getMainLooper()).idle()

        val title = activity.findViewById<TextView>(R.id.viewTitle)
        val pager = activity.findViewById<ViewPager2>(R.id.viewPager2)
        assertEquals("B.JPG", title.text.toString())
        assertEquals(1, pager.currentItem)
        // With smoothScroll off, the page changes at once and the title follows after one idle.
        pager.setCurrentItem(2, false)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("C.JPG", title.text.toString())

        // Delete asks the album page; its answer takes the photo out of the preview.
        val events = BaseApp.get().viewModelProvider.get(MediaViewModel::class.java).events
        activity.findViewById<android.view.View>(R.id.viewActionBottomBarDelete).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The cast throws if any other kind of event was posted.
        val asked = events.value as FileEvent.DeleteEvent
        assertEquals(listOf(7, "http://127.0.0.1/DCIM/Photo/C.JPG", true), listOf(asked.pageId, asked.path, asked.isRemote))
        // The answer carries the same page id and path and is marked remote. The preview drops
        // C.JPG, going from 3 items to 2, and shows B.JPG.
        events.value = FileEvent.DeleteResultEvent(7, listOf(asked.path)).apply { isRemote = true }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(2, pager.adapter!!.itemCount)
        assertEquals("B.JPG", title.text.toString())
    }
}
