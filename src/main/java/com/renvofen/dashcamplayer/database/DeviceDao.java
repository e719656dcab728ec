package com.renvofen.dashcamplayer.database;

@unnamed.SourceDebugExtension("SMAP\nDeviceDao.kt\nKotlin\n*S Kotlin\n*F\n+ 1 DeviceDao.kt\ncom/rxt/dashcamplayer/database/DeviceDao\n+ 2 _Collections.kt\nkotlin/collections/CollectionsKt___CollectionsKt\n+ 3 fake.kt\nkotlin/jvm/internal/FakeKt\n*L\n1#1,80:1\n295#2,2:81\n295#2,2:84\n295#2,2:86\n295#2,2:88\n1563#2:90\n1634#2,3:91\n774#2:94\n865#2,2:95\n774#2:97\n865#2,2:98\n1869#2,2:100\n1#3:83\n*S KotlinDebug\n*F\n+ 1 DeviceDao.kt\ncom/rxt/dashcamplayer/database/DeviceDao\n*L\n46#1:81,2\n53#1:84,2\n56#1:86,2\n58#1:88,2\n59#1:90\n59#1:91,3\n60#1:94\n60#1:95,2\n65#1:97\n65#1:98,2\n65#1:100,2\n*E\n")
@unnamed.Dao()
public abstract interface DeviceDao {
    
    @unnamed.Update()
    public abstract void updateDevice(@unnamed.NotNull()
    com.renvofen.dashcamplayer.bean.DeviceInfoBean device);
    
    @unnamed.Insert()
    public abstract void insertDevice(@unnamed.NotNull()
    com.renvofen.dashcamplayer.bean.DeviceInfoBean device);
    
    @unnamed.Insert()
    public abstract void insertAllDevice(@unnamed.NotNull()
    java.util.List<com.renvofen.dashcamplayer.bean.DeviceInfoBean> asset);
    
    @unnamed.Delete()
    public abstract void deleteDevice(@unnamed.NotNull()
    com.renvofen.dashcamplayer.bean.DeviceInfoBean device);
    
    @unnamed.Query(value = "DELETE FROM DeviceInfoBean")
    public abstract void deleteAllDevice();
    
    /**
     * The most recently connected device comes first, and id breaks ties between equal times.
     */
    @unnamed.Query(value = "select * from DeviceInfoBean ORDER BY lastConnectTime DESC, id DESC")
    @unnamed.NotNull()
    public abstract java.util.List<com.renvofen.dashcamplayer.bean.DeviceInfoBean> queryAllDevices();
    
    /**
     * This is an exact match with no trimming, unlike queryConnectionCandidates.
     */
    @unnamed.Query(value = "select * from DeviceInfoBean where wifiName= :wifiName")
    @unnamed.NotNull()
    public abstract java.util.List<com.renvofen.dashcamplayer.bean.DeviceInfoBean> queryDeviceByName(@unnamed.NotNull()
    java.lang.String wifiName);
    
    /**
     * Every row with this wifiName gets the new password.
     */
    @unnamed.Query(value = "update DeviceInfoBean set wifiPsw=:wifiPsw where wifiName= :wifiName")
    public abstract void updateDeviceWithName(@unnamed.NotNull()
    java.lang.String wifiPsw, @unnamed.NotNull()
    java.lang.String wifiName);
    
    /**
     * Every row with this wifiName gets the new time.
     */
    @unnamed.Query(value = "update DeviceInfoBean set lastConnectTime=:lastConnectTime where wifiName= :wifiName")
    public abstract void updateConnectTimeWithName(long lastConnectTime, @unnamed.NotNull()
    java.lang.String wifiName);
    
    /**
     * The body is DefaultImpls.saveConnectedDevice. The result may be null.
     */
    @unnamed.Transaction()
    @unnamed.Nullable()
    public abstract com.renvofen.dashcamplayer.bean.DeviceInfoBean saveConnectedDevice(@unnamed.NotNull()
    com.renvofen.dashcamplayer.bean.DeviceInfoBean candidate);
    
    /**
     * With no ORDER BY, the row returned when several share a MAC is not fixed.
     */
    @unnamed.Query(value = "select * from DeviceInfoBean where macAddress = :macAddress limit 1")
    @unnamed.Nullable()
    public abstract com.renvofen.dashcamplayer.bean.DeviceInfoBean queryDeviceByMacAddress(@unnamed.NotNull()
    java.lang.String macAddress);
    
    /**
     * Rows match by MAC, or, only when their MAC is null, by trimmed stored wifiName. The != ''
     * guard stops an empty name from matching rows with blank names. Only the stored side is
     * trimmed, so the caller must pass an already trimmed name. A MAC comparison never matches
     * NULL.
     */
    @unnamed.Query(value = "select * from DeviceInfoBean where macAddress = :macAddress or (macAddress is null and :wifiName != \'\' and trim(wifiName) = :wifiName) order by lastConnectTime desc, id desc")
    @unnamed.NotNull()
    public abstract java.util.List<com.renvofen.dashcamplayer.bean.DeviceInfoBean> queryConnectionCandidates(@unnamed.NotNull()
    java.lang.String macAddress, @unnamed.NotNull()
    java.lang.String wifiName);
    
    /**
     * Removes every row for that product, not just one.
     */
    @unnamed.Query(value = "delete from DeviceInfoBean where product = :product")
    public abstract void deleteDeviceByProduct(@unnamed.NotNull()
    java.lang.String product);
    
    /**
     * Static form of the interface method body. It takes the DAO explicitly and passes it to
     * DeviceDaoHelper.
     */
    public static final class DefaultImpls {
        
        @unnamed.Transaction()
        @unnamed.Nullable()
        @Deprecated()
        public static com.renvofen.dashcamplayer.bean.DeviceInfoBean saveConnectedDevice(@unnamed.NotNull()
        com.renvofen.dashcamplayer.database.DeviceDao dao, @unnamed.NotNull()
        com.renvofen.dashcamplayer.bean.DeviceInfoBean candidate) {
            return unnamed.DeviceDaoHelper.saveConnectedDevice(dao, candidate);
        }
    }
}
