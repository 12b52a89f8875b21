package com.pelvorix.vbox.main.version;

/**
 * A dotted version such as "1.1.3.3". Missing or non-numeric parts count as 0, so "" is the
 * lowest version.
 */
public class Version implements Comparable<Version> {

    private final String[] parts;

    public Version(String version) {
        parts = version == null ? new String[0] : version.trim().split("\\.");
    }

    /**
     * 1 when this version is newer than other, -1 when older, 0 when equal.
     */
    @Override
    public int compareTo(Version other) {
        int length = Math.max(parts.length, other.parts.length);
        for (int i = 0; i < length; i++) {
            int a = part(i);
            int b = other.part(i);
            if (a != b) {
                return a > b ? 1 : -1;
            }
        }
        return 0;
    }

    private int part(int index) {
        if (index >= parts.length) {
            return 0;
        }
        try {
            return Integer.parseInt(parts[index].trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
