/*
 * Builds and posts a single media-style notification for the podcast player, taking its title,
 * subtitle, artwork and tap target from a media session's metadata. Callers set the session and an
 * optional description, then call showPlayNotification or showPauseNotification. Each of these
 * rebuilds the shared builder, replaces its actions with a play-or-pause button plus a close
 * button, and reposts under the fixed id, so the notification updates in place. Each button is a
 * PendingIntent that opens MainActivity with a player action and the podcast category extra.
 */
package com.melvarex.helpers;

import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.melvarex.joggeur.MainActivity;
import com.melvarex.joggeur.R;
import com.melvarex.model.GenericConst;
import com.melvarex.utils.Utils;

/**
 * PodcastNotificationManager handles displaying notifications for a MediaService playing audio.
 */
public class PodcastNotificationManager extends ContextWrapper {
    /**
     * Serves both as the notification id, so each show replaces the previous notification, and as
     * the PendingIntent request code.
     */
    private static final int NOTIFICATION_ID = 810;

    private final NotificationManagerCompat notificationManager;
    /**
     * Reused across shows; its action list is cleared before each rebuild, so buttons don't pile
     * up.
     */
    private final NotificationCompat.Builder notificationBuilder;
    private MediaSessionCompat mediaSession;
    /**
     * Optional extra line, shown as sub text only when non-empty.
     */
    private String description;

    public PodcastNotificationManager(Context base) {
        super(base);
        notificationManager = NotificationManagerCompat.from(getBaseContext());
        // Posts to the channel named by this resource; on Android 8 and later that channel must
        // exist for the notification to appear.
        notificationBuilder = new NotificationCompat.Builder(getBaseContext(), getString(R.string.audio_notification_channel_id));
    }

    /**
     * Returns this, so the setters can be chained before a show call.
     */
    public PodcastNotificationManager setSession(MediaSessionCompat mediaSession) {
        this.mediaSession = mediaSession;
        return this;
    }

    public PodcastNotificationManager setDescription(String description) {
        this.description = description;
        return this;
    }

    private void setUpNotificationBuilder() {
        notificationBuilder.setSmallIcon(R.drawable.ic_podcast);
        notificationBuilder.setWhen(System.currentTimeMillis());
        notificationBuilder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
        // Without a session only the icon, time and visibility are set, and content from any
        // earlier build stays on the builder.
        if (mediaSession == null) return;

        MediaControllerCompat controller = mediaSession.getController();
        MediaMetadataCompat mediaMetadata = controller.getMetadata();
        // This local shadows the description field, which is reached through this.description
        // further down.
        MediaDescriptionCompat description = mediaMetadata.getDescription();

        notificationBuilder.setStyle(new androidx.media.app.NotificationCompat.MediaStyle().setMediaSession(
                mediaSession.getSessionToken()).setShowActionsInCompactView(0, 1));
        notificationBuilder.setContentTitle(description.getTitle());
        notificationBuilder.setContentText(description.getSubtitle());
        notificationBuilder.setContentIntent(controller.getSessionActivity());
        // Falls back to the launcher icon when the metadata has no bitmap.
        if (description.getIconBitmap() == null)
            notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
        else
            notificationBuilder.setLargeIcon(description.getIconBitmap());
        if (!Utils.isEmptyString(this.description))
            notificationBuilder.setSubText(this.description);
    }

    public void showPlayNotification() {
        setUpNotificationBuilder();
        // Paused state is not ongoing, so the user can swipe the notification away.
        notificationBuilder.setOngoing(false);
        // Clearing the builder's action list drops the buttons from the previous show.
        notificationBuilder.mActions.clear();

        Intent intent = getNotificationIntent();
        intent.setAction(GenericConst.ACTION_AUDIO_PLAY);
        // Play/pause and close use the same request code and the same target activity but
        // different actions, so they resolve to separate PendingIntents.
        PendingIntent pendingIntent = PendingIntent.getActivity(getBaseContext(), NOTIFICATION_ID, intent, PendingIntent.FLAG_ONE_SHOT);
        NotificationCompat.Action playPauseAction =
                new NotificationCompat.Action(android.R.drawable.ic_media_play, getString(R.string.play), pendingIntent);

        notificationBuilder.addAction(playPauseAction);
        addClosePlayerAction();
        notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());
    }

    public void showPauseNotification() {
        setUpNotificationBuilder();
        // Playing state is ongoing, so the notification can't be dismissed while audio plays.
        notificationBuilder.setOngoing(true);
        notificationBuilder.mActions.clear();

        Intent intent = getNotificationIntent();
        intent.setAction(GenericConst.ACTION_AUDIO_PAUSE);
        PendingIntent pendingIntent = PendingIntent.getActivity(getBaseContext(), NOTIFICATION_ID, intent, PendingIntent.FLAG_ONE_SHOT);
        NotificationCompat.Action playPauseAction =
                new NotificationCompat.Action(android.R.drawable.ic_media_pause, getString(R.string.pause), pendingIntent);

        notificationBuilder.addAction(playPauseAction);
        addClosePlayerAction();
        notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());
    }

    private void addClosePlayerAction() {
        Intent intent = getNotificationIntent();
        intent.setAction(GenericConst.ACTION_AUDIO_STOP);
        // The close button carries ACTION_AUDIO_STOP.
        PendingIntent pendingIntent = PendingIntent.getActivity(getBaseContext(), NOTIFICATION_ID, intent, PendingIntent.FLAG_ONE_SHOT);
        NotificationCompat.Action closeAction =
                new NotificationCompat.Action(android.R.drawable.ic_menu_close_clear_cancel, getString(R.string.close), pendingIntent);

        notificationBuilder.addAction(closeAction);
    }

    private Intent getNotificationIntent() {
        Intent intent = new Intent(getBaseContext(), MainActivity.class);
        intent.putExtra(GenericConst.INTENT_CATEGORY, GenericConst.CATEGORY_PODCAST);
        // CLEAR_TOP with SINGLE_TOP delivers the tap to an existing MainActivity through
        // onNewIntent instead of stacking a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }

    public void cancelNotification() {
        // Removes the notification posted under the shared id.
        notificationManager.cancel(NOTIFICATION_ID);
    }
}
