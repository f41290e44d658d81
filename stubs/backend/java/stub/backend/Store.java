package stub.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The stand-in backend's data, kept in memory: tables of rows seeded from stub/backend/*.json,
 * served files (uploads, pictures, the update package) and the SMS outbox.
 */
public class Store {
    private final Map<String, JSONArray> tables = new HashMap<>();
    private final Map<String, JSONObject> settings = new HashMap<>();
    final Map<String, byte[]> files = new ConcurrentHashMap<>();
    final Map<String, String> smsOutbox = new ConcurrentHashMap<>();
    String fileBase;

    /** Loads a seed file: each top-level array becomes a table, each object a settings entry. */
    public synchronized void seed(String name) {
        JSONObject seed = JSON.parseObject(new String(resource("/stub/backend/" + name), java.nio.charset.StandardCharsets.UTF_8));
        for (String key : seed.keySet()) {
            Object value = seed.get(key);
            if (value instanceof JSONArray) {
                tables.put(key, (JSONArray) value);
            } else {
                settings.put(key, (JSONObject) value);
            }
        }
    }

    public synchronized JSONArray table(String name) {
        return tables.computeIfAbsent(name, k -> new JSONArray());
    }

    public synchronized JSONObject settings(String name) {
        return settings.computeIfAbsent(name, k -> new JSONObject());
    }

    /** The first row of a table whose field equals the value (compared as text), or null. */
    public synchronized JSONObject find(String table, String field, Object value) {
        for (Object row : table(table)) {
            JSONObject r = (JSONObject) row;
            if (value != null && String.valueOf(value).equals(r.getString(field))) {
                return r;
            }
        }
        return null;
    }

    /** One more than the largest id in that field of the table. */
    public synchronized int nextId(String table, String field) {
        int max = 0;
        for (Object row : table(table)) {
            Integer id = ((JSONObject) row).getInteger(field);
            if (id != null && id > max) {
                max = id;
            }
        }
        return max + 1;
    }

    /** Keeps a file and returns the URL the server serves it under. */
    public String putFile(String name, byte[] data) {
        files.put(name, data);
        return fileBase + name;
    }

    /** The last SMS code sent to that phone, or null. */
    public String lastSmsCode(String phone) {
        return smsOutbox.get(phone);
    }

    public void sendSms(String phone, String code) {
        smsOutbox.put(phone, code);
    }

    static byte[] resource(String path) {
        try (InputStream in = Store.class.getResourceAsStream(path)) {
            if (in == null) {
                throw new IllegalArgumentException("no seed " + path);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
