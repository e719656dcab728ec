package unnamed

/** The options of the connect-failed sheet (CustomDialog.showBottomSheetOptions). */
interface SheetActions {
    fun onAddNew()
    fun onEnterWifi()
    fun onLookReason()
}
