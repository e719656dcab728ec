package com.amap.api.col._3sl;

/** AMap SDK internal (obfuscated name): a provider's callback. */
public class v {
}
