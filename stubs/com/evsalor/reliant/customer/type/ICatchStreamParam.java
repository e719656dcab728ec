// Stand-in for the ICatch SDK's stream parameter interface.
package com.evsalor.reliant.customer.type;

public interface ICatchStreamParam {
    int getBitRate();

    String getCmdLineParam();

    int getCodec();

    int getFrameRate();

    int getHeight();

    int getTransportType();

    int getWidth();
}
