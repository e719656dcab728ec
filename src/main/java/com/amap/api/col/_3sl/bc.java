package com.amap.api.col._3sl;

/** AMap location-SDK internal (obfuscated name): the location a request is made for. */
public class bc {
}
