package unnamed;

import java.io.IOException;

public interface ResourceDecoder<T, Z> {

  boolean handles(@kq3 T source, @kq3 tw3 options) throws IOException;

  /**
   * decode receives a target width and height alongside the same options that handles receives.
   */
  @yr3
  vl4<Z> decode(@kq3 T source, int width, int height,
      @kq3 tw3 options) throws IOException;
}
