package com.selbero.azimov.services;

import app.core.roles.sync.SyncConnection;

import com.selbero.azimov.interfaces.ListListener;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ConnectionsUploadCallback implements ListListener<SyncConnection> {
	final LinkedInSkillsUploader skillsUploader;
	/**
	 * The same payload the uploader filled, so skills and connections go up in one profile update.
	 */
	final JSONObject payload;
	
	ConnectionsUploadCallback(LinkedInSkillsUploader skillsUploader, JSONObject payload) {
		this.skillsUploader = skillsUploader;
		this.payload = payload;
	}
	
	@Override
	public void onItems(List<SyncConnection> connections) {
		JSONArray array = new JSONArray();
		// prepare data
    	for (SyncConnection connection : connections) {
    		// Each id is sent with the "li:::" prefix, so id 42 becomes "li:::42".
    		array.put("li:::" + connection.getProfileId());
    	}
    	
    	try {
    		// If this put fails, no profile update is sent.
    		payload.put("connections", array);
			// The update result is discarded.
			AttendeeSync.getInstance().sendProfileUpdate(false, new NoOpConnectionsCallback(this), null, payload);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onMessage(String message) {
	}

}
