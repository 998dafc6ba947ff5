package com.selbero.azimov.gameaction;

import org.json.JSONObject;

/**
 * Makes the game screen's tabs from the server's section objects.
 */
final class GameSectionFactory {
    private GameSectionFactory() {
    }

    /**
     * @return an {@link ActionSection} for "actions", a plain section for "leaderboard", and null
     * for any other type or a section without a key
     */
    static GameSection create(JSONObject json) {
        if (json == null || json.optString("key").isEmpty()) {
            return null;
        }
        switch (json.optString("type")) {
            case "actions":
                return new ActionSection(json);
            case "leaderboard":
                return new GameSection(json);
            default:
                return null;
        }
    }
}
