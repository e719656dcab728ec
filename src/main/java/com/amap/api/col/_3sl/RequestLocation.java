package com.amap.api.col._3sl;

/** Stands in for an AMap location-SDK internal: the location a request is made for. */
public class RequestLocation {
}
