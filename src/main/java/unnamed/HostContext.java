package unnamed;

/** The looper thread the location SDK's parts run on. */
public interface HostContext {
}
