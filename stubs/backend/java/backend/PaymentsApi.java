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
    private final JsonObject seed = BackendServer.seedFile("payments.json").getAsJsonObject();
    private final JsonObject cards = seed.getAsJsonObject("cards");
    /** User id -> the user's subscriptions, each with the payments made for it. */
    private final JsonObject subscriptions = seed.getAsJsonObject("subscriptions");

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
            case "POST /cards": return addCard(in, user);
            case "GET /payments/key": return answer("", seed.get("publishableKey"));
            case "POST /subscriptions": return subscriptions(in, user);
            case "POST /subscriptions/details": return subscription(in, user);
            case "POST /subscriptions/card": return subscriptionCard(in, user);
            case "POST /subscriptions/cancel": return cancelSubscription(in, user);
            case "GET /subscriptions/history": return subscriptionHistory(user);
            default:
                if (call.startsWith("DELETE /cards/")) return deleteCard(call.substring("DELETE /cards/".length()), user);
                return null;
        }
    }

    /**
     * Saves the card that the card entry tokenised, with the payment method id the app sends, its brand and last four,
     * under a numeric id of its own, as the seed cards have (the app hands card ids on as numbers).
     */
    private BackendServer.Reply addCard(JsonObject in, JsonObject user) {
        String id = BackendServer.str(in, "paymentMethodId");
        if (id == null || id.isBlank()) return BackendServer.error(400, 400, "paymentMethodId is required");
        int next = 101;
        for (String owner : cards.keySet()) {
            for (JsonElement e : cards.getAsJsonArray(owner)) {
                if (id.equals(BackendServer.str(e.getAsJsonObject(), "paymentMethodId"))) return BackendServer.error(409, 409, "This card is already saved");
                next = Math.max(next, e.getAsJsonObject().get("cardId").getAsInt() + 1);
            }
        }
        JsonObject card = new JsonObject();
        card.addProperty("cardId", String.valueOf(next));
        card.addProperty("paymentMethodId", id);
        for (String field : new String[]{"brand", "last4", "expMonth", "expYear"}) card.add(field, in.get(field));
        boolean makeDefault = in.has("makeDefault") && in.get("makeDefault").getAsBoolean();
        if (makeDefault) cards(user).forEach(e -> e.getAsJsonObject().addProperty("isDefault", false));
        card.addProperty("isDefault", makeDefault || cards(user).size() == 0);
        cards(user).add(card);
        JsonObject out = BackendServer.ok("Your card has been saved");
        out.add("data", card);
        return BackendServer.json(200, out);
    }

    /** Deletes one of the user's cards; answers the cards that are left. */
    private BackendServer.Reply deleteCard(String cardId, JsonObject user) {
        JsonObject card = card(user, cardId);
        if (card == null) return BackendServer.error(404, 404, "No such card");
        cards(user).remove(card);
        JsonObject out = BackendServer.ok("Your card has been deleted");
        out.add("data", cards(user));
        return BackendServer.json(200, out);
    }

    /** The user's subscriptions of this status (ALL for every one), and of one service when it is named. */
    private BackendServer.Reply subscriptions(JsonObject in, JsonObject user) {
        JsonArray list = new JsonArray();
        for (JsonElement e : subscriptions(user)) {
            JsonObject subscription = e.getAsJsonObject();
            String status = BackendServer.str(in, "status");
            String service = BackendServer.str(in, "serviceId");
            if (("ALL".equals(status) || status.equals(BackendServer.str(subscription, "subscriptionStatus")))
                    && (service == null || service.equals(BackendServer.str(subscription, "serviceId")))) {
                list.add(subscription);
            }
        }
        return answer("", list);
    }

    private BackendServer.Reply subscription(JsonObject in, JsonObject user) {
        JsonObject subscription = findSubscription(in, user);
        return subscription == null ? BackendServer.error(404, 404, "No such subscription") : answer("", subscription);
    }

    /** Moves an active subscription to another of the user's cards. */
    private BackendServer.Reply subscriptionCard(JsonObject in, JsonObject user) {
        JsonObject subscription = findSubscription(in.getAsJsonObject("subscription"), user);
        if (subscription == null) return BackendServer.error(404, 404, "No such subscription");
        if ("CANCELLED".equals(BackendServer.str(subscription, "subscriptionStatus"))) return BackendServer.error(409, 409, "The subscription is cancelled");
        if (card(user, BackendServer.str(in, "cardId")) == null) return BackendServer.error(404, 404, "No such card");
        subscription.add("cardId", in.get("cardId"));
        return answer("Your subscription is paid with the new card", subscription);
    }

    private BackendServer.Reply cancelSubscription(JsonObject in, JsonObject user) {
        JsonObject subscription = findSubscription(in, user);
        if (subscription == null) return BackendServer.error(404, 404, "No such subscription");
        subscription.addProperty("subscriptionStatus", "CANCELLED");
        JsonObject out = BackendServer.ok("Your subscription is cancelled");
        out.addProperty("data", "Your subscription ends on " + BackendServer.str(subscription, "renewalDate"));
        return BackendServer.json(200, out);
    }

    /** Every payment of the user's subscriptions, its amount the subscription's cost. */
    private BackendServer.Reply subscriptionHistory(JsonObject user) {
        JsonArray list = new JsonArray();
        for (JsonElement e : subscriptions(user)) {
            JsonObject subscription = e.getAsJsonObject();
            for (JsonElement p : subscription.getAsJsonArray("payments")) {
                JsonObject payment = p.getAsJsonObject();
                JsonObject item = new JsonObject();
                item.add("subscriptionId", payment.get("id"));
                item.add("subscriptionName", subscription.get("subscriptionName"));
                item.add("subscriptionDate", payment.get("date"));
                item.addProperty("subscriptionCost", String.format(java.util.Locale.US, "%.2f", subscription.get("subscriptionCost").getAsDouble()));
                item.add("cardType", payment.get("brand"));
                item.add("lastFourDigits", payment.get("last4"));
                list.add(item);
            }
        }
        return answer("", list);
    }

    private JsonArray subscriptions(JsonObject user) {
        String id = BackendServer.str(user, "id");
        if (!subscriptions.has(id)) subscriptions.add(id, new JsonArray());
        return subscriptions.getAsJsonArray(id);
    }

    /** The user's subscription that the app's details name (the app knows it by its name). */
    private JsonObject findSubscription(JsonObject details, JsonObject user) {
        for (JsonElement e : subscriptions(user)) {
            if (e.getAsJsonObject().get("subscriptionName").getAsString().equals(BackendServer.str(details, "subscriptionName"))) return e.getAsJsonObject();
        }
        return null;
    }

    private static BackendServer.Reply answer(String message, JsonElement data) {
        JsonObject out = BackendServer.ok(message);
        out.add("data", data);
        return BackendServer.json(200, out);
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
