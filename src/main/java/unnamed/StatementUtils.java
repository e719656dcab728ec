package unnamed;

import java.util.ArrayList;
import java.util.List;
import androidx.annotation.IntRange;
import androidx.sqlite.SQLiteStatement;
import org.jetbrains.annotations.NotNull;

/** Typed helpers for {@link SQLiteStatement}. */
public final class StatementUtils {

    /**
     * Like {@link SQLiteStatement#bindLong} but allows explicitly specifying a boolean value.
     *
     * @param index  1-based index associated with the value.
     * @param value  The boolean value.
     */
    public static void putBoolean(SQLiteStatement statement, @IntRange(from = 1) int index, boolean value) {
        // Stored as 1 or 0, and getBoolean reads any nonzero value back as true.
        statement.bindLong(index, (value ? 1L : 0L));
    }

    /**
     * Like {@link SQLiteStatement#bindDouble} but allows explicitly specifying a float value.
     *
     * @param index  1-based index associated with the value.
     * @param value  The float value.
     */
    public static void putFloat(SQLiteStatement statement, @IntRange(from = 1) int index, float value) {
        // Widening to double is exact, so the stored value equals the float passed in.
        statement.bindDouble(index, value);
    }

    /**
     * Like {@link SQLiteStatement#bindLong} but allows explicitly specifying an int value.
     *
     * @param index  1-based index associated with the value.
     * @param value  The int value.
     */
    public static void putInt(SQLiteStatement statement, @IntRange(from = 1) int index, int value) {
        // Widened to long with no loss, so getInt reads the same value back.
        statement.bindLong(index, value);
    }

    /**
     * Like {@link SQLiteStatement#getLong} but parses out the long as a boolean value.
     *
     * @param index  0-based column index
     * @return The boolean value for the given 0-based column index.
     */
    public static boolean getBoolean(SQLiteStatement statement, @IntRange(from = 0) int index) {
        // Any nonzero value counts as true, so 2 and -1 both read as true.
        return statement.getLong(index) != 0;
    }

    /**
     * Returns the column names of the statement's result.
     *
     * @return A list of column names, in natural order of the columns.
     */
    @NotNull
    public static List<String> getColumnNames(SQLiteStatement statement) {
        int columnCount = statement.getColumnCount();
        // Pre-sized to the column count. A statement with no columns yields an empty list.
        List<String> columnNames = new ArrayList<String>(columnCount);
        for (int i = 0; i < columnCount; i++) {
            columnNames.add(statement.getColumnName(i));
        }
        return columnNames;
    }

    /**
     * Like {@link SQLiteStatement#getDouble} but parses out the double as a float value.
     *
     * @param index  0-based column index
     * @return The float value for the given 0-based column index.
     */
    public static float getFloat(SQLiteStatement statement, @IntRange(from = 0) int index) {
        // The narrowing cast rounds to the nearest float. Values beyond float range become
        // infinity.
        return (float) statement.getDouble(index);
    }

    /**
     * Like {@link SQLiteStatement#getLong} but parses out the long as an int value.
     *
     * @param index  0-based column index
     * @return The int value for the given 0-based column index.
     */
    public static int getInt(SQLiteStatement statement, @IntRange(from = 0) int index) {
        // Only the low 32 bits are kept. For example, 4294967297 (2^32 + 1) reads as 1, and
        // 2147483648 reads as -2147483648.
        return (int) statement.getLong(index);
    }
}
