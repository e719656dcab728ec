package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds a cached thumbnail for a named video or image and reports the outcome through
 * StateListener; run() is the entry point, and the other public methods are its helpers,
 * serialisers and accessors.
 */
public class VideoThumbTask implements Runnable {

    public String name;
    public String url;
    /**
     * -1 marks an unknown size; resolveSize() also returns -1 when a remote length cannot be read.
     */
    public long size = -1;
    public String thumbUrl;
    public String lowResUrl;
    public String cacheDir;
    /**
     * Stays empty until a thumbnail is saved. After that it holds cacheDir + separator + name +
     * "+" + width + "x" + height, e.g. ".../clip.mp4+200x200".
     */
    public String cachePath = "";
    /**
     * Target thumbnail size in pixels. It is also part of the temp and cache file names, so tasks
     * for the same name with different sizes write separate files.
     */
    public int width = 200;
    public int height = 200;
    public StateListener listener;
    /**
     * When true, run() only resolves the size and reports success, skipping every thumbnail path.
     */
    public boolean sizeOnly = false;
    public ExtTaskManager manager;

    /**
     * Used for tasks that will run, since run() asks manager for a cache entry before anything
     * else.
     */
    public VideoThumbTask(ExtTaskManager taskmanager,
                          String name, String url, String path_dir_cache, String thumbUrl, String secVideoUrl) {
        this.manager = taskmanager;
        this.name = name;
        this.url = url;
        this.cacheDir = path_dir_cache;
        this.thumbUrl = thumbUrl;
        this.lowResUrl = secVideoUrl;
    }

    /**
     * Rebuilds a task from the string fields of a record, in toRecord() order; manager, url and
     * cacheDir are left null. Long.parseLong and Integer.parseInt throw NumberFormatException on
     * non-numeric text such as "200px".
     */
    public VideoThumbTask(String name, String width, String height, String size, String cachePath) {
        this.name = name;
        this.size = Long.parseLong(size);
        this.cachePath = cachePath;
        this.width = Integer.parseInt(width);
        this.height = Integer.parseInt(height);
    }


    public String getName() {
        return name;
    }

    public long getSize() {
        return size;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }


    public void setDimensions(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setListener(StateListener listener) {
        this.listener = listener;
    }

    /**
     * Width and height become -1 because a size-only task never produces a thumbnail; a later
     * setDimensions call overwrites them.
     */
    public void setSizeOnly(boolean sizeOnly) {
        this.sizeOnly = sizeOnly;
        this.width = -1;
        this.height = -1;
    }


    @Override
    public void run() {
        // The cache lookup comes first, so a task the manager already holds is reported as a
        // duplicate even when its name, url or cacheDir is missing. The three checks below apply
        // only when there is no hit.
        VideoThumbTask cacheHit = manager.findCacheEntry(this);
        if (cacheHit == null && (name == null || "".equals(name))) {
            AppLog.log("XFExtRunnable", "name is null");
            notifyFailure();
            return;
        }
        if (cacheHit == null && (url == null || "".equals(url))) {
            AppLog.log("XFExtRunnable", "url is null");
            notifyFailure();
            return;
        }

        if (cacheHit == null && (cacheDir == null || "".equals(cacheDir))) {
            AppLog.log("XFExtRunnable", "path_dir_cache is null");
            notifyFailure();
            return;
        }
        if (cacheHit != null) {
            AppLog.log("XFExtRunnable", name + " extinfos exit in records");
            notifyDuplicate(this, cacheHit);
            return;
        }

        HttpURLConnection httpConnection = null;
        // This is a case-insensitive substring test on the name: "Clip.mp4" and "a.MP4.txt" both
        // count as video, and only this test picks the video path.
        boolean isVideo = name.toUpperCase().contains(".MP4");
        // Size-only mode takes precedence over the media type, so no image or frame is fetched.
        if (sizeOnly) {
            size = resolveSize();
            notifySuccess();
            return;
        } else if (isVideo) {
            boolean success = false;
            boolean secSuc = false;
            AppLog.log("XFExtRunnable", "rptest --- get video size start:" + name);
            InputStream input = null;
            FileOutputStream output = null;
            byte[] buffer;
            size = resolveSize();
            AppLog.log("XFExtRunnable", "rptest --- get size end:" + name);
            // The video path tries up to three sources in order: the image at thumbUrl, a frame
            // from the video at lowResUrl, then a frame from url itself. success and secSuc record
            // which step worked, so the later steps are skipped.
            if ((thumbUrl != null && !"".equals(thumbUrl)) || (lowResUrl != null && !"".equals(lowResUrl))) {
                //处理缩略图
                if (thumbUrl != null && !"".equals(thumbUrl)) {
                    Log.e("XFExtRunnable", "thumbtest - 从缩略图获取缩略图开始" + name + " thumbUrl:" + thumbUrl);
                    // The download goes to a temp file named name_tmbtmp_WxH beside the final
                    // cache file. It is deleted and recreated so the append-mode stream starts on
                    // an empty file.
                    String path_cache_tmp = cacheDir + File.separator + name + "_tmbtmp_" + width + "x" + height;
                    File localTemFile = new File(path_cache_tmp);
                    File pFile = localTemFile.getParentFile();
                    if (!pFile.exists()) {
                        pFile.mkdirs();
                    }
                    try {
                        if (localTemFile.exists()) {
                            localTemFile.delete();
                        }
                        localTemFile.createNewFile();
                        AppLog.log("XFExtRunnable", "rptest --- get video thumburl start:" + name);
                        httpConnection = (HttpURLConnection) new URL(thumbUrl).openConnection();
                        output = new FileOutputStream(path_cache_tmp, true);
                        httpConnection.setRequestProperty("User-Agent", "NetFox");
                        // Requests the range from byte 0 to the end, i.e. the whole resource. Both
                        // timeouts are 5000 ms, after which a SocketTimeoutException (an
                        // IOException) ends this attempt.
                        httpConnection.setRequestProperty("RANGE", "bytes=0-");
                        httpConnection.setConnectTimeout(5000);
                        httpConnection.setReadTimeout(5000);
                        input = httpConnection.getInputStream();
                        buffer = new byte[4096];
                        int bytesRead = -1;
                        AppLog.log("XFExtRunnable", "rptest --- get video thumburl start:" + name + " 111111111");
                        while ((bytesRead = input.read(buffer)) != -1) {
                            output.write(buffer, 0, bytesRead);
                        }
                        AppLog.log("XFExtRunnable", "rptest --- get video thumburl start:" + name + " 2222222");
                        // Decodes the downloaded bytes from disk and crops them to width x height.
                        // Null here means the bytes were not a decodable image, and the code falls
                        // through to the lowResUrl step.
                        Bitmap cutBitmap = createImageThumb(path_cache_tmp, width, height);
                        if (cutBitmap == null) {
                            AppLog.log("XFExtRunnable", "cutBitmap == null" + " name:" + name);
                            Log.e("XFExtRunnable", "thumbtest -  从缩略图失败-转换缩略图失败" + name);
                        } else {
                            cachePath = cacheDir + File.separator + name + "+" + width + "x" + height;
                            saveBitmap(cutBitmap, cachePath, false);
                            localTemFile.delete();
                            cutBitmap.recycle();
                            AppLog.log("XFExtRunnable", "rptest --- get video thumburl end:" + name);
                            notifySuccess();
                            success = true;
                            Log.e("XFExtRunnable", "thumbtest -  从缩略图成功" + name);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        Log.e("XFExtRunnable", "thumbtest -  从缩略图失败-exception" + name);
                    } finally {
                        if (httpConnection != null) {
                            Log.e("XFExtRunnable", "run finally? --- " + name);
                            httpConnection.disconnect();
                        }
                        if (input != null) {
                            try {
                                input.close();
                            } catch (IOException ignored) {

                            }
                        }
                        if (output != null) {
                            try {
                                output.flush();
                                output.close();
                            } catch (IOException ignored) {

                            }
                        }
                    }
                }
                // Reached when thumbUrl was empty or its attempt failed.
                if (!success && (lowResUrl != null && !"".equals(lowResUrl))) {
                    Log.e("XFExtRunnable", "thumbtest -  从小分辨率视频获取开始." + name);
                    Bitmap thumb = createVideoThumb(lowResUrl, width, height);
                    if (thumb != null) {
                        secSuc = true;
                        cachePath = cacheDir + File.separator + name + "+" + width + "x" + height;
                        AppLog.log("XFExtRunnable", "path_cache:" + cachePath);
                        saveBitmap(thumb, cachePath, false);
                        thumb.recycle();
                        AppLog.log("XFExtRunnable", "success!");
                        notifySuccess();
                        AppLog.log("XFExtRunnable", "rptest --- get video thumb by sec video end name:" + name);
                        Log.e("XFExtRunnable", "thumbtest -  从小分辨率成功" + name);
                    } else {
                        Log.e("XFExtRunnable", "thumbtest -  从小分辨率失败--createvideothumbail nill!" + name);
                        AppLog.log("XFExtRunnable", "createVideoThumbnail by secvideourl cutBitmap == null");
                    }
                }
            }
            // This is the last resort and the only video step that reports failure: if no frame
            // can be read from url either, the listener gets notifyFailure.
            if (!secSuc && !success) {//如果之前都失败了
                Log.e("XFExtRunnable", "thumbtest - 总有视频  缩略图没有 小视频没有！！！ " + name);
                Bitmap thumb = createVideoThumb(url, width, height);
                if (thumb == null) {
                    Log.e("XFExtRunnable", "thumbtest - 总有视频  缩略图没有 小视频没有！！！ error cutbitmapnulll" + name);
                    AppLog.log("XFExtRunnable", "cutBitmap == null");
                    notifyFailure();
                    return;
                }
                cachePath = cacheDir + File.separator + name + "+" + width + "x" + height;
                AppLog.log("XFExtRunnable", "path_cache:" + cachePath);
                saveBitmap(thumb, cachePath, false);
                thumb.recycle();
                AppLog.log("XFExtRunnable", "success!");
                notifySuccess();
                AppLog.log("XFExtRunnable", "rptest --- get video thumb end name:" + name);
                Log.e("XFExtRunnable", "thumbtest - 总有视频  缩略图没有 小视频没有 - 最后也成功了！！！" + name);

            }
        } else if (!isVideo && url.contains("http")) {
            // The image path downloads to a temp file, decodes a scaled copy, then saves the JPEG
            // thumbnail under the cache name.
            String path_cache_tmp = cacheDir + File.separator + name + "_tmbtmp_" + width + "x" + height;// tmp bitmap
            File tmpFile = new File(path_cache_tmp);
            File pFile = tmpFile.getParentFile();
            if (!pFile.exists()) {
                pFile.mkdirs();
            }
            // If the temp file cannot be created, the task ends before any network use.
            try {
                if (tmpFile.exists()) {
                    tmpFile.delete();
                }
                tmpFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                notifyFailure();
                return;
            }

            InputStream input = null;
            FileOutputStream output = null;

            // The size always comes from url, even when the pixels are fetched from thumbUrl.
            size = resolveSize();

            try {
                AppLog.log("XFExtRunnable", "rptest --- get picture thumb start:" + name);
                URL downloadUrl = null;
                // thumbUrl is used unless it is null or empty.
                if (thumbUrl == null || "".equals(thumbUrl)) {
                    downloadUrl = new URL(url);
                    AppLog.log("XFExtRunnable", "rptest --- get picture thumb start:" + name + " use url:" + url);
                } else {
                    downloadUrl = new URL(thumbUrl);
                    AppLog.log("XFExtRunnable", "rptest --- get picture thumb start:" + name + " use thumburl:" + thumbUrl);
                }
                httpConnection = (HttpURLConnection) downloadUrl.openConnection();
                output = new FileOutputStream(path_cache_tmp, true);
                httpConnection.setRequestProperty("User-Agent", "NetFox");
                httpConnection.setRequestProperty("RANGE", "bytes=0-");
                httpConnection.setConnectTimeout(5000);
                httpConnection.setReadTimeout(5000);
                input = httpConnection.getInputStream();
                byte[] buffer = new byte[4096];
                int bytesRead = -1;
                while ((bytesRead = input.read(buffer)) != -1) {
                    output.write(buffer, 0, bytesRead);
                }
                Bitmap cutBitmap = createImageThumb(path_cache_tmp, width, height);
                if (cutBitmap == null) {
                    AppLog.log("XFExtRunnable", "cutBitmap == null");
                    notifyFailure();
                    return;
                }
                cachePath = cacheDir + File.separator + name + "+" + width + "x" + height;
                saveBitmap(cutBitmap, cachePath, false);
                tmpFile.delete();
                cutBitmap.recycle();
                AppLog.log("XFExtRunnable", "rptest --- get picture thumb end:" + name);
            } catch (MalformedURLException e) {
                e.printStackTrace();
                notifyFailure();
                return;
            } catch (SocketTimeoutException e) {
                AppLog.log("XFExtRunnable", "rptest --- time our exception:" + name);
                e.printStackTrace();
                notifyFailure();
                return;
            } catch (IOException e) {
                e.printStackTrace();
                notifyFailure();
                return;
            } finally {
                if (httpConnection != null) {
                    Log.e("XFExtRunnable", "run finally? --- " + name);
                    httpConnection.disconnect();
                }
                if (input != null) {
                    try {
                        input.close();
                    } catch (IOException ignored) {

                    }
                }
                if (output != null) {
                    try {
                        output.flush();
                        output.close();
                    } catch (IOException ignored) {

                    }
                }
            }
            // Runs only when the try block finished without returning, i.e. after the thumbnail
            // was saved.
            notifySuccess();
        } else if (!isVideo && !url.contains("http")) {
            // A local image: url is a file path decoded directly, so no temp file is needed.
            AppLog.log("XFExtRunnable", "local jpg --- url:" + url);
            size = resolveSize();
            Bitmap cutBitmap = createImageThumb(url, width, height);
            if (cutBitmap == null) {
                AppLog.log("XFExtRunnable", "cutBitmap == null");
                notifyFailure();
                return;
            }
            cachePath = cacheDir + File.separator + name + "+" + width + "x" + height;
            saveBitmap(cutBitmap, cachePath, false);
            cutBitmap.recycle();
            notifySuccess();
        }
    }

    /**
     * Writes bmp as JPEG, or as PNG when isPng is true, at quality 100. It replaces any file at
     * outst and creates parent directories first. Every call in this class passes false. If the
     * stream cannot be opened, the method returns without writing and without telling the caller.
     */
    public final void saveBitmap(Bitmap bmp, String outst, boolean isPng) {
        FileOutputStream fos = null;
        File cacheFile = new File(outst);
        File pFile = cacheFile.getParentFile();
        if (!pFile.exists()) {
            pFile.mkdirs();
        }
        if (cacheFile.exists()) {
            cacheFile.delete();
        }
        try {
            fos = new FileOutputStream(cacheFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        }
        bmp.compress(isPng ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, fos);
        try {
            fos.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads one frame with MediaMetadataRetriever, then scales and centre-crops it to width x
     * height. It returns null when the source cannot be opened or yields no frame, because
     * RuntimeExceptions from the retriever are swallowed.
     */
    public final Bitmap createVideoThumb(String url, int width, int height) {
        Bitmap cutBitmap = null;
        MediaMetadataRetriever metaRet = new MediaMetadataRetriever();
        try {
            if (url.contains("http")) {
                HashMap<String, String> headers = new HashMap<String, String>();
                // Remote sources use the URL overload with an empty header map; anything not
                // containing "http" is treated as a local file path.
                metaRet.setDataSource(url, headers);
            } else {
                File file = new File(url);
                metaRet.setDataSource(file.getAbsolutePath());
            }
            cutBitmap = metaRet.getFrameAtTime();
        } catch (RuntimeException e) {

        } finally {
            // release() runs on every path, so the retriever's native resources are freed even
            // after a failed read.
            try {
                metaRet.release();
            } catch (RuntimeException | java.io.IOException ex) {
            }
        }
        if (cutBitmap != null) {
            // OPTIONS_RECYCLE_INPUT recycles the full-size frame once the thumbnail is made, so
            // only the returned bitmap stays in memory.
            cutBitmap = ThumbnailUtils.extractThumbnail(cutBitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        }
        return cutBitmap;
    }

    /**
     * Decodes in two passes. The first, with inJustDecodeBounds, reads only the image's
     * dimensions; the second decodes a subsampled bitmap, which extractThumbnail then centre-crops
     * to width x height.
     */
    public final Bitmap createImageThumb(String url, int width, int height) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(url, opts);

        opts.inJustDecodeBounds = false;

        // originWidth holds the height and intWidth holds the width, so sampleHeight and
        // sampleWidth are each side's ratio to the target.
        int originWidth = opts.outHeight;
        int intWidth = opts.outWidth;
        int sampleWidth = intWidth / width;
        int sampleHeight = originWidth / height;
        // The smaller ratio is used so that neither side drops below the target. For example, a
        // 1600x1200 file with a 200x200 target gives 8 and 6, so inSampleSize is 6.
        opts.inSampleSize = (sampleHeight < sampleWidth) ? sampleHeight : sampleWidth;
        // A source smaller than the target gives a ratio of 0 (e.g. 150/200), which is raised to 1
        // so the image is decoded at full size.
        opts.inSampleSize = opts.inSampleSize > 0 ? opts.inSampleSize : 1;
        Bitmap cutBitmap = BitmapFactory.decodeFile(url, opts);
        return ThumbnailUtils.extractThumbnail(cutBitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
    }

    @Override public String toString() {
        return "XFExtRunnable{" +
                "name='" + name + '\'' +
                ", url='" + url + '\'' +
                ", size=" + size +
                ", path_dir_cache='" + cacheDir + '\'' +
                ", path_cache='" + cachePath + '\'' +
                ", width=" + width +
                ", height=" + height +
                '}';
    }


    /**
     * Returns the byte length of url: File.length() for local paths, which is 0 for a missing
     * file, or the server's Content-Length for http urls. The value stays -1 when the URL or
     * connection fails, and getContentLength itself returns -1 when the length is unknown or too
     * large for an int.
     */
    public final long resolveSize() {
        long dinfo = -1;
        if (!url.contains("http")) {
            File file = new File(url);
            dinfo = file.length();
        } else {

            HttpURLConnection httpConnection = null;
            try {
                httpConnection = (HttpURLConnection) new URL(url).openConnection();
                // getContentLength makes the connection and sends the request. The body is never
                // read, and the connection is disconnected in finally.
                dinfo = httpConnection.getContentLength();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (httpConnection != null) {
                    Log.e("XFExtRunnable", "run finally file size? --- " + name);
                    httpConnection.disconnect();
                }
            }
        }
        AppLog.log("XFExtRunnable", "name: " + name + " size:" + dinfo);
        return dinfo;
    }

    // Reports a failed task to the listener.
    public final void notifyFailure() {
        if (listener != null) {
            listener.onBegin(this);
        }
    }

    /**
     * Hands the listener both this task and the entry the manager already holds, so it can reuse
     * the earlier result.
     */
    public final void notifyDuplicate(VideoThumbTask instance, VideoThumbTask cacheHit) {
        if (listener != null) {
            listener.onChange(instance, cacheHit);
        }
    }

    public final void notifySuccess() {
        if (listener != null) {
            listener.onEnd(this);
        }
    }

    /**
     * Builds a JSON description: type is a fixed code, size is the resolved byte count, and
     * thumburl holds the local cachePath, which is empty if no thumbnail was saved. A
     * JSONException is only logged, so a partly filled object may be returned.
     */
    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("type", 52999);
            json.put("name", name);
            json.put("size", size);
            json.put("thumburl", cachePath);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    //<name>;;<width>;;<height>;;<size>;;<cachePath>
    public String toRecord() {
        StringBuilder record = new StringBuilder();
        String contact = ";;";
        record.append(name).append(contact).append(width).append(contact)
                .append(height).append(contact)
                .append(size).append(contact).append(cachePath);
        AppLog.log("XFExtRunnable", "toRecordStr:" + record.toString());
        return record.toString();
    }
}
