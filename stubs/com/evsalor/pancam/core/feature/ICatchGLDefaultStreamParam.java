// Stand-in for the ICatch PanCam SDK's default stream parameter (transport kind, stream parameter, port).
package com.evsalor.pancam.core.feature;

public class ICatchGLDefaultStreamParam {
    private final int transport;
    private final String param;
    private final int port;

    public ICatchGLDefaultStreamParam(int transport, String param, int port) {
        this.transport = transport;
        this.param = param;
        this.port = port;
    }

    @Override
    public String toString() {
        return transport + "|" + port + "|" + param;
    }
}
