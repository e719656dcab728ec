/*
 * Lists the work modes a case can report, from CASE_MODE_NONE through video and photo variants to
 * screen and playback states; getEntries returns a list built once from values(), in declaration
 * order.
 */
package com.drameria.acase;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum CaseWorkMode {
    CASE_MODE_NONE,
    //Video
    CASE_MODE_VIDEO,
    CASE_MODE_VIDEO_SLOW,
    CASE_MODE_VIDEO_LOOP,
    CASE_MODE_VIDEO_TIMELAPSE,

    //Photo
    CASE_MODE_PHOTO,
    CASE_MODE_PHOTO_TIMER,
    CASE_MODE_PHOTO_BLURT, //连拍
    CASE_MODE_PHOTO_AUTO, //自动拍摄

    CASE_MODE_SETUP,
    CASE_MODE_STORAGE,
    CASE_MODE_CAMERA,

    /**
     * IN and OUT constants come in pairs that mark entry to and exit from the same screen.
     */
    CASE_MODE_SETTING_IN,
    CASE_MODE_SETTING_OUT,

    CASE_MODE_ALBUM_IN,
    CASE_MODE_ALBUM_OUT,

    //控制设备界面
    CASE_MODE_CONTROL_IN,
    CASE_MODE_CONTROL_OUT,

    //视频回放进入
    CASE_MODE_PLAYBACK_PLAYING,

    CASE_MODE_YB_PLAYING,
    CASE_MODE_YB_APP_EXIT,
    CASE_MODE_YB_NORMAL,
    CASE_MODE_YB_SETTING,
    CASE_MODE_YB_DOWNLOADING,
    CASE_MODE_YB_ENTER;

    private static final EnumEntries<CaseWorkMode> $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<CaseWorkMode> getEntries() {
        return $ENTRIES;
    }
}
