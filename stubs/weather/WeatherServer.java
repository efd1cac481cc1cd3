/* Stand-in for the OpenWeatherMap current-weather service: a small HTTP server on 127.0.0.1 for
 * GET /data/2.5/weather?lat=&lon=&units=&appid=, answering the nearest station of a readings file. */
package weather;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** Weather server answering from readings (station, lat, lon, kelvin), one line per station. */
public class WeatherServer
{
    private static final String PATH = "/data/2.5/weather";

    private final HttpServer mServer;
    private final String mAppId;
    private final List<Station> mStations = new ArrayList<>();

    public WeatherServer(int port, String appId, File readings) throws IOException
    {
        mAppId = appId;
        for (String line : Files.readAllLines(readings.toPath(), StandardCharsets.UTF_8))
        {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#"))
            {
                continue;
            }
            String[] parts = line.split(",");
            mStations.add(new Station(parts[0].trim(), Double.parseDouble(parts[1].trim()),
                    Double.parseDouble(parts[2].trim()), Double.parseDouble(parts[3].trim())));
        }
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mServer.createContext(PATH, this::handle);
    }

    public void start()
    {
        mServer.start();
    }

    public void stop()
    {
        mServer.stop(0);
    }

    public int getPort()
    {
        return mServer.getAddress().getPort();
    }

    public String getUrl()
    {
        return "http://127.0.0.1:" + getPort() + PATH;
    }

    private void handle(HttpExchange exchange) throws IOException
    {
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        if (!mAppId.equals(query.get("appid")))
        {
            respond(exchange, 401, "{\"cod\":401,\"message\":\"Invalid API key\"}");
            return;
        }
        // A city given as q gets this 400 here, unlike OpenWeatherMap, which also answers a city
        // name without lat and lon.
        if (query.get("lat") == null || query.get("lon") == null)
        {
            respond(exchange, 400, "{\"cod\":\"400\",\"message\":\"Nothing to geocode\"}");
            return;
        }
        double lat = Double.parseDouble(query.get("lat"));
        double lon = Double.parseDouble(query.get("lon"));
        // Any coordinates get the nearest listed station's reading, unlike OpenWeatherMap, whose
        // answer comes from its own data.
        Station station = nearest(lat, lon);
        String units = query.get("units");
        double temp;
        if ("metric".equals(units))
        {
            temp = station.mKelvin - 273.15;
        }
        else if ("imperial".equals(units))
        {
            temp = (station.mKelvin - 273.15) * 9 / 5 + 32;
        }
        else
        {
            temp = station.mKelvin;
        }
        // The reply holds only name, coord and main.temp, unlike OpenWeatherMap, which also
        // returns weather, wind, clouds, sys and other fields.
        respond(exchange, 200, String.format(Locale.ROOT,
                "{\"name\":\"%s\",\"coord\":{\"lat\":%.2f,\"lon\":%.2f},\"main\":{\"temp\":%.2f}}",
                station.mName, station.mLat, station.mLon, temp));
    }

    /** Nearest by great-circle distance: the largest cosine of the central angle. */
    private Station nearest(double lat, double lon)
    {
        Station best = null;
        double bestCos = -2;
        double phi = Math.toRadians(lat);
        for (Station station : mStations)
        {
            double stationPhi = Math.toRadians(station.mLat);
            double cos = Math.sin(phi) * Math.sin(stationPhi)
                    + Math.cos(phi) * Math.cos(stationPhi) * Math.cos(Math.toRadians(station.mLon - lon));
            if (cos > bestCos)
            {
                bestCos = cos;
                best = station;
            }
        }
        return best;
    }

    private static Map<String, String> parseQuery(String rawQuery)
    {
        Map<String, String> query = new HashMap<>();
        if (rawQuery == null)
        {
            return query;
        }
        for (String pair : rawQuery.split("&"))
        {
            int equals = pair.indexOf('=');
            if (equals > 0)
            {
                query.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
            }
        }
        return query;
    }

    private static void respond(HttpExchange exchange, int code, String json) throws IOException
    {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody())
        {
            out.write(body);
        }
    }

    private static class Station
    {
        final String mName;
        final double mLat;
        final double mLon;
        final double mKelvin;

        Station(String name, double lat, double lon, double kelvin)
        {
            mName = name;
            mLat = lat;
            mLon = lon;
            mKelvin = kelvin;
        }
    }
}
