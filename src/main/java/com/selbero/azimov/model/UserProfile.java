package com.selbero.azimov.model;

/**
 * The logged in user as the profile screens show them: name and pictures.
 */
public class UserProfile {

    private final String name;
    private final String pictureUrl;
    private final String bigPictureUrl;

    public UserProfile(String name, String pictureUrl, String bigPictureUrl) {
        this.name = name;
        this.pictureUrl = pictureUrl;
        this.bigPictureUrl = bigPictureUrl;
    }

    public String getFullName() {
        return name;
    }

    public String getDisplayName() {
        return name;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    /** The big picture, used where the normal one is missing. */
    public String getFallbackPictureUrl() {
        return bigPictureUrl;
    }

    /** The profile photo: the big picture, else the normal one. */
    public String getPhotoUrl() {
        return bigPictureUrl != null && !bigPictureUrl.isEmpty() ? bigPictureUrl : pictureUrl;
    }

    /** The id of an uploaded photo; this profile keeps none. */
    public String getPhotoId() {
        return null;
    }

    /** The path of a photo picked on the device; this profile keeps none. */
    public String getLocalPhotoPath() {
        return null;
    }
}
