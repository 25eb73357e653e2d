/*
 * Part of the backend stand-in (stubs/backend): the calls of visitor invitations (J48-J49), seeded from data/visitors.json.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class VisitorsApi implements BackendServer.Area {

    private final BackendServer server;
    private final JsonObject seed = BackendServer.seedFile("visitors.json").getAsJsonObject();
    /** Building id -> the building's visitor settings (texts, limits, floors, visiting hours). */
    private final JsonObject settings = seed.getAsJsonObject("settings");
    /** Every invitation, with the user and building it belongs to. */
    private final JsonArray invitations = seed.getAsJsonArray("invitations");
    private int nextId = 600;

    VisitorsApi(BackendServer server) {
        this.server = server;
    }

    @Override
    public BackendServer.Reply route(String call, JsonObject in, JsonObject account) {
        JsonObject user = account.getAsJsonObject("user");
        if (user == null) return null;
        switch (call) {
            case "GET /vms/settings": return answer("", settings(user));
            case "GET /vms/invitations": {
                JsonArray mine = new JsonArray();
                for (JsonElement e : invitations) {
                    if (BackendServer.str(user, "id").equals(BackendServer.str(e.getAsJsonObject(), "userId"))) mine.add(e);
                }
                JsonObject out = new JsonObject();
                out.add("invites", mine);
                return answer("", out);
            }
            case "POST /vms/invitations": return invite(in, user);
            default:
                if (call.startsWith("DELETE /vms/invitations/")) return cancel(call.substring("DELETE /vms/invitations/".length()), user);
                return null;
        }
    }

    private JsonObject settings(JsonObject user) {
        return settings.getAsJsonObject(BackendServer.str(user, "buildingId"));
    }

    /** Stores an invitation of one or more visitors, each with a name and email, to floors of the user's building. */
    private BackendServer.Reply invite(JsonObject in, JsonObject user) {
        JsonObject settings = settings(user);
        JsonArray visitors = new JsonArray();
        for (JsonElement e : in.getAsJsonArray("visitors")) {
            JsonObject visitor = e.getAsJsonObject();
            String name = BackendServer.str(visitor, "name");
            if (name == null || name.isBlank()) return BackendServer.error(400, 400, "Every visitor needs a name");
            JsonObject stored = new JsonObject();
            stored.addProperty("name", name);
            stored.add("email", visitor.get("emailAddress"));
            stored.add("phone", visitor.get("phoneNumber"));
            stored.add("company", visitor.get("companyName"));
            visitors.add(stored);
        }
        if (visitors.size() == 0 || visitors.size() > settings.get("maxVisitors").getAsInt()) {
            return BackendServer.error(400, 400, "Invite from 1 to " + settings.get("maxVisitors") + " visitors");
        }
        JsonArray floors = new JsonArray();
        for (JsonElement id : in.getAsJsonArray("floors")) {
            for (JsonElement f : settings.getAsJsonArray("floors")) {
                if (f.getAsJsonObject().get("id").getAsString().equals(id.getAsString())) {
                    JsonObject floor = new JsonObject();
                    floor.add("floorName", f.getAsJsonObject().get("name"));
                    floors.add(floor);
                }
            }
        }
        if (floors.size() == 0 || floors.size() != in.getAsJsonArray("floors").size()) return BackendServer.error(400, 400, "Unknown floor");
        JsonObject invite = new JsonObject();
        invite.addProperty("id", nextId++);
        invite.add("userId", user.get("id"));
        invite.add("buildingId", user.get("buildingId"));
        invite.addProperty("status", "active");
        invite.add("visitType", in.get("visitType"));
        invite.add("startDate", in.get("arrivalDate"));
        invite.add("startTime", in.get("arrivalTime"));
        invite.add("endDate", in.get("validUntilDate"));
        invite.add("endTime", in.get("validUntilTime"));
        invite.addProperty("canCancel", true);
        invite.add("floorAccess", floors);
        invite.add("visitors", visitors);
        invitations.add(invite);
        return answer("Your visitors are invited", invite);
    }

    /** Cancels one of the user's active invitations. */
    private BackendServer.Reply cancel(String id, JsonObject user) {
        for (JsonElement e : invitations) {
            JsonObject invite = e.getAsJsonObject();
            if (!id.equals(BackendServer.str(invite, "id")) || !BackendServer.str(user, "id").equals(BackendServer.str(invite, "userId"))) continue;
            if (!invite.get("canCancel").getAsBoolean()) return BackendServer.error(409, 409, "This invitation can no longer be cancelled");
            invite.addProperty("status", "cancelled");
            invite.addProperty("canCancel", false);
            return answer("The invitation has been cancelled", invite.get("id"));
        }
        return BackendServer.error(404, 404, "No such invitation");
    }

    private static BackendServer.Reply answer(String message, JsonElement data) {
        JsonObject out = BackendServer.ok(message);
        out.add("data", data);
        return BackendServer.json(200, out);
    }
}
