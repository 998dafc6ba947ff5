/*
 * Collects the id of each connection into a "connections" JSON array, adds it to the payload built
 * by the skills uploader, and sends that payload as a profile update whose result is ignored.
 */
package com.selbero.azimov.services;

import app.roles.sync.FacebookCallback;

import com.selbero.azimov.interfaces.ListListener;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ConnectionsUploadCallback implements ListListener<FacebookCallback> {
	final LinkedInSkillsUploader skillsUploader;
	final JSONObject payload;
	
	ConnectionsUploadCallback(LinkedInSkillsUploader skillsUploader, JSONObject payload) {
		this.skillsUploader = skillsUploader;
		this.payload = payload;
	}
	
	@Override
	public void onItems(List<FacebookCallback> connections) {
		JSONArray array = new JSONArray();
		// prepare data
    	for (FacebookCallback connection : connections) {
    		// The ids come with the "li:::" prefix from LinkedInFriendsFetcher, e.g. "li:::42".
    		array.put(connection.getId());
    	}
    	
    	try {
    		payload.put("connections", array);
			// The payload is changed in place, so any "external_tags" the skills uploader already
			// put into it travel in this same update.
			AttendeeSync.getInstance().sendProfileUpdate(false, new NoOpConnectionsCallback(this), null, payload);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onMessage(String message) {
	}

}
