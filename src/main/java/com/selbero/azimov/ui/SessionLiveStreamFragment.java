/*
 * Shows a session's live message stream from the local message store, lets the attendee post
 * messages or reply to a chosen one, and keeps it fresh by periodic polling. onCreateView picks
 * one of three layouts: a permission notice, a "not opened yet" notice before the start time, or
 * the stream layout. onViewCreated wires the list only when the stream layout was inflated. Rows
 * flow from LiveStreamMessages through loader 0 into the ReplyListAdapter. selectedMessage
 * switches both the query and the visible controls between normal mode and reply mode. Otto bus
 * events trigger reloads and end the pull-to-refresh spinner, and polling runs on a one-thread
 * executor between onResume and onPause.
 */
package com.selbero.azimov.ui;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import app.core.analytics.events.SettingsEvent;
import app.strings.SemanticStrings;
import com.squareup.otto.Subscribe;

import com.selbero.azimov.ColorRes;
import com.selbero.azimov.DimenIds;
import com.selbero.azimov.DrawableIds;
import com.selbero.azimov.IdResources;
import com.selbero.azimov.LayoutIds;
import com.selbero.azimov.StringRes;
import com.selbero.azimov.adapters.ReplyListAdapter;
import com.selbero.azimov.api.MessageRecord;
import com.selbero.azimov.interfaces.Enableable2;
import com.selbero.azimov.model.ActionItem;
import com.selbero.azimov.model.DataObject;
import com.selbero.azimov.model.EventItem2;
import com.selbero.azimov.model.ResourceUtils2;
import com.selbero.azimov.model.ResourceUtils;
import com.selbero.azimov.model.userdata.LiveStreamMessages;
import com.selbero.azimov.services.SessionLiveApi;
import com.selbero.azimov.util.AppUtil;
import com.selbero.azimov.util.TimeOffsets;
import com.selbero.azimov.view.BottomBarView;
import com.selbero.azimov.view.FooterScrollListener;
import com.selbero.azimov.view.SwipeRefreshListView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Shows the live message stream of a session and lets the attendee post to it.
 */
public class SessionLiveStreamFragment extends BaseFragment2 implements LoaderManager.LoaderCallbacks<Cursor>, Enableable2 {

  public SwipeRefreshListView streamList;
  /**
   * When non-null the fragment is in reply mode: the loader returns messages by this message's
   * uuid, the bottom bar is hidden, the submit form is shown, and sent messages carry this uuid as
   * their pending message.
   */
  MessageRecord selectedMessage;
  private ReplyListAdapter adapter;

  /**
   * The view that contains the list
   */
  private View listContainer;
  /**
   * The view that contains the progress
   */
  private View progressView;
  /**
   * Is the content currently showing?
   */
  private boolean contentShown = false;
  private ScheduledThreadPoolExecutor refreshExecutor;
  /**
   * Starts true so the first onResume begins polling; stopPolling clears it and onPause sets it
   * back.
   */
  private boolean refreshPending = true;
  private String sessionId;
  private DataObject session;
  private View emptyView;
  private BottomBarView bottomBar;
  private View submitLayout;
  /**
   * Set after a submit so that the next onLoadFinished jumps to the last row; cleared there.
   */
  private boolean scrollOnLoad = false;

  private void disableRefresh() {
    streamList.setDisabled(true);
  }

  /**
   * Used when the session has ended: pull-to-refresh is disabled, the compose bar is hidden and
   * the closed-session layout is shown, while the list stays visible.
   */
  private void closeSessionUi() {
    disableRefresh();
    hideBottomBar();
    showClosedSessionLayout();
  }

  /**
   * Parsed from the session id on first use and cached; the callers test the result with
   * instanceof, so a null or non-event result is handled.
   */
  private DataObject getSession() {
    if (session == null) {
      session = SessionLiveApi.parseSessionKey(getSessionId());
    }
    return session;
  }

  /**
   * Cached after the first read; requires an arguments bundle carrying "details_session_id".
   */
  final String getSessionId() {
    if (sessionId == null) {
      sessionId = getArguments().getString("details_session_id");
    }
    return sessionId;
  }

  /**
   * Opening time is the event start minus the start offset, e.g. a 10:00 start with a 15 minute
   * offset opens at 9:45. A non-event session returns 0, which hasStarted always treats as already
   * open.
   */
  private long getSessionStartTime() {
    DataObject session = getSession();
    if (!(session instanceof EventItem2)) {
      return 0;
    }
    EventItem2 event = (EventItem2) session;
    Date startDate = event.getStartDate();
    long start = startDate == null ? 0 : startDate.getTime();
    return start - TimeOffsets.getStartOffset();
  }

  /**
   * Enters reply mode for the row at position. The scroll listener is removed so the footer
   * scrolling cannot bring the bottom bar back, and the loader is restarted so onCreateLoader
   * switches to the reply query.
   */
  void selectMessage(int position) {
    if (getView() == null) {
      return;
    }
    Cursor message = (Cursor) adapter.getItem(position);
    selectedMessage = new MessageRecord(message);
    adapter.setPendingMessage(selectedMessage);
    ListView lv = streamList.getListView();
    lv.setSelectionAfterHeaderView();
    lv.setOnScrollListener(null);
    bottomBar.setVisibility(View.GONE);
    submitLayout.setVisibility(View.VISIBLE);
    restartLoader();
  }

  private void hideBottomBar() {
    bottomBar.setVisibility(View.GONE);
  }

  /**
   * Builds the compose action on the bottom bar; without a view bottomBar stays unset.
   */
  private void setupBottomBar() {
    View view = getView();
    if (view == null) {
      return;
    }

    Context context = requireContext();
    bottomBar = view.findViewById(IdResources.bbv_bottom_bar);
    bottomBar.init();
    ResourceUtils2.DrawableBuilder bgBuilder = ResourceUtils2.DrawableBuilder.create(context);
    bgBuilder.setResource(ColorRes.session_live_stream_compose_bgColor);
    Drawable bg = bgBuilder.build();
    ResourceUtils.setBackgroundDrawable(bottomBar, bg);


    String composeStreamText = getString(StringRes.session_live_stream_compose);
    ResourceUtils2.DrawableBuilder iconBuilder = ResourceUtils2.DrawableBuilder.create(context);
    iconBuilder.setResource(DrawableIds.session_live_stream_compose);
    Drawable accessIcon = iconBuilder.build();
    ActionItem.ActionItemBuilder buttonBuilder =
        new ActionItem.ActionItemBuilder(composeStreamText, accessIcon);
    ResourceUtils2.ThemeColorBuilder textColorBuilder = ResourceUtils2.ThemeColorBuilder.create(context);
    textColorBuilder.setColor(ColorRes.session_live_stream_compose_textColor);
    buttonBuilder.setTextColor(textColorBuilder.build());
    buttonBuilder.setClickAction(new ComposeStreamRunnable(this));
    buttonBuilder.attachTo(bottomBar);
    buttonBuilder.build();
  }

  /**
   * Also true while the executor is terminating, so startPolling replaces an executor that is
   * shutting down instead of leaving polling dead.
   */
  private boolean isExecutorStopped() {
    return refreshExecutor == null || refreshExecutor.isTerminating()
        || refreshExecutor.isShutdown();
  }

  /**
   * @return true if the attendee may use the session's live stream
   */
  private boolean hasConnection() {
    return SessionLiveApi.isAttendeeStreamEnabled(requireContext());
  }

  /**
   * End time is the start plus the end offset, e.g. a 10:00 start with a two hour offset ends
   * after 12:00. A non-event session never ends, and a missing start date measures the offset from
   * time zero.
   */
  private boolean isSessionEnded() {
    DataObject session = getSession();
    if (!(session instanceof EventItem2)) {
      return false;
    }
    EventItem2 event = (EventItem2) session;
    Date startDate = event.getStartDate();
    long sessionEnd =
        (startDate == null ? 0 : startDate.getTime())
            + TimeOffsets.getEndOffset();
    return System.currentTimeMillis() > sessionEnd;
  }

  /**
   * Restarting discards the current load and calls onCreateLoader again, which is how a change to
   * selectedMessage reaches the list; no args are passed because onCreateLoader reads the fields.
   */
  private void restartLoader() {
    // Prepare the list data loader
    LoaderManager.getInstance(this).restartLoader(0, null, this);
  }

  /**
   * Lets the bottom bar follow list scrolling, padded by the bar height; installed only in normal
   * mode from onLoadFinished.
   */
  private void setupFooterScroll() {
    int extraPad = getResources().getDimensionPixelSize(DimenIds.bottombar_height);
    FooterScrollListener fsl =
        new FooterScrollListener(FooterScrollListener.Mode.FOOTER, null, 0, bottomBar, extraPad);
    streamList.getListView().setOnScrollListener(fsl);

  }

  private void showClosedSessionLayout() {
    View view = getView();
    if (view == null) {
      return;
    }
    view.findViewById(IdResources.layout_closed_session).setVisibility(View.VISIBLE);
  }

  /**
   * Starts the periodic stream refresh unless it is already running.
   */
  private void startPolling() {
    // The first refresh runs one interval after start, not immediately, e.g. an interval of 30000
    // fires at 30s, 60s and so on.
    if (isExecutorStopped()) {
      refreshPending = true;
      refreshExecutor = new ScheduledThreadPoolExecutor(1);
      final long pollInterval = TimeOffsets.getPollInterval();
      refreshExecutor.scheduleAtFixedRate(new RefreshRunnable2(this), pollInterval, pollInterval,
          TimeUnit.MILLISECONDS);
    }
  }

  private boolean hasStarted(long start) {
    return System.currentTimeMillis() >= start;
  }

  /**
   * shutdownNow interrupts a refresh that is running; nulling the field makes isExecutorStopped
   * true for the next startPolling.
   */
  private void stopPolling() {
    if (refreshExecutor != null) {
      refreshPending = false;
      refreshExecutor.shutdownNow();
      refreshExecutor.purge();
      refreshExecutor = null;
    }
  }

  /**
   * Asks the API to sync this session's stream; the results arrive later as bus events handled
   * below.
   */
  final void markStreamRead() {
    SessionLiveApi.getInstance().syncStreamMessages(getActivity(), getSessionId());
  }

  @Override
  public void onPause() {
    stopPolling();
    // stopPolling has just cleared the flag, so it must be set again or onResume would not restart
    // polling.
    refreshPending = true;
    super.onPause();
  }

  @Override
  public void onResume() {
    super.onResume();
    if (refreshPending) {
      startPolling();
    }
  }

  @Override
  public boolean usesBusOnResume() {
    return true;
  }

  /**
   * The keyboard action and the send button each get a listener holding the same EditText.
   */
  private void setupInput(ViewGroup root) {
    EditText submitText = (EditText) root.findViewById(IdResources.txt_submit);
    submitText.setOnEditorActionListener(new SearchEditorActionListener(this, submitText));
    ImageButton submitButton = (ImageButton) root.findViewById(IdResources.btn_submit);
    submitButton.setOnClickListener(new TextInputClickListener(this, submitText));
  }

  /**
   * Inflated without attaching; the list shows and hides it through setEmptyView.
   */
  private void setupEmptyView(ViewGroup container) {
    emptyView = LayoutInflater.from(requireContext())
        .inflate(LayoutIds.empty_message, container, false);
    ImageView picture = (ImageView) emptyView.findViewById(IdResources.empty_picture);
    picture.setImageResource(DrawableIds.placeholder_messages);
    TextView title = (TextView) emptyView.findViewById(IdResources.empty_title);
    title.setText(StringRes.list_messages_empty);
    TextView subtitle = (TextView) emptyView.findViewById(IdResources.empty_subtitle);
    subtitle.setText(StringRes.list_messages_empty_sub);

    streamList.setEmptyView(emptyView);
  }

  public void setContentShownAnimated(boolean shown) {
    setContentShown(shown, true);
  }

  /**
   * Control whether the list is being displayed.  You can make it not displayed if you are waiting
   * for the initial  data to show in it.  During this time an indeterminant progress indicator  will
   * be shown instead.
   *
   * @param shown   If true, the list view is shown; if false, the progress indicator.
   * @param animate If true, an animation will be used to transition to the new state.
   */
  public void setContentShown(boolean shown, boolean animate) {
    // Skipping a repeated state avoids replaying the fade animations.
    if (contentShown == shown) {
      return;
    }
    contentShown = shown;
    if (shown) {
      if (animate) {
        progressView.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_out));
        listContainer.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in));
      }
      progressView.setVisibility(View.GONE);
      listContainer.setVisibility(View.VISIBLE);
      // The empty message is hidden together with the list while progress shows, so it cannot
      // appear before the first load.
      emptyView.setVisibility(View.VISIBLE);
    } else {
      if (animate) {
        progressView.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in));
        listContainer.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_out));
      }
      progressView.setVisibility(View.VISIBLE);
      listContainer.setVisibility(View.INVISIBLE);
      emptyView.setVisibility(View.GONE);
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The notice layouts lack the list, so onViewCreated stops early for them.
    if (!hasConnection()) {
      // without access to the stream only a message is shown

      View root = inflater.inflate(LayoutIds.empty_message, container, false);

      ImageView picture = (ImageView) root.findViewById(IdResources.empty_picture);
      picture.setImageResource(DrawableIds.placeholder_messages);
      TextView title = (TextView) root.findViewById(IdResources.empty_title);
      title.setText(SemanticStrings.sessionLiveStreamPermission());
      TextView subtitle = (TextView) root.findViewById(IdResources.empty_subtitle);
      subtitle.setVisibility(View.GONE);
      return root;
    }

    // before the stream opens we show when it will open
    long start = getSessionStartTime();
    // A stream that has not opened shows its opening time, not the messages.
    if (!hasStarted(start)) {
      View root = inflater.inflate(LayoutIds.empty_message, container, false);

      ImageView picture = (ImageView) root.findViewById(IdResources.empty_picture);
      picture.setImageResource(DrawableIds.placeholder_messages);
      TextView title = (TextView) root.findViewById(IdResources.empty_title);
      title.setText(SemanticStrings.sessionLiveStreamNotOpenedYetTitle());
      TextView subtitle = (TextView) root.findViewById(IdResources.empty_subtitle);
      // Short date and time in the default locale, built from the offset-adjusted opening time.
      String when = SimpleDateFormat.getDateTimeInstance(SimpleDateFormat.SHORT, SimpleDateFormat.SHORT).format(new Date(start));
      subtitle.setText(getString(StringRes.session_live_stream_not_opened_yet_subtitle, when));
      return root;
    }

    return inflater.inflate(LayoutIds.fragment_sesslivestream, container, false);
  }

  /**
   * An empty field only gets an error marker; otherwise the field is cleared and the trimmed text
   * is sent.
   */
  void submitText(EditText submitText) {
    String text = submitText.getText().toString();
    if (TextUtils.isEmpty(text)) {
      submitText.setError(getString(StringRes.error_empty_message));
    } else {
      View root = getView();
      if (root != null) {
        // hide keyboard
        AppUtil.hideKeyboardFromWindow(getActivity(), root.getWindowToken());
      }
      // clear input form
      submitText.setText("");
      sendMessage(text.trim());
      // Makes the next load scroll to the newest row so the sent message is visible.
      scrollOnLoad = true;
    }
  }

  @Override
  protected boolean hasDefaultBackground() {
    return true;
  }

  /**
   * If the session has ended the message is dropped and the UI closed; otherwise it is stored
   * locally first, then synced and reloaded so it shows at once.
   */
  protected void sendMessage(String messageText) {
    if (isSessionEnded()) {
      closeSessionUi();
      return;
    }
    String pendingMessageUuid = selectedMessage == null ? null : selectedMessage.getUuid();
    LiveStreamMessages.insertMessage(requireContext(), getSessionId(), messageText,
        LiveStreamMessages.MessageType.MESSAGE, pendingMessageUuid, false);

    // send this over the bus and display in list
    SessionLiveApi.getInstance().syncStreamMessages(getActivity(), getSessionId());

    restartLoader();
    trackEvent(new SettingsEvent("Session Live", "Send", "SessionLiveStream"));
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    ViewGroup root = (ViewGroup) view;
    // setup initial list
    streamList = (SwipeRefreshListView) root
        .findViewById(IdResources.swipe_refresh_list_view);
    // Null when a notice layout was inflated; nothing else is set up then.
    if (streamList == null) {
      return;
    }

    streamList.getListView().setDivider(new ColorDrawable(ContextCompat.getColor(getContext(), ColorRes.transparent)));
    streamList.getListView().setDividerHeight(AppUtil.dpToPx(6));
    streamList.setOnRefreshListener(new SwipeRefreshListener(this));
    streamList.setOnItemClickListener(new ItemClickListener(this));

    listContainer = root.findViewById(IdResources.listContainer);
    progressView = root.findViewById(IdResources.progressContainer);

    // getSessionId() and this are both passed in; SubmitPositionListener receives the fragment
    // too.
    adapter = new ReplyListAdapter(getActivity(), this, getSessionId(), new SubmitPositionListener(this));
    streamList.setAdapter(adapter);

    submitLayout = view.findViewById(IdResources.layout_submit);

    setupBottomBar();
    setupInput(root);
    setupEmptyView(root);

    // Same checks as onCreateView, so the stream is only loaded when the stream layout is shown;
    // an ended session still loads its messages after the UI is closed.
    if (hasConnection() && hasStarted(getSessionStartTime())) {
      // default stream is retrieved
      markStreamRead();
      // if the session has ended the stream UI is closed
      if (isSessionEnded()) {
        closeSessionUi();
      }
      restartLoader();
    }
    // Shows progress until the first onLoadFinished.
    setContentShownAnimated(false);
  }

  @Override
  public Loader<Cursor> onCreateLoader(int id, Bundle args) {
    // Normal mode lists all visible messages; reply mode lists those whose original is the
    // selected message.
    if (selectedMessage == null) {
      return LiveStreamMessages.getVisibleMessages(requireContext(), getSessionId());
    } else {
      return LiveStreamMessages.getMessagesByOriginal(requireContext(), getSessionId(),
          selectedMessage.getUuid());
    }
  }

  @Subscribe
  public void onNewStreamMessageReceived(SessionLiveApi.StreamMessagesSyncedEvent event) {
    // if we are in the current context, after we sync new messages to the DB we call a reload
    // since the loader doesn't update automatically when the DB changes
    if (getSessionId().equals(event.sessionId) && adapter != null) {
      restartLoader();
    }
  }

  @Subscribe
  public void onStreamMessageSynced(SessionLiveApi.StreamSyncCompletedEvent event) {
    if (getSessionId().equals(event.sessionId)) {
      if (streamList != null) {
        streamList.setRefreshing(false);
      }
    }
  }

  @Override
  public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
    //// Swap the new cursor in.
    adapter.swapCursor(cursor);

    // The list should now be shown.
    streamList.setRefreshing(false);
    setContentShownAnimated(true);

    if (scrollOnLoad) {
      // Selects the last row; on an empty list the index is -1.
      streamList.setSelection(streamList.getCount() - 1);
      scrollOnLoad = false;
    }

    // In reply mode no footer listener is set, so the bottom bar stays hidden.
    if (selectedMessage == null) {
      setupFooterScroll();
    }
  }

  @Override
  public void onLoaderReset(Loader<Cursor> loader) {
    //// This is called when the last Cursor provided to onLoadFinished()
    //// above is about to be closed.  We need to make sure we are no
    //// longer using it.
    if (adapter != null) {
      adapter.swapCursor(null);
    }
  }

  @Override
  public boolean isEnabled2() {
    // Returns false outside reply mode so the caller handles back itself; otherwise it restores
    // normal mode and reports the event as consumed.
    if (selectedMessage == null) {
      return false;
    }

    // on back pressed
    selectedMessage = null;
    adapter.setPendingMessage(null);
    ListView lv = streamList.getListView();
    lv.setSelectionAfterHeaderView();
    bottomBar.setVisibility(View.VISIBLE);
    submitLayout.setVisibility(View.GONE);
    restartLoader();
    return true;
  }

  public interface ItemSelectedListener {
    void onItemSelected(int position);
  }
}
