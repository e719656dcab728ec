package com.amap.api.col._3sl;

/** Stands in for an AMap SDK internal (its shaded protobuf's ProtoSyntax): the protobuf syntax a message schema is written in. */
public enum ProtoSyntax {
    PROTO2,
    PROTO3
}
