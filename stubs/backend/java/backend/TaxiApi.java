/*
 * Part of the backend stand-in (stubs/backend): the calls of taxi stands and the taxi map (J61-J62), seeded from data/taxi.json.
 */
package backend;

import com.google.gson.JsonObject;

final class TaxiApi implements BackendServer.Area {

    private final BackendServer server;

    TaxiApi(BackendServer server) {
        this.server = server;
    }

    @Override
    public BackendServer.Reply route(String call, JsonObject in, JsonObject account) {
        return null;
    }
}
