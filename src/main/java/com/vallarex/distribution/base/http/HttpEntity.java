package com.vallarex.distribution.base.http;

import com.alibaba.fastjson.JSON;
import com.vallarex.framework.net.bean.HttpResultModel;

import java.util.HashMap;
import java.util.Map;

/**
 * One request and, once sent, its reply: the url and form params go out, the HTTP status and the
 * reply body come back into the same entity, which the callback then receives.
 */
public class HttpEntity {

    private String url;

    /**
     * Never null: both transports iterate it without a check. Entries with a null value stay in
     * the map but are not sent.
     */
    private Map<String, String> params = new HashMap<String, String>();

    /**
     * HTTP status of the reply; 0 while nothing was received (not sent yet, or an IOException).
     */
    private int code;

    /**
     * Reply body text; on an IOException the exception's message instead.
     */
    private String retDetail;

    public static HttpEntity create() {
        return new HttpEntity();
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Map<String, String> getParams() {
        return params;
    }

    /**
     * Adds the entries to the params already set; a key given again replaces its value.
     */
    public void addParams(Map<String, String> params) {
        // A null map adds nothing and leaves the current params as they are.
        if (params != null) {
            this.params.putAll(params);
        }
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getRetDetail() {
        return retDetail;
    }

    public void setRetDetail(String retDetail) {
        this.retDetail = retDetail;
    }

    /**
     * True when the reply came back with a 2xx HTTP status.
     */
    public boolean isSuccessful() {
        // 0 (nothing received) and 3xx both count as failure. For example, 200 and 204 pass and
        // 304 does not.
        return code >= 200 && code < 300;
    }

    /**
     * Parses a reply body of the form {"respcode":200,"json":"...","message":"ok"}; null when the
     * text is empty or not such JSON.
     */
    public HttpResultModel getDecodeRetDetail(String retDetail) {
        // Blank text, for example "  ", gives null without calling the parser.
        if (retDetail == null || "".equals(retDetail.trim())) {
            return null;
        }
        try {
            return JSON.parseObject(retDetail, HttpResultModel.class);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public String toString() {
        return "HttpEntity{url=" + url + ", params=" + params + ", code=" + code
                + ", retDetail=" + retDetail + "}";
    }
}
