// Stand-in for the ICatch SDK's IchStreamNotRunningException.
package com.evsalor.reliant.customer.exception;

public class IchStreamNotRunningException extends Exception {
    public IchStreamNotRunningException(String message) {
        super(message);
    }
}
