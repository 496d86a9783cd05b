package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import okio.Buffer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.Period;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Stand-in for the café backend the app talks to: the /user/ API, the static pages and the post
 * images, on 127.0.0.1:2009 under every server name of stubs/hosts. It routes on the path alone
 * (folding "//"), reads parameters from the query string and from urlencoded, multipart and JSON
 * bodies, keeps its state in memory and computes its answers from the requests. Every API answer is
 * HTTP 200 with a JSON object {"code":0|1,"status_code":n,"message":"…","result":…}. Seed data
 * (bars, PCs, prices, special sessions, posts, coupon keys, version, pages, image) is in
 * server/seed.json. Tests use the static members: start/stop, a lost connection, the SMS code the
 * phone would get, a seeded PC's QR code, and the café's confirmation that a payment went through.
 */
public class CafeServer {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter CARD_DATE = DateTimeFormatter.ofPattern("yyyy.MM.dd");
    private static final String[] CARD = {"NUM", "NAME", "SEX", "FOLK", "BIRTHDAY", "ADDRESS", "ISSUE", "PERIOD", "frontPath", "backPath", "update"};
    private static final Set<String> OPEN = new HashSet<>(Arrays.asList("getRegisterSmsCode", "register", "login",
            "getPasswordSmsCode", "forgetPassword", "logout", "upload", "newsList", "findNews", "findVersion", "url"));
    private static final Logger QUIET = Logger.getLogger(MockWebServer.class.getName());
    private static CafeServer current;

    private final MockWebServer http = new MockWebServer();
    private final Random random = new Random();
    private JSONObject seed;
    private Map<String, JSONObject> users, sessions, qrs, online, orders, payments;
    private Map<String, String> sms;
    private Map<String, byte[]> uploads;
    private Map<Integer, Integer> clicks;
    private Set<String> usedKeys;
    private long seq;
    private volatile boolean offline;

    private CafeServer() throws IOException {
        reset();
        QUIET.setLevel(Level.WARNING); // not a line per request
        http.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return offline ? new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST) : handle(request);
            }
        });
        http.start(InetAddress.getByName("127.0.0.1"), 2009);
    }

    // ---- test side ----

    /** Starts the server, or gives the running one fresh state (seed data only). */
    public static synchronized CafeServer start() {
        try {
            if (current == null) current = new CafeServer();
            else current.reset();
            return current;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static synchronized void stop() {
        if (current != null) {
            try {
                current.http.shutdown();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            } finally {
                current = null;
            }
        }
    }

    /** The phone loses (true) or gets back (false) its connection: meanwhile every request fails without an answer. */
    public static void offline(boolean off) {
        on().offline = off;
    }

    /** The last SMS code sent to the phone tel, or null. */
    public static String lastSmsCode(String tel) {
        CafeServer s = on();
        synchronized (s) {
            return s.sms.get(tel);
        }
    }

    /** The QR code a seeded PC shows for a billing ("jfsys") login. */
    public static String mintQr(String barId, String clientMac) {
        return mintQr(barId, clientMac, "jfsys");
    }

    /** The QR code a seeded PC shows: the JSON of QrCodeBean's fields; flag "jfsys" billing, "jgsys" identity only. */
    public static String mintQr(String barId, String clientMac, String flag) {
        CafeServer s = on();
        synchronized (s) {
            JSONObject bar = s.seed.getJSONObject("bars").getJSONObject(barId);
            JSONObject pc = bar == null ? null : bar.getJSONObject("pcs").getJSONObject(clientMac);
            if (pc == null) throw new IllegalArgumentException("no seeded PC " + barId + " " + clientMac);
            JSONObject q = obj("BarID", barId, "ClientIP", pc.getString("ClientIP"), "ClientMAC", clientMac,
                    "QRID", "QR" + Long.toHexString(s.random.nextLong() & Long.MAX_VALUE), "QRTIME", now(), "Flag", flag);
            String text = q.toJSONString();
            q.put("state", "new");
            s.qrs.put(q.getString("QRID"), q);
            return text;
        }
    }

    /**
     * The café's confirmation that a payment went through (what the pay service's notice does on
     * a real server): orderString is the Alipay order string, the WeChat `str` JSON, its prepayid,
     * the trade number, or a user's phone for that user's newest open payment. Credits a recharge, pays the order or marks the deposit paid; false when
     * no open payment matches.
     */
    public static boolean paid(String orderString) {
        CafeServer s = on();
        synchronized (s) {
            Matcher m = Pattern.compile("(?:out_trade_no=|\"prepayid\"\\s*:\\s*\")(\\w+)").matcher(orderString);
            String no = m.find() ? m.group(1) : orderString;
            for (Map.Entry<String, JSONObject> e : s.payments.entrySet()) {
                if (orderString.equals(s.users.get(e.getValue().getString("uid")).getString("tel"))) no = e.getKey();
            }
            JSONObject pay = s.payments.remove(no);
            if (pay == null) return false;
            JSONObject u = s.users.get(pay.getString("uid"));
            int amount = pay.getIntValue("amount");
            if ("recharge".equals(pay.getString("kind"))) {
                u.put("balance", u.getIntValue("balance") + amount);
                s.wallet(u, amount, "充值");
            } else if ("deposit".equals(pay.getString("kind"))) {
                u.put("deposit", amount);
            } else {
                JSONObject o = s.orders.get(pay.getString("orderID"));
                if (o.getIntValue("payState") == 0) s.pay(u, o, pay.getIntValue("method"), o.getIntValue("money"));
            }
            return true;
        }
    }

    /** Time passes at the café: every running online session started this many seconds earlier. */
    public static void passTime(int seconds) {
        CafeServer s = on();
        synchronized (s) {
            for (JSONObject o : s.online.values()) o.put("start", o.getLongValue("start") - seconds * 1000L);
        }
    }

    /** A copy of the account of phone tel as the server holds it, or null. */
    public static JSONObject user(String tel) {
        CafeServer s = on();
        synchronized (s) {
            JSONObject u = s.byTel(tel);
            return u == null ? null : JSON.parseObject(JSON.toJSONString(u, SerializerFeature.DisableCircularReferenceDetect));
        }
    }

    /** The app version the server announces until the next start: the lowest still allowed and the newest. */
    public static void version(String minVersion, String newVersion) {
        CafeServer s = on();
        synchronized (s) {
            s.seed.getJSONObject("version").fluentPut("minVersion", minVersion).put("newVersion", newVersion);
        }
    }

    private static CafeServer on() {
        CafeServer s = current;
        if (s == null) throw new IllegalStateException("CafeServer not started");
        return s;
    }

    private synchronized void reset() throws IOException {
        try (InputStream in = CafeServer.class.getResourceAsStream("seed.json")) {
            seed = JSON.parseObject(new String(read(in), UTF_8));
        }
        users = new LinkedHashMap<>();
        sessions = new HashMap<>();
        qrs = new HashMap<>();
        online = new LinkedHashMap<>();
        orders = new LinkedHashMap<>();
        payments = new LinkedHashMap<>();
        sms = new HashMap<>();
        uploads = new HashMap<>();
        clicks = new HashMap<>();
        usedKeys = new HashSet<>();
        seq = 0;
        offline = false;
    }

    // ---- transport ----

    private MockResponse handle(RecordedRequest x) {
        String type = "application/json; charset=utf-8";
        byte[] out;
        try {
            String[] target = x.getPath().split("\\?", 2);
            String path = target[0].replaceAll("/{2,}", "/");
            Map<String, String> p = new HashMap<>();
            Map<String, byte[]> files = new HashMap<>();
            form(target.length > 1 ? target[1] : null, p);
            byte[] b = x.getBody().readByteArray();
            String ct = String.valueOf(x.getHeader("Content-Type"));
            if (b.length == 0) {
                // nothing more
            } else if (ct.startsWith("multipart/")) {
                multipart(b, ct, p, files);
            } else if (ct.contains("json")) {
                for (Map.Entry<String, Object> e : JSON.parseObject(new String(b, UTF_8)).entrySet()) p.put(e.getKey(), String.valueOf(e.getValue()));
            } else {
                form(new String(b, UTF_8), p);
            }
            Object r;
            synchronized (this) {
                r = serve(path, p, files);
            }
            if (r instanceof byte[]) {
                out = (byte[]) r;
                String g = URLConnection.guessContentTypeFromName(path);
                type = g != null ? g : "application/octet-stream";
            } else if (r instanceof String) {
                out = ((String) r).getBytes(UTF_8);
                type = "text/html; charset=utf-8";
            } else {
                out = JSON.toJSONString(r, SerializerFeature.DisableCircularReferenceDetect).getBytes(UTF_8);
            }
        } catch (Exception e) {
            out = JSON.toJSONString(fail(0, "服务器错误：" + e)).getBytes(UTF_8);
        }
        return new MockResponse().setHeader("Content-Type", type).setBody(new Buffer().write(out));
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) != -1; ) bo.write(buf, 0, n);
        return bo.toByteArray();
    }

    private static void form(String s, Map<String, String> p) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            String[] a = kv.split("=", 2);
            if (!a[0].isEmpty()) p.put(URLDecoder.decode(a[0], "UTF-8"), a.length > 1 ? URLDecoder.decode(a[1], "UTF-8") : "");
        }
    }

    private static void multipart(byte[] b, String ct, Map<String, String> p, Map<String, byte[]> files) {
        byte[] sep = ("--" + ct.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1")).getBytes(UTF_8);
        for (int i = indexOf(b, sep, 0); i >= 0; ) {
            int start = i + sep.length;
            int head = indexOf(b, "\r\n\r\n".getBytes(UTF_8), start);
            int next = head < 0 ? -1 : indexOf(b, sep, head);
            if (next < 0) break;
            String h = new String(b, start, head - start, UTF_8);
            byte[] v = Arrays.copyOfRange(b, head + 4, Math.max(head + 4, next - 2));
            String name = attr(h, "name"), file = attr(h, "filename");
            if (file != null) {
                files.put(name, v);
                p.put(name + "@name", file);
            } else if (name != null) {
                p.put(name, new String(v, UTF_8));
            }
            i = next;
        }
    }

    private static String attr(String h, String key) {
        Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(h);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] b, byte[] n, int from) {
        outer:
        for (int i = from; i <= b.length - n.length; i++) {
            for (int j = 0; j < n.length; j++) if (b[i + j] != n[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ---- the API ----

    private Object serve(String path, Map<String, String> p, Map<String, byte[]> files) {
        if (path.startsWith("/images/")) return Base64.getDecoder().decode(seed.getString("png"));
        if (uploads.containsKey(path)) return uploads.get(path);
        JSONArray page = seed.getJSONObject("pages").getJSONArray(path);
        if (page != null) {
            return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + page.getString(0) + "</title></head><body><h3>"
                    + page.getString(0) + "</h3><p>" + page.getString(1) + "</p></body></html>";
        }
        if (!path.startsWith("/user/")) return fail(0, "接口不存在");
        String api = path.substring(6);
        JSONObject u = null;
        if (!OPEN.contains(api)) {
            JSONObject s = sessions.get(p.get("sessionId"));
            if (s == null || !s.getString("uid").equals(p.get("uid"))) return fail(18, "会话已过期请重新登录");
            if ("kicked".equals(s.getString("state"))) return fail(1, "您的账号在其他设备登录");
            u = users.get(s.getString("uid"));
        }
        String uid = u == null ? null : u.getString("uid");
        JSONObject o;
        switch (api) {
            // -- account --
            case "getRegisterSmsCode":
                return byTel(p.get("tel")) != null ? fail(0, "该手机号码已注册") : sendSms(p.get("tel"));
            case "getPasswordSmsCode":
                return byTel(p.get("tel")) == null ? fail(0, "该手机号码未注册") : sendSms(p.get("tel"));
            case "register": {
                if (byTel(p.get("tel")) != null) return fail(7, "该手机号码已注册");
                if (empty(p.get("tel")) || empty(p.get("password"))) return fail(0, "请输入手机号码和密码");
                if (!smsOk(p.get("tel"), p)) return fail(0, "验证码错误");
                String id = String.valueOf(100000 + ++seq);
                users.put(id, obj("uid", id, "tel", p.get("tel"), "pwd", p.get("password"), "uname", "", "userPhrase", "",
                        "userPhoto", "", "name", "", "IdCardNum", "", "validDataBegin", "", "validDataEnd", "", "balance", 0,
                        "deposit", 0, "score", 0, "coupons", new JSONArray(), "points", new JSONArray(),
                        "wallet", new JSONArray(), "devices", new JSONArray()));
                return ok(0, "注册成功", null);
            }
            case "login": {
                u = byTel(p.get("tel"));
                if (u == null) return fail(0, "该手机号码未注册");
                if (!u.getString("pwd").equalsIgnoreCase(p.get("password"))) return fail(0, "密码错误");
                uid = u.getString("uid");
                String dev = str(p, "deviceId"), sid = UUID.randomUUID().toString().replace("-", "");
                for (JSONObject s : sessions.values()) {
                    if (uid.equals(s.getString("uid")) && !dev.equals(s.getString("deviceId"))) s.put("state", "kicked");
                }
                sessions.put(sid, obj("uid", uid, "deviceId", dev, "state", "active"));
                if (u.get("device") == null) bind(u, p);
                JSONObject r = obj("uid", uid, "sessionId", sid);
                if (!dev.equals(u.getJSONObject("device").getString("deviceId"))) return ok(2, "请绑定当前设备", r);
                if (empty(u.getString("uname"))) return ok(5, "请设置昵称", r);
                if (empty(u.getString("IdCardNum"))) return ok(4, "请上传身份证", r);
                if (age(u.getString("IdCardNum")) < 18) return ok(11, "未成年人不得进入网吧上网", r);
                if (expired(u.getString("validDataEnd"))) return ok(3, "身份证有效期过期", r);
                if (online.containsKey(uid)) return ok(6, "您正在上网", r);
                return ok(0, "登录成功", r);
            }
            case "forgetPassword":
                u = byTel(p.get("tel"));
                if (u == null) return fail(0, "该手机号码未注册");
                if (!smsOk(u.getString("tel"), p)) return fail(0, "验证码错误");
                u.put("pwd", p.get("password"));
                return ok(0, "密码重置成功", null);
            case "changPassword":
                if (!u.getString("pwd").equalsIgnoreCase(p.get("oldPwd"))) return fail(0, "原密码错误");
                u.put("pwd", p.get("newPwd"));
                return ok(0, "密码修改成功", null);
            case "changeAccount":
                if (!u.getString("pwd").equalsIgnoreCase(p.get("pwd"))) return fail(0, "密码错误");
                if (empty(u.getString("IdCardNum")) || !u.getString("IdCardNum").equalsIgnoreCase(p.get("IDCardNum"))) return fail(0, "身份证号码不正确");
                if (empty(p.get("newTel"))) return fail(0, "请输入新手机号码");
                if (byTel(p.get("newTel")) != null) return fail(0, "该手机号码已注册");
                if (!u.getString("name").equals(p.get("name"))) return fail(0, "姓名不正确");
                if (!smsOk(p.get("newTel"), p)) return fail(0, "验证码错误");
                u.put("tel", p.get("newTel"));
                return ok(0, "账号修改成功，请用新手机号登录", null);
            case "logout":
                sessions.values().removeIf(s -> str(p, "deviceId").equals(s.getString("deviceId")));
                return ok(0, "已退出登录", null);
            case "bindDeviceInfo":
                if (!smsOk(u.getString("tel"), p)) return fail(0, "验证码错误");
                bind(u, p);
                return ok(0, "绑定设备成功", null);
            case "bindDeviceStatus":
                return ok(0, "操作成功", u.getJSONObject("device"));
            case "bindDevicesHistory":
                return ok(0, "操作成功", page(u.getJSONArray("devices"), p));
            // -- user info, ID card --
            case "getUserInfo": {
                JSONObject r = pick(u, "uid", "tel", "name", "uname", "userPhoto", "userPhrase", "balance", "score", "validDataBegin", "validDataEnd");
                r.put("id", uid);
                r.put("couponNum", u.getJSONArray("coupons").size());
                r.put("flag", 1);
                r.put("sessionId", p.get("sessionId"));
                return ok(0, "操作成功", r);
            }
            case "setUserInfo":
                if (!empty(p.get("nickname"))) u.put("uname", p.get("nickname"));
                if (p.containsKey("userPhrase")) u.put("userPhrase", p.get("userPhrase"));
                if (!empty(p.get("NUM")) && !empty(p.get("NAME"))) {
                    String[] period = str(p, "PERIOD").split("-", 2);
                    JSONObject card = new JSONObject(true);
                    for (String k : CARD) card.put(k, str(p, k));
                    if (files.containsKey("file")) card.put("head", Base64.getEncoder().encodeToString(files.get("file")));
                    u.put("card", card);
                    u.put("name", p.get("NAME"));
                    u.put("IdCardNum", p.get("NUM"));
                    u.put("validDataBegin", period[0].trim());
                    u.put("validDataEnd", period.length > 1 ? period[1].trim() : "");
                } else if (files.containsKey("file")) {
                    u.put("userPhoto", Base64.getEncoder().encodeToString(files.get("file")));
                }
                return ok(0, "设置成功", null);
            case "upload": {
                if (!files.containsKey("file")) return fail(0, "请选择文件");
                String name = "/upload/" + ++seq + "_" + str(p, "file@name").replaceAll("[^A-Za-z0-9._-]", "");
                uploads.put(name, files.get("file"));
                return ok(0, "上传成功", obj("path", name));
            }
            case "myIDCardAuthStatus":
                if (empty(u.getString("IdCardNum"))) return fail(0, "您还未进行实名认证");
                return ok(0, "已实名认证", pick(u, "name", "IdCardNum", "validDataBegin", "validDataEnd"));
            // -- QR login, online session --
            case "L":
            case "specialTime":
            case "qrcodeCancel":
            case "confirmLogin": {
                JSONObject q = qrs.get(str(p, "QRID"));
                if (q == null || !"new".equals(q.getString("state")) || !q.getString("BarID").equals(p.get("BarID"))
                        || !q.getString("ClientMAC").equals(p.get("ClientMAC"))) return fail(13, "二维码已失效，请重新扫码");
                if (api.equals("qrcodeCancel")) {
                    q.put("state", "cancelled");
                    return ok(0, "已取消登录", null);
                }
                JSONObject bar = seed.getJSONObject("bars").getJSONObject(q.getString("BarID"));
                JSONObject pc = bar.getJSONObject("pcs").getJSONObject(q.getString("ClientMAC"));
                JSONObject sp = special(bar);
                int member = bar.getJSONArray("members").contains(u.getString("tel")) ? 1 : 0;
                int max = member == 1 ? 86400 : (int) (u.getLongValue("balance") * 3600 / bar.getIntValue("unitPrice"));
                long now = System.currentTimeMillis();
                JSONObject r = obj("BarID", q.get("BarID"), "ClientIP", pc.get("ClientIP"), "ClientMAC", q.get("ClientMAC"),
                        "computerName", pc.get("computerName"), "barName", bar.get("barName"), "barAddress", bar.get("barAddress"),
                        "barPicture", seed.getString("base") + bar.getString("barPicture"), "area", bar.get("area"),
                        "flag", q.get("Flag"), "unitPrice", bar.get("unitPrice"), "maxOnlineTime", max, "member", member,
                        "userType", 0, "isSpecial", "no", "beginTime", time(now), "endTime", time(now + max * 1000L));
                if (api.equals("L")) return sp != null ? ok(15, "发现包时专场", r) : ok(0, "扫码成功", r);
                boolean special = sp != null && "yes".equals(p.get("type"));
                if (special) {
                    r.putAll(sp);
                    r.put("isSpecial", "yes");
                }
                if (api.equals("specialTime")) return "yes".equals(p.get("type")) && !special ? fail(0, "当前没有包时专场") : ok(0, "操作成功", r);
                // confirmLogin
                if (!"jfsys".equals(q.getString("Flag"))) {
                    q.put("state", "used");
                    return ok(0, "身份认证成功，请在电脑上继续操作", null);
                }
                for (JSONObject s : online.values()) {
                    if (s.getString("BarID").equals(q.getString("BarID")) && s.getString("ClientMAC").equals(q.getString("ClientMAC"))) return fail(19, "该电脑正在使用中");
                }
                if (online.containsKey(uid)) return fail(19, "您已在其他电脑上网，请先结账下机");
                if (member == 0) {
                    if (u.getIntValue("deposit") <= 0 && !depositFree(u)) return fail(14, "您还未支付押金，支付押金后即可扫码上网");
                    if (u.getIntValue("balance") < (special ? r.getIntValue("unitPrice") : 1)) return fail(16, "余额不足，请充值");
                }
                q.put("state", "used");
                r.put("uid", uid);
                r.put("start", now);
                r.put("setOnlineTime", special ? 0 : toInt(p.get("setOnlineTime"), 0));
                r.put("timeoutOperate", toInt(p.get("timeoutOperate"), 0));
                online.put(uid, r);
                return ok(0, "登录成功", view(r));
            }
            case "onlineInfo":
            case "refresh":
                return online.containsKey(uid) ? ok(0, "操作成功", view(online.get(uid))) : fail(0, "您当前没有在上网");
            case "checkout": {
                JSONObject s = online.remove(uid);
                if (s == null) return fail(0, "您当前没有在上网");
                JSONObject v = view(s);
                int sum = v.getIntValue("curConsume");
                String id = "NO" + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + ++seq;
                o = obj("id", seq, "orderID", id, "uid", uid, "barId", s.get("BarID"), "barName", s.get("barName"),
                        "barAddress", s.get("barAddress"), "barPicture", s.get("barPicture"), "clientIP", s.get("ClientIP"),
                        "computerName", s.get("computerName"), "startTime", v.get("startTime"), "endTime", now(),
                        "onlineTime", v.get("onlineTime"), "unitPrice", s.get("unitPrice"), "sumMoney", sum, "money", sum,
                        "couponPay", 0, "payState", 0, "payMethod", 2, "payTime", "", "hasPaid", "{}", "evaluate", "",
                        "isSpecial", s.get("isSpecial"), "partName", str(s, "partName"), "zcbeginTime", str(s, "zcbeginTime"),
                        "zcendTime", str(s, "zcendTime"), "setOnlineTime", s.getString("setOnlineTime"),
                        "timeoutOperate", s.getString("timeoutOperate"));
                orders.put(id, o);
                if (s.getIntValue("member") == 1) {
                    pay(u, o, 3, sum);
                } else {
                    int paid = Math.min(u.getIntValue("balance"), sum);
                    u.put("balance", u.getIntValue("balance") - paid);
                    if (paid > 0) wallet(u, -paid, "上网消费");
                    pay(u, o, 2, paid);
                }
                return ok(0, "结账成功", obj("orderID", id, "money", o.get("money")));
            }
            // -- wallet, deposit, payments --
            case "walletBalance":
                return ok(0, "操作成功", obj("balance", u.getIntValue("balance")));
            case "walletDetail":
                return ok(0, "操作成功", page(u.getJSONArray("wallet"), p));
            case "walletAlipayPay":
            case "walletwxPrePay": {
                int amount = (int) Double.parseDouble(str(p, "amount").isEmpty() ? "0" : p.get("amount"));
                if (amount <= 0) return fail(0, "充值金额有误");
                return payment(u, "recharge", amount, null, api.equals("walletAlipayPay"));
            }
            case "deposit": {
                JSONObject r = obj("depositAmount", u.getIntValue("deposit"));
                if (depositFree(u)) return fail(17, "您是免押金用户", r);
                return u.getIntValue("deposit") > 0 ? ok(0, "已支付押金", r) : fail(14, "您未支付押金", r);
            }
            case "depositAmount":
                return ok(0, "操作成功", obj("amount", seed.getIntValue("depositAmount")));
            case "depositAlipay":
            case "depositWx":
                if (u.getIntValue("deposit") > 0) return fail(0, "您已支付押金");
                return payment(u, "deposit", seed.getIntValue("depositAmount"), null, api.equals("depositAlipay"));
            case "depositRefund": {
                int d = u.getIntValue("deposit");
                if (d <= 0) return fail(0, "您没有可退还的押金");
                u.put("deposit", 0);
                return ok(0, "押金退还成功", null);
            }
            case "wallentPayment": {
                o = order(uid, p.get("orderID"));
                if (o == null || o.getIntValue("payState") == 1) return fail(0, o == null ? "订单不存在" : "订单已支付");
                int m = o.getIntValue("money");
                if (u.getIntValue("balance") < m) return fail(16, "余额不足");
                u.put("balance", u.getIntValue("balance") - m);
                wallet(u, -m, "订单支付");
                pay(u, o, 2, m);
                return ok(0, "支付成功", null);
            }
            case "aliPay":
            case "wxPrePay":
                o = order(uid, p.get("orderId"));
                if (o == null || o.getIntValue("payState") == 1) return fail(0, o == null ? "订单不存在" : "订单已支付");
                return payment(u, "order", o.getIntValue("money"), o.getString("orderID"), api.equals("aliPay"));
            // -- coupons, points --
            case "myCoupon":
                return ok(0, "操作成功", page(u.getJSONArray("coupons"), p));
            case "getCoupon": {
                String key = str(p, "couponKey").trim();
                JSONObject c = seed.getJSONObject("couponKeys").getJSONObject(key);
                if (c == null) return fail(0, "兑换码无效");
                if (!usedKeys.add(key)) return fail(0, "兑换码已被使用");
                u.getJSONArray("coupons").add(0, obj("id", ++seq, "getTime", now(), "coupon", c));
                return ok(0, "兑换成功", null);
            }
            case "myIntegral":
                return ok(0, "操作成功", obj("userScore", u.getIntValue("score")));
            case "myIntegralDetail":
                return ok(0, "操作成功", page(u.getJSONArray("points"), p));
            // -- consume history --
            case "consumeHistory": {
                JSONArray l = new JSONArray();
                for (JSONObject x : orders.values()) if (x.getString("uid").equals(uid)) l.add(0, x);
                return ok(0, "操作成功", page(l, p));
            }
            case "consumeHistoryDetail":
            case "consumeHistoryEvaluate":
            case "rateInfo":
                o = order(uid, p.get("orderID"));
                if (o == null) return fail(0, "订单不存在");
                if (api.equals("consumeHistoryDetail")) return ok(0, "操作成功", o);
                if (api.equals("consumeHistoryEvaluate")) {
                    o.put("evaluate", str(p, "evaluate"));
                    return ok(0, "评价成功", null);
                }
                return ok(0, "操作成功", new JSONArray(new ArrayList<Object>(Arrays.asList(obj(
                        "rateName", "yes".equals(o.getString("isSpecial")) ? o.getString("partName") : "标准计费",
                        "unitPrice", o.get("unitPrice"), "beginTime", o.get("startTime"), "endTime", o.get("endTime"),
                        "onlineTime", o.get("onlineTime"), "money", o.get("sumMoney"))))));
            // -- posts, version, pages --
            case "newsList": {
                JSONArray l = new JSONArray();
                for (Object x : seed.getJSONArray("posts")) {
                    JSONObject post = (JSONObject) x;
                    if (post.getString("tab").equals(p.get("type"))) {
                        JSONObject c = new JSONObject(true);
                        c.putAll(post);
                        c.remove("tab");
                        l.add(c);
                    }
                }
                return obj("code", 0, "data", slice(l, toInt(p.get("p"), 1), toInt(p.get("pagesize"), 20)));
            }
            case "findNews": {
                int id = toInt(p.get("id"), -1);
                for (Object x : seed.getJSONArray("posts")) {
                    if (((JSONObject) x).getIntValue("id") == id) return obj("code", 0, "result", obj("clickNum", clicks.merge(id, 1, Integer::sum)));
                }
                return obj("code", 1, "message", "资讯不存在");
            }
            case "findVersion":
                return ok(0, "操作成功", seed.getJSONObject("version"));
            case "url": {
                String page1 = seed.getJSONObject("urls").getString(str(p, "action"));
                return page1 == null ? fail(0, "参数错误") : ok(0, "操作成功", obj("url", seed.getString("base") + page1));
            }
            default:
                return fail(0, "接口不存在");
        }
    }

    // ---- state helpers ----

    private JSONObject byTel(String tel) {
        for (JSONObject u : users.values()) if (u.getString("tel").equals(tel)) return u;
        return null;
    }

    private JSONObject sendSms(String tel) {
        if (empty(tel)) return fail(0, "请输入手机号码");
        sms.put(tel, String.format("%06d", random.nextInt(1000000)));
        return ok(0, "验证码已发送", null);
    }

    private boolean smsOk(String tel, Map<String, String> p) {
        String code = sms.get(tel);
        if (code == null || !code.equals(p.get("smsCode"))) return false;
        sms.remove(tel);
        return true;
    }

    private void bind(JSONObject u, Map<String, String> p) {
        JSONObject d = obj("deviceId", str(p, "deviceId"), "deviceType", str(p, "deviceType"), "deviceOS", str(p, "deviceOS"), "createDate", now());
        u.put("device", d);
        u.getJSONArray("devices").add(0, d);
    }

    private boolean depositFree(JSONObject u) {
        return seed.getJSONArray("depositFreeTels").contains(u.getString("tel"));
    }

    /** The bar's special session with today's times when it covers now, else null. */
    private static JSONObject special(JSONObject bar) {
        JSONObject sp = bar.getJSONObject("special");
        if (sp == null) return null;
        LocalTime now = LocalTime.now();
        if (now.isBefore(LocalTime.parse(sp.getString("begin"))) || now.isAfter(LocalTime.parse(sp.getString("end")))) return null;
        String day = LocalDate.now() + " ";
        return obj("partName", sp.get("partName"), "zcbeginTime", day + sp.getString("begin"), "zcendTime", day + sp.getString("end"), "unitPrice", sp.get("price"));
    }

    /** An online session as the app reads it: onlineTime seconds and curConsume cents up to now. */
    private static JSONObject view(JSONObject s) {
        JSONObject r = new JSONObject(true);
        r.putAll(s);
        r.remove("uid");
        r.remove("start");
        int t = (int) ((System.currentTimeMillis() - s.getLongValue("start")) / 1000);
        r.put("startTime", time(s.getLongValue("start")));
        r.put("onlineTime", t);
        r.put("curConsume", "yes".equals(s.getString("isSpecial")) ? s.getIntValue("unitPrice") : (int) ((t * s.getLongValue("unitPrice") + 3599) / 3600));
        return r;
    }

    private JSONObject order(String uid, String id) {
        JSONObject o = orders.get(id);
        return o != null && o.getString("uid").equals(uid) ? o : null;
    }

    /** Records cents paid on the order by a method (0 Alipay, 1 WeChat, 2 wallet, 3 bar card). */
    private void pay(JSONObject u, JSONObject o, int method, int cents) {
        JSONObject h = JSON.parseObject(o.getString("hasPaid"));
        if (cents > 0) h.put(String.valueOf(method), h.getIntValue(String.valueOf(method)) + cents);
        o.put("hasPaid", h.toJSONString());
        o.put("money", o.getIntValue("money") - cents);
        o.put("payMethod", method);
        if (o.getIntValue("money") <= 0) {
            o.put("payState", 1);
            o.put("payTime", now());
        }
        if (method != 3 && cents >= 100) {
            u.put("score", u.getIntValue("score") + cents / 100);
            u.getJSONArray("points").add(0, obj("id", ++seq, "uid", u.get("uid"), "ruleId", 1, "memo", o.get("orderID"),
                    "scoreContent", "上网消费", "scoreDate", now(), "scoreState", cents / 100));
        }
    }

    private void wallet(JSONObject u, int cents, String reason) {
        u.getJSONArray("wallet").add(0, obj("id", ++seq, "uid", u.get("uid"), "amountChange", cents, "amountReason", reason, "amountTime", now()));
    }

    /** Opens a payment (kind "recharge", "deposit" or "order") and answers its order string. */
    private JSONObject payment(JSONObject u, String kind, int amount, String orderID, boolean alipay) {
        // The trade number is made here and also serves as WeChat's prepayid, which WeChat Pay
        // issues from the merchant's unified order request.
        String no = "T" + System.currentTimeMillis() + ++seq;
        JSONObject pay = obj("uid", u.get("uid"), "kind", kind, "amount", amount, "method", alipay ? 0 : 1);
        if (orderID != null) pay.put("orderID", orderID);
        payments.put(no, pay);
        // The sign is the hex hash code of trade number plus amount, where Alipay's app payment
        // expects an RSA2 signature of the order string and WeChat Pay a signature of the request
        // fields; nothing here verifies it.
        String sign = Integer.toHexString((no + amount).hashCode());
        String subject = "recharge".equals(kind) ? "钱包充值" : "deposit".equals(kind) ? "押金" : "上网消费";
        Object str = alipay
                ? "app_id=2021000000000000&method=alipay.trade.app.pay&charset=utf-8&out_trade_no=" + no + "&total_amount="
                + String.format("%d.%02d", amount / 100, amount % 100) + "&subject=" + subject + "&sign_type=RSA2&sign=" + sign
                : obj("appid", "wx0000000000000000", "partnerid", "1900000000", "prepayid", no,
                "noncestr", Long.toHexString(random.nextLong() & Long.MAX_VALUE), "timestamp", String.valueOf(System.currentTimeMillis() / 1000),
                "package", "Sign=WXPay", "sign", sign);
        return ok(0, "下单成功", obj("str", str));
    }

    private static int age(String idNum) {
        try {
            LocalDate birth = LocalDate.parse(idNum.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
            return Period.between(birth, LocalDate.now()).getYears();
        } catch (RuntimeException e) {
            return 99;
        }
    }

    private static boolean expired(String end) {
        try {
            return LocalDate.parse(end, CARD_DATE).isBefore(LocalDate.now());
        } catch (RuntimeException e) {
            return false;
        }
    }

    // ---- small helpers ----

    private static JSONArray page(JSONArray l, Map<String, String> p) {
        return slice(l, toInt(p.get("pageIndex"), 1), toInt(p.get("pageCount"), 10));
    }

    private static JSONArray slice(JSONArray l, int page, int size) {
        int from = Math.max(0, (page - 1) * size);
        List<Object> part = from >= l.size() ? new ArrayList<>() : new ArrayList<>(l.subList(from, Math.min(l.size(), from + size)));
        return new JSONArray(part);
    }

    private static JSONObject pick(JSONObject u, String... keys) {
        JSONObject r = new JSONObject(true);
        for (String k : keys) r.put(k, u.get(k));
        return r;
    }

    private static JSONObject obj(Object... kv) {
        JSONObject r = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) r.put((String) kv[i], kv[i + 1]);
        return r;
    }

    private static JSONObject ok(int status, String message, Object result) {
        JSONObject r = obj("code", 0, "status_code", status, "message", message);
        if (result != null) r.put("result", result);
        return r;
    }

    private static JSONObject fail(int status, String message) {
        return fail(status, message, null);
    }

    private static JSONObject fail(int status, String message, Object result) {
        JSONObject r = ok(status, message, result);
        r.put("code", 1);
        return r;
    }

    private static String str(Map<String, ?> p, String k) {
        Object v = p.get(k);
        return v == null ? "" : v.toString();
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static int toInt(String s, int def) {
        try {
            return (int) Double.parseDouble(s);
        } catch (RuntimeException e) {
            return def;
        }
    }

    private static String now() {
        return time(System.currentTimeMillis());
    }

    private static String time(long ms) {
        return TIME.format(LocalDateTime.ofInstant(Instant.ofEpochMilli(ms), ZoneId.systemDefault()));
    }
}
