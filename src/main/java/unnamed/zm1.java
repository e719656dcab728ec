package unnamed;

import androidx.fragment.app.FragmentManager;

/**
 * Adds no members; all behaviour comes from FragmentManager.
 */
public class zm1 extends FragmentManager {}
