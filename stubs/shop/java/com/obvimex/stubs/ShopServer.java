/*
 * Each request goes through handle, which strips the /rest/V1/ prefix, parses the query string and
 * calls route while holding this object's lock, so the address map, order map and order counter
 * change one request at a time. route picks a handler by method and path; a Refusal thrown by a
 * handler becomes a JSON object with its status and a message field, and other replies are written
 * by Gson with status 200. New addresses take the map's size plus one as id; orders are numbered
 * upward from 100000001 and get a payment_url only when their method's web flag is true.
 */
package com.obvimex.stubs;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the shop's backend, which cannot be had here: a small HTTP server on 127.0.0.1
 * that answers the app's requests under /rest/V1/ from the data files in stubs/shop/data/, and
 * keeps the addresses and orders it is sent in memory. Start it by hand with the port as the
 * argument (0 picks a free one).
 */
public class ShopServer {
    private static final String[] ADDRESS_FIELDS = {"firstname", "lastname", "telephone", "street", "city", "postcode", "country_id"};

    private final Gson mGson = new Gson();
    private final HttpServer mServer;
    private final JsonArray mPlaces = data("places.json").getAsJsonArray();
    private final JsonArray mGroups = data("groups.json").getAsJsonArray();
    private final JsonObject mCategories = data("categories.json").getAsJsonObject();
    private final JsonObject mSlots = data("slots.json").getAsJsonObject();
    private final JsonArray mPaymentMethods = data("payment_methods.json").getAsJsonArray();
    private final JsonElement mCountries = data("countries.json");
    private final JsonElement mBanks = data("banks.json");
    /** The addresses sent, by id, and the orders placed, by number. */
    public final Map<Integer, JsonObject> addresses = new LinkedHashMap<>();
    public final Map<String, JsonObject> orders = new LinkedHashMap<>();
    private int mNextOrder = 100000001;

    public ShopServer(int port) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        mServer.createContext("/", this::handle);
        mServer.start();
    }

    public String url() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort() + "/";
    }

    public void stop() {
        mServer.stop(0);
    }

    public static void main(String[] args) throws IOException {
        ShopServer server = new ShopServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Shop stand-in serving at " + server.url());
    }

    private static JsonElement data(String name) {
        return JsonParser.parseReader(new InputStreamReader(ShopServer.class.getResourceAsStream("/shop/" + name), StandardCharsets.UTF_8));
    }

    /** A refusal: the status and the message the app shows. */
    private static class Refusal extends Exception {
        final int status;

        Refusal(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        Object reply;
        try {
            synchronized (this) {
                reply = route(exchange.getRequestMethod(), exchange.getRequestURI().getPath().replaceFirst("^/rest/V1/", ""),
                        query(exchange.getRequestURI().getRawQuery()), exchange);
            }
        } catch (Refusal refusal) {
            status = refusal.status;
            JsonObject message = new JsonObject();
            message.addProperty("message", refusal.getMessage());
            reply = message;
        }
        byte[] body = mGson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private Object route(String method, String path, Map<String, String> query, HttpExchange exchange) throws Refusal, IOException {
        String[] parts = path.split("/");
        if (method.equals("GET") && path.equals("locations/search")) {
            return searchPlaces(query.getOrDefault("query", ""));
        } else if (method.equals("GET") && path.equals("locations/geocode")) {
            return geocode(query.getOrDefault("address", ""));
        } else if (method.equals("GET") && path.equals("storegroups")) {
            return storeGroups(number(query.get("lat")), number(query.get("lng")));
        } else if (method.equals("GET") && parts.length == 3 && parts[0].equals("sellers") && parts[2].equals("categories")) {
            if (!mCategories.has(parts[1])) {
                throw new Refusal(404, "Seller " + parts[1] + " not found");
            }
            return mCategories.get(parts[1]);
        } else if (method.equals("GET") && path.equals("directory/countries")) {
            return mCountries;
        } else if (method.equals("POST") && path.equals("addresses")) {
            return saveAddress(addresses.size() + 1, body(exchange));
        } else if (method.equals("PUT") && parts.length == 2 && parts[0].equals("addresses")) {
            int id = parts[1].matches("[0-9]+") ? Integer.parseInt(parts[1]) : -1;
            if (!addresses.containsKey(id)) {
                throw new Refusal(404, "Address " + parts[1] + " not found");
            }
            return saveAddress(id, body(exchange));
        } else if (method.equals("GET") && path.equals("deliveryslots")) {
            return deliverySlots(query.getOrDefault("zip", ""));
        } else if (method.equals("GET") && path.equals("banks")) {
            return mBanks;
        } else if (method.equals("GET") && path.equals("paymentmethods")) {
            return mPaymentMethods;
        } else if (method.equals("POST") && path.equals("orders")) {
            return placeOrder(body(exchange));
        }
        throw new Refusal(404, "No such request: " + method + " " + path);
    }

    private JsonArray searchPlaces(String text) {
        JsonArray found = new JsonArray();
        for (JsonElement place : mPlaces) {
            String description = place.getAsJsonObject().get("description").getAsString();
            if (text.trim().length() > 0 && description.toLowerCase().contains(text.trim().toLowerCase())) {
                JsonObject row = new JsonObject();
                row.addProperty("description", description);
                found.add(row);
            }
        }
        return found;
    }

    private JsonObject geocode(String address) throws Refusal {
        for (JsonElement place : mPlaces) {
            JsonObject p = place.getAsJsonObject();
            if (p.get("description").getAsString().equalsIgnoreCase(address.trim())) {
                JsonObject position = new JsonObject();
                position.addProperty("lat", p.get("lat").getAsDouble());
                position.addProperty("lng", p.get("lng").getAsDouble());
                position.addProperty("address", p.get("description").getAsString());
                return position;
            }
        }
        throw new Refusal(404, "No place found for " + address);
    }

    /** The groups with at least one seller whose delivery radius reaches the point, with just those sellers. */
    private JsonArray storeGroups(double lat, double lng) {
        JsonArray groups = new JsonArray();
        for (JsonElement element : mGroups) {
            JsonObject group = element.getAsJsonObject();
            JsonArray sellers = new JsonArray();
            for (JsonElement s : group.getAsJsonArray("sellers")) {
                JsonObject seller = s.getAsJsonObject();
                if (distanceKm(lat, lng, seller.get("lat").getAsDouble(), seller.get("lng").getAsDouble()) <= seller.get("radius_km").getAsDouble()) {
                    JsonObject shown = new JsonObject();
                    for (String key : new String[]{"seller_id", "name", "image"}) {
                        shown.add(key, seller.get(key));
                    }
                    sellers.add(shown);
                }
            }
            if (sellers.size() > 0) {
                JsonObject reply = new JsonObject();
                reply.add("name", group.get("name"));
                reply.add("sellers", sellers);
                groups.add(reply);
            }
        }
        return groups;
    }

    static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private JsonObject saveAddress(int id, JsonObject address) throws Refusal {
        for (String field : ADDRESS_FIELDS) {
            if (!address.has(field) || address.get(field).isJsonNull() || address.get(field).getAsString().trim().isEmpty()) {
                throw new Refusal(400, "The address needs a " + field);
            }
        }
        addresses.put(id, address);
        JsonObject reply = new JsonObject();
        reply.addProperty("id", id);
        return reply;
    }

    private JsonObject deliverySlots(String zip) {
        JsonObject reply = new JsonObject();
        JsonArray slots = new JsonArray();
        if (mSlots.has(zip.trim())) {
            for (JsonElement slot : mSlots.getAsJsonArray(zip.trim())) {
                JsonObject row = new JsonObject();
                row.add("slot", slot);
                slots.add(row);
            }
        }
        reply.add("slots", slots);
        reply.addProperty("message", slots.size() > 0 ? "" : "We do not deliver to " + zip + " yet");
        return reply;
    }

    private JsonObject placeOrder(JsonObject order) throws Refusal {
        String code = order.has("paymentMethodCode") ? order.get("paymentMethodCode").getAsString() : "";
        JsonObject method = null;
        for (JsonElement m : mPaymentMethods) {
            if (m.getAsJsonObject().get("code").getAsString().equals(code)) {
                method = m.getAsJsonObject();
            }
        }
        if (method == null) {
            throw new Refusal(400, "Unknown payment method " + code);
        }
        if (!order.has("billingAddress")) {
            throw new Refusal(400, "The order needs a billing address");
        }
        String number = String.valueOf(mNextOrder++);
        orders.put(number, order);
        JsonObject reply = new JsonObject();
        reply.addProperty("order_id", number);
        if (method.get("web").getAsBoolean()) {
            reply.addProperty("payment_url", url() + "payment/" + code + "?order=" + number);
        }
        return reply;
    }

    private static double number(String value) throws Refusal {
        try {
            return Double.parseDouble(value);
        } catch (RuntimeException e) {
            throw new Refusal(400, "Not a position: " + value);
        }
    }

    private JsonObject body(HttpExchange exchange) throws IOException, Refusal {
        try {
            return JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new Refusal(400, "The request needs a JSON object");
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> values = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                values.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return values;
    }
}
