/*
 * Wraps one native reader object held in nativeHandle, where 0 means creation failed or the reader
 * is closed. Create a reader, call load with a result path, then query video info, frames and the
 * result directory; close releases the native object. Every public method is synchronized, so
 * close on one thread cannot free the handle while another call is using it.
 */
package com.tordevex.cartrack;

import java.io.Closeable;
import java.io.IOException;

import unnamed.Logger2;

public final class CarTrackResultReader implements Closeable {
    private long nativeHandle;

    static {
        System.loadLibrary("cartrack");
    }

    public CarTrackResultReader() {
        nativeHandle = nativeCreate();
        // A zero handle means native creation failed, and this is reported as OutOfMemoryError.
        if (nativeHandle == 0) {
            throw new OutOfMemoryError("Cannot create CarTrackResultReader");
        }
    }

    /**
     * Logs through Logger2 and throws IllegalStateException when the reader is closed.
     */
    private void ensureOpen() {
        if (nativeHandle == 0) {
            Logger2.error("Result reader is closed");
            throw new IllegalStateException("Result reader is closed");
        }
    }

    public synchronized void clear() {
        // Unlike the querying methods, clear does nothing once the reader is closed instead of
        // throwing.
        if (nativeHandle != 0) {
            nativeClear(nativeHandle);
        }
    }

    @Override
    public synchronized void close() {
        // Zeroing the handle turns a second close into a no-op and makes later queries fail in
        // ensureOpen instead of using a freed handle.
        if (nativeHandle != 0) {
            nativeDestroy(nativeHandle);
            nativeHandle = 0;
        }
    }

    public synchronized OfflineFrameResult getFrameAtTimeMs(long timeMs) {
        ensureOpen();
        // Negative times clamp to 0, then milliseconds become microseconds with saturation: 1500
        // ms gives 1,500,000 us, and any value above Long.MAX_VALUE / 1000 (9,223,372,036,854,775)
        // yields Long.MAX_VALUE instead of overflowing.
        long safeTimeMs = Math.max(0L, timeMs);
        long timeUs = safeTimeMs > Long.MAX_VALUE / 1_000L
                ? Long.MAX_VALUE
                : safeTimeMs * 1_000L;
        return nativeGetFrameAtTimeUs(nativeHandle, timeUs);
    }

    public synchronized String getResultDirectory() {
        ensureOpen();
        return nativeGetResultDirectory(nativeHandle);
    }

    public synchronized OfflineVideoInfo getVideoInfo() {
        ensureOpen();
        return nativeGetVideoInfo(nativeHandle);
    }

    public synchronized void load(String resultPath) throws IOException {
        ensureOpen();
        String error = nativeLoad(nativeHandle, resultPath);
        // nativeLoad returns null on success and an error message otherwise.
        if (error != null) {
            throw new IOException(error);
        }
    }

    public synchronized void setPlateHandoffDedupEnabled(boolean enabled) {
        ensureOpen();
        nativeSetPlateHandoffDedupEnabled(nativeHandle, enabled);
    }

    public synchronized void setPlateRenderDedupMode(int mode) {
        ensureOpen();
        nativeSetPlateRenderDedupMode(nativeHandle, mode);
    }

    private static native long nativeCreate();

    private static native void nativeDestroy(long handle);

    private static native String nativeLoad(long handle, String resultPath);

    private static native OfflineVideoInfo nativeGetVideoInfo(long handle);

    private static native OfflineFrameResult nativeGetFrameAtTimeUs(long handle,
                                                                    long presentationTimeUs);

    private static native void nativeClear(long handle);

    private static native String nativeGetResultDirectory(long handle);

    private static native void nativeSetPlateHandoffDedupEnabled(long handle, boolean enabled);

    private static native void nativeSetPlateRenderDedupMode(long handle, int mode);

}
