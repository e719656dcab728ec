package unnamed

import android.content.Context
import android.net.NetworkCapabilities
import com.renvofen.common.net.wifi.WifiStatusObserver
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** Moves the app's traffic to the phone's data network (offline map download) and back to the camera's Wi-Fi. */
object NetworkHelper {
    suspend fun switchDataNetwork(context: Context, done: (Boolean) -> Unit) =
        done(WifiStatusObserver.getInstance().changeNetworkBindAndWait(NetworkCapabilities.TRANSPORT_CELLULAR))

    fun bindDeviceWifi(context: Context, done: (Boolean) -> Unit) {
        CoroutineScope(Dispatchers.Main).launch {
            done(WifiStatusObserver.getInstance().changeNetworkBindAndWait(NetworkCapabilities.TRANSPORT_WIFI))
        }
    }
}
