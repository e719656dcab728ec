@file:JvmName("ViewModelCaseKt")

package unnamed

import com.renvofen.common.viewmodel.BaseViewModel

/** The connected camera's case (EmptyCase when none), as view models read it. */
fun BaseViewModel.getDeviceInfo(): BaseCameraCase = CaseManager.getCurrentCase()

/** True when a camera case is connected (the case manager's case is not the empty one). */
val BaseViewModel.isDisconnected: Boolean get() = !CaseManager.INSTANCE.isEmptyCase()
