/*
 * Backs the app's local database with two tables: DeviceInfoBean, keyed by an auto-increment id
 * with a unique macAddress index, and CollectedDeviceInfoBean, keyed by a text recordKey.
 * createOpenDelegate returns the schema callbacks Room runs when it opens the file at schema
 * version 3, covering table creation, dropping, validation and tracker setup on open.
 * createInvalidationTracker watches both tables so queries can observe changes, and clearAllTables
 * empties the same two tables. The two DAO accessors build their implementations lazily and cache
 * them, and both share this database instance and its lock.
 */
package com.renvofen.dashcamplayer.database;

import androidx.annotation.NonNull;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class DeviceRoomDataBase_Impl extends DeviceRoomDataBase {

    /**
     * Cached DAO, null until deviceDao first runs. It is volatile so that a thread reading it
     * outside the lock sees a fully built object once it is set.
     */
    private volatile DeviceDao _deviceDao;

    /**
     * Follows the same caching rule as _deviceDao and is filled by collectedDeviceInfoDao.
     */
    private volatile CollectedDeviceInfoDao _collectedDeviceInfoDao;

    @Override
    public void clearAllTables() {
        // Deletes the rows of both tables. The false flag says no foreign keys are involved, which
        // matches the empty foreign-key sets checked in onValidateSchema.
        super.performClear(false, "DeviceInfoBean", "CollectedDeviceInfoBean"); //NON-NLS
    }

    @Override
    @NonNull
    public RoomOpenDelegate createOpenDelegate() {
        // createAllTables stores this same literal in room_master_table, and Room compares the
        // stored value on open, so the two strings must stay identical.
        String _identityHash = "5e410e4b93e2145f3368607d649b9fc8"; //NON-NLS
        String _legacyHash = "40d954f783f7e8162006d40c669d71e1"; //NON-NLS
        // 3 is the schema version handed to Room along with both hashes.
        return new RoomOpenDelegate(3, _identityHash, _legacyHash) {
            @Override
            public void createAllTables(@NonNull final SQLiteConnection connection) {
                // IF NOT EXISTS makes each statement here harmless on a file that already holds
                // the tables.
                SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `DeviceInfoBean` (`wifiName` TEXT NOT NULL, `wifiPsw` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `macAddress` TEXT, `fwVersion` TEXT NOT NULL, `product` TEXT NOT NULL, `createTime` INTEGER NOT NULL, `lastConnectTime` INTEGER NOT NULL)"); //NON-NLS
                // The index is unique on a nullable column. SQLite treats NULLs as distinct, so
                // several rows may have no macAddress, while a second row with the same non-null
                // address is rejected.
                SQLite.execSQL(connection, "CREATE UNIQUE INDEX IF NOT EXISTS `index_DeviceInfoBean_macAddress` ON `DeviceInfoBean` (`macAddress`)"); //NON-NLS
                // recordKey is the only primary-key column, so two rows can never share a
                // recordKey.
                SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `CollectedDeviceInfoBean` (`recordKey` TEXT NOT NULL, `androidId` TEXT NOT NULL, `phoneBrandModel` TEXT NOT NULL, `systemVersion` TEXT NOT NULL, `appName` TEXT NOT NULL, `appVersion` TEXT NOT NULL, `schemeShortName` TEXT NOT NULL, `customerMachine` TEXT NOT NULL, `dashcamModel` TEXT NOT NULL, `firmwareVersion` TEXT NOT NULL, `dashcamUuid` TEXT NOT NULL, `uploadStatus` INTEGER NOT NULL, `uploadTime` INTEGER NOT NULL, `uploadFailReason` TEXT NOT NULL, `createTime` INTEGER NOT NULL, `updateTime` INTEGER NOT NULL, PRIMARY KEY(`recordKey`))"); //NON-NLS
                SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)"); //NON-NLS
                // Row id 42 is the single row holding the identity hash, and INSERT OR REPLACE
                // overwrites it if it is already present.
                SQLite.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5e410e4b93e2145f3368607d649b9fc8')"); //NON-NLS
            }

            @Override
            public void dropAllTables(@NonNull final SQLiteConnection connection) {
                // Drops only the two entity tables; room_master_table stays and is overwritten by
                // createAllTables.
                SQLite.execSQL(connection, "DROP TABLE IF EXISTS `DeviceInfoBean`"); //NON-NLS
                SQLite.execSQL(connection, "DROP TABLE IF EXISTS `CollectedDeviceInfoBean`"); //NON-NLS
            }

            @Override
            public void onCreate(@NonNull final SQLiteConnection connection) {
            }

            @Override
            public void onOpen(@NonNull final SQLiteConnection connection) {
                // Sets up change tracking on this connection so the tracker from
                // createInvalidationTracker sees writes to the two tables.
                internalInitInvalidationTracker(connection);
            }

            @Override
            public void onPreMigrate(@NonNull final SQLiteConnection connection) {
                // Removes FTS sync triggers before a migration alters the tables.
                DBUtil.dropFtsSyncTriggers(connection);
            }

            @Override
            public void onPostMigrate(@NonNull final SQLiteConnection connection) {
            }

            @Override
            @NonNull
            public RoomOpenDelegate.ValidationResult onValidateSchema(@NonNull final SQLiteConnection connection) {
                // Builds the expected schema. Each Column takes a name, a type, a not-null flag, a
                // primary-key position (0 means not in the key), a default value and an origin.
                // Here only id has position 1, and macAddress is the one nullable column.
                final Map<String, TableInfo.Column> columnsDeviceInfoBean = new HashMap<String, TableInfo.Column>(8);
                columnsDeviceInfoBean.put("wifiName", new TableInfo.Column("wifiName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columnsDeviceInfoBean.put("wifiPsw", new TableInfo.Column("wifiPsw", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columnsDeviceInfoBean.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                columnsDeviceInfoBean.put("macAddress", new TableInfo.Column("macAddress", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columnsDeviceInfoBean.put("fwVersion", new TableInfo.Column("fwVersion", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columnsDeviceInfoBean.put("product", new TableInfo.Column("product", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columnsDeviceInfoBean.put("createTime", new TableInfo.Column("createTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columnsDeviceInfoBean.put("lastConnectTime", new TableInfo.Column("lastConnectTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final Set<TableInfo.ForeignKey> foreignKeysDeviceInfoBean = new HashSet<TableInfo.ForeignKey>(0);
                final Set<TableInfo.Index> indicesDeviceInfoBean = new HashSet<TableInfo.Index>(1);
                // Mirrors the CREATE UNIQUE INDEX statement: unique, one column, ascending order.
                indicesDeviceInfoBean.add(new TableInfo.Index("index_DeviceInfoBean_macAddress", true, Arrays.asList("macAddress"), Arrays.asList("ASC"))); //NON-NLS
                final TableInfo _infoDeviceInfoBean = new TableInfo("DeviceInfoBean", columnsDeviceInfoBean, foreignKeysDeviceInfoBean, indicesDeviceInfoBean); //NON-NLS
                // Reads the table layout actually present in the open file for comparison.
                final TableInfo _existingDeviceInfoBean = TableInfo.read(connection, "DeviceInfoBean"); //NON-NLS
                // Tables are checked in order and the method returns at the first mismatch, so
                // when both tables differ only DeviceInfoBean is reported.
                if (!_infoDeviceInfoBean.equals(_existingDeviceInfoBean)) {
                    return new RoomOpenDelegate.ValidationResult(false, "DeviceInfoBean(com.renvofen.dashcamplayer.bean.DeviceInfoBean).\n" + //NON-NLS
                            " Expected:\n" + _infoDeviceInfoBean + "\n" + //NON-NLS
                            " Found:\n" + _existingDeviceInfoBean); //NON-NLS
                }
                // Runs the same check for the second table, where recordKey is primary-key
                // position 1, every column is not-null and there are no indices.
                final Map<String, TableInfo.Column> columnsCollectedDeviceInfoBean = new HashMap<String, TableInfo.Column>(16);
                columnsCollectedDeviceInfoBean.put("recordKey", new TableInfo.Column("recordKey", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                columnsCollectedDeviceInfoBean.put("androidId", new TableInfo.Column("androidId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columnsCollectedDeviceInfoBean.put("phoneBrandModel", new TableInfo.Column("phoneBrandModel", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columnsCollectedDeviceInfoBean.put("systemVersion", new TableInfo.Column("systemVersion", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columnsCollectedDeviceInfoBean.put("appName", new TableInfo.Column("appName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columnsCollectedDeviceInfoBean.put("appVersion", new TableInfo.Column("appVersion", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columnsCollectedDeviceInfoBean.put("schemeShortName", new TableInfo.Column("schemeShortName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columnsCollectedDeviceInfoBean.put("customerMachine", new TableInfo.Column("customerMachine", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columnsCollectedDeviceInfoBean.put("dashcamModel", new TableInfo.Column("dashcamModel", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columnsCollectedDeviceInfoBean.put("firmwareVersion", new TableInfo.Column("firmwareVersion", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columnsCollectedDeviceInfoBean.put("dashcamUuid", new TableInfo.Column("dashcamUuid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columnsCollectedDeviceInfoBean.put("uploadStatus", new TableInfo.Column("uploadStatus", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columnsCollectedDeviceInfoBean.put("uploadTime", new TableInfo.Column("uploadTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columnsCollectedDeviceInfoBean.put("uploadFailReason", new TableInfo.Column("uploadFailReason", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columnsCollectedDeviceInfoBean.put("createTime", new TableInfo.Column("createTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columnsCollectedDeviceInfoBean.put("updateTime", new TableInfo.Column("updateTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final Set<TableInfo.ForeignKey> foreignKeysCollectedDeviceInfoBean = new HashSet<TableInfo.ForeignKey>(0);
                final Set<TableInfo.Index> indicesCollectedDeviceInfoBean = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoCollectedDeviceInfoBean = new TableInfo("CollectedDeviceInfoBean", columnsCollectedDeviceInfoBean, foreignKeysCollectedDeviceInfoBean, indicesCollectedDeviceInfoBean); //NON-NLS
                final TableInfo _existingCollectedDeviceInfoBean = TableInfo.read(connection, "CollectedDeviceInfoBean"); //NON-NLS
                if (!_infoCollectedDeviceInfoBean.equals(_existingCollectedDeviceInfoBean)) {
                    return new RoomOpenDelegate.ValidationResult(false, "CollectedDeviceInfoBean(com.renvofen.dashcamplayer.bean.CollectedDeviceInfoBean).\n" + //NON-NLS
                            " Expected:\n" + _infoCollectedDeviceInfoBean + "\n" + //NON-NLS
                            " Found:\n" + _existingCollectedDeviceInfoBean); //NON-NLS
                }
                // Reached only when both tables match the expected layout exactly.
                return new RoomOpenDelegate.ValidationResult(true, null);
            }
        };
    }

    @Override
    @NonNull
    public InvalidationTracker createInvalidationTracker() {
        // Both maps are empty because no FTS shadow tables or views map onto the two tracked
        // tables.
        final Map<String, String> shadowTablesMap = new HashMap<String, String>(0);
        final Map<String, Set<String>> viewTablesMap = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, shadowTablesMap, viewTablesMap, "DeviceInfoBean", "CollectedDeviceInfoBean"); //NON-NLS
    }

    @Override
    @NonNull
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        // No auto-migration specs are required. Likewise, getAutoMigrations returns an empty list
        // and ignores its argument.
        final Set<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet();
        return _autoMigrationSpecsSet;
    }

    @Override
    @NonNull
    public List<Migration> getAutoMigrations(@NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        final List<Migration> _autoMigrations = new ArrayList();
        return _autoMigrations;
    }

    @Override
    @NonNull
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final Map<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap();
        // Maps each DAO interface to the converter classes its implementation reports.
        _typeConvertersMap.put(DeviceDao.class, DeviceDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(CollectedDeviceInfoDao.class, CollectedDeviceInfoDao_Impl.getRequiredConverters());
        return _typeConvertersMap;
    }

    @Override
    public DeviceDao deviceDao() {
        // Fast path without locking once the DAO exists.
        if (_deviceDao != null) {
            return _deviceDao;
        } else {
            // Locks on this database object, the same monitor collectedDeviceInfoDao uses. The
            // second null check means two racing threads still create only one instance.
            synchronized(this) {
                if(_deviceDao == null) {
                    _deviceDao = new DeviceDao_Impl(this);
                }
                return _deviceDao;
            }
        }
    }

    @Override
    public CollectedDeviceInfoDao collectedDeviceInfoDao() {
        // Uses the same double-checked creation as deviceDao, over its own cached field.
        if (_collectedDeviceInfoDao != null) {
            return _collectedDeviceInfoDao;
        } else {
            synchronized(this) {
                if(_collectedDeviceInfoDao == null) {
                    _collectedDeviceInfoDao = new CollectedDeviceInfoDao_Impl(this);
                }
                return _collectedDeviceInfoDao;
            }
        }
    }
}
