package stub.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.vallarex.framework.api.ApiManager;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The stand-in backend's Merchant methods: the merchant's own record (open state, business hours),
 * its staff, and the merchant account's cancellation. Tables: "merchants" (rows in the shape of
 * MerchantInfoBean: lstInfoPic and auditImage as ImageBean lists, openTimeBean, lstReduction,
 * lstPickType, ifOpened, ifAudit, ifDeleted, userId = owner) and "staff" (EmployeeBean rows). Adding
 * staff also touches the "users" table: a phone with no user gets a minimal user row.
 */
class MerchantMethods {
    private static final String[] WEEK = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};

    static void register(StubBackend backend) {
        Store store = backend.store();
        store.seed("merchants.json");
        AdminMethods.paint(store, store.table("merchants"));
        AdminMethods.paint(store, store.table("staff"));

        backend.on(ApiManager.myMerchantEnter, call -> {
            JSONObject m = merchantOf(store, call.userId());
            return m == null ? Reply.fail("您还不是商户") : Reply.ok(view(store, m));
        });

        backend.on(ApiManager.lifeMerchantOpenState, call -> {
            JSONObject m = store.find("merchants", "merchantId", call.param("merchantId"));
            Integer state = call.params.getInteger("openState");
            if (m == null || m.getIntValue("ifDeleted") == 1) {
                return Reply.fail("商户不存在");
            }
            if (state == null || state < 0 || state > 2) {
                return Reply.fail("营业状态错误");
            }
            m.put("ifOpened", state);
            return Reply.ok(null);
        });

        backend.on(ApiManager.userMerchantEdit, call -> {
            JSONObject info = (JSONObject) call.paramJson("json");
            JSONObject m = info == null ? null : store.find("merchants", "merchantId", info.get("merchantId"));
            if (m == null || m.getIntValue("ifDeleted") == 1) {
                return Reply.fail("商户不存在");
            }
            merge(store, m, info, false);
            return Reply.ok(view(store, m));
        });

        backend.on(ApiManager.userMerchantPersonList, call -> {
            JSONArray list = new JSONArray();
            for (JSONObject s : AdminMethods.rows(store, "staff", "userId", s -> s.getString("merchantId").equals(call.param("merchantId")))) {
                JSONObject v = AdminMethods.copy(s);
                JSONObject user = store.find("users", "userId", s.get("userId"));
                if (user != null && user.get("ifOnline") != null) {
                    v.put("ifOnline", user.get("ifOnline"));
                }
                list.add(v);
            }
            return Reply.ok(list);
        });

        backend.on(ApiManager.userMerchantPersonAdd, call -> {
            JSONObject bean = (JSONObject) call.paramJson("json");
            JSONObject m = bean == null ? null : store.find("merchants", "merchantId", bean.get("merchantId"));
            if (m == null) {
                return Reply.fail("商户不存在");
            }
            String phone = bean.getString("phone");
            if (phone == null || phone.length() < 11 || bean.getString("realName") == null) {
                return Reply.fail("请填写员工姓名和手机号");
            }
            JSONObject user = store.find("users", "phoneNum", phone);
            if (user != null && (user.getString("userId").equals(m.getString("userId"))
                    || !AdminMethods.rows(store, "staff", "userId", s -> s.getString("userId").equals(user.getString("userId"))
                            && s.getString("merchantId").equals(m.getString("merchantId"))).isEmpty())) {
                return Reply.fail("该员工已存在");
            }
            int role = bean.getIntValue("merchantRole") == 9 ? 10 : bean.getIntValue("isAdmin") == 1 ? 3 : 4;
            JSONObject staffUser = user;
            if (staffUser == null) {
                staffUser = new JSONObject();
                staffUser.put("userId", store.nextId("users", "userId"));
                staffUser.put("phoneNum", phone);
                staffUser.put("userName", bean.getString("realName"));
                staffUser.put("userRole", role);
                staffUser.put("lstUserRole", new JSONArray(new ArrayList<>(Arrays.asList(role))));
                store.table("users").add(staffUser);
            }
            staffUser.putIfAbsent("merchantId", m.getInteger("merchantId"));
            JSONObject staff = new JSONObject();
            staff.put("userId", staffUser.getInteger("userId"));
            staff.put("merchantId", m.getInteger("merchantId"));
            staff.put("realName", bean.getString("realName"));
            staff.put("realPic", bean.getString("realPic"));
            staff.put("phone", phone);
            staff.put("isAdmin", bean.getIntValue("isAdmin"));
            staff.put("merchantRole", bean.getInteger("merchantRole"));
            store.table("staff").add(staff);
            return Reply.ok(staff);
        });

        backend.on(ApiManager.userMerchantPersonDel, call -> {
            List<JSONObject> found = AdminMethods.rows(store, "staff", "userId", s -> s.getString("userId").equals(call.param("personId"))
                    && s.getString("merchantId").equals(call.param("merchantId")));
            if (found.isEmpty()) {
                return Reply.fail("该员工不存在");
            }
            store.table("staff").remove(found.get(0));
            JSONObject user = store.find("users", "userId", call.param("personId"));
            if (user != null && call.param("merchantId").equals(user.getString("merchantId"))) {
                user.remove("merchantId");
            }
            return Reply.ok(null);
        });

        // The owner cancels the merchant account: the merchant goes off line for good and the user
        // is an ordinary user (role 1) again.
        backend.on(ApiManager.userOff, call -> {
            JSONObject m = call.userId() == null ? null : store.find("merchants", "userId", call.userId());
            if (m == null || m.getIntValue("ifDeleted") == 1) {
                return Reply.fail("当前账户没有可注销的商户");
            }
            m.put("ifDeleted", 1);
            m.put("ifOpened", 0);
            JSONObject user = store.find("users", "userId", call.userId());
            if (user != null) {
                user.put("userRole", 1);
                user.remove("merchantId");
                user.remove("merchantAudit");
            }
            return Reply.ok(null);
        });
    }

    /** The merchant a user owns, or else the one the user works for, or null. */
    static JSONObject merchantOf(Store store, Integer userId) {
        if (userId == null) {
            return null;
        }
        JSONObject m = store.find("merchants", "userId", userId);
        JSONObject staff = m == null ? store.find("staff", "userId", userId) : null;
        return staff == null ? m : store.find("merchants", "merchantId", staff.get("merchantId"));
    }

    /** A merchant row as MerchantInfoBean / MerchantEnterBean read it, with its derived fields. */
    static JSONObject view(Store store, JSONObject m) {
        JSONObject v = AdminMethods.copy(m);
        JSONArray pics = m.getJSONArray("lstInfoPic");
        if (pics != null && !pics.isEmpty()) {
            v.put("headImage", pics.getJSONObject(0));
            v.put("headPic", pics.getJSONObject(0).getString("value"));
            v.put("pic", pics.getJSONObject(0).getString("value"));
        }
        JSONArray audit = m.getJSONArray("auditImage");
        if (audit != null && !audit.isEmpty()) {
            v.put("auditFile", audit.getJSONObject(0).getString("value"));
        }
        v.put("openTime", openTime(m.getJSONObject("openTimeBean")));
        v.put("cateBean", store.find("categories", "categoryId", m.get("merchantClassId")));
        v.put("areaBean", store.find("areas", "areaId", m.get("areaId")));
        return v;
    }

    /**
     * Writes the fields a MerchantEnterBean carries into the merchant row: lstMerchantPic (kept
     * picture codes or new picture URLs) becomes lstInfoPic, lstAuditFile becomes auditImage; audit
     * and removal fields only from the admin.
     */
    static void merge(Store store, JSONObject m, JSONObject info, boolean admin) {
        List<String> adminOnly = Arrays.asList("ifAudit", "ifDeleted", "auditLog", "merchantRate");
        for (String key : info.keySet()) {
            Object value = info.get(key);
            if (value == null || "merchantId".equals(key) || "userId".equals(key) || !admin && adminOnly.contains(key)) {
                continue;
            }
            if ("lstMerchantPic".equals(key)) {
                m.put("lstInfoPic", images(store, m.getJSONArray("lstInfoPic"), info.getJSONArray(key)));
            } else if ("lstAuditFile".equals(key)) {
                m.put("auditImage", images(store, m.getJSONArray("auditImage"), info.getJSONArray(key)));
            } else {
                m.put(key, value);
            }
        }
    }

    /**
     * Pictures (ImageBean rows) from a list of entries that are either codes of pictures already in
     * the old list (kept) or URLs, plain or URL-encoded (new pictures with a new code); anything else
     * is dropped.
     */
    static JSONArray images(Store store, JSONArray old, List<Object> entries) {
        JSONArray list = new JSONArray();
        for (Object entry : entries) {
            if (entry == null) {
                continue;
            }
            JSONObject image = null;
            for (int i = 0; old != null && i < old.size() && image == null; i++) {
                image = entry.equals(old.getJSONObject(i).getString("picCode")) ? old.getJSONObject(i) : null;
            }
            String url = entry.toString().startsWith("http://") || entry.toString().startsWith("https://") ? entry.toString()
                    : URLDecoder.decode(entry.toString(), StandardCharsets.UTF_8);
            if (image == null && url.startsWith("http")) {
                image = new JSONObject();
                image.put("picCode", "p" + AdminMethods.next(store, "picCode"));
                image.put("value", url);
                image.put("bValue", url);
            }
            if (image != null) {
                list.add(image);
            }
        }
        return list;
    }

    /** Business hours as text, e.g. "周一,周二 08:30-20:30". */
    private static String openTime(JSONObject t) {
        if (t == null) {
            return null;
        }
        List<String> days = new ArrayList<>();
        JSONArray lstDays = t.getJSONArray("lstDays");
        for (int d = 1; d <= 7; d++) {
            if (lstDays != null && lstDays.contains(String.valueOf(d))) {
                days.add(WEEK[d - 1]);
            }
        }
        Integer start = t.getInteger("startTime");
        Integer end = t.getInteger("endTime");
        return String.join(",", days) + (start == null || end == null ? ""
                : String.format(" %02d:%02d-%02d:%02d", start / 60, start % 60, end / 60, end % 60));
    }
}
