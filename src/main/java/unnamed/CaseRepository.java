package unnamed;

import android.content.Context;

import com.drameria.acase.CaseWorkMode;
import com.drameria.acase.Chip;
import com.drameria.acase.bean.DeviceInfo;
import com.drameria.acase.bean.Media;
import com.drameria.acase.preferences.Preference;

import java.io.File;
import java.util.List;
import java.util.Map;

import kotlin.Pair;
import kotlin.coroutines.Continuation;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 摄影机仓库
 */
public interface CaseRepository {
    /**
     * 判断摄影机是否已连接
     */
    @NotNull
    ApiResult<Boolean> isReady();

    /**
     * 获取摄影机芯片类型
     */
    @NotNull
    Chip getChip();

    /**
     * 连接摄影机
     * @return 是否连接成功
     */
    Object connect(@NotNull Context context, @NotNull Continuation<? super ApiResult<Boolean>> continuation);

    /**
     * 检查连接可用性
     */
    Object checkConnection(@NotNull Continuation<? super ApiResult<Boolean>> continuation);

    /**
     * 获取摄影机存储设备
     */
    @NotNull
    WorkMode[] getWorkModes();

    /**
     * 获取摄影机设备信息
     */
    Object getDeviceInfo(@NotNull Continuation<? super ApiResult<DeviceInfo>> continuation);

    /**
     * 获取固件信息
     */
    Object getFirmwareInfo(@NotNull Continuation<? super ApiResult<WorkState>> continuation);

    /**
     * 获取摄影机信息
     */
    Object getCaseInfo(@NotNull Continuation<? super ApiResult<CaseInfo>> continuation);

    /**
     * 获取电量
     */
    Object getBatteryLevel(@NotNull Continuation<? super ApiResult<Integer>> continuation);

    /**
     * 分页列出指定文件夹下的媒体文件
     * @param path 文件夹路径
     * @param page 页码
     */
    Object listMediaPage(@NotNull String path, int page, @NotNull Continuation<? super ApiResult<List<Media>>> continuation);

    /**
     * 列出摄影机上的媒体列表
     */
    Object listMedia(@NotNull Continuation<? super ApiResult<List<MediaEntry>>> continuation);

    /**
     * 获取指定文件的信息
     */
    Object getFileInfo(@NotNull String path, @NotNull Continuation<? super ApiResult<FileInfo>> continuation);

    /**
     * 锁定指定文件
     */
    Object setFileLocked(@NotNull String filePath, @NotNull Continuation<? super ApiResult<Boolean>> continuation);

    /**
     * 设置拍摄模式
     */
    Object setCaptureMode(int mode, @NotNull Continuation<? super ApiResult<Boolean>> continuation);


    /**
     * 获取指定工作模式的版本信息
     */
    Object getWorkModeVersion(@NotNull CaseWorkMode workMode, @NotNull Continuation<? super ApiResult<Pair<String, Integer>>> continuation);

    /**
     * 检测摄影机是否支持指定工作模式
     */
    Object isWorkModeSupported(@NotNull CaseWorkMode workMode, @NotNull Continuation<? super ApiResult<Boolean>> continuation);

    /**
     * 获取指定模式的所有配置项
     */
    Object getWorkModeSettings(@NotNull CaseWorkMode workMode, @NotNull Continuation<? super ApiResult<Map<String, String>>> continuation);

    /**
     * 设置指定工作模式的某项配置
     */
    Object updateWorkMode(@NotNull CaseWorkMode workMode, @NotNull String key, @NotNull String value, @NotNull Continuation<? super ApiResult<Boolean>> continuation);

    /**
     * 获取指定工作模式的配置项
     */
    Object getPreferences(@NotNull CaseWorkMode workMode, @NotNull Context context, @NotNull Continuation<? super ApiResult<List<Preference>>> continuation);

    /**
     * 设置当前工作模式是否激活
     */
    Object setWorkModeActive(@NotNull CaseWorkMode workMode, boolean active, @NotNull Continuation<? super ApiResult<Boolean>> continuation);

    /**
     * 设置当前工作模式是否启用
     */
    Object setWorkModeEnabled(@NotNull CaseWorkMode workMode, boolean enabled, @NotNull Continuation<? super ApiResult<Boolean>> continuation);

    /**
     * 查询指定文件的详细信息（文件名 -> 关联信息）
     */
    Object queryFileDetails(@NotNull List<String> filePaths, @NotNull Continuation<? super ApiResult<Map<String, String>>> continuation);

    /**
     * 查询多个文件的状态
     */
    Object queryFileStatus(@NotNull List<String> filePaths, @NotNull Continuation<? super ApiResult<Map<String, Boolean>>> continuation);

    /**
     * 查询是否正在录制
     */
    Object isRecording(@NotNull Continuation<? super ApiResult<Boolean>> continuation);

    /**
     * 将指定资源复制到目标路径
     */
    Object copyFile(@NotNull String src, @NotNull String dst, @NotNull Continuation<? super ApiResult<Boolean>> continuation);

    /**
     * 上传指定文件
     */
    Object uploadFile(@NotNull File file, @NotNull UploadListener listener, @NotNull Continuation<? super ApiResult<Pair<Integer, String>>> continuation);

    /**
     * 移除指定资源
     */
    Object removeFile(@NotNull String filePath, @NotNull Continuation<? super ApiResult<Boolean>> continuation);

    /**
     * 重命名指定资源
     */
    Object renameFile(@NotNull String src, @NotNull String dst, @NotNull Continuation<? super ApiResult<Boolean>> continuation);

    /**
     * 停止当前录制
     */
    Object stopRecording(@NotNull Continuation<? super ApiResult<Boolean>> continuation);

    /**
     * 格式化指定存储设备
     */
    Object formatStorage(@NotNull String path, @NotNull Continuation<? super ApiResult<Boolean>> continuation);

    /**
     * 获取文件的访问地址
     */
    @NotNull
    ApiResult<String> getFileUrl(@NotNull String url);

    /**
     * 获取事件流
     */
    @Nullable
    VideoPlayer2 getEventFlow();

    /**
     * 清空缓存
     */
    Object clearCache(@NotNull Continuation<? super ApiResult<Boolean>> continuation);

    /**
     * 释放资源
     */
    void release();
}
