/*
 * Parses one game tab from JSON and carries it through a Parcel. Both constructors fill the same
 * insertion-ordered map. writeToParcel writes the rule count and then each rule, so the parcel
 * constructor reads them back in the same order. In both directions the superclass handles its own
 * fields first.
 */
package com.selbero.azimov.gameaction;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A tab of the game screen that shows rules (its "actions" array), keyed by their lowercased
 * action keys in the server's order.
 */
public class ActionSection extends GameSection {
    public static final Parcelable.Creator<ActionSection> CREATOR = new Parcelable.Creator<ActionSection>() {
        @Override
        public ActionSection createFromParcel(Parcel source) {
            return new ActionSection(source);
        }

        @Override
        public ActionSection[] newArray(int size) {
            return new ActionSection[size];
        }
    };

    private final LinkedHashMap<String, GameRule> rules = new LinkedHashMap<>();

    public ActionSection(JSONObject json) {
        super(json);
        JSONArray actions = json.optJSONArray("actions");
        if (actions != null) {
            for (int i = 0; i < actions.length(); i++) {
                JSONObject action = actions.optJSONObject(i);
                // Entries of the array that are not JSON objects are skipped.
                if (action != null) {
                    GameRule rule = new GameRule(action);
                    // A later rule whose key differs only in case replaces the earlier one, but it
                    // keeps the first one's position in the map.
                    rules.put(rule.getKey().toLowerCase(), rule);
                }
            }
        }
    }

    ActionSection(Parcel in) {
        super(in);
        // The count written by writeToParcel tells how many rules follow.
        int count = in.readInt();
        for (int i = 0; i < count; i++) {
            GameRule rule = in.readParcelable(GameRule.class.getClassLoader());
            rules.put(rule.getKey().toLowerCase(), rule);
        }
    }

    /**
     * @return the rules by lowercased key
     */
    public Map<String, GameRule> getRules() {
        return rules;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(rules.size());
        for (GameRule rule : rules.values()) {
            dest.writeParcelable(rule, flags);
        }
    }
}
