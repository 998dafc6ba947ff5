/*
 * Puts the parsed "skills" value under "external_tags" when it is present, then starts the
 * connections upload with that object, even when the object is empty or parsing failed.
 */
package com.selbero.azimov.services;

import com.selbero.azimov.interfaces.TextListener;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

final class LinkedInSkillsUploader implements TextListener {

	@Override
	public void onParams(Map<String, String> params) {
        JSONObject object = new JSONObject();

		if (params.containsKey("skills")) {
			try {
				object.put("external_tags", LinkedInUtils.parseSkills(params.get("skills")));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// upload skills
		LinkedInUtils.postUpdate(new ConnectionsUploadCallback(this, object));
	}

	@Override
	public void onClear() {
		// do nothing
	}

	@Override
	public void onText(String value) {
		// do nothing
	}
}
