/*
 * Runnable that captures one network response (URL, status code, error, body and headers) and
 * delivers it to a ResponseHandler when run, so the delivery can be posted to another thread or
 * queue.
 */
package app.launcher;

import java.util.List;
import java.util.Map;
import java.util.Objects;

public final class ResultNotifier implements Runnable {
    public final ResponseHandler callback;
    public final int code;
    public final Throwable error;
    public final byte[] body;
    public final String url;
    public final Map<String, List<String>> headers;

    public ResultNotifier(String url, ResponseHandler callback, int code, Throwable error, byte[] body, Map headers) {
        // Only the callback is checked for null; the other values may be null and are passed
        // through as they are.
        Objects.requireNonNull(callback, "null reference");
        this.callback = callback;
        this.code = code;
        this.error = error;
        this.body = body;
        this.url = url;
        this.headers = headers;
    }

    @Override
    public final void run() {
        this.callback.handle(this.url, this.code, this.error, this.body, this.headers);
    }
}
