/*
 * Follows the same start, progress and result flow as FFmpegAsyncUtils, but each task takes one
 * command string. FFmpeg.execute splits that string into arguments, honouring single and double
 * quotes, before running it on the worker thread. Progress is the time from each Statistics that
 * the callback registered in onPreExecute receives. The result callback depends on whether the
 * return code is 0.
 */
package com.mobile.ffmpeg.util;

import android.os.AsyncTask;

import com.arthenica.mobileffmpeg.Config;
import com.mobile.ffmpeg.FFmpeg;
import com.mobile.ffmpeg.Statistics;
import com.mobile.ffmpeg.StatisticsCallback;

/**
 * 异步执行 FFmpeg 命令：开始 -> 进度更新 -> 结束
 */
public class FFmpegAsyncUtils2 extends AsyncTask<String, Integer, Integer> implements StatisticsCallback {

    private FFmpegExecuteCallback mCallback;

    @Override
    public void apply(Statistics newStatistics) {

        if (newStatistics != null) {
            publishProgress(newStatistics.getTime());
        }
    }

    @Override
    public Integer doInBackground(String... strings) {
        // Only the first string is run; for example, "-i 'a b.mp4' out.mp4" becomes the three
        // arguments -i, a b.mp4 and out.mp4. A task that is already cancelled yields 255 without
        // running FFmpeg.
        return isCancelled() ? 255 : FFmpeg.execute(strings[0]);
    }

    @Override
    public void onCancel() {
        cancel(true);
        FFmpeg.cancel();
        if (mCallback != null) mCallback.onFFmpegCancel();
    }

    @Override
    public void onPostExecute(Integer returnCode) {
        super.onPostExecute(returnCode);
        // Without a callback, the result is discarded.
        if (mCallback == null) return;
        if (returnCode == 0) {
            mCallback.onFFmpegSucceed(Config.getLastCommandOutput());
        } else {
            mCallback.onFFmpegFailed(Config.getLastCommandOutput());
        }
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        if (mCallback != null) mCallback.onFFmpegStart();
        Config.resetStatistics();
        // enable statistics callback
        Config.enableStatisticsCallback(this);
    }

    @Override
    public void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        // Because cancel(true) runs before onFFmpegCancel, any queued progress is dropped here, so
        // the callback sees no progress after the cancel notice.
        if (isCancelled()) return;
        if (mCallback != null) mCallback.onFFmpegProgress(values[0]);
    }

    public FFmpegAsyncUtils2 setCallback(FFmpegExecuteCallback callback){
        mCallback = callback;
        return this;
    }
}
