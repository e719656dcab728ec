package unnamed;

/** What IjkPlayerView tells its controller overlay (PlayerControlView): the player's state and buffered percent. */
public interface PlayerListener {
    void setPlayerState(int state);

    void setBufferPercent(int bufferingPercent);
}
