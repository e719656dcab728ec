/*
 * Static helpers that find ManagedFragment instances in a FragmentManager and show or hide the
 * soft keyboard. Lookups scan either the added-fragments list, from its end so the most recently
 * added match wins, or the back stack, from the newest entry, using each entry's name as a
 * fragment tag. The request-code variants compare against the fragment delegate's requestCode,
 * with 0 meaning any ManagedFragment. The host helpers forward to a ManagedHost's delegate.
 */
package unnamed;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

public class FragmentUtils {

    /**
     * Delay in milliseconds before showSoftInput asks for the keyboard, after focus is requested.
     */
    public static final long SHOW_KEYBOARD_DELAY = 200;

    public static <T extends ManagedFragment> T findFragment(Class<T> cls, String str, FragmentManager manager) {
        Fragment fragment;
        // With a tag the fragment is returned by tag alone, without any class check, which is why
        // findFragmentByTag can pass a null class.
        if (str != null) {
            fragment = manager.findFragmentByTag(str);
            if (fragment == null) {
                return null;
            }
        } else {
            List<Fragment> fragments = manager.getFragments();
            if (fragments == null) {
                return null;
            }
            int size = fragments.size() - 1;
            while (true) {
                if (size >= 0) {
                    fragment = fragments.get(size);
                    // Class names must match exactly, so a subclass of the requested class is not
                    // found.
                    if ((fragment instanceof ManagedFragment) && fragment.getClass().getName().equals(cls.getName())) {
                        break;
                    }
                    size--;
                } else {
                    fragment = null;
                    break;
                }
            }
        }
        return (T) fragment;
    }

    public static <T extends ManagedFragment> T findBackStackFragment(Class<T> cls, String str, FragmentManager manager) {
        int index = manager.getBackStackEntryCount() - 1;
        if (str == null) {
            // With no name given, the back-stack entry name is expected to equal the class's full
            // name.
            str = cls.getName();
        }
        while (index >= 0) {
            FragmentManager.BackStackEntry entry = manager.getBackStackEntryAt(index);
            if (str.equals(entry.getName())) {
                // Matching entries whose tagged fragment is missing or not a ManagedFragment are
                // skipped, and the search continues toward older entries.
                Fragment fragment = manager.findFragmentByTag(entry.getName());
                if (fragment instanceof ManagedFragment) {
                    return (T) fragment;
                }
            }
            index--;
        }
        return null;
    }

    public static <T extends ManagedFragment> T findFragmentByClass(FragmentManager manager, Class<T> cls) {
        return findFragment(cls, null, manager);
    }

    public static <T extends ManagedFragment> T findFragmentByTag(FragmentManager manager, String str) {
        return findFragment(null, str, manager);
    }

    public static ManagedFragment getFirstActiveFragment(FragmentManager fragmentManager) {
        List<Fragment> fragments = fragmentManager.getFragments();
        // Only the first fragment in the list is checked; if it is not resumed, visible and
        // user-visible, the result is null even when another fragment qualifies.
        if (fragments.size() != 0) {
            Fragment fragment = fragments.get(0);
            if ((fragment instanceof ManagedFragment) && fragment.isResumed() && !fragment.isHidden() && fragment.getUserVisibleHint()) {
                return (ManagedFragment) fragment;
            }
        }
        return null;
    }

    public static ManagedFragment getActiveFragment(FragmentManager fragmentManager) {
        return findActiveFragment(fragmentManager, null);
    }

    /** Descends through child fragment managers to the innermost resumed, visible fragment. */
    public static ManagedFragment findActiveFragment(FragmentManager fragmentManager, ManagedFragment parent) {
        List<Fragment> fragments = fragmentManager.getFragments();
        // With no fragments at this level, the fragment whose child manager this is becomes the
        // answer (null at the top level).
        if (fragments.size() == 0) {
            return parent;
        }
        for (int size = fragments.size() - 1; size >= 0; size--) {
            Fragment fragment = fragments.get(size);
            if ((fragment instanceof ManagedFragment) && fragment.isResumed() && !fragment.isHidden() && fragment.getUserVisibleHint()) {
                // Recurses into the first qualifying fragment found from the end of the list, so a
                // nested visible child takes precedence over its parent.
                return findActiveFragment(fragment.getChildFragmentManager(), (ManagedFragment) fragment);
            }
        }
        return parent;
    }

    public static ManagedFragment getTopBackStackFragment(FragmentManager manager) {
        return findBackStackFragmentByCode(manager, 0);
    }

    public static ManagedFragment findBackStackFragmentByCode(FragmentManager fragmentManager, int i) {
        for (int index = fragmentManager.getBackStackEntryCount() - 1; index >= 0; index--) {
            Fragment fragment = fragmentManager.findFragmentByTag(fragmentManager.getBackStackEntryAt(index).getName());
            if (fragment instanceof ManagedFragment) {
                ManagedFragment managedFragment = (ManagedFragment) fragment;
                // Code 0 accepts the newest ManagedFragment on the back stack; any other code must
                // equal its delegate's requestCode.
                if (i == 0) {
                    return managedFragment;
                }
                if (i == managedFragment.getFragmentDelegate().requestCode) {
                    return managedFragment;
                }
            }
        }
        return null;
    }

    public static ManagedFragment findPreviousFragment(Fragment fragment) {
        FragmentManager fragmentManager = fragment.getFragmentManager();
        if (fragmentManager == null) {
            return null;
        }
        List<Fragment> fragments = fragmentManager.getFragments();
        if (fragments == null) {
            return null;
        }
        // If the fragment is not in the list, indexOf gives -1 and the loop never runs, so the
        // result is null.
        for (int index = fragments.indexOf(fragment) - 1; index >= 0; index--) {
            Fragment previous = fragments.get(index);
            if (previous instanceof ManagedFragment) {
                return (ManagedFragment) previous;
            }
        }
        return null;
    }

    public static ManagedFragment getTopFragment(FragmentManager manager) {
        return findTopFragmentByCode(manager, 0);
    }

    public static ManagedFragment findTopFragmentByCode(FragmentManager fragmentManager, int i) {
        List<Fragment> fragments = fragmentManager.getFragments();
        if (fragments == null) {
            return null;
        }
        for (int size = fragments.size() - 1; size >= 0; size--) {
            Fragment fragment = fragments.get(size);
            if (fragment instanceof ManagedFragment) {
                ManagedFragment managedFragment = (ManagedFragment) fragment;
                // Code 0 accepts the topmost ManagedFragment in the list; any other code must
                // equal its delegate's requestCode.
                if (i == 0) {
                    return managedFragment;
                }
                if (i == managedFragment.getFragmentDelegate().requestCode) {
                    return managedFragment;
                }
            }
        }
        return null;
    }

    public static void hideSoftInput(View view) {
        if (view != null && view.getContext() != null) {
            ((InputMethodManager) view.getContext().getSystemService("input_method")).hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showSoftInput(final View view) {
        if (view != null && view.getContext() != null) {
            final InputMethodManager inputMethodManager = (InputMethodManager) view.getContext().getSystemService("input_method");
            // Focus is requested at once, and the keyboard request is posted 200 ms later on the
            // view's queue with flag 2 (InputMethodManager.SHOW_FORCED).
            view.requestFocus();
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    inputMethodManager.showSoftInput(view, 2);
                }
            }, SHOW_KEYBOARD_DELAY);
        }
    }

    public static void applyHostTag(ManagedHost host, String str) {
        host.getHostDelegate().applyTag(str);
    }

    public static void resetHost(ManagedHost host) {
        host.getHostDelegate().reset();
    }

    /** Collects the fragments with a view from the top of the list down to the tagged one (or the one above it). */
    public static List<Fragment> getFragmentsFrom(FragmentManager fragmentManager, String str, boolean z) {
        // An unknown tag gives a null target that matches no list entry, so the result is empty.
        Fragment target = fragmentManager.findFragmentByTag(str);
        ArrayList arrayList = new ArrayList();
        List fragments = fragmentManager.getFragments();
        if (fragments == null) {
            return arrayList;
        }
        int size = fragments.size();
        int i = -1;
        int i2 = size - 1;
        while (true) {
            if (i2 >= 0) {
                if (target == fragments.get(i2)) {
                    i = i2;
                    break;
                }
                i2--;
            } else {
                break;
            }
        }
        // Example with five fragments and the target at index 2: z true collects indices 4 down to
        // 2, z false collects 4 down to 3. If the target is at index 4 and z is false, the start
        // passes the end and the result is empty.
        if (!z && i != -1) {
            i++;
            if (i >= size) {
                i = -1;
            }
        }
        if (i == -1) {
            return arrayList;
        }
        for (int i3 = size - 1; i3 >= i; i3--) {
            Fragment fragment = (Fragment) fragments.get(i3);
            // Fragments without a view are left out, so the list is ordered top first and holds
            // only fragments whose view exists.
            if (!(fragment == null || fragment.getView() == null)) {
                arrayList.add(fragment);
            }
        }
        return arrayList;
    }
}
