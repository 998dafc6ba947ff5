package com.selbero.azimov.model;

import android.content.Context;

import com.selbero.azimov.util.ImageCallbacks;

/**
 * Basic interface for the simple synchronization objects
 */
public interface Syncable
{
	/**
	 * Unique serial identifier of the object
	 */
	public long getIdentifier();

	/**
	 * The name of the syncable object
	 */
	public String name();

	/**
	 * The remote url of the object
	 */
	public String getRemoteUrl();

	/**
	 * Sync implementation
	 * 
	 * @param context
	 * @param force
	 * @param isBackground
	 * @param callback
	 */
	public void sync(Context context, boolean force, boolean isBackground, ImageCallbacks.BitmapCallback callback);
}
