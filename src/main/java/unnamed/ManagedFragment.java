package unnamed;

/** A fragment that FragmentUtils finds and tells apart by the request code its delegate keeps. */
public interface ManagedFragment {
    FragmentDelegate getFragmentDelegate();
}
