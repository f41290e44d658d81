package com.vallarex.framework.net;

import com.alibaba.fastjson.JSON;
import com.vallarex.framework.net.bean.HttpResultModel;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An upload request for OkHttpUtil (url, form params, files by field name, encodings), built with
 * HttpInfo.Builder(); after the call it also holds the HTTP status and the reply body.
 */
public class HttpInfo {

    private final String url;
    private final Map<String, String> params;
    /** field name -> local file path, in the order added */
    private final Map<String, String> uploadFiles;
    private final String requestEncoding;
    private final String responseEncoding;

    /** HTTP status of the reply; 0 while nothing was received */
    private int code;
    /** reply body text, or the exception's text when the call failed */
    private String retDetail;

    private HttpInfo(Builder builder) {
        this.url = builder.url;
        this.params = builder.params;
        this.uploadFiles = builder.uploadFiles;
        this.requestEncoding = builder.requestEncoding;
        this.responseEncoding = builder.responseEncoding;
    }

    public static Builder Builder() {
        return new Builder();
    }

    String getUrl() {
        return url;
    }

    Map<String, String> getParams() {
        return params;
    }

    Map<String, String> getUploadFiles() {
        return uploadFiles;
    }

    String getRequestEncoding() {
        return requestEncoding;
    }

    String getResponseEncoding() {
        return responseEncoding;
    }

    void setCode(int code) {
        this.code = code;
    }

    void setRetDetail(String retDetail) {
        this.retDetail = retDetail;
    }

    /**
     * True when the reply came back with a 2xx HTTP status.
     */
    public boolean isSuccessful() {
        return code >= 200 && code < 300;
    }

    public String getRetDetail() {
        return retDetail;
    }

    /**
     * Parses a reply body of the form {"respcode":200,"json":"...","message":"ok"}; null when the
     * text is empty or not such JSON.
     */
    public HttpResultModel getDecodeRetDetail(String retDetail) {
        if (retDetail == null || "".equals(retDetail.trim())) {
            return null;
        }
        try {
            return JSON.parseObject(retDetail, HttpResultModel.class);
        } catch (Exception e) {
            return null;
        }
    }

    public static class Builder {
        private String url;
        private final Map<String, String> params = new HashMap<String, String>();
        private final Map<String, String> uploadFiles = new LinkedHashMap<String, String>();
        private String requestEncoding = "UTF-8";
        private String responseEncoding = "UTF-8";

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        /**
         * Adds a file part named fieldName; the part carries the file's own name.
         */
        public Builder addUploadFile(String fieldName, String filePath) {
            uploadFiles.put(fieldName, filePath);
            return this;
        }

        public Builder addParams(Map<String, String> params) {
            if (params != null) {
                this.params.putAll(params);
            }
            return this;
        }

        public Builder setRequestEncoding(String requestEncoding) {
            this.requestEncoding = requestEncoding;
            return this;
        }

        public Builder setResponseEncoding(String responseEncoding) {
            this.responseEncoding = responseEncoding;
            return this;
        }

        public HttpInfo build() {
            return new HttpInfo(this);
        }
    }
}
