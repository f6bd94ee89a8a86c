// 后台替身（代替 App 的后台服务器，见 BackendStandIn）的一部分。
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static stub.server.Api.Req;
import static stub.server.Api.check;
import static stub.server.Api.ok;
import static stub.server.Api.page;
import static stub.server.Api.pick;
import static stub.server.Store.str;

/**
 * 经纪人录入的求职者/学员（people）与报名（applies）。
 * 报名状态：0 待审核，1 已通过，2 未通过，3 已入职，4 已培训，-1 已离职/已退学。
 */
final class PeopleApi {

    private static final String PERSON_FIELDS = "name sex nationId idCard phone des qq wechat email xl school byTime address"
            + " skill exe resume";

    static void routes(Map<String, Api.Endpoint> m) {
        m.put("/user/jobList", PeopleApi::jobList);
        m.put("/user/addjob", PeopleApi::addjob);
        m.put("/user/jobdetails", PeopleApi::jobdetails);
        m.put("/user/updatejob", PeopleApi::updatejob);
        m.put("/user/deletejob", PeopleApi::deletejob);
        m.put("/home/zpapply", PeopleApi::zpapply);
        m.put("/user/zpapplylist", PeopleApi::zpapplylist);
        m.put("/user/zpapplydetails", PeopleApi::zpapplydetails);
        m.put("/user/zpapplydelet", PeopleApi::zpapplydelet);
    }

    private static List<JsonObject> newestFirst(List<JsonObject> items) {
        List<JsonObject> out = new ArrayList<>(items);
        out.sort((a, b) -> str(b, "cTime").compareTo(str(a, "cTime")));
        return out;
    }

    /** 该人最近一次报名的进展：1 待入职/入学，3/4 已入职/已培训，其余 0。 */
    private static JsonObject latestApply(Store s, JsonObject person) {
        for (JsonObject a : newestFirst(Store.ofUser(s.applies, str(person, "userId")))) {
            if (str(a, "mineMainId").equals(str(person, "id"))) {
                return a;
            }
        }
        return null;
    }

    private static JsonObject personView(Store s, JsonObject p) {
        JsonObject a = latestApply(s, p);
        String status = a == null ? "" : str(a, "status");
        String zpStatus = status.matches("[134]") ? status : "0";
        long day = 0;
        if ("1".equals(zpStatus) && Api.isDate(str(a, "reportTime"))) {
            day = Math.max(0, ChronoUnit.DAYS.between(LocalDate.now(), Api.date(str(a, "reportTime"))));
        }
        JsonObject v = pick(p, "id name phone des sex nationId type", null);
        v.addProperty("zpStatus", zpStatus);
        v.addProperty("day", String.valueOf(day));
        v.addProperty("isGzimageNum", String.valueOf(p.getAsJsonArray("images").size()));
        return v;
    }

    /** 参数 id 所指、属于该用户的一条记录；没有时以 missing 失败。 */
    private static JsonObject mine(Req r, JsonObject u, List<JsonObject> items, String missing) {
        JsonObject o = Store.byId(items, r.need("id", "缺少 id"));
        check(o != null && str(o, "userId").equals(str(u, "id")), missing);
        return o;
    }

    /** jobList 的 status："1" 已入职/入学，"2" 待入职/入学。 */
    private static JsonObject jobList(Req r) {
        JsonObject u = r.user();
        String type = r.given("type");
        String status = r.given("status");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : newestFirst(Store.ofUser(r.store.people, str(u, "id")))) {
            JsonObject v = personView(r.store, p);
            String z = str(v, "zpStatus");
            if ((type == null || type.equals(str(p, "type")))
                    && (status == null || "1".equals(status) && z.matches("[34]") || "2".equals(status) && "1".equals(z))) {
                out.add(pick(v, "day des id name nationId phone sex isGzimageNum zpStatus", null));
            }
        }
        return ok("成功", page(r, out));
    }

    /** 报名和录入共同的人员信息校验；full 时必填项都要有。 */
    private static void checkPerson(Req r, boolean full) {
        if (full) {
            r.need("name", "请输入姓名");
            r.need("idCard", "请输入身份证号");
            r.need("phone", "请输入手机号");
        }
        String sex = r.given("sex");
        check(sex == null || sex.matches("[012]"), "请选择性别");
        String idCard = r.given("idCard");
        check(idCard == null || idCard.length() == 18, "请输入正确的身份证号");
        String phone = r.given("phone");
        check(phone == null || phone.length() == 11, "请输入正确的手机号");
        AccountApi.checkRefs(r);
        String byTime = r.given("byTime");
        check(byTime == null || Api.isDate(byTime), "毕业时间不正确");
    }

    private static JsonArray images(Req r) {
        JsonArray out = new JsonArray();
        JsonElement given = r.params.get("images");
        if (given != null && given.isJsonArray()) {
            for (JsonElement e : given.getAsJsonArray()) {
                String url = e.isJsonObject() ? str(e.getAsJsonObject(), "imgUrl") : "";
                check(r.store.files.containsKey(url), "工资条图片不存在，请重新上传");
                out.add(url);
            }
        }
        return out;
    }

    private static JsonObject addjob(Req r) {
        JsonObject u = r.user();
        String type = r.need("type", "缺少 type");
        check(type.equals("0") || type.equals("1"), "type 只能是 0 或 1");
        checkPerson(r, true);
        r.need("des", "请输入备注");
        for (JsonObject p : Store.ofUser(r.store.people, str(u, "id"))) {
            check(!(str(p, "type").equals(type) && str(p, "idCard").equals(r.s("idCard"))),
                    "0".equals(type) ? "该求职者已录入" : "该学员已录入");
        }
        JsonObject p = new JsonObject();
        p.addProperty("id", r.store.newId());
        p.addProperty("userId", str(u, "id"));
        p.addProperty("type", type);
        for (String f : PERSON_FIELDS.split(" ")) {
            p.addProperty(f, "");
        }
        Api.patch(p, r, PERSON_FIELDS);
        p.addProperty("cTime", Api.now());
        p.add("images", images(r));
        r.store.people.add(p);
        return Api.answer(Api.OK, "录入成功");
    }

    private static JsonObject jobdetails(Req r) {
        JsonObject u = r.user();
        JsonObject p = mine(r, u, r.store.people, "该记录不存在");
        JsonObject d = pick(p, "address byTime cTime des email exe id idCard name nationId phone qq resume school sex skill"
                + " type wechat xl", null);
        d.addProperty("agentMainId", str(p, "userId"));
        d.addProperty("xlName", str(Store.byId(r.store.xlList, str(p, "xl")), "name"));
        d.addProperty("zpStatus", str(personView(r.store, p), "zpStatus"));
        JsonArray images = new JsonArray();
        int n = 0;
        for (JsonElement e : p.getAsJsonArray("images")) {
            JsonObject i = new JsonObject();
            i.addProperty("imgUrl", e.getAsString());
            i.addProperty("mineId", str(p, "id"));
            i.addProperty("id", str(p, "id") + "_" + (++n));
            images.add(i);
        }
        d.add("images", images);
        return ok("成功", d);
    }

    /** 请求体是 ReqUpdatejob：有值的字段覆盖，"" 不动；images 数组整体替换。 */
    private static JsonObject updatejob(Req r) {
        JsonObject u = r.user();
        JsonObject p = mine(r, u, r.store.people, "该记录不存在");
        checkPerson(r, false);
        JsonArray images = r.params.has("images") ? images(r) : null;
        Api.patch(p, r, PERSON_FIELDS);
        if (images != null) {
            p.add("images", images);
        }
        return Api.answer(Api.OK, "修改成功");
    }

    private static JsonObject deletejob(Req r) {
        JsonObject u = r.user();
        r.store.people.remove(mine(r, u, r.store.people, "该记录不存在"));
        return Api.answer(Api.OK, "删除成功");
    }

    private static JsonObject zpapply(Req r) {
        JsonObject u = r.user();
        Store s = r.store;
        JsonObject posting = Store.byId(s.postings, r.need("groupOrderId", "请选择报名的职位"));
        check(posting != null, "报名的职位不存在");
        check(HomeApi.open(posting), "该职位已截止报名");
        String groupId = r.given("groupId");
        check(groupId == null || groupId.equals(str(posting, "groupId")), "该职位不属于所选厂企/学校");
        String orderType = r.given("orderType");
        check(orderType == null || orderType.equals(str(posting, "type")), "报名类型与职位不符");
        String type = r.need("type", "缺少报名方式");
        check(type.equals("0") || type.equals("1"), "报名方式只能是 0（自己）或 1（替人）");
        checkPerson(r, true);
        String reportTime = r.need("reportTime", "0".equals(str(posting, "type")) ? "请选择面试时间" : "请选择入学时间");
        check(Api.isDate(reportTime), "时间格式不正确");
        for (JsonObject a : s.applies) {
            check(!(str(a, "groupOrderId").equals(str(posting, "id")) && str(a, "idCard").equals(r.s("idCard"))
                    && !str(a, "status").matches("2|-1")), "此人已报名该职位");
        }
        JsonObject person = Store.byId(s.people, r.given("mineMainId"));
        boolean linked = "1".equals(type) && person != null && str(person, "userId").equals(str(u, "id"));
        JsonObject a = new JsonObject();
        a.addProperty("id", s.newId());
        a.addProperty("userId", str(u, "id"));
        a.addProperty("groupOrderId", str(posting, "id"));
        a.addProperty("type", type);
        a.addProperty("mineMainId", linked ? str(person, "id") : "");
        for (String f : (PERSON_FIELDS + " zyId isUsePhone").split(" ")) {
            a.addProperty(f, "");
        }
        Api.patch(a, r, PERSON_FIELDS + " zyId isUsePhone");
        a.addProperty("reportTime", reportTime);
        a.addProperty("bmType", r.given("bmType") == null ? "0" : r.given("bmType"));
        a.addProperty("des", linked ? str(person, "des") : "");
        a.addProperty("status", "0");
        a.addProperty("cTime", Api.now());
        for (String f : new String[]{"rzTime", "lzTime", "rzlzTime", "sjPeportTime"}) {
            a.addProperty(f, "");
        }
        s.applies.add(a);
        posting.addProperty("bmNum", Store.num(posting, "bmNum") + 1);
        return Api.answer(Api.OK, "报名成功");
    }

    private static JsonObject applyView(Store s, JsonObject a) {
        JsonObject p = HomeApi.posting(s, Store.byId(s.postings, str(a, "groupOrderId")));
        for (String f : new String[]{"id", "name", "phone", "sex", "idCard", "nationId", "status", "cTime", "reportTime",
                "rzTime", "lzTime", "rzlzTime", "sjPeportTime", "bmType", "des"}) {
            p.addProperty(f, str(a, f));
        }
        if (str(a, "des").isEmpty()) {
            p.addProperty("des", str(Store.byId(s.people, str(a, "mineMainId")), "des"));
        }
        p.addProperty("orderType", str(p, "type"));
        p.addProperty("nationName", str(Store.byId(s.nations, str(a, "nationId")), "name"));
        return p;
    }

    /** status "3" 含已入职(3)与已培训(4)；orderType "0" 招聘，"1" 培训。 */
    private static JsonObject zpapplylist(Req r) {
        JsonObject u = r.user();
        String status = r.given("status");
        String orderType = r.given("orderType");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : newestFirst(Store.ofUser(r.store.applies, str(u, "id")))) {
            JsonObject v = applyView(r.store, a);
            String st = str(a, "status");
            if ((status == null || status.equals(st) || "3".equals(status) && "4".equals(st))
                    && (orderType == null || orderType.equals(str(v, "orderType")))) {
                out.add(pick(v, "id zwId name phone groupName zwName zyDes groupAddress needNum moneyZerohour tuitionFee"
                        + " orderType moneyUnit bmType status cTime endTime moneyMax moneyMin bmNum", "gzType jjMoney"));
            }
        }
        return ok("成功", page(r, out));
    }

    private static JsonObject zpapplydetails(Req r) {
        JsonObject u = r.user();
        JsonObject v = applyView(r.store, mine(r, u, r.store.applies, "报名记录不存在"));
        return ok("成功", pick(v, "id groupName groupAddres bmNum bmType sex name idCard nationName zwName needNum moneyMin"
                + " moneyMax orderType moneyUnit moneyZerohour rzTime rzlzTime tuitionFee cTime jjDes reportTime sjPeportTime"
                + " lzTime zwId zyDes endTime phone nationId status des", "gzType jjMoney"));
    }

    /** 待审核的可取消，未通过和已离职/已退学的可删除；已通过、已入职的不能删。 */
    private static JsonObject zpapplydelet(Req r) {
        JsonObject u = r.user();
        JsonObject a = mine(r, u, r.store.applies, "报名记录不存在");
        String status = str(a, "status");
        check(status.matches("0|2|-1"), "该报名已通过审核，不能删除");
        r.store.applies.remove(a);
        if ("0".equals(status)) {
            JsonObject posting = Store.byId(r.store.postings, str(a, "groupOrderId"));
            posting.addProperty("bmNum", Math.max(0, Store.num(posting, "bmNum") - 1));
        }
        return Api.answer(Api.OK, "删除成功");
    }

    private PeopleApi() {
    }
}
