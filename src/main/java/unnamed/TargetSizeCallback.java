package unnamed;

/** Told the size of a target once it is known (Glide's SizeReadyCallback). */
public interface TargetSizeCallback {
}
