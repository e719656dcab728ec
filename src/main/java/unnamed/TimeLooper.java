package unnamed;

/** Keeps a PlayerController's playback inside [start, end]: PlayerSyncController's loop over that player. */
public final class TimeLooper {
    private final PlayerSyncController sync;

    public TimeLooper(PlayerController player) {
        sync = new PlayerSyncController(new PlayerSyncController.SourcePlayer() {
            @Override
            public void seekTo(long position) {
                player.seekTo(position);
            }

            @Override
            public long getDuration() {
                return player.getDuration();
            }

            @Override
            public long getPosition() {
                return player.getPosition();
            }

            @Override
            public void pause() {
                player.pause();
            }
        }, (position, duration) -> { });
    }

    public void start() {
        sync.setLooping(true, false);
    }

    public void stop() {
        sync.setLooping(false, false);
    }

    public void setStartPosition(long position) {
        sync.setStartPosition(position);
    }

    public void setEndPosition(long position) {
        sync.setEndPosition(position);
    }
}
