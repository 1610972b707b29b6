package com.meltezo.model.data;

import java.util.Map;

/**
 * 支付宝
 */
public class AliPay {

    /**
     * 支付宝授权结果，由授权返回的 Map 构造
     * 其中 result 形如 "success=true&auth_code=xxx&result_code=200&..."
     */
    public static class AuthResult {

        private String authCode;
        private String resultCode;

        public AuthResult(Map<String, String> rawResult) {
            String result = rawResult == null ? null : rawResult.get("result");
            if (result == null) {
                return;
            }
            for (String pair : result.split("&")) {
                int index = pair.indexOf('=');
                if (index < 0) {
                    continue;
                }
                String value = pair.substring(index + 1);
                switch (pair.substring(0, index)) {
                    case "auth_code":
                        authCode = value;
                        break;
                    case "result_code":
                        resultCode = value;
                        break;
                }
            }
        }

        public String getAuthCode() {
            return authCode;
        }

        public String getResultCode() {
            return resultCode;
        }
    }
}
