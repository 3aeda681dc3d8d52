// Stand-in for the app's update server, which cannot be had: a plain HTTP server on 127.0.0.1 that
// answers each GET with the version reply the update services read, built from the values given.
package com.lorrivex.camera.stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class UpdateServerStandIn {
    private final HttpServer server;
    private volatile String reply = "{\"need_update\":\"false\"}";

    /** Starts on the given port of 127.0.0.1 (0 for a free one). */
    public UpdateServerStandIn(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            byte[] body = reply.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    /** The reply from now on; all three values are sent as JSON strings, as the services read them. */
    public void setReply(boolean needUpdate, long updateTimeSeconds, int versionCode) {
        reply = "{\"need_update\":\"" + needUpdate + "\",\"update_time\":\"" + updateTimeSeconds
                + "\",\"versionCode\":\"" + versionCode + "\"}";
    }

    /** The address to put in the setting update.url. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** For a run: port need_update update_time versionCode, e.g. 8765 true 0 2. */
    public static void main(String[] args) throws IOException {
        UpdateServerStandIn server = new UpdateServerStandIn(Integer.parseInt(args[0]));
        server.setReply(Boolean.parseBoolean(args[1]), Long.parseLong(args[2]), Integer.parseInt(args[3]));
        System.out.println("update.url=" + server.url());
    }
}
