package app.launcher;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import dralalio.launcher.util.ServerConnectionException;

import java.io.IOException;
import java.net.ConnectException;
import java.net.UnknownHostException;

import kotlin.jvm.functions.Function1;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Runs requests to the app's backend, trying up to three times while the server can't be reached
 * or answers with a server error. The backend's address comes from the BACKEND_URL setting.
 */
public class HttpRetryExecutor {
    /**
     * The backend's base URL, e.g. http://127.0.0.1:8080: a request keeps its path and takes this
     * scheme, host and port. While unset, requests go to the address they were built with.
     */
    public static final String BACKEND_URL_KEY = "dralalio.launcher.key.BACKEND_URL";

    /**
     * Three tries in all, with two waits between them.
     */
    private static final int ATTEMPTS = 3;

    private final Context context;
    private final SharedPreferences preferences;
    private final OkHttpClient client = new OkHttpClient();

    public HttpRetryExecutor(Context context, SharedPreferences preferences) {
        this.context = context;
        this.preferences = preferences;
    }

    /**
     * False when there is no connectivity service, no active network, or the active network is not
     * connected.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * A successful response's body goes to onSuccess, any other answer below 500 to onError; both
     * results are returned. A server that stays unreachable or keeps failing ends in a
     * ServerConnectionException.
     */
    public <T> T executeRequestWithRetry(Request request, Function1<? super String, ? extends T> onSuccess,
            Function1<? super String, ? extends T> onError) throws ServerConnectionException {
        // Checked once, before the first try; a network lost later shows up as an IOException on a
        // try.
        if (!isNetworkAvailable()) {
            throw new ServerConnectionException("No network", false);
        }
        // Rewritten once, so every retry goes to the same address.
        request = toBackend(request);
        String failure = null;
        boolean serverUnavailable = false;
        for (int attempt = 0; attempt < ATTEMPTS; attempt++) {
            if (attempt > 0) {
                // Waits 1 s, then 2 s.
                try {
                    Thread.sleep(1000L << (attempt - 1));
                } catch (InterruptedException e) {
                    // The interrupt flag is set again so callers still see it; the loop stops and
                    // the last failure is thrown.
                    Thread.currentThread().interrupt();
                    break;
                }
            }
            // The response is closed after each try, including a try that is followed by a retry.
            try (Response response = client.newCall(request).execute()) {
                ResponseBody body = response.body();
                // A missing body is passed on as empty text.
                String text = body == null ? "" : body.string();
                if (response.isSuccessful()) {
                    return onSuccess.invoke(text);
                }
                // Codes outside 200-299 and below 500, e.g. 404, are the server's answer and are
                // not retried.
                if (response.code() < 500) {
                    return onError.invoke(text);
                }
                failure = "HTTP " + response.code();
                serverUnavailable = true;
            } catch (IOException e) {
                failure = e.toString();
                // Only a refused connection or an unresolved host counts as unavailable; a
                // timeout, for example, does not. The last try's values are the ones thrown.
                serverUnavailable = e instanceof ConnectException || e instanceof UnknownHostException;
            }
        }
        throw new ServerConnectionException(failure, serverUnavailable);
    }

    /**
     * Only the scheme, host and port are replaced; the path, query and headers stay. An unset or
     * unparsable setting leaves the request as it was built.
     */
    private Request toBackend(Request request) {
        String base = preferences.getString(BACKEND_URL_KEY, null);
        HttpUrl backend = base == null ? null : HttpUrl.parse(base);
        if (backend == null) {
            return request;
        }
        // With no port in the setting, HttpUrl gives the scheme's default, e.g. 80 for http.
        HttpUrl url = request.url().newBuilder()
                .scheme(backend.scheme())
                .host(backend.host())
                .port(backend.port())
                .build();
        return request.newBuilder().url(url).build();
    }
}
