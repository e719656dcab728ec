/*
 * Hides the loading dialog by sending false through the view model's event.
 */
package com.renvofen.dashcamplayer.viewmodel

suspend fun enterSettingsHideDialog(vm:LiveControlViewModel){
    vm.event.showLoadingDialog(false)
}
