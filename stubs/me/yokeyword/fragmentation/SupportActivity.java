/*
 * Stand-in for the Fragmentation library's SupportActivity (me.yokeyword.fragmentation), which no
 * registry serves. It hosts the app's fragments with the AndroidX FragmentManager: a screen is
 * put into a container with replaceFragment, and back goes to the previous screen of the stack,
 * or closes the activity at the last one. Only the members the app calls are here; the names
 * e() (the animator for this activity's transactions) and o() (back pressed) are the ones the
 * app's classes override.
 */
package me.yokeyword.fragmentation;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class SupportActivity extends AppCompatActivity {
    private FragmentAnimator fragmentAnimator;

    public SupportActivity() {
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                o();
            }
        });
    }

    /** The animator for this activity's fragment transactions. */
    public FragmentAnimator e() {
        return null;
    }

    public void setFragmentAnimator(FragmentAnimator animator) {
        fragmentAnimator = animator;
    }

    /**
     * Back pressed: the fragment on top may handle it; otherwise the previous fragment of the
     * stack comes back, and at the last one the activity closes.
     */
    public void o() {
        FragmentManager manager = getSupportFragmentManager();
        Fragment top = null;
        for (Fragment fragment : manager.getFragments()) {
            if (fragment.isVisible()) {
                top = fragment;
            }
        }
        if (top instanceof ISupportFragment && ((ISupportFragment) top).o()) {
            return;
        }
        if (manager.getBackStackEntryCount() > 1) {
            manager.popBackStack();
        } else {
            finish();
        }
    }

    /** Shows the fragment in the container, in place of the one there, as a screen back returns from. */
    public void replaceFragment(int containerId, Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (fragmentAnimator != null) {
            transaction.setCustomAnimations(fragmentAnimator.enter, fragmentAnimator.exit,
                    fragmentAnimator.popEnter, fragmentAnimator.popExit);
        }
        transaction.replace(containerId, fragment, fragment.getClass().getName())
                .addToBackStack(fragment.getClass().getName())
                .commit();
    }
}
