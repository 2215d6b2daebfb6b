/*
 * Mutable holder, created through its Builder, for one audio's id, display texts, audio and image
 * URLs and speed. Only the speed has a setter after building, and it starts at NORMAL.
 */
package com.melvarex.model;

/**
 * What PodcastManager needs to play one audio: its id, texts, URLs and the speed chosen for it.
 */
public class PodcastParams {
    /**
     * PodcastManagerTest shows the player receiving 1.0, 1.25 and 1.5 for NORMAL, MEDIUM and FAST.
     */
    public enum AudioSpeed {NORMAL, MEDIUM, FAST}

    private String id;
    private String title;
    private String subtitle;
    private String audioURL;
    private String imageUrl;
    private AudioSpeed audioSpeed = AudioSpeed.NORMAL;

    public static Builder newBuilder() {
        return new Builder();
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getAudioURL() {
        return audioURL;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public AudioSpeed getAudioSpeed() {
        return audioSpeed;
    }

    public void setAudioSpeed(AudioSpeed audioSpeed) {
        this.audioSpeed = audioSpeed;
    }

    /**
     * Each Builder wraps a single PodcastParams and build returns that same object, so setters
     * called on the Builder after build still change it, and calling build twice yields one shared
     * instance.
     */
    public static class Builder {
        private final PodcastParams podcastParams = new PodcastParams();

        public Builder setId(String id) {
            podcastParams.id = id;
            return this;
        }

        public Builder setTitle(String title) {
            podcastParams.title = title;
            return this;
        }

        public Builder setSubtitle(String subtitle) {
            podcastParams.subtitle = subtitle;
            return this;
        }

        public Builder setAudioURL(String audioURL) {
            podcastParams.audioURL = audioURL;
            return this;
        }

        public Builder setImageUrl(String imageUrl) {
            podcastParams.imageUrl = imageUrl;
            return this;
        }

        public PodcastParams build() {
            return podcastParams;
        }
    }
}
