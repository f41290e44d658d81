package com.vallarex.framework.net.bean;

/**
 * The envelope of every server reply: respcode (200 = ok), json (the payload, itself a JSON
 * string the caller parses into its model) and message.
 */
public class HttpResultModel {

    private int respcode;

    private String json;

    private String message;

    public int getRespcode() {
        return respcode;
    }

    public void setRespcode(int respcode) {
        this.respcode = respcode;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
