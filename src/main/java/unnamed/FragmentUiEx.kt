@file:JvmName("FragmentUiKt")

package unnamed

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment
import com.app.common.ProgressDialogManager

/** Opens url in the browser (the app update's download page). */
fun Activity.loadWeb(url: String) {
    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
}

/** Whether the app's loading dialog is up. */
fun Fragment.isShowLoading(): Boolean = ProgressDialogManager.isDialogShowing()
