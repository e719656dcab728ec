/*
 * Java entry point to a native clipping library, which is loaded once when the class initialises.
 * The shared INSTANCE sends trim requests and cancel requests straight to the native methods.
 */
package m.mifan.mp4.clip;

import org.jetbrains.annotations.NotNull;

public final class MP4Clip {
    @NotNull
    public final static MP4Clip INSTANCE = new MP4Clip();

    static {
        System.loadLibrary("mp4Clip-lib");
    }

    private native int mp4Clip(
            String inputFilePath,
            String outputFilePath,
            double startTime,
            double endTime
    );

    /*
     取消MP4剪辑
     */
    private native void cancel();



    /**
     * 截取视频
     *
     * @param inputFilePath  需要截取的视频
     * @param outputFilePath 截取后的视频路径
     * @param startTime      开始时间
     * @param endTime        结束时间（传给底层时加 1）
     * @return 底层剪辑的返回值
     */
    public final int trimVideo(
            @NotNull String inputFilePath,
            @NotNull String outputFilePath,
            int startTime,
            int endTime
    ) {
        // The end is widened by one before the native call, so trimming 3 to 8 passes 3.0 and 9.0.
        return mp4Clip(inputFilePath, outputFilePath, startTime, endTime + 1.0);
    }

    /*
      停止截取视频
     */
    public final void stopClip() {
        cancel();
    }
}
