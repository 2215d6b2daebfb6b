/*
 * Checks that the app started by AppStart.start holds the PodcastManager fragment and one live
 * binding to the player service, and that destroying the activity releases that binding.
 */
package com.melvarex.joggeur;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import com.melvarex.helpers.PodcastManager;
import com.melvarex.model.GenericConst;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startAddsPodcastManagerBoundToThePlayerService() {
        ActivityController<MainActivity> controller = AppStart.start();
        ShadowApplication application = shadowOf(controller.get().getApplication());
        // This is an identity check, so the static getter must return the very fragment instance
        // that was added under the tag.
        assertSame(PodcastManager.getPodcastManager(),
                controller.get().getSupportFragmentManager().findFragmentByTag(GenericConst.PODCAST_FRAGMENT_TAG));
        assertEquals(1, application.getBoundServiceConnections().size());
        // PodcastManager unbinds only once onServiceConnected has run.
        controller.destroy();
        // The connection bound at start must now be counted exactly once among the unbound ones.
        assertEquals(1, application.getUnboundServiceConnections().size());
    }
}
