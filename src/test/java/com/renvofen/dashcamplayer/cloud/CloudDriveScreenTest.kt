/*
 * Drives CloudDriveActivity against a BaiduPanServer through sign-in, video picking, upload and
 * sign-out. Robolectric does not run an activity that another one starts, so each step takes the
 * intent the drive screen started, builds that activity from it and hands its result back with
 * receiveResult. Uploads and server calls finish off the main thread, so waitFor polls a condition
 * while idling the main looper. setUp gives the active network the internet capability and reports
 * free space for the cache upload folder before the drive screen is built. tearDown releases the
 * view models for the drive's task before it stops the server.
 */
package com.renvofen.dashcamplayer.cloud

import android.app.Application
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.renvofen.dashcamplayer.R
import com.renvofen.dashcamplayer.cloud.model.UploadState
import com.renvofen.dashcamplayer.cloud.ui.activity.BaiduCloudAuthActivity
import com.renvofen.dashcamplayer.cloud.ui.activity.CloudDriveActivity
import com.renvofen.dashcamplayer.cloud.ui.activity.CloudUploadActivity
import com.renvofen.dashcamplayer.cloud.ui.activity.CloudVideoPickerActivity
import java.io.File
import kotlin.random.Random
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.ShadowToast
import standin.cloud.BaiduPanServer
import standin.media.MediaIndex
import unnamed.CloudUploadAction
import unnamed.CloudUploadViewModels
import unnamed.FileLocator
import unnamed.UploadHistoryStore

/**
 * The cloud screens against BaiduPanServer: sign-in (the auth activity is handed the redirect its page would
 * return), the picker over the phone's media store (the stand-in MediaIndex), upload, the upload list.
 */
@RunWith(RobolectricTestRunner::class)
class CloudDriveScreenTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own server.
     */
    private val server = BaiduPanServer()
    private lateinit var app: Application
    private lateinit var drive: ActivityController<CloudDriveActivity>

    @Before
    fun setUp() {
        app = RuntimeEnvironment.getApplication()
        server.start()
        val cm = app.getSystemService(ConnectivityManager::class.java)
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
        // StatFs for cache/cloud_upload reports 1,000,000 blocks total, free and available.
        ShadowStatFs.registerStats(File(app.cacheDir, "cloud_upload"), 1_000_000, 1_000_000, 1_000_000)
        drive = Robolectric.buildActivity(CloudDriveActivity::class.java).setup()
    }

    @After
    fun tearDown() {
        CloudUploadViewModels.release(drive.get().taskId)
        server.stop()
    }

    /**
     * Gives up after 20 s with an IllegalStateException naming what. Each round runs queued
     * main-thread work, then sleeps 20 ms so other threads can post their results.
     */
    private fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out: $what" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    private fun click(id: Int) = drive.get().findViewById<View>(id).performClick()

    /** The sign-in page opens; its redirect hands back token; the result goes to the drive screen. */
    private fun signIn(token: String) {
        // Idling first records the activity start posted by the connect click;
        // nextStartedActivityForResult consumes it.
        shadowOf(Looper.getMainLooper()).idle()
        val started = shadowOf(drive.get()).nextStartedActivityForResult
        assertEquals(BaiduCloudAuthActivity::class.java.name, started.intent.component!!.className)
        // Built from the drive's own intent, the auth activity makes its oauthState, which the
        // redirect below echoes with a one-hour lifetime.
        val auth = Robolectric.buildActivity(BaiduCloudAuthActivity::class.java, started.intent).setup().get()
        auth.handleRedirect(Uri.parse("https://openapi.baidu.com/oauth/2.0/login_success" +
            "#access_token=$token&expires_in=3600&state=${auth.oauthState}"), true)
        // Passing the started intent back matches the request the drive screen made.
        shadowOf(drive.get()).receiveResult(started.intent, shadowOf(auth).resultCode, shadowOf(auth).resultIntent)
    }

    @Test
    fun signInPickTwoVideosUploadThemIntoTheList() {
        // The server accepts tok-ui for one hour from now.
        server.issueToken("tok-ui", System.currentTimeMillis() + 3_600_000L)
        click(R.id.connectButton)
        signIn("tok-ui")
        val account = drive.get().findViewById<TextView>(R.id.accountNameText)
        // Sign-in is complete only once the account name from the server shows and picking is
        // enabled.
        waitFor("signed in") { account.text == "stand-in user" && drive.get().findViewById<View>(R.id.pickVideosButton).isEnabled }

        Robolectric.setupContentProvider(MediaIndex::class.java, "media")
        // The sizes are 5,242,883 and 200,000 bytes; seeding Random with the size makes each
        // file's content repeatable.
        val files = listOf("one.mp4" to 5 * 1024 * 1024 + 3, "two.mp4" to 200_000).map { (name, size) ->
            File(FileLocator.getDirectory(2), name).apply { writeBytes(Random(size).nextBytes(size)) }
        }
        val viewModel = CloudUploadViewModels.obtain(drive.get())
        val progress = mutableListOf<Long>()
        // Records uploadedBytes of every task in UPLOADING state at each emission, so the test can
        // later check that progress was seen mid-file.
        viewModel.state.observeForever { s -> s.tasks.filter { it.state == UploadState.UPLOADING }.forEach { progress.add(it.uploadedBytes) } }

        click(R.id.pickVideosButton)
        val pick = shadowOf(drive.get()).nextStartedActivityForResult
        val picker = Robolectric.buildActivity(CloudVideoPickerActivity::class.java, pick.intent).setup().get()
        val list = picker.findViewById<RecyclerView>(R.id.recyclerView)
        // The list holds three items for two files. The clicks below go to positions 1 and 2, so
        // the wait also needs position 2 laid out.
        waitFor("listed") { list.adapter!!.itemCount == 3 && list.findViewHolderForAdapterPosition(2) != null }
        listOf(1, 2).forEach { list.findViewHolderForAdapterPosition(it)!!.itemView.performClick() }
        shadowOf(Looper.getMainLooper()).idle()
        picker.findViewById<View>(R.id.uploadButton).performClick()
        waitFor("picked") { picker.isFinishing }
        shadowOf(drive.get()).receiveResult(pick.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)

        // The upload list is started without a result, so it is taken from nextStartedActivity.
        val uploads = Robolectric.buildActivity(CloudUploadActivity::class.java, shadowOf(drive.get()).nextStartedActivity).setup().get()
        waitFor("uploaded") { viewModel.state.value!!.run { !isBusy && completedCount == 2 } }
        // At least one observed value must lie strictly between 0 and the first file's full
        // length.
        assertTrue(progress.any { it in 1 until files[0].length() })
        // Each file must arrive byte for byte under /apps/DashCamPlayer/.
        files.forEach { assertArrayEquals(it.readBytes(), server.file("/apps/DashCamPlayer/" + it.name)) }
        uploads.findViewById<TabLayout>(R.id.cloudUploadTabs).getTabAt(1)!!.select()
        // Idling after selecting tab 1 lets its list bind before the rows are read.
        shadowOf(Looper.getMainLooper()).idle()
        val rows = uploads.findViewById<ViewGroup>(R.id.cloudTasks)
        assertEquals(setOf("one.mp4", "two.mp4"), (0 until rows.childCount).map {
            rows.getChildAt(it).findViewById<TextView>(R.id.fileNameText).text.toString() }.toSet())
        // Opened again, the picker starts with the uploaded videos selected.
        click(R.id.pickVideosButton)
        val again = Robolectric.buildActivity(CloudVideoPickerActivity::class.java, shadowOf(drive.get()).nextStartedActivityForResult.intent).setup().get()
        waitFor("preselected") { again.findViewById<View>(R.id.uploadButton).isEnabled }
        // The button label is formatted with the count 2, the two preselected videos.
        assertEquals(app.getString(R.string.cloud_picker_upload, 2), again.findViewById<TextView>(R.id.uploadButton).text.toString())

        // The same videos again are not uploaded twice; a removed record leaves the history; signing out (asked
        // first) clears the list and the history, and the screen can sign in again.
        val store = UploadHistoryStore(app, viewModel.getClient()!!).store
        val uris = store.loadTasks().map { Uri.parse(it.uri) }
        viewModel.handleAction(CloudUploadAction.AddUris(uris))
        waitFor("refused") { ShadowToast.getTextOfLatestToast() == app.getString(R.string.cloud_already_uploaded) }
        viewModel.handleAction(CloudUploadAction.Remove(uris[0].toString()))
        // Removing the first record leaves one of the two in the history.
        waitFor("removed") { !viewModel.state.value!!.isRemoving && store.loadTasks().size == 1 }
        // While signed in, the connect button asks for confirmation, and the dialog's positive
        // button confirms.
        click(R.id.connectButton)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor("signed out") { !viewModel.state.value!!.isConnected && !viewModel.state.value!!.isBusy }
        assertTrue(viewModel.state.value!!.tasks.isEmpty() && store.loadTasks().isEmpty())
        assertEquals(app.getString(R.string.cloud_account_disconnected), account.text)
        assertTrue(drive.get().findViewById<TextView>(R.id.connectButton).run { isEnabled && text.toString() == app.getString(R.string.cloud_login) })
    }

    @Test
    fun expiredTokenAsksForSignInAgain() {
        // The token expired one millisecond ago, so after sign-in the drive screen starts the auth
        // activity again instead of connecting.
        server.issueToken("tok-old", System.currentTimeMillis() - 1)
        click(R.id.connectButton)
        signIn("tok-old")
        waitFor("asked again") { shadowOf(drive.get()).peekNextStartedActivityForResult() != null }
        assertEquals(BaiduCloudAuthActivity::class.java.name,
            shadowOf(drive.get()).nextStartedActivityForResult.intent.component!!.className)
        assertFalse(CloudUploadViewModels.obtain(drive.get()).state.value!!.isConnected)
    }
}
