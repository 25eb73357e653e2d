/*
 * Part of the backend stand-in (stubs/backend): the calls of mobile access, part 2: Openpath doors and Braxos lifts
 * (J56, J58; Proxy and Gallagher make no calls of their own), seeded from data/devices.json.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public final class AccessDevicesApi implements BackendServer.Area {

    private final BackendServer server;
    private final JsonObject seed = BackendServer.seedFile("devices.json").getAsJsonObject();
    /** Openpath: the doors opened ("userId", "doorId") and the access requests of users without an account. */
    private final JsonArray openpathUnlocks = new JsonArray();
    private final JsonArray openpathProvisioning = new JsonArray();
    /** Braxos: user id -> the PIN texted last ("pin", "expires"); refresh token -> its user and expiry; the cars called. */
    private final Map<String, JsonObject> braxosPins = new HashMap<>();
    private final Map<String, JsonObject> braxosTokens = new HashMap<>();
    private final JsonArray braxosCalls = new JsonArray();

    AccessDevicesApi(BackendServer server) {
        this.server = server;
    }

    @Override
    public BackendServer.Reply route(String call, JsonObject in, JsonObject account) {
        JsonObject user = account.getAsJsonObject("user");
        if (user == null) return null;
        switch (call) {
            case "POST /openpath/user": return openpathUser(user, BackendServer.str(in, "buildingId"));
            case "GET /openpath/doors": return openpathDoors(user);
            case "POST /braxos/token": return braxosRefresh(BackendServer.str(in, "refreshToken"));
            case "POST /braxos/provisioning": return braxosProvisioning(user, BackendServer.str(in, "buildingId"));
            case "POST /braxos/pin": return braxosPin(user, BackendServer.str(in, "buildingId"), BackendServer.str(in, "pin"));
            case "POST /braxos/floors": return braxosFloors(user, in.getAsJsonObject("carGroup"));
            case "POST /braxos/call": return braxosCall(user, in.getAsJsonObject("carGroup"), in.getAsJsonObject("floor"));
            default:
                if (call.startsWith("POST /openpath/doors/") && call.endsWith("/unlock")) {
                    return openpathUnlock(user, call.substring("POST /openpath/doors/".length(), call.length() - "/unlock".length()));
                }
                return null;
        }
    }

    // Openpath (J56)

    /**
     * The user's Openpath account in the building: its id and the entries of the building's site; a user without an
     * account gets the id of the access request made for them, and no doors.
     */
    private BackendServer.Reply openpathUser(JsonObject user, String buildingId) {
        if (buildingId == null || !buildingId.equals(BackendServer.str(user, "buildingId"))) {
            return BackendServer.error(403, 403, "You are not registered in this building");
        }
        JsonObject account = seed.getAsJsonObject("openpath").getAsJsonObject("users").getAsJsonObject(BackendServer.str(user, "id"));
        JsonObject data = new JsonObject();
        if (account == null) {
            String provisioningId = "op-request-" + BackendServer.str(user, "id");
            if (!openpathProvisioning.contains(new JsonPrimitive(provisioningId))) openpathProvisioning.add(provisioningId);
            data.addProperty("userId", "");
            data.addProperty("provisioningId", provisioningId);
            data.add("doors", new JsonArray());
        } else {
            data.addProperty("userId", "op-" + BackendServer.str(user, "id"));
            data.add("doors", siteDoors(user));
        }
        JsonObject out = BackendServer.ok("");
        out.add("data", data);
        return BackendServer.json(200, out);
    }

    private BackendServer.Reply openpathDoors(JsonObject user) {
        if (!seed.getAsJsonObject("openpath").getAsJsonObject("users").has(BackendServer.str(user, "id"))) {
            return BackendServer.error(404, 404, "No Openpath account");
        }
        JsonObject out = BackendServer.ok("");
        out.add("data", siteDoors(user));
        return BackendServer.json(200, out);
    }

    /** The entries of the site of the user's building, as the app's DoorEntry. */
    private JsonArray siteDoors(JsonObject user) {
        JsonArray doors = new JsonArray();
        for (JsonElement e : seed.getAsJsonObject("openpath").getAsJsonArray("doors")) {
            JsonObject door = e.getAsJsonObject();
            if (!BackendServer.str(door, "buildingId").equals(BackendServer.str(user, "buildingId"))) continue;
            JsonObject entry = new JsonObject();
            entry.add("id", door.get("id"));
            entry.add("type", door.get("type"));
            entry.add("name", door.get("name"));
            doors.add(entry);
        }
        return doors;
    }

    /** A door opens for a user in one of its groups. */
    private BackendServer.Reply openpathUnlock(JsonObject user, String doorId) {
        JsonObject account = seed.getAsJsonObject("openpath").getAsJsonObject("users").getAsJsonObject(BackendServer.str(user, "id"));
        for (JsonElement e : seed.getAsJsonObject("openpath").getAsJsonArray("doors")) {
            JsonObject door = e.getAsJsonObject();
            if (!BackendServer.str(door, "id").equals(doorId)) continue;
            boolean allowed = false;
            if (account != null) {
                for (JsonElement group : account.getAsJsonArray("groups")) allowed |= door.getAsJsonArray("groups").contains(group);
            }
            if (!allowed) return BackendServer.error(403, 403, "You have no access to " + BackendServer.str(door, "name"));
            JsonObject unlock = new JsonObject();
            unlock.add("userId", user.get("id"));
            unlock.add("doorId", door.get("id"));
            synchronized (openpathUnlocks) {
                openpathUnlocks.add(unlock);
            }
            return BackendServer.data(BackendServer.str(door, "name") + " unlocked", doorId);
        }
        return BackendServer.error(404, 404, "Unknown door");
    }

    /** The Openpath doors opened so far ("userId", "doorId"). */
    public JsonArray openpathUnlocks() {
        synchronized (openpathUnlocks) {
            return openpathUnlocks.deepCopy();
        }
    }

    // Braxos lifts (J58)

    private JsonObject braxos() {
        return seed.getAsJsonObject("braxos");
    }

    /** A user with a lift profile in the building gets a six-digit PIN by text message; answers until when it is valid. */
    private BackendServer.Reply braxosProvisioning(JsonObject user, String buildingId) {
        JsonObject profile = braxos().getAsJsonObject("profiles").getAsJsonObject(BackendServer.str(user, "id"));
        if (profile == null || !BackendServer.str(profile, "buildingId").equals(buildingId)) {
            return BackendServer.error(404, 404, "No lift access profile matches your details");
        }
        JsonObject pin = new JsonObject();
        pin.addProperty("pin", String.format(Locale.ROOT, "%06d", new SecureRandom().nextInt(1000000)));
        pin.addProperty("expires", System.currentTimeMillis() + braxos().get("pinValidSeconds").getAsLong() * 1000);
        braxosPins.put(BackendServer.str(user, "id"), pin);
        JsonObject text = new JsonObject();
        text.addProperty("to", BackendServer.str(user, "mobilePrefix") + BackendServer.str(user, "mobileNumber"));
        text.addProperty("subject", "Your lift access PIN");
        text.add("pin", pin.get("pin"));
        server.sendEmail(text);
        JsonObject out = BackendServer.ok("A PIN has been sent to your mobile");
        out.add("data", pin.get("expires"));
        return BackendServer.json(200, out);
    }

    /** The PIN texted last, while valid, gives the device its token. */
    private BackendServer.Reply braxosPin(JsonObject user, String buildingId, String given) {
        JsonObject pin = braxosPins.get(BackendServer.str(user, "id"));
        if (pin == null || !BackendServer.str(user, "buildingId").equals(buildingId)) {
            return BackendServer.error(404, 404, "No lift access profile matches your details");
        }
        if (!BackendServer.str(pin, "pin").equals(given) || pin.get("expires").getAsLong() < System.currentTimeMillis()) {
            // The lift host answers a wrong PIN with a server error carrying the message to show.
            return BackendServer.error(500, 500, "Incorrect PIN");
        }
        braxosPins.remove(BackendServer.str(user, "id"));
        return braxosToken(BackendServer.str(user, "id"));
    }

    private BackendServer.Reply braxosRefresh(String refreshToken) {
        JsonObject token = refreshToken == null ? null : braxosTokens.remove(refreshToken);
        if (token == null || token.get("expires").getAsLong() < System.currentTimeMillis()) {
            return BackendServer.error(401, 401, "Your lift access has expired");
        }
        return braxosToken(BackendServer.str(token, "userId"));
    }

    private BackendServer.Reply braxosToken(String userId) {
        long expires = System.currentTimeMillis() + braxos().get("tokenValidSeconds").getAsLong() * 1000;
        String refresh = UUID.randomUUID().toString();
        JsonObject stored = new JsonObject();
        stored.addProperty("userId", userId);
        stored.addProperty("expires", expires);
        braxosTokens.put(refresh, stored);
        JsonObject token = new JsonObject();
        token.addProperty("access_token", UUID.randomUUID().toString());
        token.addProperty("refresh_token", refresh);
        token.addProperty("expires_at", expires);
        JsonObject out = BackendServer.ok("");
        out.add("data", token);
        return BackendServer.json(200, out);
    }

    /** The car group of the user's building that the beacon named. */
    private JsonObject carGroup(JsonObject user, JsonObject seen) {
        JsonObject group = seen == null ? null : braxos().getAsJsonObject("carGroups").getAsJsonObject(BackendServer.str(seen, "id"));
        return group != null && BackendServer.str(group, "buildingId").equals(BackendServer.str(user, "buildingId")) ? group : null;
    }

    /** The floors the group serves; the entry of its landing also names it as the floor the user stands on. */
    private BackendServer.Reply braxosFloors(JsonObject user, JsonObject seen) {
        JsonObject group = carGroup(user, seen);
        if (group == null) return BackendServer.error(404, 404, "Unknown lift group");
        JsonArray floors = new JsonArray();
        for (JsonElement e : group.getAsJsonArray("floors")) {
            JsonObject entry = new JsonObject();
            entry.add("floor", e);
            if (BackendServer.str(e.getAsJsonObject(), "id").equals(BackendServer.str(group, "landing"))) entry.add("currentFloor", e);
            floors.add(entry);
        }
        JsonObject out = BackendServer.ok("");
        out.add("data", floors);
        return BackendServer.json(200, out);
    }

    /** Calls the group's next car, in turn, to a floor it serves other than the landing. */
    private BackendServer.Reply braxosCall(JsonObject user, JsonObject seen, JsonObject floor) {
        JsonObject group = carGroup(user, seen);
        if (group == null) return BackendServer.error(404, 404, "Unknown lift group");
        String floorId = floor == null ? null : BackendServer.str(floor, "id");
        JsonObject served = null;
        for (JsonElement e : group.getAsJsonArray("floors")) {
            if (BackendServer.str(e.getAsJsonObject(), "id").equals(floorId)) served = e.getAsJsonObject();
        }
        if (served == null || floorId.equals(BackendServer.str(group, "landing"))) {
            return BackendServer.error(400, 400, "These lifts do not go to that floor from here");
        }
        JsonArray cars = group.getAsJsonArray("cars");
        String car = cars.get(braxosCalls.size() % cars.size()).getAsString();
        JsonObject call = new JsonObject();
        call.add("userId", user.get("id"));
        call.addProperty("floor", BackendServer.str(served, "name"));
        call.addProperty("car", car);
        braxosCalls.add(call);
        JsonObject out = BackendServer.ok("");
        out.add("data", call);
        return BackendServer.json(200, out);
    }
}
