/*
 * Stand-in for the meteo web API, which can't be reached here: the endpoints of MeteoService under
 * api/ (basic auth) and DetailApi/ (none), served on 127.0.0.1 with the JDK's HttpServer from the
 * data file stubs/meteo-api-data.json. It checks what it is sent, keeps what is posted (readings,
 * reports, device tokens) in memory and answers success "1", or "0" with what was wrong.
 */
package meteoapi;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MeteoApiStub {
    public static final String DATA = "stubs/meteo-api-data.json";

    public final List<JsonObject> readings = new CopyOnWriteArrayList<>();
    public final List<JsonObject> reports = new CopyOnWriteArrayList<>();
    public final List<JsonObject> tokens = new CopyOnWriteArrayList<>();
    private final JsonObject data;
    private final HttpServer server;

    public MeteoApiStub(String dataFile, int port) throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8)).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/", this::api);
        server.createContext("/DetailApi/", this::detail);
        server.start();
    }

    /** What the app's meteo.server setting is set to. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void api(HttpExchange exchange) throws IOException {
        JsonObject api = data.getAsJsonObject("api");
        String expected = "Basic " + Base64.getEncoder().encodeToString(
                (api.get("user").getAsString() + ":" + api.get("password").getAsString()).getBytes(StandardCharsets.UTF_8));
        if (!expected.equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
            send(exchange, 401, reply("0", "Wrong API credentials"));
            return;
        }
        String path = exchange.getRequestURI().getPath().substring("/api/".length());
        JsonObject body = "POST".equals(exchange.getRequestMethod())
                ? JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject()
                : new JsonObject();
        JsonObject answer;
        if (path.equals("user_login")) {
            answer = login(text(body, "username"), text(body, "password"));
        } else if (path.startsWith("user_info/")) {
            JsonObject user = user("user_id", path.substring("user_info/".length()));
            answer = user == null ? reply("0", "Unknown user") : withUser(reply("1", "User found"), user);
        } else if (path.equals("save_rail_fall_data")) {
            answer = saveReading(body);
        } else if (path.equals("save_user_data")) {
            answer = store(reports, body, user("user_id", text(body, "userId")) == null ? "Unknown user"
                    : text(body, "place").isEmpty() || text(body, "description").isEmpty() ? "Place and description are needed" : null);
        } else if (path.equals("update_token")) {
            answer = store(tokens, body, text(body, "token").isEmpty() ? "No token"
                    : !"1".equals(text(body, "device_type")) ? "Unknown device type" : null);
        } else {
            send(exchange, 404, reply("0", "No such call: " + path));
            return;
        }
        send(exchange, 200, answer);
    }

    private void detail(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/DetailApi/".length());
        if (!name.equals("mahe_morning") && !name.equals("mahe_evening")) {
            send(exchange, 404, reply("0", "No such forecast: " + name));
            return;
        }
        JsonObject forecasts = new JsonObject();
        forecasts.add(name, data.get(name));
        JsonObject answer = reply("1", "");
        answer.add("response", forecasts);
        send(exchange, 200, answer);
    }

    private JsonObject login(String name, String password) {
        JsonObject user = user("name", name);
        if (user == null || !text(user, "password").equals(password)) {
            return reply("0", "Unknown user or wrong password");
        }
        return withUser(reply("1", "Logged in"), user);
    }

    private JsonObject saveReading(JsonObject reading) {
        JsonObject user = user("user_id", text(reading, "user_id"));
        String problem = null;
        if (user == null) {
            problem = "Unknown user";
        } else if (!ownsStation(user, text(reading, "station"))) {
            problem = "Station " + text(reading, "station") + " is not this user's";
        } else {
            try {
                if (Double.parseDouble(text(reading, "mm")) < 0) {
                    problem = "A reading can't be negative";
                }
            } catch (NumberFormatException e) {
                problem = "The reading is not a number";
            }
        }
        return store(readings, reading, problem);
    }

    private static boolean ownsStation(JsonObject user, String stationId) {
        for (JsonElement station : user.getAsJsonArray("stations")) {
            if (text(station.getAsJsonObject(), "station_id").equals(stationId)) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject store(List<JsonObject> into, JsonObject item, String problem) {
        if (problem != null) {
            return reply("0", problem);
        }
        into.add(item);
        return reply("1", "Saved");
    }

    private JsonObject user(String field, String value) {
        for (JsonElement user : data.getAsJsonArray("users")) {
            if (text(user.getAsJsonObject(), field).equals(value)) {
                return user.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject withUser(JsonObject answer, JsonObject user) {
        JsonObject shown = user.deepCopy();
        shown.remove("password");
        answer.add("response", shown);
        return answer;
    }

    private static String text(JsonObject object, String field) {
        JsonElement value = object.get(field);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static JsonObject reply(String success, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", success);
        answer.addProperty("message", message);
        return answer;
    }

    private static void send(HttpExchange exchange, int status, JsonObject answer) throws IOException {
        byte[] bytes = new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Runs the stand-in on its own: java meteoapi.MeteoApiStub [data file] [port]. */
    public static void main(String[] args) throws IOException {
        MeteoApiStub stub = new MeteoApiStub(args.length > 0 ? args[0] : DATA, args.length > 1 ? Integer.parseInt(args[1]) : 8080);
        System.out.println("Meteo API stand-in at " + stub.url());
    }
}
