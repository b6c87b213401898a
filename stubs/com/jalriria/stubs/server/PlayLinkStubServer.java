// Stand-in for the PlayLink backend (the game's server), for local runs and tests; not the real service.
package com.jalriria.stubs.server;

import com.google.gson.*;
import com.sun.net.httpserver.*;

import java.io.*;
import java.net.*;
import java.time.*;
import java.util.*;
import java.util.concurrent.*;

import static java.nio.charset.StandardCharsets.UTF_8;

public final class PlayLinkStubServer {
    public static volatile boolean verbose;
    private static final Map<Integer, PlayLinkStubServer> RUNNING = new HashMap<>();
    private static final String AUTH_CLAIMS = "email playerId facebookId googleId appleId phoneNumber jalriRiaGuestId "
            + "psUserIdentityTypeJalriria psUserIdentityTypeIOSAdvertiserId";

    public record Request(String method, String path, String cookie, String authorization, String body) {}

    private record Answer(int status, String body) {}

    private final HttpServer server;
    private final ExecutorService executor;
    private final int port;
    private final String base;
    private final List<Request> requests = new ArrayList<>();
    private final Set<String> redeemed = new HashSet<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Set<String> tokens = new HashSet<>();
    private final List<JsonObject> rewards = new ArrayList<>();
    private final List<JsonObject> receipts = new ArrayList<>();
    private final Map<String, String> adEvents = new HashMap<>();

    private PlayLinkStubServer(String host, int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(host, port), 0);
        executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "playlink-stub");
            t.setDaemon(true);
            return t;
        });
        server.createContext("/", this::handle);
        server.setExecutor(executor);
        server.start();
        this.port = server.getAddress().getPort();
        base = "http://" + host + ":" + this.port + "/";
    }

    public static synchronized PlayLinkStubServer start(String baseUrl) {
        URI uri = URI.create(baseUrl);
        int port = uri.getPort() < 0 ? 80 : uri.getPort();
        PlayLinkStubServer running = RUNNING.get(port);
        if (running != null) return running;
        try {
            PlayLinkStubServer started = new PlayLinkStubServer(uri.getHost(), port);
            RUNNING.put(started.port, started);
            return started;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void stop() {
        synchronized (PlayLinkStubServer.class) {
            RUNNING.remove(port, this);
        }
        server.stop(0);
        executor.shutdown();
    }

    public synchronized List<Request> requests() {
        return new ArrayList<>(requests);
    }

    public synchronized List<String> bodies(String pathPrefix) {
        String prefix = pathPrefix.startsWith("/") ? pathPrefix : "/" + pathPrefix;
        List<String> out = new ArrayList<>();
        for (Request r : requests) if (r.method.equals("POST") && r.path.startsWith(prefix)) out.add(r.body);
        return out;
    }

    public synchronized String oneTimeCode(String email) {
        return codes.get(email);
    }

    public synchronized void reset() {
        for (Collection<?> c : List.of(requests, redeemed, tokens, rewards, receipts)) c.clear();
        codes.clear();
        adEvents.clear();
    }

    private void handle(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        URI uri = ex.getRequestURI();
        Headers headers = ex.getRequestHeaders();
        String body = new String(ex.getRequestBody().readAllBytes(), UTF_8);
        String cookie = headers.getFirst("Cookie");
        Answer answer;
        synchronized (this) {
            requests.add(new Request(method, uri.toString(), cookie, headers.getFirst("Authorization"), body));
            try {
                answer = route(method, segments(uri.getPath()), query(uri.getRawQuery()), headers, body);
            } catch (RuntimeException e) {
                answer = error(400, "bad request: " + e.getMessage());
            }
        }
        if (verbose) {
            String excerpt = answer.body.length() > 120 ? answer.body.substring(0, 120) + "..." : answer.body;
            String sent = body.isEmpty() ? "" : " " + (body.length() > 300 ? body.substring(0, 300) + "..." : body);
            System.out.println("[server] " + method + " " + uri + sent + " -> " + answer.status + " " + excerpt);
        }
        if (cookie == null || !cookie.contains("PLSESSION=")) {
            ex.getResponseHeaders().add("Set-Cookie", "PLSESSION=" + UUID.randomUUID().toString().replace("-", "") + "; Path=/");
        }
        byte[] out = answer.body.getBytes(UTF_8);
        if (out.length > 0) ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(answer.status, out.length == 0 || method.equals("HEAD") ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            if (out.length > 0 && !method.equals("HEAD")) os.write(out);
        }
    }

    private Answer route(String method, List<String> p, Map<String, String> q, Headers headers, String body) {
        boolean get = method.equals("GET"), post = method.equals("POST"), put = method.equals("PUT");
        String bearer = bearer(headers.getFirst("Authorization"));
        if ((get || post) && matches(p, "coupons/redeem/*")) return coupon(post, p.get(2));
        if (get && matches(p, "api/authentication/v2")) return auth(bearer);
        if (post && matches(p, "api/authentication/logout")) return bearer != null ? empty(200) : error(401, "missing token");
        if (method.equals("HEAD") && matches(p, "identity/user/checkToken")) return empty(tokens.contains(bearer) ? 200 : 401);
        if (post && matches(p, "identity/user/*")) {
            String email = p.get(2);
            if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return error(400, "invalid e-mail: " + email);
            String code = String.format("%06d", Math.floorMod(uuid("code:" + email).hashCode(), 1_000_000));
            codes.put(email, code);
            if (verbose) System.out.println("[server] one-time code for " + email + ": " + code);
            return empty(200);
        }
        if (put && matches(p, "identity/user/*")) {
            String email = p.get(2), code = q.get("otp_code");
            if (code == null || !code.equals(codes.get(email))) return error(401, "wrong or expired code");
            codes.remove(email);
            String token = b64(email + ":" + q.get("application_id"));
            tokens.add(token);
            return ok(obj("token", token));
        }
        if (post && (matches(p, "bi/api/PlaylinkClientBI/Client") || matches(p, "user/*") && p.get(1).matches("campaign|custom|spend|level|login|purchase"))) {
            return empty(200);
        }
        if (get && matches(p, "xpromo/placements")) return placements(q);
        if (post && matches(p, "xpromo/rewards")) {
            rewards.add(JsonParser.parseString(body).getAsJsonObject());
            return empty(200);
        }
        if (get && matches(p, "xpromo/rewards")) {
            JsonArray coupons = new JsonArray();
            for (JsonObject r : rewards) coupons.add(obj("id", str(r, "playerId"), "coupon_id", str(r, "couponId")));
            return ok(obj("coupons", coupons));
        }
        if (method.equals("DELETE") && matches(p, "xpromo/rewards/*")) {
            return rewards.removeIf(r -> p.get(2).equals(str(r, "playerId"))) ? empty(200) : error(404, "no rewards for " + p.get(2));
        }
        if (get && matches(p, "apk/versions/*/*/*")) {
            String platform = p.get(2), bundle = p.get(3), version = p.get(4);
            return ok(obj("bundleId", bundle, "platform", platform, "versionNumber", version,
                    "releaseNotes", "Release " + version + " of " + bundle + " for " + platform,
                    "url", base + "apk/download/" + platform + "/" + bundle + "/" + version + ".apk",
                    "releasedAt", LocalDate.ofYearDay(2024, 1 + Math.floorMod((bundle + version).hashCode(), 366)) + "T00:00:00Z"));
        }
        if (post && matches(p, "xsolla/purchase")) return ok(obj("token", "xt-" + uuid("purchase:" + body)));
        if (get && matches(p, "xsolla/receipts")) {
            JsonArray list = new JsonArray();
            receipts.forEach(list::add);
            return new Answer(200, list.toString());
        }
        if (get && matches(p, "xsolla/receipts/*")) return ok(obj("token", "xr-" + uuid("receipt:" + p.get(2))));
        if (post && matches(p, "xsolla/receipts/complete")) {
            JsonObject requestJson = JsonParser.parseString(body).getAsJsonObject();
            receipts.add(obj("customParameters", obj("itemId", requestJson.has("token") ? requestJson.get("token").getAsString() : body), "receiptStatus", "unpaid"));
            return empty(200);
        }
        if (post && matches(p, "admon/verify")) {
            String placement = q.get("placementName");
            String eventId = uuid("ad:" + placement);
            adEvents.put(eventId, placement);
            return ok(obj("adWatch", placement + "@" + Instant.now(), "eventId", eventId, "valid", true));
        }
        if (post && matches(p, "admon/redeem")) {
            String placement = q.get("placementName"), eventId = q.get("eventId");
            if (placement == null || !placement.equals(adEvents.get(eventId))) {
                return new Answer(400, obj("success", false, "error", "unknown or used event " + eventId).toString());
            }
            adEvents.remove(eventId);
            return ok(obj("serverPayload", obj("placementName", placement, "eventId", eventId).toString(), "success", true));
        }
        if (get && matches(p, "posts/*")) {
            String id = p.get(1);
            return ok(obj("id", id, "userId", String.valueOf(Math.floorMod(id.hashCode(), 10) + 1),
                    "title", "Post " + id, "body", "Body of post " + id));
        }
        return error(404, "no such path: " + String.join("/", p));
    }

    private Answer coupon(boolean redeem, String id) {
        JsonObject coupon = obj("couponId", id, "redemptionSuccessful", false);
        if (!id.matches("[A-Za-z0-9_-]{4,40}")) {
            coupon.addProperty("error", "coupon not found: " + id);
            return new Answer(404, coupon.toString());
        }
        if (redeem && !redeemed.add(id)) {
            coupon.addProperty("error", "coupon already redeemed: " + id);
            return new Answer(409, coupon.toString());
        }
        coupon.addProperty("couponName", "Coupon " + id.toUpperCase(Locale.ROOT));
        coupon.addProperty("appId", "mykonami");
        coupon.addProperty("redemptionSuccessful", redeem);
        coupon.add("rewardsInfo", new JsonArray());
        coupon.addProperty("serverPayload", obj("couponId", id).toString());
        return ok(coupon);
    }

    private Answer auth(String bearer) {
        JsonObject claims;
        try {
            String[] parts = bearer.split("\\.");
            claims = JsonParser.parseString(new String(Base64.getUrlDecoder().decode(parts[1]), UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            return error(401, "missing or unreadable token");
        }
        JsonObject out = new JsonObject();
        for (String k : AUTH_CLAIMS.split(" ")) {
            JsonElement v = claims.get(k.equals("playerId") && !claims.has(k) ? "sub" : k);
            if (v != null && v.isJsonPrimitive()) out.addProperty(k, v.getAsString());
        }
        return ok(out);
    }

    private Answer placements(Map<String, String> q) {
        String platform = q.getOrDefault("platform", "unknown");
        StringBuilder segment = new StringBuilder();
        for (String k : List.of("installDate", "lastPurchaseDate", "lifetimePurchase")) {
            if (q.get(k) != null) segment.append(", ").append(k).append(' ').append(q.get(k));
        }
        LocalDate start = LocalDate.now();
        JsonArray names = new JsonArray();
        names.add("main_menu_" + platform);
        names.add("level_end_" + platform);
        JsonObject campaign = obj("name", "xpromo-" + platform, "description", "Cross-promotion for " + platform + segment,
                "placements", names, "template_url", base + "xpromo/templates/" + platform + ".html",
                "start_date", start.toString(), "end_date", start.plusDays(30).toString(),
                "template_orientation", "landscape");
        JsonArray value = new JsonArray();
        value.add(campaign);
        return ok(obj("value", value));
    }

    private static boolean matches(List<String> p, String pattern) {
        String[] parts = pattern.split("/");
        if (p.size() != parts.length) return false;
        for (int i = 0; i < parts.length; i++) if (!parts[i].equals("*") && !parts[i].equals(p.get(i))) return false;
        return true;
    }

    private static List<String> segments(String path) {
        List<String> out = new ArrayList<>();
        for (String s : path.split("/")) if (!s.isEmpty()) out.add(s);
        return out;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> out = new HashMap<>();
        if (raw != null) for (String kv : raw.split("&")) {
            String[] p = kv.split("=", 2);
            out.put(URLDecoder.decode(p[0], UTF_8), p.length > 1 ? URLDecoder.decode(p[1], UTF_8) : "");
        }
        return out;
    }

    private static String bearer(String header) {
        return header != null && header.startsWith("Bearer ") && header.length() > 7 ? header.substring(7).trim() : null;
    }

    private static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static String b64(String s) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(s.getBytes(UTF_8));
    }

    private static String uuid(String s) {
        return UUID.nameUUIDFromBytes(s.getBytes(UTF_8)).toString();
    }

    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            String k = (String) kv[i];
            Object v = kv[i + 1];
            if (v instanceof JsonElement e) o.add(k, e);
            else if (v instanceof Boolean b) o.addProperty(k, b);
            else if (v instanceof Number n) o.addProperty(k, n);
            else if (v != null) o.addProperty(k, v.toString());
        }
        return o;
    }

    private static Answer ok(JsonElement body) {
        return new Answer(200, body.toString());
    }

    private static Answer empty(int status) {
        return new Answer(status, "");
    }

    private static Answer error(int status, String message) {
        return new Answer(status, obj("error", message).toString());
    }
}
