package com.amap.api.col._3sl;

import android.os.Handler;

/** AMap map-SDK internal (obfuscated name): the map delegate whose handler G0 takes the map's messages. */
public class t0 {
    public Handler G0;
}
