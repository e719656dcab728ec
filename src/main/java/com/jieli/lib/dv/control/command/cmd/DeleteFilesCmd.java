/*
 * Asks the device on FILES_DELETE to delete a list of files and reads back whether it succeeded or
 * which path failed. Each path is sent under "path_" followed by its list index.
 */
package com.jieli.lib.dv.control.command.cmd;

import com.jieli.lib.dv.control.command.base.BaseCmd;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import unnamed.ParamMap;

@SuppressWarnings("WeakerAccess")
public class DeleteFilesCmd extends BaseCmd {

    private boolean success;
    private String failedPath; //错误的文件路径
    /**
     * setFilePaths stores the caller's list itself, so later changes to that list show up in the
     * next packing.
     */
    private List<String> filePaths = new ArrayList<>(); //需要删除的文件路径

    public DeleteFilesCmd() {
        super("FILES_DELETE", "PUT");
    }

    /**
     * 获取错误的文件路径
     * @return 错误的文件路径
     */
    public String getFailedPath() {
        return failedPath;
    }

    @Override
    public ParamMap<String, String> getTopicParam() {
        ParamMap<String, String> paramMap = new ParamMap<>();
        // ["a.mov","b.jpg"] gives path_0=a.mov and path_1=b.jpg; an empty list sends "param":{};
        // setFilePaths must not be given null.
        for (int i = 0; i < filePaths.size(); i++) {
            paramMap.put("path_" + i, filePaths.get(i));
        }
        return paramMap;
    }

    /**
     * 获取删除文件状态
     * @return true:删除成功
     */

    public boolean isSuccess() {
        return success;
    }

    @Override
    public int parseTopicParam(JSONObject jsonObject) {
        // Success requires status "1".
        success = "1".equals(jsonObject.optString("status"));
        // 错误类型 11：删除失败，返回失败的文件路径
        if (11 == getErrorType()) {
            failedPath = jsonObject.optString("path");
            success = false;
        }
        return 0;
    }

    /**
     * 设置文件路径
     * @param filePaths 文件路径
     */
    public void setFilePaths(List<String> filePaths) {
        this.filePaths = filePaths;
    }
}
