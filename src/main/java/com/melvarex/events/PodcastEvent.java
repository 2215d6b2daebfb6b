/*
 * Carries one PodcastState value as an immutable event, so subscribers learn which player state
 * was reached without holding a reference to the player.
 */
package com.melvarex.events;

/**
 * Posted on EventBus by PodcastManager each time the player's state changes.
 */
public class PodcastEvent {
    public enum PodcastState {LOADING, STARTED, RUNNING, PAUSED, RESUMED, STOPPED}

    private final PodcastState podcastState;

    public PodcastEvent(PodcastState podcastState) {
        this.podcastState = podcastState;
    }

    public PodcastState getPodcastState() {
        return podcastState;
    }
}
