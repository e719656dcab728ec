/*
 * Drives sign-in to a cloud drive and the upload of user-picked files, publishing UI state through
 * LiveData and one-shot events through an unbounded channel. handleAction turns UI actions into
 * state changes; sign-in and sign-out run outside the view model, which starts them with events
 * and gets the outcome back as actions. A successful sign-in loads the upload history under
 * persistMutex before the state is marked connected. Picked URIs become tasks that are merged into
 * the list and saved, then uploaded one at a time through a temporary cache copy. Each change
 * replaces the current state with a modified copy on viewModelScope's main dispatcher, and
 * persistMutex serialises every history load, save and removal.
 */
package com.renvofen.dashcamplayer.cloud.viewmodel

import android.app.Application
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.StatFs
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.renvofen.dashcamplayer.R
import com.renvofen.dashcamplayer.cloud.model.UploadState
import com.renvofen.dashcamplayer.cloud.provider.CloudDriveException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.runInterruptible
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import kotlin.coroutines.coroutineContext
import unnamed.CloudDrive
import unnamed.CloudUploadAction
import unnamed.CloudUploadEvent
import unnamed.CloudUploadUiState
import unnamed.UploadHistoryStore
import unnamed.UploadSourceReader
import unnamed.UploadTask

class CloudUploadViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Each read calls getApplication().
     */
    private val appContext: Application
        get() = getApplication()

    /**
     * Starts from a default state, so the LiveData value is never null and currentState's
     * checkNotNull holds.
     */
    private val mutableState = MutableLiveData(CloudUploadUiState())
    val state: LiveData<CloudUploadUiState> = mutableState
    /**
     * Unlimited capacity means trySend only fails once onCleared has closed the channel, and then
     * the event is dropped without an exception.
     */
    private val eventChannel = Channel<CloudUploadEvent>(Channel.UNLIMITED)
    val events = eventChannel.receiveAsFlow()
    /**
     * Held during the history load, every save and every removal, so the history file is never
     * read and written at the same time.
     */
    private val persistMutex = Mutex()

    private var client: CloudDrive? = null
    private var historyStore: UploadHistoryStore? = null
    /**
     * Holds the job from the latest connect, disconnect, add or retry launch; onCleared cancels
     * that job.
     */
    private var uploadJob: Job? = null
    /**
     * True only while an interactive connect is pending; AuthResult reads it to decide whether a
     * failure is shown.
     */
    private var connectRequested = false

    private val currentState: CloudUploadUiState
        get() = checkNotNull(mutableState.value)

    /**
     * Main-thread entry point for all UI actions; most branches return early instead of queuing a
     * second request.
     */
    fun handleAction(action: CloudUploadAction) {
        when (action) {
            is CloudUploadAction.Connect -> {
                // A connect that is already pending or done is ignored.
                if (currentState.isAuthPending || currentState.isConnected) {
                    return
                }
                connectRequested = action.interactive
                mutableState.value = currentState.copy(
                    isAuthPending = true,
                    isSigningIn = true
                )
                // The UI handles the sign-in itself and answers with AuthResult.
                eventChannel.trySend(if (action.interactive) CloudUploadEvent.ConnectRequired else CloudUploadEvent.SilentConnect)
            }

            is CloudUploadAction.AuthResult -> {
                // False only for a silent connect, where isSigningIn is true and connectRequested
                // is false, so a failed background sign-in stays quiet. After DisconnectRequested,
                // isSigningIn is false, so errors are reported.
                val shouldReportError = !(currentState.isSigningIn && !connectRequested)
                connectRequested = false
                mutableState.value = currentState.copy(
                    isAuthPending = false,
                    isSigningIn = false
                )
                val result = action.result
                // A successful result hands the new client to onConnected.
                result.getOrNull()?.let(::onConnected)
                result.exceptionOrNull()?.let { error ->
                    if (shouldReportError) {
                        val message = (error as? CloudDriveException)?.displayMessage
                            ?: appContext.getString(R.string.cloud_login_error)
                        emitMessage(message)
                    }
                }
            }

            is CloudUploadAction.Disconnect -> disconnect(action.revoke)

            is CloudUploadAction.AddUris -> addUris(action.uris)

            is CloudUploadAction.Retry -> currentState.tasks.firstOrNull { task -> task.id == action.taskId }
                ?.let(::retryTask)

            is CloudUploadAction.Remove -> removeCompleted(setOf(action.taskId))

            // Gathers the id of every SUCCESS task, and removeCompleted deletes them in one write.
            CloudUploadAction.ClearCompleted -> removeCompleted(
                currentState.tasks
                    .filter { task -> task.state == UploadState.SUCCESS }
                    .map { task -> task.id }
                    .toSet()
            )

            is CloudUploadAction.ShowSourcePicker -> mutableState.value =
                currentState.copy(showSourcePicker = action.show)

            is CloudUploadAction.SelectTab -> mutableState.value =
                currentState.copy(showCompleted = action.showCompleted)

            CloudUploadAction.DisconnectRequested -> {
                // hasInternet already shows the offline message when it returns false.
                if (!currentState.canDisconnect || currentState.isAuthPending || !hasInternet()) {
                    return
                }
                mutableState.value = currentState.copy(
                    isAuthPending = true,
                    isSigningIn = false
                )
                // The UI performs the sign-out and answers with Disconnect.
                eventChannel.trySend(CloudUploadEvent.StartSignOut)
            }
        }
    }

    /**
     * client and historyStore are set only after the history loads, so a failed load leaves the
     * view model disconnected.
     */
    private fun onConnected(connectedClient: CloudDrive) {
        if (currentState.isConnected) {
            return
        }
        mutableState.value = currentState.copy(isBusy = true)
        uploadJob = viewModelScope.launch {
            try {
                val nextStore = UploadHistoryStore(appContext, connectedClient)
                persistMutex.withLock {
                    // Loading under the lock keeps an earlier persist or removal from writing
                    // while the history is read.
                    val history = withContext(Dispatchers.IO) { HistoryLoader(nextStore.store).run() }
                    client = connectedClient
                    historyStore = nextStore
                    mutableState.value = currentState.copy(
                        tasks = history,
                        accountName = connectedClient.accountEmail,
                        isConnected = true,
                        uploadHistoryKey = nextStore.location
                    )
                }
            } catch (error: CancellationException) {
                // Cancellation is rethrown so the coroutine ends cancelled instead of showing the
                // history error.
                throw error
            } catch (_: Exception) {
                emitMessage(appContext.getString(R.string.cloud_history_error))
            } finally {
                // isBusy is cleared whether the load succeeds, fails or is cancelled.
                mutableState.value = currentState.copy(isBusy = false)
            }
        }
    }

    private fun disconnect(revokeToken: suspend () -> Unit) {
        if (!currentState.canDisconnect || client == null) {
            return
        }
        // The sign-out DisconnectRequested asked for has arrived, so auth is no longer pending.
        mutableState.value = currentState.copy(isBusy = true, isAuthPending = false)
        uploadJob = viewModelScope.launch {
            // The task is given the view model so it can reach the internal accessors below.
            DisconnectTask(revokeToken, this@CloudUploadViewModel).run()
        }
    }

    private fun addUris(uris: List<Uri>) {
        // Uploads need a connected client, at least one URI and a network.
        if (!currentState.canUpload || client == null || uris.isEmpty() || !hasInternet()) {
            return
        }
        mutableState.value = currentState.copy(
            isBusy = true,
            showSourcePicker = false
        )
        uploadJob = viewModelScope.launch {
            try {
                val preparedTasks = withContext(Dispatchers.IO) {
                    // Turns the URIs into tasks on the IO dispatcher.
                    SelectedUrisTask(this@CloudUploadViewModel, uris).run()
                }
                val tasks = currentState.tasks.toMutableList()
                var hasChanges = false
                // A new id is appended. An existing id is replaced only if its last attempt
                // FAILED, and any other existing task is left alone. For example, picking a file
                // that already succeeded changes nothing and leads to the already-uploaded
                // message.
                preparedTasks.forEach { task ->
                    val index = tasks.indexOfFirst { candidate -> candidate.id == task.id }
                    if (index < 0) {
                        tasks.add(task)
                        hasChanges = true
                    } else if (tasks[index].state == UploadState.FAILED) {
                        tasks[index] = task
                        hasChanges = true
                    }
                }
                // The list is written and saved even when nothing changed.
                mutableState.value = currentState.copy(tasks = tasks.toList())
                persist()
                if (!hasChanges) {
                    emitMessage(appContext.getString(R.string.cloud_already_uploaded))
                } else {
                    // Runs inside this job, so isBusy stays true until every waiting upload has
                    // finished.
                    uploadWaiting()
                }
            } catch (error: CancellationException) {
                throw error
            } catch (_: Exception) {
                emitMessage(appContext.getString(R.string.cloud_source_error))
            } finally {
                mutableState.value = currentState.copy(isBusy = false)
            }
        }
    }

    /**
     * Works on a snapshot of the WAITING tasks taken at the start, in list order.
     */
    private suspend fun uploadWaiting() {
        val activeClient = client ?: return
        val waitingTasks = currentState.tasks.filter { task -> task.state == UploadState.WAITING }
        for (waitingTask in waitingTasks) {
            // Stops between tasks once the job is cancelled.
            coroutineContext.ensureActive()
            val uploadingTask = waitingTask.copy(
                state = UploadState.UPLOADING,
                uploadedBytes = 0L,
                errorMessage = ""
            )
            // The task is marked UPLOADING and saved before any bytes move.
            replaceTask(uploadingTask)
            persist()
            // Captured so the blocking copy and the progress callback can check for cancellation
            // from the IO thread.
            val transferContext = coroutineContext
            try {
                if (!hasInternet()) {
                    throw CloudDriveException(appContext.getString(R.string.cloud_no_internet))
                }
                // runInterruptible also interrupts the blocking IO thread if the coroutine is
                // cancelled.
                val remoteId = runInterruptible(Dispatchers.IO) {
                    val uploadDir = File(appContext.cacheDir, "cloud_upload")
                    uploadDir.mkdirs()
                    // The local copy needs the file size plus a 16 MiB margin
                    if (StatFs(uploadDir.absolutePath).availableBytes < waitingTask.size + 16L * 1024 * 1024) {
                        throw CloudDriveException(appContext.getString(R.string.cloud_no_space))
                    }
                    // Each upload gets its own temporary file in the cache directory.
                    val tempFile = File.createTempFile("upload-", ".tmp", uploadDir)
                    try {
                        UploadSourceReader(appContext).openStream(waitingTask).use { input ->
                            FileOutputStream(tempFile).use { output ->
                                val buffer = ByteArray(65536)
                                // The copy must match the size recorded on the task. With size
                                // 1000, a source that yields 1200 bytes fails as soon as the count
                                // passes 1000, and one that yields 900 fails at end of stream.
                                var copiedBytes = 0L
                                while (true) {
                                    transferContext.ensureActive()
                                    val read = input.read(buffer)
                                    if (read < 0) {
                                        break
                                    }
                                    copiedBytes += read
                                    if (copiedBytes > waitingTask.size) {
                                        throw IOException("Source changed")
                                    }
                                    output.write(buffer, 0, read)
                                }
                                if (copiedBytes != waitingTask.size) {
                                    throw IOException("Source changed")
                                }
                            }
                        }
                        // -1 makes the first callback, even at 0%, publish.
                        var lastPercent = -1
                        val id = activeClient.upload(
                            tempFile,
                            waitingTask.fileName,
                            waitingTask.mimeType
                        ) { sentBytes ->
                            transferContext.ensureActive()
                            // Clamped so the percentage stays between 0 and 100. With size 200 and
                            // 150 bytes sent, this gives 75.
                            val percent =
                                (sentBytes.coerceIn(0L, waitingTask.size) * 100L / waitingTask.size).toInt()
                            // Only whole-percent changes are published to the UI
                            if (percent != lastPercent) {
                                lastPercent = percent
                                // The callback may run off the main thread, so the state update is
                                // launched on viewModelScope.
                                viewModelScope.launch {
                                    UploadWaitingUpdate(transferContext, this@CloudUploadViewModel, waitingTask, sentBytes).run()
                                }
                            }
                        }
                        // A blank id counts as a failed upload.
                        if (id.isBlank()) {
                            throw IOException("Missing remote ID")
                        }
                        id
                    } finally {
                        // Runs after success, failure or cancellation alike.
                        tempFile.delete()
                    }
                }
                // The recorded size is stored as uploadedBytes, so a finished task shows 100%.
                replaceTask(uploadingTask.copy(
                    state = UploadState.SUCCESS,
                    uploadedBytes = waitingTask.size,
                    remoteId = remoteId
                ))
            } catch (error: Exception) {
                if (error is CancellationException) {
                    throw error
                }
                // CloudDriveException carries its own text; any other error shows the generic
                // upload message.
                val message = (error as? CloudDriveException)?.displayMessage
                    ?: appContext.getString(R.string.cloud_upload_error)
                replaceTask(uploadingTask.copy(
                    state = UploadState.FAILED,
                    errorMessage = message
                ))
            }
            // Saved after each task, so finished results survive even if a later upload is
            // cancelled.
            persist()
        }
    }

    /**
     * Only FAILED tasks can be retried, and only while connected and online.
     */
    private fun retryTask(task: UploadTask) {
        if (!currentState.canUpload || client == null || task.state != UploadState.FAILED || !hasInternet()) {
            return
        }
        mutableState.value = currentState.copy(isBusy = true)
        uploadJob = viewModelScope.launch {
            try {
                // Resetting to WAITING lets uploadWaiting pick this task up together with any
                // other waiting ones.
                replaceTask(task.copy(
                    state = UploadState.WAITING,
                    uploadedBytes = 0L,
                    errorMessage = ""
                ))
                persist()
                uploadWaiting()
            } catch (error: CancellationException) {
                throw error
            } catch (_: Exception) {
                emitMessage(appContext.getString(R.string.cloud_history_error))
            } finally {
                mutableState.value = currentState.copy(isBusy = false)
            }
        }
    }

    /**
     * Only one removal runs at a time, and nothing happens without a history store.
     */
    private fun removeCompleted(ids: Set<String>) {
        val store = historyStore ?: return
        if (currentState.isRemoving || ids.isEmpty()) {
            return
        }
        mutableState.value = currentState.copy(isRemoving = true)
        viewModelScope.launch {
            try {
                persistMutex.withLock {
                    // If a disconnect or reconnect swapped the store while this waited for the
                    // lock, the removal is skipped.
                    if (historyStore === store) {
                        // Only ids that are still SUCCESS are removed; others in the set are
                        // ignored.
                        val deletableIds = currentState.tasks
                            .filter { task -> task.state == UploadState.SUCCESS && ids.contains(task.id) }
                            .map { task -> task.id }
                            .toSet()
                        if (deletableIds.isNotEmpty()) {
                            val remainingTasks = currentState.tasks.filterNot { task ->
                                deletableIds.contains(task.id)
                            }
                            withContext(Dispatchers.IO) {
                                // The history file is written before the state changes, so a
                                // failed write leaves the list as it was.
                                RemoveCompletedTask(store.store, remainingTasks).run()
                            }
                            // Filters the current list, not remainingTasks, so task changes made
                            // during the write are kept.
                            mutableState.value = currentState.copy(
                                tasks = currentState.tasks.filterNot { task -> deletableIds.contains(task.id) }
                            )
                        }
                    }
                }
            } catch (error: CancellationException) {
                throw error
            } catch (_: Exception) {
                emitMessage(appContext.getString(R.string.cloud_delete_history_error))
            } finally {
                mutableState.value = currentState.copy(isRemoving = false)
            }
        }
    }

    /**
     * Saves the task list as it is once the lock is taken; with no history store nothing is saved.
     */
    private suspend fun persist() {
        persistMutex.withLock {
            val tasks = currentState.tasks
            withContext(Dispatchers.IO) { historyStore?.save(tasks) }
        }
    }

    /**
     * Matches by id; if no task matches, the list stays the same.
     */
    private fun replaceTask(task: UploadTask) {
        mutableState.value = currentState.copy(
            tasks = currentState.tasks.map { current ->
                if (current.id == task.id) task else current
            }
        )
    }

    private fun updateState(transform: (CloudUploadUiState) -> CloudUploadUiState) {
        mutableState.value = transform(currentState)
    }

    // What DisconnectTask, ClearStoreTask, SelectedUrisTask and UploadWaitingUpdate reach.
    internal fun getPersistMutex() = persistMutex
    internal fun getHistoryStore() = historyStore
    internal fun setHistoryStore(store: UploadHistoryStore?) { historyStore = store }
    internal fun getClient() = client
    internal fun setClient(drive: CloudDrive?) { client = drive }
    internal fun getStateLiveData() = mutableState
    internal fun readState() = currentState
    internal fun appFrom() = appContext
    internal fun postMessage(message: String) = emitMessage(message)

    /**
     * Messages go out as events, not state, so each one is delivered once.
     */
    private fun emitMessage(message: String) {
        eventChannel.trySend(CloudUploadEvent.Message(message))
    }

    /**
     * Also shows the offline message as a side effect, so callers can return silently on false.
     */
    private fun hasInternet(): Boolean {
        val connectivityManager = appContext.getSystemService(ConnectivityManager::class.java)
        val capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
        val isConnected = capabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
        if (!isConnected) {
            emitMessage(appContext.getString(R.string.cloud_no_internet))
        }
        return isConnected
    }

    /**
     * The job and client are cancelled before the event channel is closed.
     */
    override fun onCleared() {
        uploadJob?.cancel()
        client?.cancel()
        eventChannel.close()
        super.onCleared()
    }
}
