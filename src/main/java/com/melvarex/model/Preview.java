/*
 * Tracks one content's preview session: the initial allowance and the seconds already spent, with
 * conversion to and from JSON. Only the content id and the spent time go into JSON, so
 * initialPreviewDuration must be set again after loading. Equality and hashing use contentId
 * alone, so a set holds at most one Preview per content.
 */
package com.melvarex.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Time spent in the preview session of one content, in seconds.
 */
public class Preview {
    private static final String SPENT_PREVIEW_DURATION = "spentPreviewDuration";

    public String contentId;
    public long initialPreviewDuration;
    public long spentPreviewDuration;

    public Preview() {
    }

    public Preview(String contentId, long initialPreviewDuration) {
        this.contentId = contentId;
        this.initialPreviewDuration = initialPreviewDuration;
    }

    public void fillObjectFromJSON(JSONObject jsonObject) throws JSONException {
        contentId = jsonObject.getString(GenericConst.CONTENT_ID);
        // optLong gives 0 when the key is missing, while getString throws JSONException when the
        // content id is absent.
        spentPreviewDuration = jsonObject.optLong(SPENT_PREVIEW_DURATION);
    }

    public JSONObject parseToJSON() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put(GenericConst.CONTENT_ID, contentId);
        jsonObject.put(SPENT_PREVIEW_DURATION, spentPreviewDuration);
        return jsonObject;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Preview && java.util.Objects.equals(contentId, ((Preview) o).contentId);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hashCode(contentId);
    }
}
