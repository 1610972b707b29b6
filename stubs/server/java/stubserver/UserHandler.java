package stubserver;

import java.util.Map;

import stubserver.StubServer.Reply;
import stubserver.StubServer.Req;

/**
 * Host "browser", /browser/user/*: users and visitors (UserApi).
 */
class UserHandler {

    static void register(StubServer server) {
        server.route("browser", "/browser/user/register", UserHandler::register);
    }

    /**
     * An empty mobile makes a new visitor. A mobile with the code sent to it registers that mobile,
     * on the calling visitor when the base-key names one, else on a new user, with its inviter.
     */
    static Reply register(Req req) {
        Store store = req.server.store;
        String mobile = req.param("mobile");
        if (mobile.isEmpty()) {
            return Reply.ok(userJson(store.newUser()));
        }
        if (!req.param("verifyCode").equals(store.verifyCodes.get(mobile))) {
            return Reply.error(1, "验证码错误");
        }
        if (store.userByMobile(mobile) != null) {
            return Reply.error(1, "该手机号已注册");
        }
        Store.User user = req.user();
        if (user == null || !user.mobile.isEmpty() || !user.openId.isEmpty()) {
            user = store.newUser();
        }
        user.mobile = mobile;
        user.password = req.param("password");
        setMaster(req, user);
        store.verifyCodes.remove(mobile);
        return Reply.ok(userJson(user));
    }

    /** The user whose invite code (inviteCode: the user id) a new account signed up with. */
    static void setMaster(Req req, Store.User user) {
        Store.User master = req.server.store.users.get(req.intParam("inviteCode", 0));
        if (master != null && master != user) {
            user.masterId = master.id;
        }
    }

    /** The user as UserInfoBean reads it; credit and income in fen. */
    static Map<String, Object> userJson(Store.User user) {
        return StubServer.obj("userId", user.id, "ticket", user.ticket, "mobile", user.mobile,
                "openId", user.openId, "nickName", user.nickName, "avatarUrl", user.avatarUrl,
                "gold", user.gold, "credit", user.credit, "income", user.income,
                "registerTime", user.registerTime);
    }
}
