/*
 * Part of the backend stand-in (stubs/backend): the calls of mobile access: QR access and the support forms (J59, J60; HID, Kastle and Chubb make no calls of their own), seeded from data/access.json.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

final class AccessApi implements BackendServer.Area {

    private final BackendServer server;
    private final JsonObject seed = BackendServer.seedFile("access.json").getAsJsonObject();
    /** Access QR code -> the user it was issued to and until when it opens ("userId", "expires"). */
    private final Map<String, JsonObject> qrCodes = new HashMap<>();
    /** User id -> the user's current access QR code; an earlier one no longer opens. */
    private final Map<String, String> currentQr = new HashMap<>();
    /** The support requests received. */
    private final JsonArray supportRequests = new JsonArray();

    AccessApi(BackendServer server) {
        this.server = server;
    }

    @Override
    public BackendServer.Reply route(String call, JsonObject in, JsonObject account) {
        JsonObject user = account.getAsJsonObject("user");
        if (user == null) return null;
        switch (call) {
            case "GET /access/qrcode": return accessQr(user, "true".equals(BackendServer.str(in, "force")));
            case "POST /access/qrcode/validate": return validateQr(BackendServer.str(in, "qrCode"));
            case "POST /access/support": return support(user, in);
            default: return null;
        }
    }

    // QR access (J59)

    /** The user's current code, or a new one when asked or when it has run out; no code for a tenant without QR access. */
    private BackendServer.Reply accessQr(JsonObject user, boolean force) {
        JsonObject settings = seed.getAsJsonObject("qrAccess");
        String userId = BackendServer.str(user, "id");
        JsonObject data = new JsonObject();
        data.addProperty("qr_payload", "");
        if (settings.getAsJsonArray("tenants").contains(user.get("tenantId"))) {
            String code = currentQr.get(userId);
            if (force || code == null || qrCodes.get(code).get("expires").getAsLong() < System.currentTimeMillis()) {
                code = "C200-" + userId + "-" + UUID.randomUUID();
                JsonObject issued = new JsonObject();
                issued.addProperty("userId", userId);
                issued.addProperty("expires", System.currentTimeMillis() + settings.get("validSeconds").getAsLong() * 1000);
                qrCodes.put(code, issued);
                currentQr.put(userId, code);
            }
            data.addProperty("qr_payload", code);
            data.add("heading", settings.get("heading"));
            data.add("subheading", settings.get("subheading"));
            data.add("can_refresh", settings.get("canRefresh"));
            data.add("can_contact", settings.get("canContact"));
            data.addProperty("registration_id", "qr-" + userId);
        }
        JsonObject out = BackendServer.ok("");
        out.add("data", data);
        return BackendServer.json(200, out);
    }

    /** A code opens while it is its user's current one and has not run out. */
    private BackendServer.Reply validateQr(String code) {
        JsonObject issued = code == null ? null : qrCodes.get(code);
        if (issued == null) return BackendServer.error(403, 403, "Unknown access code");
        if (!code.equals(currentQr.get(BackendServer.str(issued, "userId")))) {
            return BackendServer.error(403, 403, "This access code has been replaced");
        }
        if (issued.get("expires").getAsLong() < System.currentTimeMillis()) return BackendServer.error(403, 403, "This access code has expired");
        return BackendServer.data("Access granted", BackendServer.str(issued, "userId"));
    }

    // Support requests (J60)

    /** Keeps the request and mails it to the access team. */
    private BackendServer.Reply support(JsonObject user, JsonObject in) {
        String message = BackendServer.str(in, "message");
        if (message == null || message.isBlank()) return BackendServer.error(400, 400, "message is required");
        JsonObject request = new JsonObject();
        request.add("userId", user.get("id"));
        request.add("email", user.get("email"));
        for (String field : new String[]{"message", "errorCode", "errorMessage", "badgeNumber"}) request.add(field, in.get(field));
        supportRequests.add(request);
        JsonObject mail = request.deepCopy();
        mail.add("to", seed.get("supportEmail"));
        mail.addProperty("subject", "Mobile access: " + (in.has("errorCode") && !in.get("errorCode").isJsonNull() ? BackendServer.str(in, "errorCode") : "support request"));
        server.sendEmail(mail);
        return BackendServer.data("Your request has been sent", String.valueOf(supportRequests.size()));
    }
}
