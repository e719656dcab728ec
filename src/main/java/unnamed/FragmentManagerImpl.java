/*
 * An empty subclass of the AndroidX FragmentManager, adding no members.
 */
package unnamed;

import androidx.fragment.app.FragmentManager;

public class FragmentManagerImpl extends FragmentManager {}
