package stub.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * One request: the form fields, the params sent under "json", the uploaded files and the data.
 */
public class Call {
    public final String uri;
    public final Map<String, String> form;
    public final JSONObject params;
    public final Map<String, byte[]> files;
    public final Store store;

    Call(String uri, Map<String, String> form, Map<String, byte[]> files, Store store) {
        this.uri = uri;
        this.form = form;
        String json = form.get("json");
        this.params = json == null || json.isEmpty() ? new JSONObject() : JSON.parseObject(json);
        this.files = files;
        this.store = store;
    }

    /** A param as text, or null. */
    public String param(String key) {
        return params.getString(key);
    }

    /** A param that the app itself sent as JSON text inside the params (JSON-in-JSON). */
    public Object paramJson(String key) {
        String value = params.getString(key);
        return value == null || value.isEmpty() ? null : JSON.parse(value);
    }

    /** The logged-in user's id that ApiService adds to every request, or null. */
    public Integer userId() {
        String id = form.get("userId");
        return id == null ? null : Integer.valueOf(id);
    }
}
