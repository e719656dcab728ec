package com.google.android.gms.common.api;

/** Api's shrunk name as StubResultKey names it: its options marker d.c. */
public final class a_2 {
    public interface d {
        interface c {
        }
    }
}
