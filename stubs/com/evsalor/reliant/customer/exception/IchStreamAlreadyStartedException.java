// Stand-in for the ICatch SDK's IchStreamAlreadyStartedException.
package com.evsalor.reliant.customer.exception;

public class IchStreamAlreadyStartedException extends Exception {
    public IchStreamAlreadyStartedException(String message) {
        super(message);
    }
}
