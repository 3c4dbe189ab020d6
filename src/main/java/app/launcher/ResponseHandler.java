package app.launcher;

import java.util.List;
import java.util.Map;

/** Receives the outcome of a request: its url, status code, any error, the body and headers. */
public interface ResponseHandler {
    /**
     * Every outcome, success or failure, arrives through this single call.
     */
    void handle(String url, int code, Throwable error, byte[] body, Map<String, List<String>> headers);
}
