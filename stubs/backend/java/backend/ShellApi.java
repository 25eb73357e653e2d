/*
 * Part of the backend stand-in (stubs/backend): the calls of the app shell: home, polls and CSAT (J10-J13), seeded from data/shell.json.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

public final class ShellApi implements BackendServer.Area {

    /** A poll put off with "remind me later" is not served again for a day. */
    private static final long REMIND_LATER_MILLIS = 24 * 60 * 60 * 1000L;

    private final BackendServer server;
    private final JsonObject seed = BackendServer.seedFile("shell.json").getAsJsonObject();
    /** "poll:<id>:<user>" or "csat:<id>:<user>" -> what the user did: answerIds, dismissed, remindAt, stars and comment. */
    private final Map<String, JsonObject> responses = new HashMap<>();

    ShellApi(BackendServer server) {
        this.server = server;
    }

    @Override
    public BackendServer.Reply route(String call, JsonObject in, JsonObject account) {
        JsonObject user = account.getAsJsonObject("user");
        if (user == null) return null;
        switch (call) {
            case "GET /home": return home(in, user);
            case "GET /polls": return openSurvey(in, user);
            default:
                String[] path = call.split(" ")[1].split("/");
                if (call.startsWith("POST /csat/") && path.length == 3) return rate(path[2], in, user);
                if (!call.startsWith("POST /polls/") || path.length != 4) return null;
                JsonObject poll = find("polls", path[2]);
                if (poll == null || !BackendServer.str(poll, "buildingId").equals(BackendServer.str(user, "buildingId"))) {
                    return BackendServer.error(404, 404, "Unknown poll");
                }
                switch (path[3]) {
                    case "answers": return answer(poll, in, user);
                    case "remind": return putOff(poll, user);
                    case "dismiss": return dismiss(poll, user);
                    default: return null;
                }
        }
    }

    /** What the building's content editors publish: a banner added to the end of the building's carousel. */
    public void publishBanner(String buildingId, JsonObject banner) {
        synchronized (server) {
            home(buildingId).getAsJsonArray("banners").add(banner);
        }
    }

    /** The home content of the building asked for (the user's own by default). */
    private BackendServer.Reply home(JsonObject in, JsonObject user) {
        String building = BackendServer.str(in, "buildingId") != null ? BackendServer.str(in, "buildingId") : BackendServer.str(user, "buildingId");
        JsonObject home = home(building);
        if (home == null) return BackendServer.error(404, 404, "Unknown building");
        JsonObject data = home.deepCopy();
        data.remove("buildingId");
        JsonObject out = BackendServer.ok("");
        out.add("data", data);
        return BackendServer.json(200, out);
    }

    private JsonObject home(String buildingId) {
        for (JsonElement e : seed.getAsJsonArray("home")) {
            if (e.getAsJsonObject().get("buildingId").getAsString().equals(buildingId)) return e.getAsJsonObject();
        }
        return null;
    }

    /**
     * One survey at a time: the building's first poll that the user has neither answered, dismissed nor put off;
     * else the user's first service rating not given yet (as {"csat": ...}); else nothing.
     */
    private BackendServer.Reply openSurvey(JsonObject in, JsonObject user) {
        String building = BackendServer.str(in, "buildingId") != null ? BackendServer.str(in, "buildingId") : BackendServer.str(user, "buildingId");
        JsonElement data = null;
        for (JsonElement e : seed.getAsJsonArray("polls")) {
            JsonObject poll = e.getAsJsonObject();
            JsonObject done = responses.get(key("poll", poll, user));
            boolean waiting = done != null && done.has("remindAt") && done.get("remindAt").getAsLong() > System.currentTimeMillis();
            if (building.equals(BackendServer.str(poll, "buildingId")) && (done == null || !done.has("answerIds") && !done.has("dismissed") && !waiting)) {
                data = withoutVotes(poll);
                break;
            }
        }
        if (data == null) {
            for (JsonElement e : seed.getAsJsonArray("csat")) {
                JsonObject csat = e.getAsJsonObject();
                if (BackendServer.str(csat, "userId").equals(BackendServer.str(user, "id")) && !responses.containsKey(key("csat", csat, user))) {
                    JsonObject survey = new JsonObject();
                    survey.add("csat", withoutField(csat, "userId"));
                    data = survey;
                    break;
                }
            }
        }
        JsonObject out = BackendServer.ok(data == null ? "No survey for now" : "");
        out.add("data", data);
        return BackendServer.json(200, out);
    }

    /** Stores the user's answers (once, as many as the poll's rules allow) and answers the poll with every answer's votes. */
    private BackendServer.Reply answer(JsonObject poll, JsonObject in, JsonObject user) {
        JsonObject done = responses.get(key("poll", poll, user));
        if (done != null && done.has("answerIds")) return BackendServer.error(409, 409, "You have already answered this poll");
        JsonArray ids = in.has("answerIds") ? in.getAsJsonArray("answerIds") : new JsonArray();
        JsonObject rules = poll.getAsJsonObject("rules");
        if (ids.size() < rules.get("minAnswers").getAsInt() || ids.size() > rules.get("maxAnswers").getAsInt()) {
            return BackendServer.error(400, 400, "Choose between " + rules.get("minAnswers") + " and " + rules.get("maxAnswers") + " answers");
        }
        for (JsonElement id : ids) {
            if (answerOf(poll, id.getAsInt()) == null) return BackendServer.error(400, 400, "Unknown answer " + id);
        }
        for (JsonElement id : ids) {
            JsonObject answer = answerOf(poll, id.getAsInt());
            answer.addProperty("votes", answer.get("votes").getAsInt() + 1);
        }
        JsonObject stored = new JsonObject();
        stored.add("answerIds", ids);
        responses.put(key("poll", poll, user), stored);
        JsonObject out = BackendServer.ok("Thank you for answering");
        out.add("data", poll.deepCopy());
        return BackendServer.json(200, out);
    }

    /** "Remind me later": the poll comes back after a while, where its rules allow putting it off. */
    private BackendServer.Reply putOff(JsonObject poll, JsonObject user) {
        if (!poll.getAsJsonObject("rules").get("allowDismiss").getAsBoolean()) return BackendServer.error(400, 400, "This poll cannot be put off");
        JsonObject stored = new JsonObject();
        stored.addProperty("remindAt", System.currentTimeMillis() + REMIND_LATER_MILLIS);
        responses.put(key("poll", poll, user), stored);
        return BackendServer.data("We will remind you later", "");
    }

    /** The user skips the poll: it is not served to them again. */
    private BackendServer.Reply dismiss(JsonObject poll, JsonObject user) {
        if (responses.containsKey(key("poll", poll, user)) && responses.get(key("poll", poll, user)).has("answerIds")) {
            return BackendServer.error(409, 409, "You have already answered this poll");
        }
        JsonObject stored = new JsonObject();
        stored.addProperty("dismissed", true);
        responses.put(key("poll", poll, user), stored);
        return BackendServer.data("Poll skipped", "");
    }

    /** Stores the user's 1-5 star rating and comment of a service, once; the answer is the thank-you line. */
    private BackendServer.Reply rate(String id, JsonObject in, JsonObject user) {
        JsonObject csat = find("csat", id);
        if (csat == null || !BackendServer.str(csat, "userId").equals(BackendServer.str(user, "id"))) return BackendServer.error(404, 404, "Unknown survey");
        if (responses.containsKey(key("csat", csat, user))) return BackendServer.error(409, 409, "You have already rated this service");
        int stars = in.has("stars") ? in.get("stars").getAsInt() : 0;
        if (stars < 1 || stars > 5) return BackendServer.error(400, 400, "Choose from 1 to 5 stars");
        String comment = BackendServer.str(in, "comment");
        JsonObject stored = new JsonObject();
        stored.addProperty("stars", stars);
        stored.addProperty("comment", comment == null ? "" : comment);
        responses.put(key("csat", csat, user), stored);
        String thanks = "Thank you for rating " + BackendServer.str(csat, "csatName") + " " + stars + (stars == 1 ? " star" : " stars")
                + (comment == null || comment.isBlank() ? "." : "; your comment has been passed on.");
        return BackendServer.data(thanks, thanks);
    }

    private JsonObject find(String list, String id) {
        for (JsonElement e : seed.getAsJsonArray(list)) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject answerOf(JsonObject poll, int id) {
        for (JsonElement e : poll.getAsJsonArray("answers")) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject();
        }
        return null;
    }

    /** The poll as the banner asks it: the votes are shown only once the user has answered. */
    private static JsonObject withoutVotes(JsonObject poll) {
        JsonObject out = poll.deepCopy();
        for (JsonElement e : out.getAsJsonArray("answers")) e.getAsJsonObject().remove("votes");
        return out;
    }

    private static JsonObject withoutField(JsonObject object, String field) {
        JsonObject out = object.deepCopy();
        out.remove(field);
        return out;
    }

    private static String key(String kind, JsonObject survey, JsonObject user) {
        return kind + ":" + survey.get("id").getAsString() + ":" + BackendServer.str(user, "id");
    }
}
