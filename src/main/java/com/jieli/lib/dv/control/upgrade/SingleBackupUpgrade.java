package com.jieli.lib.dv.control.upgrade;

import unnamed.CallbackExecutor;
import unnamed.Checks;
import unnamed.NativeLibBase;

/**
 * 单备份升级
 */
public class SingleBackupUpgrade extends NativeLibBase {

    public long nativeHandle;

    public UpgradeListener listener;

    public static final int ERROR_CODE_1 = -100;
    public static final int ERROR_CODE_2 = -101;
    public static final int ERROR_CODE_3 = -102;
    public static final int ERROR_CODE_4 = -103;
    public static final int ERROR_CODE_5 = -104;
    public static final int ERROR_CODE_6 = -105;


    /**
     * 升级回调
     */
    public interface UpgradeListener {

        /**
         * 升级错误回调
         * @param errID 错误代码
         * @param description 错误描述
         */
        void onError(int errID, String description);

        /**
         * 升级完成回调
         */
        void onFinish();

        /**
         * 升级进度
         * @param progress 进度
         */
        void onProgress(int progress);

        /**
         * 升级阶段
         * @param stage 阶段
         */
        void onStage(int stage);
    }

    /************************************************************************************/

    public SingleBackupUpgrade() {
        super();
        // Loads the native library before the first native call below.
        NativeLibBase.loadLibrariesOnce(NativeLibBase.sLocalLibLoader);
        // Every other native call passes this handle back to the native side.
        nativeHandle = nativeInit();
    }

    /**
     * 关闭升级组件
     * @return true：成功，false：失败
     */
    public boolean close() {
        boolean ret = nativeClose(nativeHandle);
        if (ret) nativeHandle = 0;
        return ret;
    }

    @Override
    public void finalize() {
        // Only a nonzero handle is closed, and it is then cleared so a later call does not reuse
        // it.
        if (nativeHandle != 0) {
            nativeClose(nativeHandle);
        }
        nativeHandle = 0;
    }

    /**
     * 停止升级
     * @return true：成功，false：失败
     */
    public boolean stop() {
        return nativeStop(nativeHandle);
    }

    /**
     * 创建升级
     * @param path 升级文件路径
     * @param type 升级类型
     * @param reserve 预留
     * @return true：成功，false：失败
     */
    public boolean create(String path, int type, String reserve) {
        return nativeCreate(nativeHandle, path, type, reserve);
    }

    /**
     * 分发错误回调
     * @param errID 错误代码
     * @param description 错误描述
     */
    public void dispatchError(final int errID, final String description) {
        // With no listener set, the error is dropped. Otherwise the callback is handed to
        // CallbackExecutor instead of running inline.
        if (listener != null) {
            CallbackExecutor.execute(() -> notifyError(errID, description));
        }
    }

    /**
     * 分发事件回调：1 阶段，3 完成，2 进度
     * @param event 事件类型
     * @param arg 事件参数
     */
    public void dispatchEvent(int event, final int arg) {
        // Only codes 1, 2 and 3 are handled, and any other event code is ignored. The arg value is
        // used for stage and progress only.
        if (listener != null) {
            if (1 == event) {
                CallbackExecutor.execute(() -> notifyStage(arg));
            } else if (3 == event) {
                CallbackExecutor.execute(() -> notifyFinish());
            } else if (2 == event) {
                CallbackExecutor.execute(() -> notifyProgress(arg));
            }
        }
    }

    /**
     * 监听升级回调
     * @param listener 升级回调
     */
    public void setListener(UpgradeListener listener) {
        this.listener = listener;
    }

    /**
     * 设置超时时间
     * @param timeout 时长
     */
    public void setTimeout(int timeout) {
        // A negative timeout is reported through Checks and never reaches native code. Zero is
        // passed through.
        if (timeout < 0) {
            Checks.fail("timeout can't be negative");
            return;
        }

        nativeSetTimeout(nativeHandle, timeout);
    }

    /**
     * 开始升级
     * @return true：成功，false：失败
     */
    public boolean start() {
        return nativeStart(nativeHandle);
    }

    /**
     * 升级错误
     * @param errID 错误代码
     * @param description 错误信息
     */
    public final void notifyError(int errID, String description) {
        // This expects a listener to be set. The dispatch methods check for one before posting
        // this call.
        listener.onError(errID, description);
    }

    /**
     * 升级阶段
     * @param value 阶段
     */
    public final void notifyStage(int value) {
        listener.onStage(value);
    }

    /**
     * 升级完成
     */
    public final void notifyFinish() {
        listener.onFinish();
    }

    /**
     * 升级进度
     * @param progress 进度
     */
    public final void notifyProgress(int progress) {
        listener.onProgress(progress);
    }

    private native long nativeInit();
    private native boolean nativeClose(long handle);
    private native boolean nativeStart(long handle);
    private native boolean nativeStop(long handle);
    private native boolean nativeCreate(long handle, String path, int type, String reserve);
    private native void nativeSetTimeout(long handle, int time);
}
