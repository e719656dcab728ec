/*
 * Extraction listener holding the UnzipCallback given at construction.
 */
package unnamed;

public final class SourceAdapter implements ZipExtractor.ExtractListener {
  public final UnzipCallback source;

  public SourceAdapter(UnzipCallback b) {
    this.source = b;
  }
}
