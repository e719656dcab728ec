package unnamed;

import android.database.Cursor;

/** Reads cursor rows as objects: the columns are bound once, then each row is mapped. */
public final class CursorReader {
    public interface RowMapper<T> {
        void bindColumns(Cursor cursor);

        T mapRow(Cursor cursor);
    }
}
