// Stand-in for the ICatch SDK's event listener type.
package com.evsalor.control.customer;

public interface ICatchIEventListener {
    void eventNotify(int eventId);
}
