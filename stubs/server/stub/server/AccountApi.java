// 后台替身（代替 App 的后台服务器，见 BackendStandIn）的一部分。
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.UUID;

import static stub.server.Api.Fail;
import static stub.server.Api.Req;
import static stub.server.Api.check;
import static stub.server.Api.ok;
import static stub.server.Store.str;

/**
 * 账号：短信验证码、注册、登录（手机号或第三方 openId）、密码、个人资料、实名认证、合作申请。
 */
final class AccountApi {

    private static final long CODE_VALID_MS = 10 * 60 * 1000;
    private static final String USER_INFO = "id headImg userName userNick wechat qq email strongPoint xl xlTime exe idCard"
            + " nationId address state phone cTime verifyDes linkType inviteCode myInviteCode";

    static void routes(Map<String, Api.Endpoint> m) {
        m.put("/user/sendCode", r -> sendCode(r, "reg"));
        m.put("/user/sendCodePassword", r -> sendCode(r, "pwd"));
        m.put("/user/isRegister", AccountApi::isRegister);
        m.put("/user/register", AccountApi::register);
        m.put("/user/login", AccountApi::login);
        m.put("/user/loginSan", AccountApi::loginSan);
        m.put("/user/registerSan", AccountApi::registerSan);
        m.put("/user/passwordChange", AccountApi::passwordChange);
        m.put("/user/passwordFind", AccountApi::passwordFind);
        m.put("/user/userData", AccountApi::userData);
        m.put("/user/update", AccountApi::update);
        m.put("/user/auth", AccountApi::auth);
        m.put("/user/linkPost", AccountApi::linkPost);
    }

    static String phone(Req r) {
        String phone = r.need("phone", "请输入手机号");
        check(phone.matches("1\\d{10}"), "请输入正确的手机号码");
        return phone;
    }

    static JsonObject registered(Req r, String phone) {
        JsonObject u = r.store.userByPhone(phone);
        check(u != null, "该手机号未注册");
        return u;
    }

    /** 短信网关：生成验证码、记下、打印出"发送"的短信。 */
    private static JsonObject sendCode(Req r, String purpose) {
        String phone = phone(r);
        if ("pwd".equals(purpose)) {
            registered(r, phone);
        }
        Store s = r.store;
        String code = String.format("%06d", s.random.nextInt(1000000));
        s.smsCodes.put(purpose + "/" + phone, code);
        s.smsSentAt.put(purpose + "/" + phone, System.currentTimeMillis());
        s.smsOutbox.put(phone, code);
        System.out.println("[短信网关] 发往 " + phone + "：您的验证码是 " + code + "，10分钟内有效。");
        return ok("发送成功", "");
    }

    /** 核对验证码；对了就作废它（一码一用）。 */
    static void useCode(Req r, String purpose, String phone) {
        String code = r.need("code", "请输入验证码");
        Store s = r.store;
        String key = purpose + "/" + phone;
        Long sentAt = s.smsSentAt.get(key);
        check(code.equals(s.smsCodes.get(key)), "验证码错误");
        check(sentAt != null && System.currentTimeMillis() - sentAt <= CODE_VALID_MS, "验证码已过期，请重新获取");
        s.smsCodes.remove(key);
        s.smsSentAt.remove(key);
    }

    private static JsonObject isRegister(Req r) {
        String phone = phone(r);
        if (r.store.userByPhone(phone) != null) {
            return Api.answer(Api.REGISTERED, "该手机号已注册");
        }
        return Api.answer(Api.NOT_REGISTERED, "该手机号未注册");
    }

    private static JsonObject newUser(Store s, String phone, String password) {
        JsonObject u = new JsonObject();
        String id = s.newId();
        for (String f : USER_INFO.split(" ")) {
            u.addProperty(f, "");
        }
        u.addProperty("id", id);
        u.addProperty("phone", phone);
        u.addProperty("password", password);
        u.addProperty("txPass", "");
        u.add("openIds", new JsonArray());
        u.addProperty("sex", 0);
        u.addProperty("isVerify", 0);
        u.addProperty("state", "0");
        u.addProperty("myInviteCode", "QR" + id);
        u.addProperty("cTime", Api.now());
        s.users.add(u);
        return u;
    }

    private static JsonObject register(Req r) {
        String phone = phone(r);
        String password = r.need("password", "请输入密码");
        if (r.store.userByPhone(phone) != null) {
            throw new Fail(Api.REGISTERED, "该手机号已注册");
        }
        useCode(r, "reg", phone);
        JsonObject u = newUser(r.store, phone, password);
        return ok("注册成功", str(u, "id"));
    }

    static JsonObject userInfo(JsonObject u, String token) {
        JsonObject o = Api.pick(u, USER_INFO, "isVerify sex");
        o.addProperty("token", token);
        return o;
    }

    private static JsonObject signIn(Req r, JsonObject u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        r.store.tokens.put(token, str(u, "id"));
        JsonObject where = new JsonObject();
        for (String f : new String[]{"lon", "lat", "province", "city", "area", "address"}) {
            where.addProperty(f, r.s(f) == null ? "" : r.s(f));
        }
        where.addProperty("time", Api.now());
        u.add("lastLogin", where);
        return ok("登录成功", userInfo(u, token));
    }

    private static JsonObject login(Req r) {
        String phone = phone(r);
        String password = r.need("password", "请输入密码");
        JsonObject u = registered(r, phone);
        check(!str(u, "password").isEmpty() && str(u, "password").equals(password), "手机号或密码错误");
        return signIn(r, u);
    }

    private static JsonObject loginSan(Req r) {
        String openId = r.need("openId", "缺少 openId");
        JsonObject u = r.store.userByOpenId(openId);
        if (u == null) {
            throw new Fail(Api.OPENID_UNBOUND, "该账号尚未绑定手机号");
        }
        return signIn(r, u);
    }

    private static JsonObject registerSan(Req r) {
        String phone = phone(r);
        String openId = r.need("openId", "缺少 openId");
        check(r.store.userByOpenId(openId) == null, "该账号已绑定手机号");
        useCode(r, "reg", phone);
        JsonObject u = r.store.userByPhone(phone);
        if (u == null) {
            u = newUser(r.store, phone, "");
        }
        u.getAsJsonArray("openIds").add(openId);
        return Api.answer(Api.OK, "绑定成功");
    }

    private static JsonObject passwordChange(Req r) {
        JsonObject u = r.user();
        check(str(u, "phone").equals(r.s("phone")), "手机号与当前账号不符");
        check(str(u, "password").equals(r.s("oldPassword")), "原密码错误");
        u.addProperty("password", r.need("password", "请输入新密码"));
        return Api.answer(Api.OK, "密码修改成功");
    }

    private static JsonObject passwordFind(Req r) {
        String phone = phone(r);
        JsonObject u = registered(r, phone);
        String password = r.need("password", "请输入新密码");
        useCode(r, "pwd", phone);
        u.addProperty("password", password);
        return Api.answer(Api.OK, "密码已重置，请重新登录");
    }

    private static JsonObject userData(Req r) {
        JsonObject u = r.user();
        return ok("成功", userInfo(u, r.s("token")));
    }

    private static JsonObject update(Req r) {
        JsonObject u = r.user();
        String id = r.given("id");
        check(id == null || id.equals(str(u, "id")), "只能修改自己的资料");
        String sex = r.given("sex");
        check(sex == null || sex.matches("[012]"), "性别不正确");
        checkRefs(r);
        String idCard = r.given("idCard");
        check(idCard == null || idCard.length() == 18, "请输入正确的身份证号");
        String headImg = r.given("headImg");
        check(headImg == null || r.store.files.containsKey(headImg), "头像图片不存在，请重新上传");
        Api.patch(u, r, "userNick userName idCard nationId xl xlTime address strongPoint exe headImg linkType qq wechat email");
        if (sex != null) {
            u.addProperty("sex", Integer.parseInt(sex));
        }
        return Api.answer(Api.OK, "修改成功");
    }

    /** 民族、学历、邮箱：有值时须是已知的民族 id、学历 id、像样的邮箱。 */
    static void checkRefs(Req r) {
        String nationId = r.given("nationId");
        check(nationId == null || Store.byId(r.store.nations, nationId) != null, "民族不存在");
        String xl = r.given("xl");
        check(xl == null || Store.byId(r.store.xlList, xl) != null, "学历不存在");
        String email = r.given("email");
        check(email == null || email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"), "请输入正确的邮箱");
    }

    private static JsonObject auth(Req r) {
        JsonObject u = r.user();
        check(Store.num(u, "isVerify") != 1, "您已通过实名认证");
        check(Store.num(u, "isVerify") != 2, "实名认证审核中，请耐心等待");
        JsonObject a = new JsonObject();
        a.addProperty("id", r.store.newId());
        a.addProperty("userId", str(u, "id"));
        a.addProperty("userName", r.need("userName", "请输入真实姓名"));
        String idCard = r.need("idCard", "请输入身份证号");
        check(idCard.length() == 18, "请输入正确的身份证号");
        a.addProperty("idCard", idCard);
        for (String f : new String[]{"idImageUrl", "idImage2Url", "idImage3Url"}) {
            String img = r.given(f);
            check(img == null || r.store.files.containsKey(img), "认证照片不存在，请重新上传");
            a.addProperty(f, img == null ? "" : img);
        }
        a.addProperty("status", "0");
        a.addProperty("cTime", Api.now());
        r.store.authRequests.add(a);
        u.addProperty("isVerify", 2);
        u.addProperty("verifyDes", "");
        return Api.answer(Api.OK, "提交成功，请等待审核");
    }

    private static JsonObject linkPost(Req r) {
        JsonObject u = r.user();
        String type = r.need("type", "缺少合作类型");
        check(type.equals("0") || type.equals("1"), "合作类型不正确");
        String name = r.need("name", "0".equals(type) ? "请输入企业名称" : "请输入学校名称");
        for (JsonObject l : r.store.linkPosts) {
            check(!(str(l, "userId").equals(str(u, "id")) && str(l, "type").equals(type) && str(l, "name").equals(name)),
                    "该合作申请已提交，请等待我们联系");
        }
        JsonObject l = new JsonObject();
        String id = r.store.newId();
        l.addProperty("id", id);
        l.addProperty("userId", str(u, "id"));
        l.addProperty("type", type);
        l.addProperty("name", name);
        l.addProperty("linkMan", r.need("linkMan", "请输入联系人"));
        l.addProperty("phone", phone(r));
        for (String f : new String[]{"mail", "address", "des", "groupMan"}) {
            l.addProperty(f, r.s(f) == null ? "" : r.s(f));
        }
        l.addProperty("cTime", Api.now());
        r.store.linkPosts.add(l);
        return ok("提交成功，我们会尽快与您联系", id);
    }

    private AccountApi() {
    }
}
