package unnamed;

/** What a player tells about its timeline, position and buffering. */
public interface PlayerState {
    long getBufferedDuration();

    long getDuration();

    long getDurationUs();

    long getPeriodDuration(int index);

    long getPosition();

    long getTotalBuffered();

    int getWindowIndex();

    long getWindowStart(int index);

    boolean isLoading();

    boolean isPlaying();

    boolean isWindowSeekable(int index);

    void release();

    long getBufferedPosition();
}
