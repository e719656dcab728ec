/*
 * Names the camera commands: start and stop pairs for video and continuous capture, plus two
 * single-shot variants; getEntries returns a list built once from values().
 */
package com.drameria.acase;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum   CameraAction {
    //录像
    ActionVideoStart,
    ActionVideoStop,
    //拍照
    ActionOneShot,
    ActionOneShotTimer,
    //连拍
    ActionAutoCaptureStart,
    ActionAutoCaptureStop;

    private static final EnumEntries<CameraAction> $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<CameraAction> getEntries() {
        return $ENTRIES;
    }
}
