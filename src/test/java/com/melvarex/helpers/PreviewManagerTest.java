/*
 * Runs one full PreviewManager session against the real encrypted file store. An issue with a 60 s
 * preview is registered, the saved previews file is loaded, and the session is timed on the looper
 * clock, paused, reloaded from disk, finished and removed. load has to poll because the file is
 * read on GenericFileUtils' worker thread: the looper must be idled again and again until the
 * callback posted back to the main thread runs.
 */
package com.melvarex.helpers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.melvarex.joggeur.GenericMagDataHolder;
import com.melvarex.model.Issue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;

/**
 * Job 6. PreviewManager keeps the application it first sees, as the app's one process does, so
 * the whole session runs in one test.
 */
@RunWith(RobolectricTestRunner.class)
public class PreviewManagerTest {
    private static final String CONTENT_ID = "issue-1";

    private static void load(PreviewManager previewManager) throws InterruptedException {
        // A one-element array lets the lambda set the flag that the loop checks.
        boolean[] loaded = {false};
        previewManager.loadData(() -> loaded[0] = true);
        // The file is read off the main thread, and the action comes back on it.
        for (int i = 0; i < 500 && !loaded[0]; i++) {
            // Up to 500 rounds of 10 ms, about five seconds, before the assertion fails.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(loaded[0]);
    }

    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void previewSessionIsTimedSavedEncryptedAndRemoved() throws Exception {
        GenericMagDataHolder genericMagDataHolder = GenericMagDataHolder.getSharedInstance();
        genericMagDataHolder.setIssues(Collections.singletonList(new Issue(CONTENT_ID, 60)));
        PreviewManager previewManager = PreviewManager.getPreviewManager();
        // 125 s splits into 2 minutes and 5 seconds.
        assertArrayEquals(new int[]{2, 5}, previewManager.getDurationInMinutesAndSeconds(125));

        // No file yet: the load still ends by running its action.
        load(previewManager);
        assertTrue(previewManager.previewSessionNotStartedYetForContentId(CONTENT_ID));
        // An unknown id resolves to GenericMagDataHolder's fallback Issue, which has a 0 duration,
        // and the check is false for it.
        assertFalse(previewManager.previewSessionNotStartedYetForContentId("without-preview"));

        previewManager.addPreviewForContentId(CONTENT_ID, 60);
        boolean[] finished = {false};
        previewManager.startPreviewForContentId(CONTENT_ID, () -> finished[0] = true);
        // 20.5 s of looper time; after reloading, the stored spent time is 20.
        idleFor(20500);
        previewManager.pausePreview();
        assertFalse(previewManager.previewSessionNotStartedYetForContentId(CONTENT_ID));

        load(previewManager);
        // Reloading reads back what pausing saved, and the initial 60 s is still present.
        assertEquals(20, previewManager.getPreviewForContentId(CONTENT_ID).spentPreviewDuration);
        assertEquals(60, previewManager.getPreviewForContentId(CONTENT_ID).initialPreviewDuration);
        // ISO-8859-1 maps every byte to one char, so the ciphertext decodes without error.
        String onDisk = new String(Files.readAllBytes(new File(genericMagDataHolder.getFilesDir(), PreviewManager.PREVIEWS_FILE_NAME).toPath()), StandardCharsets.ISO_8859_1);
        // The list key must not appear in plain text on disk, which shows the file was written
        // encrypted.
        assertFalse(onDisk.contains(PreviewManager.PREVIEWS_LIST));

        // The rest of the session, 40 s, runs to its end action.
        previewManager.startPreviewForContentId(CONTENT_ID, () -> finished[0] = true);
        // 40 s remain: at 39 s the end action has not run yet, and 1.5 s later it has.
        idleFor(39000);
        assertFalse(finished[0]);
        idleFor(1500);
        assertTrue(finished[0]);
        assertEquals(60, previewManager.getPreviewForContentId(CONTENT_ID).spentPreviewDuration);

        // Removing saves: the file, which held 20 s, no longer holds the preview.
        previewManager.removePreviewForContentId(CONTENT_ID);
        load(previewManager);
        // After the reload the lookup reports 0 spent seconds for the removed content.
        assertEquals(0, previewManager.getPreviewForContentId(CONTENT_ID).spentPreviewDuration);
    }
}
