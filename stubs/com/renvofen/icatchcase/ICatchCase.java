/*
 * PLACEHOLDER, not the project's class: stands for com.renvofen.icatchcase.ICatchCase until the ICatch chip's own issue
 * brings the real case into the build (then this file is deleted). It is an EmptyCase (no camera
 * answers through it) that reports its chip and keeps the address CaseManager and
 * CheckDeviceIpTask build it with.
 */
package com.renvofen.icatchcase;

import com.drameria.acase.Chip;

import unnamed.EmptyCase;

public class ICatchCase extends EmptyCase {
    /** The camera address this case was built for (null: the chip's default). */
    public final String ip;

    public ICatchCase(String ip) {
        this.ip = ip;
    }

    /** CaseManager's form: bit 1 of mask takes the default address (null: the chip's own). */
    public ICatchCase(String ip, int mask, Object marker) {
        this((mask & 1) != 0 ? null : ip);
    }

    @Override
    public Chip getChip() {
        return Chip.ICatch;
    }

    /** Whether the camera takes control commands (the album turns it off while open); no camera here. */
    public void setControlEnabled(boolean enabled) {
    }

    /** Camera tasks still running (the album waits for 0 before leaving); none here. */
    public int getCount() {
        return 0;
    }

    /** A file's thumbnail from the camera; no camera answers through the placeholder. */
    public byte[] getThumbnailData(int fileId, String fileName) {
        return null;
    }
}
