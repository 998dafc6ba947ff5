package com.selbero.azimov.model;

import android.net.Uri;
import android.content.Context;
import android.text.TextUtils;

import com.selbero.azimov.Controller;
import com.selbero.azimov.R;
import com.selbero.azimov.api.ApiEndpoint;
import com.selbero.azimov.interfaces.BooleanListener;
import com.selbero.azimov.interfaces.DurationListener;
import com.selbero.azimov.interfaces.StatusListener;
import com.selbero.azimov.services.ApiRequest;
import com.selbero.azimov.services.BaseRequest;
import com.selbero.azimov.services.EbApiRequest;
import com.selbero.azimov.services.SessionManager;

import java.io.File;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * A couple of utilities to generate the content URLs
 */
public final class ContentUrls
{
	/**
	 * Builds database URL for specified PID and version
	 * 
	 * @param pid the pid of the database
	 * @param version the database version
	 * @return the url for the database
	 */
	public static String buildDatabaseUrl(String pid, int version)
	{
		// A config flag picks the endpoint. Example for the newer one: pid "abc", version 3,
		// default language "en" gives "version=3&pid=abc_en&legacy=0".
		return appendToBaseUrl(Controller.getContext().getResources().getBoolean(R.bool.CONFIG_legacy_database_endpoint_enable)
						? // the legacy endpoint gets the pid without the language suffix
						"method=db_with_version&cid=" + Controller.getContext().getString(R.string.cid) + "&v=" + version + "&pid=" + pid
						: "version=" + version + "&pid=" + withLanguageSuffix(pid) + "&legacy=0");
	}

	/**
	 * Starts the content url of the given customer id
	 */
	public static ContentUrl forCid(String cid)
	{
		return new ContentUrl(cid);
	}

	/**
	 * The database content endpoint url for one customer id
	 */
	public static final class ContentUrl
	{
		private final String cid;

		ContentUrl(String cid)
		{
			this.cid = cid;
		}

		public String build()
		{
			return appendToBaseUrl("cid=" + Uri.encode(cid));
		}
	}

	/**
	 * Appends the query to the database content endpoint url
	 */
	public static String appendToBaseUrl(String q)
	{
		String url = ApiEndpoint.database_content.getUrl();

		// A trailing separator is trimmed before the query is appended. Example: ".../db/" becomes
		// ".../db?q", and ".../db?x=1" becomes ".../db?x=1&q".
		char l = url.charAt(url.length() - 1);
		if (File.separatorChar == l)
		{
			url = url.substring(0, url.length() - 1);
		}

		url = url + (url.contains("?") ? "&" : "?");
		url = url + q;
		return url;
	}

	/**
	 * Appends the default language to a pid that has no suffix yet
	 */
	private static String withLanguageSuffix(String pid)
	{
		// Any underscore marks the pid as already suffixed. A null or empty pid is returned
		// unchanged.
		if (!TextUtils.isEmpty(pid))
		{
			if (!pid.contains("_"))
				pid = pid + "_" + Locale.getDefault().getLanguage();
		}

		return pid;
	}

	/**
	 * Builds database url and calls the URL
	 * 
	 * @param pid the pid of the database
	 * @param version the version of the database
	 * @param callback function status callback
	 */
	public static void fetchDatabase(String pid, int version, final StatusListener callback)
	{
		String url = buildDatabaseUrl(pid, version);

		ApiRequest request = ApiRequest.create(Controller.getContext(), url);
		request.setResponseListener(callback);
		request.useGet();
		request.execute();
	}

	/**
	 * Create the task for download and run it
	 * 
	 * @param context
	 * @param target
	 * @param url
	 * @param progressListener
	 * @param callback
	 */
	public static void downloadFile(Context context, File target, String url, DurationListener progressListener, BooleanListener callback)
	{
		BaseRequest task = new PdfDownloadTask(target, url, progressListener, callback);
		// Twenty-minute read timeout so large files are not cut off mid-transfer.
		task.setReadTimeout((int) TimeUnit.MINUTES.toMillis(20));

		SessionManager.dispatch(task);
	}

	/**
	 * Creates the featured category request
	 */
	public static ApiRequest createFeaturedCategoryRequest(String cid)
	{
		Map<String, Object> params = new HashMap<>();

		Locale locale = Locale.getDefault();
		// zh_TW and zh_HK keep "zhhant", zh_CN gets "zhhans", and any other locale sends its bare
		// language, e.g. en_US gives "en" and plain "zh" gives "zh".
		String lang = "zhhant";

		if (locale.toString().equals("zh_CN"))
		{
			lang = "zhhans";
		}
		else
			if (locale.toString().equals("zh_TW") || locale.toString().equals("zh_HK"))
			{
				// traditional Chinese keeps the default
			}
			else
			{
				lang = locale.getLanguage();
			}

		params.put("lang", lang);
		// ApiRequest encodes GET params itself.
		params.put("cid", cid);
		params.put("legacy", 0);

		params.put("method", "pid_featured_category_json");

		ApiRequest request = EbApiRequest.create(ApiEndpoint.info_cluster_guides);

		request.useGet();
		request.setParams(params);

		return request;
	}

	public static String getBannersUrl(Context context, String cid)
	{
		// cid is URL-encoded into the file name, so characters like spaces cannot break the path.
		return ApiEndpoint.getBaseUrl() + "v1/static/banners_cid_" + URLEncoder.encode(cid) + ".json";
	}
}
