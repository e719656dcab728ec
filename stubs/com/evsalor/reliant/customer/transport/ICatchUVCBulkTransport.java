// Stand-in for the ICatch SDK's USB transport type ICatchUVCBulkTransport (no USB camera here; the code only tests for it).
package com.evsalor.reliant.customer.transport;

public class ICatchUVCBulkTransport {
}
