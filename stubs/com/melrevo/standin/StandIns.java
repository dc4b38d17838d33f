package com.melrevo.standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.security.KeyStore;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * Stand-in for the app's servers on this machine, started by stubs/server/start once Prosody runs: the
 * backend account (Backend) and the HTTP servers the app's URLs name (their host names point at
 * 127.0.0.1 through stubs/server/hosts):
 * <ul>
 * <li>:9090 Openfire's userService account creation, which creates the Prosody account;</li>
 * <li>:8585 PasswordReset, Photo upload and download (under each path the app uses), GetPositions, and the
 * phone's geocoding service (/geocode, which the host's Geocoder asks) over the addresses given through the
 * control port;</li>
 * <li>:443 HTTPS, the Places search over the places given through the control port (the certificate is
 * made by the start script and trusted by the test JVM's trust store setting);</li>
 * <li>:8585/standin/ the control port, through which a test or a run plays the children's devices:
 * child-app, gps-tracker, position, geofence, message, child-phone, logout, promo-code, place, address, and
 * state (a dump).</li>
 * </ul>
 */
public final class StandIns {

    private final Backend backend;
    private final File photos;
    private final Gson gson = new GsonBuilder().setPrettyPrinting().create();

    StandIns(Backend backend, File photos) {
        this.backend = backend;
        this.photos = photos;
    }

    public static void main(String[] args) throws Exception {
        File dir = new File(System.getProperty("standin.dir", "/tmp/kt-standin"));
        String domain = System.getProperty("standin.domain", "app.service.example");
        Backend backend = new Backend(domain, new ProsodyAccounts(System.getProperty("standin.prosody.config"), domain));
        backend.start("127.0.0.1", Integer.getInteger("standin.xmpp.port", 5222));
        StandIns standIns = new StandIns(backend, new File(dir, "photos"));
        standIns.photos.mkdirs();

        HttpServer openfire = HttpServer.create(new InetSocketAddress("127.0.0.1", 9090), 0);
        openfire.createContext("/plugins/userService/users", standIns::createUser);
        start(openfire);

        HttpServer api = HttpServer.create(new InetSocketAddress("127.0.0.1", 8585), 0);
        api.createContext("/Backend/PasswordReset", standIns::passwordReset);
        api.createContext("/Backend/GetPositions", standIns::positions);
        for (String path : new String[] {"/Backend/Photo", "/PhotoServer/Photo", "/Server/Photo", "/AppServer/Photo"}) {
            api.createContext(path, standIns::photo);
        }
        api.createContext("/geocode", standIns::geocode);
        api.createContext("/standin/", standIns::control);
        start(api);

        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("standin.keystore", new File(dir, "places.p12").getPath()))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        HttpsServer places = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        places.setHttpsConfigurator(new HttpsConfigurator(ssl));
        places.createContext("/maps/api/place/search/json", standIns::places);
        start(places);

        System.out.println("stand-ins ready");
    }

    private static void start(HttpServer server) {
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    // ---- Openfire userService ----

    /** Created: 201 with no body and no Content-Type; refused: an XML error with its Content-Type. */
    void createUser(HttpExchange exchange) throws IOException {
        String username = null;
        String password = null;
        String email = null;
        try {
            Document user = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(read(exchange)));
            username = text(user, "username");
            password = text(user, "password");
            email = text(user, "email");
        } catch (Exception e) {
            System.out.println("userService: not a user: " + e);
        }
        if (!"POST".equals(exchange.getRequestMethod()) || username == null || username.isEmpty()
                || password == null || password.isEmpty()) {
            openfireError(exchange, 400, "IllegalArgumentException");
        } else if (!backend.createAccount(username, password, email)) {
            openfireError(exchange, 409, "UserAlreadyExistsException");
        } else {
            exchange.sendResponseHeaders(201, -1);
            exchange.close();
        }
    }

    private static String text(Document document, String tag) {
        NodeList nodes = document.getElementsByTagName(tag);
        return nodes.getLength() == 0 ? null : nodes.item(0).getTextContent().trim();
    }

    private static void openfireError(HttpExchange exchange, int status, String exception) throws IOException {
        respond(exchange, status, "application/xml",
                "<error><resource>users</resource><exception>" + exception + "</exception></error>");
    }

    // ---- Backend ----

    void passwordReset(HttpExchange exchange) throws IOException {
        String email = params(exchange).get("email");
        String login = email == null ? null : backend.resetPassword(email);
        respond(exchange, 200, "text/plain; charset=UTF-8",
                login != null ? "password changed" : "no account with this email");
    }

    /** action=days: the days with positions; action=positions_day: the positions of date in time_zone (hours). */
    void positions(HttpExchange exchange) throws IOException {
        Map<String, String> params = params(exchange);
        String deviceId = params.get("child_device_id");
        if (!backend.checkPassword(params.get("from"), params.get("password"))
                || deviceId == null || !backend.ownsChild(params.get("from"), deviceId)) {
            respond(exchange, 401, "application/json", "{\"error\":\"unknown parent or child\"}");
            return;
        }
        Backend.Child child = backend.child(deviceId);
        try {
            if ("days".equals(params.get("action"))) {
                respond(exchange, 200, "application/json", gson.toJson(backend.days(child)));
            } else if ("positions_day".equals(params.get("action"))) {
                long from = LocalDate.parse(params.get("date"), DateTimeFormatter.ofPattern("dd-MM-yyyy"))
                        .atStartOfDay(ZoneOffset.ofHours(Integer.parseInt(params.get("time_zone")))).toEpochSecond();
                respond(exchange, 200, "application/json", backend.positionsOfDay(child, from).toString());
            } else {
                respond(exchange, 400, "application/json", "{\"error\":\"unknown action\"}");
            }
        } catch (RuntimeException e) {
            respond(exchange, 400, "application/json", "{\"error\":\"bad date or time_zone\"}");
        }
    }

    /** POST multipart action=upload (photo_name, login, password, image); GET action=get&name=. */
    void photo(HttpExchange exchange) throws IOException {
        if ("POST".equals(exchange.getRequestMethod())) {
            Map<String, byte[]> parts = multipart(exchange);
            String name = string(parts.get("photo_name"));
            if (!"upload".equals(string(parts.get("action")))) {
                respond(exchange, 400, "text/plain", "unknown action");
            } else if (!backend.checkPassword(string(parts.get("login")), string(parts.get("password")))) {
                respond(exchange, 200, "text/plain", "wrong login or password");
            } else if (!photoName(name) || parts.get("image") == null) {
                respond(exchange, 200, "text/plain", "no photo");
            } else {
                Files.write(new File(photos, name).toPath(), parts.get("image"));
                respond(exchange, 200, "text/plain", "Correctly added photo " + name);
            }
            return;
        }
        Map<String, String> params = params(exchange);
        String name = params.get("name");
        File photo = photoName(name) ? new File(photos, name) : null;
        if (!"get".equals(params.get("action")) || photo == null || !photo.isFile()) {
            respond(exchange, 404, "text/plain", "no photo");
        } else {
            respond(exchange, 200, "image/jpeg", Files.readAllBytes(photo.toPath()));
        }
    }

    private static boolean photoName(String name) {
        return name != null && name.matches("[A-Za-z0-9_-][A-Za-z0-9._-]*");
    }

    // ---- the phone's geocoder ----

    /** latitude, longitude: the address nearest the point (within 100 m) in a JSON array, or an empty one. */
    void geocode(HttpExchange exchange) throws IOException {
        Map<String, String> params = params(exchange);
        JsonArray found = new JsonArray();
        try {
            Backend.Address address = backend.addressNear(Double.parseDouble(params.get("latitude")),
                    Double.parseDouble(params.get("longitude")));
            if (address != null) {
                found.add(gson.toJsonTree(address));
            }
        } catch (RuntimeException e) {
            respond(exchange, 400, "application/json", "{\"error\":\"bad latitude or longitude\"}");
            return;
        }
        respond(exchange, 200, "application/json; charset=UTF-8", found.toString());
    }

    // ---- Places ----

    void places(HttpExchange exchange) throws IOException {
        // This stub ignores any key parameter, while the Google Places web service refuses a
        // request without a valid API key and answers REQUEST_DENIED. It also puts every place the
        // backend finds into one response, where the real service gives at most 20 results a page
        // and a next_page_token for the rest.
        Map<String, String> params = params(exchange);
        JsonObject response = new JsonObject();
        JsonArray results = new JsonArray();
        try {
            String[] location = params.get("location").split(",");
            List<Backend.Place> found = backend.placesNear(params.get("types"), Double.parseDouble(location[0]),
                    Double.parseDouble(location[1]), Double.parseDouble(params.get("radius")));
            for (Backend.Place place : found) {
                // Each result here carries only name, vicinity, types and geometry.location. Real
                // Places results also hold other fields, such as place_id and icon, which this
                // stub never sets.
                JsonObject point = new JsonObject();
                point.addProperty("lat", place.latitude);
                point.addProperty("lng", place.longitude);
                JsonObject geometry = new JsonObject();
                geometry.add("location", point);
                JsonArray types = new JsonArray();
                types.add(new com.google.gson.JsonPrimitive(place.type));
                JsonObject result = new JsonObject();
                result.addProperty("name", place.name);
                result.addProperty("vicinity", place.vicinity);
                result.add("types", types);
                result.add("geometry", geometry);
                results.add(result);
            }
            response.addProperty("status", found.isEmpty() ? "ZERO_RESULTS" : "OK");
        } catch (RuntimeException e) {
            response.addProperty("status", "INVALID_REQUEST");
        }
        response.add("results", results);
        respond(exchange, 200, "application/json; charset=UTF-8", response.toString());
    }

    // ---- control: the children's devices, places, promo codes ----

    /**
     * http://localhost:8585/standin/NAME?PARAMS (GET or POST, query or form), answered in JSON:
     * <ul>
     * <li>child-app token [name, child_device_id]: a child app shows a pairing token; gives child_device_id;</li>
     * <li>gps-tracker imei [parent]: a GPS tracker that can be paired (ACTION_PAIR_GPS_DEVICE), or one in use,
     * paired already by the parent named;</li>
     * <li>position child_device_id latitude longitude [accuracy speed battery activity created_at altitude
     * bearing provider]: a report, kept for GetPositions and pushed as ACTION_NEW_POSITION;</li>
     * <li>geofence child_device_id boundary_id event=enter|exit [messageType messageContent];</li>
     * <li>message child_device_id messageContent [messageType]: ACTION_MESSAGE_TO_PARENT;</li>
     * <li>child-phone child_device_id phone: the device's phone number (ACTION_ADD_PHONE_TO_CHILD);</li>
     * <li>logout login: the server ends the parent's session in the app (ACTION_LOGOUT);</li>
     * <li>promo-code code [days expires]; place type name latitude longitude [vicinity];</li>
     * <li>address latitude longitude [street number city]: what the phone's geocoder finds there;</li>
     * <li>state: the memory (parents, children with the requests they were sent, boundaries, mails).</li>
     * </ul>
     * A push answers "pushed": false when the device has no parent.
     */
    void control(HttpExchange exchange) throws IOException {
        String what = exchange.getRequestURI().getPath().substring("/standin/".length());
        Map<String, String> p = params(exchange);
        Map<String, Object> answer = new LinkedHashMap<String, Object>();
        try {
            switch (what) {
                case "child-app":
                    answer.put("child_device_id", backend.childApp(required(p, "token"),
                            p.containsKey("name") ? p.get("name") : "Child", p.get("child_device_id")).deviceId);
                    break;
                case "gps-tracker":
                    answer.put("child_device_id", backend.gpsTracker(required(p, "imei"), p.get("parent")).deviceId);
                    break;
                case "position": {
                    Map<String, String> position = new LinkedHashMap<String, String>();
                    position.put("provider", value(p, "provider", "gps"));
                    position.put("position_latitude", number(required(p, "latitude")));
                    position.put("position_longitude", number(required(p, "longitude")));
                    position.put("position_accuracy", number(value(p, "accuracy", "10")));
                    position.put("position_altitude", number(value(p, "altitude", "0")));
                    position.put("position_bearing", number(value(p, "bearing", "0")));
                    position.put("position_speed", number(value(p, "speed", "0")));
                    position.put("battery_level", String.valueOf(Integer.parseInt(value(p, "battery", "100"))));
                    position.put("position_activity", String.valueOf(Integer.parseInt(value(p, "activity", "1"))));
                    position.put("position_created_at", String.valueOf(Long.parseLong(
                            value(p, "created_at", String.valueOf(Backend.now())))));
                    answer.put("pushed", backend.report(child(p), position));
                    break;
                }
                case "geofence": {
                    Backend.Child child = child(p);
                    Backend.Boundary boundary = backend.boundary(required(p, "boundary_id"));
                    if (boundary == null || !boundary.deviceId.equals(child.deviceId)) {
                        throw new IllegalArgumentException("no such boundary of this child");
                    }
                    String event = required(p, "event");
                    if (!event.equals("enter") && !event.equals("exit")) {
                        throw new IllegalArgumentException("event is enter or exit");
                    }
                    answer.put("pushed", backend.geofence(child, boundary, event.equals("enter"),
                            value(p, "messageType", "0"), p.get("messageContent")));
                    break;
                }
                case "message":
                    answer.put("pushed", backend.messageToParent(child(p), value(p, "messageType", "1"),
                            required(p, "messageContent")));
                    break;
                case "child-phone":
                    answer.put("pushed", backend.childPhone(child(p), required(p, "phone")));
                    break;
                case "logout":
                    answer.put("pushed", backend.logout(required(p, "login")));
                    break;
                case "promo-code": {
                    Backend.PromoCode code = new Backend.PromoCode();
                    code.days = Long.parseLong(value(p, "days", "30"));
                    code.expires = Long.parseLong(value(p, "expires", "0"));
                    synchronized (backend) {
                        backend.promoCodes.put(required(p, "code"), code);
                    }
                    break;
                }
                case "place": {
                    Backend.Place place = new Backend.Place();
                    place.type = required(p, "type");
                    place.name = required(p, "name");
                    place.vicinity = value(p, "vicinity", "");
                    place.latitude = Double.parseDouble(required(p, "latitude"));
                    place.longitude = Double.parseDouble(required(p, "longitude"));
                    synchronized (backend) {
                        backend.places.add(place);
                    }
                    break;
                }
                case "address": {
                    Backend.Address address = new Backend.Address();
                    address.latitude = Double.parseDouble(required(p, "latitude"));
                    address.longitude = Double.parseDouble(required(p, "longitude"));
                    address.street = p.get("street");
                    address.number = p.get("number");
                    address.city = p.get("city");
                    synchronized (backend) {
                        backend.addresses.add(address);
                    }
                    break;
                }
                case "state":
                    respond(exchange, 200, "application/json; charset=UTF-8", gson.toJson(backend.state()));
                    return;
                default:
                    respond(exchange, 404, "application/json", "{\"error\":\"unknown: " + what + "\"}");
                    return;
            }
        } catch (IllegalArgumentException e) {
            respond(exchange, 400, "application/json", gson.toJson(java.util.Collections.singletonMap("error",
                    String.valueOf(e.getMessage()))));
            return;
        }
        respond(exchange, 200, "application/json; charset=UTF-8", gson.toJson(answer));
    }

    private Backend.Child child(Map<String, String> p) {
        Backend.Child child = backend.child(required(p, "child_device_id"));
        if (child == null) {
            throw new IllegalArgumentException("no such device");
        }
        return child;
    }

    private static String required(Map<String, String> p, String name) {
        String value = p.get(name);
        if (value == null || value.isEmpty()) {
            throw new IllegalArgumentException(name + " is required");
        }
        return value;
    }

    private static String value(Map<String, String> p, String name, String otherwise) {
        return p.containsKey(name) ? p.get(name) : otherwise;
    }

    private static String number(String text) {
        Double.parseDouble(text);
        return text;
    }

    // ---- HTTP helpers ----

    private static byte[] read(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        InputStream in = exchange.getRequestBody();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** The query's parameters and, for a form post, the body's. */
    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<String, String>();
        decode(exchange.getRequestURI().getRawQuery(), params);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            decode(new String(read(exchange), "UTF-8"), params);
        }
        return params;
    }

    private static void decode(String text, Map<String, String> params) throws IOException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int equals = pair.indexOf('=');
            String name = equals < 0 ? pair : pair.substring(0, equals);
            String value = equals < 0 ? "" : pair.substring(equals + 1);
            params.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    /** The parts of a multipart/form-data body by name (a file part's content as is). */
    private static Map<String, byte[]> multipart(HttpExchange exchange) throws IOException {
        Map<String, byte[]> parts = new HashMap<String, byte[]>();
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        int at = type.indexOf("boundary=");
        if (at < 0) {
            return parts;
        }
        byte[] body = read(exchange);
        byte[] boundary = ("--" + type.substring(at + 9).replace("\"", "").split(";")[0].trim()).getBytes("ISO-8859-1");
        int start = indexOf(body, boundary, 0);
        while (start >= 0) {
            int headersStart = start + boundary.length + 2;
            int next = indexOf(body, boundary, headersStart);
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes("ISO-8859-1"), headersStart);
            if (next < 0 || headersEnd < 0 || headersEnd > next) {
                break;
            }
            String headers = new String(body, headersStart, headersEnd - headersStart, "UTF-8");
            int nameAt = headers.indexOf("name=\"");
            if (nameAt >= 0) {
                String name = headers.substring(nameAt + 6, headers.indexOf('"', nameAt + 6));
                int contentStart = headersEnd + 4;
                int contentEnd = next - 2;
                byte[] content = new byte[Math.max(0, contentEnd - contentStart)];
                System.arraycopy(body, contentStart, content, 0, content.length);
                parts.put(name, content);
            }
            start = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static String string(byte[] bytes) throws IOException {
        return bytes == null ? null : new String(bytes, "UTF-8");
    }

    private static void respond(HttpExchange exchange, int status, String type, String body) throws IOException {
        respond(exchange, status, type, body.getBytes("UTF-8"));
    }

    private static void respond(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }
}
