/*
 * Stand-in for the game's server: a JDK HttpServer on 127.0.0.1 (free port) keeping accounts (guest per device,
 * email + password, third-party per openType + uid), mail codes (printed, kept for lastMailCode), invite codes,
 * bindings, user-center wallet, orders and roles in memory. Product settings come from products.json beside it.
 * Every path takes a JSON body and answers {"code":int,"msg":string,"data":object}; code 0 is success.
 */
package stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class GameServer {
    public static final String GUEST = "1";
    public static final String EMAIL = "13";
    private static final String[][] BIND_KEYS = {{"13", "bindEmail"}, {"8", "bindGoogle"}, {"6", "bindFB"},
            {"16", "signApple"}, {"9", "bindNaver"}, {"10", "bindTwitter"}, {"11", "bindLine"}, {"14", "bindVK"},
            {"17", "bindPlay"}, {"21", "bdTapTap"}, {"27", "bdTiktok"}};

    private final HttpServer http;
    private final SecureRandom random = new SecureRandom();
    private JSONObject products;
    private final Map<String, JSONObject> users = new HashMap<>();   // uid -> account
    private final Map<String, String> logins = new HashMap<>();      // "openType:id" (guest: "1:deviceId") -> uid
    private final Map<String, String> tokens = new HashMap<>();      // token -> uid
    private final Map<String, String[]> mailCodes = new HashMap<>(); // account -> {code, type}
    private final Map<String, JSONObject> orders = new HashMap<>();  // sdkOrderId -> order
    private int nextId = 100000;

    /** A failed request: answered with this code and message. */
    private static class Refused extends Exception {
        final int code;

        Refused(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private GameServer() throws IOException {
        reset();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public static GameServer start() {
        try {
            return new GameServer();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** Forgets every account, code and order and reloads the product settings. */
    public synchronized void reset() {
        try (InputStream in = settings()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            products = new JSONObject(out.toString("UTF-8"));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("products.json: " + e);
        }
        users.clear();
        logins.clear();
        tokens.clear();
        mailCodes.clear();
        orders.clear();
    }

    private static InputStream settings() throws IOException {
        InputStream in = GameServer.class.getResourceAsStream("products.json");
        return in != null ? in : new FileInputStream(new File("stubs/stub/server/products.json"));
    }

    public synchronized String lastMailCode(String account) {
        String[] sent = mailCodes.get(account);
        return sent == null ? null : sent[0];
    }

    public synchronized JSONObject product(String productCode) {
        return products.optJSONObject(productCode);
    }

    private void handle(HttpExchange ex) throws IOException {
        JSONObject answer = new JSONObject();
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            JSONObject body = new JSONObject(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            JSONObject data;
            synchronized (this) {
                data = route(path, body, ex.getRemoteAddress().getAddress().getHostAddress());
            }
            answer.put("code", 0).put("msg", "ok").put("data", data);
        } catch (Refused r) {
            put(answer, "code", r.code);
            put(answer, "msg", r.getMessage());
        } catch (JSONException e) {
            put(answer, "code", 2002);
            put(answer, "msg", "bad request: " + e.getMessage());
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void put(JSONObject o, String key, Object value) {
        try {
            o.put(key, value);
        } catch (JSONException ignored) {
        }
    }

    private JSONObject route(String path, JSONObject b, String ip) throws Refused, JSONException {
        JSONObject p = products.optJSONObject(b.optString("productCode"));
        if (p == null) throw new Refused(1, "unknown product " + b.optString("productCode"));
        switch (path) {
            case "init": {
                JSONObject d = new JSONObject(p.toString());
                d.remove("wallet");
                d.remove("goods");
                d.remove("inviteCodes");
                return d.put("ip", ip).put("ipCountryCode", p.optString("countryCode"));
            }
            case "login/guest": {
                String device = need(b, "deviceId");
                String uid = logins.get(GUEST + ":" + device);
                boolean isNew = uid == null;
                if (isNew) uid = create(GUEST, "Guest" + (nextId + 1), device, device).getString("uid");
                return session(users.get(uid), GUEST, isNew);
            }
            case "login/email": {
                JSONObject u = users.get(logins.get(EMAIL + ":" + need(b, "account")));
                if (u == null) throw new Refused(1, "account not found");
                if (!u.optString("password").equals(b.optString("password"))) throw new Refused(1002, "wrong password");
                return session(u, EMAIL, false);
            }
            case "login/third": {
                String type = need(b, "openType"), id = thirdId(b);
                if (!list(p, "loginTypes").contains(type)) throw new Refused(1, "login type " + type + " is not enabled");
                String uid = logins.get(type + ":" + id);
                if (uid == null) {
                    JSONObject u = create(type, b.optString("userName", id), id, null);
                    return session(u, type, true);
                }
                return session(users.get(uid), type, false);
            }
            case "mail/send": {
                String account = need(b, "account"), type = need(b, "type");
                if (!account.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new Refused(1, "invalid email address");
                boolean known = logins.containsKey(EMAIL + ":" + account);
                if (type.equals("1") && known) throw new Refused(1, "this email is already registered");
                if (type.equals("4") && !known) throw new Refused(1, "account not found");
                String code = String.format("%06d", random.nextInt(1000000));
                mailCodes.put(account, new String[]{code, type});
                System.out.println("[GameServer] mail code for " + account + " (type " + type + "): " + code);
                return new JSONObject();
            }
            case "register": {
                String account = need(b, "account"), password = need(b, "password");
                if (logins.containsKey(EMAIL + ":" + account)) throw new Refused(1, "this email is already registered");
                JSONObject config = p.getJSONObject("productConfig");
                if (config.optBoolean("regMailVerify")) checkCode(account, "1", b.optString("code"));
                String referral = b.optString("referralCode");
                boolean invited = !referral.isEmpty() && config.getJSONObject("regInvite").optBoolean("isOpen");
                if (invited) checkInvite(p, referral, null);
                JSONObject u = create(EMAIL, account, account, null).put("password", password);
                if (invited) u.put("invitedBy", referral);
                mailCodes.remove(account);
                return session(u, EMAIL, true);
            }
            case "password/reset": {
                String account = need(b, "account"), password = need(b, "password");
                JSONObject u = users.get(logins.get(EMAIL + ":" + account));
                if (u == null) throw new Refused(1, "account not found");
                checkCode(account, "4", b.optString("code"));
                u.put("password", password);
                mailCodes.remove(account);
                return new JSONObject();
            }
            case "password/change": {
                JSONObject u = auth(b);
                if (!u.has("password")) throw new Refused(1, "this account has no password");
                if (!u.getString("password").equals(b.optString("oldPassword"))) throw new Refused(1002, "wrong password");
                u.put("password", need(b, "newPassword"));
                return view(u, b.optString("authToken"), u.getString("openType"), false);
            }
            case "invite/activate": {
                JSONObject u = auth(b);
                if (u.has("invitedBy")) throw new Refused(1, "an invite code is already activated");
                String code = need(b, "code");
                checkInvite(p, code, u);
                u.put("invitedBy", code);
                return new JSONObject();
            }
            case "bind": {
                JSONObject u = auth(b);
                String type = need(b, "openType"), id = thirdId(b);
                if (u.getJSONObject("binds").has(type)) throw new Refused(1, "this account is already bound to type " + type);
                if (logins.containsKey(type + ":" + id)) throw new Refused(1, "that account is already bound to another user");
                logins.put(type + ":" + id, u.getString("uid"));
                u.getJSONObject("binds").put(type, new JSONObject().put("id", id).put("name", b.optString("userName", id)));
                return view(u, b.optString("authToken"), u.getString("openType"), false);
            }
            case "unbind": {
                JSONObject u = auth(b);
                String type = need(b, "openType");
                JSONObject binds = u.getJSONObject("binds");
                JSONObject bound = binds.optJSONObject(type);
                if (bound == null) throw new Refused(1, "type " + type + " is not bound");
                if (binds.length() == 1 && !u.has("device")) throw new Refused(1, "the only login method cannot be unbound");
                binds.remove(type);
                logins.remove(type + ":" + bound.getString("id"));
                return view(u, b.optString("authToken"), u.getString("openType"), false);
            }
            case "user/center": {
                auth(b);
                return new JSONObject(p.getJSONObject("wallet").toString());
            }
            case "account/delete": {
                JSONObject u = auth(b);
                String uid = u.getString("uid");
                users.remove(uid);
                logins.values().removeIf(uid::equals);
                tokens.values().removeIf(uid::equals);
                return new JSONObject();
            }
            case "order/create": {
                JSONObject u = auth(b);
                String productOrderId = need(b, "productOrderId"), goodsId = need(b, "goodsId");
                if (!list(p, "goods").contains(goodsId)) throw new Refused(1, "unknown goods " + goodsId);
                if (b.optDouble("amount", 0) <= 0) throw new Refused(2003, "invalid amount");
                for (JSONObject o : orders.values()) {
                    if (o.getString("productOrderId").equals(productOrderId)) throw new Refused(3001, "order already exists");
                }
                String sdkOrderId = "SDK" + (++nextId);
                orders.put(sdkOrderId, new JSONObject().put("productOrderId", productOrderId).put("sdkOrderId", sdkOrderId)
                        .put("productId", goodsId).put("extrasParams", b.optString("extrasParams")).put("uid", u.getString("uid")));
                return new JSONObject().put("sdkOrderId", sdkOrderId);
            }
            case "order/verify": {
                JSONObject o = orders.get(need(b, "sdkOrderId"));
                if (o == null) throw new Refused(1, "unknown order");
                need(b, "purchaseToken");
                if (!o.getString("productId").equals(b.optString("productId"))) throw new Refused(1, "purchase does not match the order's goods");
                JSONObject d = new JSONObject(o.toString());
                d.remove("uid");
                return d;
            }
            case "role": {
                JSONObject u = auth(b);
                u.put("roleId", need(b, "roleId"));
                return new JSONObject();
            }
            default:
                throw new Refused(404, "unknown path " + path);
        }
    }

    /** The provider's account: its uid, or for a provider that hands only a token (TikTok), the token's owner. */
    private static String thirdId(JSONObject b) throws Refused {
        String token = need(b, "accessToken"), uid = b.optString("uid");
        return uid.isEmpty() || uid.equals("null") ? "token:" + token : uid;
    }

    private static String need(JSONObject b, String key) throws Refused {
        String v = b.optString(key);
        if (v.isEmpty() || v.equals("null")) throw new Refused(2003, "missing " + key);
        return v;
    }

    private static ArrayList<String> list(JSONObject p, String key) {
        ArrayList<String> out = new ArrayList<>();
        JSONArray a = p.optJSONArray(key);
        for (int i = 0; a != null && i < a.length(); i++) out.add(a.optString(i));
        return out;
    }

    private void checkCode(String account, String type, String code) throws Refused {
        String[] sent = mailCodes.get(account);
        if (sent == null || !sent[1].equals(type) || !sent[0].equals(code)) throw new Refused(1, "wrong verification code");
    }

    private void checkInvite(JSONObject p, String code, JSONObject self) throws Refused {
        if (list(p, "inviteCodes").contains(code)) return;
        for (JSONObject u : users.values()) {
            if (u != self && u.optString("inviteCode").equals(code)) return;
        }
        throw new Refused(1, "invalid invite code");
    }

    private JSONObject auth(JSONObject b) throws Refused {
        JSONObject u = users.get(tokens.get(b.optString("authToken")));
        if (u == null) throw new Refused(401, "unknown token, please log in again");
        return u;
    }

    private JSONObject create(String type, String name, String id, String device) throws JSONException {
        String uid = String.valueOf(++nextId);
        JSONObject u = new JSONObject().put("uid", uid).put("userName", name).put("openType", type)
                .put("inviteCode", "INV" + uid).put("binds", new JSONObject());
        if (device != null) u.put("device", device);
        else u.getJSONObject("binds").put(type, new JSONObject().put("id", id).put("name", name));
        users.put(uid, u);
        logins.put(type + ":" + id, uid);
        return u;
    }

    private JSONObject session(JSONObject u, String type, boolean isNew) throws JSONException {
        String token = UUID.randomUUID().toString();
        tokens.put(token, u.getString("uid"));
        u.put("openType", type);
        return view(u, token, type, isNew);
    }

    private JSONObject view(JSONObject u, String token, String type, boolean isNew) throws JSONException {
        JSONObject binds = u.getJSONObject("binds"), info = new JSONObject();
        for (String[] k : BIND_KEYS) {
            JSONObject bound = binds.optJSONObject(k[0]);
            if (bound != null) {
                info.put(k[1], new JSONObject().put("isBind", true).put("otherAccountName", bound.optString("name")).put("bid", k[0]));
            }
        }
        return new JSONObject().put("uid", u.getString("uid")).put("token", token).put("userName", u.getString("userName"))
                .put("isNewUser", isNew).put("openType", type).put("isGuest", binds.length() == 0).put("bindInfo", info);
    }
}
