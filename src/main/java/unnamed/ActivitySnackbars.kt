package unnamed

import android.app.Activity

/** Shows the text on a snackbar over the activity's window (ViewUtilsKt). */
fun Activity.showSnackbarOnActivity(resId: Int, duration: Int) = ViewUtilsKt.showSnackbarOnActivity(this, resId, duration)

fun Activity.showSnackbarOnActivityDefaults(resId: Int) = ViewUtilsKt.showSnackbarOnActivity(this, resId, -1)
