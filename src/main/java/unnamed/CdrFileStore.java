/*
 * Reads CdrFile rows from the SQLite database at dbPath, which only remove() sets, and turns each
 * row into a JSON object through V3FileEncoder. The load methods build SQL and pass it to
 * fetchCdrFiles, and size() passes its count query to queryInt. Each of those helpers opens the
 * database, reads the cursor, then closes both, so every call opens and closes the database anew.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.json.JSONArray;

public class CdrFileStore implements JsonArrayStore {
    public String dbPath = "";

    @Override
    public void remove(String dbPath) {
        this.dbPath = dbPath;
    }

    @Override
    public JSONArray loadAll() {
        return fetchCdrFiles("SELECT * FROM CdrFile ORDER BY time DESC");
    }

    @Override
    public JSONArray loadRange(int offset, int limit) {
        // Rows come newest first, so offset 20 with limit 10 gives the 21st to the 30th newest
        // rows.
        return fetchCdrFiles("SELECT * FROM CdrFile ORDER BY time DESC LIMIT " + limit + " OFFSET " + offset);
    }

    @Override
    public JSONArray loadPage(int pageSize) {
        // Always starts at the first row, so loadPage(15) is the same as loadRange(0, 15).
        return loadRange(0, pageSize);
    }

    @Override
    public int size() {
        return queryInt("SELECT COUNT(*) FROM CdrFile");
    }

    private JSONArray fetchCdrFiles(String sql) {
        SQLiteDatabase db = DbUtils.openDatabase(dbPath);
        // If the database cannot be opened, the caller gets null, not an empty array.
        if (db == null || sql == null || "".equals(sql)) {
            return null;
        }
        final JSONArray result = new JSONArray();
        Cursor cursor = DbUtils.query(db, sql);
        while (cursor.moveToNext()) {
            // Columns are read by position as path, time and device number, so the table's column
            // order must match.
            String path = cursor.getString(0);
            long time = cursor.getLong(1);
            String deviceNo = cursor.getString(2);
            V3FileEncoder encoder = new V3FileEncoder(path, time, deviceNo);
            result.put(encoder.toJson());
        }
        DbUtils.closeCursor(cursor);
        DbUtils.closeDatabase(db);
        return result;
    }

    private int queryInt(String sql) {
        SQLiteDatabase db = DbUtils.openDatabase(dbPath);
        // An unopened database counts as zero rows.
        if (db == null || sql == null || "".equals(sql)) {
            return 0;
        }
        int count = 0;
        Cursor cursor = DbUtils.query(db, sql);
        cursor.moveToFirst();
        count = cursor.getInt(0);
        DbUtils.closeCursor(cursor);
        DbUtils.closeDatabase(db);
        return count;
    }
}
