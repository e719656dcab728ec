package com.amap.api.col._3sl;

/** AMap search-SDK internal (obfuscated name): a route to a service path. */
public class l3 {
    public final String path;

    public l3(String path) {
        this.path = path;
    }
}
