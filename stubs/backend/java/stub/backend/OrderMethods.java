package stub.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.vallarex.distribution.common.EOrderStatus;
import com.vallarex.distribution.common.EUserRole;
import com.vallarex.framework.api.ApiManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

/**
 * The stand-in backend's Order methods: the delivery ("pick") orders of orders.json, each with its
 * EOrderStatus and its owners (merchantId, the courier riderUserId). An order is open (Pay, no
 * courier) until a courier grabs it or the merchant assigns it (Delivered), goes on the way when
 * picked up (Progress) and reaches the history when delivered (Complete). Seed times are given as
 * minutes before the start ("createAgo", ...) or after it ("bookShipIn") and become epoch millis.
 */
class OrderMethods {
    private static final int NO_PAY = EOrderStatus.NoPay.status();
    private static final int PAY = EOrderStatus.Pay.status();
    static final int DELIVERED = EOrderStatus.Delivered.status();
    static final int PROGRESS = EOrderStatus.Progress.status();
    static final int COMPLETE = EOrderStatus.Complete.status();
    private static final int CLOSE = EOrderStatus.Close.status();
    private static final int PAGE_SIZE = 10;

    /** An action on one order: null when done, else the refusal. */
    private interface Step {
        String apply(JSONObject order, JSONObject user, Call call);
    }

    static void register(StubBackend backend) {
        Store store = backend.store();
        store.seed("orders.json");
        stamp(store.table("orders"));

        backend.on(ApiManager.pickOrderCount, call -> {
            JSONObject user = AppMethods.caller(call);
            if (user == null) {
                return Reply.fail("请先登录");
            }
            JSONObject count = new JSONObject();
            count.put("newCount", list(call, user, 0).size());
            count.put("deliveredCount", list(call, user, 1).size());
            count.put("progressCount", list(call, user, 2).size());
            count.put("bookCount", bookOrders(call, user).size());
            return Reply.ok(count);
        });
        // type 0 new, 1 grabbed, 2 on the way, 3 history (orderNo search), 4 booked orders of orderMerchantId
        backend.on(ApiManager.pickOrderList, call -> {
            JSONObject user = AppMethods.caller(call);
            Integer type = call.params.getInteger("type");
            if (user == null || type == null || type < 0 || type > 4) {
                return Reply.fail(user == null ? "请先登录" : "订单类型错误");
            }
            return Reply.ok(pickInfos(store, page(list(call, user, type), call.param("page")), user));
        });
        // The merchants that have booked orders, earliest delivery first.
        backend.on(ApiManager.pickBookMerchantOrderList, call -> {
            JSONObject user = AppMethods.caller(call);
            if (user == null) {
                return Reply.fail("请先登录");
            }
            List<JSONObject> orders = bookOrders(call, user);
            orders.sort(Comparator.comparing(o -> o.getLong("bookShipDt")));
            Map<Integer, JSONObject> merchants = new LinkedHashMap<>();
            for (JSONObject order : orders) {
                JSONObject book = merchants.get(order.getInteger("merchantId"));
                if (book == null) {
                    JSONObject merchant = merchant(store, order);
                    book = new JSONObject();
                    book.put("merchantId", order.getInteger("merchantId"));
                    book.put("merchantName", merchant.getString("merchantName"));
                    book.put("merchantPic", merchant.getString("headPic"));
                    book.put("merchantAddress", merchant.getString("address"));
                    book.put("openTime", merchant.getString("openTime"));
                    book.put("startOrderDate", order.getLong("bookShipDt"));
                    book.put("startOrderDateStr", format("yyyy-MM-dd HH:mm", order.getLong("bookShipDt")));
                    book.put("orderCount", 0);
                    merchants.put(order.getInteger("merchantId"), book);
                }
                book.put("orderCount", book.getIntValue("orderCount") + 1);
            }
            return Reply.ok(page(new ArrayList<>(merchants.values()), call.param("page")));
        });
        //抢单: a courier on duty takes an open order
        step(backend, ApiManager.pickOrderSnatch, (order, user, call) -> {
            if (!open(order)) {
                return "订单已被抢";
            }
            if (!AppMethods.hasRole(user, EUserRole.PickPerson.status())) {
                return "只有配送员可以抢单";
            }
            if (user.getIntValue("ifOnline") != 1) {
                return "请切换成开工状态";
            }
            take(order, user.getInteger("userId"));
            return null;
        });
        // The merchant's own people send its open order out themselves.
        step(backend, ApiManager.pickOrderSent, (order, user, call) -> {
            if (!open(order)) {
                return "该订单已经配送";
            }
            if (!order.getInteger("merchantId").equals(user.getInteger("merchantId"))) {
                return "只能配送本店订单";
            }
            take(order, user.getInteger("userId"));
            goOut(order);
            return null;
        });
        //退回: the courier gives a grabbed order back to the new orders
        step(backend, ApiManager.pickReturnOrder, (order, user, call) -> {
            if (order.getIntValue("orderStatus") != DELIVERED || !rider(order, user)) {
                return "只能退回自己待取货的订单";
            }
            order.put("orderStatus", PAY);
            order.remove("riderUserId");
            order.remove("snatchDt");
            order.remove("couponCode");
            return null;
        });
        //确认取货: the courier (or the merchant) confirms the pick-up, the order goes on the way
        step(backend, ApiManager.pickConfirmOrder, (order, user, call) -> {
            if (order.getIntValue("orderStatus") != DELIVERED || !(rider(order, user) || owner(order, user))) {
                return "订单不是待取货状态";
            }
            goOut(order);
            return null;
        });
        //完成配送: the courier delivers, the fee reaches the merchant's balance
        step(backend, ApiManager.pickOrderComplete, (order, user, call) -> {
            if (order.getIntValue("orderStatus") != PROGRESS || !rider(order, user)) {
                return "订单不在配送中";
            }
            order.put("orderStatus", COMPLETE);
            order.put("completeDt", System.currentTimeMillis());
            JSONObject account = WalletMethods.account(call.store, order.getInteger("merchantId"));
            account.put("balance", account.getIntValue("balance") + order.getIntValue("pickFee"));
            return null;
        });
        // A finished order leaves the caller's lists; an open one is cancelled by its merchant.
        step(backend, ApiManager.pickOrderDel, (order, user, call) -> {
            int status = order.getIntValue("orderStatus");
            if (status == COMPLETE || status == CLOSE) {
                hide(order, user);
            } else if (status == NO_PAY || open(order)) {
                if (!owner(order, user)) {
                    return "只有商家可以取消该订单";
                }
                order.put("orderStatus", CLOSE);
                order.put("closeDt", System.currentTimeMillis());
                hide(order, user);
            } else {
                return "订单配送中，不能删除";
            }
            return null;
        });
        //订单指派: the merchant hands its order to one of its staff
        step(backend, ApiManager.pickOrderAssignment, (order, user, call) -> {
            if (!owner(order, user)) {
                return "只有商家可以指派订单";
            }
            if (!open(order) && order.getIntValue("orderStatus") != DELIVERED) {
                return "订单已在配送中";
            }
            if (!staff(call.store, order.getInteger("merchantId"), call.param("employeeId"))) {
                return "该人员不是本店配送员";
            }
            take(order, call.params.getInteger("employeeId"));
            return null;
        });
        //通知配送员: each staff member of the merchant gets a notice of the open order
        step(backend, ApiManager.pickMerchantNoticePerson, (order, user, call) -> {
            if (!owner(order, user) || !order.getString("merchantId").equals(call.param("merchantId"))) {
                return "只有商家可以通知配送员";
            }
            if (!open(order)) {
                return "订单已被接单";
            }
            int sent = 0;
            for (Object row : call.store.table("staff")) {
                JSONObject person = (JSONObject) row;
                if (order.getInteger("merchantId").equals(person.getInteger("merchantId"))) {
                    JSONObject notice = new JSONObject();
                    notice.put("userId", person.getInteger("userId"));
                    notice.put("orderNo", order.getString("orderCode"));
                    notice.put("createDt", System.currentTimeMillis());
                    call.store.table("notices").add(notice);
                    sent++;
                }
            }
            return sent == 0 ? "暂无配送员" : null;
        });
        // The code the courier shows while holding the order.
        backend.on(ApiManager.pickOrderDeliveredQr, call -> {
            JSONObject user = AppMethods.caller(call);
            JSONObject order = store.find("orders", "orderCode", call.param("orderNo"));
            if (user == null || order == null) {
                return Reply.fail(user == null ? "请先登录" : "订单不存在");
            }
            int status = order.getIntValue("orderStatus");
            if (status != DELIVERED && status != PROGRESS) {
                return Reply.fail("该券码已经被使用");
            }
            if (!rider(order, user) && !owner(order, user)) {
                return Reply.fail("无权查看该券码");
            }
            return Reply.ok(order.getString("couponCode"));
        });
        backend.on(ApiManager.pickOrderInfo, call -> {
            JSONObject user = AppMethods.caller(call);
            JSONObject order = store.find("orders", "orderCode", call.param("orderNo"));
            if (user == null || order == null) {
                return Reply.fail(user == null ? "请先登录" : "订单不存在");
            }
            return Reply.ok(deliverInfo(store, order, user));
        });
        // The payment of the order; an unpaid one is paid here.
        backend.on(ApiManager.pickOrderPay, call -> {
            JSONObject order = store.find("orders", "orderCode", call.param("orderNo"));
            if (order == null) {
                return Reply.fail("订单不存在");
            }
            if (order.getIntValue("orderStatus") == NO_PAY) {
                order.put("orderStatus", PAY);
                order.put("payDt", System.currentTimeMillis());
                order.put("payChannel", "余额支付");
            }
            JSONObject pay = new JSONObject();
            pay.put("orderCode", order.getString("orderCode"));
            pay.put("orderStatus", order.getInteger("orderStatus"));
            pay.put("statusName", EOrderStatus.getMemo(order.getInteger("orderStatus")));
            pay.put("statusMemo", order.getString("memo"));
            pay.put("payPrice", money(order.getIntValue("pickFee")));
            pay.put("payChannel", order.getString("payChannel"));
            pay.put("payDate", format("yyyy-MM-dd HH:mm", order.getLong("payDt")));
            pay.put("lstOperateDate", operateDates(order));
            return Reply.ok(pay);
        });
    }

    /** Registers an action on the order named by "orderNo", replying the order as it now is. */
    private static void step(StubBackend backend, String method, Step step) {
        backend.on(method, call -> {
            JSONObject user = AppMethods.caller(call);
            JSONObject order = call.store.find("orders", "orderCode", call.param("orderNo"));
            if (user == null || order == null) {
                return Reply.fail(user == null ? "请先登录" : "订单不存在");
            }
            String refusal = step.apply(order, user, call);
            return refusal != null ? Reply.fail(refusal) : Reply.ok(pickInfo(call.store, order, user));
        });
    }

    /** The orders of one list type that the user sees, newest first. */
    private static List<JSONObject> list(Call call, JSONObject user, int type) {
        List<JSONObject> orders = new ArrayList<>();
        for (Object row : call.store.table("orders")) {
            JSONObject order = (JSONObject) row;
            int status = order.getIntValue("orderStatus");
            boolean inType = type == 0 ? open(order)
                    : type == 1 ? status == DELIVERED
                    : type == 2 ? status == PROGRESS
                    : type == 3 ? status == COMPLETE
                    : order.getIntValue("orderType") == 2 && (open(order) || status == DELIVERED)
                    && order.getString("merchantId").equals(call.param("orderMerchantId"));
            String orderNo = call.param("orderNo");
            if (inType && (orderNo == null || order.getString("orderCode").contains(orderNo)) && sees(call, user, order)) {
                orders.add(order);
            }
        }
        String time = type == 3 ? "completeDt" : "createDt";
        orders.sort(Comparator.comparing((JSONObject o) -> o.getLong(time)).reversed());
        return orders;
    }

    /** The booked orders still to deliver that the user sees, of "merchantId" when sent. */
    private static List<JSONObject> bookOrders(Call call, JSONObject user) {
        List<JSONObject> orders = new ArrayList<>();
        for (Object row : call.store.table("orders")) {
            JSONObject order = (JSONObject) row;
            if (order.getIntValue("orderType") == 2 && (open(order) || order.getIntValue("orderStatus") == DELIVERED)
                    && (call.param("merchantId") == null || order.getString("merchantId").equals(call.param("merchantId")))
                    && sees(call, user, order)) {
                orders.add(order);
            }
        }
        return orders;
    }

    /**
     * A merchant sees its own orders, a partner those of its areas, a courier the open orders of
     * its area and the ones it holds; "areaId" narrows all of them (an area covers its child areas).
     */
    private static boolean sees(Call call, JSONObject user, JSONObject order) {
        JSONArray hidden = order.getJSONArray("hiddenFor");
        if (hidden != null && hidden.contains(user.getInteger("userId"))
                || !AdminMethods.inArea(call.store, order.get("areaId"), call.param("areaId"))) {
            return false;
        }
        if (AppMethods.hasRole(user, EUserRole.PickMerchant.status())) {
            return order.getInteger("merchantId").equals(user.getInteger("merchantId"));
        }
        if (AppMethods.hasRole(user, EUserRole.Partners.status())) {
            JSONArray areas = user.getJSONArray("partnerAreaIds");
            return areas != null && areas.contains(order.getInteger("areaId"));
        }
        return open(order) ? AdminMethods.inArea(call.store, order.get("areaId"), user.getString("areaId")) : rider(order, user);
    }

    /**
     * The buttons the app shows for the order (PickOrderListAdapter / PickMapActivity codes): 1 grab,
     * 2 send out, 3 delivered, 4 call merchant, 5 call user, 6 service, 7 delete, 8 pick-up code,
     * 9 assign, 10 return, 11 picked up.
     */
    private static List<String> functions(JSONObject order, JSONObject user) {
        int status = order.getIntValue("orderStatus");
        boolean rider = rider(order, user);
        boolean owner = owner(order, user);
        if (open(order)) {
            return owner ? Arrays.asList("2", "9", "5", "7")
                    : AppMethods.hasRole(user, EUserRole.PickPerson.status()) ? Arrays.asList("1", "4", "6")
                    : Arrays.asList("4", "5", "6");
        } else if (status == DELIVERED) {
            return rider ? Arrays.asList("11", "10", "8", "4", "5", "6") : owner ? Arrays.asList("9", "5", "6") : Arrays.asList("4", "5", "6");
        } else if (status == PROGRESS) {
            return rider ? Arrays.asList("3", "5", "6") : Arrays.asList("5", "6");
        } else if (status == COMPLETE) {
            return rider ? Arrays.asList("6", "7") : Arrays.asList("6");
        } else if (status == NO_PAY && owner) {
            return Arrays.asList("7");
        }
        return new ArrayList<>();
    }

    private static boolean open(JSONObject order) {
        return order.getIntValue("orderStatus") == PAY && order.get("riderUserId") == null;
    }

    private static boolean rider(JSONObject order, JSONObject user) {
        return user.getInteger("userId").equals(order.getInteger("riderUserId"));
    }

    /** The user runs the order's merchant. */
    private static boolean owner(JSONObject order, JSONObject user) {
        return AppMethods.hasRole(user, EUserRole.PickMerchant.status()) && order.getInteger("merchantId").equals(user.getInteger("merchantId"));
    }

    private static boolean staff(Store store, Integer merchantId, String userId) {
        for (Object row : store.table("staff")) {
            JSONObject person = (JSONObject) row;
            if (merchantId.equals(person.getInteger("merchantId")) && person.getString("userId").equals(userId)) {
                return true;
            }
        }
        return false;
    }

    /** A courier holds the order and gets its code to show at pick-up and delivery. */
    private static void take(JSONObject order, Integer riderUserId) {
        order.put("orderStatus", DELIVERED);
        order.put("riderUserId", riderUserId);
        order.put("snatchDt", System.currentTimeMillis());
        order.put("couponCode", String.format("%06d", ThreadLocalRandom.current().nextInt(1000000)));
    }

    private static void goOut(JSONObject order) {
        order.put("orderStatus", PROGRESS);
        order.put("pickDt", System.currentTimeMillis());
    }

    private static void hide(JSONObject order, JSONObject user) {
        if (order.getJSONArray("hiddenFor") == null) {
            order.put("hiddenFor", new JSONArray());
        }
        order.getJSONArray("hiddenFor").add(user.getInteger("userId"));
    }

    /** The order's merchant as MerchantMethods shows it (headPic, openTime), or an empty one. */
    private static JSONObject merchant(Store store, JSONObject order) {
        JSONObject merchant = store.find("merchants", "merchantId", order.get("merchantId"));
        return merchant != null ? MerchantMethods.view(store, merchant) : new JSONObject();
    }

    static JSONArray pickInfos(Store store, List<JSONObject> orders, JSONObject user) {
        JSONArray list = new JSONArray();
        for (JSONObject order : orders) {
            list.add(pickInfo(store, order, user));
        }
        return list;
    }

    /** An order as the app's PickInfoBean, seen by that user. */
    private static JSONObject pickInfo(Store store, JSONObject order, JSONObject user) {
        JSONObject merchant = merchant(store, order);
        JSONObject area = store.find("areas", "areaId", order.get("areaId"));
        JSONObject info = new JSONObject();
        for (String key : new String[]{"orderCode", "orderNum", "orderType", "pickType", "merchantId", "userName", "userPhone",
                "userAddress", "userAddressTitle", "userAddressMemo", "userLocation", "memo", "orderStatus", "createDt"}) {
            info.put(key, order.get(key));
        }
        info.put("orderTypeName", order.getIntValue("orderType") == 2 ? "预订单" : "即时单");
        info.put("merchantName", merchant.getString("merchantName"));
        info.put("merchantAdress", merchant.getString("address"));
        info.put("merchantPhone", merchant.getString("telephone"));
        info.put("merchantLocation", location(merchant));
        info.put("userAreaName", area == null ? null : area.getString("shortName"));
        info.put("pickPrice", money(order.getIntValue("pickFee")));
        int status = order.getIntValue("orderStatus");
        info.put("status", status == DELIVERED || status == PROGRESS ? 1 : status == COMPLETE || status == CLOSE ? 2 : 0);
        info.put("statusName", EOrderStatus.getMemo(status));
        info.put("orderCreate", format("yyyy-MM-dd HH:mm", order.getLong("createDt")));
        info.put("bookShipDt", format("yyyy-MM-dd HH:mm", order.getLong("bookShipDt")));
        JSONObject rider = store.find("users", "userId", order.get("riderUserId"));
        if (rider != null) {
            JSONObject riderUser = new JSONObject();
            for (String key : new String[]{"userId", "realName", "phoneNum", "userPic"}) {
                riderUser.put(key, rider.get(key));
            }
            info.put("riderUser", riderUser);
        }
        info.put("mapZoom", mapZoom(merchant, order));
        info.put("goodsNums", goodsNums(order));
        info.put("lstFunction", functions(order, user));
        return info;
    }

    /** An order as the app's DeliverInfoBean (the map screen). */
    private static JSONObject deliverInfo(Store store, JSONObject order, JSONObject user) {
        JSONObject merchant = merchant(store, order);
        JSONObject info = new JSONObject();
        JSONObject rider = store.find("users", "userId", order.get("riderUserId"));
        if (rider != null) {
            info.put("pickUserId", rider.getInteger("userId"));
            info.put("deliverName", rider.getString("realName"));
            info.put("phone", rider.getString("phoneNum"));
            info.put("deliverPic", rider.getString("userPic"));
            info.put("location", rider.get("location"));
        }
        info.put("pickName", order.getIntValue("orderType") == 2 ? "预订单" : "即时单");
        info.put("merchantName", merchant.getString("merchantName"));
        info.put("mMerchantId", order.getInteger("merchantId"));
        info.put("mLocation", location(merchant));
        info.put("uLocation", order.get("userLocation"));
        info.put("orderStatus", order.getInteger("orderStatus"));
        info.put("orderStatusMemo", EOrderStatus.getMemo(order.getInteger("orderStatus")));
        info.put("mapZoom", mapZoom(merchant, order));
        info.put("lstGoods", order.getJSONArray("goods"));
        info.put("goodsNums", goodsNums(order));
        info.put("memo", order.getString("memo"));
        JSONArray dates = operateDates(order);
        for (Object row : dates) {
            JSONObject date = (JSONObject) row;
            if (date.getIntValue("isOpen") == 1) {
                info.put("operateName", date.getString("name"));
                info.put("operateTime", date.getString("showOperateTime"));
            }
        }
        info.put("lstOperateDate", dates);
        info.put("lstFunction", functions(order, user));
        return info;
    }

    /** The order's steps in their order, each open once reached. */
    private static JSONArray operateDates(JSONObject order) {
        String[][] steps = {{"下单时间", "createDt"}, {"支付时间", "payDt"}, {"接单时间", "snatchDt"}, {"取货时间", "pickDt"},
                {order.getIntValue("orderStatus") == CLOSE ? "关闭时间" : "送达时间", order.getIntValue("orderStatus") == CLOSE ? "closeDt" : "completeDt"}};
        JSONArray dates = new JSONArray();
        for (String[] step : steps) {
            JSONObject date = new JSONObject();
            date.put("name", step[0]);
            date.put("showOperateTime", order.get(step[1]) == null ? "" : format("yyyy-MM-dd HH:mm", order.getLong(step[1])));
            date.put("isOpen", order.get(step[1]) == null ? 0 : 1);
            dates.add(date);
        }
        return dates;
    }

    private static int goodsNums(JSONObject order) {
        int nums = 0;
        for (Object goods : order.getJSONArray("goods")) {
            nums += ((JSONObject) goods).getIntValue("num");
        }
        return nums;
    }

    private static JSONObject location(JSONObject merchant) {
        if (merchant.get("lat") == null || merchant.get("lng") == null) {
            return null;
        }
        JSONObject location = new JSONObject();
        location.put("lat", merchant.getDouble("lat"));
        location.put("lng", merchant.getDouble("lng"));
        return location;
    }

    /** Centred between the merchant and the user. */
    private static JSONObject mapZoom(JSONObject merchant, JSONObject order) {
        JSONObject from = location(merchant);
        JSONObject to = order.getJSONObject("userLocation");
        if (from == null || to == null) {
            return null;
        }
        JSONObject center = new JSONObject();
        center.put("lat", (from.getDouble("lat") + to.getDouble("lat")) / 2);
        center.put("lng", (from.getDouble("lng") + to.getDouble("lng")) / 2);
        JSONObject zoom = new JSONObject();
        zoom.put("centerLocation", center);
        zoom.put("mapZoom", 14);
        return zoom;
    }

    /** One page ("1" first, PAGE_SIZE rows) of the list. */
    static <T> List<T> page(List<T> rows, String page) {
        int from = (page == null ? 0 : Integer.parseInt(page) - 1) * PAGE_SIZE;
        return from < 0 || from >= rows.size() ? new ArrayList<>() : rows.subList(from, Math.min(rows.size(), from + PAGE_SIZE));
    }

    /** Cents as yuan text, e.g. 1250 gives "12.50". */
    static String money(int cents) {
        return String.format("%d.%02d", cents / 100, cents % 100);
    }

    static String format(String pattern, Long millis) {
        return millis == null ? null : new SimpleDateFormat(pattern).format(new Date(millis));
    }

    /** Turns the seed's "xAgo" / "xIn" minutes into "xDt" epoch millis. */
    static void stamp(JSONArray rows) {
        long now = System.currentTimeMillis();
        for (Object row : rows) {
            JSONObject r = (JSONObject) row;
            for (String key : new ArrayList<>(r.keySet())) {
                if (key.endsWith("Ago") || key.endsWith("In")) {
                    int sign = key.endsWith("Ago") ? -1 : 1;
                    String name = key.substring(0, key.length() - (sign < 0 ? 3 : 2));
                    r.put(name + "Dt", now + sign * r.getLongValue(key) * 60000L);
                    r.remove(key);
                }
            }
        }
    }
}
