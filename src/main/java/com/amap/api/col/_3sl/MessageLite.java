package com.amap.api.col._3sl;

/** Stands in for an AMap SDK internal (its shaded protobuf's MessageLite): a message's default instance. */
public class MessageLite {
}
