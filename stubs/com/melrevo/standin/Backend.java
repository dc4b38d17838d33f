/*
 * Answers the app's JSON chat messages and plays the children's devices, all from in-memory maps
 * that one Backend object guards with its own lock. An incoming message is flattened into a map of
 * strings, with nested values kept as their JSON text. The sender's local part, lower-cased, picks
 * or creates the Parent record, and answer chooses the reply by the "type" field. A null reply
 * means nothing is sent, as for an unknown type, a child the sender does not own or a refused
 * request. Parents are keyed by lower-cased login, children by device id (the IMEI for trackers)
 * and boundaries by id, and one counter hands out the ids of children, boundaries and positions
 * alike. Replies go back to the sender's full address, while pushes for a child (positions,
 * boundary events, messages, phone) go to its parent's bare address and are dropped when it has
 * none. start has to run before any message goes out, because until then there is no connection
 * and a send only prints that it failed.
 */
package com.melrevo.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.util.StringUtils;

/**
 * Stand-in for the app's backend account "kidtrackerdesktop", which in production relays the parent's
 * commands to the children's devices. A Smack client on the stand-in Prosody: it answers each JSON request
 * that the app sends it (a "type" and its fields) with the reply that the app's XMPPConnectionService
 * handles, from this process's memory, keeps the accounts that the HTTP stand-ins create, and plays the
 * children's devices when a test or a run asks through the control port (StandIns): a child app's pairing
 * token, a GPS tracker's IMEI, position reports, entering or leaving a boundary, a message to the parent.
 */
public final class Backend implements PacketListener {

    static final String ACCOUNT = "kidtrackerdesktop";
    private static final long DAY = 24 * 60 * 60;
    private static final SecureRandom RANDOM = new SecureRandom();

    static final class Parent {
        String login;
        String password;
        String email = "";
        String regid = "";
        long subscriptionEnd;
        long updatedAt = now();
        final Set<String> orders = new HashSet<String>();
    }

    static final class Child {
        String id;
        String deviceId;
        String name;
        String parent;
        String token;
        boolean tracker;
        String phone = "";
        String parentPhone = "";
        String homeAddress = "";
        long updatedAt = now();
        final List<Map<String, String>> positions = new ArrayList<Map<String, String>>();
        final List<Map<String, String>> received = new ArrayList<Map<String, String>>();
    }

    static final class Boundary {
        String id;
        String parent;
        String deviceId;
        String name;
        String activeDays;
        String latitude;
        String longitude;
        String radius;
    }

    static final class PromoCode {
        long days;
        long expires;
        String usedBy;
    }

    static final class Place {
        String type;
        String name;
        String vicinity;
        double latitude;
        double longitude;
    }

    static final class Address {
        double latitude;
        double longitude;
        String street;
        String number;
        String city;
    }

    final String domain;
    private final ProsodyAccounts accounts;
    private XMPPTCPConnection connection;
    final Map<String, Parent> parents = new LinkedHashMap<String, Parent>();
    final Map<String, Child> children = new LinkedHashMap<String, Child>();
    final Map<String, Boundary> boundaries = new LinkedHashMap<String, Boundary>();
    final Map<String, PromoCode> promoCodes = new LinkedHashMap<String, PromoCode>();
    final List<Place> places = new ArrayList<Place>();
    final List<Address> addresses = new ArrayList<Address>();
    final List<Map<String, String>> mails = new ArrayList<Map<String, String>>();
    private long lastId;

    Backend(String domain, ProsodyAccounts accounts) {
        this.domain = domain;
        this.accounts = accounts;
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** Lower-case hex MD5 of the text, as the app hashes passwords. */
    static String md5(String text) {
        try {
            byte[] digest = java.security.MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            return String.format("%032x", new java.math.BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String randomText(int length) {
        String letters = "abcdefghijkmnpqrstuvwxyz23456789";
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < length; i++) {
            text.append(letters.charAt(RANDOM.nextInt(letters.length())));
        }
        return text.toString();
    }

    private String nextId() {
        return String.valueOf(++lastId);
    }

    /** Creates the account of the backend itself and logs it in. */
    void start(String host, int port) throws Exception {
        String password = randomText(16);
        if (!accounts.register(ACCOUNT, password)) {
            throw new IllegalStateException("prosodyctl could not register " + ACCOUNT);
        }
        ConnectionConfiguration config = new ConnectionConfiguration(host, port, domain);
        config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
        connection = new XMPPTCPConnection(config);
        connection.addPacketListener(this, new PacketTypeFilter(Message.class));
        connection.connect();
        connection.login(ACCOUNT, password);
    }

    // ---- accounts (HTTP stand-ins) ----

    /** Openfire's userService "create": false when the name is taken or refused by the server. */
    synchronized boolean createAccount(String login, String password, String email) {
        String key = login.toLowerCase(Locale.ROOT);
        if (key.equals(ACCOUNT) || parents.containsKey(key) || !accounts.register(key, password)) {
            return false;
        }
        Parent parent = parent(key, password);
        parent.email = email == null ? "" : email;
        return true;
    }

    /** The password reset: a new password is set and mailed (kept in mails); null when no account has the email. */
    synchronized String resetPassword(String email) {
        for (Parent parent : parents.values()) {
            if (parent.email.equalsIgnoreCase(email.trim())) {
                String password = randomText(8);
                if (!accounts.register(parent.login, md5(password))) {
                    return null;
                }
                parent.password = md5(password);
                Map<String, String> mail = new LinkedHashMap<String, String>();
                mail.put("to", parent.email);
                mail.put("login", parent.login);
                mail.put("password", password);
                mails.add(mail);
                return parent.login;
            }
        }
        return null;
    }

    synchronized Child child(String deviceId) {
        return children.get(deviceId);
    }

    synchronized Boundary boundary(String id) {
        return boundaries.get(id);
    }

    synchronized boolean checkPassword(String login, String password) {
        Parent parent = login == null ? null : parents.get(login.toLowerCase(Locale.ROOT));
        return parent != null && parent.password != null && parent.password.equals(password);
    }

    synchronized boolean ownsChild(String login, String deviceId) {
        Child child = children.get(deviceId);
        return child != null && child.parent != null && child.parent.equals(login.toLowerCase(Locale.ROOT));
    }

    /** A parent known from its account or, for accounts made elsewhere, from its first request. */
    private Parent parent(String login, String password) {
        Parent parent = parents.get(login);
        if (parent == null) {
            parent = new Parent();
            parent.login = login;
            parent.password = password;
            parents.put(login, parent);
        }
        return parent;
    }

    // ---- requests of the app ----

    @Override
    public void processPacket(Packet packet) {
        Message message = (Message) packet;
        if (message.getType() == Message.Type.error || message.getBody() == null) {
            return;
        }
        Map<String, String> request = new LinkedHashMap<String, String>();
        try {
            JsonObject json = new JsonParser().parse(message.getBody()).getAsJsonObject();
            for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
                JsonElement value = entry.getValue();
                request.put(entry.getKey(), value.isJsonPrimitive() ? value.getAsString() : value.toString());
            }
        } catch (RuntimeException e) {
            System.out.println("not a JSON request from " + message.getFrom() + ": " + message.getBody());
            return;
        }
        String login = StringUtils.parseName(message.getFrom()).toLowerCase(Locale.ROOT);
        System.out.println("request from " + login + ": " + request);
        JsonObject reply;
        synchronized (this) {
            reply = answer(parent(login, request.get("password")), request);
        }
        if (reply != null) {
            send(message.getFrom(), reply);
        }
    }

    private JsonObject answer(Parent parent, Map<String, String> in) {
        String type = in.get("type");
        Child child = children.get(in.get("child_device_id"));
        boolean own = child != null && parent.login.equals(child.parent);
        if (type == null) {
            return null;
        }
        switch (type) {
            case "ACTION_ADD_REGISTRATION_ID":
                parent.regid = in.get("regid");
                return reply("ACTION_ADD_REGISTRATION_ID", "email", parent.email);
            case "ACTION_REGISTER_USER":
                parent.regid = in.get("regid");
                if (in.get("email") != null) {
                    parent.email = in.get("email");
                }
                return null;
            case "ACTION_PAIR": {
                Child app = null;
                for (Child candidate : children.values()) {
                    if (candidate.token != null && candidate.token.equals(token(in.get("token")))) {
                        app = candidate;
                        break;
                    }
                }
                if (app == null) {
                    return reply("ACTION_ERROR_PAIR");
                }
                app.token = null;
                pair(app, parent);
                return childJson(reply("ACTION_PAIR"), app);
            }
            case "ACTION_PAIR_GPS_DEVICE":
                if (child == null || !child.tracker || (child.parent != null && !own)) {
                    return reply("ACTION_PAIR_GPS_DEVICE_ERROR");
                }
                child.name = in.get("name");
                pair(child, parent);
                return childJson(reply("ACTION_PAIR_GPS_DEVICE_SUCCES"), child);
            case "ACTION_SETTINGS":
                if (!own) {
                    return null;
                }
                child.phone = in.get("phone");
                changed(parent, child);
                return reply("ACTION_SETTINGS_SUCCESS", "child_device_id", child.deviceId, "phone", child.phone);
            case "ACTION_SET_PARENT_PHONE":
                if (!own) {
                    return null;
                }
                child.parentPhone = in.get("phone");
                changed(parent, child);
                return reply("ACTION_SET_PARENT_PHONE_SUCCESS", "child_device_id", child.deviceId,
                        "phone", child.parentPhone, "parent_phone", child.parentPhone);
            case "ACTION_SET_HOME_ADDRESS":
                if (!own) {
                    return null;
                }
                child.homeAddress = in.get("street") + ", " + in.get("postcode") + " " + in.get("city");
                changed(parent, child);
                return reply("ACTION_SET_HOME_ADDRESS_SUCCESS", "child_device_id", child.deviceId,
                        "home_address", child.homeAddress);
            case "ACTION_CHANGE_PASSWORD":
                if (parent.password == null || !parent.password.equals(in.get("password"))
                        || in.get("new_password") == null || !accounts.register(parent.login, in.get("new_password"))) {
                    return null;
                }
                parent.password = in.get("new_password");
                return reply("ACTION_CHANGE_PASSWORD", "new_password", parent.password);
            case "ACTION_PROMO_CODE": {
                PromoCode code = promoCodes.get(String.valueOf(in.get("promo_code")).trim());
                if (code == null) {
                    return reply("ACTION_PROMO_CODE_ERROR", "message_type", "2");
                } else if (code.expires != 0 && code.expires < now()) {
                    return reply("ACTION_PROMO_CODE_ERROR", "message_type", "0");
                } else if (code.usedBy != null) {
                    return reply("ACTION_PROMO_CODE_ERROR", "message_type", "1");
                }
                code.usedBy = parent.login;
                extendSubscription(parent, code.days);
                return reply("ACTION_PROMO_CODE_SUCCESS", "subscription", String.valueOf(parent.subscriptionEnd));
            }
            case "ACTION_ADD_UPDATE_GEOFENCE": {
                if (!own) {
                    return null;
                }
                Boundary boundary = boundaries.get(in.get("boundary_id"));
                if (boundary == null || !parent.login.equals(boundary.parent)) {
                    boundary = new Boundary();
                    boundary.id = nextId();
                    boundary.parent = parent.login;
                    boundaries.put(boundary.id, boundary);
                }
                boundary.deviceId = child.deviceId;
                boundary.name = in.get("name");
                boundary.activeDays = in.get("active_days");
                boundary.latitude = in.get("latitude");
                boundary.longitude = in.get("longitude");
                boundary.radius = in.get("radius");
                changed(parent, null);
                return boundaryJson(reply("ACTION_ADD_UPDATE_GEOFENCE_SUCCES"), boundary);
            }
            case "ACTION_REMOVE_GEOFENCE": {
                Boundary boundary = boundaries.get(in.get("boundary_id"));
                if (boundary != null && !parent.login.equals(boundary.parent)) {
                    return null;
                }
                boundaries.remove(in.get("boundary_id"));
                changed(parent, null);
                return reply("ACTION_REMOVE_GEOFENCE_SUCESS", "boundary_id", in.get("boundary_id"));
            }
            case "ACTION_DELETE_CHILD":
                if (!own) {
                    return null;
                }
                child.parent = null;
                for (Iterator<Boundary> it = boundaries.values().iterator(); it.hasNext(); ) {
                    if (it.next().deviceId.equals(child.deviceId)) {
                        it.remove();
                    }
                }
                changed(parent, child);
                return reply("ACTION_DELETE_CHILD_SUCCES", "child_device_id", child.deviceId);
            case "ACTION_ANDROID_PURCHASE":
                return purchase(parent, in);
            case "ACTION_SYNC_CHILDREN":
                return sync(parent);
            case "ACTION_REFRESH_POSITION":
                if (!own) {
                    return null;
                }
                child.received.add(in);
                return child.positions.isEmpty() ? null : positionJson(child, child.positions.get(child.positions.size() - 1));
            case "ACTION_RESPONSE_TO_CHILD":
                if (own) {
                    child.received.add(in);
                }
                return null;
            default:
                System.out.println("no answer for " + type);
                return null;
        }
    }

    private static String token(String token) {
        return token == null ? null : token.replace("-", "").trim();
    }

    private void pair(Child child, Parent parent) {
        child.parent = parent.login;
        changed(parent, child);
    }

    private void changed(Parent parent, Child child) {
        parent.updatedAt = now();
        if (child != null) {
            child.updatedAt = now();
        }
    }

    private static void extendSubscription(Parent parent, long days) {
        parent.subscriptionEnd = Math.max(now(), parent.subscriptionEnd) + days * DAY;
    }

    private static String subscription(Parent parent) {
        return parent.subscriptionEnd > now() ? "1" : "0";
    }

    /**
     * A purchase reported by the app: a purchased state ("0") with an order not seen before extends the
     * subscription by the period of its subType (month, 3, 6 months, year); the reply confirms it in any case.
     */
    private JsonObject purchase(Parent parent, Map<String, String> in) {
        long[] days = {30, 91, 182, 365};
        int subType = -1;
        try {
            subType = Integer.parseInt(in.get("subType"));
        } catch (NumberFormatException e) {
            subType = -1;
        }
        if ("0".equals(in.get("purchase_state")) && in.get("order_id") != null && subType >= 0 && subType < days.length
                && parent.orders.add(in.get("order_id"))) {
            extendSubscription(parent, days[subType]);
        }
        JsonObject purchase = new JsonObject();
        JsonObject reply = reply("ACTION_ANDROID_PURCHASE");
        for (Map.Entry<String, String> entry : in.entrySet()) {
            if (!entry.getKey().equals("password") && !entry.getKey().equals("type")) {
                purchase.addProperty(entry.getKey(), entry.getValue());
                reply.addProperty(entry.getKey(), entry.getValue());
            }
        }
        reply.addProperty("purchase_json", purchase.toString());
        reply.addProperty("subscription", subscription(parent));
        reply.addProperty("subscription_end", String.valueOf(parent.subscriptionEnd));
        return reply;
    }

    /** The children sync (type ACTION_SYNC_CHILDREN both ways): the parent's children and boundaries. */
    private JsonObject sync(Parent parent) {
        JsonArray childArray = new JsonArray();
        for (Child child : children.values()) {
            if (parent.login.equals(child.parent)) {
                childArray.add(childJson(new JsonObject(), child));
            }
        }
        JsonArray boundaryArray = new JsonArray();
        for (Boundary boundary : boundaries.values()) {
            if (parent.login.equals(boundary.parent)) {
                boundaryArray.add(boundaryJson(new JsonObject(), boundary));
            }
        }
        JsonObject reply = reply("ACTION_SYNC_CHILDREN", "updated_at", String.valueOf(parent.updatedAt),
                "subscription", subscription(parent), "subscription_end", String.valueOf(parent.subscriptionEnd));
        reply.add("children", childArray);
        reply.add("boundaries", boundaryArray);
        return reply;
    }

    private static JsonObject reply(String type, String... keysAndValues) {
        JsonObject json = new JsonObject();
        json.addProperty("type", type);
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            json.addProperty(keysAndValues[i], keysAndValues[i + 1]);
        }
        return json;
    }

    private static JsonObject childJson(JsonObject json, Child child) {
        json.addProperty("id", child.id);
        json.addProperty("name", child.name);
        json.addProperty("child_device_id", child.deviceId);
        json.addProperty("updated_at", String.valueOf(child.updatedAt));
        json.addProperty("phone", child.phone);
        json.addProperty("parent_phone", child.parentPhone);
        json.addProperty("home_address", child.homeAddress);
        if (!child.positions.isEmpty()) {
            Map<String, String> last = child.positions.get(child.positions.size() - 1);
            for (String key : new String[] {"position_accuracy", "position_latitude", "position_longitude",
                    "position_speed", "battery_level", "position_activity", "position_created_at"}) {
                json.addProperty(key, last.get(key));
            }
        }
        return json;
    }

    private static JsonObject boundaryJson(JsonObject json, Boundary boundary) {
        json.addProperty("boundary_id", boundary.id);
        json.addProperty("name", boundary.name);
        json.addProperty("child_device_id", boundary.deviceId);
        json.addProperty("active_days", boundary.activeDays);
        json.addProperty("latitude", boundary.latitude);
        json.addProperty("longitude", boundary.longitude);
        json.addProperty("radius", boundary.radius);
        return json;
    }

    private static JsonObject positionJson(Child child, Map<String, String> position) {
        JsonObject json = reply("ACTION_NEW_POSITION", "child_device_id", child.deviceId);
        for (String key : new String[] {"position_accuracy", "position_latitude", "position_longitude",
                "position_speed", "battery_level", "position_activity", "position_created_at"}) {
            json.addProperty(key, position.get(key));
        }
        return json;
    }

    private void send(String to, JsonObject body) {
        Message message = new Message(to, Message.Type.chat);
        message.setBody(body.toString());
        try {
            connection.sendPacket(message);
            System.out.println("sent to " + to + ": " + body);
        } catch (Exception e) {
            System.out.println("could not send to " + to + ": " + e);
        }
    }

    /** Sends to the parent of the child (all its sessions); false when the child has no parent. */
    private boolean push(Child child, JsonObject body) {
        if (child.parent == null) {
            return false;
        }
        send(child.parent + "@" + domain, body);
        return true;
    }

    // ---- the children's devices (control port) ----

    /** A child app showing a pairing token; a new device unless deviceId names a known one. */
    synchronized Child childApp(String token, String name, String deviceId) {
        Child child = deviceId == null ? null : children.get(deviceId);
        if (child == null) {
            child = new Child();
            child.id = nextId();
            child.deviceId = deviceId != null ? deviceId : randomText(16);
            children.put(child.deviceId, child);
        }
        child.name = name;
        child.token = token(token);
        return child;
    }

    /** A GPS tracker that is switched on: not yet paired, or paired by the parent named. */
    synchronized Child gpsTracker(String imei, String parent) {
        Child child = children.get(imei);
        if (child == null) {
            child = new Child();
            child.id = nextId();
            child.deviceId = imei;
            child.name = imei;
            child.tracker = true;
            children.put(imei, child);
        }
        if (parent != null) {
            child.parent = parent.toLowerCase(Locale.ROOT);
        }
        return child;
    }

    /** A position report of a device: kept for the history and pushed to the parent. */
    synchronized boolean report(Child child, Map<String, String> position) {
        position.put("id", nextId());
        position.put("childId", child.id);
        child.positions.add(position);
        return push(child, positionJson(child, position));
    }

    synchronized boolean geofence(Child child, Boundary boundary, boolean enter, String messageType, String text) {
        if (text == null) {
            text = child.name + (enter ? " entered " : " left ") + boundary.name;
        }
        return push(child, reply(enter ? "ACTION_ENTER_GEOFENCE" : "ACTION_EXIT_GEOFENCE", "child_device_id",
                child.deviceId, "messageType", messageType, "messageContent", text));
    }

    synchronized boolean messageToParent(Child child, String messageType, String text) {
        return push(child, reply("ACTION_MESSAGE_TO_PARENT", "child_device_id", child.deviceId,
                "messageType", messageType, "messageContent", text));
    }

    /** The child device's own phone number, handed on to its parent (ACTION_ADD_PHONE_TO_CHILD). */
    synchronized boolean childPhone(Child child, String phone) {
        child.phone = phone;
        return push(child, reply("ACTION_ADD_PHONE_TO_CHILD", "child_device_id", child.deviceId, "phone", phone));
    }

    /** The server ends the parent's session in the app (ACTION_LOGOUT); false for an unknown parent. */
    synchronized boolean logout(String login) {
        Parent parent = parents.get(login.toLowerCase(Locale.ROOT));
        if (parent != null) {
            send(parent.login + "@" + domain, reply("ACTION_LOGOUT"));
        }
        return parent != null;
    }

    /** The days with positions (dd-MM-yyyy, this machine's time zone). */
    synchronized List<String> days(Child child) {
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        List<String> days = new ArrayList<String>();
        for (Map<String, String> position : child.positions) {
            String day = format.format(new Date(Long.parseLong(position.get("position_created_at")) * 1000));
            if (!days.contains(day)) {
                days.add(day);
            }
        }
        return days;
    }

    /** The positions of the day that starts at from (Unix seconds). */
    synchronized JsonArray positionsOfDay(Child child, long from) {
        JsonArray array = new JsonArray();
        for (Map<String, String> position : child.positions) {
            long time = Long.parseLong(position.get("position_created_at"));
            if (time >= from && time < from + DAY) {
                JsonObject json = new JsonObject();
                for (Map.Entry<String, String> entry : position.entrySet()) {
                    json.addProperty(entry.getKey(), entry.getValue());
                }
                json.addProperty("battery_level", Integer.parseInt(position.get("battery_level")));
                array.add(json);
            }
        }
        return array;
    }

    /** The places of a type within radius metres of the point. */
    synchronized List<Place> placesNear(String type, double latitude, double longitude, double radius) {
        List<Place> found = new ArrayList<Place>();
        for (Place place : places) {
            if (place.type.equals(type) && distance(latitude, longitude, place.latitude, place.longitude) <= radius) {
                found.add(place);
            }
        }
        return found;
    }

    /** The address nearest the point within 100 metres, or null. */
    synchronized Address addressNear(double latitude, double longitude) {
        Address nearest = null;
        double nearestDistance = 100;
        for (Address address : addresses) {
            double distance = distance(latitude, longitude, address.latitude, address.longitude);
            if (distance <= nearestDistance) {
                nearest = address;
                nearestDistance = distance;
            }
        }
        return nearest;
    }

    /** Great-circle distance in metres. */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    synchronized Map<String, Object> state() {
        Map<String, Object> state = new LinkedHashMap<String, Object>();
        state.put("parents", new ArrayList<Parent>(parents.values()));
        state.put("children", new ArrayList<Child>(children.values()));
        state.put("boundaries", new ArrayList<Boundary>(boundaries.values()));
        state.put("promoCodes", new HashMap<String, PromoCode>(promoCodes));
        state.put("places", new ArrayList<Place>(places));
        state.put("mails", new ArrayList<Map<String, String>>(mails));
        return state;
    }
}
