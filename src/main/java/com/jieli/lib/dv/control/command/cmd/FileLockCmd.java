/*
 * Builds a FILE_LOCK PUT request that locks or unlocks one file on the device, and reads the lock
 * state back from the reply. Call setFileLock before the parameters are built, because path and
 * locked are set only there.
 */
package com.jieli.lib.dv.control.command.cmd;

import com.jieli.lib.dv.control.command.base.BaseCmd;

import org.json.JSONObject;

import unnamed.ParamMap;

/**
 * 锁文件命令
 */
public class FileLockCmd extends BaseCmd {
    private String path;
    private boolean locked;
    public FileLockCmd() {
        super("FILE_LOCK", "PUT");
    }

    @Override
    public ParamMap<String, String> getTopicParam() {
        ParamMap<String, String> paramMap = new ParamMap<>();
        paramMap.put("path", path);
        paramMap.put("status", locked ? "1" : "0");
        return paramMap;
    }

    public boolean isLock() {
        return locked;
    }

    @Override
    public int parseTopicParam(JSONObject jsonObject) {
        // Only the status is read back, and path keeps the value setFileLock gave it. Anything
        // other than the exact string "1" counts as unlocked.
        locked = "1".equals(jsonObject.optString("status"));
        return 0;
    }

    public void setFileLock(String path, boolean locked) {
        this.path = path;
        this.locked = locked;
    }
}
