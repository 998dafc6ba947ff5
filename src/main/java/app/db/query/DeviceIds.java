package app.db.query;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The device's identity and security state.
 */
public final class DeviceIds {

    private DeviceIds() {
    }

    /**
     * The device's Android id, or null when the system has none.
     */
    public static String getDeviceId(final Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * True when the device runs the given SDK level and its security patch is at least the given
     * date.
     */
    public static boolean meetsSecurityPatch(final int sdkInt, final Date patchDate) {
        if (Build.VERSION.SDK_INT != sdkInt) {
            return false;
        }
        final Date devicePatch = devicePatchDate();
        return devicePatch != null && !devicePatch.before(patchDate);
    }

    /**
     * True when the device's security patch is recent enough for the given SDK level.
     */
    public static boolean isSupported(final int sdkInt, final Date minPatchDate) {
        return meetsSecurityPatch(sdkInt, minPatchDate);
    }

    private static Date devicePatchDate() {
        final String patch = Build.VERSION.SECURITY_PATCH;
        if (TextUtils.isEmpty(patch)) {
            return null;
        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(patch);
        } catch (ParseException e) {
            return null;
        }
    }
}
