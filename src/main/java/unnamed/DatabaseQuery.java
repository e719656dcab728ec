package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/** Reads one column of a table from an SQLite database file (QzProtocol: the camera's media database). */
public final class DatabaseQuery {
    private String database;

    public void setDatabase(String database) {
        this.database = database;
    }

    /** The column's distinct values, in table order; empty when the file or table can't be read. */
    public List<String> queryColumn(String table, String column) {
        List<String> values = new ArrayList<>();
        if (database == null) {
            return values;
        }
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(database, null, SQLiteDatabase.OPEN_READONLY);
             Cursor cursor = db.query(true, table, new String[]{column}, null, null, null, null, null, null)) {
            while (cursor.moveToNext()) {
                values.add(cursor.getString(0));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return values;
    }
}
