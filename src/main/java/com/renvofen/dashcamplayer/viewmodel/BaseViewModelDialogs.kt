package com.renvofen.dashcamplayer.viewmodel

import com.renvofen.common.viewmodel.BaseViewModel

/** The loading dialog with its default type and the given timeout (AboutUsViewModel's name). */
fun BaseViewModel.showDialogWithDefaults(timeout: Long) = showDialog(timeoutMillis = timeout)

/** Closes the loading dialog (AboutUsViewModel's name for dismissDialog2). */
fun BaseViewModel.dismissDialog() = dismissDialog2()
