@file:JvmName("ViewModelCaseKt")

package unnamed

import com.renvofen.common.viewmodel.BaseViewModel

/** The connected camera's case (EmptyCase when none), as Kotlin view models call it (ViewModelExKt). */
fun BaseViewModel.getDeviceInfo(): BaseCameraCase = ViewModelExKt.getDeviceInfo(this)

/** True when a camera case is connected (ViewModelExKt.isDisconnected), read as a property. */
val BaseViewModel.isDisconnected: Boolean get() = ViewModelExKt.isDisconnected(this)
