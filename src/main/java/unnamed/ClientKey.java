package unnamed;

/** The key of an API client. */
public final class ClientKey {
}
