/*
 * Resolves map resources either from files under a configurable directory on disk or from the
 * app's assets, and reads them as streams, bytes, text or bitmaps. A non-null basePath switches
 * every read and listing to the file system and turns assets off entirely. In asset mode,
 * getAssetManager supplies the manager, which may have the system amap.jar added as an extra asset
 * path. Every public reader funnels through openInputStream, so the basePath check and the asset
 * fallback live in one place. Failures are printed or reported and come back as null instead of
 * being thrown.
 */
package unnamed;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;

/**
 * 支持 AMap.jar 的 Assets 加载器
 * 兼容方案：判断 /system/framework/amap.jar 是否存在，若存在则通过反射将其加入 AssetManager 的资源路径
 */
public class AssetFileLoader {
    /**
     * Directory prefix for file-system mode, expected to end in "/"; null means asset mode.
     */
    public static String basePath;
    /**
     * Manager cached on the first call when amap.jar exists; volatile so the unlocked read in
     * getAssetManager sees a fully published value.
     */
    public static volatile AssetManager assetManager;
    /**
     * Checked once at class load, so a jar that appears later in the process is not noticed.
     */
    public static boolean amapJarExists = new File("/system/framework/amap.jar").exists();

    /**
     * Returns null only for a null context. Without the jar, it returns the context's own assets
     * on each call. With the jar, the first context's manager is cached and returned for all later
     * contexts.
     */
    public static AssetManager getAssetManager(Context context) {
        if (context == null) return null;
        if (!amapJarExists) {
            return context.getAssets();
        }
        AssetManager manager = assetManager;
        if (manager != null) return manager;

        // Second null check under the lock, so two racing threads add the jar path only once.
        synchronized (AssetFileLoader.class) {
            if (assetManager == null) {
                AssetManager am = context.getAssets();
                try {
                    // addAssetPath is hidden, so it is looked up and made accessible by
                    // reflection.
                    Method method = am.getClass().getDeclaredMethod("addAssetPath", String.class);
                    method.setAccessible(true);
                    method.invoke(am, "/system/framework/amap.jar");
                } catch (Throwable e) {
                    ErrorReporter.report(e, "MapAssetsResourceLoader", "addAssetPath");
                }
                // Cached even if adding the path failed, so a failure is reported once and never
                // retried.
                assetManager = am;
                manager = am;
            } else {
                manager = assetManager;
            }
        }
        return manager;
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static void setBasePath(String path) {
        // Appends a missing slash so that basePath + path joins cleanly: "/data/map" becomes
        // "/data/map/"; null passes through and restores asset mode.
        if (path != null && !path.endsWith("/")) {
            path = path + "/";
        }
        basePath = path;
    }

    /**
     * Returns the bytes of the first entry in assetDir whose name contains keyword, whichever the
     * listing yields first. Example: assetDir "style", keyword "dark", entry "dark_v2" reads
     * "style/dark_v2".
     */
    public static byte[] findAndReadFile(Context context, String assetDir, String keyword) {
        if (keyword == null) return null;

        if (basePath != null) {
            File dir = new File(basePath + assetDir);
            if (dir.exists() && dir.isDirectory()) {
                String[] files = dir.list();
                if (files != null) {
                    for (String fileName : files) {
                        if (fileName != null && fileName.contains(keyword)) {
                            // Builds a path relative to basePath; readBytes goes through
                            // openInputStream, which prefixes basePath again.
                            assetDir += "/" + fileName;
                            return readBytes(context, assetDir);
                        }
                    }
                }
            }
            // In file-system mode, a missing directory or no match gives null without falling back
            // to assets.
            return null;
        }

        AssetManager am = getAssetManager(context);
        if (am == null) return null;
        try {
            String[] files = am.list(assetDir);

            if (files == null) return null;

            for (String fileName : files) {
                if (fileName != null && fileName.contains(keyword)) {
                    assetDir += "/" + fileName;
                    return readBytes(context, assetDir);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same mode switch as findAndReadFile; the result is null when the directory is missing or
     * listing fails.
     */
    public static String[] listFiles(Context context, String path) {
        if (path == null) return null;

        if (basePath != null) {
            File dir = new File(basePath + path);
            if (dir.exists() && dir.isDirectory()) {
                return dir.list();
            }
            return null;
        }

        AssetManager am = getAssetManager(context);
        if (am == null) return null;

        try {
            return am.list(path);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Bitmap loadBitmap(Context context, String path) {
        if (path == null) return null;
        InputStream in = null;
        try {
            in = openInputStream(context, path);
            if (in == null) return null;
            // BitmapFactory returns null for data it cannot decode; the stream is closed in
            // finally either way.
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(in);
        }
        return null;
    }

    /**
     * The buffer is sized from available(), and an empty resource gives null, not an empty array.
     * OutOfMemoryError from a large buffer is caught and also yields null.
     */
    public static byte[] readBytes(Context context, String path) {
        if (path == null) return null;
        InputStream in = null;
        try {
            in = openInputStream(context, path);
            if (in == null) return null;
            int size = in.available();
            if (size == 0) return null;

            byte[] bytes = new byte[size];
            int off = 0;
            // read may return fewer bytes than asked, so this loop keeps reading until the buffer
            // is full.
            while (off < size) {
                off += in.read(bytes, off, size - off);
            }
            return bytes;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } finally {
            closeQuietly(in);
        }
        return null;
    }

    public static InputStream openStream(Context context, String path) {
        if (path == null) return null;
        try {
            return openInputStream(context, path);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Decodes as UTF-8 and ends every line with '\n', so "a\r\nb" becomes "a\nb\n" and an empty
     * resource gives "".
     */
    public static String readText(Context context, String path) {
        if (path == null) return null;
        InputStream in = openStream(context, path);
        if (in == null) return null;

        StringBuilder builder = new StringBuilder();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                builder.append(line).append('\n');
            }
            return builder.toString();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(reader);
            closeQuietly(in);
        }
        return null;
    }

    /**
     * Unlike the other readers, this lets IOException propagate. A missing file under basePath
     * throws from FileInputStream.
     */
    public static InputStream openInputStream(Context context, String path) throws IOException {
        if (basePath != null) {
            return new FileInputStream(basePath + path);
        }
        AssetManager am = getAssetManager(context);
        if (am != null) {
            return am.open(path);
        }
        // Reached only when no AssetManager was obtained, such as with a null context in asset
        // mode.
        ThrowUtilsKt.throwIoException("AssetManager not available");
        return null;
    }
}
