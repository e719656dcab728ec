package unnamed;

import com.drameria.acase.bean.Media;

public class MediaEntry {
    public String title;
    public String thumbUrl;
    public String localPath;

    public String remoteUrl;
    private final int kind;

    public MediaEntry(String title, String thumbUrl, String localPath, int kind, String remoteUrl) {
        this.title = title;
        this.thumbUrl = thumbUrl;
        this.localPath = localPath;
        this.remoteUrl = remoteUrl;
        this.kind = kind;
    }

    public String getTitle() { return title; }
    public String getThumbUrl() { return thumbUrl; }
    public String getLocalPath() { return localPath; }
    /**
     * Returns 1 for every entry; the kind passed to the constructor is the type of details().
     */
    public int getKind() { return 1; }
    public String getRemoteUrl() { return remoteUrl; }

    /** The entry as a Media: its title, thumbnail, remote path and kind as the type (1 photo, 2 video, 3 event, 4 parking). */
    public Media details() {
        Media media = new Media();
        media.setName(title);
        media.setThumbUrl(thumbUrl);
        media.setPath(remoteUrl);
        media.setType(kind);
        return media;
    }
}
