/*
 * Disconnects the cloud account: it clears authorization, then, while holding the view model's
 * persist mutex, empties the task store on a background dispatcher, cancels the client, drops the
 * client and store references and publishes a disconnected state. Any failure other than
 * cancellation becomes a localized message. isBusy is reset to false in every outcome.
 */
package com.renvofen.dashcamplayer.cloud.viewmodel

import java.util.concurrent.CancellationException

import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

import com.renvofen.dashcamplayer.R

import unnamed.CoroutineDispatchers

/**
 * 处理断开连接的具体异步逻辑。
 *
 * 该类负责协调账号鉴权清理、本地任务存储清空以及进行中请求的取消。
 */
internal class DisconnectTask(
    private val clearAuthorization: suspend () -> Unit,
    private val viewModel: CloudUploadViewModel,
) {
    /**
     * 执行断开逻辑并更新界面状态。
     */
    suspend fun run() {
        try {
            // 1. 清理账号授权信息
            clearAuthorization()

            // 2. 在互斥锁内于后台清理任务存储
            viewModel.getPersistMutex().withLock {
                withContext(CoroutineDispatchers.background()) {
                    ClearStoreTask(viewModel).run()
                }

                // 3. 取消进行中的客户端请求并清空引用
                viewModel.getClient()?.cancel()
                // The references are cleared only after the store has been emptied, so the clear
                // above still finds the store.
                viewModel.setClient(null)
                viewModel.setHistoryStore(null)

                // 4. 更新 UI 状态为未连接
                // 更新 LiveData，触发 UI 界面刷新
                viewModel.getStateLiveData().setValue(
                    viewModel.readState().copy(
                        tasks = emptyList(), // 语义化：断开连接后清空展示列表
                        accountName = "",
                        isConnected = false,
                        uploadSummary = null
                    )
                )
            }
        } catch (e: Exception) {
            // Cancellation is rethrown so coroutine cancellation keeps propagating and is not
            // reported as a disconnect error.
            if (e is CancellationException) throw e
            val msg = viewModel.appFrom().getString(R.string.cloud_disconnect_error)
            viewModel.postMessage(msg)
        } finally {
            // 无论成功与否，结束忙碌状态
            viewModel.getStateLiveData().setValue(
                viewModel.readState().copy(
                    isBusy = false
                )
            )
        }
    }
}
