/*
 * Signs a parameter map with an RSA private key and returns the result as a "sign=" query
 * fragment. The parameters are joined in sorted key order before signing, so the signed text does
 * not depend on how the map orders its keys. Only the finished Base64 signature is URL-encoded;
 * the signed text itself is not.
 */
package net.torlevo.utillibrary;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Signs the Alipay order parameters on the device with the merchant's private key.
 */
public class OrderInfoUtil2_0 {

    /**
     * 对参数签名：键名排序后拼成未编码的 key=value&...，RSA2（SHA256withRSA）或 RSA（SHA1withRSA），
     * Base64 后 URL 编码，返回 "sign=..."。密钥无效时签名为空。
     */
    public static String getSign(Map<String, String> params, String privateKey, boolean rsa2) {
        List<String> keys = new ArrayList<>(params.keySet());
        // Sorting uses natural String order, so {b=2, a=1} is signed as "a=1&b=2".
        Collections.sort(keys);
        StringBuilder content = new StringBuilder();
        for (String key : keys) {
            if (content.length() > 0) {
                content.append('&');
            }
            // A null value is appended as the text "null".
            content.append(key).append('=').append(params.get(key));
        }
        String sign = "";
        try {
            PrivateKey key = KeyFactory.getInstance("RSA")
                    .generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT)));
            Signature signature = Signature.getInstance(rsa2 ? "SHA256withRSA" : "SHA1withRSA");
            signature.initSign(key);
            signature.update(content.toString().getBytes("UTF-8"));
            // NO_WRAP keeps the signature on one line, and URL encoding then escapes its +, / and
            // = characters.
            sign = URLEncoder.encode(Base64.encodeToString(signature.sign(), Base64.NO_WRAP), "UTF-8");
        } catch (GeneralSecurityException | IllegalArgumentException | UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Any caught failure leaves sign empty, so the result is just "sign=".
        return "sign=" + sign;
    }
}
