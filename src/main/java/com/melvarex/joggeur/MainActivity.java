/*
 * Attaches the shared PodcastManager fragment to the activity. Every launch or re-delivered intent
 * whose category extra marks it as a podcast intent is passed to that manager, and this is the
 * path the notification's buttons take to reach the player.
 */
package com.melvarex.joggeur;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.melvarex.helpers.PodcastManager;
import com.melvarex.model.GenericConst;

public class MainActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The headless PodcastManager is retained, so it is added only once.
        if (getSupportFragmentManager().findFragmentByTag(GenericConst.PODCAST_FRAGMENT_TAG) == null)
            getSupportFragmentManager().beginTransaction()
                    .add(PodcastManager.getPodcastManager(), GenericConst.PODCAST_FRAGMENT_TAG).commitNow();
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes getIntent, which onCreate handles, return this newest
        // intent instead of the one the activity was started with.
        setIntent(intent);
        handleIntent(intent);
    }

    /**
     * Hands the actions of the podcast notification to PodcastManager.
     */
    private void handleIntent(Intent intent) {
        // getStringExtra returns null when the extra is missing; calling equals on the constant
        // keeps that case from throwing and simply skips the intent.
        if (GenericConst.CATEGORY_PODCAST.equals(intent.getStringExtra(GenericConst.INTENT_CATEGORY)))
            PodcastManager.getPodcastManager().handlePodcastIntent(intent);
    }
}
