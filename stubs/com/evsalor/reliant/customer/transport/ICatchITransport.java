// Stand-in for the ICatch SDK's transport interface.
package com.evsalor.reliant.customer.transport;

import com.evsalor.reliant.customer.exception.IchTransportException;

public interface ICatchITransport {
    boolean prepareTransport() throws IchTransportException;

    boolean destroyTransport() throws IchTransportException;
}
