// Stand-in for the ICatch player library's VideoPbMode (the camera-file player's state: idle, playing, paused).
package icatch;

public enum VideoPbMode {
    MODE_VIDEO_IDLE, MODE_VIDEO_PLAY, MODE_VIDEO_PAUSE
}
