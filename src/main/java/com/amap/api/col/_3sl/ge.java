package com.amap.api.col._3sl;

/** AMap SDK internal (obfuscated name): the protobuf syntax a message schema is written in. */
public enum ge {
    PROTO2,
    PROTO3
}
