package stub.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.vallarex.framework.api.ApiManager;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The stand-in backend's Goods methods: a merchant's goods types, its goods and their variants, and
 * the colour and size lists of a goods type. Tables: "goodsTypes" (CategoryTypeBean rows: merchantId 0
 * for the system types of a category, the merchant's id for its own), "goods" (GoodsInfoBean rows with
 * lstInfoPic, lstGoodsAtt variant rows {id, colorId, sizeId, count}, ifAudit 0 under audit / 1 on sale /
 * -1 rejected / 3 off sale, isDelete), "colors" and "sizes" ({id, name, merchantId, typeId}; goodsId set
 * for a name used by one goods only, ifDelete for a removed one).
 */
class GoodsMethods {

    static void register(StubBackend backend) {
        Store store = backend.store();
        store.seed("goods.json");
        AdminMethods.paint(store, store.table("goods"));

        backend.on(ApiManager.userMerchantGoodsTypeList, call -> {
            JSONObject m = store.find("merchants", "merchantId", call.param("merchantId"));
            return m == null ? Reply.fail("商户不存在") : Reply.ok(typeViews(store, m));
        });

        backend.on(ApiManager.lifeMerchantGoodsInit, call -> {
            JSONObject m = store.find("merchants", "merchantId", call.param("merchantId"));
            if (m == null || m.getIntValue("ifDeleted") == 1) {
                return Reply.fail("商户不存在");
            }
            // Types of more than one category come as a two-level list (each category with its
            // lstCateType); otherwise as the flat lstCateGoryType.
            JSONArray types = typeViews(store, m);
            JSONArray categories = new JSONArray();
            for (int i = 0; i < types.size(); i++) {
                JSONObject cate = types.getJSONObject(i).getJSONObject("cateBean");
                JSONObject group = null;
                for (int j = 0; cate != null && j < categories.size() && group == null; j++) {
                    group = cate.getString("categoryId").equals(categories.getJSONObject(j).getString("categoryId"))
                            ? categories.getJSONObject(j) : null;
                }
                if (cate != null && group == null) {
                    group = AdminMethods.copy(cate);
                    group.put("lstCateType", new JSONArray());
                    categories.add(group);
                }
                if (group != null) {
                    group.getJSONArray("lstCateType").add(types.getJSONObject(i));
                }
            }
            JSONObject init = new JSONObject();
            if (categories.size() > 1) {
                init.put("lstCategory", categories);
            } else {
                init.put("lstCateGoryType", types);
            }
            return Reply.ok(init);
        });

        // Replies with the new type's id as text.
        backend.on(ApiManager.userMerchantGoodsTypeAdd, call -> {
            JSONObject m = store.find("merchants", "merchantId", call.param("merchantId"));
            String name = call.param("typeName");
            if (m == null || name == null || name.trim().isEmpty()) {
                return Reply.fail("请填写类型名称");
            }
            if (nameTaken(store, m, name, null)) {
                return Reply.fail("该名称已经存在");
            }
            JSONObject t = new JSONObject();
            t.put("typeId", store.nextId("goodsTypes", "typeId"));
            t.put("typeName", name);
            t.put("seq", call.params.getInteger("seq"));
            t.put("merchantId", m.getInteger("merchantId"));
            t.put("categoryId", m.getInteger("merchantClassId"));
            store.table("goodsTypes").add(t);
            return Reply.ok(t.getString("typeId"));
        });

        backend.on(ApiManager.userMerchantGoodsTypeEdit, call -> {
            JSONObject t = customType(store, call.param("typeId"));
            String name = call.param("typeName");
            if (t == null || name == null || name.trim().isEmpty()) {
                return Reply.fail("类型不存在或不可编辑");
            }
            if (nameTaken(store, store.find("merchants", "merchantId", t.get("merchantId")), name, t)) {
                return Reply.fail("该名称已经存在");
            }
            t.put("typeName", name);
            t.put("seq", call.params.getInteger("seq"));
            return Reply.ok(null);
        });

        // A type that still holds goods cannot be deleted.
        backend.on(ApiManager.userMerchantGoodsTypeDel, call -> {
            JSONObject t = customType(store, call.param("typeId"));
            if (t == null) {
                return Reply.fail("类型不存在或不可删除");
            }
            if (goodsOf(store, t.getString("merchantId"), t.getString("typeId")).size() > 0) {
                return Reply.fail("请删除该类型下的商品");
            }
            store.table("goodsTypes").remove(t);
            return Reply.ok(null);
        });

        backend.on(ApiManager.userMerchantGoodsList, call -> {
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject g : goodsOf(store, call.param("merchantId"), call.param("typeId"))) {
                list.add(view(store, g));
            }
            list.sort(Comparator.comparing((JSONObject g) -> g.getIntValue("goodsId")).reversed());
            return Reply.ok(AdminMethods.page(list, call.param("page")));
        });

        backend.on(ApiManager.userMerchantGoodsInfo, call -> {
            JSONObject g = store.find("goods", "goodsId", call.param("goodsId"));
            return g == null || g.getIntValue("isDelete") == 1 ? Reply.fail("商品不存在") : Reply.ok(view(store, g));
        });

        // A released goods waits for the admin's audit (ifAudit 0).
        backend.on(ApiManager.lifeMerchantGoodsAdd, call -> {
            JSONObject bean = (JSONObject) call.paramJson("json");
            JSONObject m = bean == null ? null : store.find("merchants", "merchantId", bean.get("merchantId"));
            if (m == null || m.getIntValue("ifDeleted") == 1) {
                return Reply.fail("商户不存在");
            }
            JSONObject g = new JSONObject();
            g.put("goodsId", store.nextId("goods", "goodsId"));
            g.put("merchantId", m.getInteger("merchantId"));
            g.put("typeId", bean.getInteger("typeId"));
            g.put("isDelete", 0);
            g.put("createDt", System.currentTimeMillis());
            String error = save(store, m, g, bean);
            if (error != null) {
                return Reply.fail(error);
            }
            store.table("goods").add(g);
            return Reply.ok(view(store, g));
        });

        // An edited goods goes back under audit.
        backend.on(ApiManager.lifeMerchantGoodsUpdate, call -> {
            JSONObject bean = (JSONObject) call.paramJson("json");
            JSONObject g = bean == null ? null : store.find("goods", "goodsId", bean.get("goodsId"));
            if (g == null || g.getIntValue("isDelete") == 1) {
                return Reply.fail("商品不存在");
            }
            JSONObject edited = AdminMethods.copy(g);
            String error = save(store, store.find("merchants", "merchantId", g.get("merchantId")), edited, bean);
            if (error != null) {
                return Reply.fail(error);
            }
            g.clear();
            g.putAll(edited);
            return Reply.ok(view(store, g));
        });

        // type 1 takes the goods off sale, type 2 deletes it.
        backend.on(ApiManager.lifeMerchantGoodsDelete, call -> {
            JSONObject g = store.find("goods", "goodsId", call.param("goodsId"));
            String type = call.param("type");
            if (g == null || g.getIntValue("isDelete") == 1) {
                return Reply.fail("商品不存在");
            }
            if ("1".equals(type)) {
                g.put("ifAudit", 3);
            } else if ("2".equals(type)) {
                g.put("isDelete", 1);
            } else {
                return Reply.fail("操作类型错误");
            }
            return Reply.ok(null);
        });

        // Stock goes live at once: new variant rows (stock is their sum) or a plain total.
        backend.on(ApiManager.merchantGoodsAttUpdate, call -> {
            JSONObject g = store.find("goods", "goodsId", call.param("goodsId"));
            JSONArray rows = (JSONArray) call.paramJson("lstColorSize");
            Integer total = call.params.getInteger("goodsTotal");
            if (g == null || g.getIntValue("isDelete") == 1) {
                return Reply.fail("商品不存在");
            }
            if (rows != null && !rows.isEmpty()) {
                setAtts(store, g, rows);
            } else if (total != null && total > 0) {
                g.put("nums", total);
            } else {
                return Reply.fail("请填写商品数量");
            }
            return Reply.ok(view(store, g));
        });

        attList(backend, store, "colors", "color", ApiManager.lifeMerchantCateTypeColor,
                ApiManager.lifeMerchantCateTypeColorAdd, ApiManager.lifeMerchantCateTypeColorDel, "Colr");
        attList(backend, store, "sizes", "size", ApiManager.lifeMerchantCateTypeSize,
                ApiManager.lifeMerchantCateTypeSizeAdd, ApiManager.lifeMerchantCateTypeSizeDel, "Size");
    }

    /**
     * The list, add and delete methods of a type's colours or sizes: the list replies
     * {cateTypeId, lstCustomGoods<x>, lstSysGoods<x>}, add replies the new entry (or the merchant's
     * entry of that name), delete removes a merchant's own entry.
     */
    private static void attList(StubBackend backend, Store store, String table, String param, String list, String add,
                                String del, String suffix) {
        backend.on(list, call -> {
            JSONObject reply = new JSONObject();
            reply.put("cateTypeId", call.params.getInteger("typeId"));
            reply.put("lstCustomGoods" + suffix, AdminMethods.rows(store, table, "id", a -> a.getIntValue("ifDelete") != 1
                    && a.get("goodsId") == null && a.getString("typeId").equals(call.param("typeId"))
                    && a.getString("merchantId").equals(call.param("merchantId"))));
            reply.put("lstSysGoods" + suffix, AdminMethods.rows(store, table, "id", a -> a.getIntValue("ifDelete") != 1
                    && a.getString("typeId").equals(call.param("typeId")) && a.getIntValue("merchantId") == 0));
            return Reply.ok(reply);
        });
        backend.on(add, call -> {
            String name = call.param(param + "Name");
            if (name == null || name.trim().isEmpty() || call.params.getInteger("typeId") == null) {
                return Reply.fail("名称不能为空");
            }
            // Only a merchant keeps its own entries (merchantId 0 would make a system one).
            if (store.find("merchants", "merchantId", call.param("merchantId")) == null) {
                return Reply.fail("商户不存在");
            }
            for (JSONObject a : AdminMethods.rows(store, table, "id", a -> a.getIntValue("ifDelete") != 1 && a.get("goodsId") == null
                    && a.getString("typeId").equals(call.param("typeId")) && name.equalsIgnoreCase(a.getString("name")))) {
                if (a.getString("merchantId").equals(call.param("merchantId"))) {
                    return Reply.ok(a);
                }
                if (a.getIntValue("merchantId") == 0) {
                    return Reply.fail(name + " 已经存在");
                }
            }
            JSONObject a = new JSONObject();
            a.put("id", store.nextId(table, "id"));
            a.put("name", name);
            a.put("merchantId", call.params.getInteger("merchantId"));
            a.put("typeId", call.params.getInteger("typeId"));
            store.table(table).add(a);
            return Reply.ok(a);
        });
        backend.on(del, call -> {
            JSONObject a = store.find(table, "id", call.param(param + "Id"));
            if (a == null || a.getIntValue("merchantId") == 0 || !a.getString("merchantId").equals(call.param("merchantId"))) {
                return Reply.fail("系统属性不允许被删除");
            }
            // Kept for the goods whose variants name it, hidden from the lists.
            a.put("ifDelete", 1);
            return Reply.ok(null);
        });
    }

    /** A merchant's goods types (the system types of its category family, then its own), as CategoryTypeBean. */
    private static JSONArray typeViews(Store store, JSONObject m) {
        JSONArray list = new JSONArray();
        for (JSONObject t : types(store, m)) {
            list.add(typeView(store, t));
        }
        return list;
    }

    private static List<JSONObject> types(Store store, JSONObject m) {
        Integer family = family(store, m.get("merchantClassId"));
        List<JSONObject> list = AdminMethods.rows(store, "goodsTypes", "typeId", t -> t.getIntValue("merchantId") == 0
                ? family != null && family.equals(family(store, t.get("categoryId")))
                : t.getString("merchantId").equals(m.getString("merchantId")));
        list.sort(Comparator.comparing((JSONObject t) -> t.getIntValue("merchantId") == 0 ? 0 : 1)
                .thenComparing(t -> t.getIntValue("seq")));
        return list;
    }

    /** The top category a category belongs to (itself when it is one). */
    private static Integer family(Store store, Object categoryId) {
        JSONObject c = store.find("categories", "categoryId", categoryId);
        return c == null ? null : c.getIntValue("parentId") > 0 ? c.getInteger("parentId") : c.getInteger("categoryId");
    }

    private static JSONObject typeView(Store store, JSONObject t) {
        JSONObject v = AdminMethods.copy(t);
        v.put("cateBean", store.find("categories", "categoryId", t.get("categoryId")));
        if (t.getIntValue("merchantId") > 0) {
            v.put("goodsCount", goodsOf(store, t.getString("merchantId"), t.getString("typeId")).size());
        }
        return v;
    }

    private static JSONObject customType(Store store, String typeId) {
        JSONObject t = store.find("goodsTypes", "typeId", typeId);
        return t == null || t.getIntValue("merchantId") == 0 ? null : t;
    }

    private static boolean nameTaken(Store store, JSONObject m, String name, JSONObject self) {
        for (JSONObject t : types(store, m)) {
            if (t != self && name.equals(t.getString("typeName"))) {
                return true;
            }
        }
        return false;
    }

    /** A merchant's goods of one type that are not deleted. */
    private static List<JSONObject> goodsOf(Store store, String merchantId, String typeId) {
        return AdminMethods.rows(store, "goods", "goodsId", g -> g.getIntValue("isDelete") != 1
                && g.getString("merchantId").equals(merchantId) && g.getString("typeId").equals(typeId));
    }

    /**
     * Writes a ReleaseGoodsBean (prices in cents, lstPic: kept picture codes or new URLs, lstGoodsSize:
     * variant rows) into the goods row and puts it under audit; returns an error text or null.
     */
    private static String save(Store store, JSONObject m, JSONObject g, JSONObject bean) {
        String name = bean.getString("goodsName");
        int price = bean.getIntValue("price");
        if (name == null || name.trim().isEmpty() || price <= 0) {
            return "请填写商品名称和价格";
        }
        boolean ownType = false;
        for (JSONObject t : types(store, m)) {
            ownType |= t.getString("typeId").equals(g.getString("typeId"));
        }
        if (!ownType) {
            return "请选择商品分类";
        }
        g.put("goodsName", name);
        g.put("price", price);
        g.put("discount", bean.getIntValue("discount"));
        g.put("packingPrice", bean.getIntValue("packingPrice"));
        g.put("intro", bean.getString("intro"));
        g.put("nums", bean.getIntValue("nums"));
        if (bean.getJSONArray("lstPic") != null) {
            g.put("lstInfoPic", MerchantMethods.images(store, g.getJSONArray("lstInfoPic"), bean.getJSONArray("lstPic")));
        }
        JSONArray rows = bean.getJSONArray("lstGoodsSize");
        if (rows != null && !rows.isEmpty()) {
            setAtts(store, g, rows);
        }
        g.put("ifAudit", 0);
        g.remove("auditLog");
        return null;
    }

    /**
     * Replaces the variant rows from ReleaseGoodsAtt rows ({id, colorId, colorName, sizeId, sizeName,
     * count}); a colour or size known only by name is looked up or kept for this goods. Stock is the sum.
     */
    private static void setAtts(Store store, JSONObject g, JSONArray rows) {
        JSONArray atts = new JSONArray();
        int nums = 0;
        for (int i = 0; i < rows.size(); i++) {
            JSONObject r = rows.getJSONObject(i);
            JSONObject att = new JSONObject();
            att.put("id", r.getInteger("id") != null ? r.getInteger("id") : 1000 + AdminMethods.next(store, "goodsAtt"));
            att.put("colorId", attId(store, "colors", r.getInteger("colorId"), r.getString("colorName"), g));
            att.put("sizeId", attId(store, "sizes", r.getInteger("sizeId"), r.getString("sizeName"), g));
            att.put("count", r.getIntValue("count"));
            nums += r.getIntValue("count");
            atts.add(att);
        }
        g.put("lstGoodsAtt", atts);
        g.put("nums", nums);
    }

    private static Integer attId(Store store, String table, Integer id, String name, JSONObject g) {
        if (id != null && store.find(table, "id", id) != null) {
            return id;
        }
        if (name == null || name.isEmpty()) {
            return null;
        }
        for (JSONObject a : AdminMethods.rows(store, table, "id", a -> a.getIntValue("ifDelete") != 1
                && name.equalsIgnoreCase(a.getString("name")) && a.getString("typeId").equals(g.getString("typeId"))
                && (a.getIntValue("merchantId") == 0 || a.getString("merchantId").equals(g.getString("merchantId")))
                && (a.get("goodsId") == null || a.getString("goodsId").equals(g.getString("goodsId"))))) {
            return a.getInteger("id");
        }
        JSONObject a = new JSONObject();
        a.put("id", store.nextId(table, "id"));
        a.put("name", name);
        a.put("merchantId", g.getInteger("merchantId"));
        a.put("typeId", g.getInteger("typeId"));
        a.put("goodsId", g.getInteger("goodsId"));
        store.table(table).add(a);
        return a.getInteger("id");
    }

    /**
     * A goods row as GoodsInfoBean reads it: cover picture, prices as text (the discount price shown,
     * the price as the original when discounted), its type, its merchant and its variant attribute.
     */
    static JSONObject view(Store store, JSONObject g) {
        JSONObject v = AdminMethods.copy(g);
        v.remove("lstGoodsAtt");
        JSONArray pics = g.getJSONArray("lstInfoPic");
        if (pics != null && !pics.isEmpty()) {
            v.put("coverPic", pics.getJSONObject(0));
            v.put("pic", pics.getJSONObject(0).getString("value"));
        }
        int price = g.getIntValue("price");
        int discount = g.getIntValue("discount");
        v.put("goodsShowPrice", yuan(discount > 0 ? discount : price));
        v.put("originalShowPrice", discount > 0 ? yuan(price) : null);
        v.put("showPackingPrice", g.getIntValue("packingPrice") > 0 ? yuan(g.getIntValue("packingPrice")) : null);
        JSONObject type = store.find("goodsTypes", "typeId", g.get("typeId"));
        if (type != null) {
            v.put("cateTypeBean", typeView(store, type));
        }
        JSONObject m = store.find("merchants", "merchantId", g.get("merchantId"));
        if (m != null) {
            JSONObject merchant = new JSONObject();
            merchant.put("merchantId", m.get("merchantId"));
            merchant.put("merchantName", m.get("merchantName"));
            merchant.put("areaId", m.get("areaId"));
            v.put("merchantInfoBean", merchant);
        }
        JSONArray atts = g.getJSONArray("lstGoodsAtt");
        if (atts != null && !atts.isEmpty()) {
            JSONArray colors = new JSONArray();
            JSONArray sizes = new JSONArray();
            for (int i = 0; i < atts.size(); i++) {
                JSONObject c = store.find("colors", "id", atts.getJSONObject(i).get("colorId"));
                JSONObject s = store.find("sizes", "id", atts.getJSONObject(i).get("sizeId"));
                if (c != null && !colors.contains(c)) {
                    colors.add(c);
                }
                if (s != null && !sizes.contains(s)) {
                    sizes.add(s);
                }
            }
            JSONObject cate = type == null ? null : store.find("categories", "categoryId", type.get("categoryId"));
            JSONObject att = new JSONObject();
            att.put("lstGoodsAtt", atts);
            att.put("lstGoodsColr", colors);
            att.put("lstGoodsSize", sizes);
            att.put("goodsColrName", colors.isEmpty() ? null : cate != null && cate.getIntValue("releaseGoodsAtt") == 1 ? "类型" : "颜色");
            att.put("goodsSizeName", sizes.isEmpty() ? null : "尺码");
            v.put("goodsAttribute", att);
            v.put("ifAtt", 1);
        }
        return v;
    }

    private static String yuan(int cents) {
        return String.format("%d.%02d", cents / 100, cents % 100);
    }
}
