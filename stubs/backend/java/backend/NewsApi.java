/*
 * Part of the backend stand-in (stubs/backend): the calls of news, notice board and offers (J14-J16), seeded from data/news.json.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class NewsApi implements BackendServer.Area {

    private final BackendServer server;
    private final JsonObject seed = BackendServer.seedFile("news.json").getAsJsonObject();
    /** The redemptions made: offer, user and the custom fields as sent. */
    private final List<JsonObject> redemptions = new ArrayList<>();

    NewsApi(BackendServer server) {
        this.server = server;
    }

    @Override
    public BackendServer.Reply route(String call, JsonObject in, JsonObject account) {
        JsonObject user = account.getAsJsonObject("user");
        if (user == null) return null;
        String building = BackendServer.str(user, "buildingId");
        switch (call) {
            case "POST /news": return news(in, building);
            case "POST /news/viewed": return viewed(in, user, building);
            case "POST /noticeboard": return notices(in, building);
            case "GET /offers": return offers(in, user, building);
            default:
                if (call.startsWith("POST /offers/") && call.endsWith("/redeem")) {
                    return redeem(call.substring("POST /offers/".length(), call.length() - "/redeem".length()), in, user, building);
                }
                return null;
        }
    }

    /** The building's articles, newest first: the one asked for by itemid, else those of the category, else all. */
    private BackendServer.Reply news(JsonObject in, String building) {
        String itemId = BackendServer.str(in, "itemid");
        String category = BackendServer.str(in, "category");
        JsonArray list = new JsonArray();
        for (JsonObject article : ofBuilding("articles", building, "date")) {
            if (itemId != null && !itemId.equals(BackendServer.str(article, "id"))) continue;
            if (itemId == null && category != null && !category.equals(BackendServer.str(article, "categoryId"))) continue;
            JsonObject out = article.deepCopy();
            out.addProperty("viewCount", String.valueOf(article.get("views").getAsInt()));
            list.add(out);
        }
        JsonObject out = BackendServer.ok(list.size() + " articles");
        out.add("listNews", list);
        return BackendServer.json(200, out);
    }

    /** Counts a user's first view of an article. */
    private BackendServer.Reply viewed(JsonObject in, JsonObject user, String building) {
        for (JsonObject article : ofBuilding("articles", building, "date")) {
            if (!article.get("id").getAsString().equals(BackendServer.str(in, "newsid"))) continue;
            JsonArray viewers = BackendServer.list(article, "viewers");
            if (!viewers.contains(user.get("id"))) {
                viewers.add(user.get("id"));
                article.addProperty("views", article.get("views").getAsInt() + 1);
            }
            return BackendServer.json(200, BackendServer.ok("Viewed"));
        }
        return BackendServer.error(404, 404, "Unknown article");
    }

    /** The building's notices, newest first, or the one asked for by notice_id. */
    private BackendServer.Reply notices(JsonObject in, String building) {
        String id = BackendServer.str(in, "notice_id");
        JsonArray list = new JsonArray();
        for (JsonObject notice : ofBuilding("notices", building, "postedDate")) {
            if (id == null || id.equals(BackendServer.str(notice, "noticeId"))) list.add(notice);
        }
        JsonObject out = BackendServer.ok(list.size() + " notices");
        out.add("listNotices", list);
        return BackendServer.json(200, out);
    }

    /** The building's offers (or the one with this id), with what is left to redeem for this user. */
    private BackendServer.Reply offers(JsonObject in, JsonObject user, String building) {
        String id = BackendServer.str(in, "id");
        JsonArray list = new JsonArray();
        for (JsonObject offer : ofBuilding("offers", building, null)) {
            if (id != null && !id.equals(BackendServer.str(offer, "offerId"))) continue;
            JsonObject out = offer.deepCopy();
            out.remove("pin");
            out.addProperty("hasPin", offer.has("pin"));
            int userLeft = left(offer, "userRedemptionLimit", BackendServer.str(user, "id"));
            int totalLeft = left(offer, "totalRedemptionLimit", null);
            out.addProperty("userRedemptionRemaining", userLeft);
            out.addProperty("totalRedemptionRemaining", totalLeft);
            out.addProperty("redeemable", userLeft != 0 && totalLeft != 0);
            list.add(out);
        }
        JsonObject out = BackendServer.ok("");
        out.add("data", list);
        return BackendServer.json(200, out);
    }

    /** Redeems an offer: the PIN the venue gave must match, the limits must allow it, required custom fields must be answered. */
    private BackendServer.Reply redeem(String id, JsonObject in, JsonObject user, String building) {
        for (JsonObject offer : ofBuilding("offers", building, null)) {
            if (!id.equals(BackendServer.str(offer, "offerId"))) continue;
            if (offer.has("pin") && !BackendServer.str(offer, "pin").equals(BackendServer.str(in, "pin"))) {
                return BackendServer.error(400, 400, "Incorrect PIN");
            }
            if (left(offer, "userRedemptionLimit", BackendServer.str(user, "id")) == 0
                    || left(offer, "totalRedemptionLimit", null) == 0) {
                return BackendServer.error(409, 409, "This offer has already been redeemed");
            }
            JsonObject answers = in.has("customFields") && in.get("customFields").isJsonObject() ? in.getAsJsonObject("customFields") : new JsonObject();
            if (offer.has("customFields")) {
                for (JsonElement e : offer.getAsJsonArray("customFields")) {
                    JsonObject field = e.getAsJsonObject();
                    boolean required = field.getAsJsonObject("attributes").getAsJsonObject("settings").get("isRequired").getAsBoolean();
                    if (required && !answers.has(BackendServer.str(field, "id"))) {
                        return BackendServer.error(400, 400, BackendServer.str(field, "name") + " is required");
                    }
                }
            }
            JsonObject redemption = new JsonObject();
            redemption.add("offerId", offer.get("offerId"));
            redemption.add("userId", user.get("id"));
            redemption.add("customFields", answers);
            redemptions.add(redemption);
            List<String> chosen = new ArrayList<>();
            answers.entrySet().forEach(e -> texts(e.getValue(), chosen));
            return BackendServer.data("Offer redeemed", "Enjoy your " + BackendServer.str(offer, "offerTitle")
                    + (chosen.isEmpty() ? "" : " with " + String.join(", ", chosen)));
        }
        return BackendServer.error(404, 404, "Unknown offer");
    }

    /** The texts of an answer as the form sent it (a chosen option's label, a typed text). */
    private static void texts(JsonElement answer, List<String> out) {
        if (answer.isJsonObject()) answer.getAsJsonObject().entrySet().forEach(e -> texts(e.getValue(), out));
        else if (answer.isJsonArray()) answer.getAsJsonArray().forEach(e -> texts(e, out));
        else if (answer.isJsonPrimitive() && answer.getAsJsonPrimitive().isString()) out.add(answer.getAsString());
    }

    /** What is left of a limit (all of them, or the user's); -1 where there is no limit. */
    private int left(JsonObject offer, String limitName, String userId) {
        int limit = offer.get(limitName).getAsInt();
        if (limit == 0) return -1;
        long used = redemptions.stream().filter(r -> r.get("offerId").equals(offer.get("offerId"))
                && (userId == null || r.get("userId").equals(new JsonPrimitive(userId)))).count();
        return (int) Math.max(0, limit - used);
    }

    /** The seed items of this building, newest first by the date field when one is named. */
    private List<JsonObject> ofBuilding(String name, String building, String dateField) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray(name)) {
            if (building.equals(BackendServer.str(e.getAsJsonObject(), "buildingId"))) items.add(e.getAsJsonObject());
        }
        if (dateField != null) items.sort(Comparator.comparing((JsonObject o) -> BackendServer.str(o, dateField)).reversed());
        return items;
    }
}
