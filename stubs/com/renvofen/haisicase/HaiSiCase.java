/*
 * PLACEHOLDER, not the project's class: stands for com.renvofen.haisicase.HaiSiCase until the HiSi chip's own issue
 * brings the real case into the build (then this file is deleted). It is an EmptyCase (no camera
 * answers through it) that reports its chip and keeps the address CaseManager and
 * CheckDeviceIpTask build it with.
 */
package com.renvofen.haisicase;

import com.drameria.acase.Chip;

import unnamed.EmptyCase;

public class HaiSiCase extends EmptyCase {
    /** The camera address this case was built for (null: the chip's default). */
    public final String ip;

    public HaiSiCase(String ip) {
        this.ip = ip;
    }

    /** CaseManager's form: bit 1 of mask takes the default address (null: the chip's own). */
    public HaiSiCase(String ip, int mask, Object marker) {
        this((mask & 1) != 0 ? null : ip);
    }

    @Override
    public Chip getChip() {
        return Chip.HiSi;
    }
}
