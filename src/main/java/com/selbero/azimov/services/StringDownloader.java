/*
 * Fetches a URL as text through the base request flow: the connection asks for gzip, the success
 * hook stores the body, and the result hook reports either that body or the error message to an
 * optional listener.
 */
package com.selbero.azimov.services;

import com.selbero.azimov.interfaces.StatusListener;
import com.selbero.azimov.util.Logger;

import java.io.IOException;
import java.net.HttpURLConnection;

/**
 * 
 * Downloads a string from a given http url, optionally provides responses back
 * using a StatusListener
 * 
 * 
 */
public class StringDownloader extends BaseRequest {
	protected String url4;
	private String body;
	protected StatusListener listener;

	public StringDownloader(String url) {
		this.url4 = url;
	}

	public StringDownloader(String url, StatusListener listener) {
		this.url4 = url;
		this.listener = listener;
	}

	@Override
	protected void onResult(boolean success) {
		// With no listener the body is only kept, and it can be read through getBody after the
		// request.
		if (listener != null) {
			String status = null;

			// On failure the listener gets the error message in place of the body, so the meaning
			// of the status text depends on the success flag.
			if (success) {
				status = getBody();
			} else {
				status = this.getErrorMessage();
			}

			listener.onStatus(success, status, true);
			Logger.debug("StringDownloader", "onFinish()=" + status);
		}
	}

	@Override
	public void onSuccess(HttpURLConnection urlConnection) throws IOException {
		body = readResponse(urlConnection);
	}

	@Override
	protected boolean prepareConnection(HttpURLConnection connection)
			throws IOException {
		connection.setRequestProperty("Accept-Encoding", "gzip");
		return super.prepareConnection(connection);
	}

	@Override
	public String getUrl() {
		return url4;
	}

	public String getBody() {
		return body;
	}

}
