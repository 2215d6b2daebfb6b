package com.melvarex.helpers;

import android.os.CountDownTimer;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.melvarex.joggeur.GenericMagDataHolder;
import com.melvarex.model.Preview;
import com.melvarex.utils.GenericFileUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tracks time spent in each content's preview session and saves it encrypted under
 * PREVIEWS_FILE_NAME.
 */
public class PreviewManager {
    public static final String PREVIEWS_FILE_NAME = "previews";
    public static final String PREVIEWS_LIST = "previewsList";
    private static final long UPDATE_PERIOD = 1000L;
    private static PreviewManager previewManager;

    private final GenericMagDataHolder genericMagDataHolder;
    private final List<Preview> previewsList = new ArrayList<>();
    private JSONObject rootJSONObject = new JSONObject();

    private CountDownTimer countDownTimer;

    public static PreviewManager getPreviewManager() {
        if (previewManager == null)
            previewManager = new PreviewManager();
        return previewManager;
    }

    private PreviewManager() {
        genericMagDataHolder = GenericMagDataHolder.getSharedInstance();
    }

    /**
     * Loads previews datas from File.
     *
     * @param onFinishedAction : Action to execute once previews are loaded.
     */
    public void loadData(@NonNull final Runnable onFinishedAction) {
        GenericFileUtils.readEncryptedFileFromInternalStorageAsynchronously(genericMagDataHolder, PREVIEWS_FILE_NAME, data -> {
            try {
                // If parsing throws, rootJSONObject and previewsList keep their earlier contents.
                rootJSONObject = new JSONObject(data);
                fillPreviewsListFromJSON(rootJSONObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Runs whether or not parsing succeeded.
            onFinishedAction.run();
        });
    }

    /**
     * Fills previewsList with data from the previews JSON.
     *
     * @param rootJSONObject : JSON Root.
     */
    private void fillPreviewsListFromJSON(final JSONObject rootJSONObject) {
        if (!previewsList.isEmpty())
            previewsList.clear();
        try {
            JSONArray jsonArray = rootJSONObject.getJSONArray(PREVIEWS_LIST);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                Preview preview = new Preview();
                preview.fillObjectFromJSON(jsonObject);
                // The initial duration always comes from the current issue data, not from the
                // stored value.
                preview.initialPreviewDuration = genericMagDataHolder.getIssueByContentId(preview.contentId).getPreviewDurationInSeconds();
                previewsList.add(preview);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks if the preview session for the contentId is started.
     *
     * @param contentId : Preview's content ID
     * @return True if the content has a preview duration and its preview was not started yet.
     */
    public boolean previewSessionNotStartedYetForContentId(final String contentId) {
        // A preview duration of 0 means the content has no preview session.
        if (genericMagDataHolder.getIssueByContentId(contentId).getPreviewDurationInSeconds() == 0)
            return false;
        return getPreviewForContentId(contentId).spentPreviewDuration <= 0;
    }

    /**
     * Converts previewDurationInSeconds from seconds to [minutes, seconds].
     *
     * @param previewDurationInSeconds preview Duration in seconds
     * @return array representing the previewDurationInSeconds in minutes & seconds both as int.
     */
    public int[] getDurationInMinutesAndSeconds(int previewDurationInSeconds) {
        // 125 seconds gives [2, 5].
        return new int[]{previewDurationInSeconds / 60, previewDurationInSeconds % 60};
    }

    /**
     * Gets the Preview object corresponding to the specified contentId.
     *
     * @param contentId : The ID of the content corrensponding to the preview.
     * @return Preview for the corresponding content ID.
     */
    public Preview getPreviewForContentId(final String contentId) {
        for (Preview preview : previewsList) {
            if (TextUtils.equals(preview.contentId, contentId))
                return preview;
        }
        // Unknown IDs get a fresh Preview that is not in the list, so changes to it are never
        // saved.
        return new Preview();
    }

    /**
     * Add new preview from contentId and duration.
     *
     * @param contentId               : Content ID.
     * @param initialPreviewDuration: Duration of the preview's session
     */
    public void addPreviewForContentId(String contentId, int initialPreviewDuration) {
        Preview preview = new Preview(contentId, initialPreviewDuration);
        // Duplicate detection relies on Preview equality.
        if (!previewsList.contains(preview))
            previewsList.add(preview);
    }

    /**
     * Starts a count down timer for the remaining preview session of the content.
     *
     * @param onFinishedAction : Action to execute once preview session is over
     */
    public void startPreviewForContentId(String contentId, final Runnable onFinishedAction) {
        Preview preview = previewManager.getPreviewForContentId(contentId);
        // For example, an initial duration of 60 s with 20 s spent runs a 40000 ms timer.
        long previewRemainingDuration = preview.initialPreviewDuration - preview.spentPreviewDuration;
        countDownTimer = new CountDownTimer(previewRemainingDuration * 1000, UPDATE_PERIOD) {
            public void onTick(long millisUntilFinished) {
                // Integer division: with initial 60 and 39500 ms left, spent becomes 60 - 39 = 21
                // s.
                preview.spentPreviewDuration = preview.initialPreviewDuration - millisUntilFinished / 1000;
            }

            public void onFinish() {
                // Marking the full duration as spent makes previewSessionNotStartedYetForContentId
                // return false afterwards.
                preview.spentPreviewDuration = preview.initialPreviewDuration;
                if (onFinishedAction != null)
                    onFinishedAction.run();
            }
        };
        countDownTimer.start();
    }

    /**
     * Saves previews data and cancels the running count down timer.
     */
    public void pausePreview() {
        // Saves the spent time recorded at the last tick, then stops the timer.
        previewManager.savePreviewsData();
        if (countDownTimer != null)
            countDownTimer.cancel();
    }

    /**
     * Removes the preview session for the content and saves the previews data.
     *
     * @param previewsContentId : Content ID.
     */
    public void removePreviewForContentId(final String previewsContentId) {
        Iterator<Preview> iterator = previewsList.iterator();
        while (iterator.hasNext()) {
            String contentIdValue = iterator.next().contentId;
            if (TextUtils.equals(contentIdValue, previewsContentId)) {
                // Only the first match is removed, and data is saved only when something was
                // removed.
                iterator.remove();
                savePreviewsData();
                break;
            }
        }
    }

    /**
     * Calls the method allowing to save the preview's data.
     */
    public void savePreviewsData() {
        GenericFileUtils.saveEncryptedDataInPrivateStorageAsynchronously(genericMagDataHolder, PREVIEWS_FILE_NAME, storePreviewsListToJSONObject().toString(), null);
    }

    /**
     * Writes previewsList items details.
     *
     * @return JSONObject containing the previews data.
     */
    private JSONObject storePreviewsListToJSONObject() {
        try {
            JSONArray previewsJsonArray = new JSONArray();

            for (Preview preview : previewsList) {
                previewsJsonArray.put(preview.parseToJSON());
            }

            // Writes into the loaded root object, so other keys from the file are preserved.
            rootJSONObject.put(PREVIEWS_LIST, previewsJsonArray);
            return rootJSONObject;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
