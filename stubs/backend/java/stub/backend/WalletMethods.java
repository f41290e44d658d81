package stub.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.vallarex.framework.api.ApiManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The stand-in backend's Wallet methods: income summed from the completed orders (each order's
 * "pickFee" in cents counts for its merchant and its courier), the merchant's account ("accounts":
 * balance in cents, status, the hours between withdrawals), withdrawals ("withdrawals") and the
 * bound WeChat account ("merchantExtend"). Data: wallet.json.
 */
class WalletMethods {
    private static final String DAY = "yyyy-MM-dd";
    private static final String MONTH = "yyyy-MM";
    private static final String SECOND = "yyyy-MM-dd HH:mm:ss";
    private static final int MIN_WITHDRAW = 1000;
    private static final int MAX_WITHDRAW = 500000;

    static void register(StubBackend backend) {
        Store store = backend.store();
        store.seed("wallet.json");
        OrderMethods.stamp(store.table("withdrawals"));

        backend.on(ApiManager.walletMerchantToday, call -> merchant(call, (id, now) -> total(done(store, "merchantId", id, DAY, now[0]), now[0], now[1])));
        backend.on(ApiManager.walletMerchantMonth, call -> merchant(call, (id, now) -> total(done(store, "merchantId", id, MONTH, now[1]), now[1], now[1])));
        backend.on(ApiManager.walletMerchantTotal, call -> merchant(call, (id, now) -> total(done(store, "merchantId", id, null, null), null, null)));
        backend.on(ApiManager.walletMerchantMonthGroup, call -> merchant(call, (id, now) -> {
            Map<String, List<JSONObject>> months = new LinkedHashMap<>();
            for (JSONObject order : done(store, "merchantId", id, null, null)) {
                months.computeIfAbsent(OrderMethods.format(MONTH, order.getLong("completeDt")), k -> new ArrayList<>()).add(order);
            }
            List<JSONObject> list = new ArrayList<>();
            months.forEach((month, orders) -> list.add(total(orders, month, month)));
            return OrderMethods.page(list, call.param("page"));
        }));
        backend.on(ApiManager.walletMerchantPersonToday, call -> merchant(call, (id, now) -> persons(store, done(store, "merchantId", id, DAY, now[0]))));
        backend.on(ApiManager.walletMerchantPersonMonth, call -> merchant(call, (id, now) -> persons(store, done(store, "merchantId", id, MONTH, now[1]))));
        backend.on(ApiManager.walletMerchantOrderToday, call -> merchant(call, (id, now) ->
                OrderMethods.pickInfos(store, OrderMethods.page(done(store, "merchantId", id, DAY, call.param("day")), call.param("page")), AppMethods.caller(call))));
        backend.on(ApiManager.walletMerchantOrderMonth, call -> merchant(call, (id, now) ->
                OrderMethods.pickInfos(store, OrderMethods.page(done(store, "merchantId", id, MONTH, call.param("yearMonth")), call.param("page")), AppMethods.caller(call))));
        backend.on(ApiManager.walletPersonToday, call -> person(call, (id, now) -> total(done(store, "riderUserId", id, DAY, now[0]), now[0], now[1])));
        backend.on(ApiManager.walletPersonMonth, call -> person(call, (id, now) -> total(done(store, "riderUserId", id, MONTH, now[1]), now[1], now[1])));
        backend.on(ApiManager.walletPersonTotal, call -> person(call, (id, now) -> total(done(store, "riderUserId", id, null, null), null, null)));
        backend.on(ApiManager.walletPersonOrderToday, call -> person(call, (id, now) ->
                OrderMethods.pickInfos(store, OrderMethods.page(done(store, "riderUserId", id, DAY, call.param("day")), call.param("page")), AppMethods.caller(call))));

        backend.on(ApiManager.merchantAccountInfo, call -> merchant(call, (id, now) -> {
            JSONObject account = account(store, id);
            int unfinished = 0;
            for (Object row : store.table("orders")) {
                JSONObject order = (JSONObject) row;
                int status = order.getIntValue("orderStatus");
                if (id.equals(order.getInteger("merchantId")) && (status == OrderMethods.DELIVERED || status == OrderMethods.PROGRESS)) {
                    unfinished += order.getIntValue("pickFee");
                }
            }
            JSONObject bean = new JSONObject();
            bean.put("balance", account.getIntValue("balance"));
            bean.put("status", account.getInteger("status"));
            bean.put("withdrawDate", account.getLong("withdrawDt"));
            bean.put("withdrawSpace", account.getIntValue("withdrawHours") + "小时");
            bean.put("unfinishIncome", unfinished);
            return bean;
        }));
        backend.on(ApiManager.merchantExtend, call -> merchant(call, (id, now) -> wxBean(store.find("merchantExtend", "merchantId", id))));
        //提现 to the bound WeChat account
        backend.on(ApiManager.merchantWithdraw, call -> {
            Integer id = merchantId(call);
            if (id == null) {
                return Reply.fail("商户信息异常,请重新登陆");
            }
            JSONObject account = account(store, id);
            int status = account.getIntValue("status");
            if (status == 2 || status == 3 || status == 4) {
                return Reply.fail(status == 2 ? "账户冻结,禁止提现" : status == 3 ? "账户异常,禁止提现" : "账户删除,禁止提现");
            }
            long now = System.currentTimeMillis();
            if (account.get("withdrawDt") != null && now < account.getLongValue("withdrawDt")) {
                return Reply.fail(account.getIntValue("withdrawHours") + "小时内不可重复提现,请 "
                        + OrderMethods.format(SECOND, account.getLong("withdrawDt")) + " 再次提现");
            }
            Integer total = call.params.getInteger("total");
            int most = Math.min(account.getIntValue("balance"), MAX_WITHDRAW);
            if (total == null || total < MIN_WITHDRAW) {
                return Reply.fail("请输入大于10元的金额");
            }
            if (total > most) {
                return Reply.fail("请输入小于" + OrderMethods.money(most) + "的金额");
            }
            JSONObject wx = store.find("merchantExtend", "merchantId", id);
            if (wx == null) {
                return Reply.fail("请先绑定微信账号");
            }
            account.put("balance", account.getIntValue("balance") - total);
            account.put("withdrawDt", now + account.getIntValue("withdrawHours") * 3600000L);
            JSONObject withdrawal = new JSONObject();
            withdrawal.put("id", store.nextId("withdrawals", "id"));
            withdrawal.put("merchantId", id);
            withdrawal.put("toal", total);
            withdrawal.put("payType", 1);
            withdrawal.put("status", 0);
            withdrawal.put("openId", wx.getString("openId"));
            withdrawal.put("createDt", now);
            store.table("withdrawals").add(withdrawal);
            return Reply.ok(withdrawBean(withdrawal));
        });
        // Newest first, a page at a time before the "createDtString" of the last row shown.
        backend.on(ApiManager.merchantWithdrawHistory, call -> {
            Integer id = merchantId(call);
            String before = call.param("createDtString");
            if (id == null) {
                return Reply.fail("商户信息异常,请重新登陆");
            }
            try {
                if (before != null) {
                    before = OrderMethods.format(SECOND, new SimpleDateFormat(SECOND).parse(before).getTime());
                }
            } catch (ParseException e) {
                return Reply.fail("时间格式错误");
            }
            List<JSONObject> rows = new ArrayList<>();
            for (Object row : store.table("withdrawals")) {
                JSONObject withdrawal = (JSONObject) row;
                if (id.equals(withdrawal.getInteger("merchantId"))
                        && (before == null || OrderMethods.format(SECOND, withdrawal.getLong("createDt")).compareTo(before) < 0)) {
                    rows.add(withdrawal);
                }
            }
            rows.sort(Comparator.comparing((JSONObject w) -> w.getLong("createDt")).reversed());
            JSONArray list = new JSONArray();
            for (JSONObject withdrawal : OrderMethods.page(rows, "1")) {
                list.add(withdrawBean(withdrawal));
            }
            return Reply.ok(list);
        });
        //绑定微信: the openid, nickname and avatar of the WeChat sign-in become the merchant's binding
        backend.on(ApiManager.authWx, call -> {
            Integer id = merchantId(call);
            String openId = call.param("openId");
            if (id == null || openId == null || openId.isEmpty()) {
                return Reply.fail(id == null ? "商户信息异常,请重新登陆" : "微信授权失败");
            }
            JSONObject wx = store.find("merchantExtend", "merchantId", id);
            if (wx == null) {
                wx = new JSONObject();
                wx.put("merchantId", id);
                store.table("merchantExtend").add(wx);
            }
            wx.put("openId", openId);
            wx.put("name", call.param("nickName"));
            wx.put("head", call.param("headPic"));
            return Reply.ok(wxBean(wx));
        });
    }

    /** What a wallet method answers for an owner id and the current [day, month]. */
    private interface Query {
        Object answer(Integer id, String[] now);
    }

    /** Answers for the "merchantId" sent, which must be the caller's merchant. */
    private static Reply merchant(Call call, Query query) {
        Integer id = merchantId(call);
        return id == null ? Reply.fail("商户信息异常,请重新登陆") : Reply.ok(query.answer(id, now()));
    }

    /** Answers for the calling courier. */
    private static Reply person(Call call, Query query) {
        return call.userId() == null ? Reply.fail("请先登录") : Reply.ok(query.answer(call.userId(), now()));
    }

    private static Integer merchantId(Call call) {
        JSONObject user = AppMethods.caller(call);
        String id = call.param("merchantId");
        return user != null && id != null && id.equals(user.getString("merchantId")) ? user.getInteger("merchantId") : null;
    }

    private static String[] now() {
        long now = System.currentTimeMillis();
        return new String[]{OrderMethods.format(DAY, now), OrderMethods.format(MONTH, now)};
    }

    /** The completed orders of that owner, within the day or month when given, newest first. */
    private static List<JSONObject> done(Store store, String owner, Integer id, String pattern, String period) {
        List<JSONObject> orders = new ArrayList<>();
        for (Object row : store.table("orders")) {
            JSONObject order = (JSONObject) row;
            if (order.getIntValue("orderStatus") == OrderMethods.COMPLETE && id.equals(order.getInteger(owner))
                    && (pattern == null || OrderMethods.format(pattern, order.getLong("completeDt")).equals(period))) {
                orders.add(order);
            }
        }
        orders.sort(Comparator.comparing((JSONObject o) -> o.getLong("completeDt")).reversed());
        return orders;
    }

    /** The orders' income as the app's WalletMerchantBean / WalletPersonBean. */
    private static JSONObject total(List<JSONObject> orders, String blanceDate, String groupDate) {
        int total = 0;
        for (JSONObject order : orders) {
            total += order.getIntValue("pickFee");
        }
        JSONObject bean = new JSONObject();
        bean.put("total", total);
        bean.put("showTotal", OrderMethods.money(total));
        bean.put("orderCount", orders.size());
        bean.put("blanceDate", blanceDate);
        bean.put("groupDate", groupDate);
        return bean;
    }

    /** The income per courier, highest first. */
    private static List<JSONObject> persons(Store store, List<JSONObject> orders) {
        Map<Integer, List<JSONObject>> riders = new LinkedHashMap<>();
        for (JSONObject order : orders) {
            riders.computeIfAbsent(order.getInteger("riderUserId"), k -> new ArrayList<>()).add(order);
        }
        List<JSONObject> list = new ArrayList<>();
        riders.forEach((userId, riderOrders) -> {
            JSONObject bean = total(riderOrders, null, null);
            JSONObject rider = store.find("users", "userId", userId);
            bean.put("userId", userId);
            bean.put("userName", rider == null ? null : rider.getString("realName"));
            list.add(bean);
        });
        list.sort(Comparator.comparing((JSONObject b) -> b.getIntValue("total")).reversed());
        return list;
    }

    /** The merchant's account row, opened empty on first use. */
    static JSONObject account(Store store, Integer merchantId) {
        JSONObject account = store.find("accounts", "merchantId", merchantId);
        if (account == null) {
            account = new JSONObject();
            account.put("merchantId", merchantId);
            account.put("balance", 0);
            account.put("status", 1);
            account.put("withdrawHours", 24);
            store.table("accounts").add(account);
        }
        return account;
    }

    private static JSONObject withdrawBean(JSONObject withdrawal) {
        JSONObject bean = new JSONObject();
        for (String key : new String[]{"id", "toal", "payType", "status", "createDt"}) {
            bean.put(key, withdrawal.get(key));
        }
        return bean;
    }

    /** The binding as the app's MerchantExtendBean, or nothing when unbound. */
    private static JSONObject wxBean(JSONObject wx) {
        if (wx == null) {
            return null;
        }
        JSONObject bean = new JSONObject();
        bean.put("name", wx.getString("name"));
        bean.put("head", wx.getString("head"));
        return bean;
    }
}
