package unnamed;

/** A GIF's header (Glide's GifHeader). */
public class bu1 extends com.bumptech.glide.gifdecoder.GifHeader {
}
