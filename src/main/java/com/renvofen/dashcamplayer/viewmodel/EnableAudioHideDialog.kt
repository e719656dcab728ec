/*
 * Hides the view model's loading dialog by passing false to showLoadingDialog.
 */
package com.renvofen.dashcamplayer.viewmodel

suspend fun enableAudioHideDialog(vm:LiveControlViewModel){
    vm.event.showLoadingDialog(false)
}
