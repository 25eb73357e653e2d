/*
 * Part of the backend stand-in (stubs/backend): the calls of cards, payments and subscriptions (J29-J32),
 * seeded from data/payments.json.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class PaymentsApi implements BackendServer.Area {

    private final BackendServer server;
    /** User id -> the user's saved cards. */
    private final JsonObject cards = BackendServer.seedFile("payments.json").getAsJsonObject().getAsJsonObject("cards");

    PaymentsApi(BackendServer server) {
        this.server = server;
    }

    @Override
    public BackendServer.Reply route(String call, JsonObject in, JsonObject account) {
        JsonObject user = account.getAsJsonObject("user");
        if (user == null) return null;
        switch (call) {
            case "GET /cards": {
                JsonObject out = BackendServer.ok("");
                out.add("data", cards(user));
                return BackendServer.json(200, out);
            }
            default:
                return null;
        }
    }

    /** The user's saved cards. */
    JsonArray cards(JsonObject user) {
        String id = BackendServer.str(user, "id");
        if (!cards.has(id)) cards.add(id, new JsonArray());
        return cards.getAsJsonArray(id);
    }

    /** The user's card with this id (a saved card that a payment names), or null. */
    JsonObject card(JsonObject user, String cardId) {
        for (JsonElement e : cards(user)) {
            if (e.getAsJsonObject().get("cardId").getAsString().equals(cardId)) return e.getAsJsonObject();
        }
        return null;
    }
}
