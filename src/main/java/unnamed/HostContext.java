package unnamed;

/** The looper thread the location SDK's parts run on. */
public interface HostContext {
    /** True once the thread behind it is gone; handlers then stop posting to it. */
    boolean isReleased();
}
