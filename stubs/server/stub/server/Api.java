// 后台替身（代替 App 的后台服务器，见 BackendStandIn）的一部分。
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;

/**
 * 接口共用的部分：请求参数、信封、分页、按字段取值。
 */
final class Api {

    static final String OK = "0000";
    static final String FAIL = "0001";
    static final String NO_LOGIN = "0103";
    static final String NOT_REGISTERED = "0201";
    static final String REGISTERED = "0202";
    static final String OPENID_UNBOUND = "0204";

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    interface Endpoint {
        JsonObject call(Req r);
    }

    /** 业务失败：以 code/msg 作答。 */
    static final class Fail extends RuntimeException {
        final String code;

        Fail(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** 一次请求：JSON 体（或查询串、表单）里的参数。 */
    static final class Req {
        final Store store;
        final JsonObject params;
        /** multipart 请求里的文件部分（原样字节）。 */
        final List<byte[]> fileParts;

        Req(Store store, JsonObject params, List<byte[]> fileParts) {
            this.store = store;
            this.params = params;
            this.fileParts = fileParts;
        }

        /** 参数的字符串值；缺少时 null。 */
        String s(String name) {
            JsonElement e = params.get(name);
            return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? null : e.getAsString();
        }

        /** 有值（非 null、非 ""）时为该值，否则 null。 */
        String given(String name) {
            String v = s(name);
            return v == null || v.isEmpty() ? null : v;
        }

        String need(String name, String msg) {
            String v = given(name);
            if (v == null) {
                throw new Fail(FAIL, msg);
            }
            return v;
        }

        /** token 对应的用户；没有或无效时答 0103。 */
        JsonObject user() {
            String token = s("token");
            String userId = token == null ? null : store.tokens.get(token);
            JsonObject u = Store.byId(store.users, userId);
            if (u == null) {
                throw new Fail(NO_LOGIN, "登录已失效，请重新登录");
            }
            return u;
        }

        int start() {
            return intParam("startPages", 0);
        }

        int end() {
            return intParam("endPages", start() + 10);
        }

        private int intParam(String name, int dflt) {
            String v = given(name);
            try {
                return v == null ? dflt : Integer.parseInt(v.trim());
            } catch (NumberFormatException e) {
                throw new Fail(FAIL, "参数 " + name + " 不是整数");
            }
        }
    }

    static JsonObject ok(String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", OK);
        o.addProperty("msg", msg);
        if (data != null) {
            o.add("data", data);
        }
        return o;
    }

    static JsonObject ok(String msg, String data) {
        JsonObject o = ok(msg, (JsonElement) null);
        o.addProperty("data", data);
        return o;
    }

    static JsonObject answer(String code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.add("data", new JsonObject());
        return o;
    }

    /** {"allNum":总数,"list":[startPages, endPages) 的那一段} */
    static JsonObject page(Req r, List<JsonObject> items) {
        int from = Math.max(0, Math.min(r.start(), items.size()));
        int to = Math.max(from, Math.min(r.end(), items.size()));
        JsonArray list = new JsonArray();
        for (JsonObject o : items.subList(from, to)) {
            list.add(o);
        }
        JsonObject p = new JsonObject();
        p.addProperty("allNum", items.size());
        p.add("list", list);
        return p;
    }

    static JsonArray array(List<JsonObject> items) {
        JsonArray a = new JsonArray();
        for (JsonObject o : items) {
            a.add(o);
        }
        return a;
    }

    /** 从 src 取字段：strings 以字符串写出（缺少时 ""），ints 以整数写出。 */
    static JsonObject pick(JsonObject src, String strings, String ints) {
        JsonObject o = new JsonObject();
        for (String f : strings.trim().split("\\s+")) {
            o.addProperty(f, Store.str(src, f));
        }
        if (ints != null) {
            for (String f : ints.trim().split("\\s+")) {
                o.addProperty(f, Store.num(src, f));
            }
        }
        return o;
    }

    /** 用请求里有值的参数覆盖 target 的同名字段（"" 和缺少的不动）。 */
    static void patch(JsonObject target, Req r, String fields) {
        for (String f : fields.trim().split("\\s+")) {
            String v = r.given(f);
            if (v != null) {
                target.addProperty(f, v);
            }
        }
    }

    static String now() {
        return LocalDateTime.now().format(TIME);
    }

    static LocalDateTime time(String s) {
        return LocalDateTime.parse(s, TIME);
    }

    /** App 的日期选择器写 "2017-3-5"；也接受带时间的写法。 */
    static LocalDate date(String s) {
        String d = s.trim().split(" ")[0];
        String[] p = d.split("-");
        return LocalDate.of(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]));
    }

    static boolean isDate(String s) {
        try {
            date(s);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    static void check(boolean condition, String msg) {
        if (!condition) {
            throw new Fail(FAIL, msg);
        }
    }

    private Api() {
    }
}
