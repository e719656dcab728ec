package unnamed;

/** The source an unzip (ZipExtractor) reads from; SourceAdapter keeps it. */
public interface ExtractSource {
}
