package com.selbero.azimov.gameaction;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * A rule of the game: the action (its key) that earns points, how many points, how many times
 * it counts (the threshold, none when absent) and the user's status on it.
 */
public class GameRule implements Parcelable {
    public static final Parcelable.Creator<GameRule> CREATOR = new Parcelable.Creator<GameRule>() {
        @Override
        public GameRule createFromParcel(Parcel source) {
            return new GameRule(source);
        }

        @Override
        public GameRule[] newArray(int size) {
            return new GameRule[size];
        }
    };

    private final String key;
    private final String name;
    private final String description;
    private final String iconUrl;
    private final Integer points;
    private final Integer threshold;
    private final RewardStatus stat;

    /**
     * From the server's rule object: key, name, description, icon_url, points, threshold and
     * status.
     */
    public GameRule(JSONObject json) {
        key = json.optString("key");
        name = json.optString("name");
        description = json.optString("description");
        iconUrl = json.optString("icon_url", null);
        points = json.has("points") ? json.optInt("points") : null;
        threshold = json.has("threshold") ? json.optInt("threshold") : null;
        JSONObject status = json.optJSONObject("status");
        stat = status != null ? new RewardStatus(status) : null;
    }

    GameRule(Parcel in) {
        key = in.readString();
        name = in.readString();
        description = in.readString();
        iconUrl = in.readString();
        points = (Integer) in.readValue(Integer.class.getClassLoader());
        threshold = (Integer) in.readValue(Integer.class.getClassLoader());
        stat = in.readParcelable(RewardStatus.class.getClassLoader());
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public Integer getPoints() {
        return points;
    }

    public Integer getThreshold() {
        return threshold;
    }

    /**
     * @return the user's status on this rule, or null when the server sent none
     */
    public RewardStatus getStat() {
        return stat;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeString(iconUrl);
        dest.writeValue(points);
        dest.writeValue(threshold);
        dest.writeParcelable(stat, flags);
    }
}
