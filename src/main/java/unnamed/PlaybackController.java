/*
 * Interface exposing preparation state, a HostContext data source and a start call.
 */
package unnamed;

//播放控制器接口
public interface PlaybackController {
    boolean isPrepared();
    HostContext getDataSource();

    void start();

}
