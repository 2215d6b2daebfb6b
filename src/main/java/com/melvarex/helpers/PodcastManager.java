/*
 * Retained, headless fragment that passes playback commands from screens to the bound
 * PodcastPlayerService, and turns the service's local broadcasts back into PodcastEvent posts on
 * the default EventBus. onCreate registers the broadcast receiver, binds the service and resets
 * the params. playerService only becomes usable once onServiceConnected fires. Each command
 * travels as a Bundle keyed by "podcast_action". Duration, position and loading state are cached
 * here from incoming broadcasts, so callers can poll them without calling the service. onDestroy
 * unregisters the receiver and unbinds.
 */
package com.melvarex.helpers;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.melvarex.events.PodcastEvent;
import com.melvarex.joggeur.GenericMagDataHolder;
import com.melvarex.joggeur.PodcastPlayerService;
import com.melvarex.joggeur.R;
import com.melvarex.model.GenericConst;
import com.melvarex.model.PodcastParams;
import com.melvarex.utils.Utils;

import org.greenrobot.eventbus.EventBus;

/**
 * Manager for audio PlayerService, it is the connection between the app screens & the PlayerService
 */
public class PodcastManager extends Fragment {
    /**
     * onCreate overwrites this with the instance the framework creates, so the getter then returns
     * that attached instance.
     */
    @SuppressLint("StaticFieldLeak")             // we need it once
    private static PodcastManager podcastManager;

    /**
     * Set only in onServiceConnected, so it stays null until the bind completes;
     * onServiceDisconnected does not clear it.
     */
    private PodcastPlayerService playerService;
    private boolean serviceBound;
    private PodcastParams podcastParams;
    /**
     * Last position reported by a progress broadcast; reset to 0 by stopAudio and by the completed
     * status.
     */
    private int positionInAudio;
    /**
     * Track length taken from the prepared broadcast; 0 until one arrives.
     */
    private int audioDuration;
    /**
     * Only playAudio(PodcastParams) passes true to sendPlayerStatusNotification; every other
     * caller passes false, so the flag lasts until the next status.
     */
    private boolean isLoading;

    @SuppressLint("StaticFieldLeak")             // it is instance of the application context
    private GenericMagDataHolder genericMagDataHolder;

    /**
     * An instance created here has not run onCreate until it is attached, so its receiver and
     * service binding are not set up yet.
     */
    public static PodcastManager getPodcastManager() {
        if (podcastManager == null)
            podcastManager = new PodcastManager();
        return podcastManager;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this fragment, with its binding and cached state, across configuration changes.
        setRetainInstance(true);
        // Makes the framework-created instance the one getPodcastManager returns.
        podcastManager = this;
        genericMagDataHolder = GenericMagDataHolder.getSharedInstance();
        LocalBroadcastManager.getInstance(genericMagDataHolder).registerReceiver(mediaEventReceiver, new IntentFilter("podcast_service_event"));
        Intent originIntent = new Intent(genericMagDataHolder, PodcastPlayerService.class);
        // Binding is asynchronous, so playerService stays null until serviceConnection receives
        // the binder; BIND_AUTO_CREATE starts the service if it isn't running.
        genericMagDataHolder.bindService(originIntent, serviceConnection, Context.BIND_AUTO_CREATE);
        // Default params, so getAudioId and getAudioSpeed have an object to read before any
        // playAudio call.
        podcastParams = PodcastParams.newBuilder().build();
    }

    /**
     * The intent's action is passed unchanged as the player command, e.g. ACTION_AUDIO_PAUSE from
     * the notification's pause button.
     */
    public void handlePodcastIntent(Intent intent) {
        executePlayerCommand(intent.getAction());
    }

    //region API ACTION
    public void playAudio(PodcastParams podcastParams) {
        // Replaces the stored params, so getAudioId and getAudioSpeed describe the new track.
        this.podcastParams = podcastParams;
        Bundle bundle = new Bundle();
        bundle.putString("podcast_action", GenericConst.ACTION_PLAY_NEW_AUDIO);
        String title = podcastParams.getTitle();
        // Falls back to the app name when the title is empty.
        if (Utils.isEmptyString(title))
            title = getString(R.string.app_name);
        bundle.putString(GenericConst.TITLE, title);
        bundle.putString(GenericConst.SUB_TITLE, podcastParams.getSubtitle());
        bundle.putString(GenericConst.AUDIO_MEDIA_URL, podcastParams.getAudioURL());
        bundle.putString(GenericConst.MEDIA_IMAGE_URL, podcastParams.getImageUrl());
        playerService.executeCommand(bundle);
        // Posts LOADING and sets isLoading; the service's prepared broadcast later posts STARTED
        // with loading false.
        sendPlayerStatusNotification(PodcastEvent.PodcastState.LOADING, true);
    }

    public void playAudio() {
        executePlayerCommand(GenericConst.ACTION_AUDIO_PLAY);
        // Resuming also posts LOADING but leaves isLoading false, so isAudioLoading reports true
        // only while a new track is prepared.
        sendPlayerStatusNotification(PodcastEvent.PodcastState.LOADING, false);
    }

    public boolean isAudioLoading() {
        return isLoading;
    }

    public boolean isAudioPlaying() {
        // Checks serviceBound first, so the service is queried only while the binding is live.
        return serviceBound && playerService.isMediaPlayerPlaying();
    }

    public String getAudioId() {
        return podcastParams.getId();
    }

    public long getAudioDuration() {
        return audioDuration;
    }

    public PodcastParams.AudioSpeed getAudioSpeed() {
        return podcastParams.getAudioSpeed();
    }

    public void setAudioSpeed(PodcastParams.AudioSpeed speed) {
        podcastParams.setAudioSpeed(speed);
        Bundle bundle = new Bundle();
        float value = 1.0f;
        // Maps the enum to a playback rate: FAST gives 1.5, MEDIUM gives 1.25, and any other value
        // gives 1.0.
        if (speed == PodcastParams.AudioSpeed.FAST)
            value = 1.5f;
        else if (speed == PodcastParams.AudioSpeed.MEDIUM)
            value = 1.25f;
        bundle.putFloat(GenericConst.AUDIO_SPEED, value);
        bundle.putString("podcast_action", GenericConst.ACTION_AUDIO_SET_SPEED);
        playerService.executeCommand(bundle);
    }

    public void pauseAudio() {
        executePlayerCommand(GenericConst.ACTION_AUDIO_PAUSE);
    }

    public void rewind() {
        // Skips seeking when nothing is playing, e.g. while paused or before the service binds.
        if (isAudioPlaying())
            executePlayerCommand(GenericConst.ACTION_AUDIO_REWIND);
    }

    public void forward() {
        if (isAudioPlaying())
            executePlayerCommand(GenericConst.ACTION_AUDIO_FORWARD);
    }

    public void stopAudio() {
        // Clears the cached position at once, so getAudioProgress reads 0 without waiting for a
        // broadcast.
        positionInAudio = 0;
        executePlayerCommand(GenericConst.ACTION_AUDIO_STOP);
    }
    //endregion

    private void executePlayerCommand(String command) {
        Bundle bundle = new Bundle();
        bundle.putString("podcast_action", command);
        // Commands issued before the service connects are dropped.
        if (playerService != null)
            playerService.executeCommand(bundle);
    }

    public void setFetchedProgress(int progress) {
        Bundle bundle = new Bundle();
        bundle.putInt(GenericConst.MEDIA_PROGRESS, progress);
        bundle.putString("podcast_action", GenericConst.ACTION_AUDIO_SET_PROGRESS);
        playerService.executeCommand(bundle);
    }

    public int getPositionInAudio() {
        return positionInAudio;
    }

    //region player progress update
    public int getAudioProgress() {
        // Both inputs are whatever the last broadcasts carried, and are 0 before any arrive.
        return Utils.getProgressFromDuration(positionInAudio, audioDuration);
    }
    //endregion

    private void sendPlayerStatusNotification(PodcastEvent.PodcastState status, boolean loading) {
        // Sets the flag before posting, so subscribers that read isAudioLoading while handling the
        // event see the new value.
        isLoading = loading;
        EventBus.getDefault().post(new PodcastEvent(status));
    }

    private final BroadcastReceiver mediaEventReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing status extra yields 0, which matches no case and is ignored.
            int playerStatus = intent.getIntExtra(GenericConst.MEDIA_STATUS, 0);
            switch (playerStatus) {
                case 1: // prepared
                    // The duration arrives with the prepared status, which also ends the loading
                    // phase.
                    audioDuration = intent.getExtras().getInt(GenericConst.MEDIA_LENGTH, 0);
                    sendPlayerStatusNotification(PodcastEvent.PodcastState.STARTED, false);
                    break;
                case 2: // progress changed
                    positionInAudio = intent.getExtras().getInt(GenericConst.MEDIA_POSITION, 0);
                    sendPlayerStatusNotification(PodcastEvent.PodcastState.RUNNING, false);
                    break;
                case 3: // paused
                    sendPlayerStatusNotification(PodcastEvent.PodcastState.PAUSED, false);
                    break;
                case 4: // resumed
                    sendPlayerStatusNotification(PodcastEvent.PodcastState.RESUMED, false);
                    break;
                case 5: // completed
                    // Completion resets the position and reports STOPPED, the same result as a
                    // user stop.
                    positionInAudio = 0;
                    sendPlayerStatusNotification(PodcastEvent.PodcastState.STOPPED, false);
                    break;
            }
        }
    };

    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder iBinder) {
            // The cast expects the in-process service's LocalBinder.
            PodcastPlayerService.LocalBinder binder = (PodcastPlayerService.LocalBinder) iBinder;
            playerService = binder.getService();
            serviceBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Only the flag is cleared; isAudioPlaying then returns false, while playerService
            // keeps its reference.
            serviceBound = false;
        }
    };

    @Override
    public void onDestroy() {
        // Unregisters from the same context the receiver was registered on in onCreate.
        LocalBroadcastManager.getInstance(genericMagDataHolder).unregisterReceiver(mediaEventReceiver);
        // onCreate's bindService registered the connection, whether it connected or was lost since.
        genericMagDataHolder.unbindService(serviceConnection);
        serviceBound = false;
        super.onDestroy();
    }
}
