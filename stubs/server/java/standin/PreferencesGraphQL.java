/*
 * Stand-in for the user-preferences (C3PO) service that My News, My Local and follow/unfollow
 * call: POST <prefix>/graphql and <prefix>/services/preferences take {"query": "..."} and answer
 * the app's operations from what was posted before, kept in memory per user:
 * myPreferences(userId, domain), aliased follow(userId, facet: {...}) and unfollow(userId,
 * facetId), and myLocal(userId, localSetting: {suburb, postcode, onboarded}).
 */
package standin;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

final class PreferencesGraphQL implements StandInServer.Handler {
    private static final Pattern MY_PREFERENCES = Pattern.compile("myPreferences\\s*\\(\\s*userId:\\s*\"([^\"]*)\"");
    private static final Pattern FOLLOW = Pattern.compile(
            "(\\w+)\\s*:\\s*follow\\s*\\(\\s*userId:\\s*\"([^\"]*)\"\\s*,\\s*facet:\\s*\\{([^}]*)\\}");
    private static final Pattern UNFOLLOW = Pattern.compile(
            "(\\w+)\\s*:\\s*unfollow\\s*\\(\\s*userId:\\s*\"([^\"]*)\"\\s*,\\s*facetId:\\s*\"([^\"]*)\"");
    private static final Pattern MY_LOCAL = Pattern.compile(
            "myLocal\\s*\\(\\s*userId:\\s*\"([^\"]*)\"\\s*,\\s*localSetting:\\s*\\{([^}]*)\\}");
    private static final Pattern FIELD = Pattern.compile("(\\w+)\\s*:\\s*(\"[^\"]*\"|[\\w.-]+)");

    private final Map<String, JsonObject> users = new LinkedHashMap<>();
    private int nextId;

    @Override
    public synchronized StandInServer.Response handle(StandInServer.Request request, StandInServer server) throws IOException {
        if (!"POST".equals(request.method)) return null;
        String query = JsonParser.parseString(request.text()).getAsJsonObject().get("query").getAsString();
        JsonObject data = new JsonObject();

        Matcher m = MY_PREFERENCES.matcher(query);
        if (m.find()) data.add("myPreferences", user(m.group(1)).deepCopy());

        m = FOLLOW.matcher(query);
        while (m.find()) {
            JsonObject facet = new JsonObject();
            facet.addProperty("id", "facet-" + (++nextId));
            facet.addProperty("device", "mobile");
            facet.addProperty("followedDate", now());
            facet.addProperty("followedFacetUrl", "");
            fields(m.group(3)).forEach(facet::addProperty);
            JsonArray facets = user(m.group(2)).getAsJsonArray("facets");
            for (int i = facets.size() - 1; i >= 0; i--) {
                if (facets.get(i).getAsJsonObject().get("facetId").getAsString().equals(facet.get("facetId").getAsString())) facets.remove(i);
            }
            facets.add(facet);
            data.add(m.group(1), facet.deepCopy());
        }

        m = UNFOLLOW.matcher(query);
        while (m.find()) {
            JsonArray facets = user(m.group(2)).getAsJsonArray("facets");
            boolean removed = false;
            for (int i = facets.size() - 1; i >= 0; i--) {
                if (facets.get(i).getAsJsonObject().get("id").getAsString().equals(m.group(3))) {
                    facets.remove(i);
                    removed = true;
                }
            }
            data.addProperty(m.group(1), removed);
        }

        m = MY_LOCAL.matcher(query);
        if (m.find()) {
            JsonObject user = user(m.group(1));
            fields(m.group(2)).forEach(user::addProperty);
            user.addProperty("updatedDate", now());
            JsonObject settings = user.deepCopy();
            settings.remove("facets");
            data.add("myLocal", settings);
        }

        JsonObject reply = new JsonObject();
        reply.add("data", data);
        return StandInServer.Response.json(reply.toString());
    }

    private JsonObject user(String userId) {
        return users.computeIfAbsent(userId, id -> {
            JsonObject user = new JsonObject();
            user.addProperty("id", id);
            user.add("postcode", null);
            user.add("suburb", null);
            user.addProperty("onboarded", false);
            user.addProperty("createdDate", now());
            user.addProperty("updatedDate", now());
            user.add("facets", new JsonArray());
            return user;
        });
    }

    /** The fields of a GraphQL input object: quoted values as strings, the rest as written. */
    private static Map<String, String> fields(String input) {
        Map<String, String> fields = new LinkedHashMap<>();
        Matcher m = FIELD.matcher(input);
        while (m.find()) {
            String value = m.group(2);
            fields.put(m.group(1), value.startsWith("\"") ? value.substring(1, value.length() - 1) : value);
        }
        return fields;
    }

    private static String now() {
        return java.time.Instant.now().toString();
    }
}
