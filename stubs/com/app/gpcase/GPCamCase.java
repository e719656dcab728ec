/*
 * PLACEHOLDER, not the project's class: stands for com.app.gpcase.GPCamCase until the GPCam chip's own issue
 * brings the real case into the build (then this file is deleted). It is an EmptyCase (no camera
 * answers through it) that reports its chip and keeps the address CaseManager and
 * CheckDeviceIpTask build it with.
 */
package com.app.gpcase;

import android.content.Context;
import com.drameria.acase.Chip;

import unnamed.EmptyCase;

public class GPCamCase extends EmptyCase {
    /** The camera address this case was built for (null: the chip's default). */
    public final String ip;

    public GPCamCase(String ip, Context context) {
        this.ip = ip;
    }

    @Override
    public Chip getChip() {
        return Chip.GPCam;
    }

    /** No camera answers through the placeholder: no thumbnail. */
    public String loadThumbnailNow(String path, int fid) {
        return null;
    }

    /** Thumbnail loading resumes after a preview; nothing to load through the placeholder. */
    public void refreshThumbnails() {
    }
}
