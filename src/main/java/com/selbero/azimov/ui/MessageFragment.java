/*
 * Base for message screens with a text box, a send button and a list that keeps the newest message
 * in view. Subclasses supply the adapter, the loader behind id 0, sending, refreshing and the
 * empty-input message. onViewCreated must find the input views before initLoaders runs, because
 * initLoaders wires the send button and then starts loading. Sending and the menu's refresh button
 * both end in refreshMessages; sending also restarts the loader first.
 */
package com.selbero.azimov.ui;

import android.app.Dialog;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import androidx.core.content.ContextCompat;

import androidx.core.view.MenuItemCompat;

import com.selbero.azimov.ColorRes;
import com.selbero.azimov.Controller;
import com.selbero.azimov.DrawableIds;
import com.selbero.azimov.IdResources;
import com.selbero.azimov.StringRes;
import com.selbero.azimov.adapters.BaseCursorAdapter;
import com.selbero.azimov.model.ResourceUtils2;
import com.selbero.azimov.util.AppUtil;

public abstract class MessageFragment extends
        ListLoadingFragment implements androidx.loader.app.LoaderManager.LoaderCallbacks<Cursor> {

    // views
    private EditText messageInput;
    private Button sendButton;

    // data
    private BaseCursorAdapter messageAdapter;

    @Override
    public void onViewCreated(View view,
            Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // text input
        messageInput = (EditText) view.findViewById(IdResources.edit_text_message);
        sendButton = (Button) view.findViewById(IdResources.btn_send);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Required so onCreateOptionsMenu is called and the refresh item appears.
        setHasOptionsMenu(true);
    }

    /**
     * Refresh messages after we send
     * one (keep same order of operations)
     */
    protected void sendAndRefresh(String inputText) {
        // send
        sendMessage(inputText);
        // refresh
        reloadMessages();
        refreshMessages();
    }

    protected void setupSendButton() {
        // Without a view the send button was never found, so no listener is set.
        if (getView() == null)
            return;
        // set click listener for send button
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimmed input, so a message of only spaces counts as empty and shows the error
                // instead of being sent.
                final String inputText =
                        messageInput.getText().toString().trim();

                if (TextUtils.isEmpty(inputText)) {
                    messageInput.setError(getString(getEmptyMessageResId()));
                } else {
                    AppUtil.hideKeyboardFromWindow(getActivity(), view.getWindowToken());
                    // The input is cleared before sending, so text like "hello " goes out as
                    // "hello" and the box is empty at once.
                    messageInput.setText("");
                    sendAndRefresh(inputText);
                }
            }
        });
    }

    /**
     * Puts a text into the message box
     */
    protected void setComposeText(String text) {
        messageInput.setText(text);
    }

    protected void reloadMessages() {
        // Loader id 0; the LoaderCallbacks for it are this fragment, and the subclass's
        // onCreateLoader builds the query.
        getLoaderManager().restartLoader(0, null, this);
    }

    @Override
    protected void initLoaders(Bundle savedInstanceState) {
        super.initLoaders(savedInstanceState);

        // setup adapter
        messageAdapter = createAdapter();

        setupSendButton();

        // use list view
        final ListView list = findListView();
        list.setAdapter(messageAdapter);
        // Stacking from the bottom with always-scroll transcript mode keeps new rows at the bottom
        // and in view.
        list.setStackFromBottom(true);
        list.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        // force scroll after each delivery
        list.getAdapter().registerDataSetObserver(
                new ScrollToBottomObserver(this));

        // keep the soft keyboard hidden when the screen opens
        final Dialog dialog = AppUtil.getFragmentDialog(this);
        // When the fragment is shown as a dialog its own window is used; otherwise the activity's
        // window is.
        final Window window;
        if (dialog != null) {
            window = dialog.getWindow();
        } else {
            window = getActivity().getWindow();
        }
        if (window != null) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }

        // load messages
        reloadMessages();
        // Initial load runs in the same order as after a send: loader restart, then subclass
        // refresh.
        refreshMessages();
    }

    @Override
    public void onLoadFinished(androidx.loader.content.Loader<Cursor> loader,
            Cursor result) {
        messageAdapter.setCursor(result);
        // showLoading is called with true after every delivered cursor.
        showLoading(true);

    }

    @Override
    public void onLoaderReset(androidx.loader.content.Loader<Cursor> loader) {
        if (messageAdapter != null)
            messageAdapter.setCursor(null);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu,
            MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // refresh button
        final Drawable refreshDrawable = ContextCompat.getDrawable(
                Controller.getContext(), DrawableIds.ic_action_refresh);
        ResourceUtils2
                .applyTint(getContext(), refreshDrawable, ColorRes.actionbar_icon);
        // The refresh item only calls refreshMessages and does not restart the loader.
        final MenuItem refreshButton =
                menu.add(StringRes.refresh)
                        .setIcon(refreshDrawable)
                        .setOnMenuItemClickListener(
                                new MenuItem.OnMenuItemClickListener() {
                                    @Override
                                    public boolean onMenuItemClick(
                                            MenuItem item) {
                                        refreshMessages();
                                        return true;
                                    }
                                });
        MenuItemCompat.setShowAsAction(refreshButton,
                MenuItem.SHOW_AS_ACTION_ALWAYS);

    }

    /**
     * @param content the content
     */
    protected abstract void sendMessage(String content);

    /**
     *
     * @return messageAdapter
     */
    protected abstract BaseCursorAdapter createAdapter();

    /**
     * @return string resource shown when the message is empty
     */
    protected abstract int getEmptyMessageResId();

    /**
     * Refresh messages
     */
    protected abstract void refreshMessages();

}
