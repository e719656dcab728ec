// Stand-in for the ICatch SDK's IchInvalidSessionException.
package com.evsalor.reliant.customer.exception;

public class IchInvalidSessionException extends Exception {
    public IchInvalidSessionException(String message) {
        super(message);
    }
}
