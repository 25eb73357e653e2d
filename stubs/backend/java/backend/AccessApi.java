/*
 * Part of the backend stand-in (stubs/backend): the calls of mobile access: HID, Kastle, Proxy, Gallagher, Openpath, Chubb, lifts, QR access, support (J52-J60), seeded from data/access.json.
 */
package backend;

import com.google.gson.JsonObject;

final class AccessApi implements BackendServer.Area {

    private final BackendServer server;

    AccessApi(BackendServer server) {
        this.server = server;
    }

    @Override
    public BackendServer.Reply route(String call, JsonObject in, JsonObject account) {
        return null;
    }
}
