package unnamed;

import com.app.common.MediaStorage;

import java.io.File;

/**
 * Where downloaded and saved media live on the phone: DCIM/<media folder>/<type>/<lens>, built with
 * MediaStorage.getLensSaveDirectory. Types are 1 photo, 2 video, 3 event, 4 parking; lens types 1..4
 * get the folder named by the letter the app shows for them (1 A, 2 B, 3 D, 4 C, as PlaybackMediaLabels
 * and MediaFileItemView label them); other lens types have no lens folder. The callers reach the same few
 * operations under several names; each name below is one a caller uses.
 */
public final class FileLocator {
    public static final FileLocator INSTANCE = new FileLocator();

    private static final String[] TYPE_FOLDERS = {"", "Photo", "Video", "Event", "Parking"};
    private static final String[] LENS_FOLDERS = {"", "A", "B", "D", "C"};

    private FileLocator() {
    }

    private static String typeFolder(int type) {
        return type > 0 && type < TYPE_FOLDERS.length ? TYPE_FOLDERS[type] : "";
    }

    private static String lensFolder(int lensType) {
        return lensType > 0 && lensType < LENS_FOLDERS.length ? LENS_FOLDERS[lensType] : "";
    }

    /** The folder of one media type (all its lenses below it). */
    public static File getDirectory(int type) {
        return MediaStorage.INSTANCE.getMediaSaveDirectory(typeFolder(type));
    }

    /** The folder of one media type and lens; created when missing. */
    public static File getDirectory(int type, int lensType) {
        return MediaStorage.INSTANCE.getLensSaveDirectory(typeFolder(type), lensFolder(lensType));
    }

    /** The folder of one media type with a sub-folder the caller names. */
    public static File getDirectory(int type, String folderName) {
        return MediaStorage.INSTANCE.getLensSaveDirectory(typeFolder(type), folderName);
    }

    public static File directoryFor(int type, int lensType) {
        return getDirectory(type, lensType);
    }

    public static File getFile(int type, int lensType) {
        return getDirectory(type, lensType);
    }

    public static File locate(int type, int lensType) {
        return getDirectory(type, lensType);
    }

    /**
     * The saved copy of a camera file. With anyExtension, a name whose copy is missing is also looked for
     * with its extension changed to ".MP4" (the form a converted TS clip is saved in), as
     * MediaStorage.hasMediaFile does.
     */
    private static File localCopy(int type, int lensType, String fileName, boolean anyExtension) {
        File dir = getDirectory(type, lensType);
        File file = new File(dir, MediaStorage.INSTANCE.getFileName(fileName));
        if (anyExtension && !file.exists() && fileName.lastIndexOf('.') >= 0) {
            String mp4 = fileName.substring(0, fileName.lastIndexOf('.')) + ".MP4";
            File converted = new File(dir, MediaStorage.INSTANCE.getFileName(mp4));
            if (converted.exists()) {
                return converted;
            }
        }
        return file;
    }

    public static boolean fileExists(int type, int lensType, String fileName, boolean anyExtension) {
        return fileName.length() > 0 && localCopy(type, lensType, fileName, anyExtension).exists();
    }

    /** Whether the file named by path (its last part) is saved in the type and lens folder. */
    public static boolean locate(int type, int lensType, String path) {
        return fileExists(type, lensType, new File(path).getName(), false);
    }

    public static boolean hasLocalFile(int type, int lensType, String fileName) {
        return fileExists(type, lensType, fileName, true);
    }

    /** hasLocalFile with default arguments: mask bit 8 means anyExtension takes its default (true). */
    public static boolean hasLocalFile(FileLocator locator, int type, int lensType, String fileName, boolean anyExtension, int mask, Object marker) {
        return fileExists(type, lensType, fileName, (mask & 8) != 0 || anyExtension);
    }

    public static boolean isDownloaded$default(FileLocator locator, int type, int lensType, String fileName, boolean anyExtension, int mask, Object marker) {
        return hasLocalFile(locator, type, lensType, fileName, anyExtension, mask, marker);
    }

    public static boolean isStored(int type, int lensType, String fileName) {
        return hasLocalFile(type, lensType, fileName);
    }

    public static boolean isLocal(int type, int lensType, String fileName) {
        return hasLocalFile(type, lensType, fileName);
    }

    public static boolean hasLocalCopy(int type, int lensType, String fileName) {
        return hasLocalFile(type, lensType, fileName);
    }

    public static String getLocalFilePath(int type, int lensType, String fileName) {
        return localCopy(type, lensType, fileName, true).getAbsolutePath();
    }

    /** getLocalFilePath with default arguments: mask bit 8 means anyExtension takes its default (true). */
    public static String getLocalFilePath(FileLocator locator, int type, int lensType, String fileName, boolean anyExtension, int mask, Object marker) {
        return localCopy(type, lensType, fileName, (mask & 8) != 0 || anyExtension).getAbsolutePath();
    }

    public static String getLocalPath(int type, int lensType, String fileName) {
        return getLocalFilePath(type, lensType, fileName);
    }

    public static String localCopyPath(int type, int lensType, String fileName) {
        return getLocalFilePath(type, lensType, fileName);
    }

    /** The lens type whose folder holds path, or 0 when its folder is no lens folder. */
    public static int getLensType(String path) {
        File parent = new File(path).getParentFile();
        String folder = parent != null ? parent.getName() : "";
        for (int lensType = 1; lensType < LENS_FOLDERS.length; lensType++) {
            if (LENS_FOLDERS[lensType].equals(folder)) {
                return lensType;
            }
        }
        return 0;
    }

    public static boolean isLensPath(String path) {
        return isLocalFile(path) && getLensType(path) != 0;
    }

    /** Whether path names a file saved on the phone (under the app's media folder) rather than on the camera. */
    public static boolean isLocalFile(String path) {
        return path.startsWith(MediaStorage.INSTANCE.getMediaDirectory().getAbsolutePath() + File.separator);
    }
}
