package stub.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.vallarex.framework.api.ApiManager;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

/**
 * The stand-in backend's Admin methods: the category tree, the partner's merchant list and merchant
 * edits, the goods audit, the ads of an area and the area statistics. Tables: "categories" (parentId 0
 * for a top category, cateType, showType, places: the recommend places that list it, releaseGoodsAtt),
 * "ads" (state 1 online, 0 offline) and "pickTypes" (PickTypeBean rows; an areaId limits one to that
 * area and its child areas). Also holds the helpers the three merchant-side areas share.
 */
class AdminMethods {
    static final int PAGE_SIZE = 10;

    static void register(StubBackend backend) {
        Store store = backend.store();
        store.seed("admin.json");
        paint(store, store.table("ads"));

        backend.on(ApiManager.cateList, call -> Reply.ok(rows(store, "categories", "categoryId", c ->
                c.getIntValue("parentId") == 0
                        && (call.param("cateType") == null || call.param("cateType").equals(c.getString("cateType"))))));

        backend.on(ApiManager.cate_child_list, call -> Reply.ok(rows(store, "categories", "categoryId", c ->
                c.getIntValue("parentId") > 0 && c.getString("parentId").equals(call.param("cateId")))));

        backend.on(ApiManager.place_cate_recommend, call -> Reply.ok(rows(store, "categories", "categoryId", c ->
                c.getJSONArray("places") != null && c.getJSONArray("places").contains(call.params.getInteger("placeId")))));

        backend.on(ApiManager.adminMerchantList, call -> {
            Integer cateId = call.params.getInteger("cateId");
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject m : rows(store, "merchants", "merchantId", r -> inArea(store, r.get("areaId"), call.param("areaId")))) {
                JSONObject cate = store.find("categories", "categoryId", m.get("merchantClassId"));
                if (cateId == null || cateId.equals(m.getInteger("merchantClassId"))
                        || cate != null && cateId.equals(cate.getInteger("parentId"))) {
                    list.add(MerchantMethods.view(store, m));
                }
            }
            return Reply.ok(page(list, call.param("page")));
        });

        // The merchant with the delivery types it may choose from: every type open to all areas and
        // those of the merchant's own area (isArea 1).
        backend.on(ApiManager.lifeMerchantMeInfo, call -> {
            JSONObject m = store.find("merchants", "merchantId", call.param("merchantId"));
            if (m == null) {
                return Reply.fail("商户不存在");
            }
            JSONArray pickTypes = new JSONArray();
            for (JSONObject t : rows(store, "pickTypes", "id", t -> t.get("areaId") == null
                    || inArea(store, m.get("areaId"), t.getString("areaId")))) {
                JSONObject v = copy(t);
                v.remove("areaId");
                v.put("isArea", t.get("areaId") == null ? 0 : 1);
                pickTypes.add(v);
            }
            JSONObject v = MerchantMethods.view(store, m);
            v.put("lstUserPickType", pickTypes);
            return Reply.ok(v);
        });

        backend.on(ApiManager.adminEditMerchant, call -> {
            JSONObject info = (JSONObject) call.paramJson("merchantInfo");
            JSONObject m = info == null ? null : store.find("merchants", "merchantId", info.get("merchantId"));
            if (m == null) {
                return Reply.fail("商户不存在");
            }
            MerchantMethods.merge(store, m, info, true);
            return Reply.ok(MerchantMethods.view(store, m));
        });

        // state -1 asks for the audit queue (goods under audit, ifAudit 0); any other state is an ifAudit value.
        backend.on(ApiManager.adminGoodsList, call -> {
            int state = call.param("state") == null ? -1 : call.params.getIntValue("state");
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject g : rows(store, "goods", "goodsId", g -> g.getIntValue("isDelete") != 1
                    && g.getIntValue("ifAudit") == (state == -1 ? 0 : state))) {
                JSONObject m = store.find("merchants", "merchantId", g.get("merchantId"));
                if (m != null && inArea(store, m.get("areaId"), call.param("areaId"))) {
                    list.add(GoodsMethods.view(store, g));
                }
            }
            return Reply.ok(page(list, call.param("page")));
        });

        // type 1 approves (on sale), -1 rejects with the chosen reason; either way it leaves the queue.
        backend.on(ApiManager.adminAuditGoods, call -> {
            JSONObject g = store.find("goods", "goodsId", call.param("goodsId"));
            int type = call.params.getIntValue("type");
            if (g == null || g.getIntValue("isDelete") == 1 || g.getIntValue("ifAudit") != 0) {
                return Reply.fail("该商品不在审核中");
            }
            if (type != 1 && type != -1) {
                return Reply.fail("审核类型错误");
            }
            g.put("ifAudit", type);
            g.put("auditLog", call.param("message"));
            return Reply.ok(GoodsMethods.view(store, g));
        });

        backend.on(ApiManager.adInfoList, call -> {
            String cateId = call.param("adCateId");
            String typeId = call.param("adTypeId");
            List<JSONObject> list = rows(store, "ads", "infoId", a -> a.getIntValue("state") == 1
                    && inArea(store, a.get("areaId"), call.param("queryAreaId"))
                    && (cateId == null || cateId.equals(a.getString("adCateId")))
                    && (typeId == null || "0".equals(typeId) || typeId.equals(a.getString("adTypeId"))));
            list.sort(Comparator.comparing((JSONObject a) -> a.getLongValue("createDt")).reversed());
            return Reply.ok(page(list, call.param("page")));
        });

        backend.on(ApiManager.adInfo, call -> {
            JSONObject a = store.find("ads", "infoId", call.param("infoId"));
            return a == null ? Reply.fail("信息不存在") : Reply.ok(a);
        });

        // Takes the ad offline: it stays readable by id but leaves every list.
        backend.on(ApiManager.delAdInfo, call -> {
            JSONObject a = store.find("ads", "infoId", call.param("infoId"));
            if (a == null || a.getIntValue("state") != 1) {
                return Reply.fail("信息不存在或已下线");
            }
            a.put("state", 0);
            return Reply.ok(null);
        });

        backend.on(ApiManager.partnersStatistics, call -> {
            String areaId = call.param("areaId");
            JSONObject stat = new JSONObject();
            stat.put("areaId", call.params.getInteger("areaId"));
            stat.put("merchantTotalCount", rows(store, "merchants", "merchantId", m ->
                    m.getIntValue("ifDeleted") != 1 && inArea(store, m.get("areaId"), areaId)).size());
            stat.put("userTotalCount", rows(store, "users", "userId", u -> {
                Object userArea = u.get("areaId") != null ? u.get("areaId")
                        : u.getJSONObject("userArea") == null ? null : u.getJSONObject("userArea").get("areaId");
                return userArea != null && inArea(store, userArea, areaId);
            }).size());
            return Reply.ok(stat);
        });
    }

    /** The rows of a table that pass the test, ordered by the id field. */
    static List<JSONObject> rows(Store store, String table, String idField, Predicate<JSONObject> test) {
        List<JSONObject> list = new ArrayList<>();
        for (Object row : store.table(table)) {
            if (test.test((JSONObject) row)) {
                list.add((JSONObject) row);
            }
        }
        list.sort(Comparator.comparing((JSONObject r) -> r.getIntValue(idField)));
        return list;
    }

    /** One page (1-based, PAGE_SIZE rows) of a list; a page past the end is empty. */
    static JSONArray page(List<?> list, String page) {
        int p = Math.max(1, page == null ? 1 : Integer.parseInt(page));
        int from = Math.min(list.size(), (p - 1) * PAGE_SIZE);
        return new JSONArray(new ArrayList<>(list.subList(from, Math.min(list.size(), from + PAGE_SIZE))));
    }

    /**
     * Whether a row's area is the area asked for or one of its child areas (by the "areas" table's
     * parentId). No area asked means every area.
     */
    static boolean inArea(Store store, Object rowAreaId, String areaId) {
        if (areaId == null || "null".equals(areaId) || areaId.equals(String.valueOf(rowAreaId))) {
            return true;
        }
        JSONObject area = store.find("areas", "areaId", rowAreaId);
        return area != null && areaId.equals(area.getString("parentId"));
    }

    /** A shallow copy of a row, to add a reply's derived fields to. */
    static JSONObject copy(JSONObject row) {
        return new JSONObject(new LinkedHashMap<>(row));
    }

    /** The next value of a named counter kept in the store's settings (picture codes, variant ids). */
    static int next(Store store, String name) {
        JSONObject counters = store.settings("counters");
        int n = counters.getIntValue(name) + 1;
        counters.put(name, n);
        return n;
    }

    /**
     * Gives every seed picture ({picCode, color: "RRGGBB"}) found in the rows a served solid-colour
     * PNG: value and bValue become its URL.
     */
    static void paint(Store store, Object node) {
        if (node instanceof JSONArray) {
            for (Object o : (JSONArray) node) {
                paint(store, o);
            }
        } else if (node instanceof JSONObject) {
            JSONObject o = (JSONObject) node;
            String color = o.getString("color");
            if (color != null && o.containsKey("picCode")) {
                String url = store.putFile("seed_" + o.getString("picCode") + ".png", png(color));
                o.remove("color");
                o.put("value", url);
                o.put("bValue", url);
                o.put("width", 64);
                o.put("height", 64);
            }
            for (Object v : o.values()) {
                paint(store, v);
            }
        }
    }

    private static byte[] png(String hex) {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int[] pixels = new int[64 * 64];
        Arrays.fill(pixels, Integer.parseInt(hex, 16));
        image.setRGB(0, 0, 64, 64, pixels, 0, 64);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
