/*
 * Declares the Room operations on the DeviceInfoBean table: single-row insert, update and delete,
 * bulk insert and clear, and lookups by Wi-Fi name, MAC address and product. The ordered queries
 * return the newest connection first. saveConnectedDevice has its body in DeviceDaoHelper, reached
 * through DefaultImpls, and Room runs it inside one transaction so the helper's use of the dao is
 * atomic.
 */
package com.renvofen.dashcamplayer.database;

@kotlin.jvm.internal.SourceDebugExtension("SMAP\nDeviceDao.kt\nKotlin\n*S Kotlin\n*F\n+ 1 DeviceDao.kt\ncom/rxt/dashcamplayer/database/DeviceDao\n+ 2 _Collections.kt\nkotlin/collections/CollectionsKt___CollectionsKt\n+ 3 fake.kt\nkotlin/jvm/internal/FakeKt\n*L\n1#1,80:1\n295#2,2:81\n295#2,2:84\n295#2,2:86\n295#2,2:88\n1563#2:90\n1634#2,3:91\n774#2:94\n865#2,2:95\n774#2:97\n865#2,2:98\n1869#2,2:100\n1#3:83\n*S KotlinDebug\n*F\n+ 1 DeviceDao.kt\ncom/rxt/dashcamplayer/database/DeviceDao\n*L\n46#1:81,2\n53#1:84,2\n56#1:86,2\n58#1:88,2\n59#1:90\n59#1:91,3\n60#1:94\n60#1:95,2\n65#1:97\n65#1:98,2\n65#1:100,2\n*E\n")
@androidx.room.Dao()
public abstract interface DeviceDao {
    
    /**
     * Room finds the row by the bean's primary key; a bean whose key matches no row changes
     * nothing.
     */
    @androidx.room.Update()
    public abstract void updateDevice(@org.jetbrains.annotations.NotNull()
    com.renvofen.dashcamplayer.bean.DeviceInfoBean device);
    
    /**
     * With Room's default ABORT conflict strategy, inserting a bean whose primary key already
     * exists throws.
     */
    @androidx.room.Insert()
    public abstract void insertDevice(@org.jetbrains.annotations.NotNull()
    com.renvofen.dashcamplayer.bean.DeviceInfoBean device);
    
    /**
     * Under the same ABORT default, one conflicting bean in the list makes the whole call fail.
     */
    @androidx.room.Insert()
    public abstract void insertAllDevice(@org.jetbrains.annotations.NotNull()
    java.util.List<com.renvofen.dashcamplayer.bean.DeviceInfoBean> asset);
    
    /**
     * Deletes by the bean's primary key; the other fields are ignored.
     */
    @androidx.room.Delete()
    public abstract void deleteDevice(@org.jetbrains.annotations.NotNull()
    com.renvofen.dashcamplayer.bean.DeviceInfoBean device);
    
    @androidx.room.Query(value = "DELETE FROM DeviceInfoBean")
    public abstract void deleteAllDevice();
    
    /**
     * Rows with equal lastConnectTime fall back to the higher id first, which keeps the order
     * stable.
     */
    @androidx.room.Query(value = "select * from DeviceInfoBean ORDER BY lastConnectTime DESC, id DESC")
    @org.jetbrains.annotations.NotNull()
    public abstract java.util.List<com.renvofen.dashcamplayer.bean.DeviceInfoBean> queryAllDevices();
    
    /**
     * Exact match with no trimming, unlike the wifiName branch of queryConnectionCandidates.
     */
    @androidx.room.Query(value = "select * from DeviceInfoBean where wifiName= :wifiName")
    @org.jetbrains.annotations.NotNull()
    public abstract java.util.List<com.renvofen.dashcamplayer.bean.DeviceInfoBean> queryDeviceByName(@org.jetbrains.annotations.NotNull()
    java.lang.String wifiName);
    
    /**
     * Sets the password on every row with this Wi-Fi name, not only the first.
     */
    @androidx.room.Query(value = "update DeviceInfoBean set wifiPsw=:wifiPsw where wifiName= :wifiName")
    public abstract void updateDeviceWithName(@org.jetbrains.annotations.NotNull()
    java.lang.String wifiPsw, @org.jetbrains.annotations.NotNull()
    java.lang.String wifiName);
    
    /**
     * Like updateDeviceWithName, this touches every row that shares the name.
     */
    @androidx.room.Query(value = "update DeviceInfoBean set lastConnectTime=:lastConnectTime where wifiName= :wifiName")
    public abstract void updateConnectTimeWithName(long lastConnectTime, @org.jetbrains.annotations.NotNull()
    java.lang.String wifiName);
    
    /**
     * Nullable result; Room wraps the DefaultImpls body in a transaction.
     */
    @androidx.room.Transaction()
    @org.jetbrains.annotations.Nullable()
    public abstract com.renvofen.dashcamplayer.bean.DeviceInfoBean saveConnectedDevice(@org.jetbrains.annotations.NotNull()
    com.renvofen.dashcamplayer.bean.DeviceInfoBean candidate);
    
    /**
     * limit 1 with no order by, so when several rows share a MAC, SQLite decides which one is
     * returned.
     */
    @androidx.room.Query(value = "select * from DeviceInfoBean where macAddress = :macAddress limit 1")
    @org.jetbrains.annotations.Nullable()
    public abstract com.renvofen.dashcamplayer.bean.DeviceInfoBean queryDeviceByMacAddress(@org.jetbrains.annotations.NotNull()
    java.lang.String macAddress);
    
    /**
     * Matches rows with this MAC, plus rows with no MAC whose trimmed wifiName equals the
     * argument; an empty wifiName disables the second branch, and an argument with surrounding
     * spaces never matches through it because only the stored name is trimmed.
     */
    @androidx.room.Query(value = "select * from DeviceInfoBean where macAddress = :macAddress or (macAddress is null and :wifiName != \'\' and trim(wifiName) = :wifiName) order by lastConnectTime desc, id desc")
    @org.jetbrains.annotations.NotNull()
    public abstract java.util.List<com.renvofen.dashcamplayer.bean.DeviceInfoBean> queryConnectionCandidates(@org.jetbrains.annotations.NotNull()
    java.lang.String macAddress, @org.jetbrains.annotations.NotNull()
    java.lang.String wifiName);
    
    /**
     * Removes every row of the given product.
     */
    @androidx.room.Query(value = "delete from DeviceInfoBean where product = :product")
    public abstract void deleteDeviceByProduct(@org.jetbrains.annotations.NotNull()
    java.lang.String product);
    
    /**
     * Holds the interface's default body as a static method that takes the dao as an explicit
     * parameter.
     */
    public static final class DefaultImpls {
        
        @androidx.room.Transaction()
        @org.jetbrains.annotations.Nullable()
        @Deprecated()
        public static com.renvofen.dashcamplayer.bean.DeviceInfoBean saveConnectedDevice(@org.jetbrains.annotations.NotNull()
        com.renvofen.dashcamplayer.database.DeviceDao dao, @org.jetbrains.annotations.NotNull()
        com.renvofen.dashcamplayer.bean.DeviceInfoBean candidate) {
            // Passes the same dao to DeviceDaoHelper, so the helper's reads and writes share the
            // caller's transaction.
            return unnamed.DeviceDaoHelper.saveConnectedDevice(dao, candidate);
        }
    }
}
