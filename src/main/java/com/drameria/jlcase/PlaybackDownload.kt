/*
 * Keeps the state of one playback download in shared Ref holders, an AtomicReference and a
 * CountDownLatch. ensureRecorder opens the PlaybackRecorder and a new latch when the first block
 * arrives. completeSuccess or completeError then ends the download once: it closes the recorder,
 * counts the latch down and completes the CompletableDeferred with the final file's path or with
 * null. failedFlag and completedFlag stop a second ending, and an error stored in error turns an
 * attempted success into a failure.
 */
package com.drameria.jlcase

import android.util.Log
import com.jieli.lib.dv.control.player.PlaybackStream
import java.io.File
import java.io.IOException
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicReference
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import unnamed.PlaybackOptions

/** The recorder of a playback download, made at its first block; its latch opens when the download ends. */
internal fun ensureRecorder(
    recorderRef: Ref.ObjectRef<PlaybackRecorder?>,
    latchRef: Ref.ObjectRef<CountDownLatch?>,
    tempFile: File,
    recordType: Int,
    failedFlag: Ref.BooleanRef,
    completedFlag: Ref.BooleanRef,
    path: String,
    options: PlaybackOptions,
    error: AtomicReference<Throwable?>,
    owner: JLCase,
    scope: CoroutineScope,
    stream: PlaybackStream,
): PlaybackRecorder {
    // After either ending, closeRecorder has cleared this holder, so later blocks fall through to
    // the ended check below and throw.
    recorderRef.element?.let { return it }
    // A block arriving after the download ended must not reopen the temp file, which may already
    // have been renamed or deleted.
    if (failedFlag.element || completedFlag.element) throw IOException("playback download already ended: $path")
    // The mkdirs result is ignored; a parent that still does not exist makes the FileOutputStream
    // constructor in PlaybackRecorder fail instead.
    tempFile.parentFile?.mkdirs()
    val recorder = PlaybackRecorder(tempFile, recordType)
    recorderRef.element = recorder
    // Each recorder gets a fresh latch of count 1, so one countDown from either ending releases
    // anyone waiting on it.
    latchRef.element = CountDownLatch(1)
    Log.d("JLCase", "playback-download recorder path=$path offset=${options.offset} temp=$tempFile")
    return recorder
}

/**
 * Closes the file before counting down, so a waiter released by the latch finds the recording's
 * stream already closed.
 */
private fun closeRecorder(recorderRef: Ref.ObjectRef<PlaybackRecorder?>, latchRef: Ref.ObjectRef<CountDownLatch?>) {
    recorderRef.element?.close()
    recorderRef.element = null
    latchRef.element?.countDown()
}

/** Ends the download as failed (once): the partial file goes, the result is null. */
internal fun completeError(
    result: CompletableDeferred<String?>,
    tempFile: File,
    completedFlag: Ref.BooleanRef,
    recorderRef: Ref.ObjectRef<PlaybackRecorder?>,
    scope: CoroutineScope,
    failedFlag: Ref.BooleanRef,
    latchRef: Ref.ObjectRef<CountDownLatch?>,
    path: String,
    e: Throwable,
) {
    // Either ending has already run and completed the deferred, so a repeated or late failure
    // changes nothing.
    if (completedFlag.element || failedFlag.element) return
    failedFlag.element = true
    Log.e("JLCase", "playback-download failed path=$path error=$e")
    closeRecorder(recorderRef, latchRef)
    // The deletion runs on a coroutine in scope, and the result is completed without waiting for
    // it.
    scope.launch { tempFile.delete() }
    result.complete(null)
}

/** Ends the download (once): the received recording becomes finalFile, whose path is the result. */
internal fun completeSuccess(
    result: CompletableDeferred<String?>,
    error: AtomicReference<Throwable?>,
    options: PlaybackOptions,
    tempFile: File,
    path: String,
    finalFile: File,
    completedFlag: Ref.BooleanRef,
    recorderRef: Ref.ObjectRef<PlaybackRecorder?>,
    scope: CoroutineScope,
    failedFlag: Ref.BooleanRef,
    latchRef: Ref.ObjectRef<CountDownLatch?>,
) {
    // A stored error wins even when data arrived; with no error and no recorder, not one block
    // came, and that is reported as a failure too.
    val e = error.get() ?: if (recorderRef.element == null) IOException("no data received for $path") else null
    if (e != null) {
        completeError(result, tempFile, completedFlag, recorderRef, scope, failedFlag, latchRef, path, e)
        return
    }
    // The error branch above has its own once-only guard, so this check only covers the success
    // path.
    if (completedFlag.element || failedFlag.element) return
    completedFlag.element = true
    closeRecorder(recorderRef, latchRef)
    finalFile.parentFile?.mkdirs()
    // renameTo may fail when the target already exists, so any earlier file at finalFile is
    // removed first.
    finalFile.delete()
    // A failed rename sets failedFlag even though completedFlag is already set, and the result is
    // null, as in completeError.
    if (!tempFile.renameTo(finalFile)) {
        failedFlag.element = true
        Log.e("JLCase", "playback-download failed path=$path error=rename to $finalFile failed")
        scope.launch { tempFile.delete() }
        result.complete(null)
        return
    }
    Log.d("JLCase", "playback-download done path=$path offset=${options.offset} file=$finalFile")
    result.complete(finalFile.absolutePath)
}
