/*
 * Holds one photo's caption, author, full image and thumbnail URLs, link, like count and creation
 * time. It has no setters, and it is Serializable so a pager page can carry it in its argument
 * Bundle.
 */
package app.instagram.model;

import java.io.Serializable;

public class Photo implements Serializable {

	private String caption;
	private String author;
	private String imageUrl;
	private String thumbnailUrl;
	private String link;
	private int likes;
	private long created;

	/**
	 * The parameter order differs from the field order: thumbnailUrl comes before link and
	 * imageUrl, so callers must pass the arguments in this order.
	 */
	public Photo(String caption, String author, String thumbnailUrl, String link, String imageUrl, int likes, long created) {
		super();
		this.caption = caption;
		this.author = author;
		this.thumbnailUrl = thumbnailUrl;
		this.link = link;
		this.imageUrl = imageUrl;
		this.likes = likes;
		this.created = created;
	}

	public String getCaption() {
		return caption;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public int getLikes() {
		return likes;
	}

	public String getThumbnailUrl() {
		return thumbnailUrl;
	}

	public String getAuthor() {
		return author;
	}

}
