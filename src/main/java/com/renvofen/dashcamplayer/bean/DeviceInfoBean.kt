/*
 * Room entity for a saved dashcam Wi-Fi connection that can also be passed between Android
 * components as a Parcelable. Only wifiName and wifiPsw are primary-constructor parameters, and
 * the other columns are set afterwards. So the parcel constructor and writeToParcel must handle
 * all eight fields in one fixed order. matchesConnection compares a saved record with the current
 * connection, using normalizeMacAddress.
 */
package com.renvofen.dashcamplayer.bean

import android.os.Parcel
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import java.util.Locale

/**
 * At most one row may hold a given macAddress, but SQLite's unique index still allows several rows
 * whose macAddress is null.
 */
@Entity(indices = [Index(value = ["macAddress"], unique = true)])
data class DeviceInfoBean(
    var wifiName: String = "",

    var wifiPsw: String = ""
) : Parcelable {

    @PrimaryKey(autoGenerate = true)
    var id: Long = 0L

    @ColumnInfo(name = "fwVersion")
    var fwVersion: String = ""

    @ColumnInfo(name = "product")
    var product: String = ""

    @ColumnInfo(name = "createTime")
    var createTime: Long = 0

    @ColumnInfo(name = "lastConnectTime")
    var lastConnectTime: Long = 0

    @ColumnInfo(name = "macAddress")
    var macAddress: String? = null

    /** The form compiled Kotlin callers use from Java: bit i of mask takes parameter i's default. */
    constructor(wifiName: String?, wifiPsw: String?, mask: Int, marker: Any?) : this(
        if (mask and 1 != 0) "" else wifiName ?: "",
        if (mask and 2 != 0) "" else wifiPsw ?: ""
    )

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Reordering either side
     * shifts values into the wrong fields.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: ""
    ) {
        id = parcel.readLong()
        fwVersion = parcel.readString() ?: ""
        product = parcel.readString() ?: ""
        createTime = parcel.readLong()
        lastConnectTime = parcel.readLong()
        macAddress = parcel.readString()
    }

    /**
     * When a MAC is saved, it alone decides the result. For example, saved "aa:bb:cc:dd:ee:ff"
     * matches connected "AA-BB-CC-DD-EE-FF" after normalizing, while an unusable connected address
     * normalizes to null and gives false. Only without a saved MAC is a non-blank SSID compared.
     */
    fun matchesConnection(connectedAddress: String?, connectedSsid: String): Boolean {
        val savedMacAddress = macAddress
        if (savedMacAddress != null) {
            return savedMacAddress == normalizeMacAddress(connectedAddress)
        }
        return wifiName.isNotBlank() && wifiName == connectedSsid
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(wifiName)
        parcel.writeString(wifiPsw)
        parcel.writeLong(id)
        parcel.writeString(fwVersion)
        parcel.writeString(product)
        parcel.writeLong(createTime)
        parcel.writeLong(lastConnectTime)
        parcel.writeString(macAddress)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<DeviceInfoBean> {

        /**
         * Returns the lowercase, colon-separated form, or null when the input is null, malformed,
         * all zeros, 02:00:00:00:00:00, or has the lowest bit of its first octet set. For example,
         * "01:…" gives 1 and 1 = 1, so it is rejected.
         */
        fun normalizeMacAddress(macAddress: String?): String? {
            return macAddress?.trim()
                ?.replace('-', ':')
                ?.lowercase(Locale.ROOT)
                ?.takeIf { normalized ->
                    normalized.matches(Regex("^[0-9a-f]{2}(:[0-9a-f]{2}){5}$"))
                        && normalized != "00:00:00:00:00:00"
                        && normalized != "02:00:00:00:00:00"
                        && normalized.substring(0, 2).toInt(16) and 1 == 0
                }
        }

        override fun createFromParcel(parcel: Parcel): DeviceInfoBean {
            return DeviceInfoBean(parcel)
        }

        override fun newArray(size: Int): Array<DeviceInfoBean?> {
            return arrayOfNulls(size)
        }
    }

}
