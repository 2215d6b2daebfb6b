/*
 * Immutable pair of a content id and a preview length in seconds, where 0 marks content without a
 * preview session.
 */
package com.melvarex.model;

/**
 * One issue of the app's data, as far as the preview sessions need it.
 */
public class Issue {
    private final String contentId;
    private final int previewDurationInSeconds;

    public Issue(String contentId, int previewDurationInSeconds) {
        this.contentId = contentId;
        this.previewDurationInSeconds = previewDurationInSeconds;
    }

    public String getContentId() {
        return contentId;
    }

    /**
     * @return 0 when the issue has no preview session.
     */
    public int getPreviewDurationInSeconds() {
        return previewDurationInSeconds;
    }
}
