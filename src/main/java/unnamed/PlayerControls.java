package unnamed;

/** The share screen's controls of its player. */
public final class PlayerControls {
    public final PlayerController player;

    public PlayerControls(PlayerController player) {
        this.player = player;
    }
}
