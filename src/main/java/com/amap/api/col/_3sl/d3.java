package com.amap.api.col._3sl;

import java.util.concurrent.ConcurrentHashMap;

/** AMap search-SDK internal (obfuscated name): the registry of named request routes. */
public class d3 {
    private static final d3 INSTANCE = new d3();

    public final ConcurrentHashMap<String, Object> routes = new ConcurrentHashMap<>();

    public static d3 b() {
        return INSTANCE;
    }

    public void g(String name, Object route) {
        routes.put(name, route);
    }
}
