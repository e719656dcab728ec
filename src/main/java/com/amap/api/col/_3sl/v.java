package com.amap.api.col._3sl;

/** AMap SDK internal (obfuscated name): a message's default instance. */
public class v {
}
