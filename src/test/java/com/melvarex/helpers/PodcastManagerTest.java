/*
 * Robolectric tests of the PodcastManager singleton that the started MainActivity attaches, run
 * against a fake 60000 ms audio that takes 500 ms to prepare. Each test records the PodcastState
 * events posted on EventBus and advances the main looper's clock with idleFor, so the prepare
 * delay and the service's one-second progress ticks run in a fixed order. Three shadows fill gaps
 * in Robolectric: session metadata reaches the controllers, and MediaPlayer speed changes are
 * recorded in a static field.
 */
package com.melvarex.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.media.MediaMetadata;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.os.Looper;

import com.melvarex.events.PodcastEvent;
import com.melvarex.events.PodcastEvent.PodcastState;
import com.melvarex.joggeur.AppStart;
import com.melvarex.joggeur.MainActivity;
import com.melvarex.model.PodcastParams;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaSession;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Jobs 2 to 5: MainActivity's PodcastManager, bound to PodcastPlayerService as at the start.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {PodcastManagerTest.SessionWithMetadata.class, PodcastManagerTest.ControllerWithMetadata.class,
        PodcastManagerTest.PlayerWithSpeed.class})
public class PodcastManagerTest {
    private static final String AUDIO_URL = "http://localhost/episode.mp3";
    private static final int AUDIO_LENGTH = 60000;
    private static final int PREPARATION_DELAY = 500;

    private ActivityController<MainActivity> controller;
    private PodcastManager podcastManager;
    private final List<PodcastState> states = new ArrayList<>();

    @Before
    public void setUp() {
        // Registers the duration and preparation delay for AUDIO_URL, so preparing it completes
        // PREPARATION_DELAY ms of looper time after the prepare call.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(AUDIO_URL),
                new ShadowMediaPlayer.MediaInfo(AUDIO_LENGTH, PREPARATION_DELAY));
        controller = AppStart.start();
        podcastManager = PodcastManager.getPodcastManager();
        // Registered after start, so events posted while the activity starts are not recorded.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // The default bus is process-wide, so a test left registered would keep recording into its
        // own list during later tests.
        EventBus.getDefault().unregister(this);
        controller.destroy();
    }

    @Subscribe
    public void onPodcastEvent(PodcastEvent event) {
        states.add(event.getPodcastState());
    }

    // Runs every task that falls due within millis of looper time, including tasks posted along
    // the way; idleFor(0) runs only those already due.
    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private void play(String title) {
        podcastManager.playAudio(PodcastParams.newBuilder().setId("episode-1").setTitle(title)
                .setSubtitle("Second part").setAudioURL(AUDIO_URL).build());
    }

    // Looks the player notification up by its id; the result is null once the notification has
    // been cancelled.
    private Notification notification() {
        NotificationManager notificationManager = (NotificationManager) controller.get().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(notificationManager).getNotification(810);
    }

    @Test
    public void playLoadsThenStartsTheAudio() {
        // Before any audio, progress is 0 because the duration is not known yet.
        assertEquals(0, podcastManager.getAudioProgress());
        play("");
        assertEquals(Arrays.asList(PodcastState.LOADING), states);
        assertTrue(podcastManager.isAudioLoading());
        assertFalse(podcastManager.isAudioPlaying());

        // After the prepare delay, the prepared listener starts playback and the STARTED state
        // follows.
        idleFor(PREPARATION_DELAY);
        assertEquals(Arrays.asList(PodcastState.LOADING, PodcastState.STARTED), states);
        assertFalse(podcastManager.isAudioLoading());
        assertTrue(podcastManager.isAudioPlaying());
        assertEquals(AUDIO_LENGTH, podcastManager.getAudioDuration());
        assertEquals("episode-1", podcastManager.getAudioId());
        // An empty title falls back to the app name.
        assertEquals("Joggeur", notification().extras.getCharSequence(Notification.EXTRA_TITLE).toString());
    }

    @Test
    public void controlsMoveThroughTheAudio() {
        play("Episode");
        // Ten seconds of playback bring ten ticks, so the last state is RUNNING and the position
        // is 10000; 10000 of 60000 is 16 percent after truncation.
        idleFor(PREPARATION_DELAY + 10000);
        assertEquals(PodcastState.RUNNING, states.get(states.size() - 1));
        assertEquals(10000, podcastManager.getPositionInAudio());
        assertEquals(16, podcastManager.getAudioProgress());

        podcastManager.pauseAudio();
        idleFor(0);
        assertEquals(PodcastState.PAUSED, states.get(states.size() - 1));
        assertFalse(podcastManager.isAudioPlaying());
        // Forward and rewind act only while playing.
        podcastManager.forward();
        // On a paused audio, playAudio posts LOADING itself before the service answers with
        // RESUMED.
        podcastManager.playAudio();
        idleFor(0);
        assertEquals(Arrays.asList(PodcastState.LOADING, PodcastState.RESUMED), states.subList(states.size() - 2, states.size()));
        idleFor(1000);
        // 11000 shows that the forward sent while paused moved nothing: the audio paused at 10000
        // and then played for one more second.
        assertEquals(11000, podcastManager.getPositionInAudio());

        podcastManager.forward();
        idleFor(1000);
        // Forward adds 15000: 11000 plus 15000 plus 1000 of playback gives 27000.
        assertEquals(27000, podcastManager.getPositionInAudio());
        podcastManager.rewind();
        idleFor(1000);
        // Rewind subtracts 15000: 27000 minus 15000 plus 1000 of playback gives 13000.
        assertEquals(13000, podcastManager.getPositionInAudio());

        podcastManager.setFetchedProgress(50);
        idleFor(1000);
        // 50 percent seeks to 30000 ms; one more second gives 31000, which is 51 percent.
        assertEquals(51, podcastManager.getAudioProgress());

        // Playing past the end completes the audio; the manager then reports STOPPED and resets
        // progress to 0.
        idleFor(AUDIO_LENGTH);
        assertEquals(PodcastState.STOPPED, states.get(states.size() - 1));
        assertEquals(0, podcastManager.getAudioProgress());
        assertFalse(podcastManager.isAudioPlaying());
    }

    @Test
    public void stopEndsPlayback() {
        play("Episode");
        idleFor(PREPARATION_DELAY + 3000);
        // The assertions that follow run without idling the looper, so stopAudio must update the
        // manager and cancel the notification at once.
        podcastManager.stopAudio();
        assertFalse(podcastManager.isAudioPlaying());
        assertEquals(0, podcastManager.getAudioProgress());
        assertNull(notification());
    }

    @Test
    public void speedReachesThePlayerWhilePlaying() {
        play("Episode");
        idleFor(PREPARATION_DELAY);
        // 1.0 is the NORMAL speed, applied when playback starts.
        assertEquals(1.0f, PlayerWithSpeed.speed, 0f);
        podcastManager.setAudioSpeed(PodcastParams.AudioSpeed.FAST);
        // Asserted without idling, so the speed change reaches the player straight through the
        // bound service.
        assertEquals(1.5f, PlayerWithSpeed.speed, 0f);
        assertEquals(PodcastParams.AudioSpeed.FAST, podcastManager.getAudioSpeed());

        // A paused player takes its new speed when it resumes, not before.
        podcastManager.pauseAudio();
        podcastManager.setAudioSpeed(PodcastParams.AudioSpeed.MEDIUM);
        assertEquals(1.5f, PlayerWithSpeed.speed, 0f);
        podcastManager.playAudio();
        // Resuming applies the stored MEDIUM speed of 1.25.
        assertEquals(1.25f, PlayerWithSpeed.speed, 0f);
        podcastManager.setAudioSpeed(PodcastParams.AudioSpeed.NORMAL);
        assertEquals(1.0f, PlayerWithSpeed.speed, 0f);
    }

    @Test
    public void notificationActionsActThroughMainActivity() {
        play("Episode");
        idleFor(PREPARATION_DELAY);
        // While playing, Pause comes first and Close second; their PendingIntents hold the intents
        // that MainActivity forwards.
        Notification notification = notification();
        assertEquals("Episode", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Second part", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("Pause", notification.actions[0].title.toString());
        assertEquals("Close", notification.actions[1].title.toString());

        // Delivers the Pause action's saved intent as a new intent, the same path a tap takes
        // through MainActivity.onNewIntent.
        controller.newIntent(shadowOf(notification.actions[0].actionIntent).getSavedIntent());
        idleFor(0);
        assertFalse(podcastManager.isAudioPlaying());
        assertEquals(PodcastState.PAUSED, states.get(states.size() - 1));
        notification = notification();
        // After the pause, the first action has turned into Play.
        assertEquals("Play", notification.actions[0].title.toString());

        controller.newIntent(shadowOf(notification.actions[1].actionIntent).getSavedIntent());
        // Close cancels the notification without any looper pass.
        assertNull(notification());
    }

    /**
     * Android's part: a session's metadata reaches the controllers made for its token.
     */
    @Implements(MediaSession.class)
    public static class SessionWithMetadata extends ShadowMediaSession {
        /**
         * Static and keyed by session token, so each controller finds the metadata of its own
         * session.
         */
        static final Map<MediaSession.Token, MediaMetadata> metadata = new HashMap<>();
        @RealObject
        private MediaSession session;

        @Implementation
        protected void setMetadata(MediaMetadata mediaMetadata) {
            // Records the metadata instead of using the shadow's own handling, so
            // ControllerWithMetadata can read the title and subtitle back.
            metadata.put(session.getSessionToken(), mediaMetadata);
        }
    }

    @Implements(MediaController.class)
    public static class ControllerWithMetadata extends ShadowMediaController {
        @RealObject
        private MediaController mediaController;

        @Implementation
        @Override
        protected MediaMetadata getMetadata() {
            // Null when the session has had no metadata set.
            return SessionWithMetadata.metadata.get(mediaController.getSessionToken());
        }
    }

    /**
     * Records the speed handed to the player, which Robolectric's MediaPlayer ignores.
     */
    @Implements(MediaPlayer.class)
    public static class PlayerWithSpeed extends ShadowMediaPlayer {
        /**
         * Static so a test can read the last speed without holding the player; it keeps its value
         * from one test to the next.
         */
        static float speed;

        @Implementation
        protected void setPlaybackParams(PlaybackParams params) {
            speed = params.getSpeed();
        }
    }
}
