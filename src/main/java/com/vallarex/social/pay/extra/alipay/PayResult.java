package com.vallarex.social.pay.extra.alipay;

import java.util.Map;

/**
 * <p/>
 * Description:支付宝 PayTask.payV2 的结果，resultStatus 9000 成功、8000 处理中
 */
public class PayResult {
    private String resultStatus;

    public PayResult(Map<String, String> rawResult) {
        // A null map leaves resultStatus null, which matches neither 9000 nor 8000.
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
