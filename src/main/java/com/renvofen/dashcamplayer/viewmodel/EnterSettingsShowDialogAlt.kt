/*
 * Prints a marker line to standard output, then shows the view model's loading dialog.
 */
package com.renvofen.dashcamplayer.viewmodel

suspend fun enterSettingsShowDialogAlt(vm:LiveControlViewModel){
    println("hasyfgyasufgasyfg dialoagLoad 9")
    vm.event.showLoadingDialog(true)
}
