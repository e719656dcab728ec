package com.amap.api.col._3sl;

import java.util.concurrent.ConcurrentHashMap;

/** Stands in for an AMap search-SDK internal: the registry of named request routes. */
public class RouteRegistry {
    private static final RouteRegistry INSTANCE = new RouteRegistry();

    public final ConcurrentHashMap<String, Object> routes = new ConcurrentHashMap<>();

    public static RouteRegistry getInstance() {
        return INSTANCE;
    }

    public void register(String name, Object route) {
        routes.put(name, route);
    }
}
