/*
 * Part of the backend stand-in (stubs/backend): the calls of service requests: new and old tenant requests, IT requests (J44-J47), seeded from data/requests.json.
 * The old wizard's calls (/tsr/form, /tsr/submit, /tsr/list, /tsr/nps) stand in for its back office, which keeps its own jobs.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.Base64;

final class ServiceRequestsApi implements BackendServer.Area {

    private final BackendServer server;
    private final JsonObject seed = BackendServer.seedFile("requests.json").getAsJsonObject();
    /** Every tenant request, with its user, building, integration and status. */
    private final JsonArray requests = seed.getAsJsonArray("requests");
    /** The photos sent with requests. */
    private final JsonArray uploads = new JsonArray();
    /** The old wizard's jobs, with their user, building, integration, status and the job as the wizard lists it. */
    private final JsonArray jobs = seed.getAsJsonArray("wizardJobs");

    ServiceRequestsApi(BackendServer server) {
        this.server = server;
    }

    @Override
    public BackendServer.Reply route(String call, JsonObject in, JsonObject account) {
        // A request's photo is a plain link, loaded without the user's token.
        if (call.startsWith("GET /tsr/photos/")) {
            int id = Integer.parseInt(call.substring("GET /tsr/photos/".length()));
            return id < uploads.size() ? new BackendServer.Reply(200, "image/jpeg", Base64.getMimeDecoder().decode(uploads.get(id).getAsString()))
                    : BackendServer.error(404, 404, "No such photo");
        }
        JsonObject user = account.getAsJsonObject("user");
        if (user == null) return null;
        switch (call) {
            case "GET /it/categories": {
                JsonObject out = BackendServer.ok("");
                out.add("listCategory", seed.getAsJsonArray("itCategories").deepCopy());
                return BackendServer.json(200, out);
            }
            case "POST /it/requests": return itRequest(in, user);
            case "GET /tsr/formdata": return form(in, user);
            case "POST /tsr/requests": return submit(in, user);
            case "GET /tsr/requests": return groups(in, user);
            case "POST /tsr/form": return wizardForm(in, user);
            case "POST /tsr/submit": return wizardSubmit(in, user);
            case "POST /tsr/list": return wizardList(in, user);
            case "POST /tsr/nps/reasons": {
                JsonObject out = BackendServer.ok("");
                out.add("listNSPReason", seed.getAsJsonArray("npsReasons").deepCopy());
                return BackendServer.json(200, out);
            }
            case "POST /tsr/nps": return npsScore(in, user);
            default: return null;
        }
    }

    // IT requests: kept with the user and sent to the category's address

    private BackendServer.Reply itRequest(JsonObject in, JsonObject user) {
        String message = BackendServer.str(in, "service_message");
        if (message == null || message.isBlank()) return BackendServer.json(200, refused("Please describe the problem"));
        JsonObject category = null;
        for (JsonElement e : seed.getAsJsonArray("itCategories")) {
            if (BackendServer.str(e.getAsJsonObject(), "Category").equals(BackendServer.str(in, "service_category"))) category = e.getAsJsonObject();
        }
        if (category == null || !BackendServer.str(category, "email").equals(BackendServer.str(in, "delivery_address"))) {
            return BackendServer.json(200, refused("Unknown category"));
        }
        JsonObject request = in.deepCopy();
        request.add("userId", user.get("id"));
        BackendServer.list(user, "itRequests").add(request);
        JsonObject mail = new JsonObject();
        mail.add("to", category.get("email"));
        mail.addProperty("subject", "IT request: " + BackendServer.str(in, "service_category") + " / " + BackendServer.str(in, "service_sub_category"));
        mail.addProperty("text", message + "\n\n" + BackendServer.str(user, "firstName") + " " + BackendServer.str(user, "lastName") + " <" + BackendServer.str(user, "email") + ">");
        server.sendEmail(mail);
        return BackendServer.json(200, BackendServer.ok("Your request has been sent to the IT desk"));
    }

    // Tenant requests (the default integration)

    /** The integration's form, with the user's own tenant. */
    private BackendServer.Reply form(JsonObject in, JsonObject user) {
        JsonObject form = seed.getAsJsonObject("forms").getAsJsonObject(BackendServer.str(in, "integration"));
        if (form == null) return BackendServer.error(404, 404, "Unknown integration");
        form = form.deepCopy();
        JsonArray tenants = new JsonArray();
        JsonObject tenant = BackendServer.findTenant(server.findBuilding(BackendServer.str(user, "buildingId")), BackendServer.str(user, "tenantId"));
        if (tenant != null) {
            JsonObject item = new JsonObject();
            item.add("id", tenant.get("companyID"));
            item.add("displayName", tenant.get("companyName"));
            tenants.add(item);
        }
        form.add("tenants", tenants);
        return answer(form);
    }

    private BackendServer.Reply submit(JsonObject in, JsonObject user) {
        String integration = BackendServer.str(in, "integration");
        JsonObject form = seed.getAsJsonObject("forms").getAsJsonObject(String.valueOf(integration));
        if (form == null) return BackendServer.error(404, 404, "Unknown integration");
        String comments = BackendServer.str(in, "comments");
        if (comments == null || comments.isBlank()) return BackendServer.error(400, 400, "Please describe the request");
        String type = BackendServer.str(in, "requestType");
        JsonObject category = null;
        JsonObject subCategory = null;
        for (JsonElement e : form.getAsJsonObject("categories").getAsJsonArray("request".equals(type) ? "requests" : "issues")) {
            if (!BackendServer.str(e.getAsJsonObject(), "id").equals(BackendServer.str(in, "categoryType"))) continue;
            category = e.getAsJsonObject();
            for (JsonElement s : category.getAsJsonArray("subCategories")) {
                if (BackendServer.str(s.getAsJsonObject(), "id").equals(BackendServer.str(in, "categoryDescription"))) subCategory = s.getAsJsonObject();
            }
        }
        if (subCategory == null) return BackendServer.error(400, 400, "Unknown category");
        String reference = "SR-" + (requests.size() + 1);
        JsonObject tsr = new JsonObject();
        tsr.addProperty("scRequestId", reference);
        tsr.addProperty("type", type);
        tsr.add("category", category.get("name"));
        tsr.addProperty("fault", comments);
        tsr.addProperty("conditionDetail", "1".equals(BackendServer.str(in, "serviceCharges")) ? "Service charges accepted" : null);
        tsr.add("address", in.get("name"));
        tsr.addProperty("occupationDate", LocalDate.now().toString());
        tsr.add("businessOwner", user.get("firstName"));
        String photo = BackendServer.str(in, "filesToUpload");
        tsr.addProperty("imageLink", photo == null || photo.isBlank() ? "" : server.baseUrl() + "api/tsr/photos/" + uploads.size());
        if (photo != null && !photo.isBlank()) uploads.add(photo);
        JsonObject request = new JsonObject();
        request.add("userId", user.get("id"));
        request.add("buildingId", in.get("buildingId"));
        request.addProperty("integration", integration);
        request.addProperty("status", "Open");
        request.add("tsr", tsr);
        requests.add(request);
        JsonObject out = new JsonObject();
        out.addProperty("id", reference);
        return answer(out);
    }

    /** The user's requests in the building, in groups by status, open first; each job names its group. */
    private BackendServer.Reply groups(JsonObject in, JsonObject user) {
        JsonObject byStatus = new JsonObject();
        byStatus.add("Open", new JsonArray());
        for (int i = requests.size() - 1; i >= 0; i--) {
            JsonObject request = requests.get(i).getAsJsonObject();
            if (!BackendServer.str(request, "userId").equals(BackendServer.str(user, "id"))
                    || !BackendServer.str(request, "buildingId").equals(BackendServer.str(in, "buildingId"))
                    || !BackendServer.str(request, "integration").equals(BackendServer.str(in, "integration"))) continue;
            String status = BackendServer.str(request, "status");
            if (!byStatus.has(status)) byStatus.add(status, new JsonArray());
            JsonObject tsr = request.getAsJsonObject("tsr").deepCopy();
            tsr.addProperty("groupName", status);
            JsonObject job = new JsonObject();
            job.add("tsr", tsr);
            byStatus.getAsJsonArray(status).add(job);
        }
        JsonArray groups = new JsonArray();
        for (String status : byStatus.keySet()) {
            if (byStatus.getAsJsonArray(status).size() == 0) continue;
            JsonObject group = new JsonObject();
            group.addProperty("id", status);
            group.add("jobs", byStatus.get(status));
            groups.add(group);
        }
        JsonObject out = new JsonObject();
        out.add("tsrGroups", groups);
        return answer(out);
    }

    // The old wizard (an integration's back office, answered in the wizard's models)

    /** The integration's categories and the user's tenant in the building. */
    private BackendServer.Reply wizardForm(JsonObject in, JsonObject user) {
        JsonObject form = seed.getAsJsonObject("forms").getAsJsonObject(String.valueOf(BackendServer.str(in, "integration")));
        if (form == null) return BackendServer.json(200, refused("Unknown integration"));
        JsonObject out = BackendServer.ok("");
        out.add("listRequest", wizardCategories(form.getAsJsonObject("categories").getAsJsonArray("requests")));
        out.add("listIssue", wizardCategories(form.getAsJsonObject("categories").getAsJsonArray("issues")));
        JsonArray tenants = new JsonArray();
        JsonObject tenant = wizardTenant(in, user);
        if (tenant != null) {
            JsonObject item = new JsonObject();
            item.add("tenantID", tenant.get("companyID"));
            item.addProperty("tenantHash", tenantHash(tenant));
            item.add("tenantName", tenant.get("companyName"));
            tenants.add(item);
        }
        out.add("listTenant", tenants);
        out.add("ignoreServiceCharge", form.get("ignoreRequestServiceCharges"));
        out.add("tsrEmailOnlyUrl", form.get("emailOnlyUrl"));
        out.add("tsrEmailOnlyLabel", form.get("emailOnlyLabel"));
        return BackendServer.json(200, out);
    }

    private static JsonArray wizardCategories(JsonArray categories) {
        JsonArray out = new JsonArray();
        for (JsonElement e : categories) {
            JsonObject category = new JsonObject();
            category.add("categoryID", e.getAsJsonObject().get("id"));
            category.add("categoryName", e.getAsJsonObject().get("name"));
            JsonArray subCategories = new JsonArray();
            for (JsonElement s : e.getAsJsonObject().getAsJsonArray("subCategories")) {
                JsonObject subCategory = new JsonObject();
                subCategory.add("subCategoryID", s.getAsJsonObject().get("id"));
                subCategory.add("name", s.getAsJsonObject().get("name"));
                subCategories.add(subCategory);
            }
            category.add("listSubCategory", subCategories);
            out.add(category);
        }
        return out;
    }

    /** The user's tenant, when the building asked for is the user's. */
    private JsonObject wizardTenant(JsonObject in, JsonObject user) {
        String building = BackendServer.str(in, "targetid");
        if (building == null || !building.equals(BackendServer.str(user, "buildingId"))) return null;
        return BackendServer.findTenant(server.findBuilding(building), BackendServer.str(user, "tenantId"));
    }

    private static String tenantHash(JsonObject tenant) {
        return Integer.toHexString((BackendServer.str(tenant, "companyID") + "/" + BackendServer.str(tenant, "companyName")).hashCode());
    }

    private BackendServer.Reply wizardSubmit(JsonObject in, JsonObject user) {
        String integration = BackendServer.str(in, "integration");
        JsonObject form = seed.getAsJsonObject("forms").getAsJsonObject(String.valueOf(integration));
        JsonObject tenant = wizardTenant(in, user);
        if (form == null || tenant == null || !tenantHash(tenant).equals(BackendServer.str(in, "tenant_hash"))
                || !BackendServer.str(tenant, "companyID").equals(BackendServer.str(in, "remote_tenancyid"))) {
            return BackendServer.json(200, refused("Unknown tenant"));
        }
        boolean request = "request".equalsIgnoreCase(BackendServer.str(in, "job_type"));
        JsonObject category = null;
        JsonObject subCategory = null;
        for (JsonElement e : form.getAsJsonObject("categories").getAsJsonArray(request ? "requests" : "issues")) {
            if (!BackendServer.str(e.getAsJsonObject(), "id").equals(BackendServer.str(in, "categoryid"))) continue;
            category = e.getAsJsonObject();
            for (JsonElement s : category.getAsJsonArray("subCategories")) {
                if (BackendServer.str(s.getAsJsonObject(), "id").equals(BackendServer.str(in, "subcategoryid"))) subCategory = s.getAsJsonObject();
            }
        }
        // A category with no subcategories is sent with subcategory "1".
        if (category == null || subCategory == null && category.getAsJsonArray("subCategories").size() > 0) {
            return BackendServer.json(200, refused("Unknown category"));
        }
        String reference = "RS-" + (jobs.size() + 1);
        String photo = BackendServer.str(in, "photo");
        JsonObject tsr = new JsonObject();
        tsr.addProperty("tsrID", reference);
        tsr.addProperty("customerRef", reference);
        tsr.add("category", category.get("name"));
        tsr.addProperty("type", request ? "Request" : "Issue");
        tsr.addProperty("fault", subCategory == null ? "_NO_SubCategory_" : BackendServer.str(subCategory, "name"));
        tsr.addProperty("jobDetails", String.valueOf(BackendServer.str(in, "description")));
        tsr.add("tenant", tenant.get("companyName"));
        tsr.addProperty("tenantCharge", request && "1".equals(BackendServer.str(in, "istenantrecharge")) ? "1" : "0");
        tsr.addProperty("requestedBy", BackendServer.str(user, "firstName") + " " + BackendServer.str(user, "lastName"));
        tsr.addProperty("photo", photo == null || photo.isBlank() ? "" : server.baseUrl() + "api/tsr/photos/" + uploads.size());
        if (photo != null && !photo.isBlank()) uploads.add(photo);
        JsonObject job = new JsonObject();
        job.add("userId", user.get("id"));
        job.add("buildingId", in.get("targetid"));
        job.addProperty("integration", integration);
        job.addProperty("status", "Open");
        job.add("tsr", tsr);
        jobs.add(job);
        return BackendServer.json(200, BackendServer.ok("Request " + reference + " sent"));
    }

    /** The user's jobs in the building, in groups by status, newest first; a completed job not yet scored asks for feedback. */
    private BackendServer.Reply wizardList(JsonObject in, JsonObject user) {
        JsonObject byStatus = new JsonObject();
        for (int i = jobs.size() - 1; i >= 0; i--) {
            JsonObject job = jobs.get(i).getAsJsonObject();
            if (!BackendServer.str(job, "userId").equals(BackendServer.str(user, "id"))
                    || !BackendServer.str(job, "buildingId").equals(BackendServer.str(in, "targetid"))
                    || !BackendServer.str(job, "integration").equals(BackendServer.str(in, "integration"))) continue;
            String status = BackendServer.str(job, "status");
            if (!byStatus.has(status)) byStatus.add(status, new JsonArray());
            JsonObject tsr = job.getAsJsonObject("tsr").deepCopy();
            tsr.addProperty("requires_nps", "Completed".equals(status) && !tsr.has("npsScore") ? "1" : "0");
            byStatus.getAsJsonArray(status).add(tsr);
        }
        JsonArray groups = new JsonArray();
        for (String status : byStatus.keySet()) {
            JsonObject list = new JsonObject();
            list.add("list", byStatus.get(status));
            JsonArray data = new JsonArray();
            data.add(list);
            JsonObject group = new JsonObject();
            group.addProperty("tsrTitle", status);
            group.add("listTSRData", data);
            groups.add(group);
        }
        JsonObject out = BackendServer.ok("");
        out.add("listTSR", groups);
        return BackendServer.json(200, out);
    }

    /** The score and comment are kept on the user's job. */
    private BackendServer.Reply npsScore(JsonObject in, JsonObject user) {
        for (JsonElement e : jobs) {
            JsonObject tsr = e.getAsJsonObject().getAsJsonObject("tsr");
            if (!BackendServer.str(e.getAsJsonObject(), "userId").equals(BackendServer.str(user, "id"))
                    || !BackendServer.str(tsr, "tsrID").equals(BackendServer.str(in, "tsr_id"))) continue;
            tsr.add("npsScore", in.get("nps_score"));
            tsr.add("npsComments", in.get("comments"));
            tsr.add("npsReasons", in.get("nps_reasons"));
            return BackendServer.json(200, BackendServer.ok("Thank you for your feedback"));
        }
        return BackendServer.json(200, refused("Unknown request"));
    }

    private static JsonObject refused(String message) {
        JsonObject out = new JsonObject();
        out.addProperty("status", "error");
        out.addProperty("message", message);
        return out;
    }

    private static BackendServer.Reply answer(JsonElement data) {
        JsonObject out = BackendServer.ok("");
        out.add("data", data);
        return BackendServer.json(200, out);
    }
}
