/*
 * Stand-in server: the weather service. Every weather call is GET / and only its query selects
 * the data (lt=aploc plus lc=<location code>, pc=<postcode>, ln=<place name> or
 * latlon=1&lat=..&lon=..); the signature (k) and app id (u) are recorded with the request. The
 * answer is a file of the data folder: ws1.theweather.com.au/locations/<code>.json,
 * .../postcodes/<postcode>.json, .../names/<name in lower case>.json or
 * .../latlon/<lat>,<lon>.json; else 404.
 */
package standin;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

final class WeatherHandler implements StandInServer.Handler {
    static final String HOST = "ws1.theweather.com.au";

    @Override
    public StandInServer.Response handle(StandInServer.Request request, StandInServer server) throws IOException {
        if (!request.path.isEmpty() || request.query == null) return null;
        Map<String, String> query = new HashMap<>();
        for (String pair : request.query.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            query.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        if (!"aploc".equals(query.get("lt"))) return null;
        String name;
        if (query.containsKey("lc")) name = "locations/" + query.get("lc");
        else if (query.containsKey("pc")) name = "postcodes/" + query.get("pc");
        else if (query.containsKey("ln")) name = "names/" + query.get("ln").toLowerCase(Locale.ROOT);
        else if ("1".equals(query.get("latlon"))) name = "latlon/" + query.get("lat") + "," + query.get("lon");
        else return null;
        Path base = server.data().resolve(HOST).normalize();
        Path file = base.resolve(name + ".json").normalize();
        if (!file.startsWith(base) || !Files.isRegularFile(file)) {
            return new StandInServer.Response(404, "text/plain", ("no weather data for " + name).getBytes(StandardCharsets.UTF_8));
        }
        return StandInServer.Response.json(Files.readString(file).replace(StandInServer.SELF, server.url()));
    }
}
