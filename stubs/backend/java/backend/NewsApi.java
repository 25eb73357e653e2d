/*
 * Part of the backend stand-in (stubs/backend): the calls of news, notice board and offers (J14-J16), seeded from data/news.json.
 */
package backend;

import com.google.gson.JsonObject;

final class NewsApi implements BackendServer.Area {

    private final BackendServer server;

    NewsApi(BackendServer server) {
        this.server = server;
    }

    @Override
    public BackendServer.Reply route(String call, JsonObject in, JsonObject account) {
        return null;
    }
}
