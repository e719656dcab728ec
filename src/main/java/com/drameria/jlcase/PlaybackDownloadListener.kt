/*
 * Turns a playback stream's download callbacks into a file download whose outcome completes a
 * shared deferred. Each data block is written through a recorder from ensureRecorder. onStop hands
 * off to completeSuccess, while device errors, failed writes and thrown exceptions all go through
 * completeError. The flags, recorder reference, latch and error slot are shared with the caller
 * and with those helpers.
 */
package com.drameria.jlcase

import android.util.Log
import com.jieli.lib.dv.control.player.OnDownloadListener
import com.jieli.lib.dv.control.player.PlaybackStream
import java.io.File
import java.io.IOException
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicReference
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import unnamed.PlaybackOptions

internal class PlaybackDownloadListener(
    private val path: String,
    private val onProgressCallback: (Int) -> Unit,
    private val result: CompletableDeferred<String?>,
    private val error: AtomicReference<Throwable?>,
    private val receivedCount: Ref.IntRef,
    private val tempFile: File,
    private val completedFlag: Ref.BooleanRef,
    private val recorderRef: Ref.ObjectRef<PlaybackRecorder?>,
    private val scope: CoroutineScope,
    private val failedFlag: Ref.BooleanRef,
    private val latchRef: Ref.ObjectRef<CountDownLatch?>,
    private val recordType: Int,
    private val options: PlaybackOptions,
    private val owner: JLCase,
    private val stream: PlaybackStream,
    private val finalFile: File,
) : OnDownloadListener() {
    /**
     * Device errors become an IOException carrying the code and message.
     */
    override fun onError(code: Int, msg: String) {
        Log.e("JLCase", "playback-download onError path=$path code=$code msg=$msg")
        completeError(
            result,
            tempFile,
            completedFlag,
            recorderRef,
            scope,
            failedFlag,
            latchRef,
            path,
            IOException("playback download error code=$code, msg=$msg"),
        )
    }

    override fun onProgress(progress: Float) {
        // Progress may arrive either as a fraction (0..1) or as a percentage.
        val p = if (progress <= 1f) (progress * 100f).toInt() else progress.toInt()
        // Negative or above-100 values are clamped into range.
        val normalized = p.coerceIn(0, 100)
        Log.d("JLCase", "playback-download onProgress path=$path progress=$progress normalized=$normalized")
        onProgressCallback(normalized)
    }

    override fun onReceived(type: Int, dataBlock: ByteArray) {
        try {
            // Blocks arriving after the result is settled are ignored.
            if (result.isCompleted) return
            if (dataBlock.isEmpty()) return
            // An error stored in the shared slot ends the download at the next block, before any
            // write.
            val e = error.get()
            if (e != null) {
                completeError(result, tempFile, completedFlag, recorderRef, scope, failedFlag, latchRef, path, e)
                return
            }
            receivedCount.element += 1
            // Logs the first ten blocks, then every 200th, keeping logs bounded on long transfers.
            if (receivedCount.element <= 10 || receivedCount.element % 200 == 0) {
                Log.d(
                    "JLCase",
                    "playback-download onReceived path=$path type=$type dataSize=${dataBlock.size} count=${receivedCount.element}",
                )
            }
            val recorder =
                ensureRecorder(
                    recorderRef,
                    latchRef,
                    tempFile,
                    recordType,
                    failedFlag,
                    completedFlag,
                    path,
                    options,
                    error,
                    owner,
                    scope,
                    stream,
                )
            // A false write result fails the download with the block type and size.
            val ok = recorder.write(type, dataBlock)
            if (!ok) {
                completeError(
                    result,
                    tempFile,
                    completedFlag,
                    recorderRef,
                    scope,
                    failedFlag,
                    latchRef,
                    path,
                    IOException("playback wrapper write failed type=$type size=${dataBlock.size}"),
                )
            }
        } catch (e: Exception) {
            // Exceptions while handling a block, including those from the recorder, take the same
            // failure path instead of escaping the callback.
            completeError(result, tempFile, completedFlag, recorderRef, scope, failedFlag, latchRef, path, e)
        }
    }

    override fun onStart() {
        Log.d("JLCase", "playback-download onStart path=$path")
        // Reports 0 so progress starts from zero.
        onProgressCallback(0)
    }

    override fun onStop() {
        Log.d("JLCase", "playback-download onStop path=$path")
        // Stop counts as the normal end; completeSuccess also gets the error slot and both the
        // temp and final files.
        completeSuccess(
            result,
            error,
            options,
            tempFile,
            path,
            finalFile,
            completedFlag,
            recorderRef,
            scope,
            failedFlag,
            latchRef,
        )
    }
}
