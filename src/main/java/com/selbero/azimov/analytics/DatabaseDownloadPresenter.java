/*
 * Drives the database download for a screen and relays its progress to the UI. The constructor
 * activates an existing database file and builds a DownloadStateListener, the DatabaseListener
 * given to DatabaseManager. That listener fans progress and error callbacks out to weakly held
 * ProgressListeners: this presenter, the one-time download dialog and the host's progress banner.
 * onStart creates the listener again and starts or resumes the download, and onStop detaches and
 * drops it. A RetryDatabaseEvent received between onCreate or onResume and onPause resumes the
 * download, and the progress and status callbacks check on the I/O executor whether the database
 * is still empty before touching the UI on the main thread.
 */
package com.selbero.azimov.analytics;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentManager;

import app.appinfo.ShortcutPublisher;
import app.appinfo.ShortcutRepository;
import app.strings.AppConfig2;

import com.selbero.azimov.Controller;
import com.selbero.azimov.Loader;
import com.selbero.azimov.StringRes;
import com.selbero.azimov.dialogs.ProgressDialogFragment;
import com.selbero.azimov.events.RetryDatabaseEvent;
import com.selbero.azimov.interfaces.ProgressListener;
import com.selbero.azimov.interfaces.ScreenNavigator;
import com.selbero.azimov.interfaces.TrackableScreen;
import com.selbero.azimov.model.DatabaseManager;
import com.selbero.azimov.model.Preferences;
import com.selbero.azimov.bus.EventBus;
import com.selbero.azimov.services.TaskExecutor;
import com.selbero.azimov.util.AppUtil;
import com.selbero.azimov.util.Logger;
import com.selbero.azimov.util.NetworkUtils;
import com.selbero.azimov.util.feedback.SnackbarBuilder;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Presents the download dialog and corresponding banner texts during db download
 */
public class DatabaseDownloadPresenter implements TrackableScreen {
	private static final String TAG = DatabaseDownloadPresenter.class.toString();
	private final WeakReference<ScreenNavigator> hostRef;
	private Context context = Controller.getContext();
	/**
	 * Set in the constructor and in onStart, and set to null in onStop.
	 */
	private DownloadStateListener dialogPresenter;
	/**
	 * Package-visible so DismissDialogTask can dismiss it; set when the dialog is first shown, or
	 * found again by tag after a restore.
	 */
	ProgressDialogFragment downloadDialog;

	/**
	 * Create the download presenter
	 * @param hostRef the screen host
	 * @param savedState restored state
	 */
	public DatabaseDownloadPresenter(WeakReference<ScreenNavigator> hostRef, Bundle savedState) {
		this.hostRef = hostRef;
		// Runs before the listener exists; it only activates a database file that is already
		// present.
		showProgress();
		initDialogPresenter();

		// After a restore the dialog fragment can still be attached under its tag; adding it as a
		// listener again lets it keep receiving progress.
		if (savedState != null) {
			ScreenNavigator host = getHost();
			if (host == null) {
				return;
			}
			downloadDialog = (ProgressDialogFragment) host.getDrawer().findFragmentByTag("download_dialog");
			if (downloadDialog != null) {
				dialogPresenter.addListener(downloadDialog);
			}
		}
	}

	/**
	 * Report download progress information
	 * @param phase as integer
	 */
	private void reportProgress(int phase) {
		ScreenNavigator host = getHost();
		if (host != null) {
			host.setTabIndex(phase);
		}
	}

	/**
	 * True when the prompt was never dismissed (the default of 0 is far in the past) or the last
	 * user dismissal is older than the configured interval. The interval is multiplied by 60000,
	 * so it counts minutes: with 30, a dismissal 31 minutes ago (1,860,000 ms) passes the
	 * 1,800,000 ms bound.
	 */
	private static boolean isPromptDue() {
		long lastURLSeen = Preferences.getInstance().getLong("pref_download_prompt_cancel_time", 0L);
		return (System.currentTimeMillis() - lastURLSeen) > AppConfig2.dbDownloadPromptInterval() * 60000L;
	}

	/**
	 * Start / resume db download if needed
	 */
	private void resumeDownload() {
		// An empty database first resets the last check and shows the dialog, then downloads; a
		// non-empty one only continues the download.
		if (DatabaseManager.isDbEmpty()) {
			DatabaseManager.resetLastCheck();
			showDownloadDialog();
			beginDownload();
		} else {
			beginDownload();
		}
	}

	/**
	 * Continue db download
	 */
	private void beginDownload() {
		// dialogPresenter receives every DatabaseListener callback of this load.
		DatabaseManager.loadDatabase(context, dialogPresenter);
	}

	/**
	 * Show URL to be shown if waiting for database download
	 */
	private void showWaitingUrlPrompt() {
		String lastURL = Preferences.getInstance().getString("pref_waiting_db_url_prompt", "");
		// With no saved URL there is no prompt, and a saved one is still shown only when
		// isPromptDue allows it.
		if (TextUtils.isEmpty(lastURL)) {
			return;
		}
		ScreenNavigator host = hostRef.get();
		if (host == null) {
			return;
		}
		if (isPromptDue()) {
			host.setSubtitle(lastURL);
		}
	}

	@Override
	public void onStop() {
		// Detaches from DatabaseManager and drops every progress listener; a fresh listener is
		// built on the next onStart.
		DatabaseManager.removeListener(dialogPresenter);
		dialogPresenter.clearListeners();
		dialogPresenter = null;
	}

	@Override
	public void onStart() {
		// onStop cleared the listener, so a restart builds a new one and adds this presenter to it
		// before resuming.
		if (dialogPresenter == null) {
			initDialogPresenter();
		}
		resumeDownload();
		showWaitingUrlPrompt();
	}

	@Override
	public void setTitleText(String baseUrl) {
		DatabaseManager.startDownload(baseUrl);
	}

	@Override
	public void onDestroy() {
	}

	@Override
	public void onProgress(final int progress) {

		// isDbEmpty runs on the I/O executor, and only the host update is posted to the main
		// thread, so progress is shown only once the database has content.
		TaskExecutor.getIo().execute(() -> {
			if (DatabaseManager.isDbEmpty() == false) {
				AppUtil.runOnMainThread(() -> DatabaseDownloadPresenter.this.reportProgress(progress));
			}
		});
	}

	@Override
	public void onCreate() {
		EventBus.register(this);
	}

	@Override
	public void onRestart(Bundle savedState) {
	}

	@Override
	public void onRestoreState(Bundle savedState) {
	}

	@Override
	public void onSaveState(Bundle savedState) {
	}

	private void ensureDialogPresenter() {
		if (dialogPresenter == null) {
			// Created once and reused until onStop sets it to null.
			dialogPresenter = new DownloadStateListener(hostRef);
		}
	}

	@Override
	public boolean handleBackPressed() {
		return false;
	}

	/**
	 * Registers again after a pause; unregistering first keeps it from registering twice.
	 */
	@Override
	public void onResume() {
		EventBus.unregister(this);
		EventBus.register(this);
	}

	@Override
	public void onPause() {
		EventBus.unregister(this);
	}

	/**
	 * Shows the message as a toast on the main thread
	 * @param message an arbitrary message
	 */
	@Override
	public void onStatusText(String message) {
		TaskExecutor.getIo().execute(() -> {
			if (DatabaseManager.isDbEmpty()) {
				AppUtil.runOnMainThread(new ShowMessageTask(this, message));
			}
		});
	}

	/**
	 * Show dialog
	 */
	private void showDownloadDialog() {
		ScreenNavigator host = getHost();
		if (host == null) {
			return;
		}
		boolean hasNetwork = NetworkUtils.isNetworkAvailable();
		boolean hasBeenShown = Preferences.getInstance().getBoolean("PREF_DB_DOWNLOAD_DIALOG_SHOWN", false);
		// The dialog is shown only while the preference is unset, and the flag is written right
		// after; the banner and the retry check below run on every call.
		if (!hasBeenShown) {
			downloadDialog = new ProgressDialogFragment();
			FragmentManager fm = host.getDrawer();
			downloadDialog.show(fm, "download_dialog");
			dialogPresenter.addListener(downloadDialog);
			// automatically hide after 8 seconds
			DismissDialogTask task = new DismissDialogTask(this);
			// A one-thread scheduler runs the dismissal after 8000 ms; shutdown() still lets that
			// already scheduled task run before the thread ends.
			ScheduledExecutorService ex = new ScheduledThreadPoolExecutor(1);
			ex.schedule(task, 8000, TimeUnit.MILLISECONDS);
			ex.shutdown();
			Preferences.getInstance().putBoolean("PREF_DB_DOWNLOAD_DIALOG_SHOWN", true);
		}
		showBanner();
		// With no network at this point, a retry message is sent to every listener through
		// onError.
		if (!hasNetwork) {
			showRetryPrompt();
		}
	}

	/**
	 * Initialize dialog presenter
	 */
	private void initDialogPresenter() {
		ensureDialogPresenter();
		// Adding this presenter lets it receive the listener's onProgress and onStatusText calls.
		dialogPresenter.addListener(this);
	}

	/**
	 * Reload the database if its file is present
	 */
	@Override
	public void showProgress() {
		if (DatabaseManager.hasDbFile()) {
			DatabaseManager.activateDatabase(context);
		}
	}

	/**
	 * Show progress banner
	 */
	private void showBanner() {
		ScreenNavigator host = getHost();
		if (host != null) {
			// The host may offer no progress listener; in that case nothing is added.
			ProgressListener progress = host.getProgressListener();
			if (progress != null) {
				dialogPresenter.addListener(progress);
			}
		}
	}

	/**
	 * Show prompt to retry
	 */
	private void showRetryPrompt() {
		// The message reaches every listener, including this presenter, whose onStatusText shows
		// it as a toast only while the database is empty.
		String clickToRetryStr = context.getString(StringRes.discover_click_to_retry);
		dialogPresenter.onError(clickToRetryStr);
	}


	/**
	 * Get screen navigation host
	 * @return the host, or null if it is gone
	 */
	public ScreenNavigator getHost() {
		return hostRef.get();
	}

	/**
	 * When we get a retry event, retry db download
	 * @param event retry db event
	 */
	@com.squareup.otto.Subscribe
	public void onRetryDBDownload(RetryDatabaseEvent event) {
		resumeDownload();
	}

	/**
	 * Update prompt pref when user dismissed it
	 * @param reason reason user dismissed
	 */
	@Override
	public void onDismissed(SnackbarBuilder.DismissReason reason) {
		// Only a dismissal by the user records the time that isPromptDue measures from; other
		// reasons leave the prompt due.
		if (SnackbarBuilder.DismissReason.User.equals(reason)) {
			// put preference about time
			Preferences.getInstance().putLong("pref_download_prompt_cancel_time", System.currentTimeMillis());
		}
	}

	/**
	 * Fans DatabaseManager callbacks out to ProgressListeners held weakly in a set, so registering
	 * a dialog or banner does not keep it alive. Adding, clearing, progress and error all lock on
	 * this instance. WeakReference compares by identity, so a listener added twice is held twice
	 * and receives each callback twice.
	 */
	private static class DownloadStateListener implements DatabaseManager.DatabaseListener {
		private Set<WeakReference<ProgressListener>> listeners = new HashSet<WeakReference<ProgressListener>>();
		private WeakReference<ScreenNavigator> hostRef;

		public DownloadStateListener(WeakReference<ScreenNavigator> hostRef) {
			this.hostRef = hostRef;
		}

		public synchronized void clearListeners() {
			this.listeners.clear();
		}

		@Override
		public void onUrlPrompt(String text) {
			ScreenNavigator host = hostRef.get();
			if (host == null) {
				return;
			}
			// Uses the same due check as showWaitingUrlPrompt, so a prompt the user recently
			// dismissed is not set again.
			if (isPromptDue()) {
				host.setSubtitle(text);
			}
		}


		@Override
		public void onUpgradeRequired() {
			ScreenNavigator host = hostRef.get();
			if (host != null) {
				host.reload();
			}
		}

		@Override
		public void onFinished(boolean success) {
			// nothing
		}

		@Override
		public void onComplete() {
			Preferences.getInstance().putBoolean("com.selbero.azimov.model.Database.PREF_NEW_DATABASE_AVAILABLE", true);
			// If the database is still empty, it is reset and activated on the main thread;
			// otherwise app shortcuts are published from it, but only on API level N_MR1 and
			// later.
			TaskExecutor.getIo().execute(() -> {
				if (DatabaseManager.isDbEmpty()) {
					AppUtil.runOnMainThread(() -> {
						Logger.d(TAG, "Switching database");
						DatabaseManager.resetDatabase();
						DatabaseManager.activateDatabase(Controller.getContext());
					});
				} else {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
						ShortcutRepository repository = new ShortcutRepository(DatabaseManager.getDatabase());
						ShortcutPublisher publisher = new ShortcutPublisher(Controller.getContext(),
								Loader.getStartClass());
						publisher.publishShortcuts(repository);
					}
				}
			});
		}

		@Override
		public void onProgress2(int phase) {
			synchronized (this) {
				Iterator<WeakReference<ProgressListener>> it = listeners.iterator();
				while (it.hasNext()) {
					// A collected listener is removed through the iterator, which avoids a
					// ConcurrentModificationException; live ones receive the phase.
					ProgressListener progressListener = it.next().get();
					if (progressListener == null) {
						it.remove();
						continue;
					}
					progressListener.onProgress(phase);
				}
			}
		}

		public void addListener(ProgressListener listener) {
			synchronized (this) {
				listeners.add(new WeakReference<ProgressListener>(listener));
			}
		}

		@Override
		public synchronized void onError(String message) {

			// Same sweep as onProgress2, delivering the message through onStatusText instead.
			Iterator<WeakReference<ProgressListener>> it = listeners.iterator();
			while (it.hasNext()) {
				ProgressListener progressListener = it.next().get();
				if (progressListener == null) {
					it.remove();
					continue;
				}
				progressListener.onStatusText(message);
			}
		}
	}
}
