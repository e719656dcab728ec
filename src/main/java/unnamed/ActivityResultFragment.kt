package unnamed

import android.content.Intent
import androidx.fragment.app.Fragment

/**
 * A view-less fragment that starts a request for a result (such as the system's delete
 * confirmation) and hands the result to one callback.
 */
class ActivityResultFragment : Fragment() {
    private var resultCallback: ((requestCode: Int, resultCode: Int, data: Intent?) -> Unit)? = null

    fun setResultCallback(callback: ((requestCode: Int, resultCode: Int, data: Intent?) -> Unit)?) {
        resultCallback = callback
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        resultCallback?.invoke(requestCode, resultCode, data)
    }
}
