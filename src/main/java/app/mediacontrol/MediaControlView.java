package app.mediacontrol;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.selbero.azimov.ColorRes;
import com.selbero.azimov.DrawableIds;
import com.selbero.azimov.IdResources;
import com.selbero.azimov.LayoutIds;
import com.selbero.azimov.model.ResourceUtils2;
import com.selbero.azimov.util.AppUtil;

import java.lang.ref.WeakReference;
import java.util.Formatter;
import java.util.Locale;

/**
 * A media control view control that can be used to control a media player
 */
public class MediaControlView extends RelativeLayout {

    // Listener
    public interface MediaControl {
        /**
         * Callbacks the view uses to drive and read the player. Positions and durations are in
         * milliseconds, and getDuration returns -1 when unknown.
         */
        void setPlaying(boolean playing);
        void seekTo(long position);
        boolean isPlayingState();
        /**
         * Expected as 0..100; updateProgress scales it by 10 to the bar's 0..1000 range.
         */
        int getBufferPercentage();
        long getCurrentPosition();
        long getDuration();
        void close();
        boolean isPlaying();
    }

    // UI Controls
    private ImageView closeButton;
    private ImageView playPauseButton;
    private TextView titleView;
    private TextView subtitleView;
    private View progressLayout;
    TextView currentTimeView;
    private TextView endTimeView;
    private SeekBar progressBar;
    private View bufferingView;

    // Indicates if a user is currently seeking
    boolean userSeeking = false;

    // Indicates if the audio player is prepared
    private boolean audioPrepared = false;

    // Update handler of the time
    UpdateHandler updateHandler;

    // Media control on the current media player
    MediaControl mediaControl;

    // Seeker
    private SeekBar.OnSeekBarChangeListener seekListener = new ProgressChangeListener(this);

    // Time formatter
    private StringBuilder formatBuilder;
    private Formatter formatter;

    /**
     * Creates a new instance of a view
     * @param context   The current context
     */
    public MediaControlView(Context context) {
        super(context);
        init();
    }

    /**
     * Initializes the controller
     */
    private void init() {

        // Configure the background as a drawable
        ResourceUtils2.DrawableBuilder builder = ResourceUtils2.DrawableBuilder.create(getContext());
        builder.setColor(ColorRes.media_control_view_bgColor);
        setBackground(builder.build());

        // Get the sizes for padding for the view
        LayoutInflater inflater = LayoutInflater.from(getContext());
        int size = AppUtil.dpToPx(8);
        setPadding(size, size, size, size);

        // Create and inflate the view
        View av = inflater.inflate(LayoutIds.azimov_media_control, this, true);

        closeButton = av.findViewById(IdResources.close);
        playPauseButton = av.findViewById(IdResources.play_pause);

        titleView = av.findViewById(IdResources.title);
        subtitleView = av.findViewById(IdResources.subtitle);

        progressLayout = av.findViewById(IdResources.progress_layout);
        currentTimeView = av.findViewById(IdResources.time_current);
        endTimeView = av.findViewById(IdResources.time_end);
        progressBar = av.findViewById(IdResources.progress);
        bufferingView = av.findViewById(IdResources.buffering);

        closeButton.setOnClickListener(new CloseClickListener(this));
        playPauseButton.setOnClickListener(new PlayPauseClickListener(this));

        // Fixed scale shared by updateProgress and ProgressChangeListener; both assume 1000 steps.
        progressBar.setMax(1000);
        progressBar.setOnSeekBarChangeListener(seekListener);

        formatBuilder = new StringBuilder();
        // The formatter appends into formatBuilder, which formatTime clears before every use.
        formatter = new Formatter(formatBuilder, Locale.getDefault());

        // Create the update handler
        updateHandler = new UpdateHandler(new WeakReference<>(this));
    }

    /**
     * Updates the play-pause icon based on the current play status
     */
    public void updatePlayPauseIcon() {
        // Shows the play icon when no control is attached.
        playPauseButton.setImageResource(mediaControl != null && mediaControl.isPlayingState() ?
                DrawableIds.ic_media_control_pause : DrawableIds.ic_media_control_play);
    }

    /**
     * Sets whether the audio is prepared and shows or hides the progress layout accordingly
     * @param prepared Indicates if the audio is prepared
     */
    public void setAudioPrepared(boolean prepared) {
        this.audioPrepared = prepared;
        // The progress row stays hidden until the audio is prepared; refresh also schedules ticks
        // only then.
        progressLayout.setVisibility(audioPrepared ? VISIBLE : GONE);
    }

    /**
     * Sets the buffering progress
     * @param buffering Indicates if we are buffering
     */
    public void setBuffering(boolean buffering) {
        bufferingView.setVisibility(buffering ? VISIBLE : GONE);
    }

    /**
     * Sets the media player control
     * @param mediaControl Sets the control
     */
    public void setMediaPlayerControl(MediaControl mediaControl) {
        this.mediaControl = mediaControl;
    }

    /**
     * Sets the subtitle text
     * @param subtitle The subtitle to set
     */
    public void setSubtitle(String subtitle) {
        subtitleView.setText(subtitle);
        // TextUtils.isEmpty covers null and "", and either hides the subtitle row.
        subtitleView.setVisibility(TextUtils.isEmpty(subtitle) ? GONE : VISIBLE);
    }

    /**
     * Sets the title text
     * @param title The title to set
     */
    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * Indicates if the current media is playing
     * @return  {code true} if the current media is playing
     */
    public boolean isMediaPlaying() {
        return mediaControl != null && mediaControl.isPlaying();
    }

    /**
     * Updates the progress of the media playing
     */
    public long updateProgress() {
        // Returns 0 with no UI change when no control is attached or the user is dragging.
        if (mediaControl == null || userSeeking) {
            return 0;
        }

        long position = mediaControl.getCurrentPosition();
        long duration = mediaControl.getDuration();

        if (progressBar != null) {
            // Skips the bar for 0 and for -1 (unknown), which also avoids dividing by zero. For
            // example, 30000 of 120000 ms gives 250.
            if (duration > 0) {
                long pos = 1000L * position / duration;
                progressBar.setProgress((int) pos);
            }

            int percent = mediaControl.getBufferPercentage();
            // For example, 45 percent buffered becomes secondary progress 450.
            progressBar.setSecondaryProgress(percent * 10);
        }

        if (endTimeView != null) {
            endTimeView.setText(formatTime(duration));
        }

        if (currentTimeView != null) {
            currentTimeView.setText(formatTime(position));
        }

        // Return the position
        return position;
    }

    /**
     * Refreshes the view
     */
    public void refresh() {

        // Update the player
        updatePlayPauseIcon();

        // Schedule an update
        if (audioPrepared) {
            // Starts one immediate tick; the handler keeps rescheduling only while media is
            // playing.
            updateHandler.scheduleUpdates();
        }
    }

    /**
     * Formates the time into the end time
     * @param timeMs    Sets the time that we need to format
     * @return  The time formatted
     */
    final String formatTime(long timeMs) {
        // For example, 3725000 ms gives "1:02:05" and 65000 ms gives "01:05". Hours are omitted
        // when zero.
        long totalSeconds = timeMs / 1000;

        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;

        // Without this reset, the shared builder would carry text from the previous call.
        formatBuilder.setLength(0);
        return hours > 0 ? formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString()
                : formatter.format("%02d:%02d", minutes, seconds).toString();
    }

    /**
     * Attachs a media control to a view group that is a parent
     * @param parent    The view group to attach to
     * @param title The title of the view
     * @param subtitle The subtitle of the view
     * @param context The context used to create the view
     * @return  The media view element
     */
    public static MediaControlView attach(ViewGroup parent, String title, String subtitle, Context context) {

        // Create the media view
        MediaControlView gv = new MediaControlView(context);
        // Clears the parent first so it holds only this control. Width matches the parent and
        // height wraps the content.
        parent.removeAllViews();

        // Create the layout parameters
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // Set the properties
        gv.setTitle(title);
        gv.setSubtitle(subtitle);
        gv.setLayoutParams(lp);
        parent.addView(gv);

        // Return the control view
        return gv;
    }

    /**
     * A handler that is used for updating any onscreen values
     */
    static class UpdateHandler extends Handler {

        /**
         * The only message kind handled; cancelUpdates removes every queued one.
         */
        private static final int MSG_UPDATE_TIME = 1;

        private final WeakReference<MediaControlView> viewRef;

        /**
         * Creates a new update handler
         * @param viewRef The reference to the view
         */
        public UpdateHandler(WeakReference<MediaControlView> viewRef) {
            this.viewRef = viewRef;
        }

        /**
         * Cancels the updates
         */
        public void cancelUpdates() {
            this.removeMessages(MSG_UPDATE_TIME);
        }

        /**
         * Schedules the updates
         */
        public void scheduleUpdates() {
            this.sendEmptyMessage(MSG_UPDATE_TIME);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what != MSG_UPDATE_TIME) {
                return;
            }

            // Get the current view from the reference
            MediaControlView view = viewRef.get();
            // The view has been collected; the tick chain ends here.
            if (view == null) {
                return;
            }

            long pos = view.updateProgress();
            if (view.isMediaPlaying()) {
                // Aligns the next tick with the next whole second of playback. For example, pos
                // 12300 waits 700 ms. When playback stops, no further tick is queued.
                sendMessageDelayed(obtainMessage(MSG_UPDATE_TIME), 1000 - (pos % 1000));
            }
        }
    }
}
