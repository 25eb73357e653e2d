/*
 * Part of the backend stand-in (stubs/backend): the calls of shared spaces (J33-J35), seeded from data/spaces.json.
 */
package backend;

import com.google.gson.JsonObject;

final class SpacesApi implements BackendServer.Area {

    private final BackendServer server;

    SpacesApi(BackendServer server) {
        this.server = server;
    }

    @Override
    public BackendServer.Reply route(String call, JsonObject in, JsonObject account) {
        return null;
    }
}
