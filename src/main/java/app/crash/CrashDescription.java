/*
 * Builds the plain-text report returned from b(): package and device details, current
 * connectivity, attendee database diagnostics, AppUtil.getDebugInfo output and last the attributes
 * held by the given CrashMetadata. Every value is read at the moment b() runs, so each call
 * reflects the current state.
 */
package app.crash;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.selbero.azimov.services.AttendeeSync;
import com.selbero.azimov.util.AppUtil;
import com.selbero.azimov.util.Logger;

import java.util.Date;
import java.util.UUID;

import net.hockeyapp.android.i_2;

public class CrashDescription extends i_2 {

    private CrashMetadata metadata;

    private Context context;

    public CrashDescription(Context context, CrashMetadata metadata) {
        this.context = context;
        this.metadata = metadata;
    }

    @Override
    public String b() {
        String packageName = "";
        final String androidVersion = Build.VERSION.RELEASE;
        final String model = Build.MODEL;
        final String manufacturer = Build.MANUFACTURER;

        PackageManager pm = context.getPackageManager();
        String versionCode = "";
        // If the package lookup throws NameNotFoundException, packageName and versionCode stay
        // empty and the report is still built.
        try {
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            versionCode = String.valueOf(packageInfo.versionCode);
            packageName = packageInfo.packageName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        //File Path
        String filePath = context.getFilesDir().getAbsolutePath();

        boolean wifi = false;
        boolean mobile = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // With no active network both flags stay false; otherwise at most one is true, and other
        // network types leave both false.
        if (activeNetworkInfo != null) {
            wifi = activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI;
            mobile = activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE;
        }

        // A random UUID gives each call a distinct name under the app's files directory, of the
        // form files-path/uuid.stacktrace.
        String filename = filePath+ "/" + UUID.randomUUID().toString() + ".stacktrace";
        Logger.log(this, "Writing unhandled exception to: " + filename);

        // Feeds the attendee lines below: whether the database is attached, whether the attendees
        // table has an attendee field, and the database size.
        AttendeeSync attendeeApi = AttendeeSync.getInstance();
        // Create the CrashDescription
        String crashMessage = "Package: " + packageName + "\n" +
                "Version: " + versionCode + "\n" +
                "Android: " + androidVersion + "\n" +
                "Manufacturer: " + manufacturer + "\n" +
                "Model: " + model + "\n" +
                "Date: " + new Date() + "\n" +
                "WiFi: " + wifi + "\n" +
                "MobileData: " + mobile + "\n" +

                // attendee DB diagnostics
                "AttendeeDbAttached: " + attendeeApi.isDbAttached() + "\n" +
                "AttendeeTableExist: " + AttendeeSync.getInstance().hasAttendeeField(context, "attendees", "attendee") + "\n" +
                "AttendeeDbSize: " + AttendeeSync.getInstance().getDbSize() + "\n" +

                "Silent: Yes\n"+
                "\n"+
                AppUtil.getDebugInfo(context)+"\n"+
                "\n"+
                "EB Log:\n"+
                metadata.toText()+"\n";
        // The report ends with an "EB Log:" header, the metadata attribute lines and a final
        // newline.
        return crashMessage;
    }
}
