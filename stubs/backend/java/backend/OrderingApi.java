/*
 * Part of the backend stand-in (stubs/backend): the calls of food and drink ordering (J25-J28), seeded from data/ordering.json.
 */
package backend;

import com.google.gson.JsonObject;

final class OrderingApi implements BackendServer.Area {

    private final BackendServer server;

    OrderingApi(BackendServer server) {
        this.server = server;
    }

    @Override
    public BackendServer.Reply route(String call, JsonObject in, JsonObject account) {
        return null;
    }
}
