/*
 * PLACEHOLDER, not the project's class: stands for com.drameria.jlcase.JLCase until the JL chip's own issue
 * brings the real case into the build (then this file is deleted). It is an EmptyCase (no camera
 * answers through it) that reports its chip and keeps the address CaseManager and
 * CheckDeviceIpTask build it with.
 */
package com.drameria.jlcase;

import android.content.Context;
import com.drameria.acase.Chip;

import unnamed.EmptyCase;

public class JLCase extends EmptyCase {
    /** The camera address this case was built for (null: the chip's default). */
    public final String ip;

    public JLCase(String ip, Context context) {
        this.ip = ip;
    }

    @Override
    public Chip getChip() {
        return Chip.JL;
    }
}
