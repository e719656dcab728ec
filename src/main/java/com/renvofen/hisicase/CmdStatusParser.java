/*
 * Decodes a reply string into a (Cmd, Status) pair of integers through the shared ResponseParser
 * field parser; either part is -1 when the payload is null or empty or that tag yields no integer.
 */
package com.renvofen.hisicase;

import kotlin.Pair;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.TuplesKt;

public final class CmdStatusParser implements SocketEvent.StringDecoder<Pair<? extends Integer, ? extends Integer>> {
    @Override
    @NotNull
    public Pair<Integer, Integer> decode(@Nullable String payload) {
        ResponseParser.ResponseFieldParser fieldParser = ResponseParser.parser;
        int cmd = fieldParser.parseCmd(payload);
        int status = fieldParser.parseStatus(payload);
        return TuplesKt.to(cmd, status);
    }
}
