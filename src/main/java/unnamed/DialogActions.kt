package unnamed

/** The two choices of the connect-type dialog (CustomDialog.showWifiConnectDialog). */
interface DialogActions {
    fun onAutoConnectWifi()
    fun onEnterWifi()
}
