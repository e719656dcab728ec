package com.renvofen.dashcamplayer.viewmodel

/**
 * Pairs with enterSettingsShowDialogAlt; same call as enterSettingsHideDialog.
 */
suspend fun enterSettingsHideDialogAlt(vm:LiveControlViewModel){
    EventDialogs.setDialogVisible(vm.event,false)
}
