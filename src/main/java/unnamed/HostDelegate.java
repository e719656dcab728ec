package unnamed;

/** What FragmentUtils asks of a host: take a tag, or reset. */
public interface HostDelegate {
    void applyTag(String tag);

    void reset();
}
