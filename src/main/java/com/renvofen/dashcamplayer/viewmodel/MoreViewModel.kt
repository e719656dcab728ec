/*
 * Checks each device version entry saved in PlayerSettings for newer firmware and reports the ones
 * to download. downloadFw queries update info for each entry in turn, derives the new local file
 * name, and deletes local files of the same line. It then uses isVersionNewer to decide whether to
 * offer the download. The url and file-name pairs reach the listener only when at least one is
 * newer, so setListener must be called first; a dialog is shown for the whole check.
 */
package com.renvofen.dashcamplayer.viewmodel

import androidx.lifecycle.viewModelScope
import com.app.common.MediaStorage
import com.renvofen.common.viewmodel.BaseViewModel
import com.renvofen.dashcamplayer.app.PlayerSettings
import com.renvofen.dashcamplayer.net.AppService
import java.io.File
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class MoreViewModel : BaseViewModel() {

    private lateinit var event: FwDownloadListener

    fun setListener(listener: FwDownloadListener) {
        this.event = listener
    }

    interface FwDownloadListener : BaseViewModel.ResultCallback {
        fun onNewFirmwareFound(list: List<Pair<String, String>>)
    }

    /**
     * 比较两个版本号字符串，判断第一个是否大于第二个
     *
     * @param num1 版本号
     * @param num2 版本号
     * @return 如果num1大于num2返回true，否则false
     */
    private fun isVersionNewer(num1: String, num2: String): Boolean {
        println("123->  bleCheckVersion   num1=$num1    num2=$num2")
        return try {
            // 移除版本号中的v，并分割成数组
            val ver1 = num1.lowercase().replace("v", "")
                .split(".")
            val ver2 = num2.lowercase().replace("v", "")
                .split(".")

            // Segments are compared left to right: V1.2.10 against v1.2.9 gives 1=1, 2=2, then
            // 10>9, so the result is true. A non-numeric segment counts as -1, and segments num2
            // has beyond num1's length are ignored, so 1.2 against 1.2.1 is false.
            if (ver1.size > 1) {
                var hasNew = false
                // 逐段比较版本号大小
                for (i in ver1.indices) {
                    if (hasNew) break
                    println("123->  bleCheckVersion   ver1StrList[i]=${ver1[i]}    ver2StrList[i]=${ver2.getOrNull(i)}")
                    val ver1Int =
                        ver1[i].toIntOrNull() ?: -1
                    // If num2 has fewer segments, a missing segment counts as 0.
                    val ver2Int = ver2.getOrNull(i)?.let { it.toIntOrNull() ?: -1 } ?: 0
                    hasNew = ver1Int > ver2Int
                    println("123->  bleCheckVersion  hasNew=${hasNew}  ver1Int=${ver1Int}  ver2Int=${ver2Int}")
                    // A lower segment settles the result as false before later segments are read.
                    if (ver1Int < ver2Int) {
                        break;
                    }
                }
                hasNew
            } else {
                // 只有一段时整体比较
                val ver1Int =
                    num1.lowercase().replace("v", "").toIntOrNull() ?: -1
                val ver2Int = num2.lowercase().replace("v", "").toIntOrNull() ?: -1
                ver1Int > ver2Int
            }
        } catch (e: Exception) {
            println("123->  bleCheckVersion  error=$e")
            false
        }
    }

    fun downloadFw() {
        viewModelScope.launch {
            showDialog()
            var hasNew = false
            val fwInfoList = ArrayList<Pair<String, String>>()
            val modeList = PlayerSettings.create().deviceVersion
            modeList.forEach { mode ->
                println("====== modeList  mode=$mode")
                val current = mode.split("_").first()
                // The request is awaited at once, so entries are queried one at a time.
                val b = async {
                    val info = AppService.getLazyInstance().getUpdateInfo(current)
                    info
                }.await()
                if (b.firmwareModel.isNotEmpty()) {//看有没有新的
                    var oldVersion = mode.split("_").last()
                    // A V found after index 0 trims the version to start at its last V, so ABCV1.0
                    // becomes V1.0.
                    val start = oldVersion.indexOf("V");
                    if (start != 0 && start != -1) {//看是什么版本，是哪里带V,要把自己也带上
                        oldVersion = "V${oldVersion.split("V").last()}"
                    }
                    val firmwareModel = b.firmwareModel  //最新的固件版本号
                    val fwDirectory: File = MediaStorage.getFwDirectory()
                    println("====== modeList  newFWFile=${mode.replace(oldVersion, firmwareModel)}  uploadName=${b.downloadUrl.split("/").last()}")
                    // For example, mode X1_V1.0, firmwareModel V1.1 and a url ending in fw.bin
                    // give X1_V1.1_fw.bin.
                    val newFWFile = "${mode.replace(oldVersion, firmwareModel)}_${
                        b.downloadUrl.split("/").last()
                    }"
                    if (!File(fwDirectory, newFWFile).exists()) {//如果想下载的固件本地已经存在了,就不用去下载,也不用去删除了
                        for (localFile in fwDirectory.listFiles()) {
                            // The prefix is the mode up to its first dot, such as X1_V1 for
                            // X1_V1.0, and every local file starting with it is deleted.
                            if (localFile.name.startsWith(mode.split(".").first())) {//找到版本不一样的固件先删掉
                                localFile.delete()
                            }
                        }
                        if (isVersionNewer(firmwareModel, oldVersion)) {
                            hasNew = true
                            fwInfoList.add(Pair(b.downloadUrl, newFWFile))
                        }
                    }
                    // Runs for each entry with offered firmware, whether or not the file was
                    // already present.
                    PlayerSettings.create().removeIgnoredVersion(mode)
                }
            }
            dismissDialog2()
            if (hasNew) {
                event.onNewFirmwareFound(fwInfoList)
            }
        }
    }
}
