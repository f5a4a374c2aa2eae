/*
 * Stand-in server: the ID5 identity service (POST id5/ with the app's Id5Request). It answers when
 * the lookup was made, an ID5 id, and a signature of its own, which the app sends back with its
 * next lookup.
 */
package standin;

import java.nio.charset.StandardCharsets;
import java.time.Instant;

final class Id5Handler implements StandInServer.Handler {
    private int lookups;

    @Override
    public synchronized StandInServer.Response handle(StandInServer.Request request, StandInServer server) {
        if (!request.method.equals("POST")) return null;
        lookups++;
        String body = "{\"created_at\": \"" + Instant.now() + "\", \"original_uid\": \"ID5*standin-uid\", \"signature\": \"standin-signature-" + lookups + "\"}";
        return StandInServer.Response.json(body);
    }
}
