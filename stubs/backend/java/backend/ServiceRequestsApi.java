/*
 * Part of the backend stand-in (stubs/backend): the calls of service requests: new and old tenant requests, IT requests (J44-J47), seeded from data/servicerequests.json.
 */
package backend;

import com.google.gson.JsonObject;

final class ServiceRequestsApi implements BackendServer.Area {

    private final BackendServer server;

    ServiceRequestsApi(BackendServer server) {
        this.server = server;
    }

    @Override
    public BackendServer.Reply route(String call, JsonObject in, JsonObject account) {
        return null;
    }
}
