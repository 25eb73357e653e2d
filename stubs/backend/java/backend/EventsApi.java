/*
 * Part of the backend stand-in (stubs/backend): the calls of events and classes (J22-J24), seeded from data/events.json.
 */
package backend;

import com.google.gson.JsonObject;

final class EventsApi implements BackendServer.Area {

    private final BackendServer server;

    EventsApi(BackendServer server) {
        this.server = server;
    }

    @Override
    public BackendServer.Reply route(String call, JsonObject in, JsonObject account) {
        return null;
    }
}
