/*
 * Builds the profile tile list from a JSON array in app config, falling back to a fixed default
 * set. getProfileTiles parses each element with createTileFromJson and keeps the non-null tiles
 * whose isAvailable returns true. Defaults are used only when the config string is empty or the
 * JSON fails to parse. createTileFromJson resolves a type from the "type" field, or failing that
 * from the link URL, then applies optional color, icon, login and size settings. Height is passed
 * through setBadgeCount and column span through setIconRes on every tile.
 */
package com.selbero.azimov.items;

import android.content.Context;
import android.text.TextUtils;

import app.strings.AppConfig2;
import com.google.zxing.BarcodeFormat;
import com.selbero.azimov.Controller;
import com.selbero.azimov.StringRes;
import com.selbero.azimov.interfaces.ListItemView;
import com.selbero.azimov.model.ResourceUtils2;
import com.selbero.azimov.profile.InboxTile;
import com.selbero.azimov.profile.LeadsTile;
import com.selbero.azimov.profile.NewLeadTile;
import com.selbero.azimov.profile.NotesTile;
import com.selbero.azimov.profile.RegistrationTile;
import com.selbero.azimov.profile.RolesTile;
import com.selbero.azimov.profile.SettingsTile;
import com.selbero.azimov.profile.WebsiteTile;
import com.selbero.azimov.util.ImageUtils;
import com.selbero.azimov.util.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tile factory implementation.
 */
public class ProfileTileFactory implements ProfileTileProvider {

    @Override
    public List<ListItemView> getProfileTiles() {
        // Empty or missing config skips parsing and goes straight to the defaults.
        final String input = AppConfig2.myProfileTile();
        List<ListItemView> tiles = null;
        if (!TextUtils.isEmpty(input)) {
            List<ListItemView> parsedTiles = new ArrayList<>();
            try {
                JSONArray array = new JSONArray(input);
                for (int i = 0; i < array.length(); i++) {
                    // getJSONObject throws for a non-object element, which abandons the whole
                    // array and falls back to the defaults.
                    ListItemView tile = createTileFromJson(array.getJSONObject(i));
                    if (tile != null && tile.isAvailable(Controller.getContext())) {
                        parsedTiles.add(tile);
                    }
                }
                // Set only after every element parsed, so a partial list is never returned; an
                // array whose tiles were all dropped stays an empty list and does not switch to
                // defaults.
                tiles = parsedTiles;
            } catch (JSONException e) {
                Logger.error("ProfileTileFactory",
                                       "getMyProfileTiles", e);
            }
        }

        if (tiles == null) {
            tiles = createDefaultTiles();
        }

        return tiles;
    }

    /**
     * Creates default set of tiles the app will show if the json is absent or invalid
     */
    protected List<ListItemView> createDefaultTiles() {
        // Resource values with defaults of one column and a height of 130.
        int columnSpan = ResourceUtils2.getInt("my_profile_tile_default_tile_col_span", 1);
        int tileHeight = ResourceUtils2.getInt("my_profile_tile_default_tile_height", 130);

        final Context ctx = Controller.getApplication();
        final List<ListItemView> tiles = new ArrayList<>();
        tiles.add(new NewLeadTile(ctx.getString(StringRes.attendee_my_profile_add_lead)));
        tiles.add(new LeadsTile(ctx.getString(StringRes.attendee_my_profile_leads)));
        tiles.add(new NotesTile(ctx.getString(StringRes.attendee_my_profile_notes)));
        tiles.add(new InboxTile(ctx.getString(StringRes.attendee_my_profile_inbox)));

        boolean showSettings = AppConfig2.myProfileShowSettings();
        boolean showSettingsInTopBar = AppConfig2.myProfileShowSettingsInTopBar();
        // The settings tile is added only when settings are enabled and not already placed in the
        // top bar.
        if (showSettings && !showSettingsInTopBar) {
            tiles.add(new SettingsTile(ctx.getString(StringRes.attendee_my_profile_settings)));
        }

        // Weed out tiles that aren't available or visible.
        List<ListItemView> retTiles = new ArrayList<>();
        for (ListItemView tile : tiles) {
            if (tile.isAvailable(ctx)) {
                retTiles.add(tile);
            }
            // Height and span go through the same setters that createTileFromJson uses for its
            // height and column_span fields.
            tile.setBadgeCount(tileHeight);
            tile.setIconRes(columnSpan);
        }

        return retTiles;
    }

    /**
     * Returns null when no type can be resolved or a WEBSITE tile has no URL.
     */
    protected ListItemView createTileFromJson(JSONObject json) throws JSONException {
        int columnSpan = ResourceUtils2.getInt("my_profile_tile_default_tile_col_span", 1);
        int tileHeight = ResourceUtils2.getInt("my_profile_tile_default_tile_height", 130);

        String name = json.optString("title");
        String typeStr = json.optString("type");
        ProfileTileType type = null;
        ListItemView tile = null;
        // optString returns an empty string for a missing key, so an absent type reaches valueOf
        // and is discarded by the catch; "inbox" upper-cases to INBOX.
        if (typeStr != null) {
            try {
                type = ProfileTileType.valueOf(typeStr.toUpperCase(Locale.ROOT));
            } catch (IllegalArgumentException ex) {
                // Do nothing
            }
        }

        // Support action URLs
        String actionUrl = json.optString("link_url");
        // link_url takes precedence; url is read only when link_url is empty.
        if (TextUtils.isEmpty(actionUrl)) {
            actionUrl = json.optString("url");
        }
        // Inferred from the URL only when no valid type was given. Exact paths map to fixed types,
        // and any URL starting with /barcode_viewer becomes BARCODE_VIEWER. Any other URL,
        // including an empty one, becomes WEBSITE, which is rejected below if the URL is empty.
        if (type == null && actionUrl != null) {
            if (actionUrl.equals("/inbox")) {
                type = ProfileTileType.INBOX;
            } else if (actionUrl.equals("/notes")) {
                type = ProfileTileType.NOTES;
            } else if (actionUrl.equals("/qr_viewer")) {
                // Deprecated
                Logger.deprecated("ProfileTileFactory", "2016-10-26",
                                       "Type.QR_VIEWER should be replaced by Type.BARCODE_VIEWER now");
                type = ProfileTileType.QR_VIEWER;
            } else if (actionUrl.startsWith("/barcode_viewer")) {
                type = ProfileTileType.BARCODE_VIEWER;
            } else if (actionUrl.equals("/settings")) {
                type = ProfileTileType.SETTINGS;
            } else { // Default to web
                type = ProfileTileType.WEBSITE;
            }
        }

        if (type == null) {
            com.selbero.azimov.util.Logger.warn("ProfileTileFactory", "Invalid profile tile type: " + typeStr);
            return null;
        }

        switch (type) {
            case INBOX:
                tile = new InboxTile(name);
                break;
            case NOTES:
                tile = new NotesTile(name);
                break;
            case LEAD_LIST:
                tile = new LeadsTile(name);
                break;
            case SETTINGS:
                tile = new SettingsTile(name);
                break;
            case LEAD_ADD:
                tile = new NewLeadTile(name);
                break;
            case BARCODE_VIEWER:
                tile = createBarcodeTile(name, actionUrl);
                break;
            case QR_VIEWER: // Deprecated, but should be supported
                Logger.deprecated("ProfileTileFactory", "2016-10-26",
                                       "Type.QR_VIEWER should be replaced by Type.BARCODE_VIEWER now");
                // Legacy types are rewritten to a barcode_viewer URL with a fixed format and size:
                // QR at 512x512, CODE_39 at 512x256. This lets all barcode tiles share
                // createBarcodeTile.
                actionUrl = String.format("/barcode_viewer?barcode_format=%s&width=512&height=512",
                                          BarcodeFormat.QR_CODE);
                tile = createBarcodeTile(name, actionUrl);
                break;
            case BARCODE_CODE_39: // Deprecated, but should be supported
                Logger.deprecated("ProfileTileFactory", "2016-10-26",
                                       "Type.BARCODE_CODE_39 should be replaced by Type.BARCODE_VIEWER now");
                actionUrl = String.format("/barcode_viewer?barcode_format=%s&width=512&height=256",
                                          BarcodeFormat.CODE_39);
                tile = createBarcodeTile(name, actionUrl);
                break;
            case WEBSITE:
                if (TextUtils.isEmpty(actionUrl)) {
                    return null;
                }
                tile = new WebsiteTile(name, actionUrl);
                break;
            case ROLES:
                tile = new RolesTile(name);
                break;
        }


        // Applied only when the string parses to a color; otherwise the tile keeps its default.
        String titleColor = json.optString("titleColor");
                if (!TextUtils.isEmpty(titleColor)) {
                    Integer color = ImageUtils.parseColor(titleColor);
                    if (color != null) {
                        tile.setColor(color);
                    }
                }

        // Get the default icon
        String iconStr = json.optString("thumb-android");
        if (!TextUtils.isEmpty(iconStr)) {
            // The thumb-android value is handed to setSubtitle.
            tile.setSubtitle(iconStr);
        }

        boolean needsLogin;
        // getBoolean fails if "needs_login" is 0 or 1
        try {
            needsLogin = json.getBoolean("needs_login");
        } catch (JSONException e) {
            // In the numeric fallback 1 means login is required; 0, any other number or a missing
            // key mean it is not.
            needsLogin = json.optInt("needs_login", 0) == 1;
        }

        // The login requirement is stored through setSelected.
        tile.setSelected(needsLogin);

                // Get column_span and height
                tile.setBadgeCount(json.optInt("height", tileHeight));
                // JSON height and column_span override the resource defaults read at the top of
                // this method.
                tile.setIconRes(json.optInt("column_span", columnSpan));

        return tile;
    }

    protected RegistrationTile createBarcodeTile(String name, String url) {
        // Overridable hook for building a barcode tile from a /barcode_viewer URL.
        return new RegistrationTile(name, url);
    }

    /**
     * Tile Types
     */
    public enum ProfileTileType {

        /**
         * Matched against the "type" field upper-cased with Locale.ROOT, so the JSON may use any
         * letter case.
         */
        LEAD_LIST, LEAD_ADD, NOTES, INBOX, SETTINGS, WEBSITE, BARCODE_VIEWER, QR_VIEWER, BARCODE_CODE_39,
        ROLES
    }
}
