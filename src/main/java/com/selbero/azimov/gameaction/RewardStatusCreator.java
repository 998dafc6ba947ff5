/*
 * Parcel creator for RewardStatus. createFromParcel hands the parcel to RewardStatus's parcel
 * constructor, and newArray returns an array of nulls of the given size.
 */
package com.selbero.azimov.gameaction;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Makes {@link RewardStatus} objects back from parcels.
 */
class RewardStatusCreator implements Parcelable.Creator<RewardStatus> {
    @Override
    public RewardStatus createFromParcel(Parcel source) {
        return new RewardStatus(source);
    }

    @Override
    public RewardStatus[] newArray(int size) {
        return new RewardStatus[size];
    }
}
