// Stand-in for the ICatch SDK's file handle type.
package com.evsalor.reliant.customer.type;

public class ICatchFile {
    private final int fileHandle;
    private final int fileType;
    private final String filePath;
    private final long fileSize;
    private final long fileDate;
    private final int fileWidth;
    private final int fileHeight;

    public ICatchFile(int fileHandle) {
        this(fileHandle, 0, "", 0, 0, 0, 0);
    }

    public ICatchFile(int fileHandle, int fileType, String filePath, long fileSize, long fileDate, int fileWidth, int fileHeight) {
        this.fileHandle = fileHandle;
        this.fileType = fileType;
        this.filePath = filePath;
        this.fileSize = fileSize;
        this.fileDate = fileDate;
        this.fileWidth = fileWidth;
        this.fileHeight = fileHeight;
    }

    public int getFileHandle() {
        return fileHandle;
    }

    /** 1 photo, 2 video. */
    public int getFileType() {
        return fileType;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getFileName() {
        return filePath.substring(filePath.lastIndexOf('/') + 1);
    }

    public long getFileSize() {
        return fileSize;
    }

    /** Milliseconds since the epoch. */
    public long getFileDate() {
        return fileDate;
    }

    public int getFileWidth() {
        return fileWidth;
    }

    public int getFileHeight() {
        return fileHeight;
    }
}
