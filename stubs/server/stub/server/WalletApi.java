// 后台替身（代替 App 的后台服务器，见 BackendStandIn）的一部分。
package stub.server;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static stub.server.Api.Req;
import static stub.server.Api.check;
import static stub.server.Api.ok;
import static stub.server.Api.page;
import static stub.server.Api.pick;
import static stub.server.Store.str;

/**
 * 钱包：奖金（bonuses，累计所得）、提现（withdrawals），余额 = 所得 - 已提现；银行卡；提现密码。
 */
final class WalletApi {

    private static final int MIN_WITHDRAW = 300;

    static void routes(Map<String, Api.Endpoint> m) {
        m.put("/user/moneyData", WalletApi::moneyData);
        m.put("/user/moneyList", WalletApi::moneyList);
        m.put("/user/txDataList", WalletApi::txDataList);
        m.put("/user/txPay", WalletApi::txPay);
        m.put("/user/accountList", WalletApi::accountList);
        m.put("/user/deleteAccount", WalletApi::deleteAccount);
        m.put("/user/bankList", r -> ok("成功", page(r, HomeApi.pickAll(r.store.banks, "bank id", null))));
        m.put("/user/addAccount", WalletApi::addAccount);
        m.put("/user/isHavaTxpass", r -> ok("成功", str(r.user(), "txPass").isEmpty() ? "0" : "1"));
        m.put("/user/addTxpass", WalletApi::addTxpass);
        m.put("/user/changeTxpass", WalletApi::changeTxpass);
        m.put("/user/smsGetTxpass", WalletApi::smsGetTxpass);
    }

    /** 金额按元记，可带两位小数（如 "300.50"），用 BigDecimal 相加，不丢分。 */
    private static BigDecimal sum(List<JsonObject> items) {
        BigDecimal total = BigDecimal.ZERO;
        for (JsonObject o : items) {
            String money = str(o, "money");
            total = total.add(money.isEmpty() ? BigDecimal.ZERO : new BigDecimal(money));
        }
        return total;
    }

    private static BigDecimal earned(Store s, String uid) {
        return sum(Store.ofUser(s.bonuses, uid));
    }

    private static BigDecimal withdrawn(Store s, String uid) {
        return sum(Store.ofUser(s.withdrawals, uid));
    }

    private static List<JsonObject> newestFirst(List<JsonObject> items, String timeField) {
        List<JsonObject> out = new ArrayList<>(items);
        out.sort((a, b) -> str(b, timeField).compareTo(str(a, timeField)));
        return out;
    }

    private static JsonObject moneyData(Req r) {
        String uid = str(r.user(), "id");
        JsonObject d = new JsonObject();
        d.addProperty("money", earned(r.store, uid).subtract(withdrawn(r.store, uid)).toPlainString());
        d.addProperty("ljMoney", earned(r.store, uid).toPlainString());
        d.addProperty("txMoney", withdrawn(r.store, uid).toPlainString());
        return ok("成功", d);
    }

    /** type: "0" 自己报名，"1" 替人报名；orderType: "0" 招聘，"1" 培训；monthTime: 近 N 个月。 */
    private static JsonObject moneyList(Req r) {
        String uid = str(r.user(), "id");
        String type = r.given("type");
        String orderType = r.given("orderType");
        String months = r.given("monthTime");
        check(months == null || months.matches("\\d{1,3}"), "monthTime 不正确");
        LocalDateTime since = months == null ? null : LocalDateTime.now().minusMonths(Integer.parseInt(months));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject b : newestFirst(Store.ofUser(r.store.bonuses, uid), "upTime")) {
            if ((type == null || type.equals(str(b, "type")))
                    && (orderType == null || orderType.equals(str(b, "orderType")))
                    && (since == null || Api.time(str(b, "upTime")).isAfter(since))) {
                out.add(pick(b, "getId id money name orderId phone status taskId type upTime userId", null));
            }
        }
        JsonObject d = new JsonObject();
        d.addProperty("money", withdrawn(r.store, uid).toPlainString());
        d.add("moneyList", page(r, out));
        return ok("成功", d);
    }

    private static JsonObject txDataList(Req r) {
        String uid = str(r.user(), "id");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject w : newestFirst(Store.ofUser(r.store.withdrawals, uid), "cTime")) {
            JsonObject o = pick(w, "cTime id txAccountId userId", null);
            o.addProperty("money", "-" + str(w, "money"));
            out.add(o);
        }
        JsonObject d = new JsonObject();
        d.addProperty("money", withdrawn(r.store, uid).toPlainString());
        d.add("txList", page(r, out));
        return ok("成功", d);
    }

    private static JsonObject myCard(Req r, JsonObject u, String id) {
        JsonObject card = Store.byId(r.store.bankCards, id);
        check(card != null && str(card, "userId").equals(str(u, "id")), "银行卡不存在");
        return card;
    }

    private static JsonObject txPay(Req r) {
        JsonObject u = r.user();
        String uid = str(u, "id");
        JsonObject card = myCard(r, u, r.need("txAccountId", "请先添加银行卡"));
        String text = r.need("money", "请先填写提现金额");
        BigDecimal money;
        try {
            money = new BigDecimal(text.trim());
        } catch (NumberFormatException e) {
            money = null;
        }
        check(money != null, "提现金额不正确");
        check(money.signum() > 0 && money.stripTrailingZeros().scale() <= 2, "提现金额不正确");
        check(money.compareTo(BigDecimal.valueOf(MIN_WITHDRAW)) >= 0, "最低提现金额为" + MIN_WITHDRAW + "元");
        String txPass = r.need("txPass", "请先填写提现密码");
        check(!str(u, "txPass").isEmpty(), "请先设置提现密码");
        check(str(u, "txPass").equals(txPass), "提现密码错误");
        BigDecimal balance = earned(r.store, uid).subtract(withdrawn(r.store, uid));
        check(money.compareTo(balance) <= 0, "可提现余额不足");
        JsonObject w = new JsonObject();
        w.addProperty("id", r.store.newId());
        w.addProperty("userId", uid);
        w.addProperty("txAccountId", str(card, "id"));
        w.addProperty("money", money.toPlainString());
        w.addProperty("cTime", Api.now());
        r.store.withdrawals.add(w);
        return Api.answer(Api.OK, "提现申请已提交");
    }

    private static JsonObject accountList(Req r) {
        List<JsonObject> cards = Store.ofUser(r.store.bankCards, str(r.user(), "id"));
        Collections.reverse(cards);
        return ok("成功", page(r, HomeApi.pickAll(cards,
                "account accountName bankKh bankName bankType id linkType type userId", null)));
    }

    private static JsonObject deleteAccount(Req r) {
        JsonObject u = r.user();
        r.store.bankCards.remove(myCard(r, u, r.need("id", "缺少 id")));
        return Api.answer(Api.OK, "删除成功");
    }

    /** bankName 是持卡人姓名，bankType 是银行名称（App 这样发）。 */
    private static JsonObject addAccount(Req r) {
        JsonObject u = r.user();
        String account = r.need("account", "请输入银行卡号").replace(" ", "");
        check(account.matches("\\d{12,19}"), "请输入正确的银行卡号");
        r.need("bankName", "请输入持卡人姓名");
        String bank = r.need("bankType", "请选择开户银行");
        boolean known = false;
        for (JsonObject b : r.store.banks) {
            known = known || bank.equals(str(b, "bank"));
        }
        check(known, "不支持该银行");
        for (JsonObject c : Store.ofUser(r.store.bankCards, str(u, "id"))) {
            check(!account.equals(str(c, "account")), "该银行卡已添加");
        }
        JsonObject c = new JsonObject();
        c.addProperty("id", r.store.newId());
        c.addProperty("userId", str(u, "id"));
        Api.patch(c, r, "type bankName accountName linkType bankType bankKh");
        c.addProperty("account", account);
        r.store.bankCards.add(c);
        return Api.answer(Api.OK, "添加成功");
    }

    private static JsonObject addTxpass(Req r) {
        JsonObject u = r.user();
        String txPass = r.need("txPass", "请设置提现密码");
        check(str(u, "txPass").isEmpty(), "已设置过提现密码，请使用修改密码");
        u.addProperty("txPass", txPass);
        return Api.answer(Api.OK, "设置成功");
    }

    private static JsonObject changeTxpass(Req r) {
        JsonObject u = r.user();
        check(!str(u, "txPass").isEmpty(), "请先设置提现密码");
        check(str(u, "txPass").equals(r.s("oldTxpass")), "原提现密码错误");
        u.addProperty("txPass", r.need("txPass", "请输入新密码"));
        return Api.answer(Api.OK, "修改成功");
    }

    private static JsonObject smsGetTxpass(Req r) {
        String phone = AccountApi.phone(r);
        JsonObject u = AccountApi.registered(r, phone);
        String txPass = r.need("txPass", "请输入新的提现密码");
        AccountApi.useCode(r, "pwd", phone);
        u.addProperty("txPass", txPass);
        return Api.answer(Api.OK, "提现密码已重置");
    }

    private WalletApi() {
    }
}
