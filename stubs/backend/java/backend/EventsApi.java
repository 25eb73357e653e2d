/*
 * Part of the backend stand-in (stubs/backend): the calls of events and classes (J22-J24), seeded from data/events.json.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

/**
 * The building's events with their sessions, the price of a registration (ticket and the options chosen in the
 * event's form), bookings within each session's capacity, paid by a saved card (PaymentsApi) or later, and their
 * cancellation. The answers carry each session as the user sees it: booked by them, or how many places are left.
 */
final class EventsApi implements BackendServer.Area {

    private static final DateTimeFormatter SEED = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private static final DateTimeFormatter FULL = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HH:mm");
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("EEE, dd MMM HH:mm", Locale.ENGLISH);

    private final BackendServer server;
    private final JsonObject seed = BackendServer.seedFile("events.json").getAsJsonObject();
    /** Every booking made: id, userId, eventId, sessionId, total, payment, answers, bookedAt, cancelled. */
    private final JsonArray bookings = new JsonArray();
    private int nextBooking = 1001;

    EventsApi(BackendServer server) {
        this.server = server;
    }

    @Override
    public BackendServer.Reply route(String call, JsonObject in, JsonObject account) {
        JsonObject user = account.getAsJsonObject("user");
        if (user == null) return null;
        switch (call) {
            case "GET /events": return data(events(in, user));
            case "GET /events/bookings": return data(myBookings(user));
            case "POST /events/bookings": return book(in, user);
            case "POST /events/bookings/cancel": return cancel(in, user);
            case "POST /orders/cost":
                // Other areas price their own orders (spaces, concierge).
                return "event".equals(BackendServer.str(in, "orderType")) ? cost(in) : null;
            default:
                if (call.startsWith("GET /events/bookings/")) return bookingResult(find(bookings, "id", call.substring(21)), user);
                if (call.startsWith("GET /events/")) {
                    JsonObject event = find(seed.getAsJsonArray("events"), "eventId", call.substring(12));
                    if (event == null) return BackendServer.error(404, 404, "No such event");
                    JsonObject out = new JsonObject();
                    out.add("eventList", one(event(event, user)));
                    return data(out);
                }
                return null;
        }
    }

    /** The events of the building (the user's unless asked), of one category or all. */
    private JsonObject events(JsonObject in, JsonObject user) {
        String building = in.has("buildingId") ? BackendServer.str(in, "buildingId") : BackendServer.str(user, "buildingId");
        String category = BackendServer.str(in, "category");   // blank: all
        JsonArray list = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("events")) {
            JsonObject event = e.getAsJsonObject();
            if (!building.equals(BackendServer.str(event, "buildingId"))) continue;
            if (category != null && !category.isEmpty() && !category.equals(BackendServer.str(event, "category"))) continue;
            list.add(event(event, user));
        }
        JsonObject out = new JsonObject();
        out.add("eventList", list);
        return out;
    }

    /** An event as the app's EventDetails, its sessions as this user sees them. */
    private JsonObject event(JsonObject event, JsonObject user) {
        String currency = BackendServer.str(server.findBuilding(BackendServer.str(event, "buildingId")), "currencySymbol");
        float price = event.get("priceAmount").getAsFloat();
        JsonObject out = new JsonObject();
        out.add("id", event.get("eventId"));
        for (String field : new String[]{"eventId", "title", "description", "venueName", "address", "priceAmount", "allowsCard", "allowsPayLater"}) {
            if (event.has(field)) out.add(field, event.get(field));
        }
        out.addProperty("hasVenue", true);
        out.addProperty("location", BackendServer.str(event, "venueName"));
        out.addProperty("label", seed.getAsJsonObject("categories").get(BackendServer.str(event, "category")).getAsString());
        out.addProperty("price", price == 0 ? "Free" : money(currency, price));
        out.addProperty("cost", price == 0 ? "Free" : money(currency, price));
        out.addProperty("amountDue", price);
        out.addProperty("currencySymbol", currency);
        out.addProperty("bookingInfoFlag", "1");
        if (event.has("fields")) {
            out.add("customFields", event.get("fields"));
            out.add("registrationFields", event.get("fields"));
        }
        if (event.has("terms")) {
            JsonObject terms = new JsonObject();
            terms.add("id", event.get("terms"));
            terms.addProperty("title", "Terms of booking");
            terms.addProperty("link", server.baseUrl() + "api/policies/" + BackendServer.str(event, "terms"));
            terms.addProperty("isMandatory", true);
            JsonObject policies = new JsonObject();
            policies.add("terms", terms);
            out.add("policies", policies);
        }
        JsonArray sessions = new JsonArray();
        for (JsonElement e : event.getAsJsonArray("sessions")) {
            JsonObject session = e.getAsJsonObject();
            LocalDateTime start = LocalDateTime.parse(BackendServer.str(session, "start"), SEED);
            LocalDateTime end = LocalDateTime.parse(BackendServer.str(session, "end"), SEED);
            JsonObject booking = activeBooking(user, BackendServer.str(session, "sessionId"));
            JsonObject s = new JsonObject();
            s.add("sessionId", session.get("sessionId"));
            s.addProperty("sessionName", DAY.format(start));
            s.addProperty("sessionTime", FULL.format(start));
            s.addProperty("startDateTime", FULL.format(start));
            s.addProperty("endDateTime", FULL.format(end));
            s.addProperty("timeRange", TIME.format(start) + " - " + TIME.format(end));
            s.addProperty("displayTime", TIME.format(start) + " - " + TIME.format(end));
            s.addProperty("duration", Duration.between(start, end).toMinutes() + " minutes");
            s.addProperty("nextSession", DAY.format(start));
            s.addProperty("timeZone", BackendServer.str(server.findBuilding(BackendServer.str(event, "buildingId")), "buildingTimeZone"));
            s.add("venueName", event.get("venueName"));
            s.addProperty("registrationOpen", true);
            s.addProperty("canCancel", "1");
            s.addProperty("cancelled", false);
            boolean full = placesLeft(session) <= 0;
            s.addProperty("isSoldOut", full && booking == null);
            s.addProperty("isBooked", booking != null);
            s.addProperty("bookedFlag", booking == null ? "0" : "1");
            s.addProperty("userBooked", booking == null ? "0" : "1");
            if (booking != null) {
                s.add("bookingId", booking.get("id"));
                s.add("bookingStatus", booking.get("payment"));
                s.addProperty("statusMessage", statusMessage(booking));
                if (session.has("meetingLink")) s.add("meetingLink", session.get("meetingLink"));
                out.add("reference", booking.get("id"));
            } else {
                s.addProperty("statusMessage", full ? "Sold out" : placesLeft(session) + " places left");
            }
            sessions.add(s);
        }
        out.add("sessions", sessions);
        return out;
    }

    /** What a registration costs: the ticket and each chosen option of the event's form. */
    private BackendServer.Reply cost(JsonObject in) {
        JsonObject event = find(seed.getAsJsonArray("events"), "eventId", BackendServer.str(in, "eventId"));
        if (event == null || session(event, BackendServer.str(in, "sessionId")) == null) {
            return BackendServer.error(404, 404, "No such event session");
        }
        JsonObject out = price(event, in.getAsJsonArray("captureFields"));
        out.addProperty("payLater", event.has("allowsPayLater") && event.get("allowsPayLater").getAsBoolean());
        out.addProperty("payNow", event.has("allowsCard") && event.get("allowsCard").getAsBoolean());
        out.addProperty("subscription", false);
        return data(out);
    }

    private JsonObject price(JsonObject event, JsonArray answers) {
        float ticket = event.get("priceAmount").getAsFloat();
        float extras = 0;
        JsonArray costs = new JsonArray();
        if (answers != null && event.has("fields")) {
            for (JsonElement a : answers) {
                JsonObject field = find(event.getAsJsonArray("fields"), "id", BackendServer.str(a.getAsJsonObject(), "id"));
                String value = BackendServer.str(a.getAsJsonObject(), "value");
                if (field == null || value == null) continue;
                for (JsonElement o : field.getAsJsonObject("attributes").getAsJsonArray("options")) {
                    JsonObject option = o.getAsJsonObject();
                    float cost = option.getAsJsonObject("settings").get("cost").getAsFloat();
                    if (cost > 0 && value.contains(BackendServer.str(option, "name"))) {
                        JsonObject item = new JsonObject();
                        item.add("id", option.getAsJsonObject("settings").get("id"));
                        item.add("name", option.get("name"));
                        item.addProperty("cost", cost);
                        costs.add(item);
                        extras += cost;
                    }
                }
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("ticketCost", ticket);
        out.addProperty("customFieldTotal", extras);
        out.add("customFieldCosts", costs);
        out.addProperty("subtotal", ticket + extras);
        out.addProperty("discount", 0);
        out.addProperty("totalCost", ticket + extras);
        out.addProperty("isFree", ticket + extras == 0);
        return out;
    }

    /** Books the session if it has a place, the form's required fields are answered and the total is paid or may be paid later. */
    private BackendServer.Reply book(JsonObject in, JsonObject user) {
        JsonObject event = find(seed.getAsJsonArray("events"), "eventId", BackendServer.str(in, "eventid"));
        JsonObject session = event == null ? null : session(event, BackendServer.str(in, "sessionid"));
        if (session == null) return BackendServer.error(404, 404, "No such event session");
        if (activeBooking(user, BackendServer.str(session, "sessionId")) != null) {
            return BackendServer.error(409, 409, "You are already booked on this session");
        }
        if (placesLeft(session) <= 0) return BackendServer.error(409, 409, "Sorry, this session is full");
        JsonArray answers = in.has("capture_fields") ? in.getAsJsonArray("capture_fields") : new JsonArray();
        if (event.has("fields")) {
            for (JsonElement f : event.getAsJsonArray("fields")) {
                JsonObject field = f.getAsJsonObject();
                JsonObject answer = find(answers, "id", BackendServer.str(field, "id"));
                if (field.getAsJsonObject("attributes").getAsJsonObject("settings").get("isRequired").getAsBoolean()
                        && (answer == null || BackendServer.str(answer, "value") == null || BackendServer.str(answer, "value").isBlank())) {
                    return BackendServer.error(400, 400, BackendServer.str(field, "name") + " is required");
                }
            }
        }
        float total = price(event, answers).get("totalCost").getAsFloat();
        String payment = "free";
        if (total > 0) {
            String timing = BackendServer.str(in, "payment_timing");
            if ("pay_now".equals(timing) && event.has("allowsCard")) {
                // A saved card pays at once (no further step, see shared/GUIDE.md).
                if (server.area(PaymentsApi.class).card(user, BackendServer.str(in, "card_id")) == null) {
                    return BackendServer.error(402, 402, "Your card was declined");
                }
                payment = "paid";
            } else if ("pay_later".equals(timing) && event.has("allowsPayLater")) {
                payment = "pending";
            } else {
                return BackendServer.error(402, 402, "Please choose how to pay");
            }
        }
        JsonObject booking = new JsonObject();
        booking.addProperty("id", "EV-" + nextBooking++);
        booking.add("userId", user.get("id"));
        booking.add("eventId", event.get("eventId"));
        booking.add("sessionId", session.get("sessionId"));
        booking.addProperty("total", total);
        booking.addProperty("payment", payment);
        booking.add("answers", answers);
        booking.addProperty("bookedAt", LocalDateTime.now().withNano(0).toString());
        booking.addProperty("cancelled", false);
        bookings.add(booking);
        return bookingResult(booking, user);
    }

    private BackendServer.Reply bookingResult(JsonObject booking, JsonObject user) {
        if (booking == null || !BackendServer.str(booking, "userId").equals(BackendServer.str(user, "id"))) {
            return BackendServer.error(404, 404, "No such booking");
        }
        JsonObject out = new JsonObject();
        out.add("bookingId", booking.get("id"));
        out.addProperty("status", booking.get("cancelled").getAsBoolean() ? "cancelled" : "confirmed");
        out.addProperty("message", statusMessage(booking));
        return data(out);
    }

    /** The user's bookings as the app's BookingItem, newest first. */
    private JsonArray myBookings(JsonObject user) {
        JsonArray list = new JsonArray();
        for (JsonElement e : bookings) {
            JsonObject booking = e.getAsJsonObject();
            if (!BackendServer.str(booking, "userId").equals(BackendServer.str(user, "id"))) continue;
            JsonObject event = find(seed.getAsJsonArray("events"), "eventId", BackendServer.str(booking, "eventId"));
            JsonObject session = session(event, BackendServer.str(booking, "sessionId"));
            LocalDateTime start = LocalDateTime.parse(BackendServer.str(session, "start"), SEED);
            LocalDateTime end = LocalDateTime.parse(BackendServer.str(session, "end"), SEED);
            String currency = BackendServer.str(server.findBuilding(BackendServer.str(event, "buildingId")), "currencySymbol");
            boolean cancelled = booking.get("cancelled").getAsBoolean();
            float total = booking.get("total").getAsFloat();
            JsonObject item = new JsonObject();
            item.add("bookingId", booking.get("id"));
            item.add("bookingRef", booking.get("id"));
            item.add("eventId", event.get("eventId"));
            item.add("eventName", event.get("title"));
            item.add("venueName", event.get("venueName"));
            item.add("address", event.get("address"));
            item.addProperty("costText", total == 0 ? "Free" : money(currency, total));
            item.addProperty("costNote", statusMessage(booking));
            item.add("bookingStatus", booking.get("payment"));
            item.addProperty("showDetailsButton", !cancelled);
            item.addProperty("cancelled", cancelled);
            item.addProperty("eventDate", SEED.format(start));
            item.addProperty("startTime", DAY.format(start));
            item.addProperty("locationDetail", TIME.format(start) + " - " + TIME.format(end));
            item.addProperty("durationText", Duration.between(start, end).toMinutes() + " minutes");
            item.addProperty("eventTimeZone", BackendServer.str(server.findBuilding(BackendServer.str(event, "buildingId")), "buildingTimeZone"));
            list.add(item);
        }
        JsonArray newestFirst = new JsonArray();
        for (int i = list.size() - 1; i >= 0; i--) newestFirst.add(list.get(i));
        return newestFirst;
    }

    /** Cancels the user's booking with this reference; its place is free again and a card payment is refunded. */
    private BackendServer.Reply cancel(JsonObject in, JsonObject user) {
        JsonObject booking = find(bookings, "id", BackendServer.str(in, "reference"));
        if (booking == null || !BackendServer.str(booking, "userId").equals(BackendServer.str(user, "id"))
                || booking.get("cancelled").getAsBoolean()) {
            return BackendServer.error(404, 404, "No such booking");
        }
        booking.addProperty("cancelled", true);
        if ("paid".equals(BackendServer.str(booking, "payment"))) booking.addProperty("payment", "refunded");
        JsonObject out = new JsonObject();
        out.add("sessionId", booking.get("sessionId"));
        out.add("eventID", booking.get("eventId"));
        return data(out);
    }

    private static String statusMessage(JsonObject booking) {
        if (booking.get("cancelled").getAsBoolean()) return "refunded".equals(BackendServer.str(booking, "payment")) ? "Refunded" : "Cancelled";
        switch (BackendServer.str(booking, "payment")) {
            case "paid": return "Paid by card";
            case "pending": return "Pay at the event";
            default: return "Free";
        }
    }

    private JsonObject activeBooking(JsonObject user, String sessionId) {
        for (JsonElement e : bookings) {
            JsonObject booking = e.getAsJsonObject();
            if (sessionId.equals(BackendServer.str(booking, "sessionId")) && !booking.get("cancelled").getAsBoolean()
                    && BackendServer.str(booking, "userId").equals(BackendServer.str(user, "id"))) return booking;
        }
        return null;
    }

    private int placesLeft(JsonObject session) {
        int taken = session.get("taken").getAsInt();
        for (JsonElement e : bookings) {
            JsonObject booking = e.getAsJsonObject();
            if (BackendServer.str(session, "sessionId").equals(BackendServer.str(booking, "sessionId"))
                    && !booking.get("cancelled").getAsBoolean()) taken++;
        }
        return session.get("capacity").getAsInt() - taken;
    }

    private static JsonObject session(JsonObject event, String sessionId) {
        return event == null ? null : find(event.getAsJsonArray("sessions"), "sessionId", sessionId);
    }

    private static JsonObject find(JsonArray list, String field, String value) {
        for (JsonElement e : list) {
            if (value != null && value.equals(BackendServer.str(e.getAsJsonObject(), field))) return e.getAsJsonObject();
        }
        return null;
    }

    private static JsonArray one(JsonObject item) {
        JsonArray list = new JsonArray();
        list.add(item);
        return list;
    }

    private static String money(String currency, float amount) {
        return currency + String.format(Locale.ROOT, "%.2f", amount);
    }

    private static BackendServer.Reply data(JsonElement data) {
        JsonObject out = BackendServer.ok("");
        out.add("data", data);
        return BackendServer.json(200, out);
    }
}
