package unnamed;

/**
 * Only keeps the given source and overrides no listener callbacks.
 */
public final class SourceAdapter implements ZipExtractor.ExtractListener {
  public final ExtractSource source;

  public SourceAdapter(ExtractSource b) {
    this.source = b;
  }
}
