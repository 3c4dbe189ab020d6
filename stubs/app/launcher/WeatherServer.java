// Stands in for the app's weather service, which can't be had here: a small HTTP server on this machine that answers
// GET /weather?lat=&lon=&units= with the forecast it holds for the nearest place it was given, as a WeatherResponse.
package app.launcher;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds a forecast (in Celsius) per place and answers the one within 0.1° of the asked coordinates, its temperature in
 * the asked units; a place it holds nothing for gets 404.
 */
public final class WeatherServer {
    private final HttpServer server;
    // lat, lon, Celsius; and the condition's id, description and icon.
    private final List<Object[]> places = new CopyOnWriteArrayList<>();

    public WeatherServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/weather", this::weather);
        server.start();
    }

    /** The base URL for the BACKEND_URL setting. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public void put(float lat, float lon, float celsius, int conditionId, String description, String icon) {
        places.add(new Object[]{lat, lon, celsius, conditionId, description, icon});
    }

    private void weather(HttpExchange exchange) throws IOException {
        Map<String, String> query = new java.util.HashMap<>();
        for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
            String[] parts = pair.split("=", 2);
            query.put(parts[0], parts.length > 1 ? java.net.URLDecoder.decode(parts[1], "UTF-8") : "");
        }
        float lat = Float.parseFloat(query.get("lat"));
        float lon = Float.parseFloat(query.get("lon"));
        boolean metric = !"imperial".equals(query.get("units"));
        byte[] body = null;
        for (Object[] place : places) {
            if (Math.abs((float) place[0] - lat) < 0.1f && Math.abs((float) place[1] - lon) < 0.1f) {
                float celsius = (float) place[2];
                body = WeatherResponse.newBuilder()
                        .setConfig(WeatherResponse.Config.newBuilder().setUnits(metric ? "metric" : "imperial").build())
                        .addForecasts(WeatherResponse.Forecast.newBuilder().setTemperature(metric ? celsius : celsius * 9f / 5f + 32f)
                                .setCondition((int) place[3], (String) place[4], (String) place[5]).build())
                        .build().toByteArray();
            }
        }
        exchange.getResponseHeaders().set("Content-Type", "application/x-protobuf");
        exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
        if (body != null) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }
}
