/*
 * Part of the backend stand-in (stubs/backend): the calls of visitor invitations (J48-J49), seeded from data/visitors.json.
 */
package backend;

import com.google.gson.JsonObject;

final class VisitorsApi implements BackendServer.Area {

    private final BackendServer server;

    VisitorsApi(BackendServer server) {
        this.server = server;
    }

    @Override
    public BackendServer.Reply route(String call, JsonObject in, JsonObject account) {
        return null;
    }
}
