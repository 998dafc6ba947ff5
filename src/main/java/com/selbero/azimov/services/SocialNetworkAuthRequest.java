/*
 * Builds the form values for a login that identifies the user by the stored social network id plus
 * an HMAC-SHA256 of that id, keyed with a secret from app resources. Without a stored profile
 * token it posts sso_id, sso_token and pid; with a token it posts the token and asks for the
 * social identity to be merged into it. The success and new-session outcomes are both passed on to
 * a SyncLoginRequest.LoginCallback.
 */
package com.selbero.azimov.services;

import android.text.TextUtils;

import app.roles.store.AccountLink;
import app.roles.store.SocialAccountLink;

import com.selbero.azimov.Controller;
import com.selbero.azimov.StringRes;
import com.selbero.azimov.model.PreferenceStore;
import com.selbero.azimov.util.AppUtil;
import com.selbero.azimov.util.HashUtils;
import com.selbero.azimov.util.Logger;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Login request that authenticates with the stored social network id
 * and an HMAC token derived from it.
 *
 */
public class SocialNetworkAuthRequest extends SyncLoginRequest {

	private SocialNetworkAuthRequest(LoginCallback callback) {
		super(callback);
	}

	public static void execute(LoginCallback callback) {
		SessionManager.dispatch(new SocialNetworkAuthRequest(callback));
	}

	@Override
	protected Map<String, Object> getPostValues() {
		Map<String, Object> params = new HashMap<String, Object>(4);

		String socialId = PreferenceStore.getInstance().getString2("Sync_social_network_id", "");
		
		String sso_token_encryption_secret = Controller.getContext().getString(StringRes.auth_sso_secret);
		if(TextUtils.isEmpty(sso_token_encryption_secret)) {
			Logger.error("SocialNetworkAuthRequest", "getPostValues: sso_token_encryption_secret is empty!!");
			// An empty secret returns an empty map here, so no credentials are added.
			return params;
		}
		
		String ret = null;
		try {
			ret = HashUtils.hmacHex(sso_token_encryption_secret, socialId, "HmacSHA256");
		}
		catch (NoSuchAlgorithmException | InvalidKeyException e) {
			Logger.error("SocialNetworkAuthRequest", "getPostValues: Exception: " + e.getMessage());
		}
		
		// A failed HMAC leaves ret null, which lands here and also returns the empty map.
		if (!AppUtil.isNotEmpty(ret)) {
			return params;
		}
		
		final String token = SyncPrefs.getTokenForProfile(userAgent);
		
		if (TextUtils.isEmpty(token)) {
			params.put("sso_id",socialId);
			params.put("sso_token", ret);
			params.put("pid", userAgent);
		} else {
			params.put("token" ,token);
			try {
				JSONObject mergeObj = new JSONObject();
				// The merge object maps the social id to its HMAC; a stored id "li:::42" gives
				// {"li:::42": "<hmac hex>"}.
				mergeObj.put(socialId, ret);
				params.put("merge_ids" , mergeObj.toString());
				identityMerge = true;
			} catch (JSONException e) {
				Logger.error("SocialNetworkAuthRequest", "getPostValues", e);
			}
		}
		
		return params;
	}


	@Override
	protected List<AccountLink> getTokens() {
		List<AccountLink> list = super.getTokens();
		String socialId = PreferenceStore.getInstance().getString2("Sync_social_network_id", "");
		
		if (AppUtil.isNotEmpty(socialId) && socialId.contains(":::")) {
			// Only an id of exactly two parts adds a link: "li:::42" gives the parts "li" and
			// "42", while "a:::b:::c" splits into three parts and is skipped.
			final String[] components = socialId.split(":::");
			if (components.length == 2) {
				final SocialAccountLink link = new SocialAccountLink(components[0], components[1]);
				list.add(link);
			}
		}
		
		return list;
	}


	@Override
	protected void requestNewSession() {
		// A new-session request is passed to the listener's onSuccess instead of being started
		// here.
		listener.onSuccess();
	}

	@Override
	protected void notifyListener(boolean success, String message, int responseStatus) {
		// The message text is dropped; only the success flag and the HTTP status reach the
		// LoginCallback.
		listener.onResult(success, responseStatus);
	}

}
