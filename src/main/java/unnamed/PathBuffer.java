/*
 * Adds two int arrays, indices and offsets, to Device; both start null.
 */
package unnamed;

public class PathBuffer extends Device {
    public int[] indices;
    public int[] offsets;
}
