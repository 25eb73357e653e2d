/*
 * Part of the backend stand-in (stubs/backend): the calls of staff scanning: event check-in, concierge items, ID scanner, scan menu (J40-J43), seeded from data/scanning.json.
 */
package backend;

import com.google.gson.JsonObject;

final class ScanningApi implements BackendServer.Area {

    private final BackendServer server;

    ScanningApi(BackendServer server) {
        this.server = server;
    }

    @Override
    public BackendServer.Reply route(String call, JsonObject in, JsonObject account) {
        return null;
    }
}
