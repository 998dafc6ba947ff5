package app.roles.sync;

/**
 * A friend found on a social network (Facebook or LinkedIn): the external id ("fb:::" plus the
 * network's id for Facebook), the name, the small picture and the large image URL. An invite is
 * sent to this friend.
 */
public class FacebookCallback {

    public final String id;
    public final String name;
    public final String pictureUrl;
    public final String imageUrl;

    public FacebookCallback(String id, String name, String pictureUrl, String imageUrl) {
        this.id = id;
        this.name = name;
        this.pictureUrl = pictureUrl;
        this.imageUrl = imageUrl;
    }

    /**
     * A friend known only by id.
     */
    public FacebookCallback(String id) {
        this(id, null, null, null);
    }

    public String getId() {
        return id;
    }

    @Override
    public String toString() {
        return name;
    }
}
