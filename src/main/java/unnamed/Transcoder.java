package unnamed;

import com.bumptech.glide.load.engine.Resource;

/** Turns a resource of one type into a resource of another (Glide's ResourceTranscoder). */
public interface Transcoder<Z, R> {
    Resource<R> transcode(Resource<Z> toTranscode, LoadOptions options);
}
