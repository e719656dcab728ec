/*
 * Shows the connected camera's details. initView hides the delete control and makes cancel pop
 * back. It then loads the current case's device info off the main thread and fills three text
 * views, but only when the result succeeded and carries data.
 */
package unnamed

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.renvofen.common.viewmodel.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Camera information (ContentActivity start type 3): the connected camera's Wi-Fi name, model and
 * firmware version, as the camera reports them.
 */
class DeviceInfoFragment : BaseBindingFragment<BaseViewModel, ViewDeviceInfoBinding>() {

    override fun createBinding(container: ViewGroup?): ViewDeviceInfoBinding =
        ViewDeviceInfoBinding.inflate(layoutInflater, container, false)

    override fun initView(savedInstanceState: Bundle?) {
        binding.viewDelete.visibility = View.GONE
        binding.viewCancel.setOnClickListener { popBackOrFinish() }
        lifecycleScope.launch {
            // The device query runs on the IO dispatcher. The coroutine then resumes on the main
            // thread for the view updates, and lifecycleScope cancels it when the fragment's
            // lifecycle ends.
            val result = withContext(Dispatchers.IO) { CaseManager.getCurrentCase().getDeviceInfo() }
            val info = result.data
            // On failure or missing data, the three fields keep whatever text the layout gives
            // them.
            if (result.isSuccess() && info != null) {
                binding.viewDeviceName.text = info.wifiName
                binding.viewDeviceProduct.text = info.mode
                binding.viewFwVersion.text = info.version
            }
        }
    }

    companion object {
        fun create() = DeviceInfoFragment()
    }
}
