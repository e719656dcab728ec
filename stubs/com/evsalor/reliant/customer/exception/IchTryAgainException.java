// Stand-in for the ICatch SDK's IchTryAgainException.
package com.evsalor.reliant.customer.exception;

public class IchTryAgainException extends Exception {
    public IchTryAgainException(String message) {
        super(message);
    }
}
