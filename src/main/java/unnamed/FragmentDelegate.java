package unnamed;

/** A managed fragment's state: the request code it was started with. */
public class FragmentDelegate {
    public int requestCode;
}
