@file:JvmName("ViewExKotlin")

package unnamed

import android.view.Gravity
import android.view.View
import androidx.fragment.app.Fragment

/** Runs action unless this view was clicked within the last second (ViewUtilsKt.throttleClick). */
fun View.throttleClick(action: () -> Unit) =
    ViewUtilsKt.throttleClick(this, 1000L, object : Action<Unit> {
        override fun invoke() = action()
    })

/** A centred snackbar with the text resId on the fragment's view (ViewUtilsKt.showSnackbarOnFragment). */
fun showSnackbarOnFragment(fragment: Fragment, resId: Int) =
    ViewUtilsKt.showSnackbarOnFragment(fragment, resId, Gravity.CENTER)
