package com.selbero.azimov.services;

/**
 * Different types of social networks to link to
 * 
 *
 */
public enum SocialNetwork {
	NONE(""),
	FACEBOOK("facebook"),
	LINKEDIN("linkedin")
	;

	/**
	 * Lowercase key returned by toString.
	 */
	private final String name;
	
	private SocialNetwork(String name) {
		this.name = name;
	}

	/**
	 * toString gives the lowercase key, not the constant name that name() returns.
	 */
	@Override
	public String toString() {
		return name;
	}
	
}
