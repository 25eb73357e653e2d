/*
 * Part of the backend stand-in (stubs/backend): the calls of building info, documents, web links, feedback and comfort (J17-J21), seeded from data/info.json.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

final class InfoApi implements BackendServer.Area {

    private final BackendServer server;
    private final JsonObject seed = BackendServer.seedFile("info.json").getAsJsonObject();
    /** The feedback sent: user, category, text. */
    private final List<JsonObject> feedback = new ArrayList<>();
    /** The comfort votes: user, floor, point, vote. */
    private final List<JsonObject> votes = new ArrayList<>();

    InfoApi(BackendServer server) {
        this.server = server;
    }

    @Override
    public BackendServer.Reply route(String call, JsonObject in, JsonObject account) {
        // The plans' pictures are fetched as images are, without the user's key.
        if (call.startsWith("GET /floorplans/")) return planImage(call.substring("GET /floorplans/".length()));
        JsonObject user = account.getAsJsonObject("user");
        if (user == null) return null;
        String building = BackendServer.str(user, "buildingId");
        switch (call) {
            case "GET /building/info": return info(building);
            case "GET /floorplans": return floorPlans(building);
            case "GET /documents": return documents(user, building);
            case "GET /feedback/categories": return feedbackCategories();
            case "POST /feedback": return sendFeedback(in, user);
            case "GET /redirect": return redirect(in, user);
            case "GET /comfy/floors": return comfyFloors(building);
            case "POST /comfy/point": return comfyPoint(in, building);
            case "POST /comfy/vote": return comfyVote(in, user, building);
            default:
                if (call.startsWith("POST /documents/") && call.endsWith("/email")) {
                    return emailDocument(call.substring("POST /documents/".length(), call.length() - "/email".length()), user, building);
                }
                return null;
        }
    }

    private BackendServer.Reply info(String building) {
        for (JsonObject info : items("info", "buildingId", building)) {
            JsonObject out = BackendServer.ok("");
            info.entrySet().stream().filter(e -> !e.getKey().equals("buildingId")).forEach(e -> out.add(e.getKey(), e.getValue()));
            return BackendServer.json(200, out);
        }
        return BackendServer.error(404, 404, "No information for this building");
    }

    private BackendServer.Reply floorPlans(String building) {
        JsonArray plans = new JsonArray();
        for (JsonObject plan : items("floorPlans", "buildingId", building)) {
            JsonObject out = new JsonObject();
            out.add("name", plan.get("name"));
            out.addProperty("url", imageUrl(plan));
            plans.add(out);
        }
        JsonObject out = BackendServer.ok("");
        out.add("data", plans);
        return BackendServer.json(200, out);
    }

    private String imageUrl(JsonObject plan) {
        return server.baseUrl() + "api/floorplans/" + BackendServer.str(plan, "image");
    }

    /** A floor plan's picture: a plain image of the plan's size. */
    private BackendServer.Reply planImage(String image) {
        for (JsonObject plan : items("floorPlans", "image", image)) {
            BufferedImage picture = new BufferedImage(plan.get("width").getAsInt(), plan.get("height").getAsInt(), BufferedImage.TYPE_INT_RGB);
            Graphics2D g = picture.createGraphics();
            g.setColor(Color.LIGHT_GRAY);
            g.fillRect(0, 0, picture.getWidth(), picture.getHeight());
            g.dispose();
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            try {
                ImageIO.write(picture, "png", png);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            return new BackendServer.Reply(200, "image/png", png.toByteArray());
        }
        return BackendServer.error(404, 404, "Unknown floor plan");
    }

    /** The building's library and the library of the user's tenant. */
    private BackendServer.Reply documents(JsonObject user, String building) {
        JsonObject data = new JsonObject();
        data.add("building", library("buildingId", building, BackendServer.str(server.findBuilding(building), "buildingName")));
        data.add("tenant", library("tenantId", BackendServer.str(user, "tenantId"), ""));
        JsonObject out = BackendServer.ok("");
        out.add("data", data);
        return BackendServer.json(200, out);
    }

    private JsonObject library(String owner, String id, String emptyTitle) {
        for (JsonObject library : items("libraries", owner, id)) {
            JsonObject out = new JsonObject();
            out.add("title", library.get("title"));
            out.add("categories", library.get("categories"));
            return out;
        }
        JsonObject out = new JsonObject();
        out.addProperty("title", emptyTitle);
        out.add("categories", new JsonObject());
        return out;
    }

    /** Mails a document of the user's libraries to the user's address. */
    private BackendServer.Reply emailDocument(String id, JsonObject user, String building) {
        List<JsonObject> libraries = items("libraries", "buildingId", building);
        libraries.addAll(items("libraries", "tenantId", BackendServer.str(user, "tenantId")));
        for (JsonObject library : libraries) {
            for (java.util.Map.Entry<String, JsonElement> category : library.getAsJsonObject("categories").entrySet()) {
                for (JsonElement e : category.getValue().getAsJsonArray()) {
                    JsonObject document = e.getAsJsonObject();
                    if (!id.equals(BackendServer.str(document, "id"))) continue;
                    JsonObject mail = new JsonObject();
                    mail.add("to", user.get("email"));
                    mail.add("subject", document.get("name"));
                    mail.add("link", document.get("url"));
                    server.sendEmail(mail);
                    return BackendServer.json(200, BackendServer.ok(BackendServer.str(document, "name") + " has been sent to " + BackendServer.str(user, "email")));
                }
            }
        }
        return BackendServer.error(404, 404, "Unknown document");
    }

    private BackendServer.Reply feedbackCategories() {
        JsonObject out = BackendServer.ok("");
        out.add("listCategory", seed.get("feedbackCategories"));
        return BackendServer.json(200, out);
    }

    /** Stores the feedback with its category and sender. */
    private BackendServer.Reply sendFeedback(JsonObject in, JsonObject user) {
        String text = BackendServer.str(in, "feedback");
        if (text == null || text.isBlank()) return BackendServer.error(400, 400, "feedback is required");
        String category = null;
        for (JsonElement e : seed.getAsJsonArray("feedbackCategories")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(BackendServer.str(in, "categoryid"))) category = BackendServer.str(e.getAsJsonObject(), "category");
        }
        if (category == null) return BackendServer.error(400, 400, "Unknown category");
        JsonObject item = new JsonObject();
        item.add("userId", user.get("id"));
        item.addProperty("category", category);
        item.addProperty("feedback", text);
        feedback.add(item);
        return BackendServer.json(200, BackendServer.ok("Thank you, your feedback about " + category + " has been sent"));
    }

    /** The address of a redirect location, signed for this user. */
    private BackendServer.Reply redirect(JsonObject in, JsonObject user) {
        String location = BackendServer.str(in, "location");
        JsonObject redirects = seed.getAsJsonObject("redirects");
        if (location == null || !redirects.has(location)) return BackendServer.error(404, 404, "Unknown location");
        JsonObject data = new JsonObject();
        data.addProperty("webviewUrl", redirects.get(location).getAsString() + "?member=" + BackendServer.str(user, "id")
                + "&building=" + BackendServer.str(user, "buildingId"));
        JsonObject out = BackendServer.ok("");
        out.add("data", data);
        return BackendServer.json(200, out);
    }

    /** The building's floors as the comfort map shows them: one tab and one plan each. */
    private BackendServer.Reply comfyFloors(String building) {
        JsonObject data = new JsonObject();
        JsonArray tabs = new JsonArray();
        JsonArray images = new JsonArray();
        for (JsonObject plan : items("floorPlans", "buildingId", building)) {
            JsonObject tab = new JsonObject();
            tab.add("displayText", plan.get("name"));
            tab.add("floorName", plan.get("name"));
            tabs.add(tab);
            JsonObject image = new JsonObject();
            image.addProperty("imageURL", imageUrl(plan));
            images.add(image);
        }
        data.add("tabModelList", tabs);
        data.add("imageList", images);
        JsonObject out = BackendServer.ok("");
        out.add("data", data);
        return BackendServer.json(200, out);
    }

    /** A tapped point must lie on the floor's plan. */
    private BackendServer.Reply comfyPoint(JsonObject in, String building) {
        JsonObject plan = plan(building, BackendServer.str(in, "floor"));
        if (plan == null) return BackendServer.error(404, 404, "Unknown floor");
        if (!onPlan(plan, in)) return BackendServer.error(400, 400, "Please tap a point inside the floor plan");
        return BackendServer.data("", BackendServer.str(plan, "name"));
    }

    /** Stores the vote and answers with the votes counted on that floor. */
    private BackendServer.Reply comfyVote(JsonObject in, JsonObject user, String building) {
        JsonObject plan = plan(building, BackendServer.str(in, "floor"));
        if (plan == null) return BackendServer.error(404, 404, "Unknown floor");
        if (!onPlan(plan, in)) return BackendServer.error(400, 400, "Please tap a point inside the floor plan");
        String vote = BackendServer.str(in, "vote");
        if (!List.of("cool", "comfy", "warm").contains(vote)) return BackendServer.error(400, 400, "Unknown vote");
        JsonObject item = new JsonObject();
        item.add("userId", user.get("id"));
        item.add("floor", plan.get("name"));
        item.add("x", in.get("x"));
        item.add("y", in.get("y"));
        item.addProperty("vote", vote);
        votes.add(item);
        int[] counts = new int[3];
        String[] names = {"cool", "comfy", "warm"};
        for (JsonObject v : votes) {
            if (v.get("floor").equals(plan.get("name"))) counts[List.of(names).indexOf(BackendServer.str(v, "vote"))]++;
        }
        JsonObject data = new JsonObject();
        data.addProperty("message", String.format("Votes counted on %s: %d too hot, %d comfortable, %d too cold",
                BackendServer.str(plan, "name"), counts[0], counts[1], counts[2]));
        data.addProperty("accepted", true);
        JsonObject out = BackendServer.ok("");
        out.add("data", data);
        return BackendServer.json(200, out);
    }

    private JsonObject plan(String building, String floor) {
        for (JsonObject plan : items("floorPlans", "buildingId", building)) {
            if (plan.get("name").getAsString().equals(floor)) return plan;
        }
        return null;
    }

    private static boolean onPlan(JsonObject plan, JsonObject in) {
        int x = in.get("x").getAsInt();
        int y = in.get("y").getAsInt();
        return x >= 0 && y >= 0 && x < plan.get("width").getAsInt() && y < plan.get("height").getAsInt();
    }

    /** The seed items of this kind whose owner field has this value. */
    private List<JsonObject> items(String name, String owner, String id) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray(name)) {
            if (id != null && id.equals(BackendServer.str(e.getAsJsonObject(), owner))) out.add(e.getAsJsonObject());
        }
        return out;
    }
}
