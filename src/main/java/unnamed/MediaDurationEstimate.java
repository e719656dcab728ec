package unnamed;

import com.drameria.acase.bean.Media;

/** An estimate about one media item (MediaLensKt reads the item back). */
public interface MediaDurationEstimate {
    Media getMedia();
}
