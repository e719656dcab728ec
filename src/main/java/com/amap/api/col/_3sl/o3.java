package com.amap.api.col._3sl;

/** AMap search-SDK internal (obfuscated name): a route to a service path. */
public class o3 {
    public final String path;

    public o3(String path) {
        this.path = path;
    }
}
