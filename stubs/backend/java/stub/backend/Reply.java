package stub.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

/**
 * The envelope every reply carries: respcode (200 = ok), json (the payload as a JSON string) and
 * message, as HttpEntity.getDecodeRetDetail reads it.
 */
public class Reply {
    final int respcode;
    final String json;
    final String message;

    private Reply(int respcode, String json, String message) {
        this.respcode = respcode;
        this.json = json;
        this.message = message;
    }

    public static Reply ok(Object payload) {
        String json = payload == null ? "" : payload instanceof String ? (String) payload
                : JSON.toJSONString(payload, SerializerFeature.DisableCircularReferenceDetect);
        return new Reply(200, json, "ok");
    }

    public static Reply fail(String message) {
        return new Reply(500, "", message);
    }

    String body() {
        JSONObject body = new JSONObject(true);
        body.put("respcode", respcode);
        body.put("json", json);
        body.put("message", message);
        return body.toJSONString();
    }
}
