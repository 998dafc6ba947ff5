package com.selbero.azimov.model;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;

import com.selbero.azimov.interfaces.DurationListener;
import com.selbero.azimov.services.FileDownloader2;
import com.selbero.azimov.services.SessionManager;
import com.selbero.azimov.util.Callbacks;
import com.selbero.azimov.util.HashUtils;
import com.selbero.azimov.util.Logger;

import java.io.File;

/**
 * A class to download the files from the server
 * This class provides:
 * 1. A simplest possible way to enqueue the file
 * 2. File caching
 * 3. A built-in check for partially downloaded files
 */
public class FileCacher
{
	protected String url;
	public static ProgressDialog progressDialog;
	private String fileBaseName;
	private File cacheDir;
	private boolean allowCache;
	private String mimeType;
	private String fileExtension;
	private String cookieHeader;
	private String authHeader;
	private DurationListener progressListener;

	/**
	 * Constructor for file cacher
	 * @param context the context
	 * @param url the file url
	 * @param allowCache indicates if caching is allowed
	 * @param fileExtension the file extension
	 * @param fileBaseName the base name for the filename
	 */
	public FileCacher(Context context, String url, boolean allowCache, String fileExtension, String fileBaseName)
	{
		this(context, url, allowCache, fileExtension);
		this.fileBaseName = fileBaseName;
	}

	/**
	 * Constructor for file cacher
	 * @param context the context
	 * @param url the file url
	 * @param allowCache indicates if caching is allowed
	 * @param fileExtension the file extension
	 */
	public FileCacher(Context context, String url, boolean allowCache, String fileExtension)
	{
		this(context, url, allowCache);
		this.fileExtension = fileExtension;
	}

	/**
	 * Constructor for file cacher
	 * @param context the context
	 * @param url the file url
	 * @param allowCache indicates if caching is allowed
	 */
	public FileCacher(Context context, String url, boolean allowCache)
	{
		this.url = url;
		this.allowCache = allowCache;
		// Every instance shares the "files" directory under the app data dir. A mkdirs failure is
		// only logged, so later reads and writes there can fail.
		cacheDir = new File(AppConfig.getDataDir(context) + "files" + File.separator);

		if (!cacheDir.exists())
		{
			if (!cacheDir.mkdirs())
			{
				Logger.warn("com.selbero.azimov.model.FileCacher", "FileCacher: makedirs failed for: " + cacheDir);
			}
		}
	}

	/**
	 * Callback for the download
	 */
	Callbacks.DownloadCallback callback;

	/**
	 * The setters share the instance lock with getFile, so a callback set before getFile is seen
	 * by it.
	 */
	public synchronized void setCallback(Callbacks.DownloadCallback callback)
	{
		this.callback = callback;
	}

	private void setCookieHeader(String cookieHeader)
	{
		this.cookieHeader = cookieHeader;
	}

	public synchronized void setProgressListener(DurationListener progressListener)
	{
		this.progressListener = progressListener;
	}

	/**
	 * @return the cache file name, built from the base name, the url hash and the extension
	 */
	protected String getFileName()
	{
		String filename = "";
		if (!TextUtils.isEmpty(fileBaseName))
		{
			filename = fileBaseName + "." + HashUtils.md5Hex(url);
		}
		else
		{
			filename = "" + HashUtils.md5Hex(url);
		}

		if (!TextUtils.isEmpty(fileExtension))
		{
			return filename + "." + fileExtension;
		}
		else
		{
			return filename + ".pdf";
		}
	}

	/**
	 * Returns the cache file for this task
	 *
	 * @return a file object with cached file
	 */
	private File getCachedFile()
	{
		return new File(cacheDir + File.separator + getFileName());
	}

	/**
	 * Returns the temp file object
	 * @return the temp file
	 */
	private File getTempFile()
	{
		// The partial download lives under a separate ".temp" name, so the exists() check in
		// getFile does not mistake it for a cached file.
		return new File(cacheDir + File.separator + getFileName() + ".temp");
	}

	/**
	 * Returns the downloaded file(checks cache first) or returns null.
	 * If null returned, download is enqueued separately
	 *
	 * @return the cached file object or null if not cached
	 */
	public synchronized File getFile()
	{
		File result = getCachedFile();

		if (result != null && result.exists())
		{
			// On a cache hit the callback runs synchronously on the calling thread, before getFile
			// returns.
			if (callback != null)
			{
				callback.onComplete(url, result, "", false);
			}

			return result;
		}

		// check for temporary file and remove it
		File temp = getTempFile();

		// A leftover temp file from an interrupted download is removed so the new download starts
		// from an empty file.
		if (temp.exists())
		{
			if (!temp.delete())
			{
				Logger.warn("com.selbero.azimov.model.FileCacher", "getFile: Could not delete temp: " + temp);
			}
		}

		// enqueue the file for download
		FileDownloader2 task = new CacheDownloader(this, temp, url, progressListener, allowCache, mimeType, result);
		task.setAuthorization(authHeader);
		task.setCookie(cookieHeader);
		SessionManager.dispatch(task);

		return null;
	}

	/**
	 * Returns boolean indicating if file is already cached
	 *
	 * @return true if cached, false otherwise
	 */
	public boolean isCached()
	{
		return getCachedFile().exists();
	}

	public void setMimeType(String mimetype)
	{
		this.mimeType = mimetype;
	}

	/**
	 * Does the actual download
	 *
	 * @param context the context
	 * @param url the file url
	 * @param allowCache indicates if caching is allowed
	 * @param baseName the base name for the filename
	 * @param callback the callback
	 * @param progressListener the progress listener
	 */
	public static void download(Context context, String url, boolean allowCache, String baseName,
					final Callbacks.DownloadCallback callback, final DurationListener progressListener)
	{
		// Empty strings stand for "no auth and no cookie header".
		downloadWithHeaders(context, url, allowCache, baseName, callback, progressListener, "", "");
	}

	/**
	 * Does the actual download
	 *
	 * @param context the context
	 * @param url the file url
	 * @param allowCache indicates if caching is allowed
	 * @param baseName the base name for the filename
	 * @param callback the callback
	 * @param progressListener the progress listener
	 * @param authHeader the authorization header
	 * @param cookieHeader the cookie header
	 */
	public static void downloadWithHeaders(Context context, String url, boolean allowCache, String baseName,
					final Callbacks.DownloadCallback callback, final DurationListener progressListener, String authHeader, String cookieHeader)
	{
		// Always forces the pdf extension and the application/pdf mime type, whatever the url.
		// Equal url and baseName map to the same cache file.
		FileCacher fileCacher = new FileCacher(context, url, allowCache, "pdf", baseName);
		fileCacher.setCallback(callback);
		fileCacher.setProgressListener(progressListener);
		fileCacher.setMimeType("application/pdf");
		fileCacher.setAuthHeader(authHeader);
		fileCacher.setCookieHeader(cookieHeader);
		fileCacher.getFile();
	}

	private void setAuthHeader(String authHeader)
	{
		this.authHeader = authHeader;
	}
}
