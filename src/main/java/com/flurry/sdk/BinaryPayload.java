package com.flurry.sdk;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class BinaryPayload {
    byte[] bytes;

    public BinaryPayload() {
    }

    public BinaryPayload(byte[] bytes) {
        this.bytes = bytes;
    }

    public static final class PayloadSerializer implements StreamSerializer {
        @Override
        public final void write(OutputStream out, Object serializable) throws IOException {
            BinaryPayload payload = (BinaryPayload) serializable;
            if (out != null && payload != null) {
                DataOutputStream dataOutputStream = new DataOutputStream(out);
                dataOutputStream.writeShort(payload.bytes.length);
                dataOutputStream.write(payload.bytes);
                dataOutputStream.writeShort(0);
                // The wrapper is flushed but not closed, so the caller's stream stays open.
                dataOutputStream.flush();
            }
        }

        @Override
        public final Object read(InputStream is) throws IOException {
            BinaryPayload payload = null;
            if (is != null) {
                DataInputStream dataInputStream = new DataInputStream(is);
                // The length is read back unsigned, as it was written, so payloads of 0 to 65535
                // bytes read back intact; writeShort keeps just the low 16 bits.
                int length = dataInputStream.readUnsignedShort();
                // A zero length yields null, so an empty payload reads back the same as a null
                // one.
                if (length != 0) {
                    payload = new BinaryPayload();
                    payload.bytes = new byte[length];
                    dataInputStream.readFully(payload.bytes);
                }
                // This consumes the trailing short written after the bytes, empty ones too,
                // leaving the stream positioned after the record.
                dataInputStream.readUnsignedShort();
            }
            return payload;
        }
    }
}
