/*
 * Part of the backend stand-in (stubs/backend): the calls of building info, documents, web links, feedback and comfort (J17-J21), seeded from data/buildinginfo.json.
 */
package backend;

import com.google.gson.JsonObject;

final class BuildingInfoApi implements BackendServer.Area {

    private final BackendServer server;

    BuildingInfoApi(BackendServer server) {
        this.server = server;
    }

    @Override
    public BackendServer.Reply route(String call, JsonObject in, JsonObject account) {
        return null;
    }
}
