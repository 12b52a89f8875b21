/*
 * Starts serving at construction. Tests point the code under test at url(), then read what
 * arrived, in order, through take (which waits) or poll (which doesn't). The handler runs on the
 * server's threads and hands each request over through a blocking queue only after its body is
 * fully read. stop releases the port at once, with no delay for open exchanges.
 */
package com.pelvorix.vbox.main.util;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * An HTTP server on the loopback address for tests: keeps each request and answers 200 with a
 * set body.
 */
public class LoopbackServer {

    /**
     * path is the decoded path of the request URI, without any query; body holds the bytes exactly
     * as sent.
     */
    public static class Request {
        public final String path;
        public final byte[] body;

        Request(String path, byte[] body) {
            this.path = path;
            this.body = body;
        }
    }

    private final HttpServer server;
    private final BlockingQueue<Request> requests = new LinkedBlockingQueue<>();

    public LoopbackServer(final String reply) throws IOException {
        // Port 0 lets the system pick a free port, so servers in parallel don't clash; a backlog
        // of 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                InputStream in = exchange.getRequestBody();
                byte[] buffer = new byte[8192];
                int len;
                // The body is read to its end before replying, so Request.body holds the whole
                // upload.
                while ((len = in.read(buffer)) != -1) {
                    body.write(buffer, 0, len);
                }
                requests.add(new Request(exchange.getRequestURI().getPath(), body.toByteArray()));
                byte[] out = reply.getBytes("UTF-8");
                // The reply's exact byte count gives a fixed Content-Length; an empty reply gives
                // 0, which this API treats as a chunked body, not as no body.
                exchange.sendResponseHeaders(200, out.length);
                exchange.getResponseBody().write(out);
                exchange.close();
            }
        });
        server.start();
    }

    public String url() {
        // Names localhost while the server binds the loopback address. The URL has no path, so
        // callers append their own.
        return "http://localhost:" + server.getAddress().getPort();
    }

    /** The next request, or null when none comes within 10 seconds. */
    public Request take() throws InterruptedException {
        return requests.poll(10, TimeUnit.SECONDS);
    }

    /** A request already received, or null. */
    public Request poll() {
        return requests.poll();
    }

    public void stop() {
        server.stop(0);
    }
}
