// Stand-in for the ICatch SDK's IchPermissionDeniedException.
package com.evsalor.reliant.customer.exception;

public class IchPermissionDeniedException extends Exception {
    public IchPermissionDeniedException(String message) {
        super(message);
    }
}
