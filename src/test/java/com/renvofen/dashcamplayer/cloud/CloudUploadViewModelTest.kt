package com.renvofen.dashcamplayer.cloud

import android.app.Application
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Looper
import com.renvofen.dashcamplayer.cloud.model.UploadState
import com.renvofen.dashcamplayer.cloud.viewmodel.CloudUploadViewModel
import java.io.File
import kotlin.random.Random
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowStatFs
import standin.cloud.BaiduPanServer
import unnamed.BaiduCloudDriveClient
import unnamed.CloudDrive
import unnamed.CloudUploadAction
import unnamed.UploadHistoryStore

/** Signed in, the user adds two local videos; they upload with progress, show as done and stay in the history. */
@RunWith(RobolectricTestRunner::class)
class CloudUploadViewModelTest {
    private val server = BaiduPanServer()
    private lateinit var app: Application

    @Before
    fun setUp() {
        app = RuntimeEnvironment.getApplication()
        server.start()
        val cm = app.getSystemService(ConnectivityManager::class.java)
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
        ShadowStatFs.registerStats(File(app.cacheDir, "cloud_upload"), 1_000_000, 1_000_000, 1_000_000)
    }

    @After
    fun tearDown() = server.stop()

    private fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out: $what" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun twoVideosUploadAndStayInHistory() {
        server.issueToken("tok-vm", System.currentTimeMillis() + 3_600_000L)
        val viewModel = CloudUploadViewModel(app)
        val progress = mutableListOf<Long>()
        viewModel.state.observeForever { state ->
            state.tasks.filter { it.state == UploadState.UPLOADING }.forEach { progress.add(it.uploadedBytes) }
        }

        viewModel.handleAction(CloudUploadAction.Connect(true))
        assertTrue(viewModel.state.value!!.isSigningIn)
        val client = BaiduCloudDriveClient.Companion().create(app, "tok-vm", "DashCam")
        viewModel.handleAction(CloudUploadAction.AuthResult(Result.success(CloudDrive(client))))
        waitFor("connected") { viewModel.state.value!!.isConnected && !viewModel.state.value!!.isBusy }

        val videos = listOf("one.mp4" to 5 * 1024 * 1024 + 3, "two.mp4" to 200_000).map { (name, size) ->
            File(app.filesDir, name).apply { writeBytes(Random(size).nextBytes(size)) }
        }
        viewModel.handleAction(CloudUploadAction.AddUris(videos.map { Uri.fromFile(it) }))
        waitFor("uploaded") {
            val s = viewModel.state.value!!
            !s.isBusy && s.tasks.size == 2 && s.tasks.all { it.state == UploadState.SUCCESS }
        }

        assertTrue(progress.any { it > 0 })
        videos.forEach { assertArrayEquals(it.readBytes(), server.file("/apps/DashCam/" + it.name)) }
        val history = UploadHistoryStore(app, CloudDrive(client)).load()
        assertEquals(listOf("one.mp4", "two.mp4"), history.map { it.fileName })
        assertTrue(history.all { it.state == UploadState.SUCCESS && it.remoteId.isNotEmpty() })
    }
}
