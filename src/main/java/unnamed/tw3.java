package unnamed;

/** The options a Glide decoder or loader is given (Glide's Options). */
public final class tw3 {
}
