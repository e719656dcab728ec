/*
 * Immutable row and column pair with a validity flag. The factories fix the flag so callers need
 * not pass a boolean, and an invalid index still keeps its coordinates.
 */
package unnamed;

public class TileIndex {

    public final int row;
    public final int column;
    public final boolean valid;

    public TileIndex(int row, int column, boolean valid) {
        this.row = row;
        this.column = column;
        this.valid = valid;
    }

    public static TileIndex ofValid(int row, int column) {
        return new TileIndex(row, column, true);
    }

    public static TileIndex ofInvalid(int row, int column) {
        return new TileIndex(row, column, false);
    }
}
