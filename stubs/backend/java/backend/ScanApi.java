/*
 * Part of the backend stand-in (stubs/backend): the calls of staff scanning: event check-in, concierge items, ID scanner, scan menu (J40-J43), seeded from data/scan.json.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

/**
 * What staff scan: an event's check-in code and its attendees' codes (each checked in once), a concierge loan's QR
 * (checked out, then returned), visitors' QR codes at an ID-scan location guarded by its PIN (each visit kept with
 * its party size) and, for a concierge user, visitors signed in and out. Each scan changes the state the next one
 * sees.
 */
final class ScanApi implements BackendServer.Area {

    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final BackendServer server;
    private final JsonObject seed = BackendServer.seedFile("scan.json").getAsJsonObject();

    ScanApi(BackendServer server) {
        this.server = server;
    }

    @Override
    public BackendServer.Reply route(String call, JsonObject in, JsonObject account) {
        JsonObject user = account.getAsJsonObject("user");
        if (user == null) return null;
        switch (call) {
            case "POST /events/attempt": return attempt(in);
            case "POST /events/userkey": return checkIn(in);
            case "POST /concierge/scan": return loan(in);
            case "PUT /concierge/scan": return moveLoan(in, user);
            case "GET /idscan/locations": {
                JsonArray list = new JsonArray();
                for (JsonElement e : seed.getAsJsonArray("locations")) {
                    JsonObject location = e.getAsJsonObject().deepCopy();
                    location.remove("pin");
                    list.add(location);
                }
                return data(list);
            }
            case "POST /idscan/pin": return location(in) == null ? wrongPin() : BackendServer.data("PIN accepted", "ok");
            case "POST /idscan": return idScan(in);
            case "POST /idscan/guests": return guests(in);
            case "POST /scan": return signInOut(in, user);
            default: return null;
        }
    }

    // Event check-in

    private BackendServer.Reply attempt(JsonObject in) {
        JsonObject event = event(in);
        if (event == null) return BackendServer.error(404, 404, "No event has this code on that date");
        JsonObject out = new JsonObject();
        out.add("eventid", event.get("eventId"));
        out.add("eventtimeid", event.get("eventTimeId"));
        out.add("tenantid", event.get("tenantId"));
        out.add("date", event.get("date"));
        out.add("eventName", event.get("eventName"));
        return data(out);
    }

    private JsonObject event(JsonObject in) {
        for (JsonElement e : seed.getAsJsonArray("events")) {
            JsonObject event = e.getAsJsonObject();
            if (event.get("code").getAsString().equalsIgnoreCase(String.valueOf(BackendServer.str(in, "code")))
                    && event.get("date").getAsString().equals(BackendServer.str(in, "date"))
                    && event.get("buildingId").getAsString().equals(BackendServer.str(in, "buildingId"))) return event;
        }
        return null;
    }

    /** Checks the attendee whose code was scanned in to the event's session, once. */
    private BackendServer.Reply checkIn(JsonObject in) {
        JsonObject attendee = null;
        for (JsonElement e : seed.getAsJsonArray("events")) {
            JsonObject event = e.getAsJsonObject();
            if (!event.get("eventTimeId").getAsString().equals(BackendServer.str(in, "eventTimeId"))) continue;
            attendee = find(event.getAsJsonArray("attendees"), "userKey", BackendServer.str(in, "userKey"));
        }
        if (attendee == null) return BackendServer.error(404, 404, "This code has no booking for this session");
        if (attendee.has("checkedIn")) {
            return BackendServer.error(409, 409, BackendServer.str(attendee, "name") + " was already checked in at " + BackendServer.str(attendee, "checkedIn"));
        }
        attendee.addProperty("checkedIn", STAMP.format(LocalDateTime.now()));
        JsonObject keyData = new JsonObject();
        for (String field : new String[]{"name", "company", "location", "zone"}) keyData.add(field, attendee.get(field));
        JsonObject out = new JsonObject();
        out.addProperty("status", "success");
        out.addProperty("msg", BackendServer.str(attendee, "name") + " is checked in");
        out.addProperty("scanSuccessful", "1");
        out.add("userKeyData", keyData);
        return data(out);
    }

    // Concierge loans

    private JsonObject findLoan(JsonObject in, String idField) {
        JsonObject loan = find(seed.getAsJsonArray("loans"), "id", BackendServer.str(in, idField));
        return loan != null && loan.get("hash").getAsString().equals(BackendServer.str(in, "hash")) ? loan : null;
    }

    private BackendServer.Reply loan(JsonObject in) {
        JsonObject loan = findLoan(in, "serviceRequestId");
        if (loan == null) return BackendServer.error(404, 404, "This code is not a concierge request");
        JsonObject out = loan.deepCopy();
        out.remove("hash");
        if (!out.has("checkedOutServices")) out.add("checkedOutServices", new JsonArray());
        return data(out);
    }

    /** Checks a requested item out, or a checked-out one back in. */
    private BackendServer.Reply moveLoan(JsonObject in, JsonObject user) {
        JsonObject loan = findLoan(in, "id");
        if (loan == null) return BackendServer.error(404, 404, "This code is not a concierge request");
        String now = STAMP.format(LocalDateTime.now());
        switch (loan.get("state").getAsString()) {
            case "NEW":
                loan.addProperty("state", "IN_PROGRESS");
                loan.addProperty("checkedOutDate", now);
                break;
            case "IN_PROGRESS":
                loan.addProperty("state", "COMPLETE");
                loan.addProperty("returnedDate", now);
                break;
            default:
                return BackendServer.error(409, 409, BackendServer.str(loan, "loanName") + " was already returned");
        }
        if (!loan.has("checkedOutServices")) loan.add("checkedOutServices", new JsonArray());
        JsonObject step = new JsonObject();
        step.addProperty("id", loan.getAsJsonArray("checkedOutServices").size() + 1);
        step.add("serviceName", loan.get("loanName"));
        step.addProperty("scannerName", BackendServer.str(user, "firstName"));
        step.addProperty("startTime", now);
        step.add("status", loan.get("state"));
        step.addProperty("serviceMode", "LOAN");
        loan.getAsJsonArray("checkedOutServices").add(step);
        JsonObject out = new JsonObject();
        out.add("serviceRequestId", loan.get("id"));
        return data(out);
    }

    // ID scanner

    /** The location named, if the PIN given is its own. */
    private JsonObject location(JsonObject in) {
        JsonObject location = find(seed.getAsJsonArray("locations"), "id", BackendServer.str(in, "locationId"));
        return location != null && location.get("pin").getAsString().equals(BackendServer.str(in, "pin")) ? location : null;
    }

    private static BackendServer.Reply wrongPin() {
        return BackendServer.error(403, 403, "Wrong PIN for this location");
    }

    private BackendServer.Reply idScan(JsonObject in) {
        if (location(in) == null) return wrongPin();
        JsonObject visitor = find(seed.getAsJsonArray("visitors"), "qr", BackendServer.str(in, "qrCode"));
        if (visitor == null) return BackendServer.error(404, 404, "Unknown visitor code");
        JsonObject out = new JsonObject();
        out.addProperty("allowAccess", true);
        out.add("personName", visitor.get("name"));
        out.add("personCompany", visitor.get("company"));
        out.add("personBuilding", visitor.get("building"));
        out.add("recentVisits", visitor.has("visits") ? visitor.get("visits") : new JsonArray());
        return data(out);
    }

    /** Keeps the visit, with how many people came, at the location. */
    private BackendServer.Reply guests(JsonObject in) {
        JsonObject location = location(in);
        if (location == null) return wrongPin();
        JsonObject visitor = find(seed.getAsJsonArray("visitors"), "qr", BackendServer.str(in, "qrCode"));
        if (visitor == null) return BackendServer.error(404, 404, "Unknown visitor code");
        if (!visitor.has("visits")) visitor.add("visits", new JsonArray());
        JsonObject visit = new JsonObject();
        visit.addProperty("dateTimePretty", STAMP.format(LocalDateTime.now()) + ", " + BackendServer.str(location, "name"));
        visit.add("numberPeople", in.get("guestCount"));
        visitor.getAsJsonArray("visits").add(visit);
        return BackendServer.data("Access granted", "ok");
    }

    // Scan menu of a concierge user: visitors in and out

    private BackendServer.Reply signInOut(JsonObject in, JsonObject user) {
        if (!"1".equals(BackendServer.str(user, "isConcierge"))) return BackendServer.error(403, 403, "Only concierge staff can sign visitors in or out");
        JsonObject visitor = find(seed.getAsJsonArray("visitors"), "qr", BackendServer.str(in, "qr_hash"));
        if (visitor == null) return BackendServer.error(404, 404, "Unknown visitor code");
        boolean signIn = "signin".equals(BackendServer.str(in, "scan_type"));
        boolean inside = "signed_in".equals(BackendServer.str(visitor, "state"));
        if (signIn == inside) {
            return BackendServer.error(409, 409, BackendServer.str(visitor, "name") + (inside ? " is already signed in" : " is not signed in"));
        }
        visitor.addProperty("state", signIn ? "signed_in" : "signed_out");
        JsonObject out = BackendServer.ok(BackendServer.str(visitor, "name") + (signIn ? " is signed in" : " is signed out"));
        out.add("name", visitor.get("name"));
        out.add("company_name", visitor.get("company"));
        out.add("person_visiting", visitor.get("personVisiting"));
        out.add("company_visiting", visitor.get("companyVisiting"));
        return BackendServer.json(200, out);
    }

    private static JsonObject find(JsonArray list, String field, String value) {
        for (JsonElement e : list) {
            if (value != null && value.equals(BackendServer.str(e.getAsJsonObject(), field))) return e.getAsJsonObject();
        }
        return null;
    }

    private static BackendServer.Reply data(JsonElement data) {
        JsonObject out = BackendServer.ok("");
        out.add("data", data);
        return BackendServer.json(200, out);
    }
}
