package com.selbero.azimov.util;

import android.content.Context;
import android.net.Uri;

import app.appinfo.Product;
import app.core.strings.HostConfig;

import com.selbero.azimov.interfaces.PreferenceStore;
import com.selbero.azimov.model.Attendee;
import com.selbero.azimov.services.AttendeeSync;
import com.selbero.azimov.services.SyncPrefs;

import java.util.Iterator;
import java.util.Set;

/**
 * Class to resolve placeholders in application URLs.
 *
 * Placeholders have the form {:name:}. Subclasses can override
 * replacePlaceholders to change the placeholders.
 */
public class UrlPlaceholders {
    /**
     * Resolve any placeholder that may be inside the url.
     * This will use default placeholder values to replace the appropriate placeholder.
     */
    protected String replacePlaceholders(final Context context, String url) {
        final String sso_id = Product.getInstance().getExternalUserId();
        final long dbTimestamp = AttendeeSync.getInstance().getDbTimestamp();
        // -1 means no user id is stored. The resulting null makes replaceParam drop the
        // query parameter holding the placeholder.
        final String serialStr = dbTimestamp == -1 ? null : Long.toString(dbTimestamp);
        final Attendee attendee = AttendeeSync.getInstance().getCurrentUser();
        final PreferenceStore preferenceStore = SyncPrefs.getExternalPrefs();

        url = replaceParam(url, "{:user.Id:}", serialStr);
        url = replaceParam(url, "{:user.name:}", attendee == null ? null : attendee.name());
        url = replaceParam(url, "{:user.picture_url:}", attendee == null ? null : attendee.getPictureUrl());

        // Without a stored username, {:user.user_name:} is left for removeUnresolvedPlaceholders.
        if (preferenceStore.contains("Sync_username")) {
            url = replaceParam(url, "{:user.user_name:}", preferenceStore.getString2("Sync_username", ""));
        }

        url = replaceParam(url, "{:user.original_serial:}", AttendeeSync.getInstance().getCachedToken());
        url = replaceParam(url, "{:client_auth_token:}", Product.getInstance().getExternalToken());
        url = replaceParam(url, "{:client_auth_user_id:}", Product.getInstance().getExternalUserId());
        url = replaceParam(url, "{:auth.custom.sso_id:}", sso_id);
        url = replaceParam(url, "{:auth.custom.access_token:}", Product.getInstance().getExternalToken());
        url = replaceParam(url, "{:auth.custom.email:}", SyncPrefs.getExternalPrefs().getString2("external_user_profile_email", null));
        url = replaceParam(url, "{:auth.custom.sso_token:}", SyncPrefs.getExternalPrefs().getString2("external_token", null));
        url = replaceParam(url, "{:auth.custom.host:}", HostConfig.getHost());
        url = replaceParam(url, "{:auth.custom.web_host:}", HostConfig.getWebHost());
        url = replaceParam(url, "{:auth.custom.web_host_2:}", HostConfig.getWebHost2());
        url = replaceParam(url, "{:user.Id:}", serialStr);
        url = replaceParam(url, "{:user.rsvp_token:}", SyncPrefs.getUserData("rsvp_token"));
        return url;
    }

    public final String resolveUrl(final Context context, final String urlToResolve) {
        String result = urlToResolve;
        // Replacement must run before the cleanup, or every placeholder would be stripped before
        // it could be filled.
        result = replacePlaceholders(context, result);
        result = removeUnresolvedPlaceholders(result);

        return result;
    }

    /**
     * Removes any placeholder values which haven't been resolved
     */
    private String removeUnresolvedPlaceholders(final String url) {
        // Matches names made of word characters, optionally joined by "." or "|". For example,
        // "?q={:user.Id:}" becomes "?q=". Names containing other characters, such as "-", are not
        // removed.
        return url.replaceAll("\\{:(\\w+[\\.\\|]?\\w*)+:\\}", "");
    }

    /**
     * Helper method to replace a URL placeholder template string with its replacement value,
     * encoded where the placeholder is in a query parameter's value.
     * If the value is empty, a query parameter holding the placeholder is removed instead.
     */
    protected String replaceParam(final String url, final String param, final String value) {
        // When the placeholder is absent, the url is returned unchanged after a single contains
        // check.
        if (!url.contains(param))
            return url;

        // When the value is empty, a placeholder outside a query value, such as one in the path,
        // is left in place.
        if (AppUtil.isNotEmpty(value)) {
            return url.replace(param, isInQueryParamValue(url, param) ? Uri.encode(value) : value);
        } else {
            return removeQueryParamValue(url, param);
        }
    }

    /**
     * True when a query param's value of the url holds the placeholder
     */
    private boolean isInQueryParamValue(final String u, final String param) {
        final Uri uri = Uri.parse(u);
        if (uri.isOpaque())
            return false;

        for (String name : uri.getQueryParameterNames()) {
            final String value = uri.getQueryParameter(name);
            if (value != null && value.contains(param))
                return true;
        }
        return false;
    }

    /**
     * Removes the first query param whose value matches the given "removeValue".
     */
    private String removeQueryParamValue(final String u, final String removeValue) {
        final Uri uri = Uri.parse(u);
        final Set<String> queryParamNames = uri.getQueryParameterNames();
        if (queryParamNames == null || queryParamNames.isEmpty())
            return u;

        String key;
        String value;

        // Only the first parameter whose value equals removeValue is handled. Every textual
        // "&key=value" or "?key=value" for that name is removed; a "?" that a parameter follows stays.
        for (String name : queryParamNames) {
            key = name;
            value = uri.getQueryParameter(key);

            if (value != null && value.equals(removeValue)) {
                String outputUrl = u;
                outputUrl = outputUrl.replace("&" + key + "=" + removeValue, "");
                outputUrl = outputUrl.replace("?" + key + "=" + removeValue + "&", "?");
                outputUrl = outputUrl.replace("?" + key + "=" + removeValue, "");
                return outputUrl;
            }
        }

        return u;
    }
}
