package unnamed;

/** A screen fragment (db5) whose back press is answered by onBackPressed. */
public abstract class BaseFragment extends db5 {

    /** Back pressed while this screen is on top; false leaves it to the host. */
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public boolean o() {
        return onBackPressed();
    }
}
