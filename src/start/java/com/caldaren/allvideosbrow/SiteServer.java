/*
 * Runs a local HTTP server that answers every request path from an in-memory page map first, then
 * from a file under root, and otherwise with a plain-text 404. The server binds to localhost and
 * starts in the constructor, so the object start returns is already serving; stop ends it. The
 * Content-Type comes from the text after the path's last dot, looked up in TYPES. Pages added with
 * put replace a file at the same path and can be changed while requests are being served, because
 * the map is concurrent.
 */
package com.caldaren.allvideosbrow;

import android.content.Context;
import android.net.Uri;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Serves a folder (stubs/site) over HTTP on this machine, at the port of the app's config address,
 * as the config server and the video hosts would. Pages put here by path are served before files.
 */
public class SiteServer implements HttpHandler {
    private static final Map<String, String> TYPES = Map.of("json", "application/json", "html", "text/html",
            "png", "image/png", "mp4", "video/mp4");
    private final File root;
    private final Map<String, String> pages = new ConcurrentHashMap<>();
    private final HttpServer server;

    private SiteServer(File root, int port) throws IOException {
        this.root = root;
        // A backlog of 0 lets the platform choose its default queue length for pending
        // connections.
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", this);
        server.start();
    }

    /**
     * Starts serving root at the port of R.string.config_url.
     */
    public static SiteServer start(Context context, File root) throws IOException {
        // The port of config_url becomes the listening port, so the app's requests to its config
        // address reach this server.
        return new SiteServer(root, Uri.parse(context.getString(R.string.config_url)).getPort());
    }

    public void put(String path, String body) {
        pages.put(path, body);
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        File file = new File(root, path);
        int status = 200;
        // A path with no dot gives lastIndexOf -1, so the whole path is looked up; for example
        // "/w" finds no entry and falls back to text/plain.
        String type = TYPES.getOrDefault(path.substring(path.lastIndexOf('.') + 1), "text/plain");
        byte[] body;
        // A page set with put wins over a file at the same path, which lets a test replace a stub
        // file's body.
        if (pages.containsKey(path)) {
            body = pages.get(path).getBytes(StandardCharsets.UTF_8);
        } else if (file.isFile()) {
            body = Files.readAllBytes(file.toPath());
        } else {
            status = 404;
            type = "text/plain";
            body = ("Not found: " + path).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        // An empty body gives length 0, which HttpExchange treats as a chunked response of unknown
        // length; closing the stream below still ends it.
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
