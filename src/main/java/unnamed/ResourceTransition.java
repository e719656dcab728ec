package unnamed;

/** How a loaded resource is shown on its target (Glide's Transition). */
public interface ResourceTransition<R> {
}
