/*
 * Holds an events array and a payload array and merges them into one JSON object: events go under
 * "ev" and the payload under a key the caller supplies.
 */
package com.baidu.xray.agent.upload;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传功能用到
 *
 */
public class UploadPayload {
    private JSONArray events;
    private JSONArray payload;

    public UploadPayload(JSONArray event,JSONArray payload) {
        this.events = event;
        this.payload = payload;
    }

    /**
     * If aexd is "ev", the payload replaces the events; a null array leaves its key out, because
     * org.json's put removes the key for a null value.
     */
    public JSONObject buildJson(String aexd){
        JSONObject object = new JSONObject();
        try {

            object.put("ev",events);
            object.put(aexd,payload);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

}
