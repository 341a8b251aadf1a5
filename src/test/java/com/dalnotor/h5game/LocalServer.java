/*
 * Runs a JDK HTTP server on a free loopback port and points OkGo's shared OkHttpClient at it, so
 * requests sent through OkGo reach this server whatever host they name. Each request is recorded
 * in calls and answered from answers by path suffix. close stops the server and installs a plain
 * OkHttpClient, so the server belongs in try-with-resources. await pumps the main looper while it
 * waits on a condition, so callbacks posted there can run.
 */
package com.dalnotor.h5game;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

/**
 * An HTTP server on 127.0.0.1 that the OkGo stand-in's client is routed to: each request keeps
 * its path, headers and body, and is answered with the body set for the end of its path (else 500).
 */
public final class LocalServer implements AutoCloseable {
    public static final class Call {
        public final String path;
        public final Headers headers;
        public final String body;

        Call(String path, Headers headers, String body) {
            this.path = path;
            this.headers = headers;
            this.body = body;
        }
    }

    /**
     * Both collections are concurrent because the handler runs on the server's threads while the
     * test reads them on its own thread.
     */
    public final List<Call> calls = new CopyOnWriteArrayList<>();
    public final Map<String, String> answers = new ConcurrentHashMap<>();
    private final HttpServer server;

    public LocalServer() throws IOException {
        // Port 0 picks a free port; backlog 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            calls.add(new Call(path, exchange.getRequestHeaders(),
                    new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            // The first entry whose key ends the path wins; map order is not fixed, so keys that
            // can match the same path make the pick unpredictable.
            String answer = answers.entrySet().stream().filter(e -> path.endsWith(e.getKey()))
                    .map(Map.Entry::getValue).findFirst().orElse(null);
            byte[] bytes = answer == null ? new byte[0] : answer.getBytes(StandardCharsets.UTF_8);
            // A length of -1 tells the server there is no body, which is what the empty 500 reply
            // uses; 0 would mean a chunked body.
            exchange.sendResponseHeaders(answer == null ? 500 : 200, bytes.length == 0 ? -1 : bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        int port = server.getAddress().getPort();
        OkGo.getInstance().setOkHttpClient(new OkHttpClient.Builder().addInterceptor(chain -> {
            // The JDK's server refuses a path that starts with "//", so the route folds double slashes.
            HttpUrl url = chain.request().url().newBuilder().scheme("http").host("127.0.0.1").port(port)
                    .encodedPath(chain.request().url().encodedPath().replaceAll("/+", "/")).build();
            return chain.proceed(chain.request().newBuilder().url(url).build());
        }).build());
    }

    /**
     * Runs the main looper until the condition holds (10 s at most).
     */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // Fails with AssertionError after 10 s of wall-clock time.
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Runs the tasks posted to the main looper, then sleeps 10 ms so background threads
            // can move on.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Override
    public void close() {
        server.stop(0);
        // Replaces the routing client so later requests no longer go to the stopped server.
        OkGo.getInstance().setOkHttpClient(new OkHttpClient());
    }
}
