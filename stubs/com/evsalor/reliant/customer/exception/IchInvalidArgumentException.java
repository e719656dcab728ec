// Stand-in for the ICatch SDK's IchInvalidArgumentException.
package com.evsalor.reliant.customer.exception;

public class IchInvalidArgumentException extends Exception {
    public IchInvalidArgumentException(String message) {
        super(message);
    }
}
