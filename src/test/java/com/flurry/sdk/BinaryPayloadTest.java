/*
 * Round-trips BinaryPayload records through PayloadSerializer on an in-memory stream. Each test
 * writes two records back to back and reads them in order. A read that took too many or too few
 * bytes from the first record would therefore corrupt the second one and fail its check.
 */
package com.flurry.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Random;

import org.junit.Test;

public class BinaryPayloadTest {

    @Test
    public void aPayloadReadsBackAsWrittenAlsoAt40000Bytes() throws Exception {
        BinaryPayload.PayloadSerializer serializer = new BinaryPayload.PayloadSerializer();
        // The loop runs once with a small payload and once with a large one, each followed by the
        // same one-byte record.
        for (int size : new int[]{5, 40000}) {
            byte[] bytes = new byte[size];
            // Seeding Random with the size makes the payload bytes the same on every run.
            new Random(size).nextBytes(bytes);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            serializer.write(out, new BinaryPayload(bytes));
            // This trailing one-byte record checks that reading the first record stops exactly at
            // its end.
            serializer.write(out, new BinaryPayload(new byte[]{7}));

            ByteArrayInputStream in = new ByteArrayInputStream(out.toByteArray());
            assertArrayEquals(bytes, ((BinaryPayload) serializer.read(in)).bytes);
            assertArrayEquals(new byte[]{7}, ((BinaryPayload) serializer.read(in)).bytes);
        }
    }

    @Test
    public void anEmptyPayloadReadsBackAsNullAndLeavesTheNextRecordIntact() throws Exception {
        BinaryPayload.PayloadSerializer serializer = new BinaryPayload.PayloadSerializer();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        serializer.write(out, new BinaryPayload(new byte[0]));
        serializer.write(out, new BinaryPayload(new byte[]{7}));

        ByteArrayInputStream in = new ByteArrayInputStream(out.toByteArray());
        // An empty payload reads back as null rather than as a zero-length BinaryPayload, yet it
        // still uses its place in the stream.
        assertNull(serializer.read(in));
        assertArrayEquals(new byte[]{7}, ((BinaryPayload) serializer.read(in)).bytes);
    }
}
