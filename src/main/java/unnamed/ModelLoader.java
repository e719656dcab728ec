package unnamed;

import java.util.Collections;
import java.util.List;
import androidx.annotation.NonNull;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Options;
import androidx.annotation.Nullable;
import com.bumptech.glide.load.data.DataFetcher;

/**
 * A factory interface for translating an arbitrary model into data that can be retrieved
 * by an associated {@link DataFetcher}.
 *
 * @param <Model> The type of the model.
 * @param <Data>  The type of the data to be retrieved.
 */
public interface ModelLoader<Model, Data> {

  /**
   * Contains a source {@link Key}, alternate keys, and a {@link DataFetcher} for retrieving
   * the data for a given model.
   *
   * @param <Data> The type of data that will be retrieved.
   */
  class LoadData<Data> {
    /** Source key. */
    public final Key key;
    /** Alternate keys. */
    public final List<Key> alternateKeys;
    /** Fetcher to retrieve data. */
    public final DataFetcher<Data> fetcher;

    public LoadData(@NonNull Key key, @NonNull List<Key> alternateKeys,
        @NonNull DataFetcher<Data> fetcher) {
      this.key = ByteUtil.checkNotNull(key);
      this.alternateKeys = ByteUtil.checkNotNull(alternateKeys);
      this.fetcher = ByteUtil.checkNotNull(fetcher);
    }

    public LoadData(@NonNull Key sourceKey, @NonNull DataFetcher<Data> fetcher) {
      this(sourceKey, Collections.<Key>emptyList(), fetcher);
    }
  }

  /**
   * Returns a {@link LoadData} for the given model, or null.
   *
   * @param model  The model to fetch the data from.
   * @param width  The width of the resource to be loaded.
   * @param height The height of the resource to be loaded.
   * @param options The {@link Options} for the request.
   */
  @Nullable
  LoadData<Data> buildLoadData(@NonNull Model model, int width, int height, @NonNull Options options);

  /**
   * Returns true if this ModelLoader handles the given model.
   *
   * @param model The model representing a resource.
   */
  boolean handles(@NonNull Model model);
}
