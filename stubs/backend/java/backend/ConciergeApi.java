/*
 * Part of the backend stand-in (stubs/backend): the calls of concierge services and my QR code (J36-J39), seeded from
 * data/concierge.json. It stands in for the backend's concierge desk: the building's services by category, the cost of
 * a request, the requests and loans made with their status, payment and QR code, and the user's own QR code.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.UUID;

import javax.imageio.ImageIO;

final class ConciergeApi implements BackendServer.Area {

    private final BackendServer server;
    private final JsonObject seed = BackendServer.seedFile("concierge.json").getAsJsonObject();
    /** Every request and loan made, of every user: service, answers, status, payment and QR code. */
    private final JsonArray requests = new JsonArray();
    private int nextRequestId = 1;

    ConciergeApi(BackendServer server) {
        this.server = server;
    }

    @Override
    public BackendServer.Reply route(String call, JsonObject in, JsonObject account) {
        // A loan's QR code is fetched as images are, without the user's key.
        if (call.startsWith("GET /concierge/qrcode/")) return qrImage(call.substring("GET /concierge/qrcode/".length()));
        JsonObject user = account.getAsJsonObject("user");
        if (user == null) return null;
        switch (call) {
            case "GET /concierge/desk": return desk(user);
            case "GET /concierge/services": return services(user, in);
            case "POST /orders/cost": return "concierge".equals(BackendServer.str(in, "orderType")) ? cost(in) : null;
            case "POST /concierge/services": return request(user, in, false);
            case "POST /concierge/loans": return request(user, in, true);
            case "GET /concierge/requests": {
                JsonArray out = new JsonArray();
                for (JsonElement e : requests) {
                    if (e.getAsJsonObject().get("userId").equals(user.get("id"))) out.add(item(e.getAsJsonObject()));
                }
                return data("", out);
            }
            case "POST /user/qrcode": {
                // A new code each time it is asked for; the one before it no longer counts.
                user.addProperty("qrCode", "C200-" + BackendServer.str(user, "id") + "-" + UUID.randomUUID());
                JsonObject out = BackendServer.ok("");
                out.add("data", user.get("qrCode"));
                return BackendServer.json(200, out);
            }
            default:
                return null;
        }
    }

    /** The building's services, of one category or one service when asked, with the user's contact details. */
    private BackendServer.Reply services(JsonObject user, JsonObject in) {
        String category = BackendServer.str(in, "category");
        String serviceId = BackendServer.str(in, "serviceId");
        JsonArray list = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("services")) {
            JsonObject service = e.getAsJsonObject();
            if (!BackendServer.str(service, "buildingId").equals(BackendServer.str(user, "buildingId"))) continue;
            if (category != null && !category.isEmpty() && !category.equals(BackendServer.str(service, "category"))) continue;
            if (serviceId == null || serviceId.isEmpty() || serviceId.equals(BackendServer.str(service, "service_id"))) list.add(service);
        }
        JsonObject building = server.findBuilding(BackendServer.str(user, "buildingId"));
        JsonObject tenant = BackendServer.findTenant(building, BackendServer.str(user, "tenantId"));
        JsonObject out = new JsonObject();
        out.add("header_text", seed.get("header_text"));
        out.add("services", list);
        out.addProperty("name", BackendServer.str(user, "firstName") + " " + BackendServer.str(user, "lastName"));
        out.add("company", tenant == null ? null : tenant.get("companyName"));
        out.add("mobile", user.get("mobileNumber"));
        out.add("email", user.get("email"));
        return data("", out);
    }

    /** The concierge desk's page (the building's conciergeURL): the building's services by category. */
    private BackendServer.Reply desk(JsonObject user) {
        JsonObject building = server.findBuilding(BackendServer.str(user, "buildingId"));
        StringBuilder text = new StringBuilder();
        for (JsonElement c : building.getAsJsonArray("conciergeCategories")) {
            text.append(BackendServer.str(c.getAsJsonObject(), "name")).append(":");
            for (JsonElement e : seed.getAsJsonArray("services")) {
                JsonObject service = e.getAsJsonObject();
                if (BackendServer.str(service, "buildingId").equals(BackendServer.str(building, "buildingID"))
                        && BackendServer.str(service, "category").equals(BackendServer.str(c.getAsJsonObject(), "id"))) {
                    text.append(" ").append(BackendServer.str(service, "title")).append(".");
                }
            }
            text.append(" ");
        }
        return BackendServer.page(200, BackendServer.str(building, "buildingName") + " concierge", text.toString().trim());
    }

    /** A loan's QR code as a PNG: its request id and code, "id:code", as the desk's scanner reads it. */
    private BackendServer.Reply qrImage(String code) {
        for (JsonElement e : requests) {
            JsonObject request = e.getAsJsonObject();
            if (!request.has("qrcode") || !BackendServer.str(request, "qrcode").endsWith("/" + code)) continue;
            try {
                BitMatrix matrix = new QRCodeWriter().encode(request.get("id").getAsString() + ":" + code, BarcodeFormat.QR_CODE, 300, 300);
                BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
                for (int y = 0; y < matrix.getHeight(); y++) {
                    for (int x = 0; x < matrix.getWidth(); x++) image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
                }
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                ImageIO.write(image, "png", png);
                return new BackendServer.Reply(200, "image/png", png.toByteArray());
            } catch (WriterException | IOException ex) {
                throw new IllegalStateException(ex);
            }
        }
        return BackendServer.error(404, 404, "Unknown QR code");
    }

    /** What a request costs: the service's price and the chosen options' costs, with the building's tax. */
    private BackendServer.Reply cost(JsonObject in) {
        JsonObject service = service(BackendServer.str(in, "serviceId"));
        if (service == null) return BackendServer.error(404, 404, "No such service");
        double subtotal = price(service, in);
        return data("", BackendServer.adHocCost(subtotal, seed.getAsJsonObject("tax"), service));
    }

    /**
     * Records a request (or a loan, which gets a QR code to show at the desk). A paid one names how it is paid: now or
     * by subscription to one of the service's plans with one of the user's cards, or later where the service allows it.
     */
    private BackendServer.Reply request(JsonObject user, JsonObject in, boolean loan) {
        JsonObject service = service(BackendServer.str(in, "serviceId"));
        if (service == null) return BackendServer.error(404, 404, "No such service");
        for (JsonElement e : service.getAsJsonArray("fields")) {
            JsonObject field = e.getAsJsonObject();
            if (field.getAsJsonObject("attributes").getAsJsonObject("settings").get("isRequired").getAsBoolean() && answer(in, BackendServer.str(field, "id")) == null) {
                return BackendServer.error(400, 400, "Please choose the " + BackendServer.str(field, "name"));
            }
        }
        JsonObject request = new JsonObject();
        request.addProperty("id", nextRequestId++);
        request.add("userId", user.get("id"));
        request.add("serviceId", service.get("service_id"));
        request.addProperty("requestedOn", LocalDateTime.now(ZoneId.of(BackendServer.str(server.findBuilding(BackendServer.str(user, "buildingId")), "buildingTimeZone"))).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        request.add("captureFields", in.has("captureFields") && !in.get("captureFields").isJsonNull() ? in.get("captureFields") : new JsonArray());
        request.addProperty("state", "New");
        JsonObject plan = plan(service, BackendServer.str(in, "subscriptionPlanId"));
        double amount = plan == null ? price(service, in) : plan.get("cost").getAsDouble();
        if (amount > 0) {
            if (plan == null) amount += Math.round(amount * seed.getAsJsonObject("tax").get("rate").getAsDouble()) / 100.0;
            String timing = BackendServer.str(in, "paymentTiming");
            String cardId = BackendServer.str(in, "cardId");
            JsonObject payment = new JsonObject();
            payment.addProperty("timing", timing);
            payment.addProperty("amount", amount);
            if (plan != null) payment.add("planId", plan.get("planId"));
            if (("pay_now".equals(timing) || "subscribe".equals(timing)) && server.area(PaymentsApi.class).card(user, cardId) != null) {
                payment.addProperty("cardId", cardId);
                payment.addProperty("status", "paid");
            } else if ("pay_later".equals(timing) && service.get("pay_later").getAsBoolean()) {
                payment.addProperty("status", "due");
            } else {
                return BackendServer.error(402, 402, "Please pay for " + BackendServer.str(service, "title") + " with one of your cards");
            }
            request.add("payment", payment);
        }
        if (loan) request.addProperty("qrcode", server.baseUrl() + "api/concierge/qrcode/" + UUID.randomUUID());
        requests.add(request);
        JsonObject out = new JsonObject();
        if (loan) {
            out.add("qrCode", request.get("qrcode"));
            out.addProperty("imageUrl", "");
            out.addProperty("message", "Show this code at reception to collect your " + BackendServer.str(service, "title").toLowerCase());
        } else {
            out.add("serviceRequestId", request.get("id"));
        }
        return data("Request received", out);
    }

    /** A request as the app's ConciergeRequest reads it, with what was paid. */
    private JsonObject item(JsonObject request) {
        JsonObject service = service(BackendServer.str(request, "serviceId"));
        JsonObject item = new JsonObject();
        item.add("id", request.get("id"));
        item.add("qrcode", request.get("qrcode"));
        item.add("current_state", request.get("state"));
        item.add("current_state_label", request.get("state"));
        item.add("requestedon", request.get("requestedOn"));
        JsonObject named = new JsonObject();
        named.addProperty("id", service.get("service_id").getAsInt());
        named.add("name", service.get("title"));
        item.add("service", named);
        JsonArray answers = new JsonArray();
        for (JsonElement e : service.getAsJsonArray("fields")) {
            String value = answer(request, BackendServer.str(e.getAsJsonObject(), "id"));
            if (value == null) continue;
            JsonObject answer = new JsonObject();
            answer.add("customField", e);
            answer.addProperty("value", value);
            answer.add("options", new JsonArray());
            answers.add(answer);
        }
        item.add("capture_fields", answers);
        if (request.has("payment")) item.add("payment", request.get("payment"));
        return item;
    }

    /** The service's price and the costs of the options chosen in its fields. */
    private static double price(JsonObject service, JsonObject in) {
        double price = service.get("price").getAsDouble();
        for (JsonElement e : service.getAsJsonArray("fields")) {
            String value = answer(in, BackendServer.str(e.getAsJsonObject(), "id"));
            for (JsonElement option : e.getAsJsonObject().getAsJsonObject("attributes").getAsJsonArray("options")) {
                JsonObject settings = option.getAsJsonObject().getAsJsonObject("settings");
                if (option.getAsJsonObject().get("name").getAsString().equals(value) && settings.has("cost")) {
                    price += settings.get("cost").getAsDouble();
                }
            }
        }
        return price;
    }

    /** The service's subscription plan with this id (a plan is paid at its own cost), or null. */
    private static JsonObject plan(JsonObject service, String planId) {
        for (JsonElement e : service.getAsJsonArray("subscriptions")) {
            if (e.getAsJsonObject().get("planId").getAsString().equals(planId)) return e.getAsJsonObject();
        }
        return null;
    }

    /** The answer given to a field (captureFields: [{id, value}]), or null. */
    private static String answer(JsonObject in, String fieldId) {
        if (!in.has("captureFields") || !in.get("captureFields").isJsonArray()) return null;
        for (JsonElement e : in.getAsJsonArray("captureFields")) {
            JsonObject field = e.getAsJsonObject();
            if (fieldId.equals(BackendServer.str(field, "id")) && BackendServer.str(field, "value") != null
                    && !BackendServer.str(field, "value").isEmpty()) return BackendServer.str(field, "value");
        }
        return null;
    }

    private JsonObject service(String id) {
        for (JsonElement e : seed.getAsJsonArray("services")) {
            if (e.getAsJsonObject().get("service_id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    private static BackendServer.Reply data(String message, JsonElement data) {
        JsonObject out = BackendServer.ok(message);
        out.add("data", data);
        return BackendServer.json(200, out);
    }
}
