/*
 * Prints a marker line to standard output, then shows the view model's loading dialog.
 */
package com.renvofen.dashcamplayer.viewmodel

suspend fun enterSettingsShowDialog(vm:LiveControlViewModel){
    println("hasyfgyasufgasyfg dialoagLoad 8")
    vm.event.showLoadingDialog(true)
}
