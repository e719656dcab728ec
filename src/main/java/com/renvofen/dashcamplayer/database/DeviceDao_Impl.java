/*
 * Stores, updates and reads DeviceInfoBean rows in a Room database, blocking the calling thread
 * for each call through DBUtil.performBlocking. Writes run on a writable connection inside a
 * transaction, and reads run on a read-only connection without one. Whole-entity insert, delete
 * and update go through three adapters built once in the constructor, and each adapter's SQL and
 * bind positions must stay in step. The other writes and all reads prepare their own statement per
 * call. Every read maps each row into a DeviceInfoBean the same way: the name and password go
 * through the constructor and the remaining columns through setters. The full listing and the
 * connection-candidate query return the most recently connected rows first.
 */
package com.renvofen.dashcamplayer.database;

import androidx.room.RoomDatabase;

import com.renvofen.dashcamplayer.bean.DeviceInfoBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.room.util.DBUtil;
import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.annotation.NonNull;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

public final class DeviceDao_Impl implements DeviceDao {
  /**
   * Every method hands this database to DBUtil.performBlocking, which supplies the connection its
   * SQL runs on.
   */
  private final RoomDatabase __db;

  /**
   * Built once and shared by insertDevice and insertAllDevice, so both use the same SQL and bind
   * order.
   */
  private final EntityInsertAdapter<DeviceInfoBean> __insertAdapterOfDeviceInfoBean;

  /**
   * Matches rows by id alone and is used by deleteDevice.
   */
  private final EntityDeleteOrUpdateAdapter<DeviceInfoBean> __deleteAdapterOfDeviceInfoBean;

  /**
   * Rewrites every column of the row whose id matches and is used by updateDevice.
   */
  private final EntityDeleteOrUpdateAdapter<DeviceInfoBean> __updateAdapterOfDeviceInfoBean;

  /**
   * The three adapters are created here, before any DAO method can run. Each adapter's createQuery
   * placeholders and bind positions form one contract, so a change to one side needs the same
   * change to the other.
   */
  public DeviceDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfDeviceInfoBean = new EntityInsertAdapter<DeviceInfoBean>() {
      @Override
      @NonNull
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so such a bean is inserted without a given id,
        // while any other id is stored as is. OR ABORT makes a constraint clash throw and undo
        // this statement. One example is a second row with the same non-null macAddress under the
        // unique index the 2-to-3 migration creates.
        return "INSERT OR ABORT INTO `DeviceInfoBean` (`wifiName`,`wifiPsw`,`id`,`macAddress`,`fwVersion`,`product`,`createTime`,`lastConnectTime`) VALUES (?,?,nullif(?, 0),?,?,?,?,?)";
      }

      // Positions 1 to 8 must follow the column list in createQuery. Null text fields are bound as
      // SQL NULL, while id and both times always go through bindLong.
      @Override
      public void bind(@NonNull final SQLiteStatement statement,
          @NonNull final DeviceInfoBean entity) {
        if (entity.getWifiName() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getWifiName());
        }
        if (entity.getWifiPsw() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getWifiPsw());
        }
        statement.bindLong(3, entity.getId());
        if (entity.getMacAddress() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getMacAddress());
        }
        if (entity.getFwVersion() == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.getFwVersion());
        }
        if (entity.getProduct() == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.getProduct());
        }
        statement.bindLong(7, entity.getCreateTime());
        statement.bindLong(8, entity.getLastConnectTime());
      }
    };
    this.__deleteAdapterOfDeviceInfoBean = new EntityDeleteOrUpdateAdapter<DeviceInfoBean>() {
      @Override
      @NonNull
      public String createQuery() {
        return "DELETE FROM `DeviceInfoBean` WHERE `id` = ?";
      }

      @Override
      public void bind(@NonNull final SQLiteStatement statement,
          @NonNull final DeviceInfoBean entity) {
        statement.bindLong(1, entity.getId());
      }
    };
    this.__updateAdapterOfDeviceInfoBean = new EntityDeleteOrUpdateAdapter<DeviceInfoBean>() {
      @Override
      @NonNull
      public String createQuery() {
        // The id is bound twice, once as the new value and once in WHERE, so the row keeps its
        // key. A bean whose id matches no row changes nothing. OR ABORT throws on a clash, such as
        // a macAddress that another row already uses.
        return "UPDATE OR ABORT `DeviceInfoBean` SET `wifiName` = ?,`wifiPsw` = ?,`id` = ?,`macAddress` = ?,`fwVersion` = ?,`product` = ?,`createTime` = ?,`lastConnectTime` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(@NonNull final SQLiteStatement statement,
          @NonNull final DeviceInfoBean entity) {
        if (entity.getWifiName() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getWifiName());
        }
        if (entity.getWifiPsw() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getWifiPsw());
        }
        statement.bindLong(3, entity.getId());
        if (entity.getMacAddress() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getMacAddress());
        }
        if (entity.getFwVersion() == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.getFwVersion());
        }
        if (entity.getProduct() == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.getProduct());
        }
        statement.bindLong(7, entity.getCreateTime());
        statement.bindLong(8, entity.getLastConnectTime());
        // Position 9 is the WHERE key and must match the last placeholder.
        statement.bindLong(9, entity.getId());
      }
    };
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // This DAO needs no type converter because every field is bound and read as text or long.
    return Collections.emptyList();
  }

  @Override
  public void insertDevice(final DeviceInfoBean bean) {
    // The flags (false, true) request a writable connection inside a transaction, and the call
    // returns only after the insert commits or throws.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfDeviceInfoBean.insert(_connection, bean);
      return null;
    });
  }

  @Override
  public void insertAllDevice(final List<DeviceInfoBean> bean) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // Each list item is inserted in turn within the one transaction. If any row aborts, the rows
      // already inserted are rolled back too, and an empty list writes nothing.
      __insertAdapterOfDeviceInfoBean.insert(_connection, bean);
      return null;
    });
  }

  @Override
  public void deleteDevice(final DeviceInfoBean user) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // Only getId() is read, so any bean that carries a row's id deletes that row. An id that
      // matches no row deletes nothing.
      __deleteAdapterOfDeviceInfoBean.handle(_connection, user);
      return null;
    });
  }

  @Override
  public void updateDevice(final DeviceInfoBean newBean) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __updateAdapterOfDeviceInfoBean.handle(_connection, newBean);
      return null;
    });
  }

  @Override
  public void updateDeviceWithName(final String wifiName, final String wifiPsw) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // Every row with this wifiName gets the new password, not just the first one. A null
      // wifiName binds NULL, and NULL never compares equal in SQL, so no row changes.
      final String _sql = "update DeviceInfoBean set wifiPsw=? where wifiName= ?";
      try (final SQLiteStatement _stmt = _connection.prepare(_sql)) {
        int _argIndex = 1;
        if (wifiPsw == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, wifiPsw);
        }
        _argIndex = 2;
        if (wifiName == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, wifiName);
        }
        // step() runs the UPDATE once, and try-with-resources closes the statement even if the
        // step throws.
        _stmt.step();
        return null;
      }
    });
  }

  @Override
  public void updateConnectTimeWithName(final long lastConnectTime, final String wifiName) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // Sets the time on every row with this wifiName. That moves those rows forward in
      // queryAllDevices and queryConnectionCandidates, because both sort by lastConnectTime
      // descending.
      final String _sql = "update DeviceInfoBean set lastConnectTime=? where wifiName= ?";
      try (final SQLiteStatement _stmt = _connection.prepare(_sql)) {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, lastConnectTime);
        _argIndex = 2;
        if (wifiName == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, wifiName);
        }
        _stmt.step();
        return null;
      }
    });
  }

  @Override
  public void deleteAllDevice() {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // One statement removes all rows, and the table and its index remain.
      final String _sql = "DELETE FROM DeviceInfoBean";
      try (final SQLiteStatement _stmt = _connection.prepare(_sql)) {
        _stmt.step();
        return null;
      }
    });
  }

  @Override
  public List<DeviceInfoBean> queryDeviceByName(final String wifiName) {
    // The flags (true, false) request a read-only connection with no transaction.
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final String _sql = "select * from DeviceInfoBean where wifiName= ?";
      try (final SQLiteStatement _stmt = _connection.prepare(_sql)) {
        int _argIndex = 1;
        if (wifiName == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, wifiName);
        }
        // Column positions are looked up by name once, before the row loop. This keeps select *
        // correct whatever the table's column order, and a missing column throws instead of
        // filling the wrong field.
        final int _columnIndexOfWifiName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "wifiName");
        final int _columnIndexOfWifiPsw = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "wifiPsw");
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfMacAddress = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "macAddress");
        final int _columnIndexOfFwVersion = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fwVersion");
        final int _columnIndexOfProduct = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "product");
        final int _columnIndexOfCreateTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "createTime");
        final int _columnIndexOfLastConnectTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lastConnectTime");
        // An empty list, never null, comes back when nothing matches, including when wifiName is
        // null.
        final List<DeviceInfoBean> _result = new ArrayList<DeviceInfoBean>();
        while (_stmt.step()) {
          final String _tmpWifiName;
          if (_stmt.isNull(_columnIndexOfWifiName)) {
            _tmpWifiName = null;
          } else {
            _tmpWifiName = _stmt.getText(_columnIndexOfWifiName);
          }
          final String _tmpWifiPsw;
          if (_stmt.isNull(_columnIndexOfWifiPsw)) {
            _tmpWifiPsw = null;
          } else {
            _tmpWifiPsw = _stmt.getText(_columnIndexOfWifiPsw);
          }
          // The constructor takes only the name and password, and setters fill the other six
          // fields. Id and both times are read with getLong without a null check, so a NULL there
          // becomes 0.
          final DeviceInfoBean _item = new DeviceInfoBean(_tmpWifiName,_tmpWifiPsw);
          final long _tmpId;
          _tmpId = _stmt.getLong(_columnIndexOfId);
          _item.setId(_tmpId);
          final String _tmpMacAddress;
          if (_stmt.isNull(_columnIndexOfMacAddress)) {
            _tmpMacAddress = null;
          } else {
            _tmpMacAddress = _stmt.getText(_columnIndexOfMacAddress);
          }
          _item.setMacAddress(_tmpMacAddress);
          final String _tmpFwVersion;
          if (_stmt.isNull(_columnIndexOfFwVersion)) {
            _tmpFwVersion = null;
          } else {
            _tmpFwVersion = _stmt.getText(_columnIndexOfFwVersion);
          }
          _item.setFwVersion(_tmpFwVersion);
          final String _tmpProduct;
          if (_stmt.isNull(_columnIndexOfProduct)) {
            _tmpProduct = null;
          } else {
            _tmpProduct = _stmt.getText(_columnIndexOfProduct);
          }
          _item.setProduct(_tmpProduct);
          final long _tmpCreateTime;
          _tmpCreateTime = _stmt.getLong(_columnIndexOfCreateTime);
          _item.setCreateTime(_tmpCreateTime);
          final long _tmpLastConnectTime;
          _tmpLastConnectTime = _stmt.getLong(_columnIndexOfLastConnectTime);
          _item.setLastConnectTime(_tmpLastConnectTime);
          _result.add(_item);
        }
        return _result;
      }
    });
  }

  @Override
  public DeviceInfoBean queryDeviceByMacAddress(final String macAddress) {
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      // limit 1 stops at the first match, and the unique index allows at most one row per non-null
      // macAddress anyway. A null argument matches nothing, so the method returns null.
      final String _sql = "select * from DeviceInfoBean where macAddress = ? limit 1";
      try (final SQLiteStatement _stmt = _connection.prepare(_sql)) {
        int _argIndex = 1;
        if (macAddress == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, macAddress);
        }
        final int _columnIndexOfWifiName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "wifiName");
        final int _columnIndexOfWifiPsw = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "wifiPsw");
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfMacAddress = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "macAddress");
        final int _columnIndexOfFwVersion = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fwVersion");
        final int _columnIndexOfProduct = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "product");
        final int _columnIndexOfCreateTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "createTime");
        final int _columnIndexOfLastConnectTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lastConnectTime");
        final DeviceInfoBean _result;
        // A single step() decides the result: with no row the method returns null rather than an
        // empty bean.
        if (_stmt.step()) {
          final String _tmpWifiName;
          if (_stmt.isNull(_columnIndexOfWifiName)) {
            _tmpWifiName = null;
          } else {
            _tmpWifiName = _stmt.getText(_columnIndexOfWifiName);
          }
          final String _tmpWifiPsw;
          if (_stmt.isNull(_columnIndexOfWifiPsw)) {
            _tmpWifiPsw = null;
          } else {
            _tmpWifiPsw = _stmt.getText(_columnIndexOfWifiPsw);
          }
          _result = new DeviceInfoBean(_tmpWifiName,_tmpWifiPsw);
          final long _tmpId;
          _tmpId = _stmt.getLong(_columnIndexOfId);
          _result.setId(_tmpId);
          final String _tmpMacAddress;
          if (_stmt.isNull(_columnIndexOfMacAddress)) {
            _tmpMacAddress = null;
          } else {
            _tmpMacAddress = _stmt.getText(_columnIndexOfMacAddress);
          }
          _result.setMacAddress(_tmpMacAddress);
          final String _tmpFwVersion;
          if (_stmt.isNull(_columnIndexOfFwVersion)) {
            _tmpFwVersion = null;
          } else {
            _tmpFwVersion = _stmt.getText(_columnIndexOfFwVersion);
          }
          _result.setFwVersion(_tmpFwVersion);
          final String _tmpProduct;
          if (_stmt.isNull(_columnIndexOfProduct)) {
            _tmpProduct = null;
          } else {
            _tmpProduct = _stmt.getText(_columnIndexOfProduct);
          }
          _result.setProduct(_tmpProduct);
          final long _tmpCreateTime;
          _tmpCreateTime = _stmt.getLong(_columnIndexOfCreateTime);
          _result.setCreateTime(_tmpCreateTime);
          final long _tmpLastConnectTime;
          _tmpLastConnectTime = _stmt.getLong(_columnIndexOfLastConnectTime);
          _result.setLastConnectTime(_tmpLastConnectTime);
        } else {
          _result = null;
        }
        return _result;
      }
    });
  }

  @Override
  public List<DeviceInfoBean> queryConnectionCandidates(final String macAddress,
      final String wifiName) {
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      // A row matches if its macAddress equals the argument, or if it has no macAddress and its
      // trimmed stored name equals wifiName. Only the stored name is trimmed, not the argument. A
      // null or empty wifiName disables the name branch. Example: the call ("AA","Cam") over the
      // rows {id1 mac AA t50}, {id2 null " Cam " t80} and {id3 null "Cam" t80} returns id3, id2,
      // id1, because equal times fall back to id descending.
      final String _sql = "select * from DeviceInfoBean where macAddress = ? or (macAddress is null and ? != '' and trim(wifiName) = ?) order by lastConnectTime desc, id desc";
      try (final SQLiteStatement _stmt = _connection.prepare(_sql)) {
        int _argIndex = 1;
        if (macAddress == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, macAddress);
        }
        // wifiName is bound at both position 2 and position 3 because the SQL uses it twice: once
        // in the empty-string test and once in the name comparison.
        _argIndex = 2;
        if (wifiName == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, wifiName);
        }
        _argIndex = 3;
        if (wifiName == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, wifiName);
        }
        final int _columnIndexOfWifiName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "wifiName");
        final int _columnIndexOfWifiPsw = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "wifiPsw");
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfMacAddress = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "macAddress");
        final int _columnIndexOfFwVersion = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fwVersion");
        final int _columnIndexOfProduct = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "product");
        final int _columnIndexOfCreateTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "createTime");
        final int _columnIndexOfLastConnectTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lastConnectTime");
        final List<DeviceInfoBean> _result = new ArrayList<DeviceInfoBean>();
        while (_stmt.step()) {
          final String _tmpWifiName;
          if (_stmt.isNull(_columnIndexOfWifiName)) {
            _tmpWifiName = null;
          } else {
            _tmpWifiName = _stmt.getText(_columnIndexOfWifiName);
          }
          final String _tmpWifiPsw;
          if (_stmt.isNull(_columnIndexOfWifiPsw)) {
            _tmpWifiPsw = null;
          } else {
            _tmpWifiPsw = _stmt.getText(_columnIndexOfWifiPsw);
          }
          final DeviceInfoBean _item = new DeviceInfoBean(_tmpWifiName,_tmpWifiPsw);
          final long _tmpId;
          _tmpId = _stmt.getLong(_columnIndexOfId);
          _item.setId(_tmpId);
          final String _tmpMacAddress;
          if (_stmt.isNull(_columnIndexOfMacAddress)) {
            _tmpMacAddress = null;
          } else {
            _tmpMacAddress = _stmt.getText(_columnIndexOfMacAddress);
          }
          _item.setMacAddress(_tmpMacAddress);
          final String _tmpFwVersion;
          if (_stmt.isNull(_columnIndexOfFwVersion)) {
            _tmpFwVersion = null;
          } else {
            _tmpFwVersion = _stmt.getText(_columnIndexOfFwVersion);
          }
          _item.setFwVersion(_tmpFwVersion);
          final String _tmpProduct;
          if (_stmt.isNull(_columnIndexOfProduct)) {
            _tmpProduct = null;
          } else {
            _tmpProduct = _stmt.getText(_columnIndexOfProduct);
          }
          _item.setProduct(_tmpProduct);
          final long _tmpCreateTime;
          _tmpCreateTime = _stmt.getLong(_columnIndexOfCreateTime);
          _item.setCreateTime(_tmpCreateTime);
          final long _tmpLastConnectTime;
          _tmpLastConnectTime = _stmt.getLong(_columnIndexOfLastConnectTime);
          _item.setLastConnectTime(_tmpLastConnectTime);
          _result.add(_item);
        }
        return _result;
      }
    });
  }

  @Override
  public void deleteDeviceByProduct(final String product) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // Deletes every row whose product equals the argument, and a null product deletes nothing.
      final String _sql = "delete from DeviceInfoBean where product = ?";
      try (final SQLiteStatement _stmt = _connection.prepare(_sql)) {
        int _argIndex = 1;
        if (product == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, product);
        }
        _stmt.step();
        return null;
      }
    });
  }

  @Override
  public List<DeviceInfoBean> queryAllDevices() {
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      // The newest lastConnectTime comes first, and among equal times the higher id comes first,
      // so ties still have a fixed order. An empty table gives an empty list.
      final String _sql = "select * from DeviceInfoBean ORDER BY lastConnectTime DESC, id DESC";
      try (final SQLiteStatement _stmt = _connection.prepare(_sql)) {
        final int _columnIndexOfWifiName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "wifiName");
        final int _columnIndexOfWifiPsw = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "wifiPsw");
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfMacAddress = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "macAddress");
        final int _columnIndexOfFwVersion = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fwVersion");
        final int _columnIndexOfProduct = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "product");
        final int _columnIndexOfCreateTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "createTime");
        final int _columnIndexOfLastConnectTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lastConnectTime");
        final List<DeviceInfoBean> _result = new ArrayList<DeviceInfoBean>();
        while (_stmt.step()) {
          final String _tmpWifiName;
          if (_stmt.isNull(_columnIndexOfWifiName)) {
            _tmpWifiName = null;
          } else {
            _tmpWifiName = _stmt.getText(_columnIndexOfWifiName);
          }
          final String _tmpWifiPsw;
          if (_stmt.isNull(_columnIndexOfWifiPsw)) {
            _tmpWifiPsw = null;
          } else {
            _tmpWifiPsw = _stmt.getText(_columnIndexOfWifiPsw);
          }
          final DeviceInfoBean _item = new DeviceInfoBean(_tmpWifiName,_tmpWifiPsw);
          final long _tmpId;
          _tmpId = _stmt.getLong(_columnIndexOfId);
          _item.setId(_tmpId);
          final String _tmpMacAddress;
          if (_stmt.isNull(_columnIndexOfMacAddress)) {
            _tmpMacAddress = null;
          } else {
            _tmpMacAddress = _stmt.getText(_columnIndexOfMacAddress);
          }
          _item.setMacAddress(_tmpMacAddress);
          final String _tmpFwVersion;
          if (_stmt.isNull(_columnIndexOfFwVersion)) {
            _tmpFwVersion = null;
          } else {
            _tmpFwVersion = _stmt.getText(_columnIndexOfFwVersion);
          }
          _item.setFwVersion(_tmpFwVersion);
          final String _tmpProduct;
          if (_stmt.isNull(_columnIndexOfProduct)) {
            _tmpProduct = null;
          } else {
            _tmpProduct = _stmt.getText(_columnIndexOfProduct);
          }
          _item.setProduct(_tmpProduct);
          final long _tmpCreateTime;
          _tmpCreateTime = _stmt.getLong(_columnIndexOfCreateTime);
          _item.setCreateTime(_tmpCreateTime);
          final long _tmpLastConnectTime;
          _tmpLastConnectTime = _stmt.getLong(_columnIndexOfLastConnectTime);
          _item.setLastConnectTime(_tmpLastConnectTime);
          _result.add(_item);
        }
        return _result;
      }
    });
  }

  @Override
  public DeviceInfoBean saveConnectedDevice(final DeviceInfoBean connected) {
    // Runs the interface's default implementation inside a write transaction.
    return DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // The DAO itself is passed in so the default can call back into these methods. Its return
      // value is passed through unchanged. An exception from it ends the transaction without a
      // commit and reaches the caller.
      return DeviceDao.DefaultImpls.saveConnectedDevice(this, connected);
    });
  }
}
