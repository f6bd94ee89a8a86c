// 后台替身（代替 App 的后台服务器，见 BackendStandIn）的一部分。
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stub.server.Api.Fail;
import static stub.server.Api.Req;
import static stub.server.Api.array;
import static stub.server.Api.check;
import static stub.server.Api.ok;
import static stub.server.Api.page;
import static stub.server.Api.pick;
import static stub.server.Store.str;

/**
 * 首页与公共数据：地区、参数、职位（招聘 type 0 / 培训 type 1）、厂企学校、动态、消息、客服。
 */
final class HomeApi {

    static final String ZP_ITEM = "id groupName groupAddres zwName zwId needNum zy zyDes moneyUnit moneyZerohour moneyMin"
            + " moneyMax hyName hyId xl year endTime tuitionFee groupId bmNum type rzNum";
    private static final String ZP_DETAIL = ZP_ITEM + " postDes groupUrl groupDes msgDes flDes zxflDes ypYq ysFl orderUrl jjDes"
            + " province city area cTime status groupImage sysUser";
    private static final String GROUP_ITEM = "id groupName groupAddress groupUrl imageUrl";
    private static final String DT_ITEM = "cTime des fsMain id img title url";

    static void routes(Map<String, Api.Endpoint> m) {
        m.put("/home/homeMain", HomeApi::homeMain);
        m.put("/home/paramConfig", HomeApi::paramConfig);
        m.put("/home/cityList", HomeApi::cityList);
        m.put("/home/zpList", HomeApi::zpList);
        m.put("/home/v2/zpdetils", r -> zpdetils(r, "imageId"));
        m.put("/home/zpdetils", r -> zpdetils(r, "imgeId"));
        m.put("/home/yxGroupList", HomeApi::yxGroupList);
        m.put("/home/groupList", HomeApi::groupList);
        m.put("/home/nationList", r -> ok("成功", page(r, pickAll(r.store.nations, "id name", null))));
        m.put("/home/zyList", HomeApi::zyList);
        m.put("/home/configList", HomeApi::configList);
        m.put("/home/czList", HomeApi::czList);
        m.put("/home/dtList", r -> ok("成功", page(r, pickAll(r.store.news, DT_ITEM, "status"))));
        m.put("/home/msglist", HomeApi::msglist);
        m.put("/home/msgDelete", HomeApi::msgDelete);
    }

    static List<JsonObject> pickAll(List<JsonObject> items, String strings, String ints) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : items) {
            out.add(pick(o, strings, ints));
        }
        return out;
    }

    /** 职位连同所属厂企/学校的名称、地址、地区、图片。 */
    static JsonObject posting(Store s, JsonObject p) {
        JsonObject v = new JsonObject();
        for (Map.Entry<String, JsonElement> e : p.entrySet()) {
            v.add(e.getKey(), e.getValue());
        }
        JsonObject g = Store.byId(s.groups, str(p, "groupId"));
        v.addProperty("groupName", str(g, "groupName"));
        v.addProperty("groupAddres", str(g, "groupAddress"));
        v.addProperty("groupAddress", str(g, "groupAddress"));
        v.addProperty("groupUrl", str(g, "groupUrl"));
        v.addProperty("groupImage", str(g, "imageUrl"));
        v.addProperty("province", str(g, "province"));
        v.addProperty("city", str(g, "city"));
        v.addProperty("area", str(g, "area"));
        return v;
    }

    static JsonObject zpItem(Store s, JsonObject p) {
        return pick(posting(s, p), ZP_ITEM, "gzType jjMoney");
    }

    static boolean open(JsonObject p) {
        return "1".equals(str(p, "status")) && Api.time(str(p, "endTime")).isAfter(LocalDateTime.now());
    }

    private static JsonObject homeMain(Req r) {
        Store s = r.store;
        String city = r.given("city");
        JsonArray jobs = new JsonArray();
        JsonArray trainings = new JsonArray();
        for (JsonObject p : s.postings) {
            if (!open(p) || city != null && !inRegion(s, posting(s, p), "city", city)) {
                continue;
            }
            JsonArray to = "0".equals(str(p, "type")) ? jobs : trainings;
            if (to.size() < 5) {
                to.add(zpItem(s, p));
            }
        }
        List<JsonObject> shownGroups = new ArrayList<>();
        for (JsonObject g : s.groups) {
            if ("1".equals(str(g, "isShow"))) {
                shownGroups.add(g);
            }
        }
        JsonObject d = new JsonObject();
        d.add("zpList", jobs);
        d.add("pxList", trainings);
        d.add("dtList", array(pickAll(s.news.subList(0, Math.min(3, s.news.size())), DT_ITEM, "status")));
        d.add("barList", array(pickAll(s.banners, DT_ITEM, "status")));
        d.add("groupList", array(pickAll(shownGroups, GROUP_ITEM, null)));
        d.add("ggList", array(pickAll(s.notices, "cTime id msg", null)));
        return ok("成功", d);
    }

    private static JsonObject paramConfig(Req r) {
        JsonObject d = new JsonObject();
        d.add("jeList", array(pickAll(r.store.jeList, "id moneyMin moneyMax", null)));
        d.add("xfList", array(pickAll(r.store.xfList, "id moneyMin moneyMax", null)));
        d.add("xlList", array(pickAll(r.store.xlList, "id name", null)));
        return ok("成功", d);
    }

    /** type 1 城市，2 区县，0 省份。 */
    private static JsonObject cityList(Req r) {
        String type = r.need("type", "缺少 type");
        check(type.matches("[012]"), "type 只能是 0、1、2");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : r.store.regions) {
            if (type.equals(str(c, "levelType"))) {
                out.add(pick(c, "areaName id isHot levelType parentId sortValue", null));
            }
        }
        return ok("成功", page(r, out));
    }

    /** 地区条件：id 或名称；"不限" 即不限。 */
    private static boolean inRegion(Store s, JsonObject view, String level, String wanted) {
        String id = str(view, level);
        return wanted.equals(id) || wanted.equals(s.regionName(id));
    }

    private static int amount(String v, String name) {
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            throw new Fail(Api.FAIL, name + " 不是整数");
        }
    }

    /**
     * 薪资（招聘，月薪区间与档位有交叠）或学费（培训，min ≤ 学费 < max）是否落在所选档内：
     * moneyMin "-1" 无下限，moneyMax "-2" 无上限，0/0 为免费。
     */
    private static boolean inBand(JsonObject p, String min, String max) {
        Integer lo = min == null || "-1".equals(min) ? null : amount(min, "moneyMin");
        Integer hi = max == null || "-2".equals(max) ? null : amount(max, "moneyMax");
        if ("1".equals(str(p, "type"))) {
            int fee = Store.num(p, "tuitionFee");
            if (lo != null && lo == 0 && hi != null && hi == 0) {
                return fee == 0;
            }
            return (lo == null || fee >= lo) && (hi == null || fee < hi);
        }
        return (lo == null || Store.num(p, "moneyMax") > lo) && (hi == null || Store.num(p, "moneyMin") < hi);
    }

    private static boolean hasKey(JsonObject view, String key) {
        for (String f : new String[]{"zwName", "groupName", "zyDes", "hyName", "groupAddres", "postDes"}) {
            if (str(view, f).contains(key)) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject zpList(Req r) {
        Store s = r.store;
        String type = r.given("type");
        String groupId = r.given("groupId");
        String xl = r.given("xl");
        String key = r.given("key");
        String min = r.given("moneyMin");
        String max = r.given("moneyMax");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : s.postings) {
            JsonObject v = posting(s, p);
            boolean keep = open(p)
                    && (type == null || type.equals(str(p, "type")))
                    && (groupId == null || groupId.equals(str(p, "groupId")))
                    && (xl == null || xl.equals(str(p, "xl")))
                    && (key == null || hasKey(v, key.trim()))
                    && (min == null && max == null || inBand(p, min, max));
            for (String level : new String[]{"province", "city", "area"}) {
                String wanted = r.given(level);
                if (wanted != null && !"不限".equals(wanted)) {
                    keep = keep && inRegion(s, v, level, wanted);
                }
            }
            if (keep) {
                out.add(pick(v, ZP_ITEM, "gzType jjMoney"));
            }
        }
        return ok("成功", page(r, out));
    }

    private static JsonObject zpdetils(Req r, String imageField) {
        Store s = r.store;
        JsonObject p = Store.byId(s.postings, r.need("id", "缺少 id"));
        check(p != null, "该职位不存在或已下架");
        JsonObject d = pick(posting(s, p), ZP_DETAIL, "gzType jjMoney");
        JsonObject g = Store.byId(s.groups, str(p, "groupId"));
        JsonArray images = new JsonArray();
        int n = 0;
        for (JsonElement e : g.getAsJsonArray("images")) {
            JsonObject i = new JsonObject();
            i.addProperty("id", str(g, "id") + "_" + (++n));
            i.addProperty("groupId", str(g, "id"));
            i.addProperty("cTime", str(p, "cTime"));
            i.addProperty(imageField, e.getAsString());
            images.add(i);
        }
        d.add("groupImagesList", images);
        return ok("成功", d);
    }

    /** 有在招职位（groupType 0）或在招专业（1）的厂企、学校。 */
    private static JsonObject yxGroupList(Req r) {
        Store s = r.store;
        String groupType = r.given("groupType");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject g : s.groups) {
            if (groupType != null && !groupType.equals(str(g, "groupType"))) {
                continue;
            }
            for (JsonObject p : s.postings) {
                if (open(p) && str(p, "groupId").equals(str(g, "id"))) {
                    out.add(pick(g, GROUP_ITEM, null));
                    break;
                }
            }
        }
        return ok("成功", page(r, out));
    }

    private static JsonObject groupList(Req r) {
        String isShow = r.given("isShow");
        String groupType = r.given("groupType");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject g : r.store.groups) {
            if ((isShow == null || isShow.equals(str(g, "isShow")))
                    && (groupType == null || groupType.equals(str(g, "groupType")))) {
                out.add(pick(g, GROUP_ITEM, null));
            }
        }
        return ok("成功", page(r, out));
    }

    /** 专业：培训职位上的 zy / zyDes。 */
    private static JsonObject zyList(Req r) {
        Map<String, JsonObject> byCode = new LinkedHashMap<>();
        for (JsonObject p : r.store.postings) {
            String zy = str(p, "zy");
            if ("1".equals(str(p, "type")) && !zy.isEmpty() && !byCode.containsKey(zy)) {
                JsonObject o = new JsonObject();
                o.addProperty("id", zy);
                o.addProperty("code", zy);
                o.addProperty("name", str(p, "zyDes"));
                o.addProperty("cTime", str(p, "cTime"));
                byCode.put(zy, o);
            }
        }
        return ok("成功", page(r, new ArrayList<>(byCode.values())));
    }

    private static JsonObject configList(Req r) {
        r.user();
        return ok("成功", array(pickAll(r.store.configs, "cTime des id name type value", null)));
    }

    private static JsonObject czList(Req r) {
        String type = r.given("type");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : r.store.cz) {
            if (type == null || type.equals(str(c, "type"))) {
                out.add(pick(c, "cTime content id title type", null));
            }
        }
        return ok("成功", page(r, out));
    }

    private static List<JsonObject> myMessages(Req r, JsonObject u) {
        String uid = str(u, "id");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : r.store.messages) {
            String to = str(m, "userId");
            if ((to.isEmpty() || to.equals(uid)) && !r.store.deletedMessages.contains(uid + "/" + str(m, "msgId"))) {
                out.add(m);
            }
        }
        out.sort((a, b) -> str(b, "cTime").compareTo(str(a, "cTime")));
        return out;
    }

    private static JsonObject msglist(Req r) {
        JsonObject u = r.user();
        return ok("成功", page(r, pickAll(myMessages(r, u), "cTime des fsMain id img msgId title url", null)));
    }

    private static JsonObject msgDelete(Req r) {
        JsonObject u = r.user();
        String msgId = r.need("msgId", "缺少 msgId");
        boolean mine = false;
        for (JsonObject m : myMessages(r, u)) {
            mine = mine || msgId.equals(str(m, "msgId"));
        }
        check(mine, "消息不存在");
        r.store.deletedMessages.add(str(u, "id") + "/" + msgId);
        return Api.answer(Api.OK, "删除成功");
    }

    private HomeApi() {
    }
}
