/*
 * Receives preview lifecycle events: play requested, playing, stopped, or failed.
 */
package com.garnemex.icatch;

public interface ICatchPlayerListener {
    void onStop();

    void onPlayStart();

    void onPlaying();

    void onPlayError();
}
