/*
 * PLACEHOLDER, not the project's class: stands for com.drameria.mstarcase.MStarCase until the MStar chip's own issue
 * brings the real case into the build (then this file is deleted). It is an EmptyCase (no camera
 * answers through it) that reports its chip and keeps the address CaseManager and
 * CheckDeviceIpTask build it with.
 */
package com.drameria.mstarcase;

import com.drameria.acase.Chip;

import unnamed.EmptyCase;

public class MStarCase extends EmptyCase {
    /** The camera address this case was built for (null: the chip's default). */
    public final String ip;

    public MStarCase(String ip) {
        this.ip = ip;
    }

    @Override
    public Chip getChip() {
        return Chip.MStar;
    }
}
