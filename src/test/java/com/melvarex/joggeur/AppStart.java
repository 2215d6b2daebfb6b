/*
 * Boots MainActivity under Robolectric with PodcastPlayerService supplied as the result of
 * bindService, then prints what the running app holds. start registers the service's binder with
 * the application's shadow before building the activity, because the binding must already be known
 * when setup leads to the bindService call. start then drains the main looper, so the callers get
 * an activity whose service connection has already completed.
 */
package com.melvarex.joggeur;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.melvarex.model.GenericConst;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the app in Robolectric, its host here: `mvn -q test -Dtest=AppStart`. Robolectric never
 * creates a bound service by itself, so the host's part is to hand PodcastManager's bindService
 * the PodcastPlayerService; the tests start the app the same way.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    public static ActivityController<MainActivity> start() {
        Application application = RuntimeEnvironment.getApplication();
        // setupService creates the service, so its onBind can hand out the binder right away.
        PodcastPlayerService service = Robolectric.setupService(PodcastPlayerService.class);
        shadowOf(application).setComponentNameAndServiceForBindService(
                new ComponentName(application, PodcastPlayerService.class), service.onBind(null));
        // setup drives the activity through create, start and resume in one call.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // onServiceConnected is posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        // The controller is returned rather than the activity, so callers can still drive
        // lifecycle steps such as destroy.
        return controller;
    }

    @Test
    public void startApp() {
        MainActivity activity = start().get();
        Fragment podcastManager = activity.getSupportFragmentManager().findFragmentByTag(GenericConst.PODCAST_FRAGMENT_TAG);
        System.out.println("Application: " + activity.getApplication().getClass().getName());
        System.out.println("Activity:    " + activity.getClass().getName() + " (" + activity.getLifecycle().getCurrentState() + ")");
        // If no fragment carries the tag, this line throws NullPointerException and the test
        // fails.
        System.out.println("Fragment:    " + podcastManager + " (" + podcastManager.getLifecycle().getCurrentState() + ")");
        System.out.println("Service:     " + shadowOf(activity.getApplication()).getBoundServiceConnections().size()
                + " connection bound to " + PodcastPlayerService.class.getName());
    }
}
