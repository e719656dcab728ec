/*
 * Singleton store for cached location points in table LCL of the "lowLocation.db" database, opened
 * at version 2. markExisting sets the exists flag on map entries whose ids already have rows, and
 * upsertLocations uses that flag to choose between an update and an insert. queryLocations reads
 * points by id with a minimum confidence, then bumps frequency and timestamp for the requested
 * ids. trimRecords and deleteExpired bound the row count and the row age. A TableNotExistException
 * leads to resetOnMissingTable, which closes the handle up to three times; the create and upgrade
 * callbacks close it too.
 */
package unnamed;

import com.amap.location.support.db.TableNotExistException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class OfflineLocationDatabase {
    /**
     * Order matters: queryLocations reads columns by index, 0 for id up to 7 for timestamp, and
     * frequency is index 8.
     */
    public static final String[] COLUMNS = {"id", "main", "lat", "lng", "acc", "conf", "nb", "timestamp", "frequency"};
    /**
     * volatile so the double-checked locking in getInstance sees a fully built instance.
     */
    public static volatile OfflineLocationDatabase instance;
    public ReadWriteLock lock;
    public DatabaseAccess database = ServiceLocator.getDatabaseFactory().open("lowLocation.db", 2);
    /**
     * Counts resets from resetOnMissingTable; nothing in this class lowers it again.
     */
    public int retryCount = 0;

    public OfflineLocationDatabase() {
        this.database.setCallback(new DatabaseCallback() {
            @Override
            public void onUpgrade(int oldVersion, int newVersion) {
                // Both create and upgrade close the current handle; downgrade does nothing.
                OfflineLocationDatabase.onSchemaChanged(OfflineLocationDatabase.this);
            }

            @Override
            public void onDowngrade(int oldVersion, int newVersion) {
            }

            @Override
            public void onCreate() {
                OfflineLocationDatabase.onSchemaChanged(OfflineLocationDatabase.this);
            }
        });
        this.lock = new ReentrantReadWriteLock();
    }

    public static void onSchemaChanged(OfflineLocationDatabase offlineLocationDatabase) {
        offlineLocationDatabase.closeQuietly();
    }

    public static OfflineLocationDatabase getInstance() {
        if (instance == null) {
            synchronized (OfflineLocationDatabase.class) {
                if (instance == null) {
                    instance = new OfflineLocationDatabase();
                }
            }
        }
        return instance;
    }

    public final DbValues toContentValues(DbValues contentValues, LocationPoint locationPoint) {
        // Cleared first because upsertLocations reuses one DbValues for every inserted row. The
        // frequency column is never written here.
        contentValues.clear();
        contentValues.putLong("id", locationPoint.id);
        // Stored as 1 or 0 and read back with == 1 in queryLocations.
        contentValues.putInt("main", locationPoint.main ? 1 : 0);
        contentValues.putInt("lat", locationPoint.lat);
        contentValues.putInt("lng", locationPoint.lng);
        contentValues.putInt("acc", locationPoint.acc);
        contentValues.putInt("conf", locationPoint.conf);
        contentValues.putString("nb", locationPoint.nb);
        contentValues.putLong("timestamp", locationPoint.timestamp);
        return contentValues;
    }

    /**
     * str is a comma-separated id list pasted into the IN clause; "12,34" becomes "id IN (12,34)".
     * list holds ids to search for in nb, and i is the minimum confidence a row needs to be
     * returned.
     */
    public List<LocationPoint> queryLocations(String str, List<Long> list, int i) {
        ArrayList<LocationPoint> arrayList = new ArrayList<>();
        DbCursor cursor = null;
        try {
            this.database.beginTransaction();
            DatabaseAccess databaseAccess = this.database;
            String[] strArr = COLUMNS;
            cursor = databaseAccess.query("LCL", strArr, "id IN (" + str + ")", null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    long j = cursor.getLong(0);
                    boolean z = cursor.getInt(1) == 1;
                    int i2 = cursor.getInt(2);
                    int i3 = cursor.getInt(3);
                    int i4 = cursor.getInt(4);
                    // Main rows always count as confidence 100, whatever conf is stored.
                    int i5 = z ? 100 : cursor.getInt(5);
                    String string = cursor.getString(6);
                    long j2 = cursor.getLong(7);
                    // Confidence is raised to 100 when nb mentions one of the given ids
                    boolean z2 = false;
                    // Matching is by substring. With nb "1001,2002" and list [2002], the row is
                    // raised to 100, and an id of 200 would also match that text.
                    if (i5 < 100 && list != null && list.size() > 0 && !StringUtils.isEmpty(string)) {
                        Iterator<Long> it = list.iterator();
                        while (true) {
                            if (!it.hasNext()) {
                                break;
                            }
                            Long next = it.next();
                            if (string.contains(String.valueOf(next))) {
                                z2 = true;
                                break;
                            }
                        }
                        if (z2) {
                            i5 = 100;
                        }
                    }
                    // With i = 60, a row with confidence 55 is dropped and a row with confidence
                    // 60 is kept.
                    if (i5 >= i) {
                        arrayList.add(new LocationPoint(z, true, j, i2, i3, i4, i5, string, j2));
                    }
                    cursor.moveToNext();
                }
            }
            this.database.setTransactionSuccessful();
        } catch (TableNotExistException e) {
            resetOnMissingTable();
        } catch (Throwable th) {
            Logger.log("MiniOfflineDatabase", Logger.stackTraceOf(th));
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
                this.database.endTransaction();
            } catch (Throwable th2) {
                Logger.logThrowable(th2);
            }
        }
        // Runs after the finally block, so every requested id gets its frequency bumped, including
        // rows filtered out by confidence and queries that failed.
        incrementFrequency(str);
        return arrayList;
    }

    public final void incrementFrequency(String str) {
        if (StringUtils.isEmpty(str)) {
            return;
        }
        this.lock.readLock().lock();
        try {
            // timestamp is reset to the current time in seconds, which restarts the age that
            // deleteExpired measures.
            this.database.execSQL("update LCL set frequency = frequency + 1 , timestamp = " + (ServiceLocator.getGateway().currentTimeMillis() / 1000L) + " where id in (" + str + ")");
        } catch (Throwable th) {
            Logger.log("MiniOfflineDatabase", Logger.stackTraceOf(th));
        } finally {
            this.lock.readLock().unlock();
        }
    }

    public final void insertRow(String str, DbValues contentValues, boolean z) {
        DatabaseAccess databaseAccess = this.database;
        try {
            if (z) {
                // z only chooses between two conflict modes; upsertLocations always passes true.
                // Exceptions other than a missing table propagate to the caller.
                databaseAccess.insertWithOnConflict(str, null, contentValues, 4);
            } else {
                databaseAccess.insertWithOnConflict(str, null, contentValues, 5);
            }
        } catch (TableNotExistException e) {
            resetOnMissingTable();
        }
    }

    public void markExisting(String str, Map<Long, LocationPoint> map) {
        DbCursor cursor = null;
        try {
            this.database.beginTransaction();
            cursor = this.database.query("LCL", COLUMNS, "id IN (" + str + ")", null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    LocationPoint locationPoint = map.get(Long.valueOf(cursor.getLong(0)));
                    if (locationPoint != null) {
                        // Entries whose ids have no row keep whatever exists value they already
                        // had; nothing here sets it to false.
                        locationPoint.exists = true;
                    }
                    cursor.moveToNext();
                }
            }
            this.database.setTransactionSuccessful();
        } catch (TableNotExistException e) {
            resetOnMissingTable();
        } catch (Throwable th) {
            Logger.log("MiniOfflineDatabase", Logger.stackTraceOf(th));
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
                this.database.endTransaction();
            } catch (Throwable th2) {
                Logger.logThrowable(th2);
            }
        }
    }

    public void upsertLocations(Map<Long, LocationPoint> map) {
        // A null or empty map returns before the gateway is prepared or the lock is taken.
        if (map == null || map.size() <= 0) {
            return;
        }
        ServiceLocator.getGateway().prepare();
        Iterator<Map.Entry<Long, LocationPoint>> it = map.entrySet().iterator();
        DbValues contentValues = new DbValues();
        this.lock.readLock().lock();
        try {
            this.database.beginTransaction();
            while (it.hasNext()) {
                LocationPoint value = it.next().getValue();
                if (value != null) {
                    if (value.exists) {
                        // The trailing conf condition means stored data is replaced only by equal
                        // or higher confidence. With stored conf 80 and new conf 70, nothing
                        // changes, frequency included. nb is never updated on this path.
                        this.database.execSQL("update LCL set main =  " + (value.main ? 1 : 0) + " , lat =  " + value.lat + " , lng =  " + value.lng + " , acc =  " + value.acc + " , conf =  " + value.conf + " , timestamp =  " + value.timestamp + " , frequency = frequency +1 where id = " + value.id + " and conf <= " + value.conf);
                    } else {
                        toContentValues(contentValues, value);
                        insertRow("LCL", contentValues, true);
                    }
                }
            }
            // On success the transaction ends and the read lock is released here. The catch below
            // repeats both steps so the lock is freed on failure as well.
            this.database.setTransactionSuccessful();
            try {
                this.database.endTransaction();
            } catch (Throwable th) {
                Logger.logThrowable(th);
            }
            this.lock.readLock().unlock();
        } catch (Throwable th2) {
            try {
                Logger.log("MiniOfflineDatabase", Logger.stackTraceOf(th2));
                try {
                    this.database.endTransaction();
                } catch (Throwable th3) {
                    Logger.logThrowable(th3);
                }
                this.lock.readLock().unlock();
            } catch (Throwable th4) {
                try {
                    this.database.endTransaction();
                } catch (Throwable th5) {
                    Logger.logThrowable(th5);
                }
                this.lock.readLock().unlock();
                throw th4;
            }
        }
    }

    public void trimRecords() {
        DbCursor cursor = null;
        try {
            this.database.beginTransaction();
            DatabaseAccess databaseAccess = this.database;
            // Sorts newest first, with frequency breaking ties. LIMIT maxCount, -1 skips the first
            // maxCount rows and returns every remaining id, so with maxCount 1000 everything
            // beyond the 1000 newest is returned.
            cursor = databaseAccess.query("LCL", new String[]{"id"}, null, null, "timestamp DESC,frequency DESC LIMIT " + DbConfig.maxCount + ", -1", null);
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    // Deletes one row per returned id, all inside the same transaction.
                    this.database.delete("LCL", "id=?", new String[]{String.valueOf(cursor.getLong(0))});
                    cursor.moveToNext();
                }
            }
            this.database.setTransactionSuccessful();
        } catch (TableNotExistException e) {
            resetOnMissingTable();
        } catch (Throwable th) {
            Logger.log("MiniOfflineDatabase", Logger.stackTraceOf(th));
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
                this.database.endTransaction();
            } catch (Throwable th2) {
                Logger.log("MiniOfflineDatabase", Logger.stackTraceOf(th2));
            }
        }
    }

    public void deleteExpired() {
        try {
            this.database.beginTransaction();
            // The cutoff is the current time in seconds minus expireSeconds. With a now of
            // 1,000,000 and expireSeconds 86,400, rows with a timestamp below 913,600 are deleted.
            this.database.delete("LCL", "timestamp<?", new String[]{String.valueOf((ServiceLocator.getGateway().currentTimeMillis() / 1000L) - DbConfig.expireSeconds)});
            this.database.setTransactionSuccessful();
        } catch (TableNotExistException e) {
            resetOnMissingTable();
        } catch (Throwable th) {
            Logger.log("MiniOfflineDatabase", Logger.stackTraceOf(th));
        } finally {
            try {
                this.database.endTransaction();
            } catch (Throwable th2) {
                Logger.logThrowable(th2);
            }
        }
    }

    public final void closeQuietly() {
        try {
            DatabaseAccess databaseAccess = this.database;
            if (databaseAccess != null) {
                DatabaseCloser.close(databaseAccess);
            }
        } catch (Exception e) {
            Logger.log("MiniOfflineDatabase", Logger.stackTraceOf(e));
        }
    }

    public final void resetOnMissingTable() {
        int i = this.retryCount;
        // After three resets, a missing table is still caught by the callers but no longer closes
        // the handle.
        if (i < 3) {
            this.retryCount = i + 1;
            closeQuietly();
        }
    }
}
