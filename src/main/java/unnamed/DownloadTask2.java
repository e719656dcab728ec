package unnamed;

/** One file DownloadManager2 fetches over HTTP: its name, URL and target folder, and its progress. */
public class DownloadTask2 {
    public final String name;
    public final String url;
    public final String dir;
    public long fileSize = -1;
    public float progress;
    public long speed;

    public DownloadTask2(String name, String url, String dir) {
        this.name = name;
        this.url = url;
        this.dir = dir;
    }

    public String getName() { return name; }

    public String getUrl() { return url; }

    public String getDir() { return dir; }

    public long getFileSize() { return fileSize; }

    public void setFileSize(long fileSize) { this.fileSize = fileSize; }

    public float getProgress() { return progress; }

    public long getSpeed() { return speed; }
}
