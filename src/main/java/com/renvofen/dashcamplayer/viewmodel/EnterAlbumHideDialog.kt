package com.renvofen.dashcamplayer.viewmodel

/**
 * Undoes enterAlbumShowDialog by clearing visibility for the same vm.event dialog.
 */
suspend fun enterAlbumHideDialog(vm:LiveControlViewModel){
    EventDialogs.setDialogVisible(vm.event,false)
}
