/*
 * Hides the view model's loading dialog by passing false to showLoadingDialog.
 */
package com.renvofen.dashcamplayer.viewmodel

suspend fun enterSettingsHideDialogAlt(vm:LiveControlViewModel){
    vm.event.showLoadingDialog(false)
}
