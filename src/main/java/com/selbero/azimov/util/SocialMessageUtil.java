/*
 * Helpers for social feed messages: hashtag spans, hashtag extraction, avatar loading and per-pid
 * preference keys for the last seen message id. linkifyHashtags locates each known tag in the
 * message and attaches a HashtagSpan that opens a tag-filtered view.
 */
package com.selbero.azimov.util;

import android.text.SpannableString;
import android.text.TextUtils;
import android.widget.ImageView;

import com.selbero.azimov.DrawableIds;
import com.selbero.azimov.favorite2.PictureInfo;
import com.selbero.azimov.model.FeedItem;
import com.selbero.azimov.model.Preferences;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SocialMessageUtil {
    public static SpannableString linkifyHashtags(FeedItem feedData) {
        String message = feedData.getMessage();

        if (message == null) {
            message = "";
        }

        // The trailing space is part of the spannable, so the displayed text ends with one extra
        // space.
        message += " ";

        final SpannableString spannable = new SpannableString(message);
        final String lowercase = message.toLowerCase();

        List<String> hashtags = feedData.getHashtags();

        // Tags are matched against the lowercased message, so only lowercase tags are found. Plain
        // substring search also marks "#team" inside "#teamwork". Example: "Go #Team" with tag
        // "team" gives span 3..8 holding "team".
        for (int i = 0; i < hashtags.size(); i++) {
            String hashTag = hashtags.get(i);
            hashTag = "#" + hashTag;
            int nextIndex = -1;

            nextIndex = lowercase.indexOf(hashTag);
            while (nextIndex >= 0) {
                int end = nextIndex + hashTag.length();

                String substring = lowercase.substring(nextIndex + 1, end);

                spannable.setSpan(new HashtagSpan(substring), nextIndex, end, 0);
                // Search for next crossreference.
                nextIndex = lowercase.indexOf(hashTag, end);
            }
        }

        return spannable;
    }

    public static String getLastMessageIdKey(final String pid) {
        return "last_social_message_id" + keySuffix(pid);
    }

    /**
     * An empty or null pid gives no suffix; pid "42" gives the key last_social_message_id_42.
     */
    public static String keySuffix(final String pid) {
        if (TextUtils.isEmpty(pid)) {
            return "";
        }

        return "_" + pid;
    }

    public static List<String> extractHashtags(String text) {
        List<String> hashtags = new ArrayList<String>();

        // Group 1 drops the '#'. Java's \w defaults to ASCII letters, digits and '_', while
        // isNonWordChar accepts any Unicode letter or digit.
        Pattern patternHashtag = Pattern.compile("#(\\w+)");
        Matcher matcherHashtag = patternHashtag.matcher(text);
        while (matcherHashtag.find()) {
            hashtags.add(matcherHashtag.group(1));
        }

        return hashtags;
    }

    public static void loadAvatar(FeedItem feedItem, ImageView img) {
        PictureInfo pictureURI = feedItem.getPicture();
        String url = feedItem.getAvatarUrl();

        // A picture takes precedence and gets a placeholder and a circle crop; a bare URL loads
        // without either, and with neither the old drawable is cleared.
        if (pictureURI != null) {
            ImageLoader.ImageRequest req = ImageLoader.ImageRequest.forPicture(img, pictureURI);
            req.setPlaceholder(DrawableIds.psn_placeholder_photo);
            req.setCircle(true);
            req.load();
        } else if (!TextUtils.isEmpty(url)) {
            ImageLoader.ImageRequest.forUrl(img, url).load();
        } else {
            img.setImageDrawable(null);
        }
    }

    public static boolean isNonWordChar(char ch) {
        return !Character.isLetterOrDigit(ch) && ch != '_';
    }

    public static boolean isLastMessageIdEqual(String pid, String lastMessageId) {
        String key = getLastMessageIdKey(pid);
        // A missing preference is read as "", and a null lastMessageId never equals that.
        return TextUtils.equals(lastMessageId, Preferences.getInstance().getString(key, ""));
    }
}
