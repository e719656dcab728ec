package unnamed;

public class MediaEntry {
    public String title;
    public String thumbUrl;
    public String localPath;

    public String remoteUrl;

    public MediaEntry(String title, String thumbUrl, String localPath, int kind, String remoteUrl) {
        this.title = title;
        this.thumbUrl = thumbUrl;
        this.localPath = localPath;
        this.remoteUrl = remoteUrl;
    }

    public String getTitle() { return title; }
    public String getThumbUrl() { return thumbUrl; }
    public String getLocalPath() { return localPath; }
    /**
     * Returns 1 for every entry; the kind passed to the constructor is not stored.
     */
    public int getKind() { return 1; }
    public String getRemoteUrl() { return remoteUrl; }
}
