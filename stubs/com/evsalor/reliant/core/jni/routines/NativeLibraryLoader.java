// Stand-in for the ICatch SDK's native library loader: the native libraries are not here, so nothing is loaded.
package com.evsalor.reliant.core.jni.routines;

public final class NativeLibraryLoader {
    private NativeLibraryLoader() {
    }

    public static void loadLibrary(String name) {
    }
}
