package com.vallarex.social.pay.extra.alipay;

import android.text.TextUtils;
import android.util.Base64;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * <p/>
 * Description:支付宝订单签名（sign_type RSA，即 SHA1WithRSA）
 */
public class SignUtils {

    /**
     * @param privateKey Base64 的 PKCS8 私钥
     * @return Base64 签名；没有私钥或签名出错时为空串，支付宝拒绝该订单，支付走失败回调
     */
    public static String sign(String content, String privateKey) {
        // A null or empty key returns "" without trying to sign.
        if (TextUtils.isEmpty(privateKey)) {
            return "";
        }
        try {
            // Bad Base64, a key that is not PKCS8, or null content throws here or below, and the
            // catch returns "".
            PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT));
            PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(keySpec);
            Signature signature = Signature.getInstance("SHA1WithRSA");
            signature.initSign(key);
            // The content is signed as UTF-8 bytes, so the device's default charset plays no part.
            signature.update(content.getBytes("UTF-8"));
            // NO_WRAP keeps the signature on a single line; DEFAULT would break it every 76
            // characters.
            return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
