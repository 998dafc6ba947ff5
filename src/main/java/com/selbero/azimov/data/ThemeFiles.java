package com.selbero.azimov.data;

import android.net.Uri;
import android.text.TextUtils;

import com.selbero.azimov.Controller;
import com.selbero.azimov.Settings;
import com.selbero.azimov.services.TaskExecutor;
import com.selbero.azimov.util.AppUtil;
import com.selbero.azimov.util.Logger;

import org.json.JSONArray;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The theme files (images and fonts of the event's look) that the event database names in its
 * setting "theme_files", a JSON array of urls. They are downloaded into the app's folder "theme"
 * once; files that are there already are kept.
 */
public final class ThemeFiles {

    /**
     * Hears when the theme files are there: success is false when one could not be downloaded.
     */
    public interface Callback {
        void onResult(boolean success);
    }

    private ThemeFiles() {
    }

    public static File getDirectory() {
        return new File(Controller.getContext().getFilesDir(), "theme");
    }

    /**
     * Downloads the missing theme files off the main thread, then calls back on the main thread.
     */
    public static void downloadThemeFiles(final Callback callback) {
        final JSONArray urls = Settings.getJSONArray("theme_files");
        TaskExecutor.getIo().execute(() -> {
            boolean success = true;
            OkHttpClient client = new OkHttpClient();
            for (int i = 0; i < urls.length(); i++) {
                String url = urls.optString(i);
                if (TextUtils.isEmpty(url)) {
                    continue;
                }
                try {
                    download(client, url);
                } catch (IOException e) {
                    Logger.warn("ThemeFiles", "Could not download " + url, e);
                    success = false;
                }
            }
            final boolean result = success;
            AppUtil.runOnMainThread(() -> callback.onResult(result));
        });
    }

    private static void download(OkHttpClient client, String url) throws IOException {
        String name = Uri.parse(url).getLastPathSegment();
        if (TextUtils.isEmpty(name)) {
            return;
        }
        File dir = getDirectory();
        File target = new File(dir, name);
        if (target.exists()) {
            return;
        }
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("Cannot create " + dir);
        }
        Request request = new Request.Builder().url(url).build();
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("HTTP " + response.code());
            }
            File partial = new File(dir, name + ".part");
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(partial)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            }
            if (!partial.renameTo(target)) {
                throw new IOException("Cannot keep " + target);
            }
        }
    }
}
