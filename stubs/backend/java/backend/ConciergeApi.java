/*
 * Part of the backend stand-in (stubs/backend): the calls of concierge services and my QR code (J36-J39), seeded from data/concierge.json.
 */
package backend;

import com.google.gson.JsonObject;

final class ConciergeApi implements BackendServer.Area {

    private final BackendServer server;

    ConciergeApi(BackendServer server) {
        this.server = server;
    }

    @Override
    public BackendServer.Reply route(String call, JsonObject in, JsonObject account) {
        return null;
    }
}
