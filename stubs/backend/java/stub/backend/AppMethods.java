package stub.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.vallarex.framework.api.ApiManager;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.concurrent.ThreadLocalRandom;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The stand-in backend's App methods: the SMS code and login, the user's area, duty state,
 * position and push registration, and the app's resources (splash, update, customer service,
 * description texts, picture search). Data: app.json ("areas", "users", "devices", "splash",
 * "customService", "descriptions", "images" and the "version" settings). The pictures are
 * solid-colour PNGs made here from each row's "color" and served from /files/.
 */
class AppMethods {

    static void register(StubBackend backend) {
        Store store = backend.store();
        store.seed("app.json");
        putPictures(store, "splash", "pic");
        putPictures(store, "customService", "qrCode");
        putPictures(store, "images", "url");
        JSONObject version = store.settings("version");
        version.put("downloadUrl", store.putFile("update.apk", updatePackage(version.getString("versionName"))));

        //发送验证码: a new 6-digit code per phone, kept in the SMS outbox
        backend.on(ApiManager.phone_checkCode, call -> {
            String phone = call.param("phone");
            if (phone == null || !phone.matches("1\\d{10}")) {
                return Reply.fail("手机号错误");
            }
            store.sendSms(phone, String.format("%06d", ThreadLocalRandom.current().nextInt(1000000)));
            return Reply.ok("");
        });
        backend.on(ApiManager.phone_checkCodeOk, call -> codeOk(call) ? Reply.ok("") : Reply.fail("验证码错误"));
        // A known phone gets its user; an unknown one a user without area, which the login screen
        // reports as "用户不存在".
        backend.on(ApiManager.userLogin, call -> {
            if (!codeOk(call)) {
                return Reply.fail("验证码错误");
            }
            JSONObject user = store.find("users", "phoneNum", call.param("phone"));
            if (user == null) {
                JSONObject unknown = new JSONObject();
                unknown.put("phoneNum", call.param("phone"));
                return Reply.ok(unknown);
            }
            return Reply.ok(userBean(store, user));
        });
        backend.on(ApiManager.userUpdateArea, call -> {
            JSONObject user = store.find("users", "userId", call.param("userId") != null ? call.param("userId") : call.userId());
            if (user == null) {
                return Reply.fail("用户不存在");
            }
            if (store.find("areas", "areaId", call.param("areaId")) == null) {
                return Reply.fail("区域不存在");
            }
            user.put("areaId", call.params.getInteger("areaId"));
            return Reply.ok(userBean(store, user));
        });
        //开工/休息
        backend.on(ApiManager.user_onLine_edit, call -> {
            JSONObject user = caller(call);
            String onLine = call.param("onLine");
            if (user == null) {
                return Reply.fail("请先登录");
            }
            if (!"0".equals(onLine) && !"1".equals(onLine)) {
                return Reply.fail("状态错误");
            }
            user.put("ifOnline", Integer.valueOf(onLine));
            return Reply.ok(userBean(store, user));
        });
        backend.on(ApiManager.userUploadLocation, call -> {
            JSONObject user = caller(call);
            Object location = call.paramJson("location");
            if (user == null || !(location instanceof JSONObject)) {
                return Reply.fail(user == null ? "请先登录" : "坐标错误");
            }
            user.put("location", location);
            user.put("locationDt", System.currentTimeMillis());
            return Reply.ok("");
        });
        // One push registration per device, replaced on each report.
        backend.on(ApiManager.appRegister, call -> {
            JSONArray devices = store.table("devices");
            devices.remove(store.find("devices", "deviceId", call.form.get("deviceId")));
            JSONObject device = new JSONObject();
            device.put("deviceId", call.form.get("deviceId"));
            device.put("userId", call.userId());
            for (String key : new String[]{"brand", "regId", "pBrand", "pRegId", "areaId"}) {
                device.put(key, call.param(key));
            }
            devices.add(device);
            return Reply.ok("");
        });
        backend.on(ApiManager.appUnRegister, call -> {
            store.table("devices").remove(store.find("devices", "deviceId", call.form.get("deviceId")));
            return Reply.ok("");
        });
        // The area's own splash, else the row without area.
        backend.on(ApiManager.app_splash, call -> {
            JSONObject splash = null;
            for (Object row : store.table("splash")) {
                JSONObject r = (JSONObject) row;
                if (r.get("areaId") == null ? splash == null : r.getString("areaId").equals(call.param("areaId"))) {
                    splash = r;
                }
            }
            if (splash == null) {
                return Reply.ok("");
            }
            JSONObject recommend = new JSONObject();
            recommend.put("pic", splash.getString("pic"));
            recommend.put("isClick", splash.getInteger("isClick"));
            return Reply.ok(recommend);
        });
        backend.on(ApiManager.app_version, call -> Reply.ok(store.settings("version")));
        backend.on(ApiManager.app_custom_service, call -> {
            JSONObject service = store.find("customService", "type", call.param("type"));
            if (service == null) {
                return Reply.fail("暂无客服信息");
            }
            JSONObject bean = new JSONObject();
            bean.put("phone", service.getString("phone"));
            bean.put("qrCode", service.getString("qrCode"));
            return Reply.ok(bean);
        });
        // The user page changes the caller's name or photo, one field a call.
        backend.on(ApiManager.userInfoModify, call -> {
            JSONObject user = caller(call);
            if (user == null) {
                return Reply.fail("请先登录");
            }
            String name = call.param("userName");
            String pic = call.param("userPic");
            if (name == null && pic == null || name != null && name.trim().isEmpty()) {
                return Reply.fail("请填写修改内容");
            }
            if (name != null) {
                user.put("userName", name.trim());
            }
            if (pic != null) {
                user.put("userPic", pic);
            }
            return Reply.ok(userBean(store, user));
        });
        backend.on(ApiManager.app_description_list, call -> {
            JSONArray list = new JSONArray();
            for (Object row : store.table("descriptions")) {
                JSONObject r = (JSONObject) row;
                if (r.getString("type").equals(call.param("type"))) {
                    JSONObject bean = new JSONObject();
                    bean.put("id", r.getInteger("id"));
                    bean.put("name", r.getString("name"));
                    list.add(bean);
                }
            }
            return Reply.ok(list);
        });
        // Pictures whose keyword and the search keyword contain one another.
        backend.on(ApiManager.img_search, call -> {
            String key = call.param("key");
            if (key == null || key.trim().isEmpty()) {
                return Reply.fail("请输入关键词");
            }
            key = key.trim().toLowerCase();
            JSONArray list = new JSONArray();
            for (Object row : store.table("images")) {
                String imageKey = ((JSONObject) row).getString("key").toLowerCase();
                if (imageKey.contains(key) || key.contains(imageKey)) {
                    JSONObject bean = new JSONObject();
                    bean.put("url", ((JSONObject) row).getString("url"));
                    list.add(bean);
                }
            }
            return Reply.ok(list);
        });
    }

    /** The code matches the last one sent to that phone. */
    private static boolean codeOk(Call call) {
        String code = call.store.lastSmsCode(String.valueOf(call.param("phone")));
        return code != null && code.equals(call.param("code"));
    }

    /** The logged-in user's row, or null. */
    static JSONObject caller(Call call) {
        return call.userId() == null ? null : call.store.find("users", "userId", call.userId());
    }

    static boolean hasRole(JSONObject user, int role) {
        JSONArray roles = user.getJSONArray("lstUserRole");
        return roles != null && roles.contains(role);
    }

    /** A user row as the app's UserInfoBean, with its area and partner areas. */
    private static JSONObject userBean(Store store, JSONObject user) {
        JSONObject bean = new JSONObject();
        for (String key : new String[]{"userId", "userName", "realName", "realPic", "userPic", "phoneNum",
                "status", "userRole", "lstUserRole", "merchantId", "ifOnline"}) {
            bean.put(key, user.get(key));
        }
        bean.put("userArea", store.find("areas", "areaId", user.get("areaId")));
        JSONArray partnerAreas = user.getJSONArray("partnerAreaIds");
        if (partnerAreas != null) {
            JSONArray areas = new JSONArray();
            for (Object areaId : partnerAreas) {
                areas.add(store.find("areas", "areaId", areaId));
            }
            bean.put("lstPartnerAreaBean", areas);
        }
        return bean;
    }

    /** Serves a picture of each row's "color" and keeps its URL in the row's field. */
    private static void putPictures(Store store, String table, String field) {
        JSONArray rows = store.table(table);
        for (int i = 0; i < rows.size(); i++) {
            JSONObject row = rows.getJSONObject(i);
            row.put(field, store.putFile(table + i + ".png", png(Integer.parseInt(row.getString("color").substring(1), 16))));
        }
    }

    /** A 64x64 PNG of one RGB colour. */
    private static byte[] png(int rgb) {
        int size = 64;
        byte[] raw = new byte[size * (1 + size * 3)];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                int at = y * (1 + size * 3) + 1 + x * 3;
                raw[at] = (byte) (rgb >> 16);
                raw[at + 1] = (byte) (rgb >> 8);
                raw[at + 2] = (byte) rgb;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        byte[] packed = new byte[raw.length + 64];
        int length = deflater.deflate(packed);
        deflater.end();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(size).putInt(size).put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0).array());
        chunk(out, "IDAT", Arrays.copyOf(packed, length));
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array(), 0, 4);
        out.write(name, 0, 4);
        out.write(data, 0, data.length);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array(), 0, 4);
    }

    /** The update package: a small zip naming its version. */
    private static byte[] updatePackage(String versionName) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("version.txt"));
            zip.write(String.valueOf(versionName).getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }
}
