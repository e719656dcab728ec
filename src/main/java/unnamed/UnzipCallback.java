package unnamed;

/** Progress and outcome of an unzip (ZipExtractor). */
public interface UnzipCallback {
    void onStart();

    void onProgress(long progress);

    void onSuccess(String result);

    void onFailure();

    void onCancel();
}
