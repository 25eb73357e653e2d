/*
 * Part of the backend stand-in (stubs/backend): the calls of food and drink ordering (J25-J28), seeded from data/ordering.json.
 * It also plays the ordering provider that some vendors sit behind (an OAuth 2 sign-in service with PKCE, which
 * cannot be had here) at the address their integration names: /provider/oauth/authorize and /provider/oauth/token.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

final class OrderingApi implements BackendServer.Area {

    private final BackendServer server;
    private final JsonObject seed = BackendServer.seedFile("ordering.json").getAsJsonObject();
    /** Every order placed, newest last. */
    private final JsonArray orders = seed.getAsJsonArray("orders");
    /** The provider's codes it issued: code -> the sign-in request. */
    private final Map<String, JsonObject> codes = new HashMap<>();
    private int nextOrderId = 1;

    OrderingApi(BackendServer server) {
        this.server = server;
        for (JsonElement e : orders) nextOrderId = Math.max(nextOrderId, e.getAsJsonObject().get("orderId").getAsInt() + 1);
    }

    @Override
    public BackendServer.Reply route(String call, JsonObject in, JsonObject account) {
        if (call.startsWith("GET /provider/")) return provider(call.substring("GET /provider".length()), in);
        if (call.equals("POST /provider/oauth/token")) return token(in);
        JsonObject user = account.getAsJsonObject("user");
        if (user == null) return null;
        if (call.equals("POST /ordering/price")) return price(in, user);
        String[] parts = call.substring(call.indexOf(' ') + 1).split("/");
        if (parts.length < 2) return null;
        switch (call.substring(0, call.indexOf(' ')) + " /" + parts[1] + (parts.length > 3 ? "/{id}/" + parts[3] : parts.length > 2 ? "/{id}" : "")) {
            case "GET /vendors": return vendors(BackendServer.str(in, "buildingId"), BackendServer.str(in, "category"), account);
            case "GET /vendors/{id}": return vendor(findVendor(parts[2]), account);
            case "GET /vendors/{id}/locations": {
                JsonObject vendor = findVendor(parts[2]);
                return vendor == null ? notFound() : answer("", vendor.has("locations") ? vendor.get("locations") : new JsonArray());
            }
            case "POST /orders": return placeOrder(in, user);
            case "GET /orders": return history(user);
            case "POST /orders/{id}/cancel": return cancel(user, parts[2]);
            default: return null;
        }
    }

    // Vendors and menus

    private BackendServer.Reply vendors(String buildingId, String category, JsonObject account) {
        JsonArray list = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("vendors")) {
            JsonObject vendor = e.getAsJsonObject();
            JsonObject details = vendor.getAsJsonObject("details");
            if (!BackendServer.str(vendor, "buildingId").equals(buildingId)) continue;
            if (category != null && !category.isEmpty() && !category.equalsIgnoreCase(BackendServer.str(details, "category"))) continue;
            JsonObject item = new JsonObject();
            item.add("vendorDetails", details(vendor, account));
            if (vendor.has("provider")) {
                JsonObject ritual = vendor.getAsJsonObject("provider").deepCopy();
                ritual.addProperty("environment", server.baseUrl() + "api/provider");
                JsonObject integrations = new JsonObject();
                integrations.add("ritualIntegration", ritual);
                item.add("integrations", integrations);
            }
            list.add(item);
        }
        JsonObject out = new JsonObject();
        out.add("vendorList", list);
        return answer("", out);
    }

    /** A vendor's details; one behind the provider opens its page at the provider's address; its terms with their page and whether the caller accepted them. */
    private JsonObject details(JsonObject vendor, JsonObject account) {
        JsonObject details = vendor.getAsJsonObject("details").deepCopy();
        if (vendor.has("provider")) details.addProperty("webViewUrl", server.baseUrl() + "api/provider/vendors/" + BackendServer.str(details, "vendorID"));
        if (details.has("policy")) {
            JsonObject policy = details.getAsJsonObject("policy");
            policy.remove("text");
            policy.addProperty("link", server.baseUrl() + "api/policies/" + BackendServer.str(policy, "id"));
            policy.addProperty("isAccepted", BackendServer.list(account, "accepted").contains(policy.get("id")));
        }
        return details;
    }

    /** A vendor's terms, by id: the start-up calls show and accept them as they do the building's policies. */
    @Override
    public JsonObject policy(String id) {
        for (JsonElement e : seed.getAsJsonArray("vendors")) {
            JsonObject policy = e.getAsJsonObject().getAsJsonObject("details").getAsJsonObject("policy");
            if (policy != null && id.equals(BackendServer.str(policy, "id"))) return policy;
        }
        return null;
    }

    private BackendServer.Reply vendor(JsonObject vendor, JsonObject account) {
        if (vendor == null) return notFound();
        JsonObject out = new JsonObject();
        out.add("details", details(vendor, account));
        out.add("menu", vendor.has("menu") ? vendor.get("menu") : new JsonArray());
        return answer("", out);
    }

    private JsonObject findVendor(String id) {
        for (JsonElement e : seed.getAsJsonArray("vendors")) {
            if (BackendServer.str(e.getAsJsonObject().getAsJsonObject("details"), "vendorID").equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject findProduct(JsonObject vendor, String productId) {
        for (JsonElement section : vendor.getAsJsonArray("menu")) {
            for (JsonElement p : section.getAsJsonObject().getAsJsonArray("products")) {
                if (BackendServer.str(p.getAsJsonObject(), "productID").equals(productId)) return p.getAsJsonObject();
            }
        }
        return null;
    }

    // Prices: from the seed, whatever the app sends as a cost

    /** The unit price of a cart line: its size (imageUrl carries the size id) and chosen option items; null for an unknown product. */
    private static Double unitPrice(JsonObject vendor, JsonObject line) {
        JsonObject product = findProduct(vendor, BackendServer.str(line, "id"));
        if (product == null) return null;
        JsonArray sizes = product.getAsJsonArray("priceList");
        double price = sizes.get(0).getAsJsonObject().get("price").getAsDouble();
        for (JsonElement s : sizes) {
            if (BackendServer.str(s.getAsJsonObject(), "id").equals(BackendServer.str(line, "imageUrl"))) price = s.getAsJsonObject().get("price").getAsDouble();
        }
        JsonArray addons = line.has("addons") ? line.getAsJsonArray("addons") : new JsonArray();
        for (JsonElement a : addons) {
            JsonObject addon = a.getAsJsonObject();
            for (JsonElement o : product.has("options") ? product.getAsJsonArray("options") : new JsonArray()) {
                if (!BackendServer.str(o.getAsJsonObject(), "id").equals(BackendServer.str(addon, "categoryId"))) continue;
                for (JsonElement i : o.getAsJsonObject().getAsJsonArray("items")) {
                    if (BackendServer.str(i.getAsJsonObject(), "id").equals(BackendServer.str(addon, "id"))) price += i.getAsJsonObject().get("price").getAsDouble();
                }
            }
        }
        return price;
    }

    /** Subtotal, delivery, discount, tip and total of a cart, or an error reply. */
    private Object totals(JsonObject in, JsonArray cart, String locationId, String currency) {
        JsonObject vendor = findVendor(BackendServer.str(in, "vendorId"));
        if (vendor == null) return notFound();
        double subTotal = 0;
        for (JsonElement e : cart) {
            JsonObject line = e.getAsJsonObject();
            Double unit = unitPrice(vendor, line);
            if (unit == null) return BackendServer.error(400, 400, "Unknown product " + BackendServer.str(line, "id"));
            subTotal += unit * line.get("count").getAsInt();
        }
        double delivery = 0;
        for (JsonElement l : vendor.has("locations") ? vendor.getAsJsonArray("locations") : new JsonArray()) {
            JsonObject location = l.getAsJsonObject();
            if (BackendServer.str(location, "id").equals(locationId) && location.has("additionalCost")) delivery = location.get("additionalCost").getAsDouble();
        }
        String code = BackendServer.str(in, "promoCode");
        JsonObject promotion = new JsonObject();
        promotion.addProperty("promoCode", code);
        promotion.addProperty("isApplied", false);
        double discount = 0;
        if (code != null && !code.isEmpty()) {
            JsonObject promo = null;
            for (JsonElement p : seed.getAsJsonArray("promoCodes")) {
                if (BackendServer.str(p.getAsJsonObject(), "code").equalsIgnoreCase(code)) promo = p.getAsJsonObject();
            }
            if (promo == null) {
                promotion.addProperty("errorMessage", "The promo code " + code + " is not valid");
            } else {
                discount = round(subTotal * promo.get("percent").getAsDouble() / 100);
                promotion.addProperty("isApplied", true);
            }
        }
        int tipPercent = in.has("tip") && !in.get("tip").isJsonNull() ? in.get("tip").getAsInt() : 0;
        double tip = round((subTotal - discount) * tipPercent / 100);
        JsonObject values = new JsonObject();
        values.addProperty("subTotal", round(subTotal));
        values.addProperty("deliveryCost", delivery);
        values.addProperty("tipCost", tip);
        values.addProperty("discountAmount", -discount);                 // a discount is a negative amount
        values.addProperty("totalCost", round(subTotal - discount + delivery + tip));
        JsonObject out = new JsonObject();
        out.addProperty("priceUpdated", true);
        out.add("costValues", values);
        JsonObject labels = new JsonObject();
        labels.addProperty("subTotalLabel", money(currency, subTotal));
        labels.addProperty("deliveryLabel", money(currency, delivery));
        labels.addProperty("tipLabel", money(currency, tip));
        labels.addProperty("discountLabel", "-" + money(currency, discount));
        labels.addProperty("totalLabel", money(currency, values.get("totalCost").getAsDouble()));
        out.add("costDetails", labels);
        JsonObject display = new JsonObject();
        display.addProperty("text", money(currency, values.get("totalCost").getAsDouble()));
        display.addProperty("amount", money(currency, tip));
        out.add("display", display);
        JsonObject tax = new JsonObject();
        tax.addProperty("taxName", "VAT");
        tax.addProperty("taxInclusive", true);
        out.add("tax", tax);
        out.add("promotion", promotion);
        out.add("soldOutDetails", new JsonArray());
        return out;
    }

    private BackendServer.Reply price(JsonObject in, JsonObject user) {
        Object totals = totals(in, in.getAsJsonArray("cart"), BackendServer.str(in, "spaceId"), currency(user));
        return totals instanceof BackendServer.Reply ? (BackendServer.Reply) totals : answer("", (JsonObject) totals);
    }

    // Orders

    private BackendServer.Reply placeOrder(JsonObject in, JsonObject user) {
        JsonArray products = in.getAsJsonArray("products");
        if (products == null || products.size() == 0) return BackendServer.error(400, 400, "The order has no products");
        String location = in.has("deliveryLocationId") && !in.get("deliveryLocationId").isJsonNull() ? in.get("deliveryLocationId").getAsString() : null;
        Object result = totals(in, products, location, currency(user));
        if (result instanceof BackendServer.Reply) return (BackendServer.Reply) result;
        JsonObject totals = (JsonObject) result;
        if (!totals.getAsJsonObject("promotion").get("isApplied").getAsBoolean() && BackendServer.str(in, "promoCode") != null) {
            return BackendServer.error(400, 400, totals.getAsJsonObject("promotion").get("errorMessage").getAsString());
        }
        String paymentType = BackendServer.str(in, "paymentType");
        JsonObject card = null;
        if ("pay_now".equals(paymentType)) {
            // A card payment is confirmed at once: Stripe's servers cannot be reached from here.
            card = server.area(PaymentsApi.class).card(user, BackendServer.str(in, "paymentMethodId"));
            if (card == null) return BackendServer.error(402, 402, "The card was declined");
        }
        JsonObject vendor = findVendor(BackendServer.str(in, "vendorId"));
        JsonObject details = vendor.getAsJsonObject("details");
        JsonObject values = totals.getAsJsonObject("costValues");
        JsonObject order = new JsonObject();
        String id = String.valueOf(nextOrderId++);
        order.addProperty("orderId", id);
        order.addProperty("userId", BackendServer.str(user, "id"));
        order.addProperty("orderDate", java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' '));
        order.addProperty("status", "received");
        order.addProperty("statusText", "Received");
        order.addProperty("invoiceNumber", "INV-" + id);
        order.addProperty("isCancellable", true);
        order.add("vendorId", details.get("vendorID"));
        order.add("vendorName", details.get("name"));
        order.add("vendorLocation", details.get("location"));
        order.addProperty("deliveryDate", BackendServer.str(in, "deliveryDate"));
        for (JsonElement l : vendor.has("locations") ? vendor.getAsJsonArray("locations") : new JsonArray()) {
            JsonObject place = l.getAsJsonObject();
            if (!BackendServer.str(place, "id").equals(location)) continue;
            order.add("deliveryLocation", place.get("name"));
            for (JsonElement t : place.getAsJsonArray("deliveryTimes")) {
                if (t.getAsJsonObject().get("id").getAsString().equals(BackendServer.str(in, "deliveryTimeId"))) order.add("deliveryTime", t.getAsJsonObject().get("title"));
            }
        }
        JsonArray items = new JsonArray();
        for (JsonElement e : products) {
            JsonObject line = e.getAsJsonObject();
            JsonObject product = findProduct(vendor, BackendServer.str(line, "id"));
            JsonObject item = new JsonObject();
            item.add("productId", product.get("productID"));
            item.add("productName", product.get("productName"));
            item.addProperty("quantity", line.get("count").getAsString());
            item.addProperty("price", String.valueOf(round(unitPrice(vendor, line) * line.get("count").getAsInt())));
            item.add("priceId", line.get("imageUrl"));
            item.add("size", line.get("imageUrl"));
            item.add("sizeLabel", line.get("thumbnailUrl"));
            JsonArray addons = new JsonArray();
            for (JsonElement a : line.getAsJsonArray("addons")) {
                JsonObject chosen = a.getAsJsonObject();
                if (BackendServer.str(chosen, "categoryId").equals("Product_Size")) continue;
                JsonObject addon = new JsonObject();
                addon.add("productId", chosen.get("id"));
                addon.add("categoryId", chosen.get("categoryId"));
                addon.add("name", chosen.get("name"));
                addon.addProperty("price", String.valueOf(chosen.get("cost").getAsDouble()));
                addon.add("categoryName", chosen.get("categoryName"));
                addon.add("optionId", chosen.get("categoryId"));
                addon.add("itemId", chosen.get("id"));
                addons.add(addon);
            }
            item.add("addons", addons);
            items.add(item);
        }
        order.add("orderItems", items);
        order.add("customFields", new JsonArray());
        order.add("ordersubtotal", values.get("subTotal"));
        order.add("orderTotal", values.get("totalCost"));
        order.add("costDiscount", values.get("discountAmount"));
        order.addProperty("costTotalDiscounted", round(values.get("subTotal").getAsDouble() + values.get("discountAmount").getAsDouble()));
        order.add("deliveryCost", values.get("deliveryCost"));
        order.add("tipCost", values.get("tipCost"));
        order.addProperty("taxName", "VAT");
        order.addProperty("taxInclusive", true);
        order.addProperty("promoCode", BackendServer.str(in, "promoCode"));
        order.addProperty("paymentType", paymentType);
        order.addProperty("paymentStatus", card != null ? "paid" : "pending");
        if (card != null) {
            order.add("cardBrand", card.get("brand"));
            order.add("cardLastFourDigits", card.get("last4"));
        }
        order.addProperty("reorderValidity", "0");
        orders.add(order);
        return BackendServer.data("Order " + id + " received", id);
    }

    /** The user's orders, newest first. */
    private BackendServer.Reply history(JsonObject user) {
        JsonArray list = new JsonArray();
        for (int i = orders.size() - 1; i >= 0; i--) {
            JsonObject order = orders.get(i).getAsJsonObject();
            if (BackendServer.str(order, "userId").equals(BackendServer.str(user, "id"))) list.add(order);
        }
        return answer("", list);
    }

    private JsonObject findOrder(JsonObject user, String id) {
        for (JsonElement e : orders) {
            JsonObject order = e.getAsJsonObject();
            if (id.equals(BackendServer.str(order, "orderId")) && BackendServer.str(order, "userId").equals(BackendServer.str(user, "id"))) return order;
        }
        return null;
    }

    /** Only an order the vendor has not accepted yet can be cancelled. */
    private BackendServer.Reply cancel(JsonObject user, String id) {
        JsonObject order = findOrder(user, id);
        if (order == null) return notFound();
        if (!"received".equals(BackendServer.str(order, "status"))) return BackendServer.error(409, 409, "The vendor has already accepted this order");
        order.addProperty("status", "cancelled");
        order.addProperty("statusText", "Cancelled");
        order.addProperty("isCancellable", false);
        if ("paid".equals(BackendServer.str(order, "paymentStatus"))) order.addProperty("paymentStatus", "pending");
        return BackendServer.data("Order " + id + " cancelled", id);
    }

    // The ordering provider: sign-in page, token exchange, the vendor's page

    private BackendServer.Reply provider(String path, JsonObject in) {
        if (path.equals("/oauth/authorize")) {
            String redirect = BackendServer.str(in, "redirect_uri");
            if (redirect == null || BackendServer.str(in, "code_challenge") == null || !"code".equals(BackendServer.str(in, "response_type"))) {
                return BackendServer.page(400, "Sign-in refused", "The sign-in request is incomplete.");
            }
            // A code is issued for any request that has a redirect_uri, a code_challenge and
            // response_type code. No user signs in and client_id is not checked here, whereas an
            // OAuth 2 authorization server authenticates the user and requires client_id before
            // issuing a code. code_challenge_method is never read, so the token call always checks
            // the verifier in S256 form, while PKCE treats a missing method as plain.
            String code = UUID.randomUUID().toString();
            // Codes kept here never expire and are dropped only when presented to the token call,
            // whereas OAuth 2 expects codes to be short-lived. The redirect link built below
            // carries only the code, so a state value the app sent is not returned, which OAuth 2
            // requires whenever the request included one.
            codes.put(code, in);
            // The sign-in page: once the user signs in, the provider sends the browser on to the app's address with the code.
            return new BackendServer.Reply(200, "text/html", "<html><body><h1>Sign in</h1><a id=\"continue\" href=\""
                    + redirect + "?code=" + code + "\">Continue</a></body></html>");
        }
        if (path.startsWith("/vendors/")) {
            JsonObject vendor = findVendor(path.substring("/vendors/".length()));
            return vendor == null ? BackendServer.page(404, "Not found", "No such vendor.")
                    : BackendServer.page(200, BackendServer.str(vendor.getAsJsonObject("details"), "name"), "Order from our menu.");
        }
        return null;
    }

    /** The token exchange: the code it issued, for the same client and redirect, with the verifier of its challenge. */
    private BackendServer.Reply token(JsonObject in) {
        // Only the authorization_code grant is served. A refresh_token grant, which OAuth 2
        // defines for renewing access with the refresh_token returned below, gets
        // unsupported_grant_type here.
        if (!"authorization_code".equals(BackendServer.str(in, "grant_type"))) return oauthError("unsupported_grant_type");
        JsonObject request = codes.remove(String.valueOf(BackendServer.str(in, "code")));
        if (request == null || !BackendServer.str(request, "client_id").equals(BackendServer.str(in, "client_id"))
                || !BackendServer.str(request, "redirect_uri").equals(BackendServer.str(in, "redirect_uri"))
                || !challenge(String.valueOf(BackendServer.str(in, "code_verifier"))).equals(BackendServer.str(request, "code_challenge"))) {
            return oauthError("invalid_grant");
        }
        String token = UUID.randomUUID().toString();
        JsonObject out = new JsonObject();
        out.addProperty("access_token", token);
        out.addProperty("refresh_token", UUID.randomUUID().toString());
        out.addProperty("token_type", "Bearer");
        out.addProperty("expires_in", 3600);
        return BackendServer.json(200, out);
    }

    private static String challenge(String verifier) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(verifier.getBytes(StandardCharsets.US_ASCII));
            return Base64.getUrlEncoder().withoutPadding().encodeToString(digest);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static BackendServer.Reply oauthError(String error) {
        JsonObject out = new JsonObject();
        out.addProperty("error", error);
        return BackendServer.json(400, out);
    }

    // Replies

    private String currency(JsonObject user) {
        return BackendServer.str(server.findBuilding(BackendServer.str(user, "buildingId")), "currencySymbol");
    }

    private static double round(double value) {
        return Math.round(value * 100) / 100.0;
    }

    private static String money(String currency, double value) {
        return currency + String.format(java.util.Locale.ROOT, "%.2f", value);
    }

    private static BackendServer.Reply answer(String message, JsonElement data) {
        JsonObject out = BackendServer.ok(message);
        out.add("data", data);
        return BackendServer.json(200, out);
    }

    private static BackendServer.Reply notFound() {
        return BackendServer.error(404, 404, "Not found");
    }
}
