/*
 * Tracks Wi-Fi availability, on/off state and signal strength for listeners keyed by
 * LifecycleOwner, and binds the process to a chosen network. Events arrive from two sources: a
 * NetworkCallback limited to the Wi-Fi transport, and a broadcast receiver for Wi-Fi state,
 * network state and RSSI actions. Events from the callback are posted to the main looper before
 * they reach listeners. attach must run first, because it sets context and connectivityManager;
 * until then, registration, lookup and bind calls do nothing. All bind paths share one
 * bindCallback and record the Wi-Fi network they bind in boundNetwork.
 */
package com.renvofen.common.net.wifi

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.ConnectivityManager.NetworkCallback
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.net.NetworkRequest
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeoutOrNull
import unnamed.LogFileManager

class WifiStatusObserver {

    /**
     * Network callback events are reposted here, so that listener maps and signalStrength are
     * touched on the main looper, the same thread that runs the receiver and the lifecycle
     * observers.
     */
    private val mainHandler: Handler = Handler(Looper.getMainLooper())

    /**
     * Wall-clock milliseconds of the latest onLost; 0 until the first loss. It is written directly
     * on the callback's thread, not posted.
     */
    var lastLostTime: Long = 0L
        private set
    /**
     * Kept as fields so removeCallbacks can drop a pending dispatch before reposting, which leaves
     * at most one queued per kind.
     */
    private val lostRunnable =  Runnable { dispatchOnLost() }
    private val availableRunnable =  Runnable { dispatchOnAvailable() }

    /**
     * Each listener receives its owner's started flag, true between ON_START and ON_STOP. Owners
     * missing from lifecycleStarted get false.
     */
    fun dispatchOnAvailable() {
        if (stateListeners.isNotEmpty()) {
            for (lifecycleOwner in stateListeners.keys) {
                if (stateListeners[lifecycleOwner] != null) {
                    stateListeners[lifecycleOwner]?.onWifiStartedChanged(started = lifecycleStarted[lifecycleOwner] ?: false)
                }
            }
        }
    }

    /**
     * Passes the owner's started flag from lifecycleStarted as the resumed argument.
     */
    fun dispatchOnLost() {
        if (stateListeners.isNotEmpty()) {
            for (lifecycleOwner in stateListeners.keys) {
                if (stateListeners[lifecycleOwner] != null) {
                    stateListeners[lifecycleOwner]?.onWifiResumedChanged(resumed =  lifecycleStarted[lifecycleOwner] ?: false)
                }
            }
        }
    }

    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            super.onAvailable(network)
            // 当有可用网络时回调
            mainHandler.removeCallbacks(availableRunnable)
            mainHandler.post(availableRunnable)
        }

        override fun onCapabilitiesChanged(
            network: Network,
            networkCapabilities: NetworkCapabilities,
        ) {
            super.onCapabilitiesChanged(network, networkCapabilities)
            // NetworkCapabilities.getSignalStrength exists from API 29. Older devices only get
            // values from the RSSI broadcast.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val wifiNetworkSpecifier = networkCapabilities.signalStrength
                println("======== WifiReceiver  WifiSignal $wifiNetworkSpecifier")
                mainHandler.post {
                    signalStrength = wifiNetworkSpecifier
                    notifySignalListeners()
                }
            }
        }

        override fun onLost(network: Network) {
            super.onLost(network)
            // Recorded before the post, so readers see the time even while the dispatch is still
            // queued.
            lastLostTime = System.currentTimeMillis()
            // 当网络断开时回调
            mainHandler.removeCallbacks(lostRunnable)
            mainHandler.post(lostRunnable)
        }
    }

    // 初始化方法，需要在Application或Activity中调用
    fun attach(context: Context) {
        // Only the application context is kept, so the singleton does not hold on to the Activity
        // passed in.
        this.context = context.applicationContext
        connectivityManager = this.context?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        registerWifiNetworkCallback()
        registerWifiReceiver()

        // 监听Activity生命周期，实现自动清理
        if (context is LifecycleOwner) {
            // When the attaching context has a lifecycle, its ON_DESTROY calls detach. That
            // unregisters the shared callback and receiver for every listener, not just this
            // owner.
            context.lifecycle.addObserver(object : LifecycleEventObserver {
                override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        source.lifecycle.removeObserver(this)
                    }
                    when (event) {
                        Lifecycle.Event.ON_DESTROY -> detach()
                        else -> { /* 忽略 */
                        }
                    }
                }
            })
        }
    }

    @SuppressLint("MissingPermission")
    fun registerWifiNetworkCallback() {
        // Registering the same NetworkCallback twice makes ConnectivityManager throw
        // IllegalArgumentException, so repeat calls return early.
        if (networkCallbackRegistered) return
        connectivityManager?.registerNetworkCallback(
            NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .build(),
            networkCallback
        )
        // Stays false when attach has not supplied a manager, so a later call can still register.
        networkCallbackRegistered = connectivityManager != null
    }

    fun registerWifiReceiver() {
        val intentFilter = IntentFilter()
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION)
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION)
        // Same action string as WifiManager.RSSI_CHANGED_ACTION. The receiver matches it by
        // prefix.
        intentFilter.addAction("android.net.wifi.RSSI_CHANGED")
        // 用于监听网络连接状态
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)

        context?.registerReceiver(wifiReceiver, intentFilter)
    }

    /**
     * Re-applies the last recorded Wi-Fi network after unbindProcess. It does nothing if no
     * network has been recorded.
     */
    fun rebindToBoundNetwork() {
        boundNetwork?.let {
            connectivityManager?.bindProcessToNetwork(it)
        }
    }

    /**
     * Null clears the process binding, so sockets fall back to the system default network.
     */
    fun unbindProcess() {
        connectivityManager?.bindProcessToNetwork(null)
    }

    fun detach() {
        if (networkCallbackRegistered) {
            connectivityManager?.unregisterNetworkCallback(networkCallback)
            networkCallbackRegistered = false
        }
        bindCallback?.let {
            try {
                connectivityManager?.unregisterNetworkCallback(it)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Cleared even if unregistering threw, so later bind calls start from a fresh callback.
        bindCallback = null
        unregisterWifiReceiver()
    }

    fun unregisterWifiReceiver() {
        try {
            context?.unregisterReceiver(wifiReceiver)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 0 is both the initial value and the RSSI fallback when the extra is missing, so nothing is
     * sent until a real reading arrives. Every listener gets the latest value, not only the newest
     * one.
     */
    fun notifySignalListeners() {
        if (signalStrength == 0) return
        if (signalListeners.isNotEmpty()) {
            // Destructuring a map entry takes its key as the first component.
            for ((lifecycleOwner) in signalListeners) {
                signalListeners[lifecycleOwner]?.invoke(signalStrength)
            }
        }
    }

    /**
     * An inner class, so it can read and write the outer instance's listener maps and bind state.
     */
    inner class WifiReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent == null) return
            if (intent.action?.startsWith("android.net.wifi.RSSI_CHANGED") == true) {
                // Without the newRssi extra the value is 0, which notifySignalListeners ignores.
                val rssi = intent.getIntExtra("newRssi", 0)
                println("123->  WifiReceiver  WifiSignal rssi=$rssi")
                // 信号强度回调
                signalStrength = rssi
                notifySignalListeners()
            }

            // Matches WifiManager.NETWORK_STATE_CHANGED_ACTION, whose action string is
            // android.net.wifi.STATE_CHANGE.
            if (intent.action?.startsWith("android.net.wifi.STATE_CHANGE") == true) {
                val networkInfo = intent.getParcelableExtra<NetworkInfo>(WifiManager.EXTRA_NETWORK_INFO)
                val networkStatus = networkInfo?.state
                if (networkInfo != null && networkStatus != null && networkStatus == NetworkInfo.State.DISCONNECTED) {
                    // 无论是没打开wifi 还是要重连wifi 如果要重新连接 都需要解绑
                    println("123->  WifiReceiver wifi断开 ")

                    connectivityManager?.bindProcessToNetwork(null)
                    // Arms a single rebind. The next CONNECTED broadcast consumes the flag and
                    // requests Wi-Fi again.
                    wifiBindPending = true

                } else if (networkInfo != null && networkInfo.state != null && networkInfo.state == NetworkInfo.State.CONNECTED) {
                    println("123->  WifiReceiver wifi连接 ")
                    if (wifiBindPending) {
                        // Cleared before the request, so repeated CONNECTED broadcasts do not
                        // request again. Because the flag starts true, the first CONNECTED after
                        // construction also triggers a bind.
                        wifiBindPending = false
                        // 重新请求 wifi 网络并绑定进程
                        changeNetworkBind(NetworkCapabilities.TRANSPORT_WIFI)
                    }
                }
            }

            if (intent.action?.startsWith("android.net.wifi.WIFI_STATE_CHANGED") == true) {
                println("123->  WifiReceiver WIFI_STATE_CHANGED_ACTION ")

                // A missing extra counts as DISABLED. ENABLING, DISABLING and UNKNOWN match no
                // branch and are ignored.
                when (intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED)) {
                    WifiManager.WIFI_STATE_ENABLED -> {
                        if (stateListeners.isNotEmpty()) {
                            for (lifecycleOwner in stateListeners.keys) {
                                if (stateListeners[lifecycleOwner] != null) {
                                    stateListeners[lifecycleOwner]?.onWifiStateChanged(true)
                                }
                            }
                        }
                    }
                    WifiManager.WIFI_STATE_DISABLED -> {
                        if (stateListeners.isNotEmpty()) {
                            for (lifecycleOwner in stateListeners.keys) {
                                if (stateListeners[lifecycleOwner] != null) {
                                    stateListeners[lifecycleOwner]?.onWifiStateChanged(false)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    private val wifiReceiver = WifiReceiver()

    /**
     * Data-class equality compares all three fields. awaitDeviceWifiConnection relies on it to
     * confirm that a second lookup found the same connection.
     */
    data class DeviceWifiConnection(
        val network: Network,
        val deviceIp: String,
        val localIp: String,
    )

    companion object {
        const val debugEnabled = true
        // 单例实例
        private val lazyInstance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            // Built on the first getInstance call. SYNCHRONIZED makes concurrent first calls share
            // one instance.
            WifiStatusObserver()
        }

        // 获取单例实例
        fun getInstance(): WifiStatusObserver {
            return lazyInstance
        }

        // Returns the same singleton as getInstance.
        fun getInstanceLazy(): WifiStatusObserver = getInstance()
    }

    /**
     * Set by the Wi-Fi bind paths and by awaitDeviceWifiConnection. Neither detach nor
     * unbindProcess clears it, so rebindToBoundNetwork can restore it.
     */
    private var boundNetwork: Network? = null
    /**
     * At most one outstanding requestNetwork callback. Each bind method unregisters the previous
     * one before registering its own.
     */
    private var bindCallback: NetworkCallback? = null
    private var networkCallbackRegistered: Boolean = false
    /**
     * Starts true, so the first CONNECTED broadcast rebinds even without an earlier DISCONNECTED.
     */
    private var wifiBindPending: Boolean = true

    private var context: Context? = null
    private var connectivityManager: ConnectivityManager? = null

    /**
     * 观察者映射表，每个观察者对应一个生命周期和回调
     */
    private val lifecycleStarted = HashMap<LifecycleOwner, Boolean>()
    /**
     * One listener per owner. Observing again with the same owner replaces the listener, but it
     * adds another lifecycle observer.
     */
    private val stateListeners = HashMap<LifecycleOwner, StateListener>()

    interface StateListener {

        fun onWifiStateChanged(isWifiEnabled: Boolean)
        fun onWifiStartedChanged(started: Boolean)
        fun onWifiResumedChanged(resumed: Boolean)
    }

    /**
     * Latest RSSI from the broadcast, or the value from NetworkCapabilities.getSignalStrength. 0
     * means no reading yet.
     */
    private var signalStrength = 0
    private val signalListeners = HashMap<LifecycleOwner, (Int) -> Unit>()

    /**
     * Timeout path for changeNetworkBindAndWait. Once onAvailable has completed the deferred,
     * isActive is false and this returns without logging.
     */
    private fun failUnresponsiveBind(deferred: CompletableDeferred<Boolean>, transport: Int) {
        if (!deferred.isActive) return
        LogFileManager.writeLog("======== changeNetWorkBind2 $transport  未响应")
        deferred.complete(false)
    }

    private fun ipOctet(address: Int, index: Int): String = ((address ushr (index * 8)) and 0xFF).toString()

    @SuppressLint("MissingPermission")
    fun findDeviceWifiConnection(): DeviceWifiConnection? {
        // Returns null before attach.
        val cm = connectivityManager ?: return null

        val wifiManager = WifiTools.getInstance()
        val systemWifiManager = wifiManager.getWifiManager()
        if (!systemWifiManager.isWifiEnabled) return null

        val localAddress = systemWifiManager.connectionInfo.ipAddress
        // 0 means no IPv4 address has been assigned yet.
        if (localAddress == 0) return null
        val localIp = (0..3).joinToString(".") { index -> ipOctet(localAddress, index) }
        val deviceIp = wifiManager.getGatewayIp()?.takeIf { it.isNotBlank() && it != "0.0.0.0" } ?: return null

        // Picks the first Wi-Fi network whose link addresses include the local IPv4 text. IPv6
        // link addresses never match the dotted form.
        cm.allNetworks.forEach { network ->
            val caps = cm.getNetworkCapabilities(network) ?: return@forEach
            if (!caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) return@forEach
            val props = cm.getLinkProperties(network) ?: return@forEach
            val hasLocalAddress = props.linkAddresses.any { it.address.hostAddress == localIp }
            if (hasLocalAddress) {
                // Returns from findDeviceWifiConnection itself, because forEach is inline and
                // allows a non-local return.
                return DeviceWifiConnection(network = network, deviceIp = deviceIp, localIp = localIp)
            }
        }
        return null
    }

    /**
     * 监听WIFI打开和关闭状态 和 WIFI启动和停止状态
     */
    fun observeState(owner: LifecycleOwner, listener: StateListener) {
        // 添加到观察者映射表
        lifecycleStarted[owner] = false
        // Starts false. When the observer is added below, the lifecycle replays events up to the
        // current state, so an owner that is already started sets this to true right away.
        stateListeners[owner] = listener

        // 监听Activity生命周期，实现自动清理
        owner.lifecycle.addObserver(object : LifecycleEventObserver {
            // ON_DESTROY removes both entries for the owner. Later dispatches skip it, and a null
            // lookup would also yield false.
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    source.lifecycle.removeObserver(this)
                }
                when (event) {
                    Lifecycle.Event.ON_START -> {
                        lifecycleStarted[owner] = true
                    }
                    Lifecycle.Event.ON_STOP -> {
                        lifecycleStarted[owner] = false
                    }
                    Lifecycle.Event.ON_DESTROY -> {
                        // 从观察者映射表中移除
                        lifecycleStarted.remove(owner)
                        stateListeners.remove(owner)
                    }

                    else -> { /* 忽略 */
                    }
                }
            }
        })
    }

    /**
     * Contexts that are not a LifecycleOwner are ignored, and the listener is not stored.
     */
    fun observeSignal(owner: Context, listener: ((Int) -> Unit)) {
        if (owner is LifecycleOwner) {
            // 添加到观察者映射表
            signalListeners[owner] = listener

            // 监听Activity生命周期，实现自动清理
            owner.lifecycle.addObserver(object : LifecycleEventObserver {
                override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        source.lifecycle.removeObserver(this)
                    }
                    when (event) {
                        Lifecycle.Event.ON_DESTROY -> {
                            // 从观察者映射表中移除
                            signalListeners.remove(owner)
                        }

                        else -> { /* 忽略 */
                        }
                    }
                }
            })
            // Sends the current reading at once to every signal listener, unless it is still 0.
            notifySignalListeners()
        }
    }

    // 轮询直到找到设备所在的 wifi 网络并成功绑定进程
    suspend fun awaitDeviceWifiConnection(timeoutMs: Long = 10_000L): DeviceWifiConnection? =
        withTimeoutOrNull(timeoutMs) {
            // Polls every 200 ms until a lookup, a successful process bind and a second identical
            // lookup all succeed. The timeout makes it return null; with the default 10 000 ms
            // that allows about 50 attempts.
            var ready: DeviceWifiConnection? = null
            while (ready == null) {
                val connection = findDeviceWifiConnection()
                val cm = connectivityManager
                // The && chain only binds after a lookup succeeds. The second lookup confirms the
                // network and addresses did not change across the bind.
                if (connection != null && cm != null && cm.bindProcessToNetwork(connection.network) && findDeviceWifiConnection() == connection) {
                    boundNetwork = connection.network
                    ready = connection
                }
                if (ready == null) {
                    delay(200)
                }
            }
            ready
        }

    /**
     * Creates the callback once and reuses it. On later calls it is unregistered first, because
     * requestNetwork with an already-registered callback throws. Each onAvailable re-records
     * boundNetwork and rebinds.
     */
    fun requestWifiNetwork() {
        try {
            if (bindCallback == null) {
                bindCallback = object : NetworkCallback() {
                    override fun onAvailable(network: Network) {
                        super.onAvailable(network)
                        println("===============wifi绑定 ${connectivityManager != null}")

                        boundNetwork = network
                        connectivityManager?.bindProcessToNetwork(network)
                        println("===============网络切换到wifi")
                    }
                }
            } else {
                connectivityManager?.unregisterNetworkCallback(bindCallback!!)
            }
            val request1 = NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .build()
            connectivityManager?.requestNetwork(request1, bindCallback!!)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * For cellular, the process is unbound first, so traffic uses the default network while the
     * request is pending. Only a Wi-Fi request updates boundNetwork. The request stays active
     * until the callback is unregistered by a later call or by detach.
     */
    fun changeNetworkBind(transport: Int) {
        try {
            if (transport == NetworkCapabilities.TRANSPORT_CELLULAR) {
                connectivityManager?.bindProcessToNetwork(null)
            }
            if (bindCallback != null) {
                try {
                    connectivityManager?.unregisterNetworkCallback(bindCallback!!)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            bindCallback = object : ConnectivityManager.NetworkCallback() {
                override fun onAvailable(network: Network) {
                    super.onAvailable(network)
                    if (NetworkCapabilities.TRANSPORT_WIFI == transport) {
                        boundNetwork = network
                        println("===============changeNetWorkBind 网络切换到 bindNetwork = network")
                    }
                    // network 为目标
                    connectivityManager?.bindProcessToNetwork(network)
                    println("===============changeNetWorkBind 网络切换到  $transport")

                    LogFileManager.writeLog("======== changeNetWorkBind  $transport")
                }
            }
            val builder = NetworkRequest.Builder()
            builder.addTransportType(transport)
            val request = builder.build()
            connectivityManager?.requestNetwork(request, bindCallback!!)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returns true on the first onAvailable, or false from the 2 000 ms main-looper timeout. If
     * requestNetwork throws, the result comes from the timeout. The request also requires the
     * NOT_RESTRICTED, TRUSTED and INTERNET capabilities.
     */
    suspend fun changeNetworkBindAndWait(transport: Int): Boolean {
        val deferred = kotlinx.coroutines.CompletableDeferred<Boolean>()

        if (transport == NetworkCapabilities.TRANSPORT_CELLULAR) {
            connectivityManager?.bindProcessToNetwork(null)
        }
        mainHandler.postDelayed({ failUnresponsiveBind(deferred, transport) }, 2_000L)

        try {
            if (bindCallback != null) {
                try {
                    connectivityManager?.unregisterNetworkCallback(bindCallback!!)
                } catch (e: Exception) {
                    e.printStackTrace()
                    LogFileManager.writeLog("======== changeNetWorkBind2 unregisterNetworkCallback error=$e")
                }
            }
            bindCallback = object : ConnectivityManager.NetworkCallback() {
                override fun onAvailable(network: Network) {
                    super.onAvailable(network)
                    if (NetworkCapabilities.TRANSPORT_WIFI == transport) {
                        boundNetwork = network
                        println("===============changeNetWorkBind2 网络切换到 bindNetwork = network")
                    }
                    connectivityManager?.bindProcessToNetwork(network)
                    println("===============changeNetWorkBind2 网络切换到  $transport")

                    LogFileManager.writeLog("===========changeNetWorkBind2  $transport")
                    // Only the first completion counts. Later onAvailable calls still rebind the
                    // process, but complete has no further effect.
                    deferred.complete(true)
                }
            }
            val builder = NetworkRequest.Builder()
            builder.addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_RESTRICTED)
            builder.addCapability(NetworkCapabilities.NET_CAPABILITY_TRUSTED)
            builder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            builder.addTransportType(transport)
            val request = builder.build()
            connectivityManager?.requestNetwork(request, bindCallback!!)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return deferred.await()
    }
}
