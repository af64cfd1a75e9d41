// Stand-in for the SDK's own server (logUrl), which can't be had: a small HTTP server on 127.0.0.1
// that answers from what it is sent (api/versionVerify, api/torder, api/login, api/enterGame, download/).
package sdkserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import javax.crypto.Cipher;
import org.json.JSONObject;

public class SdkServer {
    // pairs with rsaPublicKey in sdk_config.properties (PKCS8 DER, Base64)
    private static final String PRIVATE_KEY = "MIICdgIBADANBgkqhkiG9w0BAQEFAASCAmAwggJcAgIHTzRKAA8MeHP9C85CCTdCrmnPnR862/6V3lySvpk0b3LGW3QjGSCOleI+0dTZ0/Nzl+EL9KzMW2PECRFdYGzgyInfcs9Pv5uqhELUMRDjNTob2W1J+AsI5Pqs1C6aSgEJLx6sGYI6uICquHf6jkZMM1X+J6o1FLTDydLjun8sri7oXl0MFfMYMBZVmQCoaTtYSerDVURwtfKj1wYBISwD4ncpGbFjQ2zRyrwm7qrobcod4A79x/BSr4VAGhxRCA7EF3bnpLIIuZ4etW8H1iglWvBzbW0f0pxAeZYnCuTHgR1Wh4uoYVyOvgNI5Fg6QMnxIwF0AI0emraRqd9+ljZkDpJmxNRRa5gt5FK/jRPMHYjKcdmK0TeBiuCP6UYI5EEweEhZVPpNkEVK9dTABIm61U2ok6je+DeeW2xUwLf/w44pM3PhgdPT/b5HX+JFkzmBRRZ1A9uvV1gB9MlC+Helze3crIw4r+q7kmhhXaYetnGD7yOSTILbSmWWAChaxgQ+XRrcux7848WDlirV7eeuWHkRScNPi5Vb6GWca1z/l+C1myr89zv13aw0UrW14shW6X2naxP94OmQBlhor3OhGJXMDr5Ns9I96oXaITXskS7aUjoBZiZjpd6Dp1POdSF0LNIarmkwMRz/k9mLe84o5u8PaKxXCAAiwe/MPpPoC1AzXERCsitlXGXVV19lXmJuwKDEDuQPNsKHqhzTg7OpeK6wMyJ+smy92wUyAuThBC8lKS8qtpA9356G3brRGHkC1L2F0xR7MuiLv0LxS2p1ud2+HoS0A9PcPF==";
    private static SdkServer instance;

    private final HttpServer server;
    // daemon threads: a server left running never holds the JVM open
    private final ExecutorService pool = Executors.newFixedThreadPool(4, r -> {
        Thread t = new Thread(r, "sdk-server");
        t.setDaemon(true);
        return t;
    });
    private final Map<String, Map<String, String>> last = new ConcurrentHashMap<>();
    private final AtomicInteger counter = new AtomicInteger();

    private SdkServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(pool);
        server.start();
    }

    public static synchronized SdkServer start() {
        if (instance == null) {
            try {
                instance = new SdkServer(Integer.getInteger("jy.server.port", 18090));
            } catch (IOException e) {
                throw new IllegalStateException("SdkServer could not start", e);
            }
        }
        return instance;
    }

    public Map<String, String> lastRequest(String path) {
        return last.get(path);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/", "");
            Map<String, String> p = new TreeMap<>();
            parse(ex.getRequestURI().getRawQuery(), p);
            parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
            // Query and form parameters merge into one sorted map, with a body key replacing the
            // same query key. The map is kept per path so that lastRequest shows a test what the
            // client last sent there.
            last.put(path, p);
            System.out.println("[server] " + path + " " + p);
            if (path.startsWith("download/")) {
                StringBuilder sb = new StringBuilder();
                while (sb.length() < 400) sb.append("update package ").append(path.substring(9)).append('\n');
                send(ex, 200, "application/vnd.android.package-archive", sb.toString());
                return;
            }
            JSONObject data = new JSONObject();
            switch (path) {
                case "api/versionVerify": {
                    String v = p.get("gameVersion");
                    if (empty(v)) { fail(ex, 200, 400, "gameVersion missing"); return; }
                    String latest = System.getProperty("jy.server.gameVersion", "1.0.1");
                    data.put("needUpdate", compare(v, latest) < 0).put("gameVersion", latest)
                        .put("downloadUrl", "http://127.0.0.1:" + port() + "/download/game-" + latest + ".apk");
                    break;
                }
                case "api/torder": {
                    if (empty(p.get("userId")) || empty(p.get("productId"))) {
                        fail(ex, 200, 400, "userId or productId missing"); return;
                    }
                    String notifyUrl, amount;
                    try {
                        notifyUrl = decrypt(p.get("notifyUrl"));
                    } catch (Exception e) {
                        fail(ex, 200, 400, "notifyUrl does not decrypt"); return;
                    }
                    try {
                        amount = String.format(Locale.US, "%.2f", Double.parseDouble(p.get("money")));
                    } catch (Exception e) {
                        fail(ex, 200, 400, "bad money"); return;
                    }
                    String tid = "T" + System.currentTimeMillis() + counter.incrementAndGet();
                    Map<String, String> o = new TreeMap<>();
                    o.put("callbackInfo", p.getOrDefault("cpPrivateInfo", ""));
                    o.put("amount", amount);
                    o.put("accountId", p.get("userId"));
                    o.put("cpOrderId", tid);
                    o.put("notifyUrl", notifyUrl);
                    StringBuilder s = new StringBuilder();
                    for (Map.Entry<String, String> e : o.entrySet()) s.append(e.getKey()).append('=').append(e.getValue());
                    JSONObject oex = new JSONObject();
                    for (Map.Entry<String, String> e : o.entrySet()) oex.put(e.getKey(), e.getValue());
                    // The sign is the MD5 of the sorted key=value pairs joined with no separator,
                    // followed by the jy.server.ucApiKey property or its default.
                    oex.put("sign", md5(s + System.getProperty("jy.server.ucApiKey", "demo_uc_api_key")));
                    data.put("transactionId", tid).put("channelProduct", "uc." + p.get("productId"))
                        .put("oExInfo", oex.toString());
                    if ("900049".equals(p.get("channel"))) {
                        // that channel pays on a web page: the phone's browser opens this order's address
                        data.put("url", "http://" + ex.getRequestHeaders().getFirst("Host") + "/pay?transactionId=" + tid);
                    }
                    break;
                }
                case "api/login": {
                    String sid = p.get("sid");
                    if (empty(sid)) { fail(ex, 200, 401, "sid无效"); return; }
                    // The userId comes from the sid alone, so one sid always maps to one user. The
                    // token is random on each call and is never checked by any other path here.
                    data.put("userId", "u" + md5(sid).substring(0, 10))
                        .put("token", UUID.randomUUID().toString().replace("-", ""));
                    break;
                }
                case "api/enterGame":
                    if (empty(p.get("roleId"))) { fail(ex, 200, 400, "roleId missing"); return; }
                    break;
                default:
                    fail(ex, 404, 404, "no such path: " + path);
                    return;
            }
            JSONObject r = new JSONObject().put("code", 200).put("error_msg", "").put("data", data);
            send(ex, 200, "application/json; charset=utf-8", r.toString());
        } catch (Exception e) {
            fail(ex, 500, 500, String.valueOf(e));
        } finally {
            ex.close();
        }
    }

    private static void parse(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            String k = i < 0 ? kv : kv.substring(0, i), v = i < 0 ? "" : kv.substring(i + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private void fail(HttpExchange ex, int status, int code, String msg) throws IOException {
        String body;
        try {
            body = new JSONObject().put("code", code).put("error_msg", msg).toString();
        } catch (Exception e) {
            body = "{\"code\":" + code + ",\"error_msg\":\"\"}";
        }
        send(ex, status, "application/json; charset=utf-8", body);
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        byte[] b = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, b.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(b);
        }
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    // dotted numeric versions; missing or non-numeric parts count as 0
    private static int compare(String a, String b) {
        String[] x = a.trim().split("\\."), y = b.trim().split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int c = Long.compare(num(x, i), num(y, i));
            if (c != 0) return c;
        }
        return 0;
    }

    private static long num(String[] parts, int i) {
        try {
            return i < parts.length ? Long.parseLong(parts[i].trim()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String decrypt(String b64) throws Exception {
        Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        c.init(Cipher.DECRYPT_MODE, KeyFactory.getInstance("RSA")
            .generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(PRIVATE_KEY))));
        return new String(c.doFinal(Base64.getDecoder().decode(b64.trim())), StandardCharsets.UTF_8);
    }

    private static String md5(String s) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
        StringBuilder sb = new StringBuilder();
        for (byte b : d) sb.append(String.format("%02x", b));
        return sb.toString();
    }
}
