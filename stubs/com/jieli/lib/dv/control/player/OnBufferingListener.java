// Stands in for the JieLi DV SDK's playback listener type OnBufferingListener (IPlayback takes it; nothing in the app implements it).
package com.jieli.lib.dv.control.player;

public interface OnBufferingListener {
}
