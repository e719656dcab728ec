package com.amap.api.col._3sl;

import android.os.Handler;

/** Stands in for an AMap map-SDK internal: the map delegate whose handler takes the map's messages. */
public class MapDelegate {
    public Handler handler;
}
