/*
 * Shows one FeedItem as a RecyclerView list: row 0 is the post, and every later row is one
 * comment. getItemViewType picks the row kind from its position, onCreateViewHolder inflates the
 * matching layout and holder, and onBindViewHolder hands the position to that holder's bind. Every
 * holder reads the adapter's shared feed field directly, so replacing it through setFeed changes
 * what rows show the next time they are bound. The post row fills in the message, author, images
 * and time, then reattaches its listeners and rebuilds the like list. LikedUsersDialog lists the
 * names of the likers it receives through its arguments.
 */
package com.selbero.azimov.adapters;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.format.DateUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.selbero.azimov.Controller;
import com.selbero.azimov.IdResources;
import com.selbero.azimov.LayoutIds;
import com.selbero.azimov.ColorRes;
import com.selbero.azimov.StringRes;
import com.selbero.azimov.model.Attendee2;
import com.selbero.azimov.model.FeedItem;
import com.selbero.azimov.model.ResourceUtils2;
import com.selbero.azimov.util.ImageLoader;
import com.selbero.azimov.util.ImageUtils;
import com.selbero.azimov.util.SocialMessageUtil;
import com.selbero.azimov.view.AzimovTextView;
import com.selbero.azimov.view.EllipseFlowLayout;
import com.selbero.azimov.view.LikeView;

import java.util.List;

public class SocialFeedAdapter extends RecyclerView.Adapter<SocialFeedAdapter.ItemViewHolder> {

    /**
     * getItemViewType returns VIEW_TYPE_POST only for position 0, and onCreateViewHolder treats
     * any other value as a comment.
     */
    private static final int VIEW_TYPE_POST     = 0;
    private static final int VIEW_TYPE_COMMENT  = 1;

    /**
     * Shared by all holders through inner-class access; holders keep no copy of the item they
     * show.
     */
    FeedItem        feed;
    Activity        activity;
    /**
     * A single instance serves as the click listener for the liked-users layout on each post bind.
     */
    private View.OnClickListener itemClickListener  = new FeedClickListener(this);

    public SocialFeedAdapter(FeedItem feed, Activity owner) {
        this.feed = feed;
        this.activity = owner;
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {

        // Holders do the binding themselves; the position is passed on unchanged.
        holder.bind(position);

    }

    // position 0 is the post itself, followed by one row per comment
    @Override
    public int getItemCount() {
        // getComments must not return null; with no comments the count is 1, so the post row still
        // appears.
        return feed.getComments().size() + 1;
    }

    /**
     * Only swaps the reference, and rows show the new item once they are bound again.
     */
    public void setFeed(FeedItem feed) {
        this.feed = feed;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Post rows use the main post layout, and all other rows use the comment layout.
        if(viewType == VIEW_TYPE_POST) {
            View view = inflater.inflate(LayoutIds.view_psn_main, parent, false);
            return new PostViewHolder(view);
        } else {
            View view = inflater.inflate(LayoutIds.social_message_comment, parent, false);
            return new AttendeeViewHolder(view);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // For example, position 0 gives the post type, while position 3 gives a comment that
        // AttendeeViewHolder reads as attendee index 2.
        if(position == 0) {
            return VIEW_TYPE_POST;
        } else {
            return VIEW_TYPE_COMMENT;
        }
    }

    protected abstract class ItemViewHolder extends RecyclerView.ViewHolder {
        /**
         * Gives holder code an explicit handle on the enclosing adapter instance.
         */
        final SocialFeedAdapter adapter = SocialFeedAdapter.this;

        public ItemViewHolder(View view) {
            super(view);
        }
        /**
         * Each subclass fills its views from the adapter's current feed for the given adapter
         * position.
         */
        public abstract void bind(int position);
    }

    class AttendeeViewHolder extends ItemViewHolder {

        private final TextView                 nameView;
        private final TextView                 messageView;
        private final ImageView                thumbView;
        private final TextView                 timeView;
        private final View                     headerView;

        public AttendeeViewHolder(View view) {
            super(view);
            nameView = (TextView)view.findViewById(IdResources.tv_name);
            messageView = (TextView)view.findViewById(IdResources.tv_message);
            thumbView = (ImageView)view.findViewById(IdResources.riv_thumb);
            timeView = (TextView)view.findViewById(IdResources.tv_time);
            headerView = view.findViewById(IdResources.rl_attendee_header);
        }

        @Override
        public void bind(int position) {

            // Subtracting 1 skips the post row, so position 1 maps to attendee index 0. A null
            // result blanks every field below.
            Attendee2 attendee = feed.getAttendee(position - 1);

            // Holders are recycled, so a null attendee must clear the listener; otherwise the tap
            // handler from a previously shown row would stay attached.
            headerView.setOnClickListener(attendee == null ? null : new AttendeeClickListener(this, attendee));

            // Formats the time relative to now, with one-second resolution as the smallest unit.
            CharSequence timestamp = attendee == null ? "" :
                    DateUtils.getRelativeTimeSpanString(attendee.getDate().getTime(), System.currentTimeMillis(), DateUtils.SECOND_IN_MILLIS);
            timeView.setText(timestamp);

            nameView.setText(attendee == null ? "" : attendee.getName());
            messageView.setText(attendee != null ? attendee.getMessage() : "");

            // With no attendee, a null URL is passed, and the ATTENDEE placeholder is set before
            // show() is called.
            ImageLoader.ImageRequest thumbReq = ImageLoader.ImageRequest.load(thumbView, attendee != null ? attendee.getAvatarUrl() : null);
            thumbReq.placeholder(ImageUtils.PlaceholderType.ATTENDEE);
            thumbReq.show();

        }
    }

    class PostViewHolder extends ItemViewHolder {

        private final TextView                     messageView;
        private final TextView                     nameView;
        private final EllipseFlowLayout            likedUsersLayout;
        private final ImageView                    thumbView;
        private final ImageView                    pictureView;
        private final TextView                     timeView;
        private final View                         headerView;
        private final LikeView                     likeView;

        public PostViewHolder(View view) {
            super(view);

            messageView  = (TextView)view.findViewById(IdResources.tv_message);
            nameView  = (TextView)view.findViewById(IdResources.tv_name);
            likedUsersLayout  = (EllipseFlowLayout)view.findViewById(IdResources.efl_liked_users);
            thumbView = (ImageView)view.findViewById(IdResources.riv_thumb);
            pictureView = (ImageView)view.findViewById(IdResources.iv_picture);
            timeView = (TextView)view.findViewById(IdResources.tv_time);
            likeView = (LikeView)view.findViewById(IdResources.lv_icon);
            headerView = view.findViewById(IdResources.rl_attendee_header);
        }

        private void setupInteractions() {
            // Runs on every bind, so these settings and listeners are reapplied to whichever feed
            // the adapter holds at that moment.
            likedUsersLayout.setMaxLines(2);

            likedUsersLayout.setEllipseView(new EllipsisCountView(this));
            likedUsersLayout.setOnClickListener(itemClickListener);

            // Binds the like icon to the current feed item before its click listener is attached.
            likeView.setMessage(feed);

            likeView.setOnClickListener(new ShowMoreClickListener(this));

        }

        final void showLikes() {

            // Clearing first is required because showLikes runs on every bind; without it, a
            // rebound row would pile up duplicate names.
            likedUsersLayout.removeAllViews();

            List<FeedItem.Like> likes = feed.getLikes();

            if(likes.size() > 0) {

                for (int i = 0; i < likes.size(); ++i) {

                    String name = likes.get(i).name;

                    // Every name except the last gets a trailing comma; likes A, B and C become
                    // "A,", "B," and "C".
                    if(i < likes.size() - 1) {
                        name += ",";
                    }

                    // Each name is its own view so the flow layout can wrap between names; the
                    // color comes from the activity's resources.
                    TextView textView = new AzimovTextView(Controller.getContext());
                    textView.setTextColor(ResourceUtils2.getColor(activity, ColorRes.psn_like_text_color));
                    textView.setText(name);

                    likedUsersLayout.addView(textView);
                }
            } else {
                // An empty like list shows a single "no likes" text instead of names.
                TextView textView = new AzimovTextView(Controller.getContext());
                textView.setTextColor(ResourceUtils2.getColor(activity, ColorRes.psn_like_text_color));
                textView.setText(StringRes.psn_no_likes);
                likedUsersLayout.addView(textView);
            }
        }

        private void showMessage() {
            SpannableString message = SocialMessageUtil.linkifyHashtags(feed);
            // LinkMovementMethod is needed so the hashtag spans produced above respond to taps
            // inside the TextView.
            messageView.setMovementMethod(LinkMovementMethod.getInstance());
            messageView.setText(message);
        }

        @Override
        public void bind(int position) {

            // The position is not used, because only row 0 is bound with this holder.
            showMessage();
            headerView.setOnClickListener(new OpenPageClickListener(this));
            nameView.setText(feed.getAuthorName());
            pictureView.setOnClickListener(new ViewImageClickListener(this));
            // The feed's image is loaded into pictureView, while the author's avatar goes into
            // thumbView just below.
            SocialMessageUtil.loadAvatar(feed, pictureView);

            ImageLoader.ImageRequest thumbReq = ImageLoader.ImageRequest.load(thumbView, feed.getAvatarUrl());
            thumbReq.placeholder(ImageUtils.PlaceholderType.ATTENDEE);
            thumbReq.show();

            // feed.getDate() must not be null, since its time is read without a check.
            CharSequence time =
                    DateUtils.getRelativeTimeSpanString(feed.getDate().getTime(), System.currentTimeMillis(), DateUtils.SECOND_IN_MILLIS);
            timeView.setText(time);

            // Listeners and the like view are set up before the liked-names list is rebuilt from
            // the same feed.
            setupInteractions();
            showLikes();
        }
    }

    /**
     * Needs an arguments Bundle holding a parcelable list under "arg_likes", because
     * getArguments() is dereferenced without a check.
     */
    public static class LikedUsersDialog extends DialogFragment {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {

            List<FeedItem.Like> likes = getArguments().getParcelableArrayList("arg_likes");
            // A missing list yields an empty array, and the loop guard then skips filling it, so
            // the dialog shows only its title.
            String[] likeNames = new String[likes == null ? 0 : likes.size()];

            for(int i = 0; likes != null && i < likes.size(); ++i) {
                likeNames[i] = likes.get(i).name;
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setTitle(StringRes.dialog_title_psn_message_liked_list);
            // The listener receives the same list the names came from, so item index i refers back
            // to likes.get(i).
            builder.setItems(likeNames, new ItemClickListener3(this, likes));
            return builder.create();
        }
    }
}
