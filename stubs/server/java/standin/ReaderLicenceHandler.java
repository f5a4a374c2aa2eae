/*
 * Stand-in server: the e-paper reader's licence service (GET epaper/init?key=...). A licence
 * server is not rebuilt here: this stand-in refuses every key, whatever the data folder holds.
 */
package standin;

import java.nio.charset.StandardCharsets;

final class ReaderLicenceHandler implements StandInServer.Handler {
    @Override
    public StandInServer.Response handle(StandInServer.Request request, StandInServer server) {
        if (!request.path.equals("epaper/init")) return null;
        return new StandInServer.Response(403, "text/plain", "licence refused".getBytes(StandardCharsets.UTF_8));
    }
}
