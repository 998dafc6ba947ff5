package com.selbero.azimov.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.selbero.azimov.favorite2.PictureInfo;
import com.selbero.azimov.interfaces.MessageSource;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A message of the social feed: its text and pictures, its author (hidden when posted
 * anonymously), the likes and comments it has, its hashtags and whether it is approved
 */
public class FeedItem implements MessageSource {

    /** Someone who liked a message: the name and the attendee id; handed to the likes dialog */
    public static class Like implements Parcelable {
        public String name;
        public long id;

        public Like() {
        }

        protected Like(final Parcel in) {
            name = in.readString();
            id = in.readLong();
        }

        @Override
        public void writeToParcel(final Parcel dest, final int flags) {
            dest.writeString(name);
            dest.writeLong(id);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Like> CREATOR = new Creator<Like>() {
            @Override
            public Like createFromParcel(final Parcel in) {
                return new Like(in);
            }

            @Override
            public Like[] newArray(final int size) {
                return new Like[size];
            }
        };
    }

    private final String uuid;
    private final String parentUuid;
    private final Attendee sender;
    private final Date date;
    private int likeCount;
    private final int commentCount;
    private PictureInfo picture;
    private PictureInfo pictureBig;
    private final String message;
    private final List<Like> likes;
    private final List<Attendee2> comments;
    private final boolean anonymous;
    private final List<String> hashtags;
    private final boolean approved;
    private final String filePath;
    private boolean liked;

    public FeedItem(final String uuid, final String parentUuid, final Attendee sender, final Date date,
                    final int likeCount, final int commentCount, final PictureInfo picture,
                    final PictureInfo pictureBig, final String message, final List<Like> likes,
                    final List<Attendee2> comments, final boolean anonymous, final List<String> hashtags,
                    final boolean approved, final String filePath) {
        this.uuid = uuid;
        this.parentUuid = parentUuid;
        this.sender = sender;
        this.date = date;
        this.likeCount = likeCount;
        this.commentCount = commentCount;
        this.picture = picture;
        this.pictureBig = pictureBig;
        this.message = message;
        this.likes = likes == null ? new ArrayList<>() : likes;
        this.comments = comments == null ? new ArrayList<>() : comments;
        this.anonymous = anonymous;
        this.hashtags = hashtags == null ? new ArrayList<>() : hashtags;
        this.approved = approved;
        this.filePath = filePath;
        long me = com.selbero.azimov.services.AttendeeSync.getInstance().getDbTimestamp();
        for (Like like : this.likes) {
            if (like.id == me) {
                liked = true;
            }
        }
    }

    public String getId() {
        return uuid;
    }

    public String getUuid() {
        return uuid;
    }

    @Override
    public String getMessageId() {
        return uuid;
    }

    @Override
    public Date getMessageDate() {
        return date;
    }

    public Date getDate() {
        return date;
    }

    @Override
    public String getMessage() {
        return message;
    }

    public String getParentUuid() {
        return parentUuid;
    }

    public long getSenderId() {
        return sender == null ? -1 : sender.getIdentifier();
    }

    /**
     * The author's name, or none when the message is anonymous
     */
    public String getAuthorName() {
        return anonymous || sender == null ? null : sender.name();
    }

    public String getAvatarUrl() {
        return anonymous || sender == null ? null : sender.getPictureUrl();
    }

    /**
     * Whether the author shows: not posted anonymously
     */
    public boolean isPublic() {
        return !anonymous;
    }

    public boolean isApproved() {
        return approved;
    }

    public List<String> getHashtags() {
        return hashtags;
    }

    public PictureInfo getPicture() {
        return picture;
    }

    public void setPicture(final PictureInfo picture) {
        this.picture = picture;
    }

    public PictureInfo getPictureBig() {
        return pictureBig;
    }

    public void setBigPicture(final PictureInfo picture) {
        this.pictureBig = picture;
    }

    /**
     * The local picture that waits to be uploaded with the message, or null
     */
    public String getFilePath() {
        return filePath;
    }

    public String getFileName() {
        return filePath == null ? null : new java.io.File(filePath).getName();
    }

    /**
     * The picture to view full size: the big one where there is one
     */
    public PictureInfo getImage() {
        return pictureBig != null ? pictureBig : picture;
    }

    /**
     * The author's picture, or none when the message is anonymous or the author has none
     */
    public PictureInfo getAvatar() {
        String url = getAvatarUrl();
        if (url == null || url.isEmpty()) {
            return null;
        }
        try {
            return new PictureInfo(new org.json.JSONObject().put("url", url).put("height", 0).put("width", 0));
        } catch (org.json.JSONException e) {
            return null;
        }
    }

    /**
     * Add a reply to the comments of this message
     */
    public void addMessage(final Attendee2 reply) {
        comments.add(reply);
    }

    public List<Like> getLikes() {
        return likes;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    /**
     * The comment at a position
     */
    public Attendee2 getAttendee(final int position) {
        return position >= 0 && position < comments.size() ? comments.get(position) : null;
    }

    public List<Attendee2> getComments() {
        return comments;
    }

    /**
     * Whether the user may like the message: not liked yet
     */
    public boolean canLike() {
        return !liked;
    }

    public void setLiked(final boolean liked) {
        if (liked != this.liked) {
            likeCount += liked ? 1 : -1;
        }
        this.liked = liked;
    }
}
