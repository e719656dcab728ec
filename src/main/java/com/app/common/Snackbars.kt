package com.app.common

import android.app.Activity
import unnamed.ViewUtilsKt

/** Shows the text on a snackbar at the bottom of the activity's window (ViewUtilsKt). */
fun Activity.showSnackbarOnActivity(resId: Int) {
    ViewUtilsKt.showSnackbarOnActivity(this, resId, -1)
}
