package unnamed;

/** What to unzip (the zip file) and where to (the target folder). */
public interface UnzipRequest {
    String getSourcePath();

    String getTargetPath();
}
