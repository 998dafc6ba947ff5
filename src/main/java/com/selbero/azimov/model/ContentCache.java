package com.selbero.azimov.model;

import android.content.Context;

import com.selbero.azimov.model.store.RefreshScheduler;
import com.selbero.azimov.util.HashUtils;
import com.selbero.azimov.util.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Text content (server answers) cached in files named by the MD5 of their key. persistent puts
 * the file in the app's files folder instead of its cache folder. Freshness goes through
 * RefreshScheduler, keyed by the same URL.
 */
public class ContentCache {

    private static final String TAG = "ContentCache";

    private static ContentCache instance;

    private final Context context;

    private ContentCache(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized ContentCache getInstance(Context context) {
        if (instance == null) {
            instance = new ContentCache(context);
        }
        return instance;
    }

    private static File fileFor(Context context, String key, boolean persistent) {
        File dir = new File(persistent ? context.getFilesDir() : context.getCacheDir(), "content");
        dir.mkdirs();
        return new File(dir, HashUtils.md5Hex(key));
    }

    /**
     * @return the cached text for key, or null when nothing is cached or it cannot be read
     */
    public static String load(Context context, String key, boolean persistent) {
        File file = fileFor(context, key, persistent);
        if (!file.exists()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return new String(data, 0, read, StandardCharsets.UTF_8);
        } catch (IOException e) {
            Logger.error(TAG, e.getMessage());
            return null;
        }
    }

    /** Same as load */
    public static String read(Context context, String key, boolean persistent) {
        return load(context, key, persistent);
    }

    /**
     * Stores content under key, replacing what was cached.
     */
    public static boolean store(Context context, String content, String key, boolean persistent) {
        File file = fileFor(context, key, persistent);
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            Logger.error(TAG, e.getMessage());
            return false;
        }
    }

    /**
     * @return true when content for url was cached or processed (marked updated) before
     */
    public boolean hasData(String url) {
        return fileFor(context, url, false).exists() || fileFor(context, url, true).exists()
                || RefreshScheduler.from(context).isScheduled(url);
    }

    public boolean isExpired(String url) {
        return RefreshScheduler.from(context).isStale(url);
    }

    /**
     * Records that the content of url was just updated and stays fresh for seconds.
     */
    public void markUpdated(String url, long seconds) {
        RefreshScheduler.from(context).schedule(url, seconds);
    }
}
