/*
 * Shows one inbox message in a WebView, or an error empty view when it cannot. onCreateView stacks
 * the web view and a hidden empty view in a FrameLayout. onActivityCreated, which runs afterwards,
 * reads the message id from the navigation serial and loads it; if the id is missing it calls
 * UAirship.C().m().a and retries once. A load records a tapped analytics event, sets the title and
 * gives the message to the web view, whose FragmentWebViewClient can call showEmptyState and edit
 * the shared tags set.
 */
package com.pritelor.push.urbanairship;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import app.analytics.AnalyticsComponent;
import app.appinfo.Product;
import app.db.query.AppLog;
import app.push.PushAppComponent;
import app.push.event.RichPushTappedEvent;
import app.push.strings.RichPushStrings;

import com.urbanairship.UAirship;
import com.urbanairship.widget.UAWebView;
import com.selbero.azimov.services.PushTagManager2;
import com.selbero.azimov.ui.BaseNavFragment;
import com.selbero.azimov.view.emptyview.EmptyView;

import java.util.Set;

/**
 * Fragment to display Urban Airship push message.
 *
 */
public class UAPushMessageFragment extends BaseNavFragment {

    protected UAWebView webView;
    protected EmptyView emptyView;

    /**
     * Package-private so FragmentWebViewClient can put it in its error log.
     */
    String messageId;
    private com.urbanairship.j.j_2 inboxMessage;
    /**
     * Holds m() as read at load time, before r() runs; it is set whenever inboxMessage is
     * non-null, so unboxing it in showEmptyState cannot hit null.
     */
    private Boolean messageRead;

    private RichPushStrings displayConfig = Product.getInstance().getComponent(PushAppComponent.class).getStrings();

    /**
     * Read once when the fragment is constructed, and changed in place by FragmentWebViewClient.
     */
    Set<String> tags = Product.getInstance().getComponent(PushTagManager2.class).getTags();

    private boolean loadMessage(String messageId) {
        // A null result replaces any earlier message with null and returns false, so the caller
        // can retry or show the empty state.
        this.inboxMessage = UAirship.C().m().b(messageId);
        // message not null
        if (this.inboxMessage != null) {
            // Update analytics when message view is shown
            AnalyticsComponent component = Product.getInstance().getComponent(AnalyticsComponent.class);
            component.getStore().track(new RichPushTappedEvent(inboxMessage.f(),
                                                               inboxMessage.m(),
                                                               inboxMessage.h()),
                                       IdentityConfigFunction.INSTANCE);
            messageRead = inboxMessage.m();

            if (getActionBarCompat() != null) {
                getActionBarCompat().setTitle(inboxMessage.j());
            }

            // Needs webView from onCreateView; a fresh client is installed before the message is
            // passed to webView.a.
            webView.setWebViewClient(createWebViewClient());
            webView.a(inboxMessage);

            // r() runs after the web view gets the message, while messageRead still holds the
            // earlier m() value.
            inboxMessage.r();

            return true;
        }

        return false;
    }

    final void showEmptyState() {
        webView.setVisibility(View.GONE);
        emptyView.setState(-1);
        emptyView.setVisibility(View.VISIBLE);
        // s() is called only for a loaded message whose m() was false at load time.
        if (inboxMessage != null && !messageRead) {
            inboxMessage.s();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();
    }

    /**
     * Subclasses can override this; both onCreateView and loadMessage install a new client from
     * it.
     */
    protected WebViewClient createWebViewClient() {
        return new FragmentWebViewClient(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = new UAWebView(container.getContext());
        webView.setWebViewClient(createWebViewClient());
        ViewGroup.LayoutParams params =
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                           ViewGroup.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(params);

        // Configure empty view
        emptyView = new EmptyView(getContext());
        EmptyView.EmptyViewBuilder builder = EmptyView.EmptyViewBuilder.forView(emptyView);
        builder.setTitle(displayConfig.getDetailErrorTitle());
        builder.setSubtitle(displayConfig.getDetailErrorSubtitle());
        builder.setIcon(null);
        builder.build();
        emptyView.setVisibility(View.GONE);

        FrameLayout layout = new FrameLayout(container.getContext());
        layout.addView(webView);
        layout.addView(emptyView);

        return layout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // When UAirship.B() and UAirship.z() both return false, the inbox is not read and the
        // empty state shows at once.
        if (!UAirship.B() && !UAirship.z()) {
            AppLog.error("UrbanAirshipPushMessageFragment",
                         "Urban Airship is not taking off and not flying. Can't access inbox.");
            showEmptyState();
            return;
        }

        if (getNavigation() != null) {
            messageId = getNavigation().getSerial();

            if (loadMessage(messageId)) {
                return;
            }

            // Refresh the inbox if the message id could not be found
            UAirship.C().m().a((messagesUpdated) -> {
                if (messagesUpdated && loadMessage(messageId)) {
                    return;
                }
                AppLog.error("UrbanAirshipPushMessageFragment",
                             "Message with id " + messageId + " could not be found.");
                showEmptyState();
            });
        } else {
            AppLog.error("UrbanAirshipPushMessageFragment", "Nav is null.");
            showEmptyState();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Don't use menus
        if (menu != null) {
            // Clears whatever items the menu already holds, so none appear with this fragment.
            menu.clear();
        }
    }

}
