/*
 * Stores the running Application in a static field once onCreate runs and, on Android O and later,
 * creates the low-importance audio notification channel. It also indexes issues by content id:
 * setIssues replaces the whole index, and getIssueByContentId reads it and never returns null.
 */
package com.melvarex.joggeur;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

import com.melvarex.model.Issue;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The application: holds the app's data for the screens and helpers.
 */
public class GenericMagDataHolder extends Application {
    /**
     * Null until onCreate has run, so getSharedInstance called earlier returns null.
     */
    private static GenericMagDataHolder sharedInstance;

    private final Map<String, Issue> issuesByContentId = new HashMap<>();

    public static GenericMagDataHolder getSharedInstance() {
        return sharedInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sharedInstance = this;
        // PodcastNotificationManager posts on this channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(getString(R.string.audio_notification_channel_id),
                    getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW);
            getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }
    }

    public void setIssues(List<Issue> issues) {
        // Clearing first makes each call a full replacement; when two issues share a content id,
        // the later one in the list wins.
        issuesByContentId.clear();
        for (Issue issue : issues)
            issuesByContentId.put(issue.getContentId(), issue);
    }

    /**
     * @return the issue of that content, or one with no preview session when the id is unknown.
     */
    public Issue getIssueByContentId(String contentId) {
        Issue issue = issuesByContentId.get(contentId);
        // The fallback Issue has a 0 preview duration, is built fresh on each call and is never
        // put into the map.
        return issue != null ? issue : new Issue(contentId, 0);
    }
}
