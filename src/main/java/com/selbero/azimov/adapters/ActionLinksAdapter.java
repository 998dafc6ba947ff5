/*
 * Binds cursor rows of action-link sections to list rows and turns taps on those rows into
 * navigation, analytics and actions. bindView reads each row into a SectionQueries and resets the
 * recycled row views. It then picks a layout by tile type: a banner or photo-creation image, a
 * gallery preview, a nested grid of tiles built recursively by buildTile, or a labelled row with a
 * thumbnail and an optional unread badge. trackTileTap logs a tap and then calls performAction,
 * whose chain of type checks picks the route, link, document download or email to start. Labelled
 * rows whose access group and id are both set are checked with RestrictionChecker and may be
 * hidden or given an info-dialog click.
 */
package com.selbero.azimov.adapters;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cursoradapter.widget.CursorAdapter;

import androidx.fragment.app.FragmentActivity;

import app.core.analytics.EventSink;
import app.core.analytics.events.SettingsEvent;
import app.appinfo.Product;
import app.push.PushAppComponent;
import app.instagram.gallery.ThumbnailsConnect;

import com.selbero.azimov.ColorRes;
import com.selbero.azimov.Controller;
import com.selbero.azimov.DimenIds;
import com.selbero.azimov.DrawableIds;
import com.selbero.azimov.IdResources;
import com.selbero.azimov.LayoutIds;
import com.selbero.azimov.StringRes;
import com.selbero.azimov.favorite2.Nav;
import com.selbero.azimov.gameaction.ActionType;
import com.selbero.azimov.gameaction.GameApi;
import com.selbero.azimov.model.FileCacher;
import com.selbero.azimov.model.ResourceUtils;
import com.selbero.azimov.model.ResourceUtils2;
import com.selbero.azimov.model.SectionQueries;
import com.selbero.azimov.model.SectionQueries.TileType;
import com.selbero.azimov.model.ViewActions;
import com.selbero.azimov.interfaces.ScreenHost2;
import com.selbero.azimov.services.RestrictionChecker;
import com.selbero.azimov.services.RestrictionChecker.AccessState;
import com.selbero.azimov.services.TaskExecutor;
import com.selbero.azimov.types.SyncRole;
import com.selbero.azimov.ui.AboutFragment;
import com.selbero.azimov.ui.ActionLinksFragment;
import com.selbero.azimov.util.AppUtil;
import com.selbero.azimov.util.ImageLoader;
import com.selbero.azimov.util.Logger;
import com.selbero.azimov.util.ReplaceInfoUtil;
import com.selbero.azimov.util.StreamUtils;
import com.selbero.azimov.view.ResizableImageView;
import com.selbero.azimov.view.ThumbnailGalleryView;
import com.selbero.azimov.view.VideoView2;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class ActionLinksAdapter extends CursorAdapter {

	/**
	 * Application context taken from Controller rather than the activity; it is used for
	 * resources, strings and the views built in code, while activity is kept for calls that need
	 * an Activity.
	 */
	Context context;

	FragmentActivity activity;

	ActionLinksFragment.ViewClickCallback listener;

	/**
	 * Collects the unread-count subscriptions made for inbox rows in bindView, so they can be
	 * disposed together.
	 */
	protected io.reactivex.disposables.CompositeDisposable subscriptions = new io.reactivex.disposables.CompositeDisposable();

	private LayoutInflater inflater;

	/**
	 * Page identifier passed as the first value of every SettingsEvent sent by trackTileTap.
	 */
	private String pageId;

	private ScreenHost2 host;

	/**
	 * Computed once in the constructor from the activity and the host's role, and passed along
	 * with allowSharing to SectionQueries.query when buildTile loads the children of a row or
	 * column.
	 */
	private boolean allowActions;

    private boolean allowSharing;

	/**
	 * When true, labelled rows hide their thumbnail entirely instead of loading an image or icon.
	 */
	private boolean hideThumbnails = false;

	/**
	 * The inflater comes from the host's activity, but context comes from Controller, so the two
	 * can differ.
	 */
	public ActionLinksAdapter(ScreenHost2 host, Cursor results, String pageId, int flags, boolean hideThumbnails, ActionLinksFragment.ViewClickCallback listener) {
		super(host.getActivity(), results);
		this.pageId = pageId;
		this.inflater = LayoutInflater.from(host.getActivity());
		this.context = Controller.getContext();
		this.activity = (androidx.fragment.app.FragmentActivity) host.getActivity();
		this.host = host;
		this.listener = listener;
		this.hideThumbnails = hideThumbnails;
        // The role is read once here; allowActions and allowSharing do not change if the host's
        // role changes later.
        SyncRole role = this.host.getAction();
        this.allowActions = AppUtil.isTabletMasterOnly(activity, role);
        this.allowSharing = AppUtil.isMasterOnlyLandscape(activity, role);
	}

	/**
	 * Reads the tile margin dimension each time it is called; bindView, createVideoTile and
	 * buildActionLinkTile all use it so that gutters match.
	 */
	private int getTileMargin() {
		ResourceUtils2.DimenBuilder builder = ResourceUtils2.DimenBuilder.from(context);
		builder.setResId(DimenIds.action_tiles_margin);
		return builder.get();
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		// Inflated with no parent; bindView does all per-row setup, so a recycled view from here
		// must be fully reset there.
		return inflater.inflate(LayoutIds.row_action_links, null);
	}

	/**
	 * Creates the adapter for action links
	 */
	public static ActionLinksAdapter createAdapter(ScreenHost2 query, Cursor cursor, String pageId,
			int flags, boolean hideThumbnails, ActionLinksFragment.ViewClickCallback clickListener) {
        // The product is asked first for its own adapter; only a null result falls back to the
        // default adapter built here.
        Product product = Product.getInstance();
		ActionLinksAdapter result = product.
				createQueryResult(query, cursor, pageId, flags, clickListener);

		if (result == null) {
			result = new ActionLinksAdapter(query, cursor, pageId, flags, hideThumbnails,
					clickListener);
		}

		return result;
	}

	private ThumbnailGalleryView createGalleryPreview() {
		ThumbnailsConnect thumbsConnect = null;
		// Only an INSTAGRAM_PHOTO_GALLERY header type gets a thumbnail provider; any other header
		// type leaves it null, so the method returns null and bindView adds nothing.
		switch (SectionQueries.getHeaderType()) {
		case INSTAGRAM_PHOTO_GALLERY:
			thumbsConnect = ThumbnailsConnect.getInstance(Controller.getContext(), TaskExecutor
					.getDefault().getExecutorService());
		}

		ThumbnailGalleryView view = null;
		if (thumbsConnect != null) {
			view = new ThumbnailGalleryView(context);
			view.setGalleryHeaderThumbsProvider(thumbsConnect);
		}

		return view;
	}

	private View createVideoTile(final SectionQueries section) {
		VideoView2 videoView = new VideoView2(context);
		final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// The same params object is attached first and then given margins, so the margins set
		// below apply through that reference.
		videoView.setLayoutParams(params);
		final int margin = getTileMargin();
		params.setMargins(margin, margin, margin, margin);
		videoView.setVideo(section.imageUrl);
		videoView.setOnClickListener(new ItemClickListener2(this, section));
		return videoView;
	}

	void trackTileTap(Context context, View v, SectionQueries section) {
		// HTML tiles send the fixed label "html content" instead of their content; every other
		// tile sends its content, and a null title becomes an empty string.
		if (section.type == TileType.HTML && !StreamUtils.isEmpty(section.content)) {
			sendAnalyticsEvent(new SettingsEvent(pageId, section.title != null ? section.title : "", "html content"));
		} else {
			sendAnalyticsEvent(new SettingsEvent(pageId, section.title != null ? section.title : "", section.content));
		}

		// The tap is also reported to GameApi with the section serial under the key "serial",
		// before performAction runs.
		HashMap<String, Object> trackObj = new HashMap<String, Object>();
		trackObj.put("serial", section.serial);
		GameApi.getInstance().track(ActionType.ACTION_LINK, trackObj);

		performAction(v, section);
	}

	private void sendAnalyticsEvent(SettingsEvent event) {
        Product.getInstance().getAnalytics().send(event);
	}

	private void openSettings() {
		ReplaceInfoUtil.post(new Nav("/settings"));
	}

	protected void openInstagramGallery() {
		ReplaceInfoUtil.post(new Nav("/gallery_instagram"));
	}

	protected void openPhotoFrameCreator() {
		ReplaceInfoUtil.post(new Nav("/photo_frame_creator"));
	}

	protected void openGallery() {
		ReplaceInfoUtil.post(new Nav("/gallery"));
	}

	protected void openRichPush() {
		ReplaceInfoUtil.post(new Nav("/richpush"));
	}

	protected void sendEmail(String emailContent) {
		// Each field starts empty, so an empty or unparsable payload still opens the email
		// composer with blank fields.
		String emailTo = "";
		String subject = "";
		String body = "";
		if (!TextUtils.isEmpty(emailContent)) {
			try {
				// Fields are read in order, and the first missing key throws; for example, JSON
				// with "email" but no "subject" keeps the address but leaves subject and body
				// empty.
				JSONObject json = new JSONObject(emailContent);
				emailTo = json.getString("email");
				subject = json.getString("subject");
				body = json.getString("body");
			} catch (JSONException e) {
				Logger.warn("ActionLinksAdapter", "Unable to parse email json");
			}
		}
		AppUtil.sendEmail(context, new String[] { emailTo }, subject, body, null, null);
	}

	protected void loadDocument(String docUrl) {
		// The dialog cannot be cancelled and shows horizontal progress while the document
		// downloads.
		ProgressDialog progressDialog = new NoSearchProgressDialog(this, context);
		progressDialog.setTitle(StringRes.eventdetail_doc_loading);
		progressDialog.setCancelable(false);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		// The dialog is stored in a static FileCacher field before the download starts, so
		// whatever FileCacher does with it during download sees this dialog.
		FileCacher.progressDialog = progressDialog;
		FileCacher.download(context, docUrl, false, null, new DownloadHandler(this, progressDialog), new ProgressDialogUpdater(this));
	}

	protected void openWebPage(String url) {
		AppUtil.UrlOpener urlOpener = AppUtil.UrlOpener.createWithTag(activity, url);
		urlOpener.open();
	}

	protected void openLink(String url, String referrerTag) {
		if (!TextUtils.isEmpty(url)) {
			// A path such as "/gallery" gets the app's URL scheme string prepended, giving
			// "<scheme>:///gallery", so it opens as an in-app navigation link; performAction
			// passes the tile title as the referrer.
			if (url.startsWith("/")) {// navigation link
				url = context.getString(StringRes.app_url_scheme) + "://" + url;
			}

			AppUtil.UrlOpener urlOpener = AppUtil.UrlOpener.createForFragment(activity, url);
			urlOpener.setReferrer(referrerTag);

			urlOpener.open();
		}
	}

	protected void openAboutPage() {
		ReplaceInfoUtil.post(new Nav("/about"));
	}

	protected void openExternal(String url) {
		ViewActions.openExternal((Activity) activity, url);
	}

	@Override
	public void bindView(View v, Context context, Cursor cursor) {

		ViewGroup tileLayout = (ViewGroup) v.findViewById(IdResources.generic_layout);
		// Rows without the generic layout are left untouched.
		if (tileLayout == null) {
			return;
		}
		ViewGroup textLayout = (ViewGroup) v.findViewById(IdResources.text_layout);
		ImageView tileBackground = (ImageView) v.findViewById(IdResources.generic_image_item);
		View tileDivider = v.findViewById(IdResources.divider);
		ImageView tileThumbnail = (ImageView) v.findViewById(IdResources.thumbnail);
		TextView tileLabel = (TextView) v.findViewById(IdResources.title);

		// Recycled rows keep whatever an earlier row set, so every view is first returned to a
		// default: an empty hidden tile container, visible text and divider, hidden background and
		// a hidden badge.
		tileLayout.removeAllViews();
		tileLayout.setVisibility(View.GONE);

		final int margin = getTileMargin();
		// Right padding equals the tile margin, and bottom padding is added only on the last row;
		// with each tile's own left and top margins, every gap between tiles is one margin wide.
		tileLayout.setPadding(0, 0, margin, cursor.isLast() ? margin : 0);
		textLayout.setVisibility(View.VISIBLE);
		tileBackground.setVisibility(View.GONE);
		tileDivider.setVisibility(View.VISIBLE);
		View countBadge = v.findViewById(IdResources.count);
		if (countBadge != null) {
			countBadge.setVisibility(View.GONE);
		}

		final SectionQueries section = new SectionQueries(cursor);
		AccessState accessState = AccessState.NORMAL;
		// The access check runs only when both accessGroup and accessId are non-empty; otherwise
		// the row counts as NORMAL.
		if (AppUtil.isNotEmpty(section.accessGroup) && AppUtil.isNotEmpty(section.accessId)) {
			accessState = RestrictionChecker.getInstance().getAccessState(this.context,
					section.accessGroup, section.accessId);
		}

		// Banner, photo-creation, gallery-preview and row tiles are handled before the access
		// state is looked at, so HIDDEN or DISABLED never applies to them.
		if (section.type == TileType.BANNER) {
			ResourceUtils2.DrawableBuilder builder = ResourceUtils2.DrawableBuilder
					.from(context);
			builder.setResId(DrawableIds.social_banner);
			Drawable drawable = builder.build();
			if (drawable != null) {
				tileBackground.setImageDrawable(drawable);
				tileBackground.setVisibility(View.VISIBLE);
			}
			tileLabel.setVisibility(View.INVISIBLE);
			textLayout.setVisibility(View.GONE);
			tileThumbnail.setVisibility(View.INVISIBLE);
			tileDivider.setVisibility(View.GONE);

			v.setOnClickListener(new CardClickListener(this, context, section));
		} else if (section.type == TileType.PHOTOCREATION) {
			// The header drawable is looked up by name; a result of 0 or below means it was not
			// found, and the background then stays hidden.
			int resId = ResourceUtils.getResourceId("drawable",
					"experience_table_header");
			if (resId > 0) {
				tileBackground.setImageResource(resId);
				tileBackground.setVisibility(View.VISIBLE);
			}

			tileLabel.setVisibility(View.INVISIBLE);
			textLayout.setVisibility(View.GONE);

			tileThumbnail.setVisibility(View.INVISIBLE);
			tileDivider.setVisibility(View.GONE);

			v.setOnClickListener(new ItemClickListener(this, context, section));
		} else if (section.type == TileType.GALLERYPREVIEW) {
			// The container is shown even when createGalleryPreview returns null, leaving it
			// empty.
			tileLayout.setVisibility(View.VISIBLE);
			textLayout.setVisibility(View.GONE);

			ThumbnailGalleryView galleryView = createGalleryPreview();

			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.CENTER_IN_PARENT);
			if (galleryView != null) {
				tileLayout.addView(galleryView, params);
			}
		} else if (section.type == TileType.ROW) {
			// Row tiles clear the row's background so only the nested tiles built by buildTile are
			// visible.
			ResourceUtils.setBackgroundDrawable(v, null);
			v.setBackgroundColor(Color.TRANSPARENT);
			tileLayout.setVisibility(View.VISIBLE);
			textLayout.setVisibility(View.GONE);
			tileDivider.setVisibility(View.GONE);

			tileLayout.addView(buildTile(section));
		}
		else if (accessState == AccessState.HIDDEN) {
			// A hidden row keeps its view but collapses its text and divider, and gets no click
			// listener.
			textLayout.setVisibility(View.GONE);
			tileDivider.setVisibility(View.GONE);
		} else {
			tileLabel.setText(section.title);
			tileLabel.setVisibility(View.VISIBLE);

			// The thumbnail URL is read from the "picture_url_android" column, which must exist in
			// the cursor or getColumnIndexOrThrow throws.
			if (!hideThumbnails) {
				tileThumbnail.setVisibility(View.VISIBLE);

				String imageUrlString = cursor.getString(cursor
						.getColumnIndexOrThrow("picture_url_android"));

				Drawable placeholderDrawable = getTileIcon(context, section);

				// The literal "blank" hides the thumbnail; any other non-empty value starting with
				// "http" (which includes https) is loaded remotely, and anything else is treated
				// as a drawable resource name.
				if ("blank".equals(imageUrlString)) {
					tileThumbnail.setVisibility(View.GONE);
				} else if (AppUtil.isNotEmpty(imageUrlString)) {
					if (imageUrlString.startsWith("http")) {
						ImageLoader.ImageRequest loader = ImageLoader.ImageRequest.create(
								tileThumbnail, imageUrlString);
						loader.setPlaceholder(placeholderDrawable);
						loader.load();
					} else {
						// A resource name that resolves to nothing falls back to the type-based
						// icon from getTileIcon.
						Drawable d = ResourceUtils.getDrawable(context, imageUrlString);
						if (d == null) {
							d = placeholderDrawable;
						}
						tileThumbnail.setImageDrawable(d);
					}
				} else {
					// An empty or null URL shows the type-based icon directly.
					tileThumbnail.setImageDrawable(placeholderDrawable);
				}
			} else {
				tileThumbnail.setVisibility(View.GONE);
			}

			if (section.type == TileType.UAINBOX) {
				// badge with the unread message count
				final TextView countLabel = (TextView) v.findViewById(IdResources.count);
				countLabel.setVisibility(View.VISIBLE);
				// The count is fetched on the io scheduler and applied on the main thread; the
				// badge starts visible and is hidden again when the count is zero or below, or
				// when the stream fails.
				subscriptions.add(Product.getInstance().getComponent(PushAppComponent.class).inbox().unreadCount().getUnreadCount()
						.subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
						.subscribe((Consumer<Integer>) count -> {
							if (count > 0) {
								countLabel.setVisibility(View.VISIBLE);
								countLabel.setText(String
										.format(Locale.getDefault(), "%d", count));
							} else {
								countLabel.setVisibility(View.GONE);
							}
						}, (Consumer<Throwable>) e -> countLabel.setVisibility(View.GONE)));
			}

			// Disabled rows stay visible but get a click listener that shows an info dialog
			// instead of the tile's own listener.
			if (accessState == AccessState.DISABLED) {
				v.setOnClickListener(new ShowInfoDialogListener(this, context));
			} else {
				v.setOnClickListener(new ShareClickListener(this, context, section));
			}
		}
	}

	protected Drawable getTileIcon(Context context, SectionQueries section) {
		// Checks run in a fixed order, and the first match wins: a YOUTUBE tile titled "About us"
		// gets the YouTube icon, and a title "Tweet about us" gets the Twitter icon because
		// Twitter is tested before "about".
		String title = section.title.toLowerCase();
		int resId;
		TileType type = section.type;
		if (title.contains("youtube") || type == TileType.YOUTUBE) {
			resId = DrawableIds.ic_social_youtube;
		} else if (title.contains("twitter") || title.contains("tweet")) {
			resId = DrawableIds.ic_social_twitter;
		} else if (title.contains("about") || type == TileType.ABOUTUS) {
			resId = DrawableIds.ic_social_info;
		} else if (title.contains("facebook")) {
			resId = DrawableIds.ic_social_facebook;
		} else if (type == TileType.SLIDESHOW) {
			resId = DrawableIds.ic_social_gallery;
		} else if (type == TileType.FLICKR_PHOTO_GALLERY || type == TileType.FLICKR_SET_PHOTO_GALLERY
				|| type == TileType.FLICKR_POST_PHOTO) {
			resId = DrawableIds.ic_social_flickr;
		} else if (type == TileType.EMAIL || type == TileType.UAINBOX) {
			resId = DrawableIds.ic_social_email;
		} else if (type == TileType.RSS) {
			resId = DrawableIds.ic_social_rss;
		} else if (type == TileType.AURASMA) {
			resId = DrawableIds.ic_social_aurasma;
		} else if (title.matches("(l|L)inked.*(i|I)n.*")) {
			resId = DrawableIds.ic_social_linkedin;
		} else if (title.matches("(?i).*Instagram.*")) {
			resId = DrawableIds.ic_social_instagram;
		} else if (type == TileType.APP_PREFERENCES) {
			resId = DrawableIds.footer_preferences;
		} else if (type == TileType.RATE_THIS_APP) {
			resId = DrawableIds.ic_social_rate;
		} else if (type == TileType.TELL_A_FRIEND) {
			resId = DrawableIds.ic_social_tellafriend;
		} else if (type == TileType.SEND_FEEDBACK) {
			resId = DrawableIds.ic_social_feedback;
		} else if (type == TileType.DISABLE_GOOGLE_ANALYTICS) {
            // The icon reflects the current analytics state: enabled shows btn_check_off_holo_dark
            // and disabled shows checkmark_gray, the same pairing performAction sets after
            // toggling.
            EventSink analytics = Product.getInstance().getAnalytics();
			if (analytics.isEnabled()) {
				resId = DrawableIds.btn_check_off_holo_dark;
			} else {
				resId = DrawableIds.checkmark_gray;
			}
		} else {
			resId = DrawableIds.ic_social_website;
		}

		ResourceUtils2.DrawableBuilder builder = ResourceUtils2.DrawableBuilder
				.from(context);
		builder.setResId(resId);

		Drawable drawable = builder.build();
		return drawable;
	}

	/**
	 * Performs main action for tile click
	 */
	protected void performAction(View v, SectionQueries section) {

		// YOUTUBE, WEBSITE, BANNER, HTML and PDF act only when content is non-empty; with empty
		// content no later branch matches their type, so the tap does nothing.
		if (section.type == TileType.YOUTUBE && !StreamUtils.isEmpty(section.content)) {
			openExternal(section.content);
		} else if ((section.type == TileType.WEBSITE || section.type == TileType.BANNER)
				&& !StreamUtils.isEmpty(section.content)) {
			openLink(section.content, section.title);
		} else if (section.type == TileType.HTML && !StreamUtils.isEmpty(section.content)) {
			openWebPage(section.content);
		} else if (section.type == TileType.PDF && !StreamUtils.isEmpty(section.content)) {
			loadDocument(section.content);
		} else if (section.type == TileType.ABOUTUS) {
			openAboutPage();
		} else if (section.type == TileType.SUBGROUP) {
			// A subgroup opens another action-links page whose parent reference is this section's
			// serial.
			Nav nav = new Nav("/action_links");
			nav.setParentRef(section.serial);
			ReplaceInfoUtil.post(nav);
		} else if (section.type == TileType.INSTAGRAM_PHOTO_GALLERY) {
			openInstagramGallery();
		} else if (section.type == TileType.EMAIL) {
			sendEmail(section.content);
		} else if (section.type == TileType.SLIDESHOW) {
			openGallery();
		} else if (section.type == TileType.UAINBOX) {
			openRichPush();
		} else if (section.type == TileType.PHOTOCREATION) {
			openPhotoFrameCreator();
		} else if (section.type == TileType.APP_PREFERENCES) {
			openSettings();
		} else if (section.type == TileType.RATE_THIS_APP) {
			AboutFragment.rateApp(activity);
		} else if (section.type == TileType.TELL_A_FRIEND) {
			AboutFragment.showShareDialog(activity);
		} else if (section.type == TileType.SEND_FEEDBACK) {
			AboutFragment.sendFeedbackEmail(activity);
		} else if (section.type == TileType.DISABLE_GOOGLE_ANALYTICS) {
            EventSink analytics = Product.getInstance().getAnalytics();

			// Toggles analytics and updates the row's thumbnail in place to match the new state,
			// since the row is not rebound.
			if (!analytics.isEnabled()) {
				analytics.enable();
				((ImageView) v.findViewById(IdResources.thumbnail)).setImageResource(DrawableIds.btn_check_off_holo_dark);
			} else {
				analytics.disable();
				((ImageView) v.findViewById(IdResources.thumbnail)).setImageResource(DrawableIds.checkmark_gray);
			}
		}
	}

	/**
	 * Builds a generic tile UI
	 */
	private View buildActionLinkTile(final SectionQueries section) {
		// The image keeps the section's ratio when one is given, and shows the placeholder while
		// loading or when there is no image URL.
		View view = View.inflate(context, LayoutIds.action_link_tile, null);
		ResizableImageView imageView = (ResizableImageView) view.findViewById(IdResources.image);

		if (!TextUtils.isEmpty(section.ratio)) {
			imageView.setFixedRatioFromString(section.ratio);
		}

		ResourceUtils2.DrawableBuilder builder = ResourceUtils2.DrawableBuilder
				.from(context);
		builder.setResId(DrawableIds.action_links_tile_place_holder);
		Drawable placeHolder = builder.build();
		if (!TextUtils.isEmpty(section.imageUrl)) {
			ImageLoader.ImageRequest imageRequest = ImageLoader.ImageRequest.create(imageView,
					section.imageUrl);
			imageRequest.setPlaceholder(placeHolder);
			imageRequest.load();
		} else {
			imageView.setImageDrawable(placeHolder);
		}

		TextView centeredTitleTextView = (TextView) view.findViewById(IdResources.title_centered);
		TextView bottomTitleTextView = (TextView) view.findViewById(IdResources.title);

		// The centered title is shown only for tiles without an image, and the bottom title is
		// always hidden.
		if (TextUtils.isEmpty(section.imageUrl)) {
			centeredTitleTextView.setText(section.title);
			centeredTitleTextView.setTextColor(ResourceUtils2.getColor(context,
					ColorRes.action_links_tile_textColor));
			centeredTitleTextView.setVisibility(View.VISIBLE);
		} else {
			centeredTitleTextView.setVisibility(View.GONE);
		}
		bottomTitleTextView.setVisibility(View.GONE);

		// BLANK tiles are spacers: their foreground is cleared, and they are made unclickable with
		// no listener.
		if (section.type != TileType.BLANK) {
			view.setClickable(true);
			view.setOnClickListener(new DeleteClickListener(this, section));
		} else {
			if (view instanceof FrameLayout) {
				((FrameLayout) view).setForeground(null);
			}
			view.setClickable(false);
			view.setOnClickListener(null);
		}

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		int margin = getTileMargin();
		// Only left and top margins are set here; the right and bottom gutters come from the row
		// padding set in bindView.
		params.setMargins(margin, margin, 0, 0);
		view.setLayoutParams(params);
		return view;
	}

	/**
	 * Builds the tile for a section, forwarding to the appropriate tile builder
	 */
	private View buildTile(SectionQueries section) {
		View tile = null;
		// ROW and COLUMN build a LinearLayout and fill it by recursing into this method for each
		// child section, so rows and columns can nest to any depth the data holds.
		if (section.type == TileType.ROW || section.type == TileType.COLUMN) {
			LinearLayout layout = new LinearLayout(context);

			layout.setOrientation(section.type == TileType.ROW ? LinearLayout.HORIZONTAL
					: LinearLayout.VERTICAL);

            ViewGroup.LayoutParams tileParams;
            if (section.type == TileType.COLUMN) {
                int weight = 1;
                // A column's weight comes from its content when that is all digits: content "2"
                // gives weight 2 against sibling columns of weight 1, and anything else keeps
                // weight 1; a digit string beyond int range makes parseInt throw.
                if (!TextUtils.isEmpty(section.content) && TextUtils.isDigitsOnly(section.content)) {
                    weight = Integer.parseInt(section.content);
                }
                android.widget.LinearLayout.LayoutParams columnParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
                columnParams.weight = weight;
                tileParams = columnParams;
			} else {
                tileParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }

			// Children are queried by this section's serial and closed once all of them are built.
			Cursor children = SectionQueries.query(context, section.serial, allowActions, allowSharing);
			while (children.moveToNext()) {
				layout.addView(buildTile(new SectionQueries(children)));
			}
			children.close();

			tile = layout;
			tile.setLayoutParams(tileParams);
		} else if (section.type == TileType.HTMLTILE) {
			WebView webView = new WebView(context);
			// The HTML is loaded with the app's asset folder as base URL, so relative references
			// in it resolve against bundled assets.
			webView.loadDataWithBaseURL("file:///android_asset/", section.content, "text/html",
					"utf-8", null);
			tile = webView;
		} else if (section.imageUrl.contains(".mp4")) {
			return createVideoTile(section);
		} else {
			tile = buildActionLinkTile(section);
		}

		return tile;
	}

}
