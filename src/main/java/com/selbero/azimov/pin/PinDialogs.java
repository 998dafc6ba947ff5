/*
 * Builds the dialogs and actions for user-placed map pins. showPinMenu opens a menu whose
 * PinMenuListener either shares the pin as a text intent or opens showPinOptions.
 * PinOptionsListener then deletes the pin, renames it through showRenameDialog and
 * PinRenameListener, or restyles it with another icon. Each database step opens a new
 * EventDatabase, makes one call and closes it before the marker is touched. Marker keys from
 * pinKey combine the pin id and the icon resource name.
 */
package com.selbero.azimov.pin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.selbero.azimov.ArrayRes;
import com.selbero.azimov.Settings;
import com.selbero.azimov.StringRes;
import com.selbero.azimov.model.AppConfig;
import com.selbero.azimov.model.userdata.EventDatabase;
import com.selbero.azimov.model.ResourceUtils;
import com.selbero.azimov.ui.BaseMapFragment;
import com.selbero.azimov.util.ArrayUtils;
import com.selbero.azimov.view.AzimovEditText;

import app.strings.AppConfig2;
import app.strings.DeviceInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;

public class PinDialogs {

    // region dialogs
    public static void showPinMenu(Activity activity, Marker pin, long pinId, GoogleMap callback) {
        // The application context is used only for string lookups. The builder gets the Activity
        // because a dialog needs an activity window.
        Context context = activity.getApplicationContext();
        String[] mLabels = pinMenuLabels(context);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(StringRes.choose);
        // The labels array is handed to the listener, which matches clicks by text because the
        // share entry may be absent.
        builder.setItems(mLabels, new PinMenuListener(mLabels, context, activity, pin, pinId, callback));
        builder.create().show();
    }

    static void showPinOptions(Activity activity, Marker pin, long pinId, GoogleMap callback) {
        Context context = activity.getApplicationContext();
        String[] base = context.getResources().getStringArray(ArrayRes.my_pin_options);
        String[] rawMenuItems = markerLabels(context);
        // Icon labels are appended after the base options only when there are at least two of
        // them. Example: with two base entries and three labels, the dialog lists five items, and
        // PinOptionsListener maps item 3 to icon index 1.
        String[] menuItems = rawMenuItems.length > 1 ? ArrayUtils.concat(base, rawMenuItems) : base;
        String title = pinName(context, pinId);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(title);

        builder.setItems(menuItems, new PinOptionsListener(base, menuItems, context, pin, pinId, activity, callback));
        builder.create().show();
    }

    /**
     * Pre-fills the field with the stored pin name. OK hands the text to PinRenameListener, and
     * Cancel uses a handler that does nothing.
     */
    static void showRenameDialog(Activity activity, Marker pin, long pinId) {
        String title = pinName(activity, pinId);
        EditText textEntryView = new AzimovEditText(activity);
        textEntryView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        textEntryView.setText(title);
        AlertDialog.Builder alert = new AlertDialog.Builder(activity);
        alert.setTitle(StringRes.option_rename_pin).setView(textEntryView).setPositiveButton(StringRes.ok, new PinRenameListener(textEntryView, activity, pin, pinId)).setNegativeButton(StringRes.cancel, new NoOpClickListener())
 .create().show();
    }

    // endregion


    // region markers
    public static MarkerOptions buildMarker(Context context, LatLng position, String resource, String label, long pinId) {
        // The key ties the marker to its pin id and icon. For example, pin 7 with icon pin_red
        // gives USER_PIN-7-pin_red.
        String id = pinKey(pinId, resource);
        MarkerOptions marker = new MarkerOptions();
        marker.position(position);
        marker.b(label);
        marker.a(id);
        marker.a(true);
        // Without a resource name, or when no descriptor comes back, the marker keeps the default
        // icon.
        if (!TextUtils.isEmpty(resource)) {
            int iconId = ResourceUtils.getResourceId("drawable", resource);
            BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(iconId);
            if (icon != null) {
                marker.icon(icon);
            }
        }
        return marker;
    }

    public static String pinKey(long pinId, String icon) {
        // A null icon is concatenated as the text null.
        return BaseMapFragment.MarkerKey.MarkerType.USER_PIN.name() + "-" + pinId + "-" + icon;
    }
    // endregion


    // region strings
    private static String[] pinMenuLabels(Context context) {

        // The share entry is offered only when AppConfig2.sharePin() is true; the edit entry is
        // always present.
        if (AppConfig2.sharePin()) {
            return new String[]{context.getString(StringRes.share_pin), context.getString(StringRes.edit_pin)};
        }
        return new String[]{context.getString(StringRes.edit_pin)};
    }

    public static String[] markerLabels(Context context) {
        // Settings can replace the bundled array. Labels and markerResources are paired by index,
        // so their orders must correspond.
        return Settings.getStringArray("my_pin_marker_labels", context.getResources().getStringArray(ArrayRes.my_pin_marker_labels));
    }


    public static String[] markerResources(Context context) {
        return Settings.getStringArray("my_pin_marker_resources", context.getResources().getStringArray(ArrayRes.my_pin_marker_resources));
    }

    // endregion

    // region actions
    static void sharePin(Activity activity, Marker pin) {
        // Sends a plain-text ACTION_SEND intent with no chooser. startActivity throws
        // ActivityNotFoundException if no installed app handles it.
        String subject = shareSubject(activity);
        String body = shareBody(activity, pin);
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.putExtra(Intent.EXTRA_SUBJECT, subject);
        share.putExtra(Intent.EXTRA_TEXT, body);
        share.setType("text/plain");
        activity.startActivity(share);
    }

    static void deletePin(Context context, Marker pin, long id) {
        // The stored pin is removed before the marker is touched, using a database opened only for
        // this call.
        EventDatabase database = new EventDatabase();
        database.open(context);
        database.deletePin(id);
        database.close();
        pin.e();
    }

    /**
     * Restyles an existing pin. The new icon is stored first. Then a replacement marker, built by
     * buildMarker from the old marker's values, is added to the map, so its key carries the new
     * resource.
     */
    static void addPin(Context context, long pinId, String resource, GoogleMap callback, Marker pin) {
        EventDatabase database = new EventDatabase();
        database.open(context);
        database.setPinIcon(pinId, resource);
        database.close();
        MarkerOptions marker = buildMarker(context, pin.a(), resource, pin.c(), pinId);
        callback.addMarker(marker);
        pin.e();
    }

    /**
     * The stored name is updated first, then the marker itself.
     */
    static void renamePin(Context context, Marker pin, long id, String label) {
        EventDatabase database = new EventDatabase();
        database.open(context);
        database.renamePin(id, label);
        database.close();
        pin.a(label);
        pin.d();
        pin.f();
    }
    // endregion

    // region utils
    private static String pinName(Context context, long pinId) {
        EventDatabase database = new EventDatabase();
        database.open(context);
        String title = database.getPinName(pinId);
        database.close();
        return title;
    }

    private static String shareSubject(Context context) {
        String appName = context.getResources().getString(StringRes.app_name);
        return context.getResources().getString(StringRes.pin_share_email_subject, appName);
    }

    private static String shareBody(Context context, Marker pin) {
        // The body format string receives the device info and the share URL, in that order.
        String info = DeviceInfo.getInfo();
        String url = shareUrl(context, pin);
        return context.getResources().getString(StringRes.pin_share_email_body, info, url);
    }

    private static String shareUrl(Context context, Marker pin) {
        String appUrl = AppConfig2.downloadAppUrl();
        LatLng position = pin.a();
        String name = pin.c();
        // The slug stays a single space if encoding fails.
        String slug = " ";
        // Slashes become spaces so the name cannot add path segments. URLEncoder then turns spaces
        // into +, so "Hall A/B" becomes Hall+A+B.
        String cleaned = name.replace("/", " ");
        try {
            slug = URLEncoder.encode(cleaned, Charset.defaultCharset().displayName());
        } catch (UnsupportedEncodingException ignored) {
        }
        // The URL is the download URL, then app/, the pid, the two LatLng fields of the marker
        // position and the slug, joined by slashes.
        return appUrl + "app/" + AppConfig.getPid() + "/" + position.a + "/" + position.b + "/" + slug;
    }
    // endregion
}
