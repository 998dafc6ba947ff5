/*
 * Binds one attendee's data to a card view and keeps a Views bundle in the view's tag, so recycled
 * views keep their lookups and per-view flags. bind() fills the tags and texts, shows a cached
 * blurred background or a placeholder color, then binds the avatar. The thumbnail callback sets
 * blurReady and calls loadBlurredBackground, which starts the blur task. Async results check that
 * views.item still has this holder's attendeeId before touching the view.
 */
package app.matches.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.core.feature.matches.recommendations.R;
import recommendations.app.RecommendationConfig;
import recommendations.app.RecommendationsComponent;
import app.core.feature.matches.recommendations.presentation.ui.viewmodel.EmptyStateMapper;
import app.appinfo.Product;

import com.selbero.azimov.Controller;
import com.selbero.azimov.model.Attendee;
import com.selbero.azimov.model.DataObject;
import com.selbero.azimov.model.ResourceUtils2;
import com.selbero.azimov.favorite2.Nav;
import com.selbero.azimov.nav.Tag;
import com.selbero.azimov.util.AppUtil;
import com.selbero.azimov.util.DrawableCache;
import com.selbero.azimov.util.ImageLoader;
import com.selbero.azimov.view.EllipseFlowLayout;
import com.selbero.azimov.view.FavoriteView;
import com.selbero.azimov.view.TagMoreView;
import com.selbero.azimov.view.TagView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
* Binds a match card view and keeps its per-view state
*/
public class MatchCardHolder
    implements
        MatchCard {

    /**
     * Per-view state stored in the card view's tag; it outlives any single holder, so successive
     * holders built on the same recycled view share one Views.
     */
    public static class Views {

        ImageView background;
        ImageView thumbnail;
        TextView nameView;
        EllipseFlowLayout tagsLayout;
        public TagMoreView tagAdapter;
        TextView companyView;
        FavoriteView favoriteView;
        public ImageView topRightImage;
        DataObject item;
        public View root;
        /**
         * blurReady is set by the thumbnail callback when the image loaded; blurApplied is set
         * once a background drawable has been put on screen.
         */
        public boolean blurReady;
        public boolean blurApplied;
        public boolean tagsAdded;
        public boolean favoriteLoaded;
    }

    private final EmptyStateMapper matchInfo;
    private final boolean blurEnabled;
    private final Nav eventInfo;
    private final Activity activity;
    Views views;
    final long attendeeId;
    private RecommendationConfig blurCache = Product.getInstance()
            .getComponent(RecommendationsComponent.class)
            .createConfig();

    public MatchCardHolder(View cardView,
                           EmptyStateMapper matchInfo,
                           Activity activity,
                           Nav eventInfo) {
        // A view seen before already carries its Views in the tag, so the lookups below run only
        // once per view.
        views = (Views) cardView.getTag(R.id.tag_tag_holder);

        // Long.parseLong throws NumberFormatException if the id is not a decimal number, and the
        // holder is then not built.
        attendeeId = Long.parseLong(matchInfo.getId());
        this.activity = activity;
        this.matchInfo = matchInfo;
        this.eventInfo = eventInfo;

        DataObject item = matchInfo.getItem();
        if (views == null) {
            views = new Views();
            views.nameView = (TextView) cardView.findViewById(R.id.txt_name);
            views.favoriteView = (FavoriteView) cardView.findViewById(R.id.favorite);
            views.thumbnail = (ImageView) cardView.findViewById(R.id.img_thumbnail);
            views.background = (ImageView) cardView.findViewById(R.id.img_background);
            views.companyView = (TextView) cardView.findViewById(R.id.txt_company);

            views.tagsLayout = (EllipseFlowLayout) cardView.findViewById(R.id.layout_tags_holder);
            views.tagsLayout.setMaxLines(2);
            views.tagAdapter = new TagMoreView(item, 0, this.eventInfo);
            views.tagsLayout.setEllipseView(views.tagAdapter);
            views.root = cardView;
            views.item = item;
            views.topRightImage = (ImageView) cardView.findViewById(R.id.iv_top_right);
            cardView.setTag(R.id.tag_tag_holder, views);
        }

        // The flags are cleared so that tags, favorite and blur are redone for the new item, and
        // the tag layout stays hidden until populateTags shows it again.
        if (views.item.getIdentifier() !=
                attendeeId) { // the recycled view showed another item, so reset its state
            views.blurApplied = false;
            views.blurReady = false;
            views.tagsAdded = false;
            views.favoriteLoaded = false;
            views.item = item;
            views.tagAdapter.setDataObject(views.item);
            views.tagsLayout.setVisibility(View.GONE);
        }

        // Any non-zero config value turns the blur on (the default is 1); only 0 turns it off.
        blurEnabled =
                ResourceUtils2.getConfigInt("matches_enable_tag_blurred_background", 1) != 0;

    }

    /**
     * Rebuilds the tag chips only once per item, as guarded by tagsAdded. The layout stays
     * INVISIBLE while it is filled, so it keeps its space but the partly filled layout is not
     * drawn, and it becomes VISIBLE at the end.
     */
    private void populateTags() {
        if (views.tagsAdded) {
            return;
        }

        EllipseFlowLayout tagHolder = views.tagsLayout;
        tagHolder.setVisibility(View.INVISIBLE);
        tagHolder.removeAllViews();
        Collection<String> tags = matchInfo.getTags();
        List<TagView> tagViews = new ArrayList<>();
        for (String tag : tags) {
            Tag tagItem = new Tag(tag);
            tagViews.add(new TagView(tagItem, eventInfo, tagHolder));
        }
        views.tagsAdded = true;
        for (TagView view : tagViews) {
            tagHolder.addView(view);
        }
        tagHolder.setVisibility(View.VISIBLE);
    }

    protected Drawable cachedBackground() {
        return DrawableCache.get(blurCacheKey());
    }

    public void bindAvatar() {
        // The favorite is bound once per item; the constructor clears this flag when the view is
        // reused for another item.
        if (!views.favoriteLoaded) {
            views.favoriteView.bind(views.item, "", activity);
            views.favoriteLoaded = true;
        }

        // With thumbnails shown, the request's FavoriteCallback is what triggers the blurred
        // background; with thumbnails off, no blur load is started from here.
        if (blurCache.getShowAttendeeThumbnail()) {
            ImageLoader.ImageRequest request =
                    ImageLoader.ImageRequest.create(views.thumbnail, views.item.getSummary());
            request.setCallback(new FavoriteCallback(this));
            request.setPlaceholder(R.drawable.placeholder_generic_attendee);
            request.start();
            views.thumbnail.setVisibility(View.VISIBLE);
        } else {
            views.thumbnail.setVisibility(View.GONE);
        }

        // Only attendees get a top-right image; for other items, any image left on this recycled
        // view by a previous item is cleared.
        if (views.item instanceof Attendee) {
            Attendee item = (Attendee) views.item;
            loadTopRightImage(item);
        } else if (views.topRightImage != null) {
            views.topRightImage.setImageDrawable(null);
        }
    }

    /**
     * Exits early if the view now shows another attendee, if a blur is already on screen, or if
     * blurring is disabled by config. The task starts only after the thumbnail has reported
     * success.
     */
    protected void loadBlurredBackground() {
        if (views.item.getIdentifier() != attendeeId) {
            return;
        }

        if (views.blurApplied) {
            return;
        }

        if (!blurEnabled) {
            return;
        }

        if (views.blurReady) {
            String key = views.item.getSummary();
            // The background view's current size is passed so the bitmap is loaded to fit it;
            // before layout this can be 0 by 0.
            final ImageLoader.ImageSize imageSize =
                    new ImageLoader.ImageSize(views.background.getWidth(), views.background.getHeight());
            BlurBackgroundTask backgroundTask = new BlurBackgroundTask(this, key);

            backgroundTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, imageSize);
        }
    }

    protected void setDefaultBackground() {
        PlaceholderRunnable place = new PlaceholderRunnable(this);
        AppUtil.runOnMainThread(place);
    }

    public void bind() {
        populateTags();
        views.nameView.setText(views.item.name());
        views.companyView.setText(views.item.getSubtitle());
        // The flags are reset on every bind, so a fresh blur can be requested even when the item
        // did not change.
        views.blurReady = false;
        views.blurApplied = false;

        // A blurred drawable cached under this attendee's key is reused at once; otherwise the
        // placeholder color shows until the blur task finishes.
        Drawable drawable = cachedBackground();
        if (drawable != null) {
            setBackground(drawable);
        } else {
            setDefaultBackground();
        }

        bindAvatar();
    }

    /**
     * For example, prefix "att" and attendeeId 42 give "att_42_blur". The key depends on the
     * attendee, not on the image URL.
     */
    protected String blurCacheKey() {
        return views.item.getPrefix() + "_" + attendeeId + "_blur";
    }

    private void loadTopRightImage(Attendee item) {
        TopRightImageTask topRightImageTask = new TopRightImageTask(this);
        topRightImageTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, item);
    }

    protected void setBackground(Drawable drawable) {
        SetBackgroundRunnable set = new SetBackgroundRunnable(this, drawable);
        AppUtil.runOnMainThread(set);
    }

    /**
     * When this attendee's drawable is already cached, it is returned and the bitmap argument goes
     * unused. Otherwise the bitmap is blurred with the radius from details_blurred_bg_blur_radius,
     * given the alpha from matches_blurred_bg_alpha (Drawable.setAlpha takes 0 to 255), and
     * cached. This runs on the blur task's background thread.
     */
    public Drawable createBlurredDrawable(Bitmap bitmap, String imageUri) {
        String key = blurCacheKey();
        Drawable drawable = DrawableCache.get(key);
        if (drawable == null) {
            ResourceUtils2.ResourceReader reader = ResourceUtils2.ResourceReader.from(activity);
            reader.setResource(R.integer.details_blurred_bg_blur_radius);
            Integer radius = reader.read();
            bitmap = ImageLoader.blur(activity, bitmap, imageUri, radius.intValue());
            Integer alpha = Controller.getContext()
                    .getResources()
                    .getInteger(R.integer.matches_blurred_bg_alpha);
            drawable = new BitmapDrawable(activity.getResources(), bitmap);
            drawable.setAlpha(alpha);
            DrawableCache.put(key, drawable);
        }
        return drawable;
    }
}
