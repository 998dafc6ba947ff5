package com.pritelor.gimbal

import android.os.Parcel
import android.os.Parcelable
import app.beacon.BeaconCount

/**
 * The signal strength (RSSI) of a Gimbal beacon sighting, as the beacon rules compare it.
 */
class BeaconSignal(private val rssi: Int) : BeaconCount {

    override fun getCount(): Int = rssi

    override fun compareTo(other: BeaconCount): Int = rssi.compareTo(other.count)

    override fun equals(other: Any?): Boolean = other is BeaconSignal && other.rssi == rssi

    override fun hashCode(): Int = rssi

    override fun toString(): String = "BeaconSignal(rssi=$rssi)"

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(rssi)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BeaconSignal> = object : Parcelable.Creator<BeaconSignal> {
            override fun createFromParcel(parcel: Parcel): BeaconSignal = BeaconSignal(parcel.readInt())

            override fun newArray(size: Int): Array<BeaconSignal?> = arrayOfNulls(size)
        }
    }
}
