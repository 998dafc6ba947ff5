package com.selbero.azimov.model;

/**
 * The user's profile as the external (social network) login left it in the preferences, over
 * the attendee record's values.
 */
public class ExternalProfile extends UserProfile {

    public ExternalProfile(String name, String pictureUrl, String bigPictureUrl) {
        super(name, pictureUrl, bigPictureUrl);
    }
}
