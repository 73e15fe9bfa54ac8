/*
 * Wraps an org.json object so reads never throw. A missing key gives "", 0, an empty wrapper or an
 * empty list. Nested objects and arrays come back wrapped the same way, so lookups can be chained
 * without null checks.
 */
package com.evsafen.ui.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A JSON object read leniently: a missing key gives "", 0 or an empty list. Text that is not a
 * JSON object throws an unchecked IllegalArgumentException.
 */
public class JieJSONObject {

    private final JSONObject jsonObject;

    public JieJSONObject(String json) {
        try {
            jsonObject = new JSONObject(json);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e.getMessage(), e);
        }
    }

    private JieJSONObject(JSONObject jsonObject) {
        // optJSONObject gives null for a missing or non-object value; an empty object stands in,
        // so every read on the result returns its default.
        this.jsonObject = jsonObject == null ? new JSONObject() : jsonObject;
    }

    public boolean contains(String key) {
        return jsonObject.has(key) && !jsonObject.isNull(key);
    }

    public JieJSONObject getObject(String key) {
        return new JieJSONObject(jsonObject.optJSONObject(key));
    }

    public ArrayList<JieJSONObject> getJSONArrayList(String key) {
        ArrayList<JieJSONObject> list = new ArrayList<>();
        JSONArray array = jsonObject.optJSONArray(key);
        for (int i = 0; array != null && i < array.length(); i++) {
            // A non-object element also becomes an empty wrapper, so the list keeps the array's
            // length and positions.
            list.add(new JieJSONObject(array.optJSONObject(i)));
        }
        return list;
    }

    public String getString(String key) {
        // contains also rejects a JSON null, so a missing key and a null value both read as "".
        return contains(key) ? jsonObject.optString(key) : "";
    }

    public int getInt(String key) {
        return jsonObject.optInt(key);
    }

    public double getDouble(String key) {
        return jsonObject.optDouble(key, 0);
    }
}
