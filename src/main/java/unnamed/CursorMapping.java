package unnamed;

import android.database.Cursor;

/** Maps cursor rows to objects: the column indexes are read once, then each row is mapped. */
public final class CursorMapping {
    public interface RowMapper<T> {
        void initColumns(Cursor cursor);

        T mapRow(Cursor cursor);
    }
}
