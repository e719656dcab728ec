package com.amap.api.col._3sl;

/** Stands in for an AMap search-SDK internal: a route to a service path that searches around a point (regeo, place/around). */
public class PointSearchRoute {
    public final String path;

    public PointSearchRoute(String path) {
        this.path = path;
    }
}
