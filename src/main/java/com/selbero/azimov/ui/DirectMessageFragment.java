/*
 * A MessageFragment for a one-to-one conversation whose attendee id is the serial of the
 * navigation returned by readNavigation; openConversation posts such a navigation for "/messages".
 * That id picks the conversation loader, the recipient of sent messages, the sender filter for
 * incoming message events and the argument to deleteConversation after each load. initLoaders
 * shows the attendee's name as the action bar title when attached, or in the name view otherwise,
 * tracks a screen view and prefills the compose box from the navigation's message. Bus events
 * reload the list, and refreshMessages asks AttendeeMessagingApi to sync direct messages.
 */
package com.selbero.azimov.ui;

import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.core.analytics.events.ScreenViewEvent;
import app.appinfo.Product;
import androidx.loader.content.Loader;
import com.squareup.otto.Subscribe;

import com.selbero.azimov.IdResources;
import com.selbero.azimov.LayoutIds;
import com.selbero.azimov.StringRes;
import com.selbero.azimov.adapters.BaseCursorAdapter;
import com.selbero.azimov.adapters.DirectMessageAdapter;
import com.selbero.azimov.favorite2.Nav;
import com.selbero.azimov.model.Attendee;
import com.selbero.azimov.model.userdata.InboxStats;
import com.selbero.azimov.services.AttendeeMessagingApi;
import com.selbero.azimov.util.AppUtil;
import com.selbero.azimov.util.ReplaceInfoUtil;

/**
 * Direct messaging fragment showing a direct conversation
 *
 */
public class DirectMessageFragment
        extends MessageFragment {

    /**
     * The name of the other person
     */
    private TextView otherNameView;


    /**
     * Open the conversation with the given attendee
     */
    public static void openConversation(long id) {
        // The serial carries the attendee id as text, e.g. id 42 gives "42", which
        // getConversationId reads back.
        Nav nav = new Nav("/messages");
        nav.setSerial(Long.toString(id));
        ReplaceInfoUtil.post(nav);
    }

    /**
     * @return the attendee id of the conversation, or -1
     */
    private int getConversationId() {
        Nav nav = readNavigation();
        if (nav != null) {
            String serial = nav.getSerial();
            // No navigation, or a serial failing AppUtil.isNumeric, yields -1.
            if (AppUtil.isNumeric(serial)) {
                return Integer.parseInt(serial);
            }
        }

        return -1;
    }

    @Override
    protected void sendMessage(final String msg) {
        // The id is read again from the navigation on every call rather than stored.
        InboxStats.sendMessage(getContext(), getConversationId(), msg);

        trackEvent("Send", "DirectMessageConversation_F");
    }

    @Override
    protected BaseCursorAdapter createAdapter() {
        return new DirectMessageAdapter(this);
    }

    @Override
    protected int getEmptyMessageResId() {
        return StringRes.attendee_direct_message_mandatory;
    }

    /**
     * Handle load a direct conversation
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {

        return InboxStats.createConversationLoader(getContext(), (long) getConversationId());
    }

    @Override
    public boolean shouldUnregisterBus() {
        return true;
    }

    /**
     * Handle a new direct message - reload the list if it belongs to this conversation
     */
    @Subscribe
    public void onNewDirectMessageReceived(final AttendeeMessagingApi.NewMessagesEvent event) {
        // Events whose senders do not include this conversation's attendee are ignored.
        if (event.senderIds.contains(getConversationId())) {
            reloadMessages();
        }
    }

    /**
     * Pending messages sent
     *
     * @param event
     */
    @Subscribe
    public void onPendingDirectMessageSent(final AttendeeMessagingApi.MessagesSyncedEvent event) {
        // Any sync of pending messages reloads this list, whichever conversation they belonged to.
        reloadMessages();
    }

    @Override
    protected void initLoaders(Bundle args) {
        super.initLoaders(args);

        // Set the user's name as the title
        int attendeeId = getConversationId();
        Attendee att = new Attendee(attendeeId);
        String name = att.name();
        // otherNameView is assigned in onViewCreated, so this must run after onViewCreated in
        // either branch.
        if (isAttached()) {
            ((androidx.appcompat.app.AppCompatActivity) getActivity()).getSupportActionBar().setTitle(name);

            // Hide the name view
            otherNameView.setVisibility(View.GONE);
        } else {
            otherNameView.setText(name);
        }

        // The screen name carries the attendee's name after "DirectMessageConversation_F/".
        Product.getInstance().getAnalytics().track(new ScreenViewEvent("DirectMessageConversation_F/" + name));

        // Prefill the message box from the navigation
        Nav nav = readNavigation();
        if (nav != null) {
            String message = nav.getMessage();
            // Only a non-empty message from the navigation replaces the compose text.
            if (!TextUtils.isEmpty(message)) {
                setComposeText(message);
            }
        }
    }

    @Override
    protected void refreshMessages() {
        AttendeeMessagingApi.getInstance().syncDirectMessages(getContext());
    }

    /**
     * onCreateView inflates whatever layout this returns.
     */
    protected int getLayoutId() {
        return LayoutIds.direct_message_conversation;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        // Setup the other name layout
        otherNameView = (TextView) view.findViewById(IdResources.other_attendee_name);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        super.onLoadFinished(loader, data);

        int attendeeId = getConversationId();
        // Runs after every finished load, passing the same attendee id the loader used.
        AttendeeMessagingApi.getInstance().deleteConversation(getContext(), attendeeId);
    }
}
