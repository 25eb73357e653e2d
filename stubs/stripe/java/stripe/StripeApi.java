/*
 * A plain stand-in for Stripe's API (api.stripe.com), a billing service that cannot be reached from here. The served
 * Stripe Android SDK reaches it at its own host through the host setting that the tests and the start share
 * (start/StripeHost). It answers the one call that the app's card entry makes, createPaymentMethod
 * (POST /v1/payment_methods, form-encoded): a card payment method made from the card that was typed.
 */
package stripe;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public final class StripeApi {

    private static HttpServer http;
    private static int nextId = 1;

    private StripeApi() {
    }

    /** The stand-in's address; it starts on a free port of the loopback address when first asked. */
    public static synchronized String baseUrl() throws IOException {
        if (http == null) {
            http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            http.createContext("/v1/", StripeApi::handle);
            http.start();
        }
        return "http://" + http.getAddress().getHostString() + ":" + http.getAddress().getPort() + "/";
    }

    private static synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] parts = pair.split("=", 2);
            if (parts.length == 2) form.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8), URLDecoder.decode(parts[1], StandardCharsets.UTF_8));
        }
        String number = form.get("card[number]");
        if (!"POST /v1/payment_methods".equals(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath())) {
            answer(exchange, 404, error("Unrecognized request URL"));
        } else if (!"card".equals(form.get("type")) || number == null || number.length() < 4) {
            answer(exchange, 400, error("Missing required param: card[number]."));
        } else {
            JsonObject card = new JsonObject();
            card.addProperty("brand", number.startsWith("4") ? "visa" : number.matches("5[1-5].*|2[2-7].*") ? "mastercard"
                    : number.matches("3[47].*") ? "amex" : "unknown");
            card.addProperty("last4", number.substring(number.length() - 4));
            card.addProperty("exp_month", Integer.parseInt(form.get("card[exp_month]")));
            int year = Integer.parseInt(form.get("card[exp_year]"));
            card.addProperty("exp_year", year < 100 ? 2000 + year : year);
            JsonObject method = new JsonObject();
            method.addProperty("id", "pm_" + nextId++);
            method.addProperty("object", "payment_method");
            method.addProperty("type", "card");
            method.addProperty("created", System.currentTimeMillis() / 1000);
            method.addProperty("livemode", false);
            method.add("card", card);
            answer(exchange, 200, method);
        }
    }

    private static JsonObject error(String message) {
        JsonObject error = new JsonObject();
        error.addProperty("type", "invalid_request_error");
        error.addProperty("message", message);
        JsonObject out = new JsonObject();
        out.add("error", error);
        return out;
    }

    private static void answer(HttpExchange exchange, int code, JsonObject json) throws IOException {
        byte[] body = json.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
