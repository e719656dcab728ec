/*
 * Forwards every stream-push call to a single IStreamPush chosen when the object is built:
 * UdpStreamPush for Protocol.UDP, which the no-argument constructor uses, and TcpStreamPush
 * otherwise. Only connect adds its own check before delegating.
 */
package com.jieli.lib.dv.control.projection;

import android.text.TextUtils;

import unnamed.BindingErrors;
import unnamed.IStreamPush;
import unnamed.MediaPacket;
import unnamed.TcpStreamPush;
import unnamed.UdpStreamPush;

/**
 * 流推送，按协议选择 UDP 或 TCP 实现
 */
public final class StreamingPush implements IStreamPush {
    /**
     * 推送协议
     */
    public enum Protocol {
        TCP,
        UDP
    }

    /**
     * Assigned once in the constructor, so all calls after construction reach the same transport.
     */
    public final IStreamPush target;

    public StreamingPush() {
        this(Protocol.UDP);
    }

    /**
     * Any value other than UDP, null included, selects TCP.
     */
    public StreamingPush(Protocol protocol) {
        if (protocol == Protocol.UDP) {
            target = new UdpStreamPush();
        } else {
            target = new TcpStreamPush();
        }
    }

    @Override
    public void connect(String destination, int connectTimeout) {
        // An empty or null destination is reported through BindingErrors.fail, and the call
        // returns without reaching the target.
        if (TextUtils.isEmpty(destination)) {
            BindingErrors.fail("Destination IP is null");
            return;
        }
        target.connect(destination, connectTimeout);
    }

    @Override
    public void send(MediaPacket packet) {
        target.send(packet);
    }

    @Override
    public boolean sendBytes(int dataType, byte[] data) {
        return target.sendBytes(dataType, data);
    }

    @Override
    public void close() {
        target.close();
    }

    @Override
    public void create(String device) {
        target.create(device);
    }

}
