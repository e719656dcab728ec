/*
 * Prints a marker line to standard output, then shows the view model's loading dialog.
 */
package com.renvofen.dashcamplayer.viewmodel

suspend fun enterAlbumShowDialog(vm:LiveControlViewModel){
    println("hasyfgyasufgasyfg dialoagLoad 10")
    vm.event.showLoadingDialog(true)
}
