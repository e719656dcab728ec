// Stand-in for the ICatch SDK's IchStreamNotSupportException.
package com.evsalor.reliant.customer.exception;

public class IchStreamNotSupportException extends Exception {
    public IchStreamNotSupportException(String message) {
        super(message);
    }
}
