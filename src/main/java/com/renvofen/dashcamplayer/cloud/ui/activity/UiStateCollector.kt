/*
 * Turns each view-model event into a UI effect: a long Toast for messages, an interactive or
 * silent provider connect, or a Disconnect action carrying a lambda that calls
 * provider.disconnect, so the view model decides when it runs.
 */
package com.renvofen.dashcamplayer.cloud.ui.activity

import android.widget.Toast
import unnamed.CloudUploadAction
import unnamed.CloudUploadEvent as UiState
import kotlinx.coroutines.flow.FlowCollector

internal class UiStateCollector(private val that: CloudUploadActivity) : FlowCollector<UiState> {
    override suspend fun emit(value: UiState) = when (value) {
        is UiState.Message -> Toast.makeText(that, value.message, Toast.LENGTH_LONG).show()
        UiState.ConnectRequired -> that.provider.connect()
        UiState.SilentConnect -> that.provider.connectSilently()
        UiState.StartSignOut -> that.viewModel.handleAction(CloudUploadAction.Disconnect { that.provider.disconnect() })
    }
}
