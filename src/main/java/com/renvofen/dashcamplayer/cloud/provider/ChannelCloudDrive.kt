/*
 * Registers one sign-in launcher on the activity at construction, so the object must be created
 * before the activity starts. connect opens the sign-in page, and its result becomes a
 * DriveSession that is saved and then opened. connectSilently reuses the stored session instead.
 * open builds the drive client on the IO dispatcher inside the activity's lifecycle scope and
 * reports through onResult. An authorization error is the exception: it deletes the session and
 * restarts sign-in.
 */
package com.renvofen.dashcamplayer.cloud.provider

import android.app.Activity
import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import com.renvofen.dashcamplayer.R
import com.renvofen.dashcamplayer.cloud.ui.activity.BaiduCloudAuthActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.BaiduCloudDriveClient
import unnamed.CloudDrive
import unnamed.CloudDriveSessionStore
import unnamed.DriveSession

/**
 * The sign-in channel of a screen: turns BaiduCloudAuthActivity's result, or the kept session, into a CloudDrive
 * handed to onResult. An expired session, or a token the drive refuses, opens the sign-in page again.
 */
class ChannelCloudDrive(
    private val activity: ComponentActivity,
    private val onResult: (Result<CloudDrive>) -> Unit,
) {
    private val sessions = CloudDriveSessionStore(activity.applicationContext, "baidu")

    private val signIn = activity.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val data = result.data
        val token = data?.getStringExtra(BaiduCloudAuthActivity.KEY_ACCESS_TOKEN)
        // A cancelled page and a missing token end with the same login error, and nothing is
        // saved.
        if (result.resultCode != Activity.RESULT_OK || token == null) {
            onResult(Result.failure(CloudDriveException(activity.getString(R.string.cloud_login_error))))
        } else {
            // The issue and expiry times default to 0 when the extras are absent.
            val session = DriveSession(
                token,
                data.getLongExtra(BaiduCloudAuthActivity.KEY_TOKEN_ISSUED_AT, 0L),
                data.getLongExtra(BaiduCloudAuthActivity.KEY_TOKEN_EXPIRES_AT, 0L),
                "",
            )
            // Kept for the next start; without the Android Keystore the session lasts this run only.
            runCatching { sessions.writeSession(session) }
            open(session)
        }
    }

    fun connect() {
        signIn.launch(Intent(activity, BaiduCloudAuthActivity::class.java))
    }

    fun connectSilently() {
        val session = sessions.readSession()
        when {
            session == null -> onResult(Result.failure(CloudDriveException(activity.getString(R.string.cloud_login_error))))
            // A stored but invalid session is deleted and sign-in restarts. A missing session is
            // only reported as a failure.
            !DriveSession.isValid(session, 0L, 1, null) -> signInAgain()
            else -> open(session)
        }
    }

    suspend fun disconnect() {
        // Runs on the IO dispatcher, so callers must be in a coroutine; the session is gone once
        // it returns.
        withContext(Dispatchers.IO) { sessions.delete() }
    }

    private fun open(session: DriveSession) {
        activity.lifecycleScope.launch {
            val result = runCatching {
                withContext(Dispatchers.IO) {
                    BaiduCloudDriveClient.Companion().create(activity.applicationContext, session.id, APP_NAME)
                }
            }
            val error = result.exceptionOrNull()
            // Only an authorization failure restarts sign-in. Any other error, or a success, goes
            // to onResult.
            if (error is CloudDriveException && error.authorizationRequired) {
                signInAgain()
            } else {
                onResult(result.map { CloudDrive(it) })
            }
        }
    }

    private fun signInAgain() {
        // Deleting first keeps a refused session from being reused by the next connectSilently.
        sessions.delete()
        connect()
    }

    private companion object {
        /** The drive folder uploads go to: /apps/DashCamPlayer. */
        const val APP_NAME = "DashCamPlayer"
    }
}
