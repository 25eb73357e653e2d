/*
 * Part of the backend stand-in (stubs/backend): the calls of profile and settings: profile, building change, interest groups, ledger, clear data (J63-J67), seeded from data/settings.json.
 */
package backend;

import com.google.gson.JsonObject;

final class SettingsApi implements BackendServer.Area {

    private final BackendServer server;

    SettingsApi(BackendServer server) {
        this.server = server;
    }

    @Override
    public BackendServer.Reply route(String call, JsonObject in, JsonObject account) {
        return null;
    }
}
