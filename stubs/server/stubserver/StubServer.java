/*
 * Stand-in (stubs/) for the servers the app asks and that can't be reached here: the YQL weather
 * service at query.yahooapis.com (geo.places and geo.placefinder over http, weather.forecast over
 * https) and the ad servers ads-one.example and ads-two.example (AppAdCheck.php). It listens on
 * 127.0.0.1, ports 80 and 443, and answers from data.txt beside it. The hosts file given with
 * -Djdk.net.hosts.file points those names here; the https key is the one the build makes
 * (-Dstub.key), which the build's trust store (javax.net.ssl.trustStore) accepts.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServer {
    private static final Pattern GEO_PLACES = Pattern.compile("from geo\\.places where text='(.*)'");
    private static final Pattern GEO_PLACEFINDER = Pattern.compile("from geo\\.placefinder where text='([-0-9.]+),([-0-9.]+)'");
    private static final Pattern WEATHER = Pattern.compile("from weather\\.forecast where woeid in \\(\"(\\w+)\"\\)");

    /** woeid to the fields of its place line */
    private static final Map<String, String[]> places = new LinkedHashMap<>();
    private static final Map<String, List<String[]>> forecasts = new HashMap<>();
    private static final Map<String, String> adKinds = new HashMap<>();

    /** Starts the server once per JVM (Robolectric may load this class in several class loaders). */
    public static synchronized void start() throws Exception {
        if (System.getProperty("stubserver.started") != null) {
            return;
        }
        for (String line : Files.readAllLines(Paths.get("stubs/server/stubserver/data.txt"))) {
            String[] f = line.split("\\|");
            if (f[0].equals("place")) {
                places.put(f[1], f);
            } else if (f[0].equals("forecast")) {
                forecasts.computeIfAbsent(f[1], k -> new ArrayList<>()).add(f);
            } else if (f[0].equals("ad")) {
                adKinds.put(f[1], f[2]);
            }
        }
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        for (HttpServer server : new HttpServer[]{http, https}) {
            server.createContext("/", StubServer::answer);
            server.start();
        }
        System.setProperty("stubserver.started", "true");
    }

    private static SSLContext sslContext() throws Exception {
        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("stub.key"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        return context;
    }

    private static void answer(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : (query == null ? "" : query).split("&")) {
            String[] kv = pair.split("=", 2);
            params.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        String body;
        if (exchange.getRequestURI().getPath().equals("/AppAdCheck.php")) {
            body = adKinds.getOrDefault(params.get("lang"), adKinds.get("*"));
        } else {
            body = yql(params.getOrDefault("q", ""));
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String yql(String q) {
        Matcher m;
        String results = "";
        // Gives only the last place whose city equals the text, ignoring case, and only its woeid,
        // whereas geo.places lists every match with many more fields.
        if ((m = GEO_PLACES.matcher(q)).find()) {
            for (String[] place : places.values()) {
                if (place[2].equalsIgnoreCase(m.group(1))) {
                    results = woeid(place);
                }
            }
        } else if ((m = GEO_PLACEFINDER.matcher(q)).find()) {
            // Reverse lookup here is just the nearest listed place within 100 km by great-circle
            // distance, and a tie goes to the later line; a point farther than that from every
            // place gets empty results, unlike geo.placefinder, which resolved any point.
            double nearest = 100;    // km
            for (String[] place : places.values()) {
                double km = distanceKm(Double.parseDouble(m.group(1)), Double.parseDouble(m.group(2)),
                        Double.parseDouble(place[5]), Double.parseDouble(place[6]));
                if (km <= nearest) {
                    nearest = km;
                    results = woeid(place);
                }
            }
        } else if ((m = WEATHER.matcher(q)).find() && places.containsKey(m.group(1))) {
            results = channel(places.get(m.group(1)), forecasts.get(m.group(1)));
        }
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<query><results>" + results + "</results></query>\n";
    }

    private static String woeid(String[] place) {
        return "<place><woeid>" + place[1] + "</woeid></place>";
    }

    private static String channel(String[] p, List<String[]> days) {
        // Always reports Celsius and kilometres and ignores any unit clause in the query, whereas
        // weather.forecast answered in Fahrenheit unless asked for u='c'.
        StringBuilder xml = new StringBuilder("<channel xmlns:yweather=\"http://xml.weather.yahoo.com/ns/rss/1.0\">\n")
                .append(element("location", "city", p[2], "region", p[3], "country", p[4]))
                .append(element("units", "temperature", "C", "distance", "km", "pressure", "mb", "speed", "km/h"))
                .append(element("wind", "chill", p[11], "direction", p[12], "speed", p[13]))
                .append(element("atmosphere", "humidity", p[14], "visibility", p[15], "pressure", p[16], "rising", p[17]))
                .append(element("astronomy", "sunrise", p[18], "sunset", p[19]))
                .append("<item>\n")
                .append(element("condition", "code", p[7], "text", p[8], "temp", p[9], "date", p[10]));
        for (String[] d : days) {
            xml.append(element("forecast", "day", d[2], "date", d[3], "high", d[4], "low", d[5], "text", d[6], "code", d[7]));
        }
        return xml.append("</item>\n</channel>").toString();
    }

    private static String element(String name, String... attributes) {
        StringBuilder xml = new StringBuilder("<yweather:").append(name);
        for (int i = 0; i < attributes.length; i += 2) {
            xml.append(' ').append(attributes[i]).append("=\"").append(attributes[i + 1]).append('"');
        }
        return xml.append("/>\n").toString();
    }

    private static double distanceKm(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(a));
    }
}
