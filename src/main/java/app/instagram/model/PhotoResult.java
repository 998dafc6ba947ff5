/*
 * Pairs a photo list with an error message in one Serializable value; the constructor stores both
 * references as given, with no copy or null check.
 */
package app.instagram.model;

import java.io.Serializable;
import java.util.ArrayList;

public class PhotoResult implements Serializable {

	ArrayList<Photo> photos;
	String error;

	public PhotoResult(ArrayList<Photo> photos, String error) {
		this.photos = photos;
		this.error = error;
	}

	public String getError() {
		return error;
	}

	public ArrayList<Photo> getPhotos() {
		return photos;
	}

}
