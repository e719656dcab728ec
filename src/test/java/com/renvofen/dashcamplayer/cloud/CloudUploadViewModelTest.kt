package com.renvofen.dashcamplayer.cloud

import android.app.Application
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.lifecycle.lifecycleScope
import com.renvofen.dashcamplayer.R
import com.renvofen.dashcamplayer.cloud.model.UploadState
import com.renvofen.dashcamplayer.cloud.provider.ChannelCloudDrive
import com.renvofen.dashcamplayer.cloud.ui.activity.BaiduCloudAuthActivity
import com.renvofen.dashcamplayer.cloud.viewmodel.CloudUploadViewModel
import java.io.File
import kotlin.random.Random
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowStatFs
import standin.cloud.BaiduPanServer
import unnamed.CloudUploadAction
import unnamed.CloudUploadEvent
import unnamed.UploadHistoryStore

/**
 * The cloud screens' wiring: the view model's sign-in events go to ChannelCloudDrive, its results come back as
 * AuthResult. The sign-in page is played by handing BaiduCloudAuthActivity the redirect with the stand-in's token.
 */
@RunWith(RobolectricTestRunner::class)
class CloudUploadViewModelTest {
    private val server = BaiduPanServer()
    private lateinit var app: Application
    private lateinit var host: ActivityController<ComponentActivity>
    private lateinit var viewModel: CloudUploadViewModel
    private val messages = mutableListOf<String>()

    @Before
    fun setUp() {
        app = RuntimeEnvironment.getApplication()
        server.start()
        val cm = app.getSystemService(ConnectivityManager::class.java)
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
        ShadowStatFs.registerStats(File(app.cacheDir, "cloud_upload"), 1_000_000, 1_000_000, 1_000_000)
        host = Robolectric.buildActivity(ComponentActivity::class.java).create()
        viewModel = CloudUploadViewModel(app)
        val drive = ChannelCloudDrive(host.get()) { viewModel.handleAction(CloudUploadAction.AuthResult(it)) }
        host.start().resume()
        host.get().lifecycleScope.launch {
            viewModel.events.collect { event ->
                when (event) {
                    is CloudUploadEvent.Message -> messages.add(event.message)
                    CloudUploadEvent.ConnectRequired -> drive.connect()
                    CloudUploadEvent.SilentConnect -> drive.connectSilently()
                }
            }
        }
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

    /** The sign-in page opens; its redirect hands back token; the result goes to the waiting screen. */
    private fun signIn(token: String) {
        shadowOf(Looper.getMainLooper()).idle()
        val started = shadowOf(host.get()).nextStartedActivityForResult
        assertEquals(BaiduCloudAuthActivity::class.java.name, started.intent.component!!.className)
        val auth = Robolectric.buildActivity(BaiduCloudAuthActivity::class.java, started.intent).setup().get()
        auth.handleRedirect(Uri.parse("https://openapi.baidu.com/oauth/2.0/login_success" +
            "#access_token=$token&expires_in=3600&state=${auth.oauthState}"), true)
        shadowOf(host.get()).receiveResult(started.intent, shadowOf(auth).resultCode, shadowOf(auth).resultIntent)
    }

    @Test
    fun signInThenTwoVideosUploadWithProgressIntoHistory() {
        server.issueToken("tok-vm", System.currentTimeMillis() + 3_600_000L)
        val progress = mutableListOf<Long>()
        viewModel.state.observeForever { state ->
            state.tasks.filter { it.state == UploadState.UPLOADING }.forEach { progress.add(it.uploadedBytes) }
        }
        viewModel.handleAction(CloudUploadAction.Connect(true))
        signIn("tok-vm")
        waitFor("connected") { viewModel.state.value!!.isConnected && !viewModel.state.value!!.isBusy }
        assertEquals("stand-in user", viewModel.state.value!!.accountName)

        val videos = listOf("one.mp4" to 5 * 1024 * 1024 + 3, "two.mp4" to 200_000).map { (name, size) ->
            File(app.filesDir, name).apply { writeBytes(Random(size).nextBytes(size)) }
        }
        val uris = videos.map { Uri.fromFile(it) }
        viewModel.handleAction(CloudUploadAction.AddUris(uris))
        waitFor("uploaded") { viewModel.state.value!!.run { !isBusy && completedCount == 2 } }

        assertTrue(progress.any { it in 1 until videos[0].length() })
        videos.forEach { assertArrayEquals(it.readBytes(), server.file("/apps/DashCamPlayer/" + it.name)) }
        val store = UploadHistoryStore(app, viewModel.getClient()!!).store
        assertEquals(listOf("one.mp4", "two.mp4"), store.loadTasks().map { it.fileName })
        assertTrue(store.loadTasks().all { it.state == UploadState.SUCCESS && it.uploadedBytes == it.totalBytes })

        // The same videos again are not uploaded twice; the finished tab holds both; a removed record leaves the
        // history; disconnecting clears the list and the history.
        viewModel.handleAction(CloudUploadAction.AddUris(uris))
        waitFor("refused") { app.getString(R.string.cloud_already_uploaded) in messages }
        viewModel.handleAction(CloudUploadAction.SelectTab(true))
        assertEquals(2, viewModel.state.value!!.visibleTasks.size)
        viewModel.handleAction(CloudUploadAction.Remove(uris[0].toString()))
        waitFor("removed") { !viewModel.state.value!!.isRemoving && store.loadTasks().size == 1 }
        viewModel.handleAction(CloudUploadAction.Disconnect {})
        waitFor("disconnected") { !viewModel.state.value!!.isConnected && !viewModel.state.value!!.isBusy }
        assertTrue(viewModel.state.value!!.tasks.isEmpty() && store.loadTasks().isEmpty())
    }

    @Test
    fun expiredTokenAsksForSignInAgain() {
        server.issueToken("tok-old", System.currentTimeMillis() - 1)
        viewModel.handleAction(CloudUploadAction.Connect(true))
        signIn("tok-old")
        waitFor("asked again") { shadowOf(host.get()).peekNextStartedActivityForResult() != null }
        assertEquals(BaiduCloudAuthActivity::class.java.name,
            shadowOf(host.get()).nextStartedActivityForResult.intent.component!!.className)
        assertFalse(viewModel.state.value!!.isConnected)
    }
}
