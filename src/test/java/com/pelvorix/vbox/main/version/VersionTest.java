package com.pelvorix.vbox.main.version;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class VersionTest {

    @Test
    public void newerIsExactlyOneAndMissingPartsCountAsZero() {
        assertEquals(1, new Version("1.1.10").compareTo(new Version("1.1.9")));
        assertEquals(-1, new Version("1.1.3.3").compareTo(new Version("1.2")));
        assertEquals(0, new Version("1.2").compareTo(new Version("1.2.0")));
        assertEquals(1, new Version("1.0").compareTo(new Version("")));
        assertEquals(0, new Version("").compareTo(new Version("")));
    }
}
