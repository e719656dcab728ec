// Stand-in for the ICatch SDK's IchBufferTooSmallException.
package com.evsalor.reliant.customer.exception;

public class IchBufferTooSmallException extends Exception {
    public IchBufferTooSmallException(String message) {
        super(message);
    }
}
