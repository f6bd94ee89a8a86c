// 后台替身：代替 App 的后台服务器（Config.URL），在本机回环地址上回答 App 的全部接口。
package stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

/**
 * 后台替身：代替 App 的后台服务器（Config.URL，"服务器地址"，路径 /sshtest/...）。
 * 在本机回环地址上以 JDK 自带的 HTTP 服务器回答 App 调用的全部接口（见 shared/analysis/endpoints.md），
 * 数据放在内存里，由 /backend-data.json 载入，并记下 App 发来的一切；回答是普通 JSON
 * {"code":"0000","msg":"…","data":…}。POST 的 JSON 体、GET 的查询串、multipart 表单都当作参数。
 */
public final class BackendStandIn {

    private static final String BASE = "/sshtest";
    private static final String URL_PROPERTY = "quavaren.server.url";
    /** 本 JVM 里已在运行的替身地址（Robolectric 的每个沙箱各有一个类加载器，替身只起一个）。 */
    private static final String RUNNING_PROPERTY = "stub.server.url";
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private static BackendStandIn instance;
    private static String runningUrl;

    private final Map<String, Api.Endpoint> routes = new HashMap<>();
    private final HttpServer server;
    private final String url;
    private Store store = new Store();
    /** 测试要求下一次以服务器错误（HTTP 500）作答的接口路径。 */
    private final Set<String> failing = new HashSet<>();
    /** 每个接口最近一次请求的参数。 */
    private final Map<String, JsonObject> lastParams = new HashMap<>();

    private BackendStandIn(int port) throws IOException {
        HomeApi.routes(routes);
        AccountApi.routes(routes);
        WalletApi.routes(routes);
        PeopleApi.routes(routes);
        FileApi.routes(routes);
        InetAddress loopback = InetAddress.getLoopbackAddress();
        server = HttpServer.create(new InetSocketAddress(loopback, port), 0);
        server.createContext(BASE + "/", this::handle);
        server.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        String host = loopback instanceof Inet6Address ? "[" + loopback.getHostAddress() + "]" : loopback.getHostAddress();
        url = "http://" + host + ":" + server.getAddress().getPort() + BASE;
    }

    /**
     * 在回环地址的空闲端口上启动替身（每个 JVM 一个，重复调用无妨），把系统属性 quavaren.server.url
     * 指向它，返回该地址。
     */
    public static synchronized String start() {
        if (runningUrl == null) {
            runningUrl = System.getProperty(RUNNING_PROPERTY);
        }
        if (runningUrl == null) {
            try {
                instance = new BackendStandIn(0);
            } catch (IOException e) {
                throw new IllegalStateException("backend stand-in did not start", e);
            }
            runningUrl = instance.url;
            System.setProperty(RUNNING_PROPERTY, runningUrl);
        }
        System.setProperty(URL_PROPERTY, runningUrl);
        return runningUrl;
    }

    /** 单独运行：java stub.server.BackendStandIn [端口，默认 8080]。 */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        BackendStandIn s = new BackendStandIn(port);
        System.out.println("Backend stand-in: " + s.url + "  (run the app with -D" + URL_PROPERTY + "=" + s.url + ")");
    }

    /** 短信网关的发件箱：最后一次发到该手机号的验证码，没有时 null。 */
    public static String lastSmsCode(String phone) {
        if (instance != null) {
            synchronized (instance) {
                return instance.store.smsOutbox.get(phone);
            }
        }
        try {
            JsonObject o = GSON.fromJson(call("GET", "/_standin/sms?phone=" + URLEncoder.encode(phone, "UTF-8")),
                    JsonObject.class);
            JsonElement code = o.get("data");
            return code == null || code.isJsonNull() ? null : code.getAsString();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** 让接口 path（如 "/user/txDataList"）的下一次请求得到服务器错误（HTTP 500）。 */
    public static void failNext(String path) {
        if (instance != null) {
            synchronized (instance) {
                instance.failing.add(path);
            }
            return;
        }
        try {
            call("POST", "/_standin/fail?path=" + URLEncoder.encode(path, "UTF-8"));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** 接口 path 最近一次请求里参数 name 的值；没有时 null。 */
    public static String lastParam(String path, String name) {
        if (instance != null) {
            synchronized (instance) {
                return param(instance.lastParams.get(path), name);
            }
        }
        try {
            JsonObject o = GSON.fromJson(call("GET", "/_standin/last?path=" + URLEncoder.encode(path, "UTF-8")
                    + "&name=" + URLEncoder.encode(name, "UTF-8")), JsonObject.class);
            JsonElement v = o.get("data");
            return v == null || v.isJsonNull() ? null : v.getAsString();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String param(JsonObject params, String name) {
        JsonElement v = params == null ? null : params.get(name);
        return v == null || v.isJsonNull() ? null : v.getAsString();
    }

    /** 丢掉运行中记下的一切，重新载入种子数据。 */
    public static void reset() {
        if (instance != null) {
            synchronized (instance) {
                instance.clear();
            }
            return;
        }
        try {
            call("POST", "/_standin/reset");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** 替身由本 JVM 里别的类加载器启动时，经 HTTP 访问它的发件箱和重置。 */
    private static String call(String method, String path) throws IOException {
        String base = start();
        HttpURLConnection c = (HttpURLConnection) new URL(base + path).openConnection();
        c.setRequestMethod(method);
        try (InputStream in = c.getInputStream()) {
            return new String(readAll(in), StandardCharsets.UTF_8);
        } finally {
            c.disconnect();
        }
    }

    private void clear() {
        store = new Store();
        failing.clear();
        lastParams.clear();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring(BASE.length());
            if ("/fileUp/downLoad".equals(path)) {
                download(ex);
                return;
            }
            JsonObject params;
            List<byte[]> fileParts = new ArrayList<>();
            try {
                params = params(ex, fileParts);
            } catch (JsonSyntaxException | IllegalStateException e) {
                send(ex, 400, Api.answer(Api.FAIL, "请求不是 JSON 对象"));
                return;
            }
            if ("/_standin/sms".equals(path)) {
                JsonObject o = Api.answer(Api.OK, "成功");
                synchronized (this) {
                    o.addProperty("data", store.smsOutbox.get(new Api.Req(store, params, fileParts).s("phone")));
                }
                send(ex, 200, o);
                return;
            }
            if ("/_standin/reset".equals(path)) {
                synchronized (this) {
                    clear();
                }
                send(ex, 200, Api.answer(Api.OK, "成功"));
                return;
            }
            if ("/_standin/fail".equals(path)) {
                synchronized (this) {
                    failing.add(param(params, "path"));
                }
                send(ex, 200, Api.answer(Api.OK, "成功"));
                return;
            }
            if ("/_standin/last".equals(path)) {
                JsonObject o = Api.answer(Api.OK, "成功");
                synchronized (this) {
                    o.addProperty("data", param(lastParams.get(param(params, "path")), param(params, "name")));
                }
                send(ex, 200, o);
                return;
            }
            Api.Endpoint endpoint = routes.get(path);
            if (endpoint == null) {
                send(ex, 404, Api.answer("0404", "接口不存在：" + path));
                return;
            }
            JsonObject answer;
            synchronized (this) {
                lastParams.put(path, params);
                if (failing.remove(path)) {
                    send(ex, 500, Api.answer("0500", "服务器内部错误"));
                    return;
                }
                try {
                    answer = endpoint.call(new Api.Req(store, params, fileParts));
                } catch (Api.Fail f) {
                    answer = Api.answer(f.code, f.getMessage());
                    // 失败的回答不带 data：模型里 String 型的 data 收到对象会解析失败
                    answer.remove("data");
                }
            }
            send(ex, 200, answer);
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, Api.answer("0500", "服务器内部错误：" + e));
        } finally {
            ex.close();
        }
    }

    /** 查询串、JSON 体或 multipart 表单里的参数。 */
    private static JsonObject params(HttpExchange ex, List<byte[]> fileParts) throws IOException {
        JsonObject params = new JsonObject();
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.addProperty(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
                }
            }
        }
        byte[] body;
        try (InputStream in = ex.getRequestBody()) {
            body = readAll(in);
        }
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
            Multipart.parse(body, type, params, fileParts);
        } else if (body.length > 0) {
            JsonElement json = new JsonParser().parse(new String(body, StandardCharsets.UTF_8));
            for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) {
                params.add(e.getKey(), e.getValue());
            }
        }
        return params;
    }

    /** 只解 %XX（HttpManager.requstGet 以 Uri.encode 编码参数，空格为 %20），"+" 就是 "+"。 */
    private static String decode(String s) throws IOException {
        return URLDecoder.decode(s.replace("+", "%2B"), "UTF-8");
    }

    private void download(HttpExchange ex) throws IOException {
        Map<String, String> q = new HashMap<>();
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    q.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
                }
            }
        }
        String name = q.get("fileName");
        byte[] bytes;
        synchronized (this) {
            bytes = name == null ? null : store.files.get(name);
        }
        if (bytes == null) {
            send(ex, 404, Api.answer("0404", "文件不存在"));
            return;
        }
        ex.getResponseHeaders().set("Content-Type", FileApi.contentType(name, bytes));
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void send(HttpExchange ex, int status, JsonObject answer) throws IOException {
        byte[] bytes = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
