package com.baidu.xray.agent.util;

import com.baidu.xray.agent.upload.DataUploader;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the Xray agent's record queue (not served here): holds entries in memory and saves
 * them, as one record of its type, through DataUploader when full or flushed.
 */
public class CacheQueue {
    private final int capacity;
    private final int type;
    private JSONArray entries = new JSONArray();

    public CacheQueue(int capacity, int type) {
        this.capacity = capacity;
        this.type = type;
    }

    public synchronized void add(JSONObject entry) {
        entries.put(entry);
        if (entries.length() >= capacity) {
            flush();
        }
    }

    /** Entries stay queued until DataUploader has been set up. */
    public synchronized void flush() {
        DataUploader uploader = DataUploader.getInstance();
        if (uploader != null && entries.length() > 0) {
            uploader.saveData(entries, System.currentTimeMillis(), type);
            entries = new JSONArray();
        }
    }
}
