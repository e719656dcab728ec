// Stand-in for the ICatch SDK's IchVideoStreamClosedException.
package com.evsalor.reliant.customer.exception;

public class IchVideoStreamClosedException extends Exception {
    public IchVideoStreamClosedException(String message) {
        super(message);
    }
}
