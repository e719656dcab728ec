package unnamed;

/** A screen fragment (SupportFragment) whose back press is answered by onBackPressed. */
public abstract class BaseFragment extends SupportFragment {

    /** Back pressed while this screen is on top; false leaves it to the host. */
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public boolean o() {
        return onBackPressed();
    }
}
