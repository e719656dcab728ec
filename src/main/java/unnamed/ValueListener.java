package unnamed;

/** Marks a listener that receives a value. */
public interface ValueListener {
}
