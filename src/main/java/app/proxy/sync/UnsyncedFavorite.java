package app.proxy.sync;

import com.selbero.azimov.services.FavoriteSync.SyncType;

/**
 * A local favourite that the proxy has not confirmed yet: its serial key (the id the proxy knows
 * it by), type, display type, date and version.
 */
public class UnsyncedFavorite {

    private final String serialKey;
    private final SyncType type;
    private final String displayType;
    private final String date;
    private final int version;

    public UnsyncedFavorite(String serialKey, SyncType type, String displayType, String date, int version) {
        this.serialKey = serialKey;
        this.type = type;
        this.displayType = displayType;
        this.date = date;
        this.version = version;
    }

    public String getSerialKey() {
        return serialKey;
    }

    public SyncType getType() {
        return type;
    }

    public String getDisplayType() {
        return displayType;
    }

    public String getDate() {
        return date;
    }

    public int getVersion() {
        return version;
    }
}
