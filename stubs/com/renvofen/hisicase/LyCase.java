/*
 * PLACEHOLDER, not the project's class: stands for com.renvofen.hisicase.LyCase until the Ly chip's own issue
 * brings the real case into the build (then this file is deleted). It is an EmptyCase (no camera
 * answers through it) that reports its chip and keeps the address CaseManager and
 * CheckDeviceIpTask build it with.
 */
package com.renvofen.hisicase;

import com.drameria.acase.Chip;

import unnamed.BaseCameraCase;
import unnamed.EmptyCase;

public class LyCase extends EmptyCase {
    /** The camera address this case was built for (null: the chip's default). */
    public final String ip;

    public LyCase(String ip) {
        this.ip = ip;
    }

    /** CaseManager's form: bits 1 and 2 of mask take the defaults (no address, no earlier case). */
    public LyCase(String ip, LyCase previous, int mask, Object marker) {
        this((mask & 1) != 0 ? null : ip);
    }

    /** The case CaseManager.reconnect installs after this one was released. */
    public BaseCameraCase createReconnectCase() {
        return new LyCase(ip);
    }

    @Override
    public Chip getChip() {
        return Chip.Ly;
    }

    /** Whether the camera is a toy-car model (its album skips the parking check); not here. */
    public boolean isToyCar() {
        return false;
    }
}
