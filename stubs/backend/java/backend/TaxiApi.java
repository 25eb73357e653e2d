/*
 * Part of the backend stand-in (stubs/backend): the calls of taxi stands and the taxi map (J61-J62), seeded from data/taxi.json.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class TaxiApi implements BackendServer.Area {

    private final BackendServer server;
    /** The stands with the taxis and people counted at each (what the stands' cameras count). */
    private final JsonArray stands = BackendServer.seedFile("taxi.json").getAsJsonObject().getAsJsonArray("stands");

    TaxiApi(BackendServer server) {
        this.server = server;
    }

    @Override
    public BackendServer.Reply route(String call, JsonObject in, JsonObject account) {
        // A stand's stream page is public: the web view asks for it without the user's key.
        if (call.startsWith("GET /taxi/stream/")) {
            String id = call.substring("GET /taxi/stream/".length());
            for (JsonElement e : stands) {
                JsonObject stand = e.getAsJsonObject();
                if (id.equals(BackendServer.str(stand, "markerId"))) {
                    return BackendServer.page(200, BackendServer.str(stand, "name"), stand.get("taxis").getAsInt() + " taxis waiting");
                }
            }
            return BackendServer.page(404, "Not found", "There is no such stand.");
        }
        JsonObject user = account.getAsJsonObject("user");
        if (user == null || !call.equals("GET /taxi/stands")) return null;
        JsonObject out = BackendServer.ok("");
        out.add("data", stands(BackendServer.str(user, "buildingId")));
        return BackendServer.json(200, out);
    }

    /**
     * The stands near the building, as TaxiDataModel: the levels (0-5) and descriptions from the counts, and the
     * colour from how many people wait for each taxi (green: a taxi for each, yellow: up to two each, red: more).
     */
    private JsonArray stands(String buildingId) {
        JsonArray out = new JsonArray();
        for (JsonElement e : stands) {
            JsonObject seed = e.getAsJsonObject();
            if (!seed.get("buildingId").getAsString().equals(buildingId)) continue;
            JsonObject stand = seed.deepCopy();
            int taxis = stand.remove("taxis").getAsInt();
            int people = stand.remove("people").getAsInt();
            stand.remove("buildingId");
            stand.addProperty("taxiLevel", Math.min(5, taxis));
            stand.addProperty("peopleLevel", Math.min(5, people));
            stand.addProperty("taxiCountDescription", taxis + " taxis");
            stand.addProperty("peopleCountDescription", people + " people");
            stand.addProperty("color", people <= taxis ? "green" : people <= 2 * taxis ? "yellow" : "red");
            if (!stand.has("status")) stand.addProperty("status", "ok");
            stand.addProperty("imageUrl", "");
            stand.addProperty("streamUrl", server.baseUrl() + "api/taxi/stream/" + BackendServer.str(stand, "markerId"));
            stand.addProperty("timestamp", System.currentTimeMillis());
            out.add(stand);
        }
        return out;
    }
}
