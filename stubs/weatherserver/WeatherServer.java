/*
 * Stand-in for the OpenWeatherMap current-weather server, which can't be reached from here. It
 * answers GET /data/2.5/weather?units=imperial&APPID=...&lat=...&lon=... on 127.0.0.1 with the
 * fields WeatherInfo reads, for the nearest station in stations.csv beside it; sunrise and sunset
 * are today's, with solar noon at 12:00 UTC less longitude/15 hours and 12 hours of daylight.
 * Start: java -cp target/classes weatherserver.WeatherServer PORT
 */
package weatherserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WeatherServer
{
    private final List<String[]> stations = new ArrayList<>();
    private final HttpServer server;

    /** Listens on 127.0.0.1 at the port, or at a free one for 0. */
    public WeatherServer(int port) throws IOException
    {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                WeatherServer.class.getResourceAsStream("stations.csv"), StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null; ) {
                if (!line.startsWith("#") && !line.isBlank()) {
                    stations.add(line.split(","));
                }
            }
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/data/2.5/weather", this::handle);
        server.start();
    }

    public int getPort()
    {
        return server.getAddress().getPort();
    }

    public void stop()
    {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException
    {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        // The units parameter is never read, so temp is sent as stations.csv holds it, whereas
        // OpenWeatherMap answers in Fahrenheit only for units=imperial and in kelvin by default.
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(kv[0], kv.length > 1 ? kv[1] : "");
        }
        if (query.getOrDefault("APPID", "").isEmpty()) {
            reply(exchange, 401, "{\"cod\":401,\"message\":\"Invalid API key\"}");
            return;
        }
        double lat, lon;
        try {
            lat = Double.parseDouble(query.get("lat"));
            lon = Double.parseDouble(query.get("lon"));
        } catch (NullPointerException | NumberFormatException e) {
            reply(exchange, 400, "{\"cod\":\"400\",\"message\":\"wrong latitude or longitude\"}");
            return;
        }
        String[] nearest = null;
        double best = Double.MAX_VALUE;
        for (String[] station : stations) {
            double dLat = Double.parseDouble(station[1]) - lat;
            double dLon = Double.parseDouble(station[2]) - lon;
            if (dLat * dLat + dLon * dLon < best) {
                best = dLat * dLat + dLon * dLon;
                nearest = station;
            }
        }
        long noon = System.currentTimeMillis() / 86400000L * 86400L + 43200L
                - Math.round(Double.parseDouble(nearest[2]) * 240);
        // Only these fields are sent, while OpenWeatherMap also sends coord, wind, clouds and
        // more.
        reply(exchange, 200, String.format("{\"name\":\"%s\",\"main\":{\"temp\":%s},\"weather\":[{\"id\":%s}],"
                + "\"sys\":{\"sunrise\":%d,\"sunset\":%d}}", nearest[0], nearest[3], nearest[4], noon - 21600, noon + 21600));
    }

    private static void reply(HttpExchange exchange, int status, String body) throws IOException
    {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException
    {
        WeatherServer server = new WeatherServer(Integer.parseInt(args[0]));
        System.out.println("Weather stand-in listening on 127.0.0.1:" + server.getPort());
    }
}
