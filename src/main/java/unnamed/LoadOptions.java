package unnamed;

/** The options of a load request (Glide's Options). */
public final class LoadOptions {
}
