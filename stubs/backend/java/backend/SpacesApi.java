/*
 * Part of the backend stand-in (stubs/backend): the calls of shared spaces (J33-J35), seeded from data/spaces.json.
 * It stands in for the backend's space booking: the building's spaces and their categories, their free time (opening
 * hours less the bookings held), the cost of a booking, the bookings with their status and payment, cancelling and the
 * door unlock.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class SpacesApi implements BackendServer.Area {

    private final BackendServer server;
    private final JsonObject seed = BackendServer.seedFile("spaces.json").getAsJsonObject();
    /** Every booking held, of every user: space, day, start, minutes, status and payment. */
    private final JsonArray bookings = new JsonArray();
    private int nextBookingId = 1;

    SpacesApi(BackendServer server) {
        this.server = server;
    }

    @Override
    public BackendServer.Reply route(String call, JsonObject in, JsonObject account) {
        JsonObject user = account.getAsJsonObject("user");
        if (user == null) return null;
        String[] path = call.split(" ")[1].split("/");
        if (path.length < 2 || !"spaces".equals(path[1])) {
            // The cost of a booking is asked with the booking itself (events and concierge ask with their own fields).
            return call.equals("POST /orders/cost") && in.has("spaceId") ? cost(in) : null;
        }
        switch (call) {
            case "POST /spaces": return spaces(user, in);
            case "GET /spaces/categories": return categories(user, in);
            case "POST /spaces/bookings": return book(user, in);
            case "GET /spaces/bookings": {
                JsonArray out = new JsonArray();
                for (JsonElement e : bookings) {
                    JsonObject booking = e.getAsJsonObject();
                    if (mine(user, booking) && !"cancelled".equals(BackendServer.str(booking, "status"))) out.add(item(booking));
                }
                return data("", out);
            }
            default:
                break;
        }
        if (path.length < 3) return null;
        if (path.length >= 4 && "bookings".equals(path[2])) {
            JsonObject booking = booking(user, path[3]);
            if (booking == null) return BackendServer.error(404, 404, "No such booking");
            if (call.startsWith("GET ") && path.length == 4) return data("", item(booking));
            if (call.endsWith("/cancel")) return cancel(booking);
            if (call.endsWith("/unlock")) return unlock(booking);
            return null;
        }
        JsonObject space = space(path[2]);
        if (space == null) return BackendServer.error(404, 404, "No such space");
        if (call.equals("GET /spaces/" + path[2])) return data("", space);
        if (call.equals("GET /spaces/" + path[2] + "/availability")) return availability(space, in);
        return null;
    }

    /** The building's spaces of the category (all when none is given) that match the filters. */
    private BackendServer.Reply spaces(JsonObject user, JsonObject in) {
        String building = in.has("buildingId") ? BackendServer.str(in, "buildingId") : BackendServer.str(user, "buildingId");
        String category = BackendServer.str(in, "category");
        JsonObject filters = in.has("filters") && in.get("filters").isJsonObject() ? in.getAsJsonObject("filters") : null;
        JsonArray out = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("spaces")) {
            JsonObject space = e.getAsJsonObject();
            if (!BackendServer.str(space, "buildingId").equals(building)) continue;
            if (category != null && !category.isEmpty() && !category.equals(BackendServer.str(space, "category"))) continue;
            if (filters == null || matches(space, filters)) out.add(space);
        }
        return data("", out);
    }

    /** The categories that the building's spaces are in. */
    private BackendServer.Reply categories(JsonObject user, JsonObject in) {
        String building = in.has("buildingId") ? BackendServer.str(in, "buildingId") : BackendServer.str(user, "buildingId");
        JsonArray out = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("categories")) {
            String id = BackendServer.str(e.getAsJsonObject(), "id");
            for (JsonElement space : seed.getAsJsonArray("spaces")) {
                JsonObject own = space.getAsJsonObject();
                if (BackendServer.str(own, "buildingId").equals(building) && id.equals(BackendServer.str(own, "category"))) {
                    out.add(e);
                    break;
                }
            }
        }
        return data("", out);
    }

    /** Seats enough, has every feature asked for, and is free for the time asked for. */
    private boolean matches(JsonObject space, JsonObject filters) {
        if (has(filters, "capacity") && space.get("seat_capacity").getAsInt() < filters.get("capacity").getAsInt()) return false;
        if (has(filters, "features")) {
            for (JsonElement feature : filters.getAsJsonArray("features")) {
                boolean has = false;
                for (JsonElement own : space.getAsJsonArray("features")) {
                    has |= own.getAsJsonObject().get("id").getAsString().equals(feature.getAsString());
                }
                if (!has) return false;
            }
        }
        if (!has(filters, "date") || !has(filters, "startTime")) return true;
        int length = has(filters, "durationMinutes") ? filters.get("durationMinutes").getAsInt() : space.get("block_size_minutes").getAsInt();
        return isFree(space, LocalDate.parse(BackendServer.str(filters, "date")), minutes(BackendServer.str(filters, "startTime")), length);
    }

    /** A month: day -> 0 nothing free, 1 all free, 2 half or more free, 3 less; a day: its free blocks. */
    private BackendServer.Reply availability(JsonObject space, JsonObject in) {
        int year = in.get("year").getAsInt();
        int month = in.get("month").getAsInt();
        if (in.has("day")) {
            JsonArray out = new JsonArray();
            for (int[] block : free(space, LocalDate.of(year, month, in.get("day").getAsInt()))) {
                JsonObject item = new JsonObject();
                item.addProperty("startTime", time(block[0]));
                item.addProperty("endTime", time(block[1]));
                item.addProperty("availableBlock", time(block[0]) + " - " + time(block[1]));
                out.add(item);
            }
            return data("", out);
        }
        JsonObject out = new JsonObject();
        LocalDate first = LocalDate.of(year, month, 1);
        for (LocalDate day = first; day.getMonthValue() == month; day = day.plusDays(1)) {
            if (day.isBefore(today(space))) continue;
            int[] hours = hours(space, day);
            int open = hours == null ? 0 : hours[1] - hours[0];
            int free = free(space, day).stream().mapToInt(block -> block[1] - block[0]).sum();
            out.addProperty(String.valueOf(day.getDayOfMonth()), free == 0 ? 0 : free >= open ? 1 : free * 2 >= open ? 2 : 3);
        }
        return data("", out);
    }

    /** The cost of a booking from the space's price per block, with the building's tax. */
    private BackendServer.Reply cost(JsonObject in) {
        JsonObject space = space(BackendServer.str(in, "spaceId"));
        if (space == null) return BackendServer.error(404, 404, "No such space");
        double subtotal = price(space, in.get("durationInMinutes").getAsInt());
        JsonObject out = BackendServer.adHocCost(subtotal, seed.getAsJsonObject("tax"), space);
        out.getAsJsonObject("tax").addProperty("taxInclusive", false);
        return data("", out);
    }

    /**
     * Books the space if it is free for that time (else 409); a paid one is paid with the user's card at once, or left
     * to pay later where the space allows it. A space that needs approval is held as pending.
     */
    private BackendServer.Reply book(JsonObject user, JsonObject in) {
        JsonObject space = space(BackendServer.str(in, "spaceId"));
        if (space == null) return BackendServer.error(404, 404, "No such space");
        LocalDate day = LocalDate.parse(BackendServer.str(in, "selectedDate"));
        int start = minutes(BackendServer.str(in, "startTime"));
        int length = in.get("durationInMinutes").getAsInt();
        if (has(in, "numberOfAttendees") && in.get("numberOfAttendees").getAsInt() > space.get("seat_capacity").getAsInt()) {
            return BackendServer.error(400, 400, BackendServer.str(space, "title") + " seats " + space.get("seat_capacity") + " at most");
        }
        if (!isFree(space, day, start, length)) {
            return BackendServer.error(409, 409, BackendServer.str(space, "title") + " is no longer free at that time");
        }
        double amount = price(space, length);
        if (amount > 0) {
            amount += Math.round(amount * seed.getAsJsonObject("tax").get("rate").getAsDouble()) / 100.0;
        }
        JsonObject booking = new JsonObject();
        booking.addProperty("bookId", String.valueOf(nextBookingId++));
        booking.add("userId", user.get("id"));
        booking.add("spaceId", space.get("id"));
        booking.addProperty("date", day.toString());
        booking.addProperty("start", start);
        booking.addProperty("durationMins", length);
        booking.addProperty("created", LocalDateTime.now(zone(space)).withNano(0).toString());
        booking.add("captureFields", has(in, "captureFields") ? in.get("captureFields") : new JsonArray());
        booking.addProperty("status", space.get("require_approval").getAsBoolean() ? "pending" : "approved");
        if (amount > 0) {
            JsonObject payment = new JsonObject();
            payment.addProperty("amount", amount);
            String cardId = BackendServer.str(in, "cardId");
            if ("NOW".equals(BackendServer.str(in, "paymentMethod")) && server.area(PaymentsApi.class).card(user, cardId) != null) {
                payment.addProperty("cardId", cardId);
                payment.addProperty("status", "paid");
            } else if ("LATER".equals(BackendServer.str(in, "paymentMethod")) && space.get("pay_later").getAsBoolean()) {
                payment.addProperty("status", "due");
            } else {
                return BackendServer.error(402, 402, "Please pay for " + BackendServer.str(space, "title") + " with one of your cards");
            }
            booking.add("payment", payment);
        }
        bookings.add(booking);
        JsonObject out = new JsonObject();
        out.add("bookingId", booking.get("bookId"));
        // A card payment is confirmed at once: nothing is left for the app to confirm with the card's provider.
        out.add("paymentState", JsonNull.INSTANCE);
        return data(space.get("require_approval").getAsBoolean() ? "Booking requested" : "Booking confirmed", out);
    }

    private BackendServer.Reply cancel(JsonObject booking) {
        if ("cancelled".equals(BackendServer.str(booking, "status"))) return BackendServer.error(400, 400, "The booking is already cancelled");
        if (pastCutOff(booking)) return BackendServer.error(400, 400, "The booking can no longer be cancelled");
        booking.addProperty("status", "cancelled");
        return BackendServer.data("Booking cancelled", BackendServer.str(booking, "bookId"));
    }

    /** Opens the space's door for an approved booking of a space with a door, and records it for that booking. */
    private BackendServer.Reply unlock(JsonObject booking) {
        JsonObject space = space(BackendServer.str(booking, "spaceId"));
        if (!space.get("door").getAsBoolean() || !"approved".equals(BackendServer.str(booking, "status"))) {
            return BackendServer.error(403, 403, "Access denied");
        }
        BackendServer.list(booking, "doorOpenings").add(LocalDateTime.now(zone(space)).withNano(0).toString());
        return BackendServer.data("Door opened", BackendServer.str(booking, "bookId"));
    }

    /** A booking as the app's BookedSpaceItem reads it, with what was paid and the door openings recorded. */
    private JsonObject item(JsonObject booking) {
        JsonObject space = space(BackendServer.str(booking, "spaceId"));
        int start = booking.get("start").getAsInt();
        int length = booking.get("durationMins").getAsInt();
        JsonObject item = new JsonObject();
        item.add("bookId", booking.get("bookId"));
        item.add("spaceId", space.get("id"));
        item.add("title", space.get("title"));
        item.add("location", space.get("location"));
        item.add("seats", space.get("seat_capacity"));
        JsonObject slider = new JsonObject();
        slider.add("images", new JsonArray());
        item.add("imageSlider", slider);
        item.add("date", booking.get("date"));
        item.addProperty("displayTime", time(start) + " - " + time(start + length));
        item.addProperty("durationMins", length);
        String created = BackendServer.str(booking, "created");
        item.addProperty("createDate", created.substring(0, 10));
        item.addProperty("createTime", created.substring(11, 16));
        item.add("status", booking.get("status"));
        item.addProperty("canOpenDoor", space.get("door").getAsBoolean() && "approved".equals(BackendServer.str(booking, "status")));
        item.add("cancellationCutoffMinutes", space.get("cancellation_cutoff_minutes"));
        item.addProperty("isPastCancellationCutOff", pastCutOff(booking));
        JsonArray answers = new JsonArray();
        for (JsonElement e : booking.getAsJsonArray("captureFields")) {
            for (JsonElement field : space.getAsJsonArray("capture_fields")) {
                if (!field.getAsJsonObject().get("id").equals(e.getAsJsonObject().get("id"))) continue;
                JsonObject answer = new JsonObject();
                answer.add("customField", field);
                answer.add("value", e.getAsJsonObject().get("value"));
                answer.add("options", new JsonArray());
                answers.add(answer);
            }
        }
        item.add("customFieldList", answers);
        item.add("externalLinks", space.get("external_links"));
        if (booking.has("payment")) item.add("payment", booking.get("payment"));
        item.add("doorOpenings", BackendServer.list(booking, "doorOpenings"));
        return item;
    }

    // Free time

    /** Whether [start, start + length) lies within one free block of the day. */
    private boolean isFree(JsonObject space, LocalDate day, int start, int length) {
        for (int[] block : free(space, day)) {
            if (block[0] <= start && start + length <= block[1]) return true;
        }
        return false;
    }

    /**
     * The day's free blocks, [start, end) in minutes: the opening hours less the bookings held, from the next block
     * boundary on today, none before today or beyond the days the space may be booked ahead.
     */
    private List<int[]> free(JsonObject space, LocalDate day) {
        List<int[]> out = new ArrayList<>();
        int[] hours = hours(space, day);
        LocalDate today = today(space);
        if (hours == null || day.isBefore(today) || day.isAfter(today.plusDays(space.get("booking_days_advanced").getAsInt()))) return out;
        int from = hours[0];
        if (day.equals(today)) {
            int block = space.get("block_size_minutes").getAsInt();
            LocalDateTime now = LocalDateTime.now(zone(space));
            from = Math.max(from, ((now.getHour() * 60 + now.getMinute()) / block + 1) * block);
        }
        List<JsonObject> held = new ArrayList<>();
        for (JsonElement e : bookings) {
            JsonObject booking = e.getAsJsonObject();
            if (booking.get("spaceId").equals(space.get("id")) && day.toString().equals(BackendServer.str(booking, "date"))
                    && !"cancelled".equals(BackendServer.str(booking, "status"))) held.add(booking);
        }
        held.sort(Comparator.comparingInt(b -> b.get("start").getAsInt()));
        for (JsonObject booking : held) {
            int start = booking.get("start").getAsInt();
            if (start > from) out.add(new int[]{from, Math.min(start, hours[1])});
            from = Math.max(from, start + booking.get("durationMins").getAsInt());
        }
        if (from < hours[1]) out.add(new int[]{from, hours[1]});
        return out;
    }

    /** The day's opening and closing minute, or null when the space is closed that day. */
    private static int[] hours(JsonObject space, LocalDate day) {
        JsonObject hours = space.getAsJsonObject("opening_hours").getAsJsonObject(day.getDayOfWeek().name().toLowerCase());
        return hours == null ? null : new int[]{minutes(BackendServer.str(hours, "openTime")), minutes(BackendServer.str(hours, "closeTime"))};
    }

    private boolean pastCutOff(JsonObject booking) {
        JsonObject space = space(BackendServer.str(booking, "spaceId"));
        LocalDateTime start = LocalDate.parse(BackendServer.str(booking, "date")).atStartOfDay().plusMinutes(booking.get("start").getAsInt());
        return LocalDateTime.now(zone(space)).isAfter(start.minusMinutes(space.get("cancellation_cutoff_minutes").getAsInt()));
    }

    /** The price of so many minutes: whole blocks at the space's cost per block (in cents). */
    private static double price(JsonObject space, int minutes) {
        int block = space.get("block_size_minutes").getAsInt();
        return (minutes + block - 1) / block * space.get("block_cost_float").getAsInt() / 100.0;
    }

    // Look-ups

    private JsonObject space(String id) {
        for (JsonElement e : seed.getAsJsonArray("spaces")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    private JsonObject booking(JsonObject user, String id) {
        for (JsonElement e : bookings) {
            JsonObject booking = e.getAsJsonObject();
            if (mine(user, booking) && BackendServer.str(booking, "bookId").equals(id)) return booking;
        }
        return null;
    }

    private static boolean mine(JsonObject user, JsonObject booking) {
        return booking.get("userId").equals(user.get("id"));
    }

    private ZoneId zone(JsonObject space) {
        return ZoneId.of(BackendServer.str(server.findBuilding(BackendServer.str(space, "buildingId")), "buildingTimeZone"));
    }

    private LocalDate today(JsonObject space) {
        return LocalDate.now(zone(space));
    }

    private static int minutes(String time) {
        String[] parts = time.split(":");
        return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
    }

    private static String time(int minutes) {
        return String.format("%02d:%02d", minutes / 60, minutes % 60);
    }

    private static boolean has(JsonObject object, String name) {
        return object.has(name) && !object.get(name).isJsonNull();
    }

    private static BackendServer.Reply data(String message, JsonElement data) {
        JsonObject out = BackendServer.ok(message);
        out.add("data", data);
        return BackendServer.json(200, out);
    }
}
