package stubserver;

import java.security.SecureRandom;
import java.util.List;

import stubserver.StubServer.Reply;
import stubserver.StubServer.Req;

/**
 * Host "browser", /browser/user/*: sign-in (UserApi loginInitialize, getVerifyCode, login,
 * weChatLogin, resetPassword), and the WeChat web API (host api.weixin.qq.com, WeChatApi) that
 * turns the auth code "wx:<openid>" into that account. No SMS goes out: the code issued for a
 * number stays in the store (StubServer.sentCode).
 */
class LoginHandler {

    static final int LOGIN_TYPE_PASSWORD = 0;
    static final int LOGIN_TYPE_CODE = 1;
    static final int LOGIN_TYPE_ALI = 3;

    static void register(StubServer server) {
        server.route("browser", "/browser/user/loginInitialize", LoginHandler::loginInitialize);
        server.route("browser", "/browser/user/getVerifyCode", LoginHandler::getVerifyCode);
        server.route("browser", "/browser/user/login", LoginHandler::login);
        server.route("browser", "/browser/user/weChatLogin", LoginHandler::weChatLogin);
        server.route("browser", "/browser/user/resetPassword", LoginHandler::resetPassword);
        server.route("api.weixin.qq.com", "/sns/oauth2/access_token", LoginHandler::wxAccessToken);
        server.route("api.weixin.qq.com", "/sns/userinfo", LoginHandler::wxUserInfo);
    }

    static boolean isMobile(String mobile) {
        return mobile.matches("1\\d{10}");
    }

    /** One vendor for the one-tap login of a valid number. */
    static Reply loginInitialize(Req req) {
        if (!isMobile(req.param("mobile"))) {
            return Reply.error(1, "手机号格式不正确");
        }
        return Reply.ok(StubServer.obj("vendorConfigDTOs", List.of(StubServer.obj("vendorKey", "stand-in"))));
    }

    /** A new 4-digit code for the number, replacing the one sent before. */
    static Reply getVerifyCode(Req req) {
        String mobile = req.param("mobile");
        if (!isMobile(mobile)) {
            return Reply.error(1, "手机号格式不正确");
        }
        req.server.store.verifyCodes.put(mobile, String.format("%04d", new SecureRandom().nextInt(10000)));
        return Reply.ok(null);
    }

    /**
     * Password: the number's account with that password. Code (used once) and one-tap token
     * ("phone:" + the number) sign in the number's account, made from the calling visitor if new.
     */
    static Reply login(Req req) {
        Store store = req.server.store;
        String mobile = req.param("mobile");
        Store.User user = store.userByMobile(mobile);
        switch (req.intParam("loginType", -1)) {
            case LOGIN_TYPE_PASSWORD:
                if (user == null || user.password.isEmpty() || !user.password.equals(req.param("password"))) {
                    return Reply.error(1, "手机号或密码错误");
                }
                return Reply.ok(UserHandler.userJson(user));
            case LOGIN_TYPE_CODE:
                if (!isMobile(mobile) || !req.param("verifyCode").equals(store.verifyCodes.get(mobile))) {
                    return Reply.error(1, "验证码错误");
                }
                store.verifyCodes.remove(mobile);
                break;
            case LOGIN_TYPE_ALI:
                if (!isMobile(mobile) || !req.param("accessCode").equals("phone:" + mobile)) {
                    return Reply.error(1, "本机号码校验失败");
                }
                break;
            default:
                return Reply.error(1, "不支持的登录方式");
        }
        if (user == null) {
            user = newAccount(req);
            user.mobile = mobile;
            UserHandler.setMaster(req, user);
        }
        return Reply.ok(UserHandler.userJson(user));
    }

    /** The calling visitor, keeping its coins, or else a new user. */
    static Store.User newAccount(Req req) {
        Store.User user = req.user();
        return user != null && user.mobile.isEmpty() && user.openId.isEmpty() ? user : req.server.store.newUser();
    }

    /**
     * The openId travels in tdSign: AES(sign + "%$%_" + openId + "_ch" [+ "%$%_" + packages]). A new
     * account takes the WeChat account's nickname and head image.
     */
    static Reply weChatLogin(Req req) {
        String plain = req.server.store.decrypt(req.param("tdSign"));
        String[] parts = plain == null ? new String[0] : plain.split("%\\$%_", -1);
        if (parts.length < 2 || !parts[1].endsWith("_ch") || parts[1].equals("_ch")) {
            return Reply.error(1, "微信授权失败");
        }
        String openId = parts[1].substring(0, parts[1].length() - 3);
        for (Store.User user : req.server.store.users.values()) {
            if (user.openId.equals(openId)) {
                return Reply.ok(UserHandler.userJson(user));
            }
        }
        Store.User user = newAccount(req);
        String[] profile = wxProfile(req, openId);
        user.openId = openId;
        user.nickName = profile[0];
        user.avatarUrl = profile[1];
        return Reply.ok(UserHandler.userJson(user));
    }

    /** A new password for the number's account, with the code sent to it. */
    static Reply resetPassword(Req req) {
        Store store = req.server.store;
        String mobile = req.param("mobile");
        String password = req.param("password");
        if (!req.param("verifyCode").equals(store.verifyCodes.get(mobile))) {
            return Reply.error(1, "验证码错误");
        }
        Store.User user = store.userByMobile(mobile);
        if (user == null) {
            return Reply.error(1, "该手机号未注册");
        }
        if (password.length() < 6 || password.length() > 22) {
            return Reply.error(1, "请输入6-22位密码");
        }
        user.password = password;
        store.verifyCodes.remove(mobile);
        return Reply.ok(null);
    }

    /** WeChat's answers are bare objects; failures carry errcode. */
    static Reply wxAccessToken(Req req) {
        String code = req.param("code");
        if (!code.startsWith("wx:") || code.length() == 3) {
            return Reply.json(StubServer.obj("errcode", 40029, "errmsg", "invalid code"));
        }
        String token = StubServer.randomString(24);
        req.server.store.wxTokens.put(token, code.substring(3));
        return Reply.json(StubServer.obj("access_token", token, "expires_in", 7200, "openid", code.substring(3)));
    }

    static Reply wxUserInfo(Req req) {
        String openId = req.param("openid");
        if (!openId.equals(req.server.store.wxTokens.get(req.param("access_token")))) {
            return Reply.json(StubServer.obj("errcode", 40001, "errmsg", "invalid access_token"));
        }
        String[] profile = wxProfile(req, openId);
        return Reply.json(StubServer.obj("openid", openId, "nickname", profile[0], "sex", 0,
                "city", "", "headimgurl", profile[1]));
    }

    /** The WeChat account's nickname and head image. */
    static String[] wxProfile(Req req, String openId) {
        return new String[]{"微信用户" + openId, req.server.content.imageUrl("wx_" + openId)};
    }
}
