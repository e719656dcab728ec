/*
 * Always throws IchTransportException with the code in its message, so a caller never gets a
 * normal return.
 */
package unnamed;

import com.evsalor.reliant.customer.exception.IchTransportException;

/**
 * Transport-specific error handling.
 */
final public class TransportErrors {
    public static void throwTransportError(int code) throws IchTransportException {
        throw new IchTransportException("Transport error, code: " + code);
    }
}
