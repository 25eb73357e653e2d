/*
 * A stand-in for the app's backend, which cannot be had here. A small HTTP server on the JDK's
 * com.sun.net.httpserver, bound to the loopback address on a free port, answering the calls of the
 * app's endpoint list (data/api/Endpoint.java) for start-up and registration under "api/". Its
 * state lives in memory, seeded from the JSON files in stubs/backend/data (on the test class path
 * as backend/*.json). Tests and the start run it in-process and point the app at baseUrl() through
 * the app's own custom-host configuration.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Answers as the app reads them: ApiManager's calls get the model itself with its "status" and
 * "message"; the repositories' calls get {"status", "message", "data"}; a refused call gets
 * {"status": "error", "code", "message"} (code 515 when too many wrong PINs have locked the account).
 * An account is the auth token the app sends (the client call hands out one per device, create user
 * one per registered user), or the caller's address while it has none.
 */
public final class BackendServer {

    private static final int MAX_PIN_ATTEMPTS = 5;
    private static final long LOCK_MILLIS = 15 * 60 * 1000L;
    private static final Set<String> PRIVATE_BUILDING_FIELDS =
            Set.of("clientId", "state", "pin", "theme", "menu", "policies", "tenantList");

    private final JsonArray clients = seed("clients.json");
    private final JsonArray buildings = seed("buildings.json");
    /** Auth token or caller address -> account: "user" once registered, PINs "passed", policies "accepted". */
    private final Map<String, JsonObject> accounts = new HashMap<>();
    /** The verification emails sent, as a mail catcher would keep them: to, subject, link. */
    private final List<JsonObject> outbox = new ArrayList<>();
    /** The areas' own calls, each in its class with its seed in data/<area>.json; asked in turn after the start-up calls. */
    private final List<Area> areas = new ArrayList<>();
    private HttpServer http;
    private int nextUserId = 1;

    /** One area's calls: answers a call of its own, or null for one that is not. */
    public interface Area {
        Reply route(String call, JsonObject in, JsonObject account);

        /** A policy the area keeps (a vendor's terms), by id, or null. */
        default JsonObject policy(String id) {
            return null;
        }
    }

    public BackendServer() {
        for (JsonElement e : seed("users.json")) {
            JsonObject user = e.getAsJsonObject();
            JsonObject account = new JsonObject();
            account.add("user", user);
            if (user.has("accepted")) account.add("accepted", user.remove("accepted"));
            accounts.put(user.remove("authToken").getAsString(), account);
            nextUserId++;
        }
        areas.add(new ShellApi(this));
        areas.add(new NewsApi(this));
        areas.add(new InfoApi(this));
        areas.add(new EventsApi(this));
        areas.add(new OrderingApi(this));
        areas.add(new PaymentsApi(this));
        areas.add(new SpacesApi(this));
        areas.add(new ConciergeApi(this));
        areas.add(new ScanApi(this));
        areas.add(new ServiceRequestsApi(this));
        areas.add(new VisitorsApi(this));
        areas.add(new LoadingBayApi(this));
        areas.add(new AccessApi(this));
        areas.add(new AccessDevicesApi(this));
        areas.add(new TaxiApi(this));
        areas.add(new ProfileApi(this));
    }

    /** Starts a server with the seed data on a free port of the loopback address. */
    public static BackendServer start() throws IOException {
        BackendServer server = new BackendServer();
        server.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.http.createContext("/api/", server::handle);
        server.http.start();
        return server;
    }

    /** The host as the app's custom configuration takes it (AppConfiguration.endpoint); the app adds "api/". */
    public String baseUrl() {
        return "http://" + http.getAddress().getHostString() + ":" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    public synchronized List<JsonObject> sentEmails() {
        return Collections.unmodifiableList(new ArrayList<>(outbox));
    }

    /** Another area's calls, for an area whose work reaches into it (a payment that settles a booking), or a test. */
    public <T extends Area> T area(Class<T> type) {
        for (Area area : areas) {
            if (type.isInstance(area)) return type.cast(area);
        }
        throw new IllegalStateException("No area " + type.getSimpleName());
    }

    /** The registered user of an auth token as the backend keeps them (a copy), or null. */
    public synchronized JsonObject user(String token) {
        JsonObject account = accounts.get(token);
        return account == null || !account.has("user") ? null : account.getAsJsonObject("user").deepCopy();
    }

    /** Keeps a mail the backend sends, as a mail catcher would: to, subject and what it carries. */
    synchronized void sendEmail(JsonObject mail) {
        outbox.add(mail);
    }

    public static void main(String[] args) throws IOException {
        System.out.println("Backend stand-in at " + start().baseUrl());
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            String token = exchange.getRequestHeaders().getFirst("Authorization");
            JsonObject account = token != null && accounts.containsKey(token) ? accounts.get(token)
                    : accounts.computeIfAbsent(exchange.getRemoteAddress().getAddress().getHostAddress(), k -> new JsonObject());
            String path = exchange.getRequestURI().getPath().substring("/api".length());
            reply = route(exchange.getRequestMethod() + " " + path, request(exchange), account);
        } catch (RuntimeException e) {
            reply = error(400, 400, "Bad request: " + e.getMessage());
        }
        byte[] bytes = reply.body;
        exchange.getResponseHeaders().set("Content-Type", reply.type + (reply.type.startsWith("image/") ? "" : "; charset=utf-8"));
        exchange.sendResponseHeaders(reply.status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Reply route(String call, JsonObject in, JsonObject account) {
        switch (call) {
            case "POST /client": return client(in);
            case "POST /theme": return theme(in);
            case "POST /building": return building(in, account);
            case "POST /building/pin": return buildingPin(in, account);
            case "POST /tenancy/pin": return tenancyPin(in, account);
            case "POST /policies/accept": return acceptPolicies(in, account);
            case "POST /user": return saveUser(in, account);
            case "GET /auth": return auth(account);
            case "GET /menu": return menu(account);
            case "POST /user/email": return sendVerificationEmail(in, account);
            case "GET /user/email/verify": return verifyEmail(in);
            case "POST /user/token": return pushToken(in, account);
            default:
                if (call.startsWith("GET /policies/")) return policyPage(call.substring("GET /policies/".length()));
                for (Area area : areas) {
                    Reply reply = area.route(call, in, account);
                    if (reply != null) return reply;
                }
                return error(404, 404, "No such call: " + call);
        }
    }

    // Start-up: client, theme, building

    private Reply client(JsonObject in) {
        JsonObject client = findClient(str(in, "clientid"));
        if (client == null) return error(404, 404, "Unknown client");
        String country = str(in, "country");
        if (country != null && !client.getAsJsonArray("countries").contains(new JsonPrimitive(country))) {
            return error(404, 404, "The client has no buildings in " + country);
        }
        // A device that already holds a key keeps it; a new one gets its own.
        String token = str(in, "userkey");
        if (token == null || !accounts.containsKey(token)) {
            token = UUID.randomUUID().toString();
            accounts.put(token, new JsonObject());
        }
        Map<String, JsonArray> states = new LinkedHashMap<>();
        for (JsonElement e : buildings) {
            JsonObject building = e.getAsJsonObject();
            if (!str(client, "id").equals(str(building, "clientId"))) continue;
            JsonObject item = new JsonObject();
            item.add("buildingID", building.get("buildingID"));
            item.add("buildingName", building.get("buildingName"));
            item.addProperty("pinEnabled", building.has("pin"));
            states.computeIfAbsent(str(building, "state"), k -> new JsonArray()).add(item);
        }
        JsonArray listState = new JsonArray();
        states.forEach((name, list) -> {
            JsonObject state = new JsonObject();
            state.addProperty("stateName", name);
            state.add("buildingList", list);
            listState.add(state);
        });
        JsonObject out = ok("");
        out.addProperty("authToken", token);
        out.add("listState", listState);
        out.add("walkthrough", client.get("walkthrough"));
        return json(200, out);
    }

    /** The client's theme; a building's own values replace the client's. */
    private Reply theme(JsonObject in) {
        JsonObject client = findClient(str(in, "clientid"));
        if (client == null) return error(404, 404, "Unknown client");
        JsonObject theme = client.getAsJsonObject("theme").deepCopy();
        JsonObject building = findBuilding(str(in, "buildingid"));
        if (building != null && building.has("theme")) {
            building.getAsJsonObject("theme").entrySet().forEach(e -> theme.add(e.getKey(), e.getValue()));
        }
        JsonObject out = ok("");
        out.add("data", theme);
        return json(200, out);
    }

    /** The building with its tenants (PINs left out) and policies; for its registered user, the user's fields. */
    private Reply building(JsonObject in, JsonObject account) {
        JsonObject building = findBuilding(str(in, "buildingid"));
        if (building == null) return error(404, 404, "Unknown building");
        JsonObject out = ok("");
        building.entrySet().stream().filter(e -> !PRIVATE_BUILDING_FIELDS.contains(e.getKey()))
                .forEach(e -> out.add(e.getKey(), e.getValue()));
        // The concierge desk's page is served here (ConciergeApi).
        if (building.has("conciergeURL")) out.addProperty("conciergeURL", baseUrl() + str(building, "conciergeURL"));
        JsonArray tenants = new JsonArray();
        for (JsonElement e : building.getAsJsonArray("tenantList")) {
            JsonObject tenant = e.getAsJsonObject().deepCopy();
            tenant.addProperty("tenancyPinEnabled", tenant.remove("tenancyPin") != null);
            tenants.add(tenant);
        }
        out.add("tenantList", tenants);
        out.add("policies", policies(building, account));
        JsonObject user = account.getAsJsonObject("user");
        if (user != null && str(building, "buildingID").equals(str(user, "buildingId"))) {
            out.add("userFirstName", user.get("firstName"));
            out.add("userLastName", user.get("lastName"));
            out.add("userMobileNumber", user.get("mobileNumber"));
            out.add("userEmail", user.get("email"));
            out.addProperty("userCanToggleBuilding", user.has("canToggleBuilding") && user.get("canToggleBuilding").getAsBoolean());
            JsonObject tenant = findTenant(building, str(user, "tenantId"));
            if (tenant != null) {
                out.add("tenantID", tenant.get("companyID"));
                out.add("tenant", tenant.get("companyName"));
            } else {
                // A user registered with the building PIN alone belongs to the building's visitor tenant.
                out.add("tenant", building.get("visitorTenantName"));
            }
        }
        return json(200, out);
    }

    // Registration: PINs, policies, the user

    private Reply buildingPin(JsonObject in, JsonObject account) {
        JsonObject building = findBuilding(str(in, "buildingId"));
        if (building == null) return error(404, 404, "Unknown building");
        return checkPin(account, str(building, "pin"), str(in, "pin"), "building:" + str(building, "buildingID"));
    }

    private Reply tenancyPin(JsonObject in, JsonObject account) {
        JsonObject building = findBuilding(str(in, "buildingId"));
        JsonObject tenant = building == null ? null : findTenant(building, str(in, "tenantId"));
        if (tenant == null) return error(404, 404, "Unknown tenant");
        return checkPin(account, str(tenant, "tenancyPin"), str(in, "pin"),
                "tenant:" + str(building, "buildingID") + "/" + str(tenant, "companyID"));
    }

    /** Too many wrong PINs in a row lock the account for a while (515). */
    private Reply checkPin(JsonObject account, String expected, String given, String key) {
        long now = System.currentTimeMillis();
        if (account.has("lockedUntil") && account.get("lockedUntil").getAsLong() > now) {
            return error(423, 515, "Too many wrong PINs: the account is locked for now");
        }
        if (expected == null || expected.equals(given)) {
            account.addProperty("failures", 0);
            list(account, "passed").add(key);
            return data("PIN accepted", key);
        }
        int failures = account.has("failures") ? account.get("failures").getAsInt() + 1 : 1;
        account.addProperty("failures", failures);
        if (failures >= MAX_PIN_ATTEMPTS) {
            account.addProperty("failures", 0);
            account.addProperty("lockedUntil", now + LOCK_MILLIS);
            return error(423, 515, "Too many wrong PINs: the account is locked for now");
        }
        return error(400, 400, "Incorrect PIN");
    }

    private Reply acceptPolicies(JsonObject in, JsonObject account) {
        JsonArray policies = in.getAsJsonArray("policies");
        for (JsonElement e : policies) {
            String id = str(e.getAsJsonObject(), "id");
            if (id == null || findPolicy(id) == null) return error(404, 404, "Unknown policy " + id);
        }
        JsonArray accepted = list(account, "accepted");
        int count = 0;
        for (JsonElement e : policies) {
            JsonObject policy = e.getAsJsonObject();
            JsonPrimitive id = policy.getAsJsonPrimitive("id");
            accepted.remove(id);
            if (!policy.has("accepted") || policy.get("accepted").getAsBoolean()) {
                accepted.add(id);
                count++;
            }
        }
        return data(count + " policies accepted", String.valueOf(count));
    }

    /**
     * Registers the caller (or, for a registered caller, updates the profile). Registration needs the
     * building's and the tenant's PINs passed, the mandatory policies accepted and, where the tenant
     * names work domains, an address in one of them; it answers the new user's auth key.
     */
    private Reply saveUser(JsonObject in, JsonObject account) {
        for (String field : new String[]{"first_name", "last_name", "email_address", "mobile_number", "buildingid"}) {
            if (str(in, field) == null || str(in, field).isBlank()) return error(400, 400, field + " is required");
        }
        JsonObject building = findBuilding(str(in, "buildingid"));
        if (building == null) return error(404, 404, "Unknown building");
        String email = str(in, "email_address");
        JsonObject tenant = null;
        if (str(in, "tenantid") != null) {
            tenant = findTenant(building, str(in, "tenantid"));
            if (tenant == null) return error(404, 404, "Unknown tenant");
            JsonArray domains = tenant.getAsJsonArray("domainList");
            if (domains.size() > 0 && !domains.contains(new JsonPrimitive(email.substring(email.lastIndexOf('@'))))) {
                return error(400, 400, "Please use your work email address");
            }
        }
        int length = str(in, "mobile_number").length();
        if (length < building.get("mobileMin").getAsInt() || length > building.get("mobileMax").getAsInt()) {
            return error(400, 400, "Invalid mobile number");
        }
        JsonObject user = account.getAsJsonObject("user");
        if (user != null) {
            if (!email.equalsIgnoreCase(str(user, "email"))) user.addProperty("isEmailValidated", "0");
            fillUser(user, in);
            return json(200, ok("Your profile has been updated"));
        }
        JsonArray passed = list(account, "passed");
        if (building.has("pin") && !passed.contains(new JsonPrimitive("building:" + str(in, "buildingid")))) {
            return error(403, 403, "The building PIN has not been verified");
        }
        if (tenant != null && tenant.has("tenancyPin")
                && !passed.contains(new JsonPrimitive("tenant:" + str(in, "buildingid") + "/" + str(in, "tenantid")))) {
            return error(403, 403, "The tenancy PIN has not been verified");
        }
        JsonObject policies = policies(building, account);
        for (Map.Entry<String, JsonElement> e : policies.entrySet()) {
            JsonObject policy = e.getValue().getAsJsonObject();
            if (policy.get("isMandatory").getAsBoolean() && !policy.get("accepted").getAsBoolean()) {
                return error(403, 403, "Please accept the " + str(policy, "title"));
            }
        }
        // Registering again with the same address (a new device) replaces the earlier registration.
        accounts.values().removeIf(a -> a.has("user") && email.equalsIgnoreCase(str(a.getAsJsonObject("user"), "email")));
        user = new JsonObject();
        user.addProperty("id", String.valueOf(nextUserId++));
        user.addProperty("isEmailValidated", "0");
        fillUser(user, in);
        JsonObject registered = new JsonObject();
        registered.add("user", user);
        registered.add("accepted", list(account, "accepted").deepCopy());
        String token = UUID.randomUUID().toString();
        accounts.put(token, registered);

        JsonObject profile = new JsonObject();
        profile.addProperty("auth_key", token);
        profile.add("user_id", user.get("id"));
        JsonObject data = new JsonObject();
        data.add("user_profile", profile);
        JsonObject out = ok("Welcome, " + str(user, "firstName"));
        out.addProperty("statusCode", "1002");
        out.addProperty("data", data.toString());
        return json(200, out);
    }

    private static void fillUser(JsonObject user, JsonObject in) {
        String[][] fields = {{"firstName", "first_name"}, {"lastName", "last_name"}, {"email", "email_address"},
                {"mobilePrefix", "mobile_prefix"}, {"mobileNumber", "mobile_number"}, {"buildingId", "buildingid"},
                {"tenantId", "tenantid"}, {"deviceToken", "device_token"}, {"deviceType", "device_type"},
                {"notification", "user_notification"}};
        for (String[] field : fields) {
            if (in.has(field[1])) user.add(field[0], in.get(field[1]));
        }
    }

    // The registered user: authorization, menu, email verification, push token

    private Reply auth(JsonObject account) {
        JsonObject user = account.getAsJsonObject("user");
        if (user == null) return error(401, 401, "Not registered");
        boolean validated = "1".equals(str(user, "isEmailValidated"));
        JsonObject out = ok(validated ? "Your email address is confirmed" : "Your email address is not confirmed yet");
        for (String flag : new String[]{"isBlocked", "isTenantReprasentative", "isConcierge", "isDeliveryOfficer", "isTestUser", "acxBuildingAccess"}) {
            out.addProperty(flag, user.has(flag) ? str(user, flag) : "0");
        }
        out.add("isEmailValidated", user.get("isEmailValidated"));
        out.add("membershipId", user.get("id"));
        out.add("receptionEmail", findBuilding(str(user, "buildingId")).get("receptionEmail"));
        return json(200, out);
    }

    /** The menu of the user's building, else its client's. */
    private Reply menu(JsonObject account) {
        JsonObject user = account.getAsJsonObject("user");
        if (user == null) return error(401, 401, "Not registered");
        JsonObject building = findBuilding(str(user, "buildingId"));
        JsonObject menu = new JsonObject();
        menu.add("menuList", (building.has("menu") ? building : findClient(str(building, "clientId"))).get("menu"));
        JsonObject out = ok("");
        out.add("data", menu);
        return json(200, out);
    }

    private Reply sendVerificationEmail(JsonObject in, JsonObject account) {
        JsonObject user = account.getAsJsonObject("user");
        if (user == null) return error(401, 401, "Not registered");
        String email = str(in, "email_address");
        if (email == null || !email.contains("@")) return error(400, 400, "Invalid email address");
        if (!email.equalsIgnoreCase(str(user, "email"))) {
            user.addProperty("email", email);
            user.addProperty("isEmailValidated", "0");
        }
        if ("1".equals(str(user, "isEmailValidated"))) return json(200, ok("Your email address is already confirmed"));
        String code = UUID.randomUUID().toString();
        user.addProperty("verificationCode", code);
        user.addProperty("verificationRequested", System.currentTimeMillis());
        JsonObject mail = new JsonObject();
        mail.addProperty("to", email);
        mail.addProperty("subject", "Confirm your email address");
        mail.addProperty("link", baseUrl() + "api/user/email/verify?code=" + code);
        outbox.add(mail);
        return json(200, ok("A verification email has been sent to " + email));
    }

    /** The link of the verification email. */
    private Reply verifyEmail(JsonObject in) {
        String code = str(in, "code");
        for (JsonObject account : accounts.values()) {
            JsonObject user = account.getAsJsonObject("user");
            if (user != null && code != null && code.equals(str(user, "verificationCode"))) {
                user.remove("verificationCode");
                user.addProperty("isEmailValidated", "1");
                return page(200, "Email confirmed", "Your email address " + str(user, "email") + " is confirmed.");
            }
        }
        return page(404, "Link expired", "This confirmation link is not valid any more.");
    }

    private Reply pushToken(JsonObject in, JsonObject account) {
        JsonObject user = account.getAsJsonObject("user");
        if (user == null) return error(401, 401, "Not registered");
        if (str(in, "token") == null) return error(400, 400, "token is required");
        user.add("pushToken", in.get("token"));
        return data("Push token saved", str(in, "token"));
    }

    // Policies

    /** The building's (else its client's) policies as the app's Policies, each with its link and whether the account accepted it. */
    private JsonObject policies(JsonObject building, JsonObject account) {
        JsonObject source = (building.has("policies") ? building : findClient(str(building, "clientId"))).getAsJsonObject("policies");
        JsonArray accepted = list(account, "accepted");
        JsonObject out = new JsonObject();
        for (Map.Entry<String, JsonElement> e : source.entrySet()) {
            JsonObject policy = e.getValue().getAsJsonObject().deepCopy();
            policy.remove("text");
            policy.addProperty("link", baseUrl() + "api/policies/" + str(policy, "id"));
            policy.addProperty("accepted", accepted.contains(policy.get("id")));
            out.add(e.getKey(), policy);
        }
        return out;
    }

    private Reply policyPage(String id) {
        JsonObject policy = findPolicy(id);
        return policy == null ? page(404, "Not found", "There is no such policy.")
                : page(200, str(policy, "title"), str(policy, "text"));
    }

    private JsonObject findPolicy(String id) {
        List<JsonElement> owners = new ArrayList<>();
        clients.forEach(owners::add);
        buildings.forEach(owners::add);
        for (JsonElement owner : owners) {
            JsonObject policies = owner.getAsJsonObject().getAsJsonObject("policies");
            if (policies == null) continue;
            for (Map.Entry<String, JsonElement> e : policies.entrySet()) {
                if (id.equals(str(e.getValue().getAsJsonObject(), "id"))) return e.getValue().getAsJsonObject();
            }
        }
        for (Area area : areas) {
            if (area.policy(id) != null) return area.policy(id);
        }
        return null;
    }

    // Seed look-ups

    /** By the client's id (the app's client ids) or its key (AppConsts.CLIENT_ID). */
    JsonObject findClient(String id) {
        for (JsonElement e : clients) {
            JsonObject client = e.getAsJsonObject();
            if (id != null && (id.equals(str(client, "id")) || id.equals(str(client, "key")))) return client;
        }
        return null;
    }

    JsonObject findBuilding(String id) {
        for (JsonElement e : buildings) {
            if (id != null && id.equals(str(e.getAsJsonObject(), "buildingID"))) return e.getAsJsonObject();
        }
        return null;
    }

    static JsonObject findTenant(JsonObject building, String id) {
        for (JsonElement e : building.getAsJsonArray("tenantList")) {
            if (id != null && id.equals(str(e.getAsJsonObject(), "companyID"))) return e.getAsJsonObject();
        }
        return null;
    }

    // Requests and replies

    static final class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, String body) {
            this(status, type, body.getBytes(StandardCharsets.UTF_8));
        }

        /** A reply of bytes, such as an image the backend serves. */
        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    /** The query parameters and the JSON body's fields together. */
    private static JsonObject request(HttpExchange exchange) {
        JsonObject in = new JsonObject();
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) addPairs(in, query);
        try (InputStream body = exchange.getRequestBody()) {
            String text = new String(body.readAllBytes(), StandardCharsets.UTF_8);
            // A form body (an OAuth token request) is read as the query is.
            if (text.strip().startsWith("{")) JsonParser.parseString(text).getAsJsonObject().entrySet().forEach(e -> in.add(e.getKey(), e.getValue()));
            else if (!text.isBlank()) addPairs(in, text);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return in;
    }

    private static void addPairs(JsonObject in, String pairs) {
        for (String pair : pairs.split("&")) {
            int at = pair.indexOf('=');
            if (at > 0) in.addProperty(decode(pair.substring(0, at)), decode(pair.substring(at + 1)));
        }
    }

    private static String decode(String text) {
        return URLDecoder.decode(text, StandardCharsets.UTF_8);
    }

    /**
     * The cost of a paid service or space as AdHocOrderCostItem reads it: the subtotal, the seed's tax on it, and the
     * ways to pay ("pay_now", "pay_later") that the offer allows.
     */
    static JsonObject adHocCost(double subtotal, JsonObject seedTax, JsonObject offer) {
        JsonObject tax = seedTax.deepCopy();
        double component = Math.round(subtotal * tax.get("rate").getAsDouble()) / 100.0;
        tax.add("name", tax.get("taxName"));
        tax.addProperty("taxComponent", component);
        JsonObject out = new JsonObject();
        out.addProperty("ticketCost", subtotal);
        out.addProperty("subtotal", subtotal);
        out.add("tax", tax);
        out.addProperty("totalCost", subtotal + component);
        out.add("customFieldCosts", new JsonArray());
        out.addProperty("isFree", subtotal == 0);
        out.add("payNow", offer.get("pay_now"));
        out.add("payLater", offer.get("pay_later"));
        return out;
    }

    static JsonObject ok(String message) {
        JsonObject out = new JsonObject();
        out.addProperty("status", "success");
        out.addProperty("message", message);
        return out;
    }

    static Reply data(String message, String data) {
        JsonObject out = ok(message);
        out.addProperty("data", data);
        return json(200, out);
    }

    static Reply error(int status, int code, String message) {
        JsonObject out = new JsonObject();
        out.addProperty("status", "error");
        out.addProperty("code", code);
        out.addProperty("message", message);
        return json(status, out);
    }

    static Reply json(int status, JsonObject body) {
        return new Reply(status, "application/json", body.toString());
    }

    static Reply page(int status, String title, String text) {
        String body = "<html><head><title>" + escape(title) + "</title></head><body><h1>" + escape(title)
                + "</h1><p>" + escape(text) + "</p></body></html>";
        return new Reply(status, "text/html", body);
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    static String str(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    static JsonArray list(JsonObject account, String name) {
        if (!account.has(name)) account.add(name, new JsonArray());
        return account.getAsJsonArray(name);
    }

    static JsonArray seed(String name) {
        return seedFile(name).getAsJsonArray();
    }

    /** A seed file of stubs/backend/data, an array or an object. */
    static JsonElement seedFile(String name) {
        InputStream in = BackendServer.class.getResourceAsStream("/backend/" + name);
        if (in == null) throw new IllegalStateException("Seed file missing from the class path: backend/" + name);
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
