/*
 * Part of the backend stand-in (stubs/backend): the calls of loading bay requests (J50-J51), seeded from data/loadingbay.json.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalTime;

final class LoadingBayApi implements BackendServer.Area {

    private final BackendServer server;
    private final JsonObject seed = BackendServer.seedFile("loadingbay.json").getAsJsonObject();
    /** The bays: in service or not, open every day from "opens" to "closes". */
    private final JsonArray bays = seed.getAsJsonArray("bays");
    /** Every bay request, with the user who made it. */
    private final JsonArray requests = seed.getAsJsonArray("requests");
    private int nextId = 700;

    LoadingBayApi(BackendServer server) {
        this.server = server;
        for (JsonElement e : requests) e.getAsJsonObject().add("loadingBay", bay(find(e.getAsJsonObject().get("loadingBayId").getAsString())));
    }

    @Override
    public BackendServer.Reply route(String call, JsonObject in, JsonObject account) {
        JsonObject user = account.getAsJsonObject("user");
        if (user == null) return null;
        switch (call) {
            case "GET /loadingbay": {
                JsonArray list = new JsonArray();
                for (JsonElement e : bays) {
                    if (servesBuilding(e.getAsJsonObject(), BackendServer.str(user, "buildingId"))) list.add(bay(e.getAsJsonObject()));
                }
                return answer("", list);
            }
            case "GET /loadingbay/requests": {
                JsonArray mine = new JsonArray();
                for (JsonElement e : requests) {
                    if (BackendServer.str(user, "id").equals(BackendServer.str(e.getAsJsonObject(), "userId"))) mine.add(e);
                }
                JsonObject out = new JsonObject();
                out.add("requests", mine);
                return answer("", out);
            }
            case "POST /loadingbay/requests": return request(in, user);
            default:
                if (call.startsWith("DELETE /loadingbay/requests/")) return cancel(call.substring("DELETE /loadingbay/requests/".length()), user);
                return null;
        }
    }

    private JsonObject find(String bayId) {
        for (JsonElement e : bays) {
            if (e.getAsJsonObject().get("id").getAsString().equals(bayId)) return e.getAsJsonObject();
        }
        return null;
    }

    private static boolean servesBuilding(JsonObject bay, String buildingId) {
        for (JsonElement b : bay.getAsJsonArray("buildings")) {
            if (b.getAsJsonObject().get("id").getAsString().equals(buildingId)) return true;
        }
        return false;
    }

    /** A bay as the app reads it (LoadingBayResponse): its hours for each day, whether it is open now. */
    private static JsonObject bay(JsonObject seed) {
        JsonObject bay = seed.deepCopy();
        String opens = BackendServer.str(seed, "opens");
        String closes = BackendServer.str(seed, "closes");
        JsonArray times = new JsonArray();
        for (int day = 1; day <= 7; day++) {
            JsonObject time = new JsonObject();
            time.addProperty("dayOfWeek", day);
            time.addProperty("startHour", opens);
            time.addProperty("endHour", closes);
            times.add(time);
        }
        bay.add("openingTimes", times);
        LocalTime now = LocalTime.now();
        bay.add("isAvailable", seed.get("inService"));
        bay.addProperty("withinOpeningHours", !now.isBefore(LocalTime.parse(opens)) && now.isBefore(LocalTime.parse(closes)));
        return bay;
    }

    /** Stores a request for a free slot of a bay in service; a slot already booked at that date and time is refused. */
    private BackendServer.Reply request(JsonObject in, JsonObject user) {
        JsonObject bay = find(BackendServer.str(in, "loadingBayId"));
        if (bay == null || !bay.get("inService").getAsBoolean()) return BackendServer.error(404, 404, "This loading bay is not available");
        JsonObject building = null;
        for (JsonElement b : bay.getAsJsonArray("buildings")) {
            if (b.getAsJsonObject().get("id").getAsString().equals(BackendServer.str(in, "buildingId"))) building = b.getAsJsonObject();
        }
        if (building == null) return BackendServer.error(400, 400, "This loading bay does not serve that building");
        String time = BackendServer.str(in, "time") + ":00";
        for (JsonElement e : requests) {
            JsonObject other = e.getAsJsonObject();
            if (other.getAsJsonObject("loadingBay").get("id").equals(bay.get("id")) && BackendServer.str(in, "date").equals(BackendServer.str(other, "date"))
                    && time.equals(BackendServer.str(other, "time")) && !"cancelled".equals(BackendServer.str(other, "status"))) {
                return BackendServer.error(409, 409, bay.get("name").getAsString() + " is already booked at that time");
            }
        }
        JsonObject request = new JsonObject();
        request.addProperty("id", nextId++);
        request.add("userId", user.get("id"));
        request.add("loadingBay", bay(bay));
        request.add("building", building);
        request.add("buildingId", building.get("id"));
        request.add("referenceNumber", request.get("id"));
        for (String field : new String[]{"floor", "shop", "company", "vehicle", "registration", "date", "comments"}) request.add(field, in.get(field));
        request.add("locationName", in.get("floor"));
        request.add("locationDetails", in.get("shop"));
        request.addProperty("time", time);
        request.addProperty("requestedBy", BackendServer.str(user, "firstName") + " " + BackendServer.str(user, "lastName"));
        // Remarks need the building's review first.
        request.addProperty("status", BackendServer.str(in, "comments").isBlank() ? "accepted" : "review");
        request.addProperty("canCancel", true);
        request.addProperty("cancellationAllowed", true);
        request.addProperty("cancellationWindow", 60);
        request.addProperty("timeRemainingToCancel", 60);
        requests.add(request);
        return answer("Your request has been sent", request);
    }

    /** Cancels one of the user's requests. */
    private BackendServer.Reply cancel(String id, JsonObject user) {
        for (JsonElement e : requests) {
            JsonObject request = e.getAsJsonObject();
            if (!id.equals(BackendServer.str(request, "id")) || !BackendServer.str(user, "id").equals(BackendServer.str(request, "userId"))) continue;
            if (!request.get("cancellationAllowed").getAsBoolean()) return BackendServer.error(409, 409, "This request can no longer be cancelled");
            request.addProperty("status", "cancelled");
            request.addProperty("canCancel", false);
            request.addProperty("cancellationAllowed", false);
            return answer("Your request has been cancelled", request);
        }
        return BackendServer.error(404, 404, "No such request");
    }

    private static BackendServer.Reply answer(String message, JsonElement data) {
        JsonObject out = BackendServer.ok(message);
        out.add("data", data);
        return BackendServer.json(200, out);
    }
}
