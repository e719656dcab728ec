@file:JvmName("FragmentUiKt")

package unnamed

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import com.app.common.LoadingDialog
import com.app.common.ProgressDialogManager

/** Opens url in the browser (the app update's download page). */
fun Activity.loadWeb(url: String) {
    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
}

/** Whether the app's loading dialog is up. */
fun Fragment.isShowLoading(): Boolean = ProgressDialogManager.isDialogShowing()

fun Fragment.showToast(resId: Int) = ViewUtilsKt.showToastRes(requireContext(), resId)

fun Fragment.showLoading(message: String, timeout: Long) = LoadingDialog.INSTANCE.show(requireContext(), message, timeout)

fun Fragment.dismissLoading() = LoadingDialog.dismiss()

/** Observes a view model's events (LiveData hands each observer the latest value). */
fun <T> LiveData<T>.observeLatest(owner: LifecycleOwner, onEvent: (T) -> Unit) = observe(owner) { onEvent(it) }

fun <T> LiveData<T>.observeAll(owner: LifecycleOwner, onEvent: (T) -> Unit) = observe(owner) { onEvent(it) }
