/*
 * Part of the backend stand-in (stubs/backend): the calls of profile and settings: profile, building change, interest groups, ledger, clear data (J63-J67), seeded from data/profile.json.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

final class ProfileApi implements BackendServer.Area {

    private final BackendServer server;
    private final JsonObject seed = BackendServer.seedFile("profile.json").getAsJsonObject();
    /** The buildings' ids, in the seed's order (their data is the server's own). */
    private final JsonArray buildings = BackendServer.seed("buildings.json");
    /** User id -> the user's photo (base64 JPEG) and chosen interest group ids. */
    private final JsonObject photos = new JsonObject();
    private final JsonObject chosenGroups = new JsonObject();

    ProfileApi(BackendServer server) {
        this.server = server;
    }

    @Override
    public BackendServer.Reply route(String call, JsonObject in, JsonObject account) {
        JsonObject user = account.getAsJsonObject("user");
        if (user == null) return null;
        String id = BackendServer.str(user, "id");
        switch (call) {
            case "GET /user/photo":
                return photo(id);
            case "POST /user/photo": {
                String photo = BackendServer.str(in, "photo");
                if (photo == null || photo.isBlank()) return BackendServer.error(400, 400, "photo is required");
                photos.addProperty(id, photo.replaceAll("\\s", ""));
                return photo(id);
            }
            case "POST /user/erase":
                // The user's registration and everything kept for it go; the device registers again.
                account.remove("user");
                account.remove("accepted");
                photos.remove(id);
                chosenGroups.remove(id);
                return BackendServer.json(200, BackendServer.ok("Your data has been erased"));
            case "GET /client/info":
                return data(clientInfo(user));
            case "POST /user/tenant":
                return changeTenant(user, BackendServer.str(in, "tenantId"));
            case "GET /interestgroups":
                return data(interestGroups(id, BackendServer.str(in, "buildingId")));
            case "POST /interestgroups":
                return saveInterestGroups(id, BackendServer.str(user, "buildingId"), in.getAsJsonArray("groupIds"));
            case "GET /floors": {
                JsonObject floors = new JsonObject();
                floors.add("floors", seedOf("floors", BackendServer.str(user, "buildingId"), new JsonArray()));
                floors.add("selectedFloorId", ledgerSeed(id).get("selectedFloorId"));
                return data(floors);
            }
            case "GET /ledger":
                if (!ledgerSeed(id).has("details")) return BackendServer.error(404, 404, "You have no ledger");
                return data(ledger(id, BackendServer.str(in, "floorId")));
            default:
                return null;
        }
    }

    private BackendServer.Reply photo(String userId) {
        JsonObject out = BackendServer.ok("");
        if (photos.has(userId)) out.addProperty("image", "data:image/jpeg;base64," + photos.get(userId).getAsString());
        return BackendServer.json(200, out);
    }

    /** The buildings of the user's client with their tenants, as ClientInfoData. */
    private JsonArray clientInfo(JsonObject user) {
        String clientId = BackendServer.str(server.findBuilding(BackendServer.str(user, "buildingId")), "clientId");
        JsonArray list = new JsonArray();
        for (JsonElement e : buildings) {
            JsonObject building = server.findBuilding(BackendServer.str(e.getAsJsonObject(), "buildingID"));
            if (!clientId.equals(BackendServer.str(building, "clientId"))) continue;
            JsonArray tenants = new JsonArray();
            for (JsonElement t : building.getAsJsonArray("tenantList")) {
                JsonObject tenant = new JsonObject();
                tenant.add("id", t.getAsJsonObject().get("companyID"));
                tenant.add("name", t.getAsJsonObject().get("companyName"));
                tenants.add(tenant);
            }
            JsonObject item = new JsonObject();
            item.add("id", building.get("buildingID"));
            item.add("name", building.get("buildingName"));
            item.add("tenants", tenants);
            list.add(item);
        }
        JsonObject client = new JsonObject();
        client.add("buildings", list);
        JsonArray out = new JsonArray();
        out.add(client);
        return out;
    }

    /** Moves a user who may switch buildings to a tenant of a building of the same client. */
    private BackendServer.Reply changeTenant(JsonObject user, String tenantId) {
        if (!user.has("canToggleBuilding") || !user.get("canToggleBuilding").getAsBoolean()) {
            return BackendServer.error(403, 403, "You cannot change building");
        }
        for (JsonElement e : clientInfo(user).get(0).getAsJsonObject().getAsJsonArray("buildings")) {
            JsonObject building = e.getAsJsonObject();
            for (JsonElement t : building.getAsJsonArray("tenants")) {
                if (BackendServer.str(t.getAsJsonObject(), "id").equals(tenantId)) {
                    user.add("buildingId", building.get("id"));
                    user.addProperty("tenantId", tenantId);
                    return BackendServer.data("You have moved to " + BackendServer.str(building, "name"), tenantId);
                }
            }
        }
        return BackendServer.error(404, 404, "Unknown tenant");
    }

    /** The building's groups, each child marked if the user chose it. */
    private JsonArray interestGroups(String userId, String buildingId) {
        JsonArray chosen = chosenGroups.has(userId) ? chosenGroups.getAsJsonArray(userId) : new JsonArray();
        JsonArray groups = seedOf("interestGroups", buildingId, new JsonArray()).deepCopy();
        for (JsonElement g : groups) {
            for (JsonElement c : g.getAsJsonObject().getAsJsonArray("children")) {
                c.getAsJsonObject().addProperty("isSelected", chosen.contains(c.getAsJsonObject().get("id")));
            }
        }
        return groups;
    }

    private BackendServer.Reply saveInterestGroups(String userId, String buildingId, JsonArray ids) {
        JsonArray known = new JsonArray();
        for (JsonElement g : seedOf("interestGroups", buildingId, new JsonArray())) {
            for (JsonElement c : g.getAsJsonObject().getAsJsonArray("children")) known.add(c.getAsJsonObject().get("id"));
        }
        for (JsonElement groupId : ids) {
            if (!known.contains(groupId)) return BackendServer.error(404, 404, "Unknown interest group " + groupId.getAsString());
        }
        chosenGroups.add(userId, ids.deepCopy());
        return BackendServer.data("Your interest groups have been saved", String.valueOf(ids.size()));
    }

    /** The user's ledger, or its transactions on one floor, with the balance they add up to. */
    private JsonObject ledger(String userId, String floorId) {
        JsonObject ledger = ledgerSeed(userId).deepCopy();
        ledger.remove("selectedFloorId");
        JsonArray details = new JsonArray();
        float balance = 0;
        for (JsonElement e : ledger.getAsJsonArray("details")) {
            JsonObject detail = e.getAsJsonObject();
            if (floorId != null && !floorId.equals(BackendServer.str(detail, "floorId"))) continue;
            if (detail.has("credit")) balance += detail.get("credit").getAsFloat();
            if (detail.has("debit")) balance -= detail.get("debit").getAsFloat();
            details.add(detail);
        }
        ledger.add("details", details);
        ledger.addProperty("balance_float", balance);
        return ledger;
    }

    private JsonObject ledgerSeed(String userId) {
        return seedOf("ledgers", userId, new JsonObject()).getAsJsonObject();
    }

    private <T extends JsonElement> T seedOf(String section, String key, T empty) {
        JsonObject map = seed.getAsJsonObject(section);
        @SuppressWarnings("unchecked") T value = map.has(key) ? (T) map.get(key) : empty;
        return value;
    }

    private static BackendServer.Reply data(JsonElement data) {
        JsonObject out = BackendServer.ok("");
        out.add("data", data);
        return BackendServer.json(200, out);
    }
}
