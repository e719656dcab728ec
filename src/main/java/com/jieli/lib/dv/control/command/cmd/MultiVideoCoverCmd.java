/*
 * Asks the device for the cover images of several videos in one MULTI_COVER_FIGURE PUT, listing
 * the paths under numbered keys, and reads progress back from replies. A reply's "status" drives
 * ready and finish, and a failed file path is captured when the inherited error type is 11.
 */
package com.jieli.lib.dv.control.command.cmd;

import com.jieli.lib.dv.control.command.base.BaseCmd;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import unnamed.ParamMap;

/**
 * 多封面命令
 */
public class MultiVideoCoverCmd extends BaseCmd {
    /**
     * Starts empty, so building parameters before setFilePaths sends an empty map. setFilePaths
     * replaces the list reference rather than copying it.
     */
    private List<String> filePaths = new ArrayList<>();
    private boolean ready;
    private boolean finish;
    private String failedPath;

    public MultiVideoCoverCmd() {
        super("MULTI_COVER_FIGURE", "PUT");
    }

    public String getFailedPath() {
        return failedPath;
    }

    @Override
    public ParamMap<String, String> getTopicParam() {
        ParamMap<String, String> paramMap = new ParamMap<>();
        // Keys follow list order from zero; for example, two paths become path_0 and path_1.
        for (int idx = 0; idx < filePaths.size(); idx++) {
            String filePath = filePaths.get(idx);
            paramMap.put("path_" + idx, filePath);
        }
        return paramMap;
    }

    public boolean isFinish() {
        return finish;
    }

    public boolean isReady() {
        return ready;
    }

    @Override
    public int parseTopicParam(JSONObject jsonObject) {
        // Status 0 sets ready and 1 sets finish; any other value, or a missing key read as -1,
        // clears both.
        int status = jsonObject.optInt("status", -1);
        ready = status == 0;
        finish = status == 1;
        // 错误类型11时设备返回读取失败的文件路径
        if (getErrorType() == 11) {
            // Set only on that error; otherwise failedPath keeps whatever an earlier reply left in
            // it.
            failedPath = jsonObject.optString("path");
        }
        return 0;
    }

    public void setFilePaths(List<String> filePaths) {
        this.filePaths = filePaths;
    }
}
