/*
 * Supplies ExoPlayer with Matroska extraction. The no-argument method delegates to
 * MatroskaExtractor.FACTORY, and the overload taking a Uri and a header map falls back to the
 * interface's default.
 */
package unnamed;

import android.net.Uri;

import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.extractor.mkv.MatroskaExtractor;

import java.util.Map;

public final class MatroskaExtractorsFactory implements ExtractorsFactory {
   @Override
   public final Extractor[] createExtractors() {
      return MatroskaExtractor.FACTORY.createExtractors();
   }

   @Override
   public Extractor[] createExtractors(Uri uri, Map map) {
      return ExtractorsFactory.super.createExtractors(uri, map);
   }
}
