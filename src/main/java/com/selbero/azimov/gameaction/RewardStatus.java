package com.selbero.azimov.gameaction;

import android.os.Parcel;
import android.os.Parcelable;

import com.selbero.azimov.util.DateUtils2;

import java.util.Date;

import org.json.JSONObject;

/** Simple data class who's main job is maintaining the rewards status */
public class RewardStatus implements Parcelable {

    /**
     * The creator
     */
    public static final Parcelable.Creator<RewardStatus> CREATOR = new RewardStatusCreator();

    /** The count */
    private Integer count;

    /** The number of points obtained */
    private Integer points;

    /** The date unlocked, or null if no unlock timestamp was given */
    private Date unlockedDate;

    /**
     * Create from json object
     * 
     * @param jsonObject the object
     */
    public RewardStatus(JSONObject jsonObject) {

        // An absent key leaves unlockedDate null; the parcel form stores that null as -1.
        if (jsonObject.has("unlocked_timestamp")) {
            unlockedDate = DateUtils2.DateParser.parse(jsonObject.optString("unlocked_timestamp"))
                    .getDate();
        }

        // has() is checked first so an absent key stays null instead of becoming optInt's default
        // of 0. Points follow the same rule.
        count = jsonObject.has("count") ?
                jsonObject.optInt("count") :
                null;

        points = jsonObject.has("points") ?
                jsonObject.optInt("points") :
                null;

    }

    /**
     * The count
     * 
     * @return the count
     */
    public Integer getCount() {
        return count;
    }

    /**
     * Private from parcelable
     * 
     * @param in the parcelable
     */
    RewardStatus(Parcel in) {

        // Read order must match writeToParcel: count, points, then the unlock timestamp.
        count = (Integer) in.readValue(Integer.class.getClassLoader());
        points = (Integer) in.readValue(Integer.class.getClassLoader());

        long unlockedTimestamp = in.readLong();

        // -1 is the marker writeToParcel uses for a missing unlock date.
        unlockedDate = unlockedTimestamp == -1 ?
                null :
                new Date(unlockedTimestamp);

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // writeValue rather than writeInt, so a null count or null points comes back as null after
        // unparcelling.
        dest.writeValue(count);

        dest.writeValue(points);

        dest.writeLong(unlockedDate != null ?
                unlockedDate.getTime() :
                -1);

    }

}
