/*
 * Stand-in server: the handlers that parts add for outside servers whose answers depend on what
 * was posted (e.g. a GraphQL endpoint). Add one line per handler below; plain files need none.
 */
package standin;

final class Handlers {
    private Handlers() {}

    static void installAll(StandInServer server) {
        // server.handle("/some/prefix", new SomeHandler());
        server.handle("/comments", new CommentsGraphQL());
        server.handle("/c3po", new PreferencesGraphQL());
        server.handle("/", new WeatherHandler());
        server.handle("/epaper/init", new ReaderLicenceHandler());
        server.handle("/id5", new Id5Handler());
    }
}
