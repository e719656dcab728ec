// Stand-in for the ICatch SDK's IchNotSupportedException.
package com.evsalor.reliant.customer.exception;

public class IchNotSupportedException extends Exception {
    public IchNotSupportedException(String message) {
        super(message);
    }
}
