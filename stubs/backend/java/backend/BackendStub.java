/*
 * Stand-in for the app's PHP backend, which can't be had here: a small HTTP server on 127.0.0.1
 * that takes the form posts of the six endpoints in Interface/RetrofitInterface and does their work
 * on its own data. Brands, models and shops come from seed.json; customers, OTPs and repair
 * requests are kept in memory as they come. Answers carry "status" ("1" or "0") and "message", and
 * on success "otp", "cus_uid" or "list" where the app reads them. Image names in the data are
 * answered as URLs of placeholder.png, which the server serves itself.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BackendStub {
    private static final String KEY = "repair";

    private final HttpServer server;
    private final JsonObject brands;
    private final JsonObject models;
    /** Shops of every city, as seeded. */
    public final List<JsonObject> shops = new ArrayList<>();
    /** The OTP last issued to each mobile that has not logged in with it yet. */
    public final Map<String, String> otps = new HashMap<>();
    /** Customer id of each mobile that has asked for an OTP. */
    public final Map<String, String> customers = new LinkedHashMap<>();
    /** Repair requests as they came, each with the posted fields and its "repair_id". */
    public final List<Map<String, String>> repairs = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();

    /** Starts the server on 127.0.0.1 and the given port (0 for any free one). */
    public BackendStub(int port) throws IOException {
        JsonObject seed;
        try (InputStream in = BackendStub.class.getResourceAsStream("/seed.json")) {
            seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        brands = seed.getAsJsonObject("brands");
        models = seed.getAsJsonObject("models");
        for (JsonElement shop : seed.getAsJsonArray("shops")) {
            shops.add(shop.getAsJsonObject());
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.equals("/placeholder.png")) {
            try (InputStream in = BackendStub.class.getResourceAsStream("/placeholder.png")) {
                send(exchange, 200, "image/png", in.readAllBytes());
            }
            return;
        }
        Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        JsonObject answer;
        synchronized (this) {
            answer = answer(path, form);
        }
        if (answer == null) {
            send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 200, "application/json", new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8));
        }
    }

    private JsonObject answer(String path, Map<String, String> form) {
        switch (path) {
            case "/signup_login.php": return signupLogin(form);
            case "/login_check.php": return loginCheck(form);
            case "/give_shop_data.php": return shopData(form);
            case "/brand_list.php": return listOf(brands, form.get("service_os"), "No brands found for ");
            case "/model_list.php": return listOf(models, form.get("brand_name"), "No models found for ");
            case "/insert_repair.php": return insertRepair(form);
            default: return null;
        }
    }

    private JsonObject signupLogin(Map<String, String> form) {
        if (!KEY.equals(form.get("key"))) return failure("Invalid key");
        String mobile = form.getOrDefault("mobile", "");
        if (!mobile.matches("\\d{10}")) return failure("Invalid mobile number");
        customers.putIfAbsent(mobile, String.valueOf(customers.size() + 1));
        String otp = String.format("%04d", random.nextInt(10000));
        otps.put(mobile, otp);
        JsonObject answer = success("OTP sent to " + mobile);
        answer.addProperty("otp", otp);
        return answer;
    }

    private JsonObject loginCheck(Map<String, String> form) {
        if (!KEY.equals(form.get("key"))) return failure("Invalid key");
        String mobile = form.getOrDefault("mobile", "");
        String otp = otps.get(mobile);
        if (otp == null || !otp.equals(form.get("otp"))) return failure("Invalid OTP");
        otps.remove(mobile);
        JsonObject answer = success("Login successful");
        answer.addProperty("cus_uid", customers.get(mobile));
        return answer;
    }

    private JsonObject shopData(Map<String, String> form) {
        if (!KEY.equals(form.get("key"))) return failure("Invalid key");
        String city = form.getOrDefault("city", "");
        JsonArray list = new JsonArray();
        for (JsonObject shop : shops) {
            if (shop.get("city").getAsString().equalsIgnoreCase(city)) list.add(shop);
        }
        if (list.size() == 0) return failure("No shops found in " + city);
        JsonObject answer = success(list.size() + " shops found");
        answer.add("list", list);
        return answer;
    }

    /** Answers the entries that the table holds under the name, image names made into URLs. */
    private JsonObject listOf(JsonObject table, String name, String notFound) {
        JsonElement rows = name == null ? null : table.get(name);
        if (rows == null || rows.getAsJsonArray().size() == 0) return failure(notFound + name);
        JsonArray list = new JsonArray();
        for (JsonElement row : rows.getAsJsonArray()) {
            JsonObject entry = row.getAsJsonObject().deepCopy();
            for (String field : new String[] {"b_image", "m_image"}) {
                if (entry.has(field)) entry.addProperty(field, url() + "/" + entry.get(field).getAsString());
            }
            list.add(entry);
        }
        JsonObject answer = success(list.size() + " found");
        answer.add("list", list);
        return answer;
    }

    private JsonObject insertRepair(Map<String, String> form) {
        if (!KEY.equals(form.get("key"))) return failure("Invalid key");
        if (!customers.containsValue(form.get("cus_uid"))) return failure("Unknown customer");
        if (!isModel(form.get("service_uid"))) return failure("Unknown model");
        for (String field : new String[] {"cus_name", "cus_mobile", "cus_des"}) {
            if (form.getOrDefault(field, "").trim().isEmpty()) return failure("Missing " + field);
        }
        Map<String, String> repair = new LinkedHashMap<>(form);
        repair.remove("key");
        repair.put("repair_id", String.valueOf(repairs.size() + 1));
        repairs.add(repair);
        return success("Repair request " + repair.get("repair_id") + " received");
    }

    private boolean isModel(String serviceUid) {
        for (Map.Entry<String, JsonElement> brand : models.entrySet()) {
            for (JsonElement model : brand.getValue().getAsJsonArray()) {
                if (model.getAsJsonObject().get("service_uid").getAsString().equals(serviceUid)) return true;
            }
        }
        return false;
    }

    private static JsonObject success(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "1");
        answer.addProperty("message", message);
        return answer;
    }

    private static JsonObject failure(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "0");
        answer.addProperty("message", message);
        return answer;
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
