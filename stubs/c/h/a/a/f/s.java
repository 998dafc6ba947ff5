// Stand-in for ExoPlayer 1's Util under its shrunk name (media player host, not rebuilt): the user
// agent "<app>/<version> (Linux;Android <release>) ExoPlayerLib/1.5.16".
package c.h.a.a.f;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public final class s {
    private s() {
    }

    /** getUserAgent */
    public static String a(Context context, String applicationName) {
        String versionName;
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            versionName = "?";
        }
        return applicationName + "/" + versionName + " (Linux;Android " + Build.VERSION.RELEASE
                + ") ExoPlayerLib/1.5.16";
    }
}
