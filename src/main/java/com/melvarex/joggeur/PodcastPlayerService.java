/*
 * Owns one MediaPlayer at a time and a MediaSessionCompat whose metadata feeds
 * PodcastNotificationManager. Clients bind through LocalBinder and send Bundles to executeCommand.
 * A new-audio command replaces the player and prepares it asynchronously, and the prepared
 * listener starts playback; every other command acts on the current player. While audio plays,
 * progressUpdater reposts itself on the main handler every second to broadcast the position, and
 * each path that pauses, completes or releases the player removes it first. Every status goes out
 * as a local broadcast carrying an integer code.
 */
package com.melvarex.joggeur;

import android.app.Service;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.melvarex.helpers.PodcastNotificationManager;
import com.melvarex.model.GenericConst;

import java.io.IOException;

/**
 * Plays the podcast audio that PodcastManager asks for and broadcasts its state on
 * "podcast_service_event": 1 prepared, 2 progress, 3 paused, 4 resumed, 5 completed.
 */
public class PodcastPlayerService extends Service {
    private static final String PODCAST_SERVICE_EVENT = "podcast_service_event";
    /**
     * Milliseconds jumped by rewind and forward: with a 60000 ms audio at 10000 ms, forward lands
     * on 25000 and rewind on 0.
     */
    private static final int SEEK_STEP = 15000;
    private static final long PROGRESS_PERIOD = 1000L;

    private final IBinder binder = new LocalBinder();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer mediaPlayer;
    private MediaSessionCompat mediaSession;
    private PodcastNotificationManager notificationManager;
    /**
     * Kept across players, because playNewAudio does not reset it, and startPlaying applies it
     * each time playback starts.
     */
    private float audioSpeed = 1.0f;

    public class LocalBinder extends Binder {
        public PodcastPlayerService getService() {
            return PodcastPlayerService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mediaSession = new MediaSessionCompat(this, "PodcastPlayerService");
        mediaSession.setActive(true);
        notificationManager = new PodcastNotificationManager(this).setSession(mediaSession);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public boolean isMediaPlayerPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    /**
     * The Bundle key podcast_action selects the command. Only a new-audio command works without a
     * current player; every other command returns silently while mediaPlayer is null, for example
     * after a stop or a failed data source.
     */
    public void executeCommand(Bundle bundle) {
        String action = bundle.getString("podcast_action");
        if (GenericConst.ACTION_PLAY_NEW_AUDIO.equals(action)) {
            playNewAudio(bundle);
            return;
        }
        if (mediaPlayer == null)
            return;
        if (GenericConst.ACTION_AUDIO_PLAY.equals(action)) {
            if (!mediaPlayer.isPlaying()) {
                startPlaying();
                // Status 4 is sent only when playback actually restarted; a play command on a
                // player that is already playing sends nothing.
                broadcastStatus(4, null, 0);
            }
        } else if (GenericConst.ACTION_AUDIO_PAUSE.equals(action)) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                handler.removeCallbacks(progressUpdater);
                notificationManager.showPlayNotification();
                broadcastStatus(3, null, 0);
            }
        } else if (GenericConst.ACTION_AUDIO_STOP.equals(action)) {
            releasePlayer();
            notificationManager.cancelNotification();
        } else if (GenericConst.ACTION_AUDIO_REWIND.equals(action)) {
            // Clamped at 0, so at 9000 ms a rewind goes to 0 rather than to -6000.
            mediaPlayer.seekTo(Math.max(0, mediaPlayer.getCurrentPosition() - SEEK_STEP));
        } else if (GenericConst.ACTION_AUDIO_FORWARD.equals(action)) {
            // Clamped at getDuration, so at 50000 of 60000 ms a forward goes to 60000.
            mediaPlayer.seekTo(Math.min(mediaPlayer.getDuration(), mediaPlayer.getCurrentPosition() + SEEK_STEP));
        } else if (GenericConst.ACTION_AUDIO_SET_PROGRESS.equals(action)) {
            // The progress value is a percentage; the long cast keeps percentage times duration
            // from overflowing int on very long audio. For example, 50 of 60000 ms seeks to 30000
            // ms.
            mediaPlayer.seekTo((int) ((long) bundle.getInt(GenericConst.MEDIA_PROGRESS) * mediaPlayer.getDuration() / 100));
        } else if (GenericConst.ACTION_AUDIO_SET_SPEED.equals(action)) {
            // Falls back to 1.0 when the bundle carries no speed.
            audioSpeed = bundle.getFloat(GenericConst.AUDIO_SPEED, 1.0f);
            // A new speed starts a paused player, so a paused one takes it when it resumes.
            if (mediaPlayer.isPlaying())
                applyAudioSpeed();
        }
    }

    private void playNewAudio(Bundle bundle) {
        // Releasing first frees the previous player and stops its progress ticks before a new
        // player is made.
        releasePlayer();
        mediaSession.setMetadata(new MediaMetadataCompat.Builder()
                .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, bundle.getString(GenericConst.TITLE))
                .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, bundle.getString(GenericConst.SUB_TITLE))
                .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI, bundle.getString(GenericConst.MEDIA_IMAGE_URL))
                .build());
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).setUsage(AudioAttributes.USAGE_MEDIA).build());
        // Playback starts only once asynchronous preparation has finished; status 1 carries the
        // duration under the length key.
        mediaPlayer.setOnPreparedListener(player -> {
            startPlaying();
            broadcastStatus(1, GenericConst.MEDIA_LENGTH, player.getDuration());
        });
        // Completion keeps the player, so a later play command can start it again; only the ticks
        // stop, the notification switches to play and status 5 is sent.
        mediaPlayer.setOnCompletionListener(player -> {
            handler.removeCallbacks(progressUpdater);
            notificationManager.showPlayNotification();
            broadcastStatus(5, null, 0);
        });
        try {
            mediaPlayer.setDataSource(bundle.getString(GenericConst.AUDIO_MEDIA_URL));
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
            // A failed data source leaves mediaPlayer null, so no status is broadcast and later
            // commands other than a new audio are ignored.
            releasePlayer();
        }
    }

    /**
     * Shared by the prepared listener and the play command. Removing any pending tick before
     * posting keeps a single progress chain even when play arrives twice.
     */
    private void startPlaying() {
        mediaPlayer.start();
        applyAudioSpeed();
        notificationManager.showPauseNotification();
        handler.removeCallbacks(progressUpdater);
        handler.postDelayed(progressUpdater, PROGRESS_PERIOD);
    }

    private void applyAudioSpeed() {
        mediaPlayer.setPlaybackParams(new PlaybackParams().setSpeed(audioSpeed));
    }

    /**
     * Stops rescheduling as soon as the player is not playing, so a chain still pending after a
     * pause ends on its next tick.
     */
    private final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            if (!isMediaPlayerPlaying())
                return;
            broadcastStatus(2, GenericConst.MEDIA_POSITION, mediaPlayer.getCurrentPosition());
            handler.postDelayed(this, PROGRESS_PERIOD);
        }
    };

    /**
     * The extra under key is written only when key is non-null, so statuses 3, 4 and 5 carry
     * nothing but the status code.
     */
    private void broadcastStatus(int status, String key, int value) {
        Intent intent = new Intent(PODCAST_SERVICE_EVENT);
        intent.putExtra(GenericConst.MEDIA_STATUS, status);
        if (key != null)
            intent.putExtra(key, value);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Can be called any number of times; with no player it only removes pending ticks.
     */
    private void releasePlayer() {
        handler.removeCallbacks(progressUpdater);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onDestroy() {
        releasePlayer();
        notificationManager.cancelNotification();
        mediaSession.release();
        super.onDestroy();
    }
}
