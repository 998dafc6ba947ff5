/*
 * Immutable value for one row read by ShortcutRepository, with the link URL parsed once into a
 * Uri.
 */
package app.appinfo;

import android.net.Uri;
import android.text.TextUtils;

public class ShortcutItem {
    private final long serial;
    private final String title;
    private final String subtitle;
    private final String pictureUrl;
    private final Uri linkUri;

    public ShortcutItem(long serial, String title, String subtitle, String pictureUrl, String linkUrl) {
        this.serial = serial;
        this.title = title;
        this.subtitle = subtitle;
        this.pictureUrl = pictureUrl;
        // A null or empty link is parsed from an empty string instead, so getLinkUri does not
        // return null.
        this.linkUri = Uri.parse(TextUtils.isEmpty(linkUrl) ? "" : linkUrl);
    }

    public long getSerial() {
        return serial;
    }

    public String getTitle(){
        return title;
    }

    public String getPictureUrl(){
        return pictureUrl;
    }

    public Uri getLinkUri() {
        return linkUri;
    }
}
