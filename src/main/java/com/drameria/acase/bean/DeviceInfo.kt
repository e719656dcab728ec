/*
 * Carries a camera's identity and live state (firmware version, name, card, recording, Wi-Fi
 * credentials, chip) across Android process or component boundaries as a Parcelable. writeToParcel
 * writes the fields in a fixed order, and DeviceInfoCreator reads them back in that same order.
 * Booleans travel as ints and the chip as its enum constant name.
 */
package com.drameria.acase.bean

import android.os.Parcel
import android.os.Parcelable
import com.drameria.acase.Chip

data class DeviceInfo(
    var version: String = "",
    var mode: String = "",
    var name: String = "",
    var hasSdCard: Boolean = false,
    var isRecording: Boolean = false,
    var isEvent: Boolean = false,
    var wifiPsw: String = "",
    var chip: Chip = Chip.None,
    var wifiName: String = ""
) : Parcelable {

    /**
     * Parcel stores no field names, so each write here must match the read at the same position in
     * createFromParcel; inserting or reordering one shifts every later field.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(version)
        dest.writeString(mode)
        dest.writeString(name)
        dest.writeInt(if (hasSdCard) 1 else 0)//hasSdCard
        dest.writeInt(if (isRecording) 1 else 0)//isRecording
        dest.writeInt(if (isEvent) 1 else 0)//isEvent
        dest.writeString(wifiPsw)
        // The chip is restored through Chip.valueOf, which throws for a name Chip no longer
        // declares, so renaming a constant breaks reading parcels that hold the old name.
        dest.writeString(chip.name)
        dest.writeString(wifiName)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<DeviceInfo> = DeviceInfoCreator()
    }

    class DeviceInfoCreator : Parcelable.Creator<DeviceInfo> {
        override fun createFromParcel(source: Parcel): DeviceInfo {
            val version = source.readString()
            val mode = source.readString()
            val name = source.readString()
            // Any nonzero int reads back as true, mirroring the 1/0 written for each boolean.
            val hasSdCard = source.readInt() != 0
            val isRecording = source.readInt() != 0
            val isEvent = source.readInt() != 0
            val wifiPsw = source.readString()
            val chip = Chip.valueOf(source.readString()!!)
            val wifiName = source.readString()
            return DeviceInfo(
                version!!,
                mode!!,
                name!!,
                hasSdCard,
                isRecording,
                isEvent,
                wifiPsw!!,
                chip,
                wifiName!!
            )
        }

        override fun newArray(size: Int): Array<DeviceInfo?> {
            return arrayOfNulls(size)
        }
    }
}
