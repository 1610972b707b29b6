/*
 * Builds the request parameter maps for the user-account calls: registration, password reset,
 * password, code and Ali one-tap login, WeChat login and binding, Ali account lookups, and paged
 * lists. Every builder starts from the map BaseParams.getDefaultParamsMap returns and adds its own
 * keys. The login and register builders attach a tdSign made by TongDun.getEncryString from the
 * mobile or openId, plus the SmAntiFraud device id. The Ali and account-check builders read the
 * stored ticket from UserPref, so they only carry a real ticket after one has been saved there.
 */
package com.meltezo.model.data.user.params;

import com.meltezo.commonutil.StringUtil;
import com.meltezo.model.data.user.UserRepository;
import com.meltezo.model.data.user.pref.UserPref;
import com.meltezo.model.net.params.BaseParams;
import com.meltezo.model.util.tongdun.TongDun;
import com.ishumei.smantifraud.SmAntiFraud;

import java.util.Map;

public final class UserParams extends BaseParams {

    /**
     * Values sent under the loginType key: password login sends 0, verification-code login sends 1
     * and Ali one-tap login sends 3.
     */
    private static final int LOGIN_TYPE_PASSWORD = 0;
    private static final int LOGIN_TYPE_CODE = 1;
    @Deprecated
    private static final int LOGIN_TYPE_SHANYAN = 2;
    private static final int LOGIN_TYPE_ALI = 3; //阿里号码一键登录

    /**
     * Adds the mobile unchecked, so a null mobile is stored as a null value; getLoginParams builds
     * on this map.
     */
    public static Map<String, Object> getOnlyMobileParams(String mobile) {
        Map<String, Object> params = UserParams.getDefaultParamsMap();
        params.put("mobile", mobile);
        return params;
    }

    //注册
    public static Map<String, Object> getRegisterParams(String mobile, String verifyCode,
                                                        String password, String inviteCode) {
        // Optional fields are left out when empty rather than sent blank: verifyCode "" means no
        // verifyCode key at all, and mobile and tdSign are added together or not at all.
        Map<String, Object> params = UserParams.getDefaultParamsMap();
        if (StringUtil.isNotEmpty(mobile)) {
            params.put("mobile", mobile);
            params.put("tdSign", TongDun.getEncryString(mobile));
        }
        if (StringUtil.isNotEmpty(verifyCode)) {
            params.put("verifyCode", verifyCode);
        }
        if (StringUtil.isNotEmpty(password)) {
            params.put("password", password);
        }
        // inviteCode is always present: null becomes "", so the server gets either a code or an
        // empty string, never a missing key.
        params.put("inviteCode", inviteCode == null ? "" : inviteCode);
        params.put("deviceId", SmAntiFraud.getDeviceId());

        return params;
    }

    //手机号-密码登录
    public static Map<String, Object> getLoginParams(String mobile, String password) {
        // Unlike registration, nothing is checked for emptiness here, and tdSign is always
        // computed from the mobile.
        Map<String, Object> params = UserParams.getOnlyMobileParams(mobile);
        params.put("tdSign", TongDun.getEncryString(mobile));
        params.put("password", password);
        params.put("deviceId", SmAntiFraud.getDeviceId());
        params.put("loginType", LOGIN_TYPE_PASSWORD);

        return params;
    }

    //微信登录
    public static Map<String, Object> getWechatLoginParams(String openId) {
        // Only the tdSign derived from openId and the device id are added; openId itself is not
        // put in the map.
        Map<String, Object> params = UserParams.getDefaultParamsMap();
        params.put("tdSign", TongDun.getEncryString(openId));
        params.put("deviceId", SmAntiFraud.getDeviceId());

        return params;
    }

    /**
     * Logout sends nothing beyond the default parameters.
     */
    public static Map<String, Object> getLogoutParams() {
        return UserParams.getDefaultParamsMap();
    }

    public static Map<String, Object> getResetPasswordParams(String mobile, String authCode, String newPassword) {
        // Reuses the registration builder: authCode goes out as verifyCode and newPassword as
        // password. The result also carries tdSign, deviceId and an inviteCode of "".
        return UserParams.getRegisterParams(mobile, authCode, newPassword, "");
    }

    public static Map<String, Object> getBindWeChatParams(String openId, String nickName,
                                                          String avatarUrl, String wechatCity, String wechatGender) {
        // All five WeChat profile values are put as given, with no empty or null checks.
        Map<String, Object> params = UserParams.getDefaultParamsMap();
        params.put("openId", openId);
        params.put("nickName", nickName);
        params.put("avatarUrl", avatarUrl);
        params.put("wechatCity", wechatCity);
        params.put("wechatGender", wechatGender);
        return params;
    }

    public static Map<String, Object> getAliInfoParams(String authCode) {
        Map<String, Object> params = UserParams.getDefaultParamsMap();
        params.put("authCode", authCode);
        // The ticket is "" when UserPref has none stored.
        params.put("ticket", UserPref.getInstance().getTicket());
        return params;
    }


    public static Map<String, Object> getAliAccountParams() {
        Map<String, Object> params = UserParams.getDefaultParamsMap();
        // isNewVS goes out as the string "1", not an int.
        params.put("isNewVS", "1");
        params.put("ticket", UserPref.getInstance().getTicket());
        return params;
    }


    public static Map<String, Object> getAliSignParams() {
        Map<String, Object> params = UserParams.getDefaultParamsMap();
        params.put("ticket", UserPref.getInstance().getTicket());
        return params;
    }


    public static Map<String, Object> getCheckAccount() {
        Map<String, Object> params = UserParams.getDefaultParamsMap();
        params.put("ticket", UserPref.getInstance().getTicket());
        // type is the string "4" here, whereas getGoldCreditDetailParams puts an int type.
        params.put("type", "4");
        return params;
    }


    public static Map<String, Object> getGoldCreditDetailParams(int type, int pageIndex) {
        Map<String, Object> params = UserParams.getDefaultParamsMap();
        params.put("type", type);
        params.put("pageNo", pageIndex);
        // The page size is fixed at 10, and pageIndex is passed through unchanged: pageIndex 2
        // sends pageNo 2 with pageSize 10.
        params.put("pageSize", 10);
        return params;
    }

    public static Map<String, Object> getSaveUserInfoParams(String realName, String idNumber) {
        Map<String, Object> params = UserParams.getDefaultParamsMap();
        params.put("realName", realName);
        params.put("idNumber", idNumber);
        return params;
    }


    public static Map<String, Object> getMsgCenterParams(int page) {
        Map<String, Object> params = UserParams.getDefaultParamsMap();
        // Only pageNo is sent; unlike getGoldCreditDetailParams, no pageSize key is added.
        params.put("pageNo", page);
        return params;
    }

    public static Map<String, Object> getBannerParams(int positionType) {
        Map<String, Object> params = UserParams.getDefaultParamsMap();
        params.put("type", positionType);
        return params;
    }

    public static Map<String, Object> getLoginParamsByALi(String phone, String authToken) {
        Map<String, Object> params = UserParams.getDefaultParamsMap();
        params.put("mobile", phone);
        params.put("tdSign", TongDun.getEncryString(phone));
        params.put("loginType", LOGIN_TYPE_ALI); //阿里号码一键登录
        // The Ali authToken travels under the accessCode key.
        params.put("accessCode", authToken);
        params.put("deviceId", SmAntiFraud.getDeviceId()); //设备指纹

        //邀请码
        String inviteCode = UserRepository.getInstance().getInviteCodeByClipboard();
        // For Ali login the inviteCode key is left out entirely when the clipboard yields nothing.
        if (StringUtil.isNotEmpty(inviteCode)) {
            params.put("inviteCode", inviteCode);
        }
        return params;
    }

    public static Map<String, Object> getLoginParamsByCode(String phone, String verifyCode) {
        Map<String, Object> params = getDefaultParamsMap();
        params.put("mobile", phone);
        params.put("tdSign", TongDun.getEncryString(phone));
        params.put("verifyCode", verifyCode);
        params.put("loginType", LOGIN_TYPE_CODE); //1：验证码登录
        params.put("deviceId", SmAntiFraud.getDeviceId()); //设备指纹

        //邀请码
        String inviteCode = UserRepository.getInstance().getInviteCodeByClipboard();
        // Code login, unlike Ali login, always sends inviteCode, using "" when the clipboard
        // yields null or empty.
        if (StringUtil.isEmpty(inviteCode)) {
            inviteCode = "";
        }
        params.put("inviteCode", inviteCode);

        return params;
    }

    public static Map<String, Object> getLoginInitializeParams(String mobile, String sdkVersion) {
        // Only mobile and sdkVersion are added, with no tdSign or device id.
        Map<String, Object> params = getDefaultParamsMap();
        params.put("mobile", mobile);
        params.put("sdkVersion", sdkVersion);
        return params;
    }

}
