package unnamed;

/** What a download queue was started for: the fragment-result key, the page, the first file and where it came from. */
public final class DownloadRequest {
    private final String resultKey;
    private final int pageId;
    private final String url;
    private final boolean remote;
    private final boolean supCam;

    public DownloadRequest(String resultKey, int pageId, String url, boolean remote, boolean supCam) {
        this.resultKey = resultKey;
        this.pageId = pageId;
        this.url = url;
        this.remote = remote;
        this.supCam = supCam;
    }

    public String getResultKey() {
        return resultKey;
    }

    public int getPageId() {
        return pageId;
    }

    public String getUrl() {
        return url;
    }

    public boolean isRemote() {
        return remote;
    }

    public boolean isSupCam() {
        return supCam;
    }
}
