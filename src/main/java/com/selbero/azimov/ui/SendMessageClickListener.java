/*
 * Send button handler for PrivateMessageFragment. An empty field shows an error snackbar.
 * Otherwise the text becomes a new message that is appended to the owner's conversation and saved,
 * and the list refreshes and scrolls to it. A message fetch and an analytics event follow.
 */
package com.selbero.azimov.ui;

import android.text.TextUtils;
import android.view.View;

import com.selbero.azimov.StringRes;
import com.selbero.azimov.model.Attendee2;
import com.selbero.azimov.services.AttendeeSync;
import com.selbero.azimov.services.SocialMessageManager;
import com.selbero.azimov.util.AppUtil;
import com.selbero.azimov.util.feedback.FeedbackFactory;
import com.selbero.azimov.util.feedback.SnackbarBuilder;

import java.util.Date;
import java.util.UUID;

import app.core.analytics.events.SettingsEvent;

/**
 * Send message click listener
 */
class SendMessageClickListener implements View.OnClickListener {
  private final PrivateMessageFragment owner;

  SendMessageClickListener(PrivateMessageFragment uf) {
    owner = uf;
  }

  @Override
  public void onClick(View v) {
    String message = owner.commentField.getText().toString();
    if(TextUtils.isEmpty(message)) {
      SnackbarBuilder builder = FeedbackFactory.createSnackbar(v);
      builder.setTextRes(StringRes.error_psn_empty_message);
      builder.show();
    }
    else {
      // now send
      Attendee2 mess = new Attendee2(
          UUID.randomUUID().toString(),
          message,
          "allowed",
        AttendeeSync.getInstance().getCurrentUser(),
          false,
          new Date(),
          false,
          owner.message.getId(),
          true);
      owner.message.addMessage(mess);
      // Clear the commentField, and fake store the new message to the list.
      owner.commentField.setText("");
      owner.messageRepository.save(owner.message, true, false);
      owner.messageAdapter.notifyDataSetChanged();
      // Item count minus one is the last position, where the new message sits; with 5 items it is
      // 4.
      owner.messageList.scrollToPosition(owner.messageAdapter.getItemCount() - 1);
      AppUtil.hideKeyboard(owner.getActivity(), owner.commentField);
      SocialMessageManager.getInstance().submitFetch();
      owner.postEvent(new SettingsEvent(owner.getNavigation(), "Replied to PSN Message", null));
    }
  }
}
