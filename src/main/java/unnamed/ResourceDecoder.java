package unnamed;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;

import java.io.IOException;

public interface ResourceDecoder<T, Z> {

  boolean handles(@kq3 T source, @kq3 Options options) throws IOException;

  /**
   * decode receives a target width and height alongside the same options that handles receives.
   */
  @yr3
  Resource<Z> decode(@kq3 T source, int width, int height,
      @kq3 Options options) throws IOException;
}
