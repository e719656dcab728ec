/*
 * Callbacks for the start, end and replacement of a VideoThumbTask.
 */
package unnamed;

public interface StateListener {
    void onBegin(VideoThumbTask videoThumbTask);
    void onEnd(VideoThumbTask videoThumbTask);
    void onChange(VideoThumbTask old, VideoThumbTask t1);
}
