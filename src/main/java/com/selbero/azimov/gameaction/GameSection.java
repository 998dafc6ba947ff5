/*
 * Holds a tab's key, title and type, read from the server's JSON or from a parcel. Fields read
 * from JSON are never null, because optString gives an empty string for a missing name.
 */
package com.selbero.azimov.gameaction;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * A tab of the game screen: its key, title and type ("actions" for a grid of rules,
 * "leaderboard" for the leaderboard).
 */
public class GameSection implements Parcelable {
    public static final Parcelable.Creator<GameSection> CREATOR = new Parcelable.Creator<GameSection>() {
        @Override
        public GameSection createFromParcel(Parcel source) {
            return new GameSection(source);
        }

        @Override
        public GameSection[] newArray(int size) {
            return new GameSection[size];
        }
    };

    private final String key;
    private final String title;
    private final String type;

    public GameSection(JSONObject json) {
        key = json.optString("key");
        title = json.optString("title");
        type = json.optString("type");
    }

    /**
     * Reads key, title and type in the order writeToParcel writes them; changing either order
     * alone swaps fields. It is protected so subclasses can read these three first.
     */
    protected GameSection(Parcel in) {
        key = in.readString();
        title = in.readString();
        type = in.readString();
    }

    public String getKey() {
        return key;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeString(title);
        dest.writeString(type);
    }
}
