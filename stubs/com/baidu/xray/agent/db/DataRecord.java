package com.baidu.xray.agent.db;

/** Stand-in for the Xray agent's stored record (not served here): one row of RecordDatabase. */
public class DataRecord {
    private final long offset;
    private final long timestamp;
    private final String data;

    public DataRecord(long offset, long timestamp, String data) {
        this.offset = offset;
        this.timestamp = timestamp;
        this.data = data;
    }

    /** The row's id; ids grow with each insert. */
    public long getOffset() {
        return offset;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getData() {
        return data;
    }
}
