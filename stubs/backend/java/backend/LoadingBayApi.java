/*
 * Part of the backend stand-in (stubs/backend): the calls of loading bay requests (J50-J51), seeded from data/loadingbay.json.
 */
package backend;

import com.google.gson.JsonObject;

final class LoadingBayApi implements BackendServer.Area {

    private final BackendServer server;

    LoadingBayApi(BackendServer server) {
        this.server = server;
    }

    @Override
    public BackendServer.Reply route(String call, JsonObject in, JsonObject account) {
        return null;
    }
}
