// Stands in for the JieLi DV SDK's GPS listener type (IPlayback takes it; nothing in the app implements it).
package com.jieli.lib.dv.control.gps;

public interface OnGpsListener {
}
