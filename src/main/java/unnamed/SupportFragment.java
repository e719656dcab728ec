package unnamed;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import me.yokeyword.fragmentation.ISupportFragment;

/**
 * The base of the app's screens shown as fragments in a host activity: a screen can push another
 * screen on top of itself (startFragment), show fragments in containers of its own view
 * (replaceFragment, addChildFragment), close itself (finishPage) and take back presses (o()).
 */
public class SupportFragment extends Fragment implements ISupportFragment {

    /** Back pressed while this screen is on top; false leaves it to the activity. */
    @Override
    public boolean o() {
        return false;
    }

    /**
     * Pushes the fragment as a new screen on this screen's container: this one is hidden under it
     * and stays started, so it still takes the new screen's events; back returns here.
     */
    public void startFragment(Fragment fragment) {
        int containerId = ((View) requireView().getParent()).getId();
        getParentFragmentManager().beginTransaction()
                .hide(this)
                .add(containerId, fragment, fragment.getClass().getName())
                .addToBackStack(fragment.getClass().getName())
                .commit();
    }

    /** Shows the fragment in a container of this screen's view, in place of the one there. */
    public void replaceFragment(int containerId, Fragment fragment) {
        getChildFragmentManager().beginTransaction()
                .replace(containerId, fragment, fragment.getClass().getName())
                .commit();
    }

    /** Adds the fragment to a container of this screen's view. */
    public void addChildFragment(int containerId, Fragment fragment) {
        getChildFragmentManager().beginTransaction()
                .add(containerId, fragment, fragment.getClass().getName())
                .commit();
    }

    /** Closes this screen: the previous screen comes back, or the activity closes at the last one. */
    public void finishPage() {
        FragmentActivity activity = requireActivity();
        FragmentManager manager = activity.getSupportFragmentManager();
        if (manager.getBackStackEntryCount() > 1) {
            manager.popBackStack();
        } else {
            activity.finish();
        }
    }
}
