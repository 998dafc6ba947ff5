/*
 * Runs audio playback as an Android service driven by intents: onStartCommand hands each intent to
 * handleAction, whose load action reads the media Uri and text from extras, builds a
 * MediaNotification, creates a Player and requests audio focus. Player callbacks arrive in
 * onStateChanged and onError, which update the notification, take or drop the wake and Wi-Fi locks
 * and forward events to the PlayerBinder returned from onBind. Stopping goes through a local
 * STOP_SERVICE broadcast that AudioServiceManager receives and turns into stopService, which leads
 * to onDestroy and releasePlayer. onCreate must run before any lock method, since the locks are
 * made there.
 */
package com.pritelor.player.service;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Binder;
import android.os.PowerManager;
import android.text.TextUtils;

import app.core.analytics.EventSink;
import app.core.analytics.events.SettingsEvent;
import app.appinfo.Product;
import app.db.query.AppLog;
import app.player.Player;
import app.player.PlayerFactory;
import app.player.PlayerFactoryImpl;

import com.selbero.azimov.StringRes;
import com.selbero.azimov.favorite2.Nav;
import com.selbero.azimov.util.AppUtil;
import com.selbero.azimov.util.ImageLoader;

public class GenericAudioService extends Service implements AudioServiceControl, Player.Listener, AudioManager.OnAudioFocusChangeListener {

    private static final String TAG = GenericAudioService.class.getSimpleName();

    /**
     * Both locks are created in onCreate and are never null afterwards; acquireWakeLocks takes the
     * Wi-Fi lock only for streamed media.
     */
    private PowerManager.WakeLock wakeLock;
    private WifiManager.WifiLock wifiLock;

    protected String title;
    protected String subtitle;
    protected String thumbnailUrl;
    protected Uri mediaUri;
    /**
     * True only for http or https Uris, compared case-insensitively; it decides whether
     * acquireWakeLocks takes the Wi-Fi lock.
     */
    protected boolean streaming;
    protected Player player;
    /**
     * Set when the player first reports state 4 in onStateChanged and cleared by releasePlayer;
     * until it is set, state callbacks leave the locks and notification alone.
     */
    protected boolean prepared;
    /**
     * Rebuilt on every load by buildNotification and null until the first load, which
     * onStartCommand uses to tell whether this instance has loaded anything.
     */
    protected MediaNotification mediaNotification;
    protected Nav contentNav;

    private PlayerBinder binder;

    private EventSink analytics;

    /**
     * Reads every playback field from the intent, then builds the notification before validating
     * so that onError, which may show an error notification, has one to use. A null Uri or empty
     * title ends in onError and a stop broadcast; otherwise playback starts and ON_SERVICE_STARTED
     * tells AudioServiceManager which class is running, which it must record before it will act on
     * a later stop broadcast.
     */
    private void initFromIntent(final Intent intent) {
        // initialize whatever is needed for playback
        mediaUri = intent.getData();
        title = intent.getStringExtra("AudioService.extra.TITLE");
        subtitle = intent.getStringExtra("AudioService.extra.SUBTITLE");
        thumbnailUrl = intent.getStringExtra("AudioService.extra.THUMBNAIL_URL");
        contentNav = (Nav) intent.getSerializableExtra("AudioService.extra.CONTENT_NAV");
        streaming = (mediaUri != null) && ("http".equalsIgnoreCase(mediaUri.getScheme())
                || "https".equalsIgnoreCase(mediaUri.getScheme()));
        boolean invalid = (mediaUri == null || TextUtils.isEmpty(title));
        buildNotification();
        if (invalid) {
            onError(new Exception("Invalid Intent supplied to service. Uri and Title must not be null or empty"));
        } else {
            loadArtwork();
            startPlayback();
            // notify others that we are starting audio
            androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("AudioServiceManager.action.ON_SERVICE_STARTED")
                    .putExtra("AudioServiceManager.extra.SERVICE_CLASS", GenericAudioService.class.getName()));
            // Position is not logged here because the player has only just been prepared.
            logMediaEvent("Load Media", false);
        }
    }

    /**
     * Calling releasePlayer first lets a repeated load replace the old player: it drops audio
     * focus, the locks, the old player and its notification, and resets prepared.
     */
    private void startPlayback() {
        releasePlayer();
        // run the startup
        player = createPlayer().createPlayer(this, mediaUri, 0);
        // Registering before prepare means state changes from preparation reach onStateChanged.
        player.setListener(this);
        player.prepare();
        // Request audio focus for playback, with this service as the focus change listener
        AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // If focus is denied the player is still prepared but left paused; the locks are still
        // taken below.
        int result = am.requestAudioFocus(this, AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN);
        // Start playback when audio focus is granted
        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            // start the player for playback
            player.setPlayWhenReady(true);
        } else {
            player.setPlayWhenReady(false);
        }
        // Update the media notification
        mediaNotification.updateNotification(player.isLoaded());
        acquireWakeLocks();
    }

    /**
     * Dispatches on the intent action; a null intent and unknown actions do nothing, and play,
     * pause and seek are ignored until a player exists.
     */
    public void handleAction(Intent intent) {
        if (intent != null) {
            switch (intent.getAction()) {
                case "AudioService.action.LOAD_AUDIO":
                    initFromIntent(intent);
                    break;
                case "AudioService.action.PLAY_WHEN_READY":
                case "AudioService.action.PAUSE_WHEN_READY":
                    if (player != null) {
                        // get the string of the action
                        String action = intent.getAction();
                        // check the state of playback
                        boolean isPlay = "AudioService.action.PLAY_WHEN_READY".equals(action);
                        // put in playback state
                        player.setPlayWhenReady(isPlay);
                        // send event
                        logMediaEvent(isPlay ? "Play Media" : "Pause Media", true);
                    }
                    break;
                case "AudioService.action.SEEK_FORWARD":
                case "AudioService.action.SEEK_BACKWARD":
                    if (player != null) {
                        long duration = player.getDuration();
                        if (duration != -1L) {
                            final int seekTime = 10 * 1000; // 10 seconds
                            long seekDirection = "AudioService.action.SEEK_BACKWARD".equals(intent.getAction()) ? -seekTime : seekTime;
                            long toSeek = player.getCurrentPosition() + seekDirection;
                            // Jumps 10 seconds, clamped to between 0 and duration minus 50 ms. At
                            // 5000 ms, backward gives -5000, clamped to 0; with duration 60000 at
                            // 55000, forward gives 65000, clamped to 59950. A duration of -1 skips
                            // the seek entirely.
                            long seekable = Math.min(Math.max(toSeek, 0), duration - 50);
                            player.seekTo(seekable);
                        }
                    }
                    break;
                // Nothing is stopped here directly; the broadcast reaches AudioServiceManager,
                // which calls stopService only if it has a recorded service class.
                case "AudioService.action.CANCEL_AUDIO":
                    // stop the service
                    broadcastStopService();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * A subclass can override this to supply a different PlayerFactory; startPlayback calls it on
     * every load.
     */
    public PlayerFactory createPlayer() {
        return new PlayerFactoryImpl();
    }

    public void broadcastStopService() {
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("AudioServiceManager.action.STOP_SERVICE"));
    }

    /**
     * Loads the thumbnail as a 72 dp square in the background; the bitmap is stored on the current
     * notification, but re-posted only once prepared, on the main thread and after rechecking
     * state, because the service may have been released or reloaded in between.
     */
    public void loadArtwork() {
        if (!TextUtils.isEmpty(thumbnailUrl)) {
            int size = AppUtil.dpToPx(72);
            ImageLoader.Builder b = ImageLoader.Builder.create(thumbnailUrl, (url, bitmap) -> {
                if (mediaNotification != null && bitmap != null) {
                    mediaNotification.setLargeIcon(bitmap);
                    if (prepared) {
                        AppUtil.runOnMainThread(() -> {
                            if (prepared && player != null && mediaNotification != null) {
                                mediaNotification.updateNotification(player.isLoaded());
                            }
                        });
                    }
                }
            });
            b.setSize(size, size);
            b.load();
        }
    }

    /**
     * Treats player.isLoaded() as the playing flag: when true it takes the locks and logs Play
     * Media, otherwise it releases them and logs Pause Media, then re-posts the notification with
     * that same flag.
     */
    public void togglePlayback() {
        String eventName = "Play Media";
        if (player.isLoaded()) {
            acquireWakeLocks();
        } else {
            eventName = "Pause Media";
            releaseWakeLocks();
        }
        mediaNotification.updateNotification(player.isLoaded());
        logMediaEvent(eventName, true);
    }

    public void releasePlayer() {
        // de-register audio focus
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Abandoning focus before the player is cleared below ends the focus callbacks that act on
        // player.
        audioManager.abandonAudioFocus(this);
        releaseWakeLocks();
        // release our player
        if (player != null) {
            player.release();
            player = null;
        }
        if (mediaNotification != null) {
            // Removes the notification of the previous load, since a new one is built for each
            // load.
            mediaNotification.cancelNotification();
        }
        prepared = false;
    }

    /**
     * Releases only locks that are held, so repeated calls do nothing. The Wi-Fi lock is released
     * whenever held, even if the current media is no longer streaming.
     */
    public void releaseWakeLocks() {
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
        if (wifiLock.isHeld()) {
            wifiLock.release();
        }
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // Focus codes not handled below are logged as just the number followed by a colon.
        String reason = focusChange + ": ";
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                // Lower the volume, keep playing at reduced volume
                player.setVolume(0.1f);
                reason = "AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK : ducking audio...";
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                // Pause the player
                player.setPlayWhenReady(false);
                reason = "AUDIOFOCUS_LOSS_TRANSIENT : pausing audio...";
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                // Stop playback
                player.setPlayWhenReady(false);
                reason = "AUDIOFOCUS_LOSS : pausing audio...";
                break;
            // Gain only restores volume after ducking; after a transient or full loss playback
            // stays paused until play is requested again.
            case AudioManager.AUDIOFOCUS_GAIN:
                // resume playback at full volume
                player.setVolume(1.0f);
                reason = "AUDIOFOCUS_GAIN : unducking audio...";
                break;
        }
        AppLog.info(TAG, reason);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // Wake locks are reference counted by default, so acquireWakeLocks checks isHeld before
        // acquiring to keep a single hold that one release frees; the Wi-Fi lock is handled the
        // same way.
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, TAG + ".WakeLock");
        // Create the Wifi lock (this does not acquire the lock, this just creates it)
        WifiManager wifiManager = (WifiManager)
                getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        wifiLock = wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL, TAG + ".WifiLock");
        // create the binder
        binder = new PlayerBinder();
        // get analytics sink
        analytics = Product.getInstance().getAnalytics();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Logged before releasePlayer so the player still exists and the closing position can be
        // included.
        logMediaEvent("Close Media", true);
        releasePlayer();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // without a notification, any action other than loading audio only builds and cancels
        // the media notification instead of being handled
        if (mediaNotification == null && intent != null
                && !"AudioService.action.LOAD_AUDIO".equalsIgnoreCase(intent.getAction())) {
            PendingIntent cancelIntent = PendingIntent.getService(this, 1, new Intent(this, GenericAudioService.class), PendingIntent.FLAG_UPDATE_CURRENT);
            MediaNotification.MediaNotificationBuilder b = new MediaNotification.MediaNotificationBuilder(this, cancelIntent, cancelIntent);
            MediaNotification noti = b.build();
            // The throwaway notification shares the fixed notification id used by every
            // MediaNotification, so cancelling it removes a media notification still on screen
            // when a notification button starts an instance that has loaded nothing.
            noti.cancelNotification();

        } else {
            // call intent handler
            handleAction(intent);
        }
        // With START_NOT_STICKY the system does not recreate the service after killing it unless
        // new start intents are pending.
        return START_NOT_STICKY;
    }

    @Override
    public AudioServiceBinder onBind(Intent unused) {
        return binder;
    }

    /**
     * Build the audio notification
     */
    public void buildNotification() {
        // All six service PendingIntents share request code 1 but differ in action, so the system
        // keeps them as separate intents.
        Context c = this;
        PendingIntent play = PendingIntent.getService(c, 1, new Intent(c, GenericAudioService.class)
                .setAction("AudioService.action.PLAY_WHEN_READY"), PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent pause = PendingIntent.getService(c, 1, new Intent(c, GenericAudioService.class)
                .setAction("AudioService.action.PAUSE_WHEN_READY"), PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent next = PendingIntent.getService(c, 1, new Intent(c, GenericAudioService.class)
                .setAction("AudioService.action.SEEK_BACKWARD"), PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent previous = PendingIntent.getService(c, 1, new Intent(c, GenericAudioService.class)
                .setAction("AudioService.action.SEEK_FORWARD"), PendingIntent.FLAG_UPDATE_CURRENT);
        // Without a content nav, the notification gets no content intent.
        PendingIntent content = (contentNav == null) ? null : contentNav.createNotification(1);
        PendingIntent cancel = PendingIntent.getService(c, 1, new Intent(c, GenericAudioService.class)
                .setAction("AudioService.action.CANCEL_AUDIO"), PendingIntent.FLAG_UPDATE_CURRENT);
        // create dummy action
        PendingIntent dummy = PendingIntent.getService(c, 1, new Intent(c, GenericAudioService.class)
                .setAction("dummy_action"), PendingIntent.FLAG_UPDATE_CURRENT);
        // create the notification
        MediaNotification.MediaNotificationBuilder b = new MediaNotification.MediaNotificationBuilder(this, play, pause);
        b.setContentTitle(title);
        b.setContentText(subtitle);
        b.setSubText(getString(StringRes.app_name));
        // A dummy and seek-backward are primary, seek-forward and another dummy secondary, so
        // applyActions lays them out as dummy, backward, play/pause, forward, dummy with compact
        // indices 1, 2 and 3.
        b.addAction(-1, dummy, true, false);
        b.addSeekBackwardAction(next, true, true);
        b.addSeekForwardAction(previous,false, true);
        b.addAction(-1, dummy, false, false);
        b.setContentIntent(content);
        b.setCancelIntent(cancel);
        // build the notification
        mediaNotification = b.build();
    }

    /**
     * Acquire the wake locks
     */
    public void acquireWakeLocks() {
        if (!wakeLock.isHeld()) {
            wakeLock.acquire();
        }
        if (streaming && !wifiLock.isHeld()) {
            wifiLock.acquire();
        }
    }

    /**
     * Log a media event
     *
     * @param event    the type
     * @param position if position should be logged
     */
    public void logMediaEvent(String event, boolean position) {
        // Nothing is tracked when onCreate found no analytics sink.
        if (analytics != null) {
            StringBuilder builder = new StringBuilder();
            builder.append("Title: ").append(title);
            if (position && (player != null)) {
                int position_value = 0;
                long duration = player.getDuration();
                if (duration != -1L) {
                    // Position is a whole percent of duration: 30000 ms of 120000 ms gives 25, and
                    // an unknown duration of -1 logs 0. The float cast keeps long division from
                    // truncating to 0 before the multiply.
                    position_value = (int) ((float) player.getCurrentPosition() / duration * 100);
                }
                builder.append(" Pos: ").append(position_value);
            }
            analytics.track(new SettingsEvent("Audio", event, builder.toString()));
        }
    }

    @Override
    public void onStateChanged(boolean playWhenReady, int playbackState) {
        // Before the first state-4 callback, lock and notification handling is skipped; afterwards
        // each callback takes or releases the locks according to playWhenReady and re-posts the
        // notification.
        if (prepared) {
            if (playWhenReady) {
                // acquire wake locks
                acquireWakeLocks();
            } else {
                // release wake locks
                releaseWakeLocks();
            }
            // Update the media notification
            mediaNotification.updateNotification(player.isLoaded());
        }
        switch (playbackState) {
            case 4:
                // Track we are prepared
                if (!prepared) {
                    prepared = true;
                    // Update the media notification and track event
                    togglePlayback();
                }
                break;
            case 5:
                // rewind to the beginning and pause
                player.seekTo(0);
                player.setPlayWhenReady(false);
                logMediaEvent("Media Complete", false);
                break;
            default:
                break;
        }
        // The binder listener hears every state, including those reported before prepared is set.
        binder.onStateChanged(playbackState, playWhenReady);
    }

    @Override
    public void onError(Exception error) {
        // With Bluetooth on the error goes to the binder's listener, otherwise to an error
        // notification; a stop broadcast follows either way.
        boolean bluetooth = AppUtil.getBluetoothOn();
        if (bluetooth) {
            binder.onError(error);
        } else {
            mediaNotification.showErrorNotification();
        }
        broadcastStopService();
    }

    /**
     * Bound clients read and drive playback through this inner class, which reads the service's
     * fields directly; with no player its getters return fixed values: not playing, buffer 0,
     * position 0, duration -1 and state 1.
     */
    public class PlayerBinder extends Binder implements AudioServiceBinder {

        /**
         * Holds a single listener; setListener replaces any earlier one, and null silences the
         * callbacks.
         */
        private AudioServiceListener listener;

        @Override
        public void setListener(AudioServiceListener listener) {
            this.listener = listener;
        }

        @Override
        public boolean isPlaying() {
            return (player != null) && player.isLoaded();
        }

        @Override
        public int getBufferPercentage() {
            return (player != null) ? player.getBufferPercentage() : 0;
        }

        @Override
        public long getCurrentPosition() {
            return (player != null) ? player.getCurrentPosition() : 0;
        }

        @Override
        public long getDuration() {
            return (player != null) ? player.getDuration() : -1;
        }

        @Override
        public int getState() {
            return (player != null) ? player.getState() : 1;
        }

        @Override
        public String getTitle() {
            return title;
        }

        @Override
        public void stopService() {
            broadcastStopService();
        }

        @Override
        public boolean isPrepared() {
            return prepared;
        }

        @Override
        public String getSubtitle() {
            return subtitle;
        }

        @Override
        public void setPlayWhenReady(boolean playWhenReady) {
            if (player != null) {
                player.setPlayWhenReady(playWhenReady);
                // Unlike seekTo, this logs a Play or Pause event with position.
                logMediaEvent(playWhenReady ? "Play Media" : "Pause Media", true);
            }
        }

        @Override
        public void seekTo(long position) {
            if (player != null) {
                // Passed through unclamped, unlike the 10 second seek actions in handleAction.
                player.seekTo(position);
            }
        }

        public void onStateChanged(int playbackState, boolean playWhenReady) {
            if (listener != null) {
                listener.onStateChanged(playbackState, playWhenReady);
            }
        }

        public void onError(Exception exception) {
            if (listener != null) {
                listener.onError(exception);
            }
        }
    }
}
