// Stands in for the app's analytics backend, which can't be had here: a small HTTP server on this machine that answers
// takeout requests (GET /api/request-takeout/{reportId}) from the usage reports the document-store stand-in holds.
package app.launcher;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Checks the request's token (its time and its SHA-256 digest over "time:reportId"), then answers
 * the link to the report's data, or error 1 when the clocks differ by more than five minutes, or
 * error 2 when no report was sent under that id. Each answered request is recorded under its
 * report id, and the link serves the report.
 */
public final class TakeoutServer {
    public static final int CLOCK_NOT_IN_SYNC = 1;
    public static final int NOTHING_PROCESSED = 2;
    private static final long CLOCK_TOLERANCE_SECONDS = 300;

    private final HttpServer server;
    private final File reports;
    private final long clockOffsetSeconds;
    /** The answered requests: report id to the time of the request, in seconds. */
    public final Map<String, Long> requests = new ConcurrentHashMap<>();

    /**
     * Serves on a free port of this machine. reports is the document store's usage_reports folder;
     * clockOffsetSeconds sets this server's clock against the machine's.
     */
    public TakeoutServer(File reports, long clockOffsetSeconds) throws IOException {
        this.reports = reports;
        this.clockOffsetSeconds = clockOffsetSeconds;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/api/request-takeout/", this::requestTakeout);
        server.createContext("/takeout/", this::takeout);
        server.start();
    }

    /** The base URL for the BACKEND_URL setting. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void requestTakeout(HttpExchange exchange) throws IOException {
        String reportId = exchange.getRequestURI().getPath().substring("/api/request-takeout/".length());
        // The app's API token header, the one whose name ends in -APITOKEN.
        String token = null;
        for (Map.Entry<String, List<String>> header : exchange.getRequestHeaders().entrySet()) {
            if (header.getKey().toUpperCase(Locale.ROOT).endsWith("-APITOKEN")) {
                token = header.getValue().get(0);
            }
        }
        int dot = token == null ? -1 : token.indexOf('.');
        if (dot < 0 || !token.substring(dot + 1).equals(digest(token.substring(0, dot), reportId))) {
            answer(exchange, 403, "{\"code\":0}");
            return;
        }
        long now = System.currentTimeMillis() / 1000 + clockOffsetSeconds;
        long time = Long.parseLong(token.substring(0, dot));
        if (Math.abs(now - time) > CLOCK_TOLERANCE_SECONDS) {
            answer(exchange, 400, "{\"code\":" + CLOCK_NOT_IN_SYNC + "}");
        } else if (!new File(reports, reportId + ".json").isFile()) {
            answer(exchange, 404, "{\"code\":" + NOTHING_PROCESSED + "}");
        } else {
            requests.put(reportId, now);
            answer(exchange, 200, "{\"url\":\"" + url() + "/takeout/" + reportId + "\"}");
        }
    }

    private void takeout(HttpExchange exchange) throws IOException {
        File report = new File(reports, exchange.getRequestURI().getPath().substring("/takeout/".length()) + ".json");
        if (report.isFile()) {
            answer(exchange, 200, new String(Files.readAllBytes(report.toPath()), StandardCharsets.UTF_8));
        } else {
            answer(exchange, 404, "");
        }
    }

    private static String digest(String time, String reportId) {
        try {
            MessageDigest sha = MessageDigest.getInstance("SHA-256");
            byte[] digest = sha.digest((time + ":" + reportId).getBytes(StandardCharsets.UTF_8));
            return Base64.getUrlEncoder().withoutPadding().encodeToString(digest);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void answer(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
        exchange.close();
    }
}
