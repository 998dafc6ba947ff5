/*
 * Downloads map overlay archives through a shared singleton task executor and unpacks them into
 * the overlays folder. download answers at once from the Preferences record of an earlier unzip,
 * or fails when the URL is malformed or the network is down. Otherwise it queues a FileDownloader2
 * whose progress goes to MapTileProgressForwarder and whose result goes to TileDownloadCallback.
 * activeDownloads holds URLs that are queued or running, so a repeat request attaches to the
 * running task instead of queueing again. Registered TileDownloadListener objects receive download
 * progress, unzip progress and task counts.
 */
package com.selbero.azimov.services;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import app.strings.SemanticStrings;
import com.selbero.azimov.interfaces.BooleanListener;
import com.selbero.azimov.interfaces.DurationListener;
import com.selbero.azimov.interfaces.StatusListener;
import com.selbero.azimov.model.Preferences;
import com.selbero.azimov.util.FileUtils;
import com.selbero.azimov.util.Logger;
import com.selbero.azimov.util.MapOverlays;
import com.selbero.azimov.util.NetworkUtils;
import com.selbero.azimov.util.feedback.FeedbackFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

public class MapTileDownloader extends PriorityTaskExecutor {
    private static MapTileDownloader instance;
    /**
     * Read directly by both progress forwarders; not guarded by the activeDownloads lock.
     */
    ArrayList<TileDownloadListener> listeners = new ArrayList<>();
    /**
     * URLs that are queued or running. Every access here locks on the list itself, and
     * TileDownloadCallback removes an entry when its download ends.
     */
    final ArrayList<String> activeDownloads = new ArrayList<>();

    public interface TileDownloadListener {
        void onDownloadProgress(String url, int percent);

        void onProgress(int active, int queued);

        void onTileProgress(String url, int percent);
    }

    private MapTileDownloader() {
        super(0, 1);
    }

    public static MapTileDownloader getInstance() {
        if (instance == null) {
            instance = new MapTileDownloader();
        }
        return instance;
    }

    /**
     * Sends the executor's active and queued task counts to every listener.
     */
    public void notifyProgress() {
        for (TileDownloadListener listener : this.listeners) {
            listener.onProgress(getActiveCount(), getQueueSize());
        }
    }

    /**
     * Called from TileDownloadCallback as a download ends; it reports one fewer than
     * getActiveCount, so that download is left out.
     */
    public void notifyProgressDecreased() {
        for (TileDownloadListener listener : this.listeners) {
            listener.onProgress(getActiveCount() - 1, getQueueSize());
        }
    }

    public void addListener(TileDownloadListener listener) {
        this.listeners.add(listener);
    }

    public void removeListener(TileDownloadListener listener) {
        this.listeners.remove(listener);
    }

    public static void downloadTiles(Context context, String urlString, StatusListener statusListener) {
        getInstance().download(context, urlString, statusListener);
    }

    /**
     * The third argument given to statusListener is false for every answer decided in this method;
     * it is true when TileDownloadCallback reports.
     */
    public void download(Context context, String urlString, StatusListener statusListener) {
        URL url;
        synchronized (this.activeDownloads) {
            // Already downloading: attach the new listener to the running request
            if (this.activeDownloads.contains(urlString)) {
                // A repeat request for a running URL gets its own callback bound to the existing
                // task; nothing new is queued.
                FileDownloader2 byTag = FileDownloader2.findByTag(urlString);
                if (byTag != null) {
                    File tileFile = tileFileFor(context, urlString);
                    if (tileFile != null) {
                        byTag.setListener(createTileCallback(context, tileFile, urlString, statusListener, byTag));
                    }
                }
                return;
            }
        }
        // Example: a URL ending in tiles.zip is recorded under the same text with
        // _tiles_downloaded appended.
        String tilesDownloadedKey = tilesDownloadedKey(urlString);
        try {
            url = new URL(urlString);
        } catch (MalformedURLException e) {
            // A malformed URL fails at once, and listeners still receive the current counts.
            if (statusListener != null) {
                statusListener.onStatus(false, null, false);
            }
            notifyProgress();
            return;
        }
        // An earlier successful unzip stored its folder path under this key, so that path is
        // returned without any download.
        if (Preferences.getInstance().contains(tilesDownloadedKey)) {
            String path = Preferences.getInstance().getString(tilesDownloadedKey, (String) null);
            if (statusListener != null) {
                statusListener.onStatus(true, path, false);
            }
            notifyProgress();
            return;
        }else{
          // When offline, the toast appears only for an Activity context, and only when a status
          // listener was given.
          if(!NetworkUtils.isNetworkAvailable()){
            if(statusListener != null){
              if(context instanceof Activity){
                FeedbackFactory.createToast().setText(SemanticStrings.mapOverlayUnavailableToast()).show();
              }
              statusListener.onStatus(false, (String) null, false);
            }
            notifyProgress();
            return;
          }
          // Download progress goes to the forwarder. The finished result goes to the
          // TileDownloadCallback, which is set as the listener before the task is queued.
          MapTileProgressForwarder forwarder = new MapTileProgressForwarder(this, urlString);
          File fileForUrl = fileForUrl(context, url);
          FileDownloader2 downloadTask = new FileDownloader2(fileForUrl, urlString, forwarder);
          downloadTask.setListener(createTileCallback(context, fileForUrl, urlString, statusListener, downloadTask));
          enqueue(downloadTask);
          notifyProgress();
        }
    }

    public static String tilesDownloadedKey(String url) {
        return url + "_tiles_downloaded";
    }

    /**
     * True while the URL is queued or running, not after it has finished; a finished download is
     * recorded in Preferences instead.
     */
    public static boolean isDownloaded(String url) {
        return getInstance().activeDownloads.contains(url);
    }

    /**
     * Returns null when the URL cannot be parsed.
     */
    private File tileFileFor(Context context, String urlString) {
        URL url;
        try {
            url = new URL(urlString);
        } catch (MalformedURLException e) {
            url = null;
        }
        if (url != null) {
            return fileForUrl(context, url);
        }
        return null;
    }

    /**
     * Joins the overlays folder path directly with the file name from the URL's file part, query
     * included, adding no separator: a file part of /maps/tiles.zip?v=2 gives tiles.zip?v=2.
     */
    private File fileForUrl(Context context, URL url) {
        return new File(MapOverlays.getOverlaysFolder(context) + new File(url.getFile()).getName());
    }

    private BooleanListener createTileCallback(Context context, File file, String url, StatusListener statusListener, FileDownloader2 downloadTask) {
        return new TileDownloadCallback(this, file, downloadTask, context, url, statusListener);
    }

    /**
     * Opens the archive as a ZipFile only to count its entries for progress, and streams the same
     * file to unzipStream. Any open or read error is logged and returns null, and both handles are
     * closed on return.
     */
    public static String unzipFile(Context context, File file, DurationListener durationListener, String url) {
        try (FileInputStream inputStream = new FileInputStream(file); ZipFile zipFile = new ZipFile(file)) {
            return unzipStream(context, inputStream, zipFile.size(), durationListener, url);
        } catch (FileNotFoundException e) {
            Logger.error("com.selbero.azimov.services.MapTileDownloader", "unzipOverlay File: " + url, e);
            return null;
        } catch (ZipException e) {
            Logger.error("com.selbero.azimov.services.MapTileDownloader", "unzipOverlay Zip:" + url, e);
            return null;
        } catch (IOException e) {
            Logger.error("com.selbero.azimov.services.MapTileDownloader", "unzipOverlay IO:" + url, e);
            return null;
        }
    }

    /**
     * Extracts into the overlays folder itself, but returns the subfolder named after the URL's
     * last path segment up to its first dot, so city.v2.zip gives city. That path is recorded
     * under tilesDownloadedKey. Returns null without extracting when the URL has no path segment,
     * and null without recording anything when extraction fails.
     */
    public static String unzipStream(Context context, InputStream inputStream, long size, DurationListener durationListener, String url) {
        File file = new File(MapOverlays.getOverlaysFolder(context));
        String lastPathSegment = Uri.parse(url).getLastPathSegment();
        if (lastPathSegment == null) {
            return null;
        }
        int dotIndex = lastPathSegment.indexOf('.');
        File overlayFolder = new File(file, dotIndex < 0 ? lastPathSegment : lastPathSegment.substring(0, dotIndex));
        try {
            Logger.info("UNZIP", "start...");
            long currentTimeMillis = System.currentTimeMillis();
            FileUtils.unzipWithProgress(inputStream, file, size, durationListener);
            Logger.info("UNZIP", System.currentTimeMillis() - currentTimeMillis + "ms");
        } catch (MalformedURLException e) {
            Logger.warn("com.selbero.azimov.services.MapTileDownloader", "unzipOverlay Wrong url: " + url);
            return null;
        } catch (FileNotFoundException e) {
            Logger.warn("com.selbero.azimov.services.MapTileDownloader", "unzipOverlay File not found: " + url);
            return null;
        } catch (IOException e) {
            Logger.warn("com.selbero.azimov.services.MapTileDownloader", "unzipOverlay Failed to unzip: " + url);
            return null;
        }
        String absolutePath = overlayFolder.getAbsolutePath();
        Preferences.getInstance().putString(tilesDownloadedKey(url), absolutePath);
        return absolutePath;
    }

    /**
     * The URL is recorded after execute is called, then the counts are sent to listeners.
     */
    public void enqueue(FileDownloader2 task) {
        execute(task);
        synchronized (this.activeDownloads) {
            this.activeDownloads.add(task.getUrl());
        }
        notifyProgress();
    }
}
