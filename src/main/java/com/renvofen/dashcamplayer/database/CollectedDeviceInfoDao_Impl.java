/*
 * Stores CollectedDeviceInfoBean rows in one SQLite table of sixteen columns through Room. upsert
 * writes a whole bean, updateUploadStatus changes the three upload columns of one row,
 * queryNeedUpload, queryByKey and queryAll read rows back into beans, and deleteAll empties the
 * table. Each method runs its work on the shared RoomDatabase through DBUtil.performBlocking:
 * writes run with read-only false inside a transaction, reads run with read-only true and no
 * transaction. Every prepared statement is closed in a finally block. The readers find column
 * positions by name and then rebuild each bean field by field, keeping NULL text as null.
 */
package com.renvofen.dashcamplayer.database;

import androidx.room.RoomDatabase;

import com.renvofen.dashcamplayer.bean.CollectedDeviceInfoBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.room.util.DBUtil;
import androidx.room.EntityInsertAdapter;
import androidx.annotation.NonNull;
import androidx.sqlite.SQLiteStatement;
import androidx.room.util.SQLiteStatementUtil;

public final class CollectedDeviceInfoDao_Impl implements CollectedDeviceInfoDao {
  /**
   * The database that all methods share; each call borrows a connection from it through
   * DBUtil.performBlocking instead of holding one.
   */
  private final RoomDatabase __db;

  /**
   * Built once in the constructor and reused by every upsert; it supplies the INSERT text and
   * binds one bean to its sixteen placeholders.
   */
  private final EntityInsertAdapter<CollectedDeviceInfoBean> __insertAdapterOfCollectedDeviceInfoBean;

  public CollectedDeviceInfoDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // Implements the two parts EntityInsertAdapter needs: the statement text and the way one bean
    // fills the placeholders.
    this.__insertAdapterOfCollectedDeviceInfoBean = new EntityInsertAdapter<CollectedDeviceInfoBean>() {
      @Override
      @NonNull
      public String createQuery() {
        // INSERT OR REPLACE: when the new row collides with an existing one on a primary or unique
        // key, SQLite deletes the old row and inserts this one, so all sixteen columns, createTime
        // included, take the bean's values.
        return "INSERT OR REPLACE INTO `CollectedDeviceInfoBean` (`recordKey`,`androidId`,`phoneBrandModel`,`systemVersion`,`appName`,`appVersion`,`schemeShortName`,`customerMachine`,`dashcamModel`,`firmwareVersion`,`dashcamUuid`,`uploadStatus`,`uploadTime`,`uploadFailReason`,`createTime`,`updateTime`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Placeholders are numbered from 1 in the order of the column list in createQuery. Moving a
      // column in one place and not the other writes values into the wrong columns.
      @Override
      public void bind(@NonNull final SQLiteStatement statement,
          @NonNull final CollectedDeviceInfoBean entity) {
        // Each nullable text field binds SQL NULL when its getter returns null; for example, a
        // bean without a record key stores NULL in recordKey.
        if (entity.getRecordKey() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getRecordKey());
        }
        if (entity.getAndroidId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getAndroidId());
        }
        if (entity.getPhoneBrandModel() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getPhoneBrandModel());
        }
        if (entity.getSystemVersion() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getSystemVersion());
        }
        if (entity.getAppName() == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.getAppName());
        }
        if (entity.getAppVersion() == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.getAppVersion());
        }
        if (entity.getSchemeShortName() == null) {
          statement.bindNull(7);
        } else {
          statement.bindText(7, entity.getSchemeShortName());
        }
        if (entity.getCustomerMachine() == null) {
          statement.bindNull(8);
        } else {
          statement.bindText(8, entity.getCustomerMachine());
        }
        if (entity.getDashcamModel() == null) {
          statement.bindNull(9);
        } else {
          statement.bindText(9, entity.getDashcamModel());
        }
        if (entity.getFirmwareVersion() == null) {
          statement.bindNull(10);
        } else {
          statement.bindText(10, entity.getFirmwareVersion());
        }
        if (entity.getDashcamUuid() == null) {
          statement.bindNull(11);
        } else {
          statement.bindText(11, entity.getDashcamUuid());
        }
        // The status and the three time values are bound with bindLong and no null check, so these
        // columns always receive a number from this adapter.
        statement.bindLong(12, entity.getUploadStatus());
        statement.bindLong(13, entity.getUploadTime());
        if (entity.getUploadFailReason() == null) {
          statement.bindNull(14);
        } else {
          statement.bindText(14, entity.getUploadFailReason());
        }
        // createTime and updateTime fill placeholders 15 and 16, the last two columns. updateTime
        // is the column that queryNeedUpload and queryAll sort by.
        statement.bindLong(15, entity.getCreateTime());
        statement.bindLong(16, entity.getUpdateTime());
      }
    };
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void upsert(final CollectedDeviceInfoBean info) {
    // Runs as a write inside a transaction. The lambda returns null only because performBlocking
    // requires a result.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // insert prepares the adapter's INSERT OR REPLACE text on this connection and fills the
      // placeholders through bind.
      __insertAdapterOfCollectedDeviceInfoBean.insert(_connection, info);
      return null;
    });
  }

  /**
   * Records the outcome of one upload for a single row and leaves the other thirteen columns,
   * updateTime included, unchanged.
   */
  @Override
  public void updateUploadStatus(final String recordKey, final int status, final long uploadTime,
      final String failReason) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final String _sql = "update CollectedDeviceInfoBean set uploadStatus = ?, uploadTime = ?, uploadFailReason = ? where recordKey = ?";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // The indexes follow the order of the ? marks: 1 status, 2 uploadTime, 3 failReason, 4
        // recordKey. Reordering the SQL requires renumbering these indexes.
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, status);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, uploadTime);
        _argIndex = 3;
        // A null failReason stores NULL, so passing null erases a reason that an earlier call
        // stored.
        if (failReason == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, failReason);
        }
        _argIndex = 4;
        // A null recordKey binds NULL, and "recordKey = NULL" is never true in SQL, so the update
        // then changes no row.
        if (recordKey == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, recordKey);
        }
        // Runs the update. Matching no row is not an error, so an unknown key passes without any
        // sign.
        _stmt.step();
        return null;
      } finally {
        // Closing in finally releases the statement even when a bind or step throws.
        _stmt.close();
      }
    });
  }

  @Override
  public List<CollectedDeviceInfoBean> queryNeedUpload(final int successStatus) {
    // Reads run with read-only true and no transaction.
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      // Returns every row whose status differs from successStatus, oldest updateTime first. With
      // successStatus 2, rows with status 0, 1 and 3 come back in ascending updateTime, and rows
      // with status 2 are left out.
      final String _sql = "select * from CollectedDeviceInfoBean where uploadStatus != ? ORDER BY updateTime ASC";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // The only argument is the status value to exclude.
        _stmt.bindLong(_argIndex, successStatus);
        // Column positions are looked up by name once per query, before the row loop. A column
        // missing from the result makes getColumnIndexOrThrow throw instead of reading the wrong
        // column.
        final int _columnIndexOfRecordKey = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "recordKey");
        final int _columnIndexOfAndroidId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "androidId");
        final int _columnIndexOfPhoneBrandModel = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "phoneBrandModel");
        final int _columnIndexOfSystemVersion = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "systemVersion");
        final int _columnIndexOfAppName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "appName");
        final int _columnIndexOfAppVersion = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "appVersion");
        final int _columnIndexOfSchemeShortName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "schemeShortName");
        final int _columnIndexOfCustomerMachine = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "customerMachine");
        final int _columnIndexOfDashcamModel = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "dashcamModel");
        final int _columnIndexOfFirmwareVersion = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "firmwareVersion");
        final int _columnIndexOfDashcamUuid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "dashcamUuid");
        final int _columnIndexOfUploadStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "uploadStatus");
        final int _columnIndexOfUploadTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "uploadTime");
        final int _columnIndexOfUploadFailReason = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "uploadFailReason");
        final int _columnIndexOfCreateTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "createTime");
        final int _columnIndexOfUpdateTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updateTime");
        // Stays empty, never null, when no row matches.
        final List<CollectedDeviceInfoBean> _result = new ArrayList<CollectedDeviceInfoBean>();
        // step advances one row per call and returns false after the last row, which ends the
        // loop.
        while (_stmt.step()) {
          final CollectedDeviceInfoBean _item;
          final String _tmpRecordKey;
          // Each text column is tested with isNull first, so a stored NULL comes back as null in
          // the bean.
          if (_stmt.isNull(_columnIndexOfRecordKey)) {
            _tmpRecordKey = null;
          } else {
            _tmpRecordKey = _stmt.getText(_columnIndexOfRecordKey);
          }
          final String _tmpAndroidId;
          if (_stmt.isNull(_columnIndexOfAndroidId)) {
            _tmpAndroidId = null;
          } else {
            _tmpAndroidId = _stmt.getText(_columnIndexOfAndroidId);
          }
          final String _tmpPhoneBrandModel;
          if (_stmt.isNull(_columnIndexOfPhoneBrandModel)) {
            _tmpPhoneBrandModel = null;
          } else {
            _tmpPhoneBrandModel = _stmt.getText(_columnIndexOfPhoneBrandModel);
          }
          final String _tmpSystemVersion;
          if (_stmt.isNull(_columnIndexOfSystemVersion)) {
            _tmpSystemVersion = null;
          } else {
            _tmpSystemVersion = _stmt.getText(_columnIndexOfSystemVersion);
          }
          final String _tmpAppName;
          if (_stmt.isNull(_columnIndexOfAppName)) {
            _tmpAppName = null;
          } else {
            _tmpAppName = _stmt.getText(_columnIndexOfAppName);
          }
          final String _tmpAppVersion;
          if (_stmt.isNull(_columnIndexOfAppVersion)) {
            _tmpAppVersion = null;
          } else {
            _tmpAppVersion = _stmt.getText(_columnIndexOfAppVersion);
          }
          final String _tmpSchemeShortName;
          if (_stmt.isNull(_columnIndexOfSchemeShortName)) {
            _tmpSchemeShortName = null;
          } else {
            _tmpSchemeShortName = _stmt.getText(_columnIndexOfSchemeShortName);
          }
          final String _tmpCustomerMachine;
          if (_stmt.isNull(_columnIndexOfCustomerMachine)) {
            _tmpCustomerMachine = null;
          } else {
            _tmpCustomerMachine = _stmt.getText(_columnIndexOfCustomerMachine);
          }
          final String _tmpDashcamModel;
          if (_stmt.isNull(_columnIndexOfDashcamModel)) {
            _tmpDashcamModel = null;
          } else {
            _tmpDashcamModel = _stmt.getText(_columnIndexOfDashcamModel);
          }
          final String _tmpFirmwareVersion;
          if (_stmt.isNull(_columnIndexOfFirmwareVersion)) {
            _tmpFirmwareVersion = null;
          } else {
            _tmpFirmwareVersion = _stmt.getText(_columnIndexOfFirmwareVersion);
          }
          final String _tmpDashcamUuid;
          if (_stmt.isNull(_columnIndexOfDashcamUuid)) {
            _tmpDashcamUuid = null;
          } else {
            _tmpDashcamUuid = _stmt.getText(_columnIndexOfDashcamUuid);
          }
          final int _tmpUploadStatus;
          // The long is cast to int, which keeps only the low 32 bits: a stored 4294967297 (2^32 +
          // 1) would read as 1. A value first bound from an int reads back unchanged.
          _tmpUploadStatus = (int) (_stmt.getLong(_columnIndexOfUploadStatus));
          final long _tmpUploadTime;
          _tmpUploadTime = _stmt.getLong(_columnIndexOfUploadTime);
          final String _tmpUploadFailReason;
          if (_stmt.isNull(_columnIndexOfUploadFailReason)) {
            _tmpUploadFailReason = null;
          } else {
            _tmpUploadFailReason = _stmt.getText(_columnIndexOfUploadFailReason);
          }
          final long _tmpCreateTime;
          _tmpCreateTime = _stmt.getLong(_columnIndexOfCreateTime);
          final long _tmpUpdateTime;
          _tmpUpdateTime = _stmt.getLong(_columnIndexOfUpdateTime);
          // The arguments follow the table's column order, so the bean constructor must take its
          // sixteen parameters in that same order. The types alone cannot catch a swap between two
          // String fields or two long fields.
          _item = new CollectedDeviceInfoBean(_tmpRecordKey,_tmpAndroidId,_tmpPhoneBrandModel,_tmpSystemVersion,_tmpAppName,_tmpAppVersion,_tmpSchemeShortName,_tmpCustomerMachine,_tmpDashcamModel,_tmpFirmwareVersion,_tmpDashcamUuid,_tmpUploadStatus,_tmpUploadTime,_tmpUploadFailReason,_tmpCreateTime,_tmpUpdateTime);
          _result.add(_item);
        }
        // The list keeps the order in which SQLite returned the rows, so the ORDER BY clause
        // decides its order.
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public CollectedDeviceInfoBean queryByKey(final String recordKey) {
    // Looks up a single row by key, read-only and without a transaction like the other readers.
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      // limit 1 stops after the first match, so at most one bean is built.
      final String _sql = "select * from CollectedDeviceInfoBean where recordKey = ? limit 1";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // With a null key NULL is bound, no row can match, and the method returns null.
        if (recordKey == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, recordKey);
        }
        final int _columnIndexOfRecordKey = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "recordKey");
        final int _columnIndexOfAndroidId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "androidId");
        final int _columnIndexOfPhoneBrandModel = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "phoneBrandModel");
        final int _columnIndexOfSystemVersion = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "systemVersion");
        final int _columnIndexOfAppName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "appName");
        final int _columnIndexOfAppVersion = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "appVersion");
        final int _columnIndexOfSchemeShortName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "schemeShortName");
        final int _columnIndexOfCustomerMachine = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "customerMachine");
        final int _columnIndexOfDashcamModel = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "dashcamModel");
        final int _columnIndexOfFirmwareVersion = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "firmwareVersion");
        final int _columnIndexOfDashcamUuid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "dashcamUuid");
        final int _columnIndexOfUploadStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "uploadStatus");
        final int _columnIndexOfUploadTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "uploadTime");
        final int _columnIndexOfUploadFailReason = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "uploadFailReason");
        final int _columnIndexOfCreateTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "createTime");
        final int _columnIndexOfUpdateTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updateTime");
        final CollectedDeviceInfoBean _result;
        // One step decides the result: a row becomes a bean, and no row leaves _result null.
        if (_stmt.step()) {
          final String _tmpRecordKey;
          if (_stmt.isNull(_columnIndexOfRecordKey)) {
            _tmpRecordKey = null;
          } else {
            _tmpRecordKey = _stmt.getText(_columnIndexOfRecordKey);
          }
          final String _tmpAndroidId;
          if (_stmt.isNull(_columnIndexOfAndroidId)) {
            _tmpAndroidId = null;
          } else {
            _tmpAndroidId = _stmt.getText(_columnIndexOfAndroidId);
          }
          final String _tmpPhoneBrandModel;
          if (_stmt.isNull(_columnIndexOfPhoneBrandModel)) {
            _tmpPhoneBrandModel = null;
          } else {
            _tmpPhoneBrandModel = _stmt.getText(_columnIndexOfPhoneBrandModel);
          }
          final String _tmpSystemVersion;
          if (_stmt.isNull(_columnIndexOfSystemVersion)) {
            _tmpSystemVersion = null;
          } else {
            _tmpSystemVersion = _stmt.getText(_columnIndexOfSystemVersion);
          }
          final String _tmpAppName;
          if (_stmt.isNull(_columnIndexOfAppName)) {
            _tmpAppName = null;
          } else {
            _tmpAppName = _stmt.getText(_columnIndexOfAppName);
          }
          final String _tmpAppVersion;
          if (_stmt.isNull(_columnIndexOfAppVersion)) {
            _tmpAppVersion = null;
          } else {
            _tmpAppVersion = _stmt.getText(_columnIndexOfAppVersion);
          }
          final String _tmpSchemeShortName;
          if (_stmt.isNull(_columnIndexOfSchemeShortName)) {
            _tmpSchemeShortName = null;
          } else {
            _tmpSchemeShortName = _stmt.getText(_columnIndexOfSchemeShortName);
          }
          final String _tmpCustomerMachine;
          if (_stmt.isNull(_columnIndexOfCustomerMachine)) {
            _tmpCustomerMachine = null;
          } else {
            _tmpCustomerMachine = _stmt.getText(_columnIndexOfCustomerMachine);
          }
          final String _tmpDashcamModel;
          if (_stmt.isNull(_columnIndexOfDashcamModel)) {
            _tmpDashcamModel = null;
          } else {
            _tmpDashcamModel = _stmt.getText(_columnIndexOfDashcamModel);
          }
          final String _tmpFirmwareVersion;
          if (_stmt.isNull(_columnIndexOfFirmwareVersion)) {
            _tmpFirmwareVersion = null;
          } else {
            _tmpFirmwareVersion = _stmt.getText(_columnIndexOfFirmwareVersion);
          }
          final String _tmpDashcamUuid;
          if (_stmt.isNull(_columnIndexOfDashcamUuid)) {
            _tmpDashcamUuid = null;
          } else {
            _tmpDashcamUuid = _stmt.getText(_columnIndexOfDashcamUuid);
          }
          final int _tmpUploadStatus;
          // Narrowed to int with the same 32-bit truncation as in queryNeedUpload.
          _tmpUploadStatus = (int) (_stmt.getLong(_columnIndexOfUploadStatus));
          final long _tmpUploadTime;
          _tmpUploadTime = _stmt.getLong(_columnIndexOfUploadTime);
          final String _tmpUploadFailReason;
          if (_stmt.isNull(_columnIndexOfUploadFailReason)) {
            _tmpUploadFailReason = null;
          } else {
            _tmpUploadFailReason = _stmt.getText(_columnIndexOfUploadFailReason);
          }
          final long _tmpCreateTime;
          _tmpCreateTime = _stmt.getLong(_columnIndexOfCreateTime);
          final long _tmpUpdateTime;
          _tmpUpdateTime = _stmt.getLong(_columnIndexOfUpdateTime);
          _result = new CollectedDeviceInfoBean(_tmpRecordKey,_tmpAndroidId,_tmpPhoneBrandModel,_tmpSystemVersion,_tmpAppName,_tmpAppVersion,_tmpSchemeShortName,_tmpCustomerMachine,_tmpDashcamModel,_tmpFirmwareVersion,_tmpDashcamUuid,_tmpUploadStatus,_tmpUploadTime,_tmpUploadFailReason,_tmpCreateTime,_tmpUpdateTime);
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public List<CollectedDeviceInfoBean> queryAll() {
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      // Returns all rows newest updateTime first, the reverse of queryNeedUpload's order. An empty
      // table gives an empty list.
      final String _sql = "select * from CollectedDeviceInfoBean ORDER BY updateTime DESC";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Nothing is bound, because this SQL has no ? marks.
        final int _columnIndexOfRecordKey = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "recordKey");
        final int _columnIndexOfAndroidId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "androidId");
        final int _columnIndexOfPhoneBrandModel = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "phoneBrandModel");
        final int _columnIndexOfSystemVersion = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "systemVersion");
        final int _columnIndexOfAppName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "appName");
        final int _columnIndexOfAppVersion = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "appVersion");
        final int _columnIndexOfSchemeShortName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "schemeShortName");
        final int _columnIndexOfCustomerMachine = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "customerMachine");
        final int _columnIndexOfDashcamModel = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "dashcamModel");
        final int _columnIndexOfFirmwareVersion = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "firmwareVersion");
        final int _columnIndexOfDashcamUuid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "dashcamUuid");
        final int _columnIndexOfUploadStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "uploadStatus");
        final int _columnIndexOfUploadTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "uploadTime");
        final int _columnIndexOfUploadFailReason = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "uploadFailReason");
        final int _columnIndexOfCreateTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "createTime");
        final int _columnIndexOfUpdateTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updateTime");
        final List<CollectedDeviceInfoBean> _result = new ArrayList<CollectedDeviceInfoBean>();
        // Rows are mapped with the same column-by-column reads as in the other two readers, so a
        // change to the bean or the table must be made in all three methods.
        while (_stmt.step()) {
          final CollectedDeviceInfoBean _item;
          final String _tmpRecordKey;
          if (_stmt.isNull(_columnIndexOfRecordKey)) {
            _tmpRecordKey = null;
          } else {
            _tmpRecordKey = _stmt.getText(_columnIndexOfRecordKey);
          }
          final String _tmpAndroidId;
          if (_stmt.isNull(_columnIndexOfAndroidId)) {
            _tmpAndroidId = null;
          } else {
            _tmpAndroidId = _stmt.getText(_columnIndexOfAndroidId);
          }
          final String _tmpPhoneBrandModel;
          if (_stmt.isNull(_columnIndexOfPhoneBrandModel)) {
            _tmpPhoneBrandModel = null;
          } else {
            _tmpPhoneBrandModel = _stmt.getText(_columnIndexOfPhoneBrandModel);
          }
          final String _tmpSystemVersion;
          if (_stmt.isNull(_columnIndexOfSystemVersion)) {
            _tmpSystemVersion = null;
          } else {
            _tmpSystemVersion = _stmt.getText(_columnIndexOfSystemVersion);
          }
          final String _tmpAppName;
          if (_stmt.isNull(_columnIndexOfAppName)) {
            _tmpAppName = null;
          } else {
            _tmpAppName = _stmt.getText(_columnIndexOfAppName);
          }
          final String _tmpAppVersion;
          if (_stmt.isNull(_columnIndexOfAppVersion)) {
            _tmpAppVersion = null;
          } else {
            _tmpAppVersion = _stmt.getText(_columnIndexOfAppVersion);
          }
          final String _tmpSchemeShortName;
          if (_stmt.isNull(_columnIndexOfSchemeShortName)) {
            _tmpSchemeShortName = null;
          } else {
            _tmpSchemeShortName = _stmt.getText(_columnIndexOfSchemeShortName);
          }
          final String _tmpCustomerMachine;
          if (_stmt.isNull(_columnIndexOfCustomerMachine)) {
            _tmpCustomerMachine = null;
          } else {
            _tmpCustomerMachine = _stmt.getText(_columnIndexOfCustomerMachine);
          }
          final String _tmpDashcamModel;
          if (_stmt.isNull(_columnIndexOfDashcamModel)) {
            _tmpDashcamModel = null;
          } else {
            _tmpDashcamModel = _stmt.getText(_columnIndexOfDashcamModel);
          }
          final String _tmpFirmwareVersion;
          if (_stmt.isNull(_columnIndexOfFirmwareVersion)) {
            _tmpFirmwareVersion = null;
          } else {
            _tmpFirmwareVersion = _stmt.getText(_columnIndexOfFirmwareVersion);
          }
          final String _tmpDashcamUuid;
          if (_stmt.isNull(_columnIndexOfDashcamUuid)) {
            _tmpDashcamUuid = null;
          } else {
            _tmpDashcamUuid = _stmt.getText(_columnIndexOfDashcamUuid);
          }
          final int _tmpUploadStatus;
          _tmpUploadStatus = (int) (_stmt.getLong(_columnIndexOfUploadStatus));
          final long _tmpUploadTime;
          _tmpUploadTime = _stmt.getLong(_columnIndexOfUploadTime);
          final String _tmpUploadFailReason;
          if (_stmt.isNull(_columnIndexOfUploadFailReason)) {
            _tmpUploadFailReason = null;
          } else {
            _tmpUploadFailReason = _stmt.getText(_columnIndexOfUploadFailReason);
          }
          final long _tmpCreateTime;
          _tmpCreateTime = _stmt.getLong(_columnIndexOfCreateTime);
          final long _tmpUpdateTime;
          _tmpUpdateTime = _stmt.getLong(_columnIndexOfUpdateTime);
          _item = new CollectedDeviceInfoBean(_tmpRecordKey,_tmpAndroidId,_tmpPhoneBrandModel,_tmpSystemVersion,_tmpAppName,_tmpAppVersion,_tmpSchemeShortName,_tmpCustomerMachine,_tmpDashcamModel,_tmpFirmwareVersion,_tmpDashcamUuid,_tmpUploadStatus,_tmpUploadTime,_tmpUploadFailReason,_tmpCreateTime,_tmpUpdateTime);
          _result.add(_item);
        }
        // The list is built anew on each call, so changing it does not touch the table.
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public void deleteAll() {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // With no WHERE clause, this one statement removes every row, inside the write transaction
      // that performBlocking opens.
      final String _sql = "delete from CollectedDeviceInfoBean";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // A single step runs the delete; it produces no rows to read.
        _stmt.step();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }
}
