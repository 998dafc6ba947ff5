/*
 * Screen for writing one live-stream message for a session. onViewCreated binds the edit field,
 * anonymous checkbox, cancel and send buttons. The send button starts disabled, and
 * ComposerSendListener handles its click by reading these package-private fields back. onStart
 * focuses the edit field and shows the keyboard, onStop hides it again, and closeComposer closes
 * the screen through LogoutNavigator.
 */
package com.selbero.azimov.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import app.strings.AppConfig2;
import app.strings.SemanticStrings;

import com.selbero.azimov.IdResources;
import com.selbero.azimov.LayoutIds;
import com.selbero.azimov.types.SyncRole;
import com.selbero.azimov.util.AppUtil;
import com.selbero.azimov.util.LogoutNavigator;

public class LiveStreamComposerFragment extends BaseNavFragment {
    private String sessionId;
    EditText messageEdit;
    TextView sendButton;
    CheckBox anonymousCheckBox;

    final void closeComposer() {
        LogoutNavigator.close(getActivity());
    }

    final String getSessionId() {
        // The session id is read from the navigation once and cached; a null result is not cached,
        // so the next call asks the navigation again.
        if (this.sessionId == null) {
            this.sessionId = getNavigation().getSessionId();
        }

        return this.sessionId;
    }

    @Override
    public SyncRole getAction() {
        return SyncRole.SLAVE;
    }

    @Override
    public void onStart() {
        AppUtil.isDualPane(getActivity());

        // Focus and the pan input mode are set before showKeyboard, and all before
        // super.onStart(). The keyboard then opens on the edit field, and the window pans instead
        // of resizing.
        messageEdit.requestFocus();
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        AppUtil.showKeyboard(getActivity(), messageEdit);

        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();

        AppUtil.hideKeyboard(getActivity(), messageEdit);
        AppUtil.isSlavePaneShown(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.session_live_stream_composer, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        View l = getView();

        // Get the edit view
        messageEdit = (EditText) l.findViewById(IdResources.session_live_stream_composer_edit);
        messageEdit.addTextChangedListener(new ComposerTextWatcher(this));

        // Anonymous checkbox
        anonymousCheckBox = l.findViewById(IdResources.checkbox_anonymous);
        if (AppConfig2.hideAnonymousStreamMessagingCheckBox()) {
            // INVISIBLE keeps the checkbox's space in the layout. Its checked state is still read
            // when sending.
            anonymousCheckBox.setVisibility(View.INVISIBLE);
        }

        // Hook up cancel button
        view.findViewById(IdResources.btn_cancel).setOnClickListener(new CancelClickListener(this));

        sendButton = (TextView) view.findViewById(IdResources.btn_post);
        sendButton.setText(SemanticStrings.sessionLiveStreamComposerPost());
        // The button starts disabled. ComposerSendListener still rejects empty text on its own if
        // the button is enabled.
        sendButton.setEnabled(false);

        // Hook up send button
        sendButton.setOnClickListener(new ComposerSendListener(this));
    }
}
