/*
 * Fills a feed row from a FeedItem: the author name, the text with hashtag links, a relative post
 * time, the avatar loaded into the thumbnail with an attendee placeholder, and the picture view
 * filled by SocialMessageUtil.
 */
package com.selbero.azimov.viewholders;

import android.text.format.DateUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selbero.azimov.IdResources;
import com.selbero.azimov.model.FeedItem;
import com.selbero.azimov.util.ImageLoader;
import com.selbero.azimov.util.ImageUtils;
import com.selbero.azimov.util.SocialMessageUtil;

/**
 * A message of the social feed: its author with avatar, when it was posted, its text with
 * clickable hashtags and its picture.
 */
public class SocialMessageViewHolder extends RecyclerView.ViewHolder {
    private final TextView nameView;
    private final TextView messageView;
    private final TextView timeView;
    private final ImageView thumbView;
    private final ImageView pictureView;

    public SocialMessageViewHolder(View root) {
        super(root);
        nameView = (TextView) root.findViewById(IdResources.tv_name);
        messageView = (TextView) root.findViewById(IdResources.tv_message);
        timeView = (TextView) root.findViewById(IdResources.tv_time);
        thumbView = (ImageView) root.findViewById(IdResources.riv_thumb);
        pictureView = (ImageView) root.findViewById(IdResources.iv_picture);
    }

    public void bind(FeedItem message) {
        nameView.setText(message.getAuthorName());
        // Without LinkMovementMethod, the link spans from linkifyHashtags would not react to taps.
        messageView.setMovementMethod(LinkMovementMethod.getInstance());
        messageView.setText(SocialMessageUtil.linkifyHashtags(message));
        if (message.getDate() != null) {
            // The post time is shown relative to the current clock, at a resolution no finer than
            // seconds.
            timeView.setText(DateUtils.getRelativeTimeSpanString(message.getDate().getTime(),
                    System.currentTimeMillis(), DateUtils.SECOND_IN_MILLIS));
        } else {
            // Clearing the time when there is no date keeps a recycled row from showing the
            // previous message's time.
            timeView.setText(null);
        }
        ImageLoader.ImageRequest thumbReq = ImageLoader.ImageRequest.load(thumbView, message.getAvatarUrl());
        thumbReq.placeholder(ImageUtils.PlaceholderType.ATTENDEE);
        thumbReq.show();
        SocialMessageUtil.loadAvatar(message, pictureView);
    }
}
