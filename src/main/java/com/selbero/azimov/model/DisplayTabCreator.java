/*
 * Lets Android rebuild DisplayTab objects from a Parcel by calling its Parcel constructor, and
 * makes typed arrays.
 */
package com.selbero.azimov.model;

import android.os.Parcel;
import android.os.Parcelable;

final class DisplayTabCreator implements Parcelable.Creator<DisplayTab> {

    @Override
    public DisplayTab createFromParcel(Parcel source) {
        return new DisplayTab(source);
    }

    @Override
    public DisplayTab[] newArray(int size) {
        return new DisplayTab[size];
    }


}
