package com.selbero.azimov.model;

import com.selbero.azimov.interfaces.BooleanListener;
import com.selbero.azimov.interfaces.DurationListener;
import com.selbero.azimov.services.FileDownloader2;

import java.io.File;
import java.net.HttpURLConnection;

/**
 * File downloading task (for PDF and other contents)
 */
final class PdfDownloadTask extends FileDownloader2
{
	/**
	 * Constructor for PDF task
	 * 
	 * @param target the target file
	 * @param url the url to download from
	 * @param progressListener the progress listener
	 * @param listener the result listener
	 */
	PdfDownloadTask(File target, String url, DurationListener progressListener, BooleanListener listener)
	{
		super(target, url, progressListener, listener);
	}

	/**
	 * This task does not provide the conditional headers
	 */
	@Override
	protected void addConditionalHeaders(HttpURLConnection conn)
	{
	}
}
