package com.flurry.sdk;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Stand-in for the Flurry SDK's serializer interface (not served here): writes and reads one object on a stream. */
public interface StreamSerializer {
    void write(OutputStream out, Object value) throws IOException;

    Object read(InputStream in) throws IOException;
}
