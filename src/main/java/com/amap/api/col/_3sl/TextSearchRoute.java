package com.amap.api.col._3sl;

/** Stands in for an AMap search-SDK internal: a route to a service path that searches by text (place/text, geocode/geo). */
public class TextSearchRoute {
    public final String path;

    public TextSearchRoute(String path) {
        this.path = path;
    }
}
