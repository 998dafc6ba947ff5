/*
 * Shows content in an embedded web view, chosen from the navigation data returned by
 * readNavigation: an external app, a target or bundled asset URL, inline HTML, a generated page
 * file, or a media stream in a VideoView. initLoaders configures the web view and its two clients,
 * then starts a forced login, restores saved web view state, or calls loadContent; the event bus
 * reruns loadContent on an attendee ResetEvent. LinkWebViewClient decides where each clicked link
 * goes. ProgressChromeClient draws load progress and starts the image pick: the source dialog,
 * then a permission request, then the camera or a chooser, and finally onActivityResult, which
 * answers the callback that onShowFileChooser stored. The stop, save and create-view callbacks
 * carry the scroll offset, the forced orientation and the URL across recreation.
 */
package com.selbero.azimov.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.MailTo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import androidx.core.view.MenuItemCompat;

import app.analytics.AnalyticsComponent;
import app.appinfo.Product;
import c.app.core.query.QueryFiles;
import app.strings.AppConfig2;
import app.strings.DeviceInfo;
import com.squareup.otto.Subscribe;

import com.selbero.azimov.ColorRes;
import com.selbero.azimov.Controller;
import com.selbero.azimov.DrawableIds;
import com.selbero.azimov.IdResources;
import com.selbero.azimov.LayoutIds;
import com.selbero.azimov.StringRes;
import com.selbero.azimov.favorite2.Nav;
import com.selbero.azimov.model.AppConfig;
import com.selbero.azimov.model.Page;
import com.selbero.azimov.model.ResourceUtils2;
import com.selbero.azimov.permission.PermissionRequester;
import com.selbero.azimov.services.AttendeeSync;
import com.selbero.azimov.services.TaskExecutor;
import com.selbero.azimov.util.AppUtil;
import com.selbero.azimov.util.FileUtils;
import com.selbero.azimov.util.Logger;
import com.selbero.azimov.util.NetworkUtils;
import com.selbero.azimov.util.UrlPlaceholders;
import com.selbero.azimov.util.feedback.FeedbackFactory;
import com.selbero.azimov.view.AzimovWebView;

import java.io.File;
import java.io.IOException;
import java.io.ByteArrayInputStream;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

public class WebViewFragment extends BaseFragment {

    private ProgressBar progressBar;
    /**
     * Vertical offset captured in onStop and reapplied by onPageFinished; 0 means nothing is
     * restored.
     */
    private int scrollY = 0;
    protected AzimovWebView webView;
    protected String url;
    /**
     * True while this fragment has forced sensor landscape; loadContent sets it only when it is
     * false, and onStop clears it after handing orientation back to the sensor.
     */
    private boolean landscapeRequested;
    private VideoView videoView;
    /**
     * Loading dialog of the current video, kept in a field so onDestroyView can dismiss it if
     * preparation never finishes.
     */
    private ProgressDialog videoProgress;

    /**
     * The target URL is appended as is, so a document at a.pdf is shown through this viewer as its
     * prefix followed directly by the full a.pdf URL.
     */
    private final String googleViewerUrl =
            "https://drive.google.com/viewerng/viewer?embedded=true&url=";

    /**
     * Both keys are written in onSaveInstanceState and read back in onViewCreated.
     */
    private String landscapeKey = "LANDSCAPE_REQUESTED_KEY";
    private String urlKey = "URL_KEY";

    /**
     * Pending multi-file answer from onShowFileChooser; the cancel listener, onActivityResult and
     * a newer onShowFileChooser call each complete it and then null it.
     */
    private ValueCallback<Uri[]> filePathCallback;
    /**
     * Single-URI answer, completed in onActivityResult only when filePathCallback is null, and
     * completed with null on cancel.
     */
    private ValueCallback<Uri> uploadMessage;
    /**
     * file: URI string of the last camera output, used as the result when the returned Intent
     * carries no data.
     */
    private String cameraPhotoPath;
    /**
     * Content URI for the same file, whose grant onActivityResult revokes when the result Intent
     * is present.
     */
    private Uri cameraPhotoUri;
    private PermissionRequester cameraPermission = new PermissionRequester(Manifest.permission.CAMERA);
    private PermissionRequester storagePermission = new PermissionRequester(Manifest.permission.WRITE_EXTERNAL_STORAGE);

    private void showMessage(int message) {
        FeedbackFactory.createToast().setMessageRes(message).show();
    }

    /**
     * Item indexes 0, 1 and 2 follow the order of the items array, so reordering the strings means
     * reordering the switch cases as well.
     */
    private void showImageSourceDialog() {
        final String[] items = new String[] {getString(
                StringRes.camera), getString(StringRes.gallery), getString(StringRes.cancel)};

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(StringRes.post_photo);
        builder.setItems(items, (dialog, index) -> {
            switch (index) {
                case 0: {
                    if (cameraPermission.isGranted()) {
                        launchCamera();
                    } else {
                        // A request code of 8 is handled in onRequestPermissionsResult, which
                        // launches the camera on grant or asks again on denial.
                        cameraPermission.requestWithResId(StringRes.error_message_camera_take_photo, WebViewFragment.this, 8);
                    }
                    break;
                }

                case 1: {
                    if (storagePermission.isGranted()) {
                        launchFileChooser();
                    } else {
                        // Request code 7 is handled in onRequestPermissionsResult, which opens the
                        // chooser on grant or asks again.
                        storagePermission.requestWithResId(StringRes.error_message_camera_storage, WebViewFragment.this, 7);
                    }
                    break;
                }

                // The Cancel item calls cancel(), which fires the cancel listener below so that
                // the page receives a null answer.
                default:
                    dialog.cancel();
                    break;
            }
        });

        // Runs for the Cancel item, the back key or a tap outside the dialog; a null answer ends
        // the page's pending pick, and clearing the fields lets onShowFileChooser start the next
        // one cleanly.
        builder.setOnCancelListener((DialogInterface.OnCancelListener) dialog -> {
            if (filePathCallback != null) {
                filePathCallback.onReceiveValue(null);
                filePathCallback = null;
            }

            if (uploadMessage != null) {
                uploadMessage.onReceiveValue(null);
                uploadMessage = null;
            }
        });

        builder.show();
    }

    /**
     * Creates a uniquely named JPEG in the cache, records its content URI and file: path, and
     * starts the capture intent with them.
     */
    private void launchCamera() {
        File cacheDir = getContext().getCacheDir();
        boolean launched = false;
        // A missing cache directory shows the storage message and returns before the generic error
        // at the end.
        if(cacheDir == null) {
            showMessage(StringRes.error_message_camera_storage);
            return;
        } else {
            File imgDir = new File(cacheDir, "webview");
            boolean canWrite = QueryFiles.ensureDirectory(imgDir);
            if(canWrite) {

                // The millisecond stamp keeps names apart, for example tmp_12345.jpg inside
                // cache/webview.
                File outPhoto = new File(imgDir, "tmp_" + String.valueOf(System.currentTimeMillis()) + ".jpg");
                cameraPhotoUri = AppUtil.getFileUri( Controller.getContext(), outPhoto);
                cameraPhotoPath = "file:" + outPhoto.getAbsolutePath();
                Intent intent = AppUtil.createImageCaptureIntent(Controller.getContext(),  outPhoto);
                if(intent != null) {
                    // Grants write access to the URIs the intent carries, so the camera app can
                    // write the photo into the file.
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    intent.putExtra("CameraPhotoPath", cameraPhotoPath);
                    // 13242 must match the camera branch in onActivityResult.
                    startActivityForResult(intent, 13242);
                    launched = true;
                }


            }
        }
        // Reached with launched false when the directory cannot be ensured or no capture intent
        // was built.
        if(!launched) {
            // failed to create the file or the camera intent, notify user
            showMessage(StringRes.error_creating_picture);

        }
    }

    /**
     * Gallery path: any openable image through a system chooser, returned under request code 1,
     * which onActivityResult treats like the camera code.
     */
    private void launchFileChooser() {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        final Intent intent = Intent.createChooser(i, "Image Source Selector");
        startActivityForResult(intent, 1);
    }

    /**
     * Builds an analytics page object from the navigation and passes it to the tracker: a numbered
     * page when getPage() is 0 or more, otherwise the URL page. It does nothing when there is no
     * navigation.
     */
    private void subscribeToEvents() {
        final Nav nav = getNavigation();
        if (nav != null) {
            final WebViewPage page;
            if(nav.getPage() > -1) {
                page = new HtmlPageView(nav, new Page(nav.getPage()));
            } else {
                page = new UrlWebViewPage(nav);
            }
            Product.getInstance().getComponent(AnalyticsComponent.class).getConfig().track(page, ObjectInitializer.INSTANCE);
        }
    }

    @Override
    public void onPause() {
        // Shows the padding view again, which loadContent hides together with the action bar.
        final View pad = getActivity().findViewById(IdResources.view_padding);
        if (pad != null) {
            pad.setVisibility(View.VISIBLE);
        }
        try {
            // WebView.onPause is found and invoked by reflection; any exception, including the one
            // from a null webView, is caught so that super.onPause still runs.
            Method pause = Class.forName("android.webkit.WebView").getMethod("onPause", (Class[]) null);
            pause.invoke((Object) webView, (Object[]) null);
        } catch (Exception e) {

        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // The same reflective call for onResume, after which the page view is tracked again on
            // every resume.
            Method pause = Class.forName("android.webkit.WebView").getMethod("onResume", (Class[]) null);
            pause.invoke((Object) webView, (Object[]) null);
        } catch (Exception e) {

        }
        subscribeToEvents();

    }

    @Override
    public void onStop() {
        // Stops playback so the stream does not keep running behind the stopped screen.
        if (videoView != null) {
            videoView.stopPlayback();
            AppUtil.isSlavePaneShown(getActivity());
        }
        if (webView != null) {
            // Saved here and reapplied by onPageFinished once the page loads again.
            scrollY = webView.getScrollY();
        }
        // Gives orientation back to the sensor and clears the flag, so the next loadContent may
        // force landscape again.
        if (landscapeRequested) {

            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            landscapeRequested = false;
        }
        // Undoes the hidden action bar from loadContent so that other screens are not left without
        // it.
        final androidx.appcompat.app.ActionBar bar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (bar != null) {
            bar.show();
        }
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // The loading dialog goes with the view. A stop leaves it up: the video prepares again
        // when the screen comes back, and the prepared listener dismisses it then.
        if (videoProgress != null) {
            videoProgress.dismiss();
            videoProgress = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // save the state of the object
        outState.putBoolean(landscapeKey, landscapeRequested);
        outState.putString(urlKey, url);

        // the webview itself can save everything that needs to be restored
        webView.saveState(outState);

        super.onSaveInstanceState(outState);
    }

    protected boolean isMediaUrl(String url) {
        return url.endsWith(".m3u8")
                || url.startsWith("rtsp://")
                || url.endsWith(".mp4");
    }

    /**
     * Sets trackingName only when the URL argument is present and non-empty, for example base path
     * plus /Browser/ plus page.html; otherwise it is left unchanged.
     */
    @Override
    protected void onInitialize() {
        final Bundle args = getArguments();
        if (args != null) {

            if (args.containsKey("com.selbero.azimov.fragments.WebView_F.EXTRA_URL") &&
                    !TextUtils.isEmpty(args.getString("com.selbero.azimov.fragments.WebView_F.EXTRA_URL"))) {
                trackingName = AppConfig.getBasePath() + "/Browser/" + args.getString("com.selbero.azimov.fragments.WebView_F.EXTRA_URL");
            }
        }
    }

    /**
     * Picks one source in priority order: open externally, then the target URL (replaced by a
     * bundled asset or defaulted from device config), then inline HTML, then a numbered page.
     */
    protected void loadContent() {
        final Nav nav = readNavigation();
        if (nav == null) {
            return;
        }
        // External branch: tracks the click, resolves placeholders in the target, opens it in
        // another app and finishes this activity without touching the web view.
        if (nav.isOpenExternally()) {


            Product.getInstance().getComponent(AnalyticsComponent.class).getStore().track(
                    new ExternalLinkClickEvent(nav), InitFunction.INSTANCE);
            final Context ctx = Controller.getContext();
            final UrlPlaceholders placeholders = Product.getInstance().createLocalStore();
            String url = placeholders.resolveUrl(ctx, nav.getTargetUrl());

            final Intent intent =
                    new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            final PackageManager packageManager = ctx.getPackageManager();
            List<ResolveInfo> activities = packageManager.queryIntentActivities(intent, 0);

            // When no activity resolves the intent and a fallback exists, the resolved fallback
            // replaces the data; otherwise the original intent is still started and an
            // ActivityNotFoundException is only logged.
            String fallback = nav.getFallbackUrl();
            // Nothing available to handle the intent, start the fallback URL
            if ( activities.size() == 0 && !TextUtils.isEmpty(fallback)) {
                fallback = placeholders.resolveUrl(ctx, fallback);
                intent.setData(Uri.parse(fallback));
            }


            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Logger.log("WebView_F", e.getMessage());
            }
            // The activity is finished on the main thread whether or not an app was started, so an
            // external link leaves no web screen behind.
            AppUtil.runOnMainThread(() -> {
                final Activity act = getActivity();
                if (act != null) {
                    act.finish();
                }
            });
            return;
        }
        // onStop shows the bar again and onPause shows the padding view again.
        if (nav.isHideActionbar()) {
            final androidx.appcompat.app.ActionBar bar = ((AppCompatActivity) getActivity()).getSupportActionBar();
            if (bar != null) {
                bar.hide();
            }
            final View pad = getActivity().findViewById(IdResources.view_padding);
            if (pad != null) {
                pad.setVisibility(View.GONE);
            }
        }
        // The flag keeps a repeated or restored load from asking for landscape twice.
        if (nav.isForceLandscape() && !landscapeRequested) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            landscapeRequested = true;
        }
        url = nav.getTargetUrl();
        final String fileName = nav.getBundleFilename();
        if (!TextUtils.isEmpty(fileName)) {
            try {
                final List<String> fileList
                        = Arrays.asList(getResources().getAssets().list("html"));
                if (fileList.contains(fileName + ".html")) {
                    url = "file:///android_asset/html/" + fileName + ".html";
                }
            } catch (IOException e) {
                Logger.log("WebView_F", e.getMessage());
            }
        }

        // Empty target and no asset: the device default URL is used, then the device fallback URL
        // if that is empty too.
        if (TextUtils.isEmpty(url)) {
            url = DeviceInfo.webviewDefaultUrl();
        }

        if (TextUtils.isEmpty(url)) {
            url = DeviceInfo.webviewFallbackUrl();
        }


        // if url is set => show the url and do not load anything else...
        if (!TextUtils.isEmpty(url)) {
            // Placeholders are resolved only here on this path; the Twitter branch below rebuilds
            // from the unresolved target.
            url = Product.getInstance().createLocalStore().resolveUrl(getContext(), url);

            // contains matches anywhere in the URL, so .pdf inside a query string also sends the
            // page through the viewer.
            if (url.contains(".pdf") && AppConfig2.webviewOpenPdfInGoogledrive()) {
                url = googleViewerUrl + url;
            }


            if (url.contains("twitter.com")) {

                String s = nav.getTargetUrl();
                if (s.contains("twitter.com")) {
                    s = s.substring(s.indexOf("twitter.com") + 11);
                    s = "http://mobile.twitter.com/" + s;
                    if (s.contains("//#!/")) {
                        s = s.replace("//#!/", "/");
                    }

                    // The user agent is set on the web view's settings, so it also applies to
                    // every later load in this view.
                    webView.getSettings().setUserAgentString("Mozilla/5.0 (Linux; U; Android 2.0; en-us; Droid Build/ESD20) AppleWebKit/530.17 (KHTML, like Gecko) Version/4.0 Mobile Safari/530.17");
                }
                loadUrlWithPost(s, null);
            } else {
                // Media URLs swap the web view for the VideoView instead of being loaded as pages.
                if (isMediaUrl(url)) {
                    playVideo(Uri.parse(url));
                } else {
                    // Back navigation is allowed per navigation entry, and post data, when
                    // present, turns the load into a POST.
                    webView.allowGoBack = nav.canGoBack();
                    String post = nav.getPostData();
                    loadUrlWithPost(url, post);
                }
            }
        } else if(!TextUtils.isEmpty(nav.getHtml())) {
            String html = nav.getHtml();
            // Using the asset root as base URL makes relative links in the inline HTML resolve
            // into the app's assets.
            webView.loadDataWithBaseURL("file:///android_asset/", html,  "text/html", "utf-8", null);
        } else if(nav.getPage() > -1) {
            // A page whose HTML file already exists is loaded directly; otherwise the file is
            // generated once on the executor and reused by later loads.
            final Page page = new Page(nav.getPage());
            final File f = page.getHtmlFile();
            if (f.exists()) {
                webView.loadUrl(f.toURI().toString());
            } else {
                TaskExecutor.getMain().execute(() -> {
                    final String content = page.getContent();
                    if (content != null) {
                        // The regex matches a double quote followed by three slashes, so
                        // href="///x" becomes href="<scheme>:///x" with the app's own scheme,
                        // which shouldOverrideUrlLoading routes to UrlOpener.
                        final String repl = content.replaceAll(
                                "\"\\/\\/\\/", "\"" + getString(StringRes.app_url_scheme) + ":///");
                        try {
                            FileUtils.copyStreamToFile(new ByteArrayInputStream(
                                    repl.getBytes("UTF-8")), f);
                            // The load waits for the fragment UI to be ready, since this runs
                            // after the content has been written; null content or a write error
                            // leaves the view empty, and the error is only logged.
                            AppUtil.runWhenUiReady(this, () -> webView.loadUrl(f.toURI().toString()));
                        } catch (IOException e) {
                            Logger.log("WebView_F", e.getMessage());
                        }
                    }
                });
            }
        }
    }

    @Subscribe
    public void onAttendeeLogin(AttendeeSync.ResetEvent reset) {
        // Delivered by the event bus, which shouldRegisterBus opts into; it reruns the whole
        // source selection, including the external-open branch.
        loadContent();
    }

    /**
     * onInitialize runs first so trackingName is set before anything loads; the settings and
     * clients are installed before any load call below.
     */
    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void initLoaders(Bundle savedInstanceState) {
        onInitialize();
        this.webView = getView().findViewById(IdResources.webview);
        this.progressBar = getView().findViewById(IdResources.webview_progress);

        // A configured agent replaces the default, though the Twitter path in loadContent may
        // replace it again.
        String agent = AppConfig2.userAgent();
        if (!TextUtils.isEmpty(agent)) {
            // set a user agent
            webView.getSettings().setUserAgentString(agent);
        }

        webView.setWebViewClient(new LinkWebViewClient());
        webView.setWebChromeClient(new ProgressChromeClient());
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(AppConfig2.webviewEnableViewport());
        webView.requestFocus(View.FOCUS_DOWN);
        webView.setHorizontalScrollBarEnabled(true);
        webView.setVerticalScrollBarEnabled(true);

        // The cache mode is chosen once, from the network state at setup: the cache is preferred
        // while offline and normal loading is used while online.
        if (AppConfig2.webviewForceOfflineCaching()) {
            if (NetworkUtils.isNetworkAvailable()) {
                webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            } else {
                webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            }
        }


        webView.setOnTouchListener(new WebViewTouchListener(this));

        // Downloads are only logged; nothing is fetched or opened.
        webView.setDownloadListener((url, userAgent, contentDisposition, mimetype, contentLength) -> {
            Logger.log("WebView_F", "url: " + url + "\nmimetype: " + mimetype);
        });


        // With forced login and no attendee database, only the login flow starts and nothing loads
        // here; onAttendeeLogin reloads when a ResetEvent arrives.
        final Nav nav = readNavigation();
        // if we should force login
        if (nav != null && nav.isForceLogin()
                && !AttendeeSync.getInstance().hasDb()) {
            AttendeeSync.getInstance().loginOrSkip(getActivity(), (AttendeeSync.ResultCallback) null);
        } else {
            // restoreState returns null when there is nothing to restore or restoring fails, and
            // only then is content loaded fresh, so a recreated fragment keeps its history.
            final Object o = savedInstanceState == null ? null : webView.restoreState(savedInstanceState);
            if (o == null) {
                loadContent();
            }
        }
    }

    /**
     * A null or empty post gives a GET. Otherwise the post is sent as the form body, so "a=1" is
     * sent as "a=1".
     */
    public void loadUrlWithPost(String url, String post) {
        url = AppUtil.withHttpPrefix(url);

        if (post != null && post.length() != 0) {

            // getBytes uses the platform default charset to encode the form body.
            webView.postUrl(url, post.getBytes());
        } else {

            webView.loadUrl(url);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Required for onCreateOptionsMenu to add the browser item.
        setHasOptionsMenu(true);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.fragment_webview, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        videoView = view.findViewById(IdResources.videoview);
        webView = view.findViewById(IdResources.webview);
        progressBar = view.findViewById(IdResources.webview_progress);

        view.setBackgroundColor(Color.BLACK);

        if(savedInstanceState != null) {
            if(savedInstanceState.containsKey(landscapeKey)) {
                landscapeRequested = savedInstanceState.getBoolean(landscapeKey);
            }
            if(savedInstanceState.containsKey(urlKey)) {
                url = savedInstanceState.getString(urlKey);
            }


        }
    }

    /**
     * Checks run in order and the first match wins: mailto, a missing or finishing activity,
     * media, the app scheme, tel, Play Store, an app claiming the host, PDF, and otherwise a load
     * in place. Only the missing-activity case returns false, which lets the WebView load the URL
     * itself.
     */
    protected class LinkWebViewClient extends WebViewClient {


        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A mailto link with no activity falls through to the checks below.
            if(url.startsWith("mailto:")) {
                final Activity act = getActivity();
                if (act != null) {
                    final MailTo mt = MailTo.parse(url);
                    act.startActivity(WebViewFragment.this.createEmailIntent(mt.getTo(), mt.getSubject(), mt.getBody(), mt.getCc()));
                    view.reload();
                    return true;
                }
            }

            final Uri uri = Uri.parse(url);
            final Activity act = getActivity();
                    if (act == null || act.isFinishing()) {
                return false;
            }

            // Media links open full screen with the toolbar hidden instead of playing inside this
            // fragment.
            if(isMediaUrl(url)) {
                AppUtil.UrlOpener opener = AppUtil.UrlOpener.create(getActivity(), url);
                opener.asFullScreen();
                opener.setHideToolbar(true);

                opener.open();
                return true;
            }

            else if (uri.getScheme().equalsIgnoreCase(getString(
                    StringRes.app_url_scheme))) {

                // Links in the app's own URL scheme are handed to UrlOpener rather than loaded as
                // web pages.
                AppUtil.UrlOpener.create(getActivity(), url)
                        .open();

                return true;
            } else if (url.startsWith("tel:")) {
                AppUtil.dialUri(getActivity(), getString(
                        StringRes.phone), uri);
                return true;
            } else if (url.startsWith("https://play.google.com/store/apps/details?id=")) {
                AppUtil.UrlOpener opener = AppUtil.UrlOpener.create(getActivity(), url);
                opener.setConfirmExternal(false);
                opener.open();
                return true;

            }
            final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // An app takes the link only when its resolved filter names the link's authority, so a
            // filter that lists only schemes does not match.
            final ResolveInfo ri = act.getPackageManager().resolveActivity(
                    intent,
                    PackageManager.GET_RESOLVED_FILTER | PackageManager.MATCH_DEFAULT_ONLY);
            if (ri != null
                    && ri.filter != null
                    && ri.filter.hasDataAuthority(uri)) {
                // Application should handle the intent
                act.startActivity(intent);
                return true;
            }

            // The viewer-prefix check stops a PDF that is already wrapped from being wrapped a
            // second time.
            if (url.contains(".pdf") && !url.contains("drive.google.com/viewerng/viewer?")) {
                if(!AppConfig2.webviewOpenPdfInGoogledrive()) {
                    AppUtil.openLinkInActivity(url, getActivity());
                    return true;
                }

                // Only this local parameter changes, and the loadUrl below then opens the viewer
                // URL.
                url = googleViewerUrl + url;
            }
            view.loadUrl(AppUtil.withHttpPrefix(url));
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // scrollY is not reset here, so each later page finish also scrolls to the same
            // offset.
            if (scrollY != 0) {
                view.scrollTo(0, scrollY);
            }
        }
    }

    /**
     * lastProgress persists across loads, which lets the bar reappear for the next page.
     */
    private class ProgressChromeClient extends WebChromeClient {
        private int lastProgress;

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);

            // Progress is drawn only while resumed is false. The bar appears when lastProgress is
            // 0 and hides at 100, which sets lastProgress back to 0; repeated values are ignored.
            if (!resumed) {
                if (newProgress != lastProgress) {
                    if (lastProgress == 0) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    if (newProgress < 100) {
                        progressBar.setProgress(newProgress);
                    } else {
                        progressBar.setVisibility(View.GONE);
                    }
                    // A load reporting 10, 50 and 100 shows the bar at 10, moves it to 50, hides
                    // it at 100 and resets lastProgress to 0, so the next load shows it again.
                    lastProgress = newProgress < 100 ? newProgress : 0;
                }
            } else {
                progressBar.setVisibility(View.GONE);
            }
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // An earlier pick still waiting is answered with null before it is replaced, so the
            // page is not left waiting on it.
            if (WebViewFragment.this.filePathCallback != null) {
                WebViewFragment.this.filePathCallback.onReceiveValue(null);
                WebViewFragment.this.filePathCallback = null;
            }

            WebViewFragment.this.filePathCallback = filePathCallback;

            WebViewFragment.this.showImageSourceDialog();

            // Returning true tells the WebView that the app handles the chooser and will answer
            // the callback.
            return true;
        }
    }

    @Override
    public boolean shouldRegisterBus() {
        return true;
    }

    /**
     * The message/rfc822 type aims the chooser at mail apps. CC is passed as a one-element array.
     */
    protected Intent createEmailIntent(
            final String email,
            final String subject,
            final String body,
            final String cc) {
        final Intent sendIntent = new Intent(Intent.ACTION_SEND);
        String[] recipients = new String[]{email};
        sendIntent.putExtra(Intent.EXTRA_EMAIL, recipients);
        sendIntent.putExtra(Intent.EXTRA_TEXT, body);
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        // A null CC puts a null extra rather than an empty array.
        sendIntent.putExtra(Intent.EXTRA_CC, cc == null ? null : new String[]{cc});
        sendIntent.setType("message/rfc822");
        return sendIntent;
    }

    /**
     * Swaps the web view for the VideoView with media controls and a loading dialog; the dialog
     * stays up until the stream is prepared or fails.
     */
    protected void playVideo(Uri videoUri) {
        AppUtil.isDualPane(getActivity());
        webView.setVisibility(View.GONE);
        videoView.setVisibility(View.VISIBLE);
        videoView.setVideoURI(videoUri);
        MediaController vidControl = new MediaController(getActivity());
        vidControl.setAnchorView(videoView);
        videoView.setMediaController(vidControl);
        final ProgressDialog prog =
                ProgressDialog.show(getActivity(), getString(
                        StringRes.loading), getString(
                        StringRes.initialise_video), true);
        videoProgress = prog;
        // On error the web view comes back and the dialog is dismissed; returning false lets
        // VideoView run its own error handling as well.
        videoView.setOnErrorListener((MediaPlayer player, int what, int extra) -> {
            webView.setVisibility(View.VISIBLE);
            videoView.setVisibility(View.GONE);
            prog.dismiss();
            AppUtil.isSlavePaneShown(getActivity());

            return false;
        });
        // Playback starts only once the stream is prepared.
        videoView.setOnPreparedListener((MediaPlayer player) -> {
            prog.dismiss();
            player.start();

        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Codes 8 and 7 match the requests in showImageSourceDialog; on denial the same permission
        // is requested again with the same message resource.
        switch (requestCode) {
            case 8:
                if(cameraPermission.isGranted(grantResults)) {
                    launchCamera();
                } else {
                    cameraPermission.requestWithResId(StringRes.error_message_camera_take_photo, WebViewFragment.this, 8);
                }
                break;

            case 7:
                if(storagePermission.isGranted(grantResults)) {
                    launchFileChooser();
                } else {
                    storagePermission.requestWithResId(StringRes.error_message_camera_storage, WebViewFragment.this, 7);
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The camera code 13242 and the chooser code 1 share one handler; other request codes are
        // ignored.
        if(requestCode == 13242 || requestCode == 1) {

            if(data != null) {
                // Revokes the URI grant given to the camera app, when a result Intent came back.
                AppUtil.revokeUriPermission2(data, cameraPhotoUri);
            }

            // On RESULT_OK, data with a URI is preferred; a camera capture returning no data falls
            // back to cameraPhotoPath. Any other result answers null, and the callback is cleared
            // either way.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && filePathCallback != null) {
                if (resultCode != Activity.RESULT_OK) {
                    filePathCallback.onReceiveValue(null);
                } else {
                    // A gallery pick gives a single content URI from the data; a capture with null
                    // data gives the stored file: path, parsed to a Uri.
                    Uri[] value = null;
                    if (data != null && data.getData() != null ) {
                        value = new Uri[] {Uri.parse(data.getDataString())};
                    } else if (cameraPhotoPath != null) {
                        value = new Uri[] {Uri.parse(cameraPhotoPath)};
                    }

                    filePathCallback.onReceiveValue(value);
                }
                filePathCallback = null;
            } else if (uploadMessage != null) {
                Uri result = null;
                if (resultCode != Activity.RESULT_OK) {
                    result = null;
                } else {
                    if (data != null && data.getData() != null) {
                        result = Uri.parse(data.getDataString());
                    } else if (cameraPhotoPath != null) {
                        result = Uri.parse(cameraPhotoPath);
                    }
                }
                uploadMessage.onReceiveValue(result);
                uploadMessage = null;

            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // Added only when the config allows it and a URL is set; the click reads url at click time
        // and adds an http prefix when needed.
        if(AppConfig2.openInBrowserMenuOption() && !TextUtils.isEmpty(url) )  {
            Drawable chromeIcon = androidx.core.content.ContextCompat.getDrawable(getContext(), DrawableIds.ic_menu_chrome);
            ResourceUtils2.tintDrawable(getContext(), chromeIcon, ColorRes.actionbar_icon);

            MenuItemCompat.setShowAsAction(menu.add("View in Browser")
                    .setIcon(chromeIcon)
                    .setOnMenuItemClickListener((MenuItem item) -> {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(AppUtil.withHttpPrefix(url)));
                        startActivity(intent);
                        return true;
                    }), MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
    }
}
