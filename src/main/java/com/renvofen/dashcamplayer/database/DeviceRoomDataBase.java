/*
 * Defines the Room database at schema version 3 with the DeviceInfoBean and
 * CollectedDeviceInfoBean tables, and keeps one process-wide instance. Companion.initDatabase must
 * run first. After that, getDatabase returns the same instance, and it throws if initDatabase has
 * not run. Migrations 1-to-2 and 2-to-3 are registered when the database is built, so older files
 * are upgraded step by step.
 */
package com.renvofen.dashcamplayer.database;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.renvofen.dashcamplayer.bean.CollectedDeviceInfoBean;
import com.renvofen.dashcamplayer.bean.DeviceInfoBean;

import androidx.room.Database;
import kotlin.jvm.internal.DefaultConstructorMarker;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

@Database(entities = {DeviceInfoBean.class, CollectedDeviceInfoBean.class}, version = 3)
public abstract class DeviceRoomDataBase extends RoomDatabase {
    public abstract CollectedDeviceInfoDao collectedDeviceInfoDao();

    public abstract DeviceDao deviceDao();

    public static final Companion Companion = new Companion(null);

    /** The database, as Kotlin callers reach it (DeviceRoomDataBase.getDatabase()). */
    public static DeviceRoomDataBase getDatabase() {
        return Companion.getDatabase();
    }
    // Stays null until initDatabase succeeds, and both synchronized Companion methods read or set
    // it.
    private static DeviceRoomDataBase instance = null;
    private static final String DB_NAME = "deviceRoom";
    private static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("CREATE TABLE IF NOT EXISTS `CollectedDeviceInfoBean` (\n    `recordKey` TEXT NOT NULL,\n    `androidId` TEXT NOT NULL,\n    `phoneBrandModel` TEXT NOT NULL,\n    `systemVersion` TEXT NOT NULL,\n    `appName` TEXT NOT NULL,\n    `appVersion` TEXT NOT NULL,\n    `schemeShortName` TEXT NOT NULL,\n    `customerMachine` TEXT NOT NULL,\n    `dashcamModel` TEXT NOT NULL,\n    `firmwareVersion` TEXT NOT NULL,\n    `dashcamUuid` TEXT NOT NULL,\n    `uploadStatus` INTEGER NOT NULL,\n    `uploadTime` INTEGER NOT NULL,\n    `uploadFailReason` TEXT NOT NULL,\n    `createTime` INTEGER NOT NULL,\n    `updateTime` INTEGER NOT NULL,\n    PRIMARY KEY(`recordKey`)\n)");
        }
    };
    private static final Migration MIGRATION_2_3 = new Migration(2, 3) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE DeviceInfoBean ADD COLUMN macAddress TEXT");
            // The macAddress column was just added, so it is NULL in every row, and SQLite's
            // unique index allows repeated NULLs, so this cannot fail on existing data.
            database.execSQL("CREATE UNIQUE INDEX index_DeviceInfoBean_macAddress ON DeviceInfoBean(macAddress)");
            // The value is trimmed and upper-cased before the comparison, so " jl " also becomes
            // ''.
            database.execSQL("UPDATE DeviceInfoBean SET fwVersion = '' WHERE upper(trim(fwVersion)) = 'JL'");
        }
    };

    public static final class Companion {
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        private Companion() {
        }

        public final Migration getMIGRATION_2_3() {
            return DeviceRoomDataBase.MIGRATION_2_3;
        }

        public final synchronized DeviceRoomDataBase initDatabase(Context context) {
            if (DeviceRoomDataBase.instance != null) {
                return DeviceRoomDataBase.instance;
            }
            // Only the application context is kept, and any later call returns this first instance
            // whatever Context it passes.
            RoomDatabase build = Room.databaseBuilder(context.getApplicationContext(), DeviceRoomDataBase.class, DeviceRoomDataBase.DB_NAME).addMigrations(DeviceRoomDataBase.MIGRATION_1_2, getMIGRATION_2_3()).build();
            DeviceRoomDataBase.instance = (DeviceRoomDataBase) build;
            return (DeviceRoomDataBase) build;
        }

        public final synchronized DeviceRoomDataBase getDatabase() {
            DeviceRoomDataBase deviceRoomDataBase;
            deviceRoomDataBase = DeviceRoomDataBase.instance;
            if (deviceRoomDataBase == null) {
                // sneakyThrow never returns normally, and the leading throw only satisfies Java's
                // reachability rules.
                throw sneakyThrow(new Exception("DeviceRoomDataBase is not init"));
            }
            return deviceRoomDataBase;
        }

        // Throws a checked exception without declaring it.
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            // T is inferred as RuntimeException and the cast is erased, so a plain checked
            // Exception leaves getDatabase undeclared.
            throw (T) thrown;
        }
    }
}
