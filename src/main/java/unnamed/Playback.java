package unnamed;

/**
 * Contract for a playback item: state checks, pause and resume, clear, and matching another item.
 */
public interface Playback {
    void clear();

    boolean isFinished();

    boolean isPrepared();

    boolean isRunning();

    boolean isStopped();

    boolean matches(Playback playback);

    void pause();

    void resume();
}
