package unnamed;

/** The activity hosting managed fragments. */
public interface ManagedHost {
    HostDelegate getHostDelegate();
}
