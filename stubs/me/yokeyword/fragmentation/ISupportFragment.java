/*
 * Stand-in for the Fragmentation library (me.yokeyword.fragmentation), which no registry serves:
 * a fragment that SupportActivity asks first when back is pressed.
 */
package me.yokeyword.fragmentation;

public interface ISupportFragment {
    /** Back pressed while this fragment is on top; true when it handled it. */
    boolean o();
}
