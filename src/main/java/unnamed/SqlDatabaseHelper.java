/*
 * Puts Android SQLite behind the DatabaseAccess interface. open() installs a callback and asks the
 * nested open helper for a writable database; during that request the helper's create, upgrade and
 * downgrade hooks store the database on the owner before calling the callback. Each data method
 * checks isDatabaseReady, makes one SQLiteDatabase call and sends any failure to handleException.
 * It then returns -1 or null instead of throwing, except that methods declaring
 * TableNotExistException pass a missing table up. batchInsert reads @Column annotations by
 * reflection to build one insert statement, then binds and runs it per item inside a single
 * transaction.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteFullException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import com.amap.location.support.db.TableNotExistException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

public class SqlDatabaseHelper implements DatabaseAccess {
    /**
     * Stays null until open() or a helper hook assigns it; every data method except batchInsert
     * checks it through isDatabaseReady first.
     */
    public SQLiteDatabase database;
    /**
     * Once set, it is never reset, so at most one disk-full error is logged per instance; volatile
     * so other threads see the flag.
     */
    public volatile boolean fullWarned = false;
    public DbOpenHelper openHelper;

    public SqlDatabaseHelper(String databaseName, int dbVersion) {
        // Only builds the helper; no file is opened until open() calls getWritableDatabase.
        this.openHelper = new DbOpenHelper(this, databaseName, dbVersion);
    }

    /**
     * Its hooks run inside getWritableDatabase, before that call returns to open().
     */
    public static class DbOpenHelper extends SQLiteOpenHelper {
        public DatabaseCallback callback;
        public SqlDatabaseHelper owner;

        public DbOpenHelper(SqlDatabaseHelper owner, String name, int version) {
            // No CursorFactory is passed, so SQLite's default cursors are used.
            super(AppContext2.getContext(), name, (SQLiteDatabase.CursorFactory) null, version);
            this.owner = owner;
        }

        public void setCallback(DatabaseCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            try {
                // Must come before the callback: the outer getWritableDatabase has not returned
                // yet, so without this the owner's database field would still be null and every
                // SQL call the callback makes through the owner would be skipped.
                this.owner.setDatabase(db);
                // The exception is caught here, so the open helper still records the new version;
                // a failing onCreate callback is therefore not run again on a later open.
                this.callback.onCreate();
            } catch (Exception e) {
                Logger.logMessage("LocationDbHelper", Logger.stackTraceOf(e));
            }
        }

        @Override
        public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            try {
                this.owner.setDatabase(db);
                this.callback.onDowngrade(oldVersion, newVersion);
            } catch (Exception e) {
                Logger.logMessage("LocationDbHelper", Logger.stackTraceOf(e));
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            try {
                this.owner.setDatabase(db);
                this.callback.onUpgrade(oldVersion, newVersion);
            } catch (Exception e) {
                Logger.logMessage("LocationDbHelper", Logger.stackTraceOf(e));
            }
        }
    }

    @Override
    public void open(DatabaseCallback callback) {
        try {
            this.openHelper.setCallback(callback);
            // Triggers onCreate, onUpgrade or onDowngrade when needed; if opening fails, the error
            // is only logged and database keeps its earlier value, so later calls fall back to -1
            // or null when it is still null.
            this.database = this.openHelper.getWritableDatabase();
        } catch (Exception e) {
            Logger.logError("LocationDbHelper", "数据库打开失败", e);
        }
    }

    public void setDatabase(SQLiteDatabase db) {
        this.database = db;
    }

    // A full disk is logged only once; a missing table is reported to the caller.
    public final void handleException(Exception e, String tableName) throws TableNotExistException {
        if (e instanceof SQLiteFullException) {
            if (!this.fullWarned) {
                this.fullWarned = true;
                Logger.logException("LocationDbHelper", e);
                return;
            }
            return;
        }
        if (e instanceof SQLiteException) {
            // For example, a message like "no such table: points" becomes
            // TableNotExistException(tableName). When called from execSql, tableName is null.
            if (e.getMessage().contains("no such table")) {
                Logger.logException("LocationDbHelper", e);
                throw new TableNotExistException(tableName);
            }
            Logger.logException("LocationDbHelper", e);
            return;
        }
        Logger.logException("LocationDbHelper", e);
    }

    /**
     * Returns true only for a non-null, open database, and logs a stack trace for each false case
     * to show which caller hit it.
     */
    public final boolean isDatabaseReady() {
        try {
            if (this.database == null) {
                Logger.logMessage("LocationDbHelper", Logger.stackTraceOf(new Exception("database is null")));
                return false;
            }
            if (!this.database.isOpen()) {
                Logger.logMessage("LocationDbHelper", Logger.stackTraceOf(new Exception("database not open")));
                return false;
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void execSql(String sql) {
        try {
            if (isDatabaseReady()) {
                this.database.execSQL(sql);
            }
        } catch (Exception e) {
            try {
                // Only TableNotExistException is swallowed here; execSqlSilently below catches
                // every Exception from the same call.
                handleException(e, null);
            } catch (TableNotExistException ignored) {
            }
        }
    }

    @Override
    public void execSqlSilently(String sql) {
        try {
            if (isDatabaseReady()) {
                this.database.execSQL(sql);
            }
        } catch (Exception e) {
            try {
                handleException(e, null);
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public void execSqlWithArgs(String sql, Object[] bindArgs) {
        try {
            if (isDatabaseReady()) {
                this.database.execSQL(sql, bindArgs);
            }
        } catch (Exception e) {
            try {
                handleException(e, null);
            } catch (TableNotExistException ignored) {
            }
        }
    }

    @Override
    public long insertRow(String tableName, RowValues values) throws TableNotExistException {
        try {
            if (isDatabaseReady()) {
                // SQLiteDatabase.insert returns the new rowid, or its own -1 on failure; the -1
                // below also covers a database that is not ready and any handled exception other
                // than a missing table.
                return this.database.insert(tableName, null, toContentValues(values));
            }
        } catch (Exception e) {
            handleException(e, tableName);
        }
        return -1L;
    }

    @Override
    public void dropTable(String tableName) {
        try {
            if (isDatabaseReady()) {
                // The name is concatenated as is, so it must already be a valid SQL identifier.
                this.database.execSQL("DROP TABLE IF EXISTS " + tableName);
            }
        } catch (Exception e) {
            try {
                handleException(e, tableName);
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public long insertWithOnConflict(String tableName, String nullColumnHack, RowValues initialValues, int conflictAlgorithm) throws TableNotExistException {
        try {
            if (isDatabaseReady()) {
                // conflictAlgorithm takes one of SQLiteDatabase's CONFLICT_* constants;
                // nullColumnHack is handed to SQLite unchanged.
                return this.database.insertWithOnConflict(tableName, nullColumnHack, toContentValues(initialValues), conflictAlgorithm);
            }
        } catch (Exception e) {
            handleException(e, tableName);
        }
        return -1L;
    }

    @Override
    public int updateRows(String tableName, RowValues values, String whereClause, String[] whereArgs) throws TableNotExistException {
        try {
            if (isDatabaseReady()) {
                // Returns the count of rows changed, so 0 means nothing matched, while -1 means
                // not ready or failed.
                return this.database.update(tableName, toContentValues(values), whereClause, whereArgs);
            }
        } catch (Exception e) {
            handleException(e, tableName);
        }
        return -1;
    }

    @Override
    public void beginTransaction() {
        try {
            if (isDatabaseReady()) {
                // The transaction methods only log failures and never reach handleException; when
                // the database is not ready, each one does nothing.
                this.database.beginTransaction();
            }
        } catch (Exception e) {
            Logger.logException("LocationDbHelper", e);
        }
    }

    @Override
    public void setTransactionSuccessful() {
        try {
            if (isDatabaseReady()) {
                this.database.setTransactionSuccessful();
            }
        } catch (Exception e) {
            Logger.logException("LocationDbHelper", e);
        }
    }

    @Override
    public void endTransaction() {
        try {
            if (isDatabaseReady()) {
                this.database.endTransaction();
            }
        } catch (Exception e) {
            Logger.logException("LocationDbHelper", e);
        }
    }

    @Override
    public <T> void batchInsert(String tableName, List<T> list) throws TableNotExistException {
        // A null or empty list returns before any transaction is started.
        if (list == null || list.size() == 0) return;
        SQLiteStatement statement = null;
        try {
            // The column list comes from the first item's class only; each item is later bound
            // from its own declared fields.
            String sql = buildInsertSql(tableName, getColumnMap(((T) list.get(0)).getClass()));
            // There is no readiness check here. A null database throws at this line, the exception
            // goes to handleException, and the finally block then skips endTransaction.
            this.database.beginTransaction();
            statement = this.database.compileStatement(sql);
            for (T item : list) {
                // bindAndInsert catches its own errors, so a bad item is logged and skipped while
                // the rest still commit. Bindings are cleared before each item.
                statement.clearBindings();
                bindAndInsert(statement, item);
            }
            // Reached only if compiling the statement and the loop finish without an exception;
            // otherwise endTransaction rolls everything back.
            this.database.setTransactionSuccessful();
        } catch (Exception e) {
            handleException(e, tableName);
        } finally {
            // endTransaction commits when the transaction was marked successful and rolls back
            // otherwise.
            if (this.database != null) {
                try {
                    this.database.endTransaction();
                } catch (Exception e) {
                    Logger.logException("LocationDbHelper", e);
                }
            }
        }
    }

    // Binds every field of the item by its @Column index according to its declared type, then inserts one row.
    public final <T> void bindAndInsert(SQLiteStatement statement, T item) {
        if (item == null) {
            return;
        }
        try {
            for (Field field : item.getClass().getDeclaredFields()) {
                // Needed so private fields can be read with field.get.
                field.setAccessible(true);
                // Fields without @Column have no column in the insert, so they are skipped.
                Column column = field.getAnnotation(Column.class);
                if (column == null) {
                    continue;
                }
                // SQLiteStatement bind indexes start at 1. buildInsertSql orders columns by this
                // index, so index n lines up with the nth placeholder only when the indexes run
                // 1..n with no gaps, e.g. 1,2,3 for "(a,b,c) values (?,?,?)".
                int index = column.index();
                Object value = field.get(item);
                // Matching on the simple name lets primitive and boxed declarations share a case.
                String typeName = field.getType().getSimpleName();
                switch (typeName) {
                    case "byte[]":
                    case "Byte[]":
                        statement.bindBlob(index, (byte[]) value);
                        break;
                    case "Boolean":
                    case "boolean":
                        // A null Boolean field throws here, so that item is logged and no row is
                        // inserted for it.
                        statement.bindLong(index, ((Boolean) value).booleanValue() ? 1L : 0L);
                        break;
                    case "Byte":
                    case "byte":
                    case "Integer":
                    case "int":
                    case "Long":
                    case "long":
                    case "Short":
                    case "short":
                        // Goes through the decimal text, e.g. Short 7 gives "7" and then 7L.
                        statement.bindLong(index, Long.parseLong(value.toString()));
                        break;
                    case "Double":
                    case "double":
                    case "Float":
                    case "float":
                        // Parsing the text keeps the printed value: a float 0.1f becomes "0.1" and
                        // then exactly 0.1, not the 0.10000000149… a direct widening would give.
                        statement.bindDouble(index, Double.parseDouble(value.toString()));
                        break;
                    case "String":
                        // SQLiteStatement rejects a null string, so a null String field makes this
                        // item fail and be logged.
                        statement.bindString(index, (String) value);
                        break;
                    // Other types, such as char, are left unbound. That column is stored as null.
                    default:
                        break;
                }
            }
            // One row per item. Any exception before this line means no row for that item, while
            // the transaction goes on.
            statement.executeInsert();
        } catch (Exception e) {
            Logger.logException("LocationDbHelper", e);
        }
    }

    @Override
    public int deleteRows(String tableName, String whereClause, String[] whereArgs) {
        try {
            if (isDatabaseReady()) {
                return this.database.delete(tableName, whereClause, whereArgs);
            }
        } catch (Exception e) {
            try {
                // Every exception, including a missing table, is swallowed, so a delete never
                // throws and signals failure only by -1.
                handleException(e, tableName);
            } catch (Exception ignored) {
            }
        }
        return -1;
    }

    @Override
    public void close() {
        try {
            if (this.openHelper != null) {
                // Closing the helper closes the database it handed out. The field keeps the closed
                // object, so isDatabaseReady then returns false.
                this.openHelper.close();
            }
        } catch (Exception e) {
            Logger.logException("LocationDbHelper", e);
        }
    }

    @Override
    public long countRows(String tableName) throws TableNotExistException {
        Cursor cursor = null;
        try {
            if (isDatabaseReady()) {
                // count(*) always yields exactly one row, so moving to the first row and reading
                // column 0 gives the count; the finally block closes the cursor even after the
                // return.
                cursor = this.database.rawQuery("select count(*) from " + tableName, null);
                cursor.moveToFirst();
                return cursor.getLong(0);
            }
            return -1L;
        } catch (Exception e) {
            handleException(e, tableName);
            return -1L;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @Override
    public CursorResult rawQuery(String tableName, String sql, String[] selectionArgs) throws TableNotExistException {
        try {
            if (isDatabaseReady()) {
                // The Cursor is not closed here; it stays open inside the returned CursorWrapper2.
                return new CursorWrapper2(this.database.rawQuery(sql, selectionArgs));
            }
            return null;
        } catch (Exception e) {
            handleException(e, tableName);
            return null;
        }
    }

    @Override
    public CursorResult queryRows(String tableName, String[] columns, String selection, String[] selectionArgs, String orderBy, String limit) throws TableNotExistException {
        try {
            if (isDatabaseReady()) {
                // The groupBy and having arguments are always null.
                return new CursorWrapper2(this.database.query(tableName, columns, selection, selectionArgs, null, null, orderBy, limit));
            }
            return null;
        } catch (Exception e) {
            handleException(e, tableName);
            return null;
        }
    }

    public final ContentValues toContentValues(RowValues rowValues) {
        ContentValues contentValues = null;
        try {
            // The HashMap-taking constructor is not public API, so it is reached by reflection.
            Constructor<ContentValues> declaredConstructor = ContentValues.class.getDeclaredConstructor(HashMap.class);
            declaredConstructor.setAccessible(true);
            return declaredConstructor.newInstance(rowValues.map);
        } catch (Exception e) {
            Logger.logException("LocationDbHelper", e);
            try {
                // Fallback copy keyed by each value's runtime class name; null values and types
                // not listed, such as Character, are dropped.
                contentValues = new ContentValues();
                for (String key : rowValues.map.keySet()) {
                    if (rowValues.map.get(key) != null) {
                        String simpleName = rowValues.map.get(key).getClass().getSimpleName();
                        switch (simpleName) {
                            case "String":
                                contentValues.put(key, (String) rowValues.map.get(key));
                                break;
                            case "byte[]":
                                contentValues.put(key, (byte[]) rowValues.map.get(key));
                                break;
                            case "Integer":
                                contentValues.put(key, (Integer) rowValues.map.get(key));
                                break;
                            case "Byte":
                                contentValues.put(key, (Byte) rowValues.map.get(key));
                                break;
                            case "Long":
                                contentValues.put(key, (Long) rowValues.map.get(key));
                                break;
                            case "Float":
                                contentValues.put(key, (Float) rowValues.map.get(key));
                                break;
                            case "Short":
                                contentValues.put(key, (Short) rowValues.map.get(key));
                                break;
                            case "Boolean":
                                contentValues.put(key, (Boolean) rowValues.map.get(key));
                                break;
                            case "Double":
                                contentValues.put(key, (Double) rowValues.map.get(key));
                                break;
                            default:
                                break;
                        }
                    }
                }
            } catch (Exception e1) {
                // If the copy fails part way, the entries added so far are still returned. A null
                // rowValues fails in both paths and ends as an empty ContentValues.
                Logger.logMessage("LocationDbHelper", Logger.stackTraceOf(e1));
            }
            return contentValues;
        }
    }

    /**
     * Builds "insert into <table>(c1,c2,...) values (?,?,...)" with one placeholder per entry, in
     * key order.
     */
    public final String buildInsertSql(String tableName, TreeMap<Integer, String> columnMap) {
        StringBuffer result = new StringBuffer();
        try {
            StringBuffer values = new StringBuffer();
            result.append("insert into ");
            result.append(tableName);
            result.append("(");
            for (String string : columnMap.values()) {
                result.append(string).append(",");
                values.append("?,");
            }
            // Removes the trailing comma from both buffers. With an empty map this throws, is
            // logged, and the partial text "insert into t(" is returned.
            result.deleteCharAt(result.length() - 1);
            values.deleteCharAt(values.length() - 1);
            result.append(") values (").append(values).append(")");
        } catch (Exception e) {
            Logger.logException("LocationDbHelper", e);
        }
        return result.toString();
    }

    public final TreeMap<Integer, String> getColumnMap(Class cls) {
        TreeMap<Integer, String> map = new TreeMap<>();
        try {
            boolean hasColumnAnnotation = false;
            // Only fields declared on this class are scanned; superclass fields are not included.
            for (Field field : cls.getDeclaredFields()) {
                Column col = field.getAnnotation(Column.class);
                if (col != null) {
                    // TreeMap keeps columns sorted by index. If two fields share an index, the one
                    // scanned later replaces the earlier name.
                    map.put(col.index(), col.name());
                    hasColumnAnnotation = true;
                }
            }
            if (!hasColumnAnnotation) {
                Logger.logMessage("LocationDbHelper", "批量插入数据需要使用Column注解");
            }
        } catch (Exception e) {
            Logger.logException("LocationDbHelper", e);
        }
        return map;
    }
}
