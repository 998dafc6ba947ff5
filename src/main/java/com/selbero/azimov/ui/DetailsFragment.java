/*
 * Shows the detail screen for one data object: a collapsible header above a ViewPager of sections
 * with a tab strip, plus ways to change the profile picture by camera, gallery, linked account or
 * removal. onViewCreated finds the views and builds the presenter from DetailFeatureSpec. It then
 * loads sections in a TaskExecutor task and posts setupHeader to the main thread, and
 * SectionsPagerAdapter takes page views and titles from the shared sectionsAdapter. Scroll
 * positions from page 0 move the header up and fade the header content out while the action bar
 * title fades in. Picture requests go through onActivityResult and the permission callbacks, and
 * end in uploadPicture; event bus registration is done by hand between onResume and onPause.
 */
package com.selbero.azimov.ui;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import androidx.fragment.app.Fragment;

import com.squareup.otto.Subscribe;

import com.selbero.azimov.Controller;
import com.selbero.azimov.ColorRes;
import com.selbero.azimov.IdResources;
import com.selbero.azimov.AppIntegerIds;
import com.selbero.azimov.LayoutIds;
import com.selbero.azimov.StringRes;
import com.selbero.azimov.analytics.LinkedInFragment;
import com.selbero.azimov.analytics.MediaPlayerPresenter;
import com.selbero.azimov.analytics.ShareMenuPresenter;
import com.selbero.azimov.favorite2.Nav;
import com.selbero.azimov.detail.header.DetailHeaderSection;
import com.selbero.azimov.detail.pager.PagerTitlesRefreshEvent;
import com.selbero.azimov.events.RefreshSectionsEvent;
import com.selbero.azimov.events.ScrollEvent;
import com.selbero.azimov.model.DataObject;
import com.selbero.azimov.model.DatabaseManager;
import com.selbero.azimov.model.DefaultSectionAdapter;
import com.selbero.azimov.model.ResourceUtils;
import com.selbero.azimov.model.ResourceUtils2;
import com.selbero.azimov.model.ResourceUtils2.DrawableBuilder;
import com.selbero.azimov.model.ResourceUtils2.IntegerBuilder;
import com.selbero.azimov.model.ResourceUtils2.ThemeColorBuilder;
import com.selbero.azimov.bus.EventBus;
import com.selbero.azimov.permission.PermissionRequester;
import com.selbero.azimov.interfaces.BottomBarHolder;
import com.selbero.azimov.interfaces.LifecycleAware;
import com.selbero.azimov.interfaces.MenuHandler;
import com.selbero.azimov.interfaces.PreferenceStore;
import com.selbero.azimov.interfaces.SectionAdapter;
import com.selbero.azimov.interfaces.SectionItem;
import com.selbero.azimov.interfaces.SectionedScreen;
import com.selbero.azimov.services.AttendeeSync;
import com.selbero.azimov.services.SocialNetwork;
import com.selbero.azimov.services.SyncPrefs;
import com.selbero.azimov.services.TaskExecutor;
import com.selbero.azimov.types.SyncRole;
import com.selbero.azimov.view.AlphaForegroundColorSpan;
import com.selbero.azimov.view.BottomBarView;
import com.selbero.azimov.view.DetailsScrollView;
import com.selbero.azimov.view.PagerSlidingTabStrip;
import com.selbero.azimov.util.AppUtil;
import com.selbero.azimov.util.BottomBarUtil;
import com.selbero.azimov.util.HashUtils;
import com.selbero.azimov.util.ImageLoader;
import com.selbero.azimov.util.Logger;
import com.selbero.azimov.util.NetworkUtils;
import com.selbero.azimov.util.SpannableHelper;
import com.selbero.azimov.util.TabStyler;
import com.selbero.azimov.util.feedback.FeedbackFactory;

import app.core.analytics.events.SettingsEvent;
import c.app.tracking.VisibilityTracker;
import app.analytics.AnalyticsComponent;
import app.appinfo.Product;
import c.app.core.query.QueryFiles;
import app.detail.DetailFeatureSpec;
import app.strings.AppConfig2;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Displays the details view
 */
public class DetailsFragment extends BaseNavFragment implements BottomBarHolder {

    private static final String TAG = "Fc";

    /**
     * Header offset
     */
    int headerOffset;
    /**
     * The adapter
     */
    SectionAdapter sectionsAdapter;
    /**
     * The pager adapter
     */
    private androidx.viewpager.widget.PagerAdapter pagerAdapter;
    /**
     * The pager
     */
    private ViewPager pager;

    /**
     * The details view
     */
    private View detailsView;

    /**
     * Loaded state
     */
    private AtomicBoolean loaded = new AtomicBoolean();
    /**
     * A handler pointing to the main thread
     */
    final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The picked bitmap
     */
    private Bitmap pickedBitmap;
    /**
     * The picked image path
     */
    private String pickedImagePath;
    /**
     * The camera permission helper
     */
    private PermissionRequester cameraPermission = new PermissionRequester(
            Manifest.permission.CAMERA
    );
    /**
     * The storage permission helper
     */
    private PermissionRequester storagePermission = new PermissionRequester(
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    );
    /**
     * The header view
     */
    View headerView;
    /**
     * Header content
     */
    private ViewGroup headerContent;
    /**
     * Hold the temp image file
     */
    private File tempImageFile;
    /**
     * True if sections are pending a refresh
     */
    public static boolean sectionsPending = false;
    /**
     * The presenter
     */
    private SectionedScreen presenter;
    /**
     * The current action helper
     */
    private MenuHandler actionHelper;
    /**
     * The tab strip
     */
    private PagerSlidingTabStrip tabStrip;
    /**
     * A view managing the margin with the tabs
     */
    private View tabsMarginView;
    /**
     * The padding below the action bar
     */
    private View actionBarPaddingView;
    /**
     * A pre-draw listener, helper to compute the header height
     */
    private ViewTreeObserver.OnPreDrawListener preDrawListener;
    /**
     * The background picture
     */
    private ImageView headerBackground;
    /**
     * Listener handle the visibility tracking
     */
    private VisibilityTracker visibilityTracker;
    /**
     * Last visibility state reported by the visibility tracker
     */
    private boolean headerVisible;
    /**
     * Details feature spec
     */
    protected DetailFeatureSpec detailFeatureSpec;

    /**
     * Show a message
     *
     * @param resId the resources id
     */
    private void showMessage(int resId) {
        // Shows a toast for a string resource; openCameraIntent uses it to report storage and file
        // failures.
        FeedbackFactory.createToast().setMessageRes(resId).show();
    }

    /**
     * Reset the scroll on the header
     */
    private void resetHeaderScroll() {
        // Only page 0 is adjusted, and only when its view is a DetailsScrollView; restoreHeader
        // and collapseHeader call this so that page's content lines up with a collapsed header.
        View view = sectionsAdapter.getView(0);
        if (view instanceof DetailsScrollView) {
            DetailsScrollView dsv = (DetailsScrollView) view;
            int scrollX = dsv.getScrollX();
            // The scroll target is the collapse offset negated, so a collapse offset of -200
            // scrolls page 0 to y = 200 while keeping its horizontal scroll.
            int offsetY = -computeHeaderOffset();
            dsv.scrollTo(scrollX, offsetY);
        }
    }

    /**
     * Compute the header offset
     *
     * @return the offset
     */
    private int computeHeaderOffset() {
        // Computes the header's translationY when fully collapsed as -headerOffset + action bar
        // height + tabs height. With headerOffset 400, a 56 px bar and 144 px of tabs, the result
        // is -400 + 56 + 144 = -200, so the header slides up 200 px and leaves the bar and tabs
        // uncovered.
        int actionBarHeight;
        androidx.appcompat.app.ActionBar bar = getActionBarCompat();
        if (bar == null) {
            actionBarHeight = 0;
        } else {
            actionBarHeight = bar.getHeight();
        }

        // When the header cannot be shown (no activity, dual pane, or transparent action bar
        // disabled), the bar height is left out of the offset even if a bar exists.
        if (!canShowHeader()) {
            actionBarHeight = 0;
        }
        int tabsHeight;
        // The tabs add a fixed 48 dp only while the strip is shown; setupTabs hides the strip when
        // there are fewer than two pages.
        if (tabStrip.isShown()) {
            tabsHeight = AppUtil.dpToPx(48);
        } else {
            tabsHeight = 0;
        }
        return -headerOffset + actionBarHeight + tabsHeight;
    }

    /**
     * Pager adapter for the detail sections
     */
    private static class SectionsPagerAdapter extends androidx.viewpager.widget.PagerAdapter {

        /**
         * The adapter is owned by the ViewPager, and a weak reference keeps it from holding the
         * fragment reachable; every callback copes with the reference being cleared.
         */
        private WeakReference<DetailsFragment> fragmentRef = new WeakReference<>(null);
        // count
        int count = 0;

        @Override
        public int getCount() {
            // count is only assigned in the constructor, so the page count stays at the size
            // sectionsAdapter had when setupTabs created this adapter.
            return count;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Page titles are the section keys from sectionsAdapter; once the fragment is
            // collected every title becomes an empty string.
            DetailsFragment detailsFragment = fragmentRef.get();
            if (detailsFragment != null) {
                return detailsFragment.sectionsAdapter.getSectionKey(position);
            }
            return "";
        }

        private SectionsPagerAdapter(DetailsFragment detailsFragment) {
            // After onDestroy sectionsAdapter is null, and an adapter built then reports zero
            // pages.
            if (detailsFragment.sectionsAdapter != null) {
                count = detailsFragment.sectionsAdapter.getCount();
            }
            fragmentRef = new WeakReference<>(detailsFragment);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Each page object is its own view (see isViewFromObject), so destroying a page only
            // removes that view from the container.
            container.removeView((View) object);
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            super.finishUpdate(container);
        }

        @Override
        public void startUpdate(ViewGroup container) {
            super.startUpdate(container);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int pos) {
            // Page 0 gets headerOffset; other pages get headerOffset + computeHeaderOffset(),
            // which equals action bar height + tabs height. With headerOffset 400 and a collapse
            // offset of -200, page 1 is offset by 200, just enough room for the collapsed header.
            DetailsFragment detailsFragment = fragmentRef.get();
            if (detailsFragment != null) {
                // pages after the first one also get the header offset
                int offset = detailsFragment.headerOffset;
                if (pos != 0) {
                    offset += detailsFragment.computeHeaderOffset();
                }
                View view = detailsFragment.sectionsAdapter.createView(detailsFragment.getContext(),
                        pos, offset);
                if (pos == 0) {
                    // Page 0 passes its starting scrollY straight to onScrollChanged, without
                    // going through the bus, so the header translation and alphas match a restored
                    // scroll position right away.
                    detailsFragment.onScrollChanged(new ScrollEvent(view.getScrollY()));
                }
                container.addView(view);
                return view;
            }
            // With the fragment gone, no view is created or added for the page.
            return null;
        }

        @Override
        public boolean isViewFromObject(View view, Object item) {
            return view == item;
        }

    }

    /**
     * Create the pager
     *
     * @return the page adapter
     */
    private androidx.viewpager.widget.PagerAdapter createPagerAdapter() {
        // Each call builds a fresh adapter that takes a snapshot of the current section count.
        return new SectionsPagerAdapter(this);
    }

    /**
     * Apply the details background
     */
    private void applyDetailsBackground() {
        // Posted to the main handler so the view is changed on the main thread; detailsView is
        // read when the task runs, not when it is posted.
        mainHandler.post(() -> {
            View view = detailsView;
            DrawableBuilder builder = DrawableBuilder.from(Controller.getContext());
            builder.setColorRes(ColorRes.details_bg);
            ResourceUtils.setBackgroundDrawable(view, builder.build());
        });
    }

    /**
     * Setup the header area
     */
    @SuppressWarnings("deprecation")
    private void setupHeader() {
        // Runs on the main thread after the sections load; it returns early if the view has
        // already been destroyed.
        if (getView() == null) {
            return;
        }
        // sometimes hide the tabs margin
        if (sectionsAdapter.getCount() < 2) {
            // The same threshold as setupTabs: with fewer than two sections the tabs are hidden,
            // so the space kept for them is removed too.
            tabsMarginView.setVisibility(View.GONE);
        }
        if (!canShowHeader()) {
            // The padding under the action bar only matters when the header sits beneath a
            // transparent bar, so it is removed otherwise.
            actionBarPaddingView.setVisibility(View.GONE);
        }
        DrawableBuilder builder = DrawableBuilder.from(getActivity());
        builder.setColorRes(ColorRes.details_header_bg);
        headerView.setBackground(builder.build());
        // The header section comes from the presenter; when it is null the header gets only its
        // background and the pre-draw listener.
        SectionItem adapterHost = presenter.getAdapterHost();
        if (adapterHost != null) {
            // A temp camera file restored in onCreate is decoded in a TaskExecutor task, and
            // setHeaderImage moves the result onto the main thread when needed.
            if (tempImageFile != null) {
                TaskExecutor.getMain().execute(() -> {
                    setHeaderImage(ImageLoader.decodeFile(tempImageFile));
                });
            }
            // add the view
            View host = adapterHost.createView(headerContent);
            // Inserted at index 1, so headerContent must already hold at least one child; the host
            // view goes right after it.
            headerContent.addView(host, 1);
            // Blur runs after the host is added, and its request size is taken from headerView's
            // measured width and height.
            applyBlur(adapterHost);
            // call the lifecycle methods
            if (adapterHost instanceof LifecycleAware) {
                LifecycleAware lifeCycle = ((LifecycleAware) adapterHost);
                // The header section is not managed by the fragment's lifecycle, so onCreate and
                // then onStart are called here by hand, in that order.
                lifeCycle.onCreate();
                lifeCycle.onStart();
            }
        }
        // pre draw listener
        headerView.getViewTreeObserver().addOnPreDrawListener(
                preDrawListener);

    }

    /**
     * Return the picture url
     *
     * @param big true if the big url is needed
     * @return the url
     */
    private String getPictureUrl(boolean big) {
        // applyBlur uses this to pick the model's big or regular picture URL.
        DataObject model = presenter.getModel();
        if (big) {
            return model.getBigPictureUrl();
        }
        return model.getPictureUrl();
    }

    /**
     * Show the details
     */
    private void showDetails() {
        // The media player presenter gets the root view and activity and is registered through the
        // base class's registerLifecycle.
        registerLifecycle(new MediaPlayerPresenter(getView(), getActivity()));
    }

    /**
     * Init the action helper
     */
    private void initActionHelper() {
        // The share menu presenter is built from the presenter's model, so the presenter must
        // already exist. setHasOptionsMenu lets onCreateOptionsMenu hand the menu to it.
        actionHelper = new ShareMenuPresenter(presenter.getModel());
        setHasOptionsMenu(true);
    }


    /**
     * Manage pager title selection
     */
    final synchronized void setupTabs() {
        // synchronized on the fragment, the same lock refreshSections2 uses. The integer resource
        // turns on all caps only when its value is exactly 1.
        IntegerBuilder textUppercase = IntegerBuilder.from(getContext());
        textUppercase.setIntegerRes(AppIntegerIds.sliding_tab_event_textUppercase);
        tabStrip.setAllCaps(textUppercase.get().intValue() == 1);
        // A new adapter is created on every call, so the page count is read again from
        // sectionsAdapter.
        pagerAdapter = createPagerAdapter();
        // set it
        pager.setAdapter(pagerAdapter);
        // hide tabs if there's only one page
        if (pager.getAdapter().getCount() < 2) {
            // With zero or one page the strip is hidden, and no theme, pager link or page listener
            // is set on it.
            tabStrip.setVisibility(View.GONE);
        } else {
            // the tabs
            TabStyler.applyTheme(tabStrip, "details_");
            // set the pager
            tabStrip.setViewPager(pager);
            // watch page changes
            tabStrip.setOnPageChangeListener(new PageChangeListener(this));
        }
        // setShouldExpand(true) is set whether or not the strip is visible.
        tabStrip.setShouldExpand(true);
        int defaultSection = 0;
        // select the pager item
        Nav nav = getNavigation();
        if (nav != null) {
            // The navigation's tab string chooses the starting page.
            String tab = nav.getTab();
            // if a number
            if (!TextUtils.isEmpty(tab) && TextUtils.isDigitsOnly(tab)) {
                // indexOf is called only when the tab is non-empty and made only of digits, such
                // as "3". It receives the string itself, not a parsed number, and a tab like
                // "info" keeps page 0.
                defaultSection = sectionsAdapter.indexOf(
                        tab
                );
            }
        }
        // set default section base on navigation
        if (defaultSection > 0) {
            // Only a result above 0 moves the pager, so 0 and any negative index leave it on its
            // first page.
            pager.setCurrentItem(defaultSection);
        }
    }

    /**
     * @return true if the header can be shown
     */
    private boolean canShowHeader() {
        // All three must hold: an attached activity, a single-pane layout, and the transparent
        // action bar enabled in config.
        return getActivity() != null && !AppUtil.isDualPane(getActivity()) && AppConfig2.detailsTransparentActionBarEnabled();
    }

    /**
     * Invoke the camera intent
     */
    private void openCameraIntent() {
        // Creates a temp JPEG in a cache subdirectory, launches the capture intent for it and sets
        // success; any step that fails leads to one error toast at the end.
        File directory = getContext().getCacheDir();
        boolean success = false;
        // Without a cache directory the storage message is shown and the method returns before the
        // generic error toast.
        if (directory == null) {
            showMessage(StringRes.error_message_camera_storage);
            return;
        }
        File outputDirectory = new File(directory, getString(StringRes.cache_profile));
        // tempImageFile is kept in a field and saved in onSaveInstanceState(), so the camera result can still find
        // it after recreation.
        if (QueryFiles.ensureDirectory(outputDirectory)) {
            try {
                // createTempFile adds a unique part between the prefix and suffix, so each capture
                // gets its own file.
                tempImageFile = File.createTempFile("temp_user_profile", ".jpg", outputDirectory);
            } catch (IOException ioe) {
                Logger.error(TAG, "openCameraIntent: " + ioe.getMessage());
            }
            if (tempImageFile != null) {
                Intent i = AppUtil.createImageCaptureIntent(getContext(), tempImageFile);
                if (i != null) {
                    // Request code 13242 is matched in onActivityResult, which decodes
                    // tempImageFile only when the result is RESULT_OK.
                    startActivityForResult(i, 13242);
                    success = true;
                }
            }
        }
        // A directory that cannot be created, a failed temp file or a null intent all end here
        // with one error toast.
        if (!success) {
            showMessage(StringRes.error_creating_picture);
        }
    }

    /**
     * Open the gallery
     */
    private void openGallery() {
        // Request code 1223 is handled in onActivityResult's background task whenever data is
        // non-null, whatever the result code.
        startActivityForResult(new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 1223);
    }

    @Override
    public SyncRole getAction() {
        // Reports SyncRole.SLAVE as this screen's role to the base class.
        return SyncRole.SLAVE;
    }

    /**
     * Refresh the sections
     */
    private synchronized void refreshSections2() {
        // The presenter rebuilds its sections and then passes them to sectionsAdapter; it is
        // synchronized with setupTabs so the two do not interleave.
        presenter.refreshSections();
        sectionsAdapter.setSections(
                presenter.getSections()
        );
    }

    @Override
    public void onDestroy() {
        // The pre-draw listener is removed before the fields are cleared, because the header
        // view's tree observer may outlive the fragment.
        if (headerView != null && headerView.getViewTreeObserver() != null) {
            headerView.getViewTreeObserver().removeOnPreDrawListener(
                    preDrawListener
            );
        }
        if (presenter != null) {
            presenter.onDestroy();
        }
        if (sectionsAdapter != null) {
            sectionsAdapter.onDestroy();
        }
        // Once presenter is null, the load task started in onViewCreated returns early, and
        // setHeaderImage posts a RefreshSectionsEvent instead of setting a bitmap.
        presenter = null;
        sectionsAdapter = null;
        actionHelper = null;
        pagerAdapter = null;
        visibilityTracker = null;
        super.onDestroy();
    }

    /**
     * Expand the header
     */
    final void expandHeader() {
        // Expands only when page 0 is a DetailsScrollView that is not at its top and the header is
        // moved up. The header slides back and its content fades in over 300 ms, while the bar
        // title goes transparent because the header shows it.
        View view = sectionsAdapter.getView(0);
        if (view instanceof DetailsScrollView) {
            DetailsScrollView dsv = (DetailsScrollView) view;
            if (!dsv.isAtTop() && headerView.getTranslationY() < 0) {
                headerView.animate()
                        .translationY(0)
                        .setDuration(300)
                        .setInterpolator(new AccelerateInterpolator())
                        .start();
                headerContent.animate()
                        .alpha(1)
                        .setDuration(300)
                        .setInterpolator(new AccelerateInterpolator())
                        .start();
                // reset title alpha
                setTitleAlpha(0);
            }
        }
    }

    /**
     * Restore the header immediately
     */
    final void restoreHeader() {
        // Acts only on a page after the first one: the header snaps to its collapsed position
        // without animation, and page 0's scroll is reset to match.
        if (pager != null) {
            if (pager.getCurrentItem() > 0) {
                headerView.setTranslationY(computeHeaderOffset());
                headerContent.setAlpha(0);
                // reset scroll
                resetHeaderScroll();
                // reset title
                setTitleAlpha(1);
            }
        }
    }

    /**
     * Collapse the header
     */
    final void collapseHeader() {
        // Animates to the same collapsed target restoreHeader uses; the scroll reset and the title
        // alpha change happen at once, not after the animation.
        headerView.animate()
                .translationY(computeHeaderOffset())
                .setDuration(300)
                .setInterpolator(new AccelerateInterpolator())
                .start();
        headerContent.animate()
                .alpha(0)
                .setDuration(300)
                .setInterpolator(new AccelerateInterpolator())
                .start();
        resetHeaderScroll();
        setTitleAlpha(1);
    }

    /**
     * Subscribe the event
     */
    private void subscribeEvents() {
        // analytics
        Nav nav = getNavigation();
        if (nav != null) {
            // Analytics registration only happens with navigation, and it runs again on every
            // onResume().
            AnalyticsComponent analytics = Product.getInstance().getComponent(AnalyticsComponent
                    .class);
            analytics.getConfig().track(
                    new DetailPage(nav),
                    ContentRefreshFunction.INSTANCE);
        }
    }

    @Override
    public void onPause() {
        // unregister
        EventBus.unregister(this);
        // Bus events stop before the base pause runs, so no @Subscribe handler touches views while
        // the fragment is paused.
        super.onPause();
        // Only the current tracker is stopped; onResume always creates a new one.
        if (visibilityTracker != null) {
            visibilityTracker.stop();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the unregister in onPause; shouldRegisterEvents returns false so the base
        // class does not register too.
        EventBus.register(this);
        // sectionsPending is static, so it is shared by every instance. The first one to reach
        // onResume() refreshes and clears it.
        if (sectionsPending) {
            refreshSections2();
            sectionsPending = false;
        }
        // A new visibility tracker is created on each onResume(), and onPause() stops it.
        attachScrollListener(getView());
        // subscribe events
        subscribeEvents();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Under a visible header the drawer of the dual-panel activity is hidden.
        if (canShowHeader()) {
            getDualPanelActivity().hideDrawer();
        }
        // actionHelper is set in onViewCreated, which runs before onStart, and it is detached
        // again in onStop.
        actionHelper.attach(getActivity());
    }

    @Override
    public void onStop() {
        actionHelper.detach();
        super.onStop();
    }

    private void uploadPicture() {
        // Nothing happens without a decoded bitmap. The header shows the new image at once, and
        // then the file at pickedImagePath is uploaded.
        if (pickedBitmap != null) {
            setHeaderImage(pickedBitmap);
            AttendeeSync attendee = AttendeeSync.getInstance();
            attendee.uploadPicture(pickedImagePath, success -> {
                if (getActivity() == null) {
                    return;
                }
                // A null or false result shows an error dialog, and tempImageFile is kept. On
                // success the temp camera file is deleted and cleared, so onSaveInstanceState
                // stops saving its path.
                if (success == null || !success) {
                    new AlertDialog.Builder(getActivity())
                            .setMessage(StringRes.attendee_saving_failed)
                            .setNeutralButton(StringRes.close, (dialog, which) -> dialog.dismiss())
                            .create().show();
                } else {
                    if (tempImageFile != null) {
                        tempImageFile.delete();
                        tempImageFile = null;
                    }
                }
            });
        }
    }

    @Override
    public BottomBarView getBottomBar() {
        // The bottom bar is looked up by id under the fragment's root view.
        return BottomBarUtil.findBottomBar(
                getView(),
                IdResources.bbv_bottom_bar
        );
    }

    @Override
    public IBinder getWindowToken() {
        // Returns null before the view is created or after it is destroyed.
        View view = getView();
        if (view == null) {
            return null;
        }
        return view.getWindowToken();
    }

    @Override
    public CharSequence getTitle() {
        // When the base class has no title, the name of the model resolved from the navigation is
        // used.
        CharSequence title = super.getTitle();
        Nav nav = getNavigation();
        if (title == null && nav != null) {
            DataObject model = nav.resolveModel();
            if (model != null) {
                title = model.name();
            }
        }
        return title;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // restore temp picture
        if (savedInstanceState != null) {
            // This key must match the one written in onSaveInstanceState().
            String path = savedInstanceState.getString("state_temp_image_path");
            if (AppUtil.isNotEmpty(path)) {
                tempImageFile = new File(path);
                // A saved path whose file no longer exists is dropped, so setupHeader will not try
                // to decode it.
                if (!tempImageFile.exists()) {
                    tempImageFile = null;
                }
            }
        }
    }

    /**
     * Attach scroll listener
     *
     * @param scrollView the view
     */
    private void attachScrollListener(View scrollView) {
        // The tracker calls back whenever the element's visibility changes. Going from hidden to
        // visible sets the title fully opaque, and while headerVisible is true onScrollChanged
        // leaves the header alone.
        if (scrollView.getViewTreeObserver() != null) {
            visibilityTracker = new VisibilityTracker(scrollView, getActivity(),
                    elementDidBecomeVisible -> {
                        // set the alpha
                        if (elementDidBecomeVisible && !headerVisible) {
                            setTitleAlpha(1.0f);
                        }
                        headerVisible = elementDidBecomeVisible;
                    });
        }
    }

    @Subscribe
    public void onAttendeeProfileUpdate(AttendeeSync.DataChangedEvent event) {
        Nav nav = getNavigation();
        // Sections are refreshed only when the navigation's serial equals the attendee store's
        // database timestamp.
        if (nav != null && nav.getSerialInt() == AttendeeSync.getInstance().getDbTimestamp()) {
            refreshSections2();
        }
    }

    @Subscribe
    public void onRefreshPagerTitles(PagerTitlesRefreshEvent event) {
        // Tab titles are refreshed only once the pager has an adapter, which setupTabs sets.
        if (tabStrip != null && pager != null && pager.getAdapter() != null) {
            tabStrip.notifyDataSetChanged();
        }
    }

    @Subscribe
    public void onScrollChanged(ScrollEvent event) {
        // Acts only on page 0 while the tracker reports the element hidden. With a collapse offset
        // of -200 and a scroll of 50, translation is -50, headerAlpha 0.25, content alpha 0.75 and
        // the title alpha stays at 0. headerAlpha * 5 - 4 shows the title only past 80 percent
        // collapse: 0.9 gives a title alpha of 0.5.
        if (pager.getCurrentItem() == 0 && !headerVisible) {
            int height = computeHeaderOffset();
            headerView.setTranslationY(
                    HashUtils.clampInt(-event.getOffset(), height, 0)
            );
            float headerAlpha = HashUtils.clampFloat(
                    headerView.getTranslationY() / height, 0, 1
            );
            headerContent.setAlpha(1 - headerAlpha);
            setTitleAlpha(
                    HashUtils.clampFloat(headerAlpha * 5 - 4, 0, 1)
            );
        }
    }

    @Override
    protected boolean shouldRegisterEvents() {
        // Registration is done by hand in onResume() and onPause().
        return false;
    }

    @Subscribe
    public void refreshSections(RefreshSectionsEvent event) {
        // Bus events use the same synchronized refresh as onResume and the attendee updates.
        refreshSections2();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The path survives recreation and is restored in onCreate().
        if (tempImageFile != null) {
            outState.putString("state_temp_image_path", tempImageFile.getPath());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false, because the fragment manager adds the returned view
        // itself.
        return inflater.inflate(
                LayoutIds.fragment_details,
                container,
                false
        );
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        // The feature spec is fetched from the product's components and then creates the presenter
        // for this fragment.
        detailFeatureSpec = Product.getInstance().getLazyComponent(DetailFeatureSpec.class);
        // find views
        detailsView = rootView.findViewById(IdResources.rl_details_view);
        headerView = rootView.findViewById(IdResources.detail_header);
        headerContent = rootView.findViewById(IdResources.detail_header_content);
        headerBackground = headerView.findViewById(IdResources.detail_header_background);
        tabsMarginView = rootView.findViewById(IdResources.detail_tabs_margin_view);
        actionBarPaddingView = rootView.findViewById(IdResources.detail_header_action_bar_padding);
        tabStrip = rootView.findViewById(IdResources.detail_tabs);
        pager = rootView.findViewById(IdResources.detail_pager_sections);
        // create the presenter
        presenter = detailFeatureSpec.createPresenter(
                this
        );
        // The section adapter starts empty; the load task fills it before setupHeader runs.
        sectionsAdapter = new DefaultSectionAdapter();
        // The listener is added in setupHeader and removed in onDestroy.
        preDrawListener = new PreDrawHeightListener(this);
        // Sections load in this task, and the header is built only afterwards on the main handler.
        // It bails out when there is no host, no database, or the presenter was cleared by onDestroy().
        TaskExecutor.getMain().execute(() -> {
            if (getActivity() == null || DatabaseManager.getDatabase() == null) {
                return;
            }
            if (presenter == null) {
                return;
            }
            // Sections are loaded, any entry keyed by the presenter's title is removed from the
            // adapter, and then the loaded sections are set, in that order.
            presenter.loadSections();
            sectionsAdapter.removeByKey(presenter.getTitle());
            sectionsAdapter.setSections(
                    presenter.getSections()
            );
            // set up the header on the main thread
            mainHandler.post(() -> {
                // A second check, because the fragment can detach between the load task and this
                // posted step.
                if (DetailsFragment.this.getActivity() == null) {
                    return;
                }
                setupHeader();
                // set loaded
                loaded.set(true);
                // The background is posted once more, so it is applied after the header setup
                // above.
                applyDetailsBackground();
                // Rebuilds the menu now that sections are loaded, so onCreateOptionsMenu can pass
                // it to the presenter.
                getActivity().invalidateOptionsMenu();
            });
        });
        // init action helper
        initActionHelper();
        // The media player presenter is registered at once, without waiting for the sections to
        // load.
        showDetails();
        // reset alpha
        setTitleAlpha(0);
    }

    @Override
    public void setVisible(boolean visible) {
        // The bottom bar is shown as VISIBLE or GONE, never INVISIBLE.
        getBottomBar().setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public WeakReference<Fragment> getFragmentRef() {
        // A new weak reference is created on every call.
        return new WeakReference<>(this);
    }

    /**
     * Set the header image
     *
     * @param bm the bitmap to set
     */
    @SuppressWarnings("all")
    private void setHeaderImage(Bitmap bm) {
        // With no presenter, a RefreshSectionsEvent is posted to the bus; otherwise the bitmap
        // goes to the header section when there is one.
        Runnable task = () -> {
            if (presenter == null) {
                EventBus.post(new RefreshSectionsEvent());
            } else {
                // set image
                DetailHeaderSection hs = presenter.getAdapterHost();
                if (hs != null) {
                    hs.setBitmap(bm);
                }
            }
        };
        // run on main thread
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // Off the main thread the task is posted to a new main-looper handler; on the main
            // thread it runs at once.
            new Handler(Looper.getMainLooper()).post(task);
        } else {
            task.run();
        }
    }

    /**
     * Apply blur (if configured)
     *
     * @param adapterHost the adapter host
     */
    private void applyBlur(SectionItem adapterHost) {
        // Blur happens only when config enables it. The host's JSON key blur_picture_big set to
        // "1" picks the big URL; if it is missing it defaults to "0" and the regular URL is used.
        if (AppConfig2.detailsEnableBlurredBg()) {
            // get url
            String url = getPictureUrl(adapterHost.toJson().optString("blur_picture_big", "0").equals("1"));
            if (AppUtil.isNotEmpty(url)) {
                // create blur request
                ImageLoader.BlurRequest request = ImageLoader.BlurRequest.create(
                        url,
                        (key, bitmap, fromCache) -> {
                            if (bitmap != null && headerView != null) {
                                if (getActivity() == null) {
                                    return;
                                }
                                // create a new Runnable
                                Runnable task = createBlurredBackground(url, bitmap, getContext());
                                // check if is cached
                                if (fromCache) {
                                    task.run();
                                } else {
                                    TaskExecutor.getMain().execute(task);
                                }
                            }
                        }
                );
                request.setSize(
                        headerView.getMeasuredWidth(),
                        headerView.getMeasuredHeight()
                );
                // execute
                request.execute();
            }
        }
    }

    /**
     * Create the blurred background
     *
     * @param finalUrl     the final url
     * @param bitmap       the bitmap
     * @param localContext the context
     * @return the runnable
     */
    private Runnable createBlurredBackground(String finalUrl, Bitmap bitmap, Context localContext) {
        // Reads the blur radius and alpha from integer resources, blurs the bitmap under the URL
        // key, and posts the view changes to headerView.
        return () -> {
            // get blur radius
            IntegerBuilder radiusBuilder = IntegerBuilder.from(localContext);
            radiusBuilder.setIntegerRes(AppIntegerIds.details_blurred_bg_blur_radius);
            Integer radius = radiusBuilder.get();
            // check opacity
            IntegerBuilder alphaBuilder = IntegerBuilder.from(localContext);
            alphaBuilder.setIntegerRes(AppIntegerIds.details_blurred_bg_alpha);
            Integer alpha = alphaBuilder.get();
            // blur bitmap
            final Bitmap blurredBitmap = ImageLoader.blurBitmap(localContext, bitmap, finalUrl, radius.intValue());
            // make sure something exists
            if (blurredBitmap != null && headerView != null) {
                // check
                ThemeColorBuilder colorBuilder = ThemeColorBuilder.from(localContext);
                colorBuilder.setColorRes(ColorRes.details_blurred_bg);
                final Integer blurredColor = colorBuilder.get();
                // post runnable
                headerView.post(() -> {
                    // A null theme color leaves the header background as it is.
                    if (blurredColor != null) {
                        headerView.setBackgroundColor(blurredColor);
                    }
                    BitmapDrawable dr = new BitmapDrawable(localContext.getResources(), blurredBitmap);
                    // BitmapDrawable.setAlpha takes 0 to 255, so the resource value is used on
                    // that scale.
                    dr.setAlpha(alpha);
                    // The background image keeps its current height and fills the width, so the
                    // new drawable does not resize the header.
                    headerBackground.setLayoutParams(new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            headerBackground.getHeight()
                    ));
                    headerBackground.setImageDrawable(dr);
                });
            }
        };
    }

    /**
     * Set the title alpha
     *
     * @param alpha the alpha value
     */
    private void setTitleAlpha(float alpha) {
        // Has no effect unless the header can be shown. The whole title gets one span in the
        // action bar text color carrying the given alpha, and the styled text replaces the action
        // bar title.
        if (canShowHeader()) {
            CharSequence title = getTitle();
            if (title == null) {
                return;
            }
            int textStyle = getResources().getInteger(AppIntegerIds.actionbar_textStyle);
            SpannableStringBuilder sb = SpannableHelper.create(getContext())
                    .build(title, textStyle);
            AlphaForegroundColorSpan span = new AlphaForegroundColorSpan(
                    ResourceUtils2.getColor(getContext(), ColorRes.actionbar_textColor));
            span.setAlpha(alpha);
            sb.setSpan(span, 0, sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // set the title
            androidx.appcompat.app.ActionBar bar = getActionBarCompat();
            if (bar != null) {
                bar.setTitle(sb);
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The share helper adds its items first, then the presenter; either is skipped when null
        // after onDestroy.
        super.onCreateOptionsMenu(menu, inflater);
        if (actionHelper != null) {
            actionHelper.createMenu(menu, inflater);
        }
        if (presenter != null) {
            presenter.onCreateMenu(menu);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Codes 8, 7 and 6 match the requestWithResId calls in onActivityResult. Code 8 opens the
        // camera when granted, code 7 opens the gallery, and code 6, the storage request made
        // alongside the camera, only shows the denial message.
        if (requestCode == 8) {
            // check camera permission
            if (cameraPermission.isGranted(grantResults)) {
                openCameraIntent();
            } else {
                cameraPermission.showDeniedMessage(getActivity());
            }
        } else if (requestCode == 7) {
            // check storage permission
            if (storagePermission.isGranted(grantResults)) {
                openGallery();
            } else {
                storagePermission.showDeniedMessage(getActivity());
            }
        } else if (requestCode == 6) {
            // check storage permission
            if (!storagePermission.isGranted(grantResults)) {
                // notify user that functionality wont work
                storagePermission.showDeniedMessage(getActivity());
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // photo change options
        if (requestCode == 63) {
            // Result codes under request 63 each pick an action: 24525 gallery, 644 camera, 9453
            // account linking and 734 picture removal.
            if (resultCode == 24525) {
                if (storagePermission.isGranted()) {
                    openGallery();
                } else {
                    // request permissions
                    storagePermission.requestWithResId(StringRes.error_message_gallery_storage,
                            this, 7);
                }
            } else if (resultCode == 644) {
                // check camera permission
                if (cameraPermission.isGranted()) {
                    // Without camera permission, camera (code 8) and storage (code 6) are
                    // requested separately, and the camera opens from the code 8 callback.
                    openCameraIntent();
                } else {
                    // request camera permissions
                    cameraPermission.requestWithResId(StringRes.error_message_camera_take_photo,
                            this, 8);
                    // request storage permission
                    storagePermission.requestWithResId(StringRes.error_message_camera_storage,
                            this, 6);
                }
            } else if (resultCode == 9453) {
                if (data != null) {
                    // The intent type holds the network name, upper-cased in the US locale to
                    // match a SocialNetwork constant. An unknown name makes valueOf throw
                    // IllegalArgumentException, which is logged.
                    String network = data.getType();
                    try {
                        // get social network enum
                        SocialNetwork sn = SocialNetwork.valueOf(
                                network.toUpperCase(Locale.US));
                        // allocate an empty loading dialog
                        androidx.fragment.app.DialogFragment d = LinkedInFragment.showEmptyLoadingDialog();
                        // link a provider eventually
                        AttendeeSync.getInstance().linkProvider(getActivity(), sn, success -> {
                            // The success toast needs a true result, but the loading dialog is
                            // dismissed either way.
                            if (success != null && success) {
                                // show success import message
                                FeedbackFactory.createToast().setMessageRes(
                                        StringRes.change_photo_import_success
                                ).show();
                            }
                            // dismiss dialog
                            if (d != null) {
                                d.dismiss();
                            }
                        });
                    } catch (IllegalArgumentException ile) {
                        Logger.error(TAG, "onActivityResult: " + ile.getMessage());
                    }
                }
            } else if (resultCode == 734) {
                // Picture removal needs a network. The header section's picture is refreshed
                // before the clear request finishes.
                if (NetworkUtils.isNetworkAvailable()) {
                    // reset image loader
                    DetailHeaderSection headerSection = presenter.getAdapterHost();
                    if (headerSection != null) {
                        headerSection.refreshPicture();
                    }
                    // clear all settings
                    AttendeeSync.getInstance().clearPictures((success) -> {
                        // reset all profiles
                        if (success) {
                            // When the clear succeeds, both stored external picture URLs are reset
                            // in the external sync preferences.
                            PreferenceStore prefs = SyncPrefs.getExternalPrefs();
                            prefs.putString2("external_user_picture_url", "");
                            prefs.putString2("external_user_picture_big_url", "");
                        }
                        // The callback may run off the main thread, so the toast is posted to it.
                        AppUtil.runOnMainThread(() -> {
                            if (success) {
                                // show success
                                FeedbackFactory.createToast().setMessageRes(
                                        StringRes.change_photo_remove_success
                                ).show();
                            }
                        });
                    });
                } else {
                    FeedbackFactory.createToast().setMessageRes(
                            StringRes.error_no_internet
                    ).show();
                }
            }
        }
        // Runs for every request in a TaskExecutor task, but only the gallery pick (1223 with
        // data) and a successful camera capture (13242 with RESULT_OK) do anything.
        TaskExecutor.getMain().execute(() -> {
            // set picked bitmap
            if (requestCode == 1223 && data != null) {
                Uri uri = data.getData();
                // store image path if possible
                pickedImagePath = ImageLoader.getPathFromUri(uri);
                if (pickedImagePath != null) {
                    pickedBitmap = ImageLoader.decodeFile(new File(pickedImagePath));
                } else {
                    // store bitmap
                    pickedBitmap = ImageLoader.decodeUri(uri);
                    boolean retry = true;
                    int permission = androidx.core.content.ContextCompat.checkSelfPermission(
                            getActivity(),
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                    );
                    // check if user gave permission or ignored the prompt
                    if (permission != PackageManager.PERMISSION_GRANTED) {
                        // notify user that functionality wont work
                        retry = false;
                        storagePermission.showDeniedMessage(getActivity());
                    }
                    // retry saving to file
                    if (retry) {
                        pickedImagePath = ImageLoader.saveToFile(pickedBitmap);
                    }
                }
                if (pickedBitmap != null) {
                    // The settings analytics event is posted only when a bitmap was decoded;
                    // uploadPicture also returns early without one.
                    postEvent(new SettingsEvent(
                            getNavigation(),
                            "Picked PSN Post Image",
                            "from library"
                    ));
                }
                // upload picture
                uploadPicture();
            } else if (requestCode == 13242 && resultCode == Activity.RESULT_OK) {
                if (tempImageFile != null) {
                    try {
                        pickedBitmap = ImageLoader.decodeFile(tempImageFile);
                        // A portrait image, taller than wide such as 3000 by 4000, is passed
                        // through ImageLoader.rotate before upload.
                        if (pickedBitmap != null && pickedBitmap.getHeight() > pickedBitmap.getWidth()) {
                            pickedBitmap = ImageLoader.rotate(pickedBitmap);
                        }
                        // store path
                        pickedImagePath = tempImageFile.getPath();
                        uploadPicture();
                    } catch (IllegalArgumentException ie) {
                        // IllegalArgumentException from decoding or rotating is only logged, and
                        // nothing is uploaded.
                        Logger.error(TAG, ie.getMessage());
                    }
                }
            }
        });
    }
}
