// Stand-in for the ICatch SDK's transport exception.
package com.evsalor.reliant.customer.exception;

public class IchTransportException extends Exception {
    public IchTransportException(String message) {
        super(message);
    }
}
