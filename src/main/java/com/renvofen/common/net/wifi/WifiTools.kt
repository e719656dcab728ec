/*
 * Wraps WifiManager and ConnectivityManager in one process-wide object that scans, reads details
 * of the current connection, and joins networks by SSID and WPA2 passphrase. Before Android Q,
 * connections go through saved WifiConfiguration entries built by createWifiConfig and passed to
 * addNetwork/updateNetwork and enableNetwork. From Q on, they go through a NetworkRequest carrying
 * a WifiNetworkSpecifier, and shared NetworkCallback objects fan the outcome out to callbacks kept
 * in maps keyed by an identify string. init must run before any other method, because wifiManager
 * and context are lateinit. Scanning shares a registration flag, one listener and a main-looper
 * Handler that reposts scans; autoConnectWifi combines a scan and a request into one suspending
 * call with a timeout.
 */
package com.renvofen.common.net.wifi

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.wifi.ScanResult
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiManager
import android.net.wifi.WifiNetworkSpecifier
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log

import androidx.annotation.RequiresApi
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

import com.renvofen.common.net.wifi.WifiCapability.WIFI_CIPHER_WPA

import java.util.Locale

import kotlinx.coroutines.CompletableDeferred

import unnamed.ConnectCallback
import unnamed.WifiSuggestionFactory

/**
 * The private constructor means every caller goes through getInstance, so all of them share the
 * same manager references, callback maps, receivers and handlers.
 */
@SuppressLint("MissingPermission")
class WifiTools private constructor() {
    companion object {
        private const val TAG = "wifi操作"
        /**
         * SYNCHRONIZED lazy means the first getInstance call from any thread creates the only
         * instance, and later calls return that same object.
         */
        private val instance: Lazy<WifiTools> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            WifiTools()
        }


        fun getInstance(): WifiTools {
            return instance.value
        }

        fun getInstanceLazy(): WifiTools = getInstance()
    }

    /**
     * Reading this before init throws UninitializedPropertyAccessException, and almost every
     * method reads it.
     */
    private lateinit var wifiManager: WifiManager;
    /**
     * Stored exactly as passed to init and used for every registerReceiver, unregisterReceiver and
     * ConnectivityManager lookup, so receivers registered here must be unregistered through this
     * same context.
     */
    private lateinit var context: Context;

    /**
     * Guards wifiScanReceiver against a second registration, and lets onReceive drop a broadcast
     * that was already queued when unregisterScanReceiver ran.
     */
    private var receiverRegistered = false
    /**
     * Holds the callback last registered by autoConnectWifi so the next call and
     * unregisterAutoNetworkCallback can unregister it.
     */
    private var networkCallback: ConnectivityManager.NetworkCallback? = null
    private var connectivityManager: ConnectivityManager? = null
    /**
     * Each scanWithListener call replaces this, so only the most recent listener receives scan
     * results; unregisterScanReceiver resets it to a no-op.
     */
    private var scanResultListener: (List<ScanResult>) -> Unit = {}
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * One ConnectCallback per identify; reusing an identify replaces the earlier callback, and
     * callers that rely on the default "" all share a single slot.
     */
    private var callbacks = HashMap<String, ConnectCallback>()
    /**
     * Runs startScan with disableNotice false, so once posted it keeps rescanning every 6000 ms
     * until something removes it from mainHandler.
     */
    private val scanRunnable = Runnable { startScan(disableNotice = false) }
    private var sugReceiver: BroadcastReceiver? = null

    /**
     * ConnectivityManager throws IllegalArgumentException for a callback that is not registered;
     * the catch then removes a network suggestion for the current SSID instead.
     */
    @RequiresApi(Build.VERSION_CODES.Q)
    fun unregisterP2pNetwork() {
        try {
            val connectivityManager =
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager;
            connectivityManager.unregisterNetworkCallback(p2pNetworkCallback)
            callbacks.clear()
        } catch (e: Exception) {
            e.printStackTrace()
            disconnectBySug(getCurrentSsid(), "12345678");
        }
    }

    /**
     * Also called from listenerNetworkCallback.onLost, which means a lost network releases its own
     * request before the fail callbacks run.
     */
    @RequiresApi(Build.VERSION_CODES.Q)
    fun unregisterListenerNetwork() {
        try {
            val connectivityManager =
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager;
            connectivityManager.unregisterNetworkCallback(listenerNetworkCallback)
        } catch (e: Exception) {
            e.printStackTrace()
            disconnectBySug(getCurrentSsid(), "12345678");
        }
    }

    /**
     * A single object shared by every connectWithNetworkCallback request, so an event cannot be
     * tied to the identify that caused it and is broadcast to every stored ConnectCallback. For
     * example, with entries "a" and "b" stored, one onAvailable calls onConnectResult(true) on
     * both.
     */
    private val p2pNetworkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            println("123-> connectByP2P  onAvailable")
            for (callbacksKey in callbacks.keys) {
                callbacks[callbacksKey]?.onConnectResult(true);
            }
        }

        // Only logs whether the network reports the internet capability and the Wi-Fi transport;
        // it does not change any state.
        override fun onCapabilitiesChanged(
            network: Network, networkCapabilities: NetworkCapabilities
        ) {
            super.onCapabilitiesChanged(network, networkCapabilities)
            val s = "123-> connectByP2P  onCapabilitiesChanged" + "  r1=" + networkCapabilities.hasCapability(
                NetworkCapabilities.NET_CAPABILITY_INTERNET
            ) + "  r2=" + networkCapabilities.hasTransport(
                NetworkCapabilities.TRANSPORT_WIFI
            )
            println(s)

        }

        override fun onLosing(network: Network, maxMsToLive: Int) {
            super.onLosing(network, maxMsToLive)
            val s1 = "123-> connectByP2P  maxMsToLive=" + maxMsToLive + " "
            println(s1)
        }


        // On Q and above, calls unregisterP2pNetwork and then onDisconnected on every
        // ConnectCallback stored before it; below Q, the loss is only logged.
        override fun onLost(network: Network) {
            println("123-> connectByP2P  onLost")
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val lostCallbacks = HashMap(callbacks)
                unregisterP2pNetwork()
                for (callbacksKey in lostCallbacks.keys) {
                    lostCallbacks[callbacksKey]?.onDisconnected();
                }
            }
        }

        // The system calls this when the request cannot be satisfied, and every stored
        // ConnectCallback then receives false.
        override fun onUnavailable() {
            println("123-> connectByP2P  onUnavailable")
            for (callbacksKey in callbacks.keys) {
                callbacks[callbacksKey]?.onConnectResult(false);
            }
        }
    }

    /**
     * Shared by connectWithCallbacks requests: availability goes to connectCallbacks and loss goes
     * to failCallbacks. A callback must not add or remove map entries while these loops run,
     * because changing a HashMap during iteration over its keys throws
     * ConcurrentModificationException.
     */
    private val listenerNetworkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            println("123-> connectByP2P  onAvailable")
            for (callbacksKey in connectCallbacks.keys) {
                connectCallbacks[callbacksKey]?.invoke(true)
            }
        }

        override fun onCapabilitiesChanged(
            network: Network, networkCapabilities: NetworkCapabilities
        ) {
            super.onCapabilitiesChanged(network, networkCapabilities)
            val s = "123-> connectByP2P  onCapabilitiesChanged" + "  r1=" + networkCapabilities.hasCapability(
                NetworkCapabilities.NET_CAPABILITY_INTERNET
            ) + "  r2=" + networkCapabilities.hasTransport(
                NetworkCapabilities.TRANSPORT_WIFI
            )
            println(s)

        }

        override fun onLosing(network: Network, maxMsToLive: Int) {
            super.onLosing(network, maxMsToLive)

            val s1 = "123-> connectByP2P  maxMsToLive=" + maxMsToLive + " "
            println(s1)
        }


        // On Q and above, unregisters this same callback first, so a later connectWithCallbacks
        // can pass it to requestNetwork again, and then runs every fail callback.
        override fun onLost(network: Network) {
            println("123-> connectByP2P  onLost")
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                unregisterListenerNetwork()
                for (callbacksKey in failCallbacks.keys) {
                    failCallbacks[callbacksKey]?.invoke();
                }
            }
        }

        override fun onUnavailable() {
            println("123-> connectByP2P  onUnavailable")
            for (callbacksKey in connectCallbacks.keys) {
                connectCallbacks[callbacksKey]?.invoke(false)
            }
        }
    }

    /**
     * Builds a legacy configuration with every bitset cleared and the SSID wrapped in quotes, so
     * "MyNet" becomes "\"MyNet\"". As a side effect, it removes a saved network whose quoted SSID
     * matches; singleOrNull returns null when there are two or more matches, so duplicate entries
     * are left in place.
     */
    fun createWifiConfig(
        ssid: String, password: String, type: WifiCapability
    ): WifiConfiguration {
        val config = WifiConfiguration()
        config.allowedAuthAlgorithms.clear()
        config.allowedGroupCiphers.clear()
        config.allowedKeyManagement.clear()
        config.allowedPairwiseCiphers.clear()
        config.allowedProtocols.clear()
        // 指定对应的SSID
        config.SSID = "\"" + ssid + "\""
        val wifiConfiguration = wifiManager.configuredNetworks
            ?.singleOrNull { it.SSID == "\"" + ssid + "\"" }
        // The removal runs before the type branches, so even an open network replaces any saved
        // entry, and saveConfiguration persists the removal.
        wifiConfiguration?.let {
            wifiManager.removeNetwork(it.networkId)
            wifiManager.saveConfiguration()
        }
        // 不需要密码的场景
        if (type == WifiCapability.WIFI_CIPHER_NO_PASS) {
            // 以NONE方式打开wifi
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE)
            return config
        } else if (type == WifiCapability.WIFI_CIPHER_WEP) {
            // The quoted password is read as an ASCII WEP key in slot 0, and both open and shared
            // authentication are allowed so either kind of WEP access point can match.
            config.hiddenSSID = true
            config.wepKeys[0] = "\"$password\""
            config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN)
            config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED)
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE)
            config.wepTxKeyIndex = 0
            return config
        } else if (type == WifiCapability.WIFI_CIPHER_WPA) {
            // Allowing both TKIP and CCMP in the group and pairwise sets lets the same profile
            // match WPA and WPA2 access points; hiddenSSID makes the system probe for the SSID by
            // name.
            config.preSharedKey = "\"" + password + "\""
            config.hiddenSSID = true
            config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN)
            config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP)
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK)
            config.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP)
            config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP)
            config.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP)
            config.status = WifiConfiguration.Status.ENABLED;
            return config
        }
        // Any other WifiCapability value returns a profile that has only the SSID set and no key
        // management.
        return config
    }

    /**
     * Reads wifiManager.scanResults on every SCAN_RESULTS_AVAILABLE broadcast, and hands them to
     * scanResultListener only while receiverRegistered is still true.
     */
    private val wifiScanReceiver = object : BroadcastReceiver() {
        @SuppressLint("MissingPermission")
        override fun onReceive(context: Context, intent: Intent) {
            val scanResults = wifiManager.scanResults
            Log.d(TAG, "Wifi扫描完成" + scanResults)
            if (receiverRegistered) {
                Log.d(TAG, "Wifi扫描完成 返回结果")
                scanResultListener.invoke(scanResults)
            }
        }
    }

    /**
     * A successful scan cancels any pending rescan and, unless disableNotice is set, schedules
     * another after 6000 ms. A refused scan always retries after 3000 ms. For example,
     * disableNotice=true with startScan returning false retries at 3 s, and that retry goes
     * through scanRunnable with disableNotice=false, which enters the 6 s loop.
     */
    fun startScan(disableNotice: Boolean = false) {
        if (wifiManager.startScan()) {
            mainHandler.removeCallbacks(scanRunnable)
            if (!disableNotice) {
                mainHandler.postDelayed(scanRunnable, 6000)
            }
        } else { // 扫描失败，稍后重试
            mainHandler.postDelayed(scanRunnable, 3000)
        }
    }

    /**
     * The listener is set before the scan starts so the broadcast from this scan reaches it, and
     * the receiver is registered only once no matter how often this is called.
     */
    fun scanWithListener(disableNotice: Boolean = false, callback: (List<ScanResult>) -> Unit) {
        scanResultListener = callback
        if (!receiverRegistered) {
            val filter = IntentFilter().apply {
                addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)
            }
            context.registerReceiver(wifiScanReceiver, filter)
            receiverRegistered = true
        }
        startScan(disableNotice)
    }

    /**
     * Resets the flag and the listener and stops the rescan loop; if unregisterReceiver throws,
     * the catch skips these resets.
     */
    fun unregisterScanReceiver() {
        try {
            if (receiverRegistered) {
                context.unregisterReceiver(wifiScanReceiver)
            }
            receiverRegistered = false
            scanResultListener = {}
            mainHandler.removeCallbacks(scanRunnable)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Checks for WEP first, then PSK, then WPS, and the first substring found decides.
     * "[WPA2-PSK-CCMP][WPS][ESS]" gives WPA because PSK is checked before WPS, and "[ESS]" or any
     * string without these markers gives NO_PASS.
     */
    fun parseCapability(capabilities: String): WifiCapability {
        if (capabilities.contains("WEP")) {
            return WifiCapability.WIFI_CIPHER_WEP
        } else if (capabilities.contains("PSK")) {
            return WifiCapability.WIFI_CIPHER_WPA
        } else if (capabilities.contains("WPS")) {
            return WifiCapability.WIFI_CIPHER_NO_PASS
        }
        return WifiCapability.WIFI_CIPHER_NO_PASS
    }

    fun intToIp(i: Int): String {
        return "${i and 0xFF}.${(i shr 8) and 0xFF}.${(i shr 16) and 0xFF}.${(i shr 24) and 0xFF}"
    }

    fun getGatewayIp(): String? {
        if (!wifiManager.isWifiEnabled) return null

        val dhcpInfo = wifiManager.dhcpInfo
        val gatewayInt = if (dhcpInfo.serverAddress != 0) {
            dhcpInfo.serverAddress
        } else {
            dhcpInfo.gateway
        }

        return intToIp(gatewayInt).trim()
    }

    /**
     * Trimming and lowercasing with Locale.ROOT let " AA:BB:CC:DD:EE:FF " pass, while anything
     * that is not six colon-separated hex pairs, the all-zero address or the broadcast address is
     * rejected.
     */
    fun isValidBssid(raw: String): Boolean {
        val v = raw.trim().lowercase(Locale.ROOT)
        // 必须是 xx:xx:xx:xx:xx:xx 格式
        val regex = Regex("^[0-9a-f]{2}(:[0-9a-f]{2}){5}$")
        if (!regex.matches(v)) return false
        // 常见无效/占位 BSSID
        if (v == "00:00:00:00:00:00") return false
        if (v == "ff:ff:ff:ff:ff:ff") return false
        // 受限场景下系统会给出固定 02:00... 串
        if (v == "02:00:00:00:00:00") return false
        return true
    }

    @SuppressLint("HardwareIds")
    fun getBssid(): String? {
        val connectionInfo = wifiManager.connectionInfo
        val ssid = connectionInfo.bssid
        Log.d("123->", "wifi=" + ssid)
        return if (ssid != null && isValidBssid(ssid)) ssid else null
    }

    /**
     * WifiInfo reports UTF-8 SSIDs in quotes, so "\"Home\"" becomes "Home". When the reported SSID
     * is empty or contains "unknown", the saved network with the same networkId is used instead;
     * the last match wins, and with no match the result is "".
     */
    fun getCurrentSsid(): String {

        val wifiInfo = wifiManager.connectionInfo
        var ssid = wifiInfo.ssid

        if (ssid.isEmpty() || ssid.contains("unknown")) {
            val networkId = wifiInfo.networkId
            val configuredNetworks = wifiManager.configuredNetworks
            ssid = ""
            if (configuredNetworks != null) {
                for (configuredNetwork in configuredNetworks) {
                    if (configuredNetwork.networkId == networkId) {
                        ssid = configuredNetwork.SSID
                    }
                }
            }
        }
        return ssid.replace("\"", "").replace("\"", "")
    }

    /**
     * Returns the platform network id, which is -1 when the device is not associated with a saved
     * network.
     */
    fun getCurrentNetworkId(): Int {
        val connectionInfo = wifiManager.connectionInfo
        Log.d("123->", "wifi=" + connectionInfo.networkId)
        try {
            return connectionInfo.networkId
        } catch (e: Exception) {
            e.printStackTrace()
            return -1
        }
    }

    @SuppressLint("HardwareIds")
    fun getMacAddress(): String? {
        val wifiInfo = wifiManager.connectionInfo
        Log.d("123->", "wifi=" + wifiInfo.ssid)
        return wifiInfo.macAddress
    }

    fun getWifiManager(): WifiManager {
        return wifiManager;
    }

    /**
     * Must be called before any other method; calling it again replaces both the stored context
     * and the manager. The manager always comes from applicationContext, but the context is kept
     * exactly as passed.
     */
    fun init(context: Context) {
        this.context = context
        this.wifiManager =
            context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
    }

    /**
     * Filled by connectWithCallbacks and read only by listenerNetworkCallback; each identify maps
     * to one success/result callback and one loss callback.
     */
    private val connectCallbacks =
        HashMap<String, (Boolean) -> Unit>();
    private val failCallbacks = HashMap<String, () -> Unit>();

    /**
     * Removes both entries for identify; a key that is not present is ignored.
     */
    fun removeCallbacks2(identify: String) {
        if (connectCallbacks.containsKey(identify)) {
            connectCallbacks.remove(identify);
        }
        if (failCallbacks.contains(identify)) {
            failCallbacks.remove(identify);
        }
    }

    /**
     * Stores the callbacks before the request so that an immediate callback already finds them.
     * Removing NET_CAPABILITY_VALIDATED means the network does not have to pass the system's
     * internet check. Passing listenerNetworkCallback to requestNetwork while it is still
     * registered throws IllegalArgumentException, so a previous request must be released first
     * through onLost or unregisterListenerNetwork.
     */
    @RequiresApi(Build.VERSION_CODES.Q)
    fun connectWithCallbacks(
        ssid: String,
        password: String,
        identify: String = "",
        connectCallback: (Boolean) -> Unit,
        failCallback: () -> Unit
    ) {
        connectCallbacks[identify] = connectCallback
        failCallbacks[identify] = failCallback;

        val wifiNetworkSpecifier = WifiNetworkSpecifier.Builder()
            .setSsid(ssid).setWpa2Passphrase(password).build()

        val request = NetworkRequest.Builder()
            .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .removeCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
            .setNetworkSpecifier(wifiNetworkSpecifier).build()

        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager;

        connectivityManager.requestNetwork(request, listenerNetworkCallback);
    }

    /**
     * Same request as connectWithCallbacks, but the results go to ConnectCallback entries through
     * the shared p2pNetworkCallback; that callback has the same rule, so it must be unregistered
     * before it is reused.
     */
    @RequiresApi(Build.VERSION_CODES.Q)
    fun connectWithNetworkCallback(
        ssid: String,
        password: String,
        identify: String = "",
        connectCallback: ConnectCallback
    ) {
        callbacks[identify] = connectCallback
        val wifiNetworkSpecifier =
            WifiNetworkSpecifier.Builder().setSsid(ssid).setWpa2Passphrase(password).build()

        val request =
            NetworkRequest.Builder().addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .removeCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
                .setNetworkSpecifier(wifiNetworkSpecifier).build()

        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // 执行网络连接请求
        connectivityManager.requestNetwork(request, p2pNetworkCallback);
    }

    /**
     * Stores the callback and, on Q and above, hands everything to connectWithNetworkCallback.
     * Below Q, it looks for a saved entry by unquoted SSID and always builds a WPA profile,
     * whatever security the network really uses. The result passed to onConnectResult is what
     * enableNetwork returned, meaning whether the request was accepted, not whether the device
     * associated.
     */
    fun connectByConfig(
        ssid: String, password: String, identify: String = "", connectCallback: ConnectCallback
    ) {
        callbacks[identify] = connectCallback
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            connectWithNetworkCallback(ssid, password, identify, connectCallback);
            return;
        }

        var config =
            wifiManager.configuredNetworks.singleOrNull {
                println("123-> configuredNetworks item=" + it.SSID)
                it.SSID.replace("\"", "") == ssid
            }
        if (config != null) {
            println("123->  config != null ")
            // createWifiConfig has already removed the saved entry with this quoted SSID by the
            // time updateNetwork runs.
            val createWifiConfig = createWifiConfig(ssid, password, WIFI_CIPHER_WPA)

            var newID = wifiManager.updateNetwork(createWifiConfig)
            println("123->  connectByConfig newID=" + newID)
            // If updateNetwork returns -1, the networkId of the entry found above is enabled
            // instead of the new id.
            var r = wifiManager.enableNetwork(
                if (newID == -1) {
                    config.networkId
                } else {
                    newID
                }, true
            )
            // Fallback: removes the old id, adds the fresh profile and enables it, so the callback
            // receives the result of the second enable attempt.
            if (!r) {
                wifiManager.removeNetwork(config.networkId);
                config = createWifiConfig(ssid, password, WIFI_CIPHER_WPA)

                newID = wifiManager.addNetwork(config)
                r = wifiManager.enableNetwork(newID, true)
                callbacks[identify]?.onConnectResult(r)
            } else {
                callbacks[identify]?.onConnectResult(r)
            }
        } else {
            println("123->  config=null")
            //如果原先未保存过该ssid，先保存
            config = createWifiConfig(ssid, password, WIFI_CIPHER_WPA)
            val newID = wifiManager.addNetwork(config)
            val r = wifiManager.enableNetwork(newID, true)
            callbacks[identify]?.onConnectResult(r)
        }
    }

    /**
     * Builds a suggestion with the same SSID, passphrase and interaction flag as connectBySug and
     * removes it; the returned status code is only logged. The first such call also registers a
     * receiver for the post-connection broadcast through the stored context, shared with connectBySug.
     */
    @RequiresApi(Build.VERSION_CODES.Q)
    fun disconnectBySug(ssid: String, password: String) {
        val suggestion = WifiSuggestionFactory.createBuilder().setSsid(ssid).setWpa2Passphrase(
            password
        ).setIsAppInteractionRequired(true).build()

        val wifiNetworkSuggestions = listOf(suggestion)

        val r2 = wifiManager.removeNetworkSuggestions(wifiNetworkSuggestions)

        Log.d(TAG, r2.toString())

        val intentFilter = IntentFilter(WifiManager.ACTION_WIFI_NETWORK_SUGGESTION_POST_CONNECTION);

        val broadcastReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                if (intent.action!!.startsWith(WifiManager.ACTION_WIFI_NETWORK_SUGGESTION_POST_CONNECTION)) {
                    // 暂无处理
                }

            }
        };
        if (sugReceiver == null) {
            sugReceiver = broadcastReceiver
            context.registerReceiver(
                broadcastReceiver, intentFilter
            );
        }
    }

    /**
     * Adds a single suggestion and only logs the status code, so callers get no connection outcome
     * from this method. Because app interaction is required, the system sends
     * ACTION_WIFI_NETWORK_SUGGESTION_POST_CONNECTION after connecting, and that broadcast reaches
     * only receivers registered at runtime like the one below.
     */
    @RequiresApi(Build.VERSION_CODES.Q)
    fun connectBySug(ssid: String, password: String) {
        val suggestion = WifiSuggestionFactory.createBuilder().setSsid(ssid).setWpa2Passphrase(
            password
        ).setIsAppInteractionRequired(true).build()

        val wifiNetworkSuggestions = listOf(suggestion)

        val r2 = wifiManager.addNetworkSuggestions(wifiNetworkSuggestions)

        Log.d(TAG, r2.toString())

        val intentFilter = IntentFilter(WifiManager.ACTION_WIFI_NETWORK_SUGGESTION_POST_CONNECTION);

        val broadcastReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                if (intent.action!!.startsWith(WifiManager.ACTION_WIFI_NETWORK_SUGGESTION_POST_CONNECTION)) {
                    // 暂无处理
                }

            }
        };
        if (sugReceiver == null) {
            sugReceiver = broadcastReceiver
            context.registerReceiver(broadcastReceiver, intentFilter);
        }
    }

    /**
     * Same saved-configuration flow as the pre-Q part of connectByConfig, with no version check
     * and the result passed to a lambda. For example, with no saved entry, if addNetwork returns
     * -1 then enableNetwork(-1) returns false and the callback receives false.
     */
    fun connectWithCallback(
        ssid: String, password: String, connectCallback: (Boolean) -> Unit
    ) {
        var config =
            wifiManager.configuredNetworks.singleOrNull { it.SSID.replace("\"", "") == ssid }

        if (config != null) {
            val createWifiConfig = createWifiConfig(ssid, password, WIFI_CIPHER_WPA)
            var newID = wifiManager.updateNetwork(createWifiConfig)
            println("123->  connectByConfig newID=$newID")
            // Falls back to the found entry's id when updateNetwork returns -1.
            var r = wifiManager.enableNetwork(if (newID == -1) config.networkId else newID, true)
            println("123->  connectByConfig r=$r")
            if (!r) {
                wifiManager.removeNetwork(config.networkId);
                config = createWifiConfig(ssid, password, WIFI_CIPHER_WPA)
                newID = wifiManager.addNetwork(config)
                r = wifiManager.enableNetwork(newID, true)
                println("123->  connectByConfig  removeNetwork createWifiConfig r=$r")
                connectCallback.invoke(r)
            } else {
                connectCallback.invoke(r)
            }

        } else {
            println("123->  config=null")
            //如果原先未保存过该ssid，先保存
            config = createWifiConfig(ssid, password, WIFI_CIPHER_WPA)
            val newID = wifiManager.addNetwork(config)
            val r = wifiManager.enableNetwork(newID, true)
            println("123->  connectByConfig createWifiConfig  r=$r")
            connectCallback.invoke(r)
        }
    }

    /**
     * Creates a new ConnectResultCallback for every call, so separate requests do not share state
     * the way the p2p and listener callbacks do.
     */
    @RequiresApi(Build.VERSION_CODES.Q)
    fun connectByNetworkRequest(
        ssid: String, password: String, callback: (Boolean) -> Unit
    ) {

        val wifiNetworkSpecifier =
            WifiNetworkSpecifier.Builder().setSsid(ssid).setWpa2Passphrase(password).build()

        val request =
            NetworkRequest.Builder().addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .removeCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
                .setNetworkSpecifier(wifiNetworkSpecifier).build()

        // 获取网络连接管理器
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        connectivityManager.requestNetwork(request, ConnectResultCallback(callback))
    }

    /**
     * onAvailable maps to true and onUnavailable to false, while a losing or lost network is only
     * logged; the callback can run again if the system later reports another available network for
     * this request.
     */
    @RequiresApi(Build.VERSION_CODES.Q)
    class ConnectResultCallback(private val callback: (Boolean) -> Unit) :
        ConnectivityManager.NetworkCallback() {

        /**
         * Has the same effect as onAvailable, so code holding this object can deliver the true
         * result directly.
         */
        fun notifyAvailable(network: Network) {
            println("123-> connectByP2P  onAvailable")
            callback.invoke(true)
        }

        override fun onAvailable(network: Network) {
            println("123-> connectByP2P  onAvailable")
            callback.invoke(true)
        }

        override fun onCapabilitiesChanged (
            network: Network,
            networkCapabilities: NetworkCapabilities
        ) {
            super.onCapabilitiesChanged(network, networkCapabilities)
            println("123-> connectByP2P  onCapabilitiesChanged")

        }

        override fun onLosing(network: Network, maxMsToLive: Int) {
            super.onLosing(network, maxMsToLive)
            val s1 = "123-> connectByP2P  maxMsToLive=" + maxMsToLive + " "
            println(s1)
        }


        override fun onLost(network: Network) {
            super.onLost(network)
            println("123-> connectByP2P  onLost")
        }

        override fun onUnavailable() {
            println("123-> connectByP2P  onUnavailable")
            callback.invoke(false)
        }
    }


    // ====== RSSI 追踪 ======
    private val rssiListeners = HashMap<LifecycleOwner, (Int) -> Unit>()

    // rssi 广播接收器，只负责分发
    private val rssiReceiver = object : BroadcastReceiver() {
        // Reads the current RSSI from connectionInfo rather than from the intent, using 0 when
        // there is no connection info, and sends the value to the owner whose registration
        // delivered this broadcast.
        override fun onReceive(context: Context?, intent: Intent?) {
            val rssi = wifiManager.connectionInfo?.rssi ?: 0
            println("===== WifiSignal rssi=$rssi ")
            if (rssiListeners.isNotEmpty()) {
                (context as? LifecycleOwner)?.let { rssiListeners[it]?.invoke(rssi) }
            }
        }
    }

    /**
     * A null event means every event matches; otherwise only that event does. ON_DESTROY always
     * removes the observer, and when it matches it also unregisters rssiReceiver from the context
     * and drops that owner's listener. The cast holds because registerRssiListener passes the
     * owner itself as context.
     */
    class RssiLifecycleObserver(
        val event: Lifecycle.Event?,
        val context: Context,
        val tools: WifiTools
    ) : LifecycleEventObserver {
        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            if (event == Lifecycle.Event.ON_DESTROY) {
                source.lifecycle.removeObserver(this)
            }
            if (this.event == null || event == this.event) {
                when (event) {
                    Lifecycle.Event.ON_DESTROY -> {
                        context.unregisterReceiver(tools.rssiReceiver)
                        tools.rssiListeners.remove(context as LifecycleOwner)
                    }

                    else -> {}
                }
            }
        }
    }

    /**
     * Contexts that are not LifecycleOwner are ignored without any error. Each owner has one
     * listener slot, and cleanup is tied to that owner's ON_DESTROY.
     */
    fun registerRssiListener(context: Context, callback: (Int) -> Unit) {
        if (context is LifecycleOwner) {
            rssiListeners[context] = callback
            context.apply {
                registerReceiver(rssiReceiver, IntentFilter().apply {
                    addAction(WifiManager.RSSI_CHANGED_ACTION)
                })
                lifecycle.addObserver(RssiLifecycleObserver(null, this, this@WifiTools))
            }
        }
    }

    /**
     * 协程方式自动连接 Wi-Fi：先扫描，再根据 SSID 密码连接。
     * 连接成功返回 true，失败或超时返回 false。
     */
    suspend fun autoConnectWifi(
        ssid: String,
        password: String
    ): Boolean {
        // The deferred completes only once, so whichever comes first among success, loss,
        // unavailability, an exception or the timeout decides the result, and later complete calls
        // have no effect. The timeout is posted after the 3 s delay, so a call can take about 23 s
        // in all.
        val completableDeferred = CompletableDeferred<Boolean>()
        // The timeout path stops scanning and returns false; the success and failure paths remove
        // it from timeoutHandler first.
        val autoRunnable = Runnable {
            unregisterScanReceiver()
            completableDeferred.complete(false)
        }
        // The scan only refreshes the system's results before the request; its listener discards
        // them.
        scanWithListener(disableNotice = false) { _ -> }
        kotlinx.coroutines.delay(3000)
        // 超时处理
        timeoutHandler.postDelayed(autoRunnable, 20000)
        // 兼容低版本 直接调用基础连接
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            // Below Q, connectWithCallback invokes its lambda before it returns, so await returns
            // almost at once with the enableNetwork result.
            connectWithCallback(ssid, password) {
                timeoutHandler.removeCallbacks(autoRunnable)
                unregisterScanReceiver()
                completableDeferred.complete(it)
            }
            return completableDeferred.await()
        }
        // Looked up once and then reused by later calls and by unregisterAutoNetworkCallback.
        connectivityManager = connectivityManager
            ?: context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        try {
            // Releasing the previous request first keeps at most one autoConnectWifi request per
            // instance. Any exception from this step or from building the request goes to the
            // catch block and completes the call with false.
            networkCallback?.let { cb -> connectivityManager?.unregisterNetworkCallback(cb) }
            // 指定 SSID
            val specifier = WifiNetworkSpecifier.Builder()
                .setSsid(ssid)
                .setWpa2Passphrase(password)
                .build()
            // 构建网络请求
            val networkRequest = NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .removeCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
                .setNetworkSpecifier(specifier)
                .build()
            // 注册回调
            val cb = object : ConnectivityManager.NetworkCallback() {
                override fun onAvailable(network: Network) {
                    super.onAvailable(network)
                    println("===========  autoConnectWifi  onAvailable")
                    timeoutHandler.removeCallbacks(autoRunnable)
                    unregisterScanReceiver()
                    completableDeferred.complete(true)

                }

                override fun onLost(network: Network) {
                    super.onLost(network)
                    println("===========  autoConnectWifi  onLost")
                    timeoutHandler.removeCallbacks(autoRunnable)
                    unregisterScanReceiver()
                    completableDeferred.complete(false)

                }

                override fun onUnavailable() {
                    super.onUnavailable()
                    println("===========  autoConnectWifi  onUnavailable")
                    timeoutHandler.removeCallbacks(autoRunnable)
                    unregisterScanReceiver()
                    completableDeferred.complete(false)

                }
            }
            // Stored before requestNetwork so unregisterAutoNetworkCallback can reach it even
            // while the request is pending.
            networkCallback = cb
            connectivityManager?.requestNetwork(networkRequest, cb)
        } catch (e: Exception) {
            e.printStackTrace()
            // 异常视为失败
            timeoutHandler.removeCallbacks(autoRunnable)
            unregisterScanReceiver()
            completableDeferred.complete(false)

        }
        return completableDeferred.await()
    }

    /**
     * Declared after autoConnectWifi, but property initializers run during construction, so it
     * exists before any method is called; because it uses the main looper, the timeout runs on the
     * main thread.
     */
    private val timeoutHandler = Handler(Looper.getMainLooper())

    /**
     * Releases the request last made by autoConnectWifi on Q and above, and clears
     * networkCallback afterwards.
     */
    fun unregisterAutoNetworkCallback() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            networkCallback?.let { connectivityManager?.unregisterNetworkCallback(it) }
            networkCallback = null
        }
    }

    /**
     * Clears only the maps used by connectWithCallbacks; the ConnectCallback entries in callbacks
     * stay in place.
     */
    fun clearAllCallbacks() {
        failCallbacks.clear();
        connectCallbacks.clear();
    }
}
