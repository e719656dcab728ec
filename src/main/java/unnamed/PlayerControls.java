package unnamed;

/** The playback controls of the share screen, over its PlayerController. */
public final class PlayerControls {
    private final PlayerController player;

    public PlayerControls(PlayerController player) {
        this.player = player;
    }
}
