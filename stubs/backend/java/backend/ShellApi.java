/*
 * Part of the backend stand-in (stubs/backend): the calls of the app shell: home, polls and CSAT (J10-J13), seeded from data/shell.json.
 */
package backend;

import com.google.gson.JsonObject;

final class ShellApi implements BackendServer.Area {

    private final BackendServer server;

    ShellApi(BackendServer server) {
        this.server = server;
    }

    @Override
    public BackendServer.Reply route(String call, JsonObject in, JsonObject account) {
        return null;
    }
}
