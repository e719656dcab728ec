package unnamed;

/** A loaded resource that can be recycled (Glide's Resource). */
public interface vl4<Z> extends com.bumptech.glide.load.engine.Resource<Z> {
}
