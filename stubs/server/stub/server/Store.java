// 后台替身（代替 App 的后台服务器，见 BackendStandIn）的一部分。
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * 后台替身的内存数据：由 /backend-data.json 载入，之后记录 App 发来的一切。
 */
final class Store {

    /** 种子里的相对时间："-10d 09:30:00"、"+5d"。 */
    private static final Pattern RELATIVE_DATE = Pattern.compile("^([+-]\\d+)d( \\d{2}:\\d{2}:\\d{2})?$");

    /** 颜色 -> 纯色 PNG，各次 reset 共用。 */
    private static final Map<String, byte[]> PNGS = new java.util.concurrent.ConcurrentHashMap<>();

    final Random random = new Random();

    List<JsonObject> regions, nations, xlList, jeList, xfList, banks, groups, postings, news, banners, notices,
            messages, cz, configs, users, bankCards, people, applies, bonuses, withdrawals;
    final List<JsonObject> linkPosts = new ArrayList<>();
    final List<JsonObject> authRequests = new ArrayList<>();
    /** 各用户删除过的消息："userId/msgId"。 */
    final List<String> deletedMessages = new ArrayList<>();
    /** token -> userId */
    final Map<String, String> tokens = new HashMap<>();
    /** 短信验证码："用途/手机号" -> 码；用途 reg（注册、绑定）或 pwd（找回密码）。 */
    final Map<String, String> smsCodes = new HashMap<>();
    final Map<String, Long> smsSentAt = new HashMap<>();
    /** 短信网关发件箱：手机号 -> 最后一条验证码。 */
    final Map<String, String> smsOutbox = new HashMap<>();
    /** 文件名 -> 内容 */
    final Map<String, byte[]> files = new HashMap<>();
    private int nextId;

    Store() {
        JsonObject seed;
        try (InputStream in = Store.class.getResourceAsStream("/backend-data.json")) {
            if (in == null) {
                throw new IllegalStateException("/backend-data.json not on the classpath");
            }
            seed = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        resolveDates(seed);
        regions = list(seed, "regions");
        nations = list(seed, "nations");
        xlList = list(seed, "xlList");
        jeList = list(seed, "jeList");
        xfList = list(seed, "xfList");
        banks = list(seed, "banks");
        groups = list(seed, "groups");
        postings = list(seed, "postings");
        news = list(seed, "news");
        banners = list(seed, "banners");
        notices = list(seed, "notices");
        messages = list(seed, "messages");
        cz = list(seed, "cz");
        configs = list(seed, "configs");
        users = list(seed, "users");
        bankCards = list(seed, "bankCards");
        people = list(seed, "people");
        applies = list(seed, "applies");
        bonuses = list(seed, "bonuses");
        withdrawals = list(seed, "withdrawals");
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("images").entrySet()) {
            files.put(e.getKey(), PNGS.computeIfAbsent(e.getValue().getAsString(), c -> solidPng(Color.decode(c))));
        }
        nextId = 10000;
    }

    private static List<JsonObject> list(JsonObject seed, String name) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray(name)) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    private static void resolveDates(JsonElement e) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) {
                JsonElement v = m.getValue();
                if (v.isJsonPrimitive() && v.getAsJsonPrimitive().isString()) {
                    Matcher r = RELATIVE_DATE.matcher(v.getAsString());
                    if (r.matches()) {
                        String day = LocalDate.now().plusDays(Long.parseLong(r.group(1))).toString();
                        m.setValue(new JsonPrimitive(r.group(2) == null ? day : day + r.group(2)));
                    }
                } else {
                    resolveDates(v);
                }
            }
        } else if (e.isJsonArray()) {
            for (JsonElement v : e.getAsJsonArray()) {
                resolveDates(v);
            }
        }
    }

    private static byte[] solidPng(Color color) {
        BufferedImage img = new BufferedImage(320, 180, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < img.getHeight(); y++) {
            for (int x = 0; x < img.getWidth(); x++) {
                img.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    String newId() {
        return String.valueOf(nextId++);
    }

    static JsonObject byId(List<JsonObject> list, String id) {
        if (id == null) {
            return null;
        }
        for (JsonObject o : list) {
            if (id.equals(str(o, "id"))) {
                return o;
            }
        }
        return null;
    }

    JsonObject userByPhone(String phone) {
        for (JsonObject u : users) {
            if (str(u, "phone").equals(phone)) {
                return u;
            }
        }
        return null;
    }

    JsonObject userByOpenId(String openId) {
        for (JsonObject u : users) {
            for (JsonElement e : u.getAsJsonArray("openIds")) {
                if (e.getAsString().equals(openId)) {
                    return u;
                }
            }
        }
        return null;
    }

    String regionName(String id) {
        JsonObject r = byId(regions, id);
        return r == null ? "" : str(r, "areaName");
    }

    /** 成员的字符串值；缺少或 null 时为 ""。 */
    static String str(JsonObject o, String name) {
        JsonElement e = o == null ? null : o.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static int num(JsonObject o, String name) {
        String s = str(o, name);
        return s.isEmpty() ? 0 : Integer.parseInt(s);
    }

    static List<JsonObject> ofUser(List<JsonObject> list, String userId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : list) {
            if (str(o, "userId").equals(userId)) {
                out.add(o);
            }
        }
        return out;
    }

    static JsonArray strings(List<String> values) {
        JsonArray a = new JsonArray();
        for (String v : values) {
            a.add(v);
        }
        return a;
    }
}
