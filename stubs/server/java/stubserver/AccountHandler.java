package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer.Reply;
import stubserver.StubServer.Req;

/**
 * The me tab and withdrawals. Host "browser": the user center (UserApi center, center/status: the
 * task centre's sign-in task and the users signed up with the user's invite code, center/taskList
 * from user_tasks.txt, bindWeChat, goldCreditDetail, saveUserInfo, withdrawInfo), the message
 * centre (messages.txt), gold to cash (CreditApi.exchange) and share material (share_materials.txt).
 * Host "mall" (MallApi): the Alipay account and its auth ("ali:<userid>" codes), and orders for the
 * products in products.txt, paid from the cash. Each move of gold or cash made here is a detail row.
 */
class AccountHandler {

    static final int USER_TICKET_ERR = 20012;
    static final int GOLD_PER_FEN = 100;
    static final int MSG_PAGE_SIZE = 5;
    static final long DAY_MILLIS = 24 * 3600_000L;
    /** A withdraw account (WeChat, Alipay) may change once in this time. */
    static final long CHANGE_MILLIS = 7 * DAY_MILLIS;
    /** The first WeChat bound pays this gold. */
    static final int BIND_WECHAT_GOLD = 1000;
    /** The task (tasks.txt) that the task centre's page takes when the user signs in. */
    static final String SIGN_IN_TASK = "1";

    static final String WX_CHANGE_MESSAGE = "提现微信7天内只能更换1次，请过段时间再操作";

    final long startTime = System.currentTimeMillis();
    /** userId -> {realName, idNumber}; userId -> Alipay user id; userId -> when WeChat, Alipay was bound */
    final Map<Integer, String[]> withdrawInfo = new HashMap<>();
    final Map<Integer, String> aliAccounts = new HashMap<>();
    final Map<Integer, Long> wxBindTimes = new HashMap<>();
    final Map<Integer, Long> aliBindTimes = new HashMap<>();

    interface UserCall {
        Reply apply(Req req, Store.User user);
    }

    static void register(StubServer server) {
        AccountHandler h = new AccountHandler();
        server.route("browser", "/browser/user/center", req -> withUser(req, (r, u) -> Reply.ok(UserHandler.userJson(u))));
        server.route("browser", "/browser/user/center/status", req -> withUser(req, AccountHandler::status));
        server.route("browser", "/browser/user/center/taskList", req -> withUser(req, AccountHandler::taskList));
        server.route("browser", "/browser/user/bindWeChat", req -> withUser(req, h::bindWeChat));
        server.route("browser", "/browser/user/withdrawInfo", req -> withUser(req, h::withdrawInfo));
        server.route("browser", "/browser/user/goldCreditDetail", req -> withUser(req, AccountHandler::detail));
        server.route("browser", "/browser/gold/exchange", req -> withUser(req, AccountHandler::exchange));
        server.route("browser", "/browser/push/msgCenter", h::messages);
        server.route("browser", "/browser/share/material", AccountHandler::shareMaterial);
        server.route("browser", "/browser/user/saveUserInfo", req -> withUser(req, h::saveUserInfo));
        server.route("mall", "/mall/api/user/checkOrderAccount", req -> withUser(req, (r, u) ->
                Reply.ok(canChange(h.aliBindTimes, u))));
        server.route("mall", "/mall/api/user/authParam", req -> withUser(req, (r, u) ->
                Reply.ok(StubServer.obj("infoAndSign", "target_id=" + u.id + "&sign=" + StubServer.randomString(16)))));
        server.route("mall", "/mall/api/user/authAliUserInfo", req -> withUser(req, h::authAli));
        // An error while none is bound, else the bare account (no envelope).
        server.route("mall", "/mall/api/user/getAliAccount", req -> withUser(req, (r, u) -> h.aliAccounts.containsKey(u.id)
                ? Reply.json(aliJson(r, h.aliAccounts.get(u.id))) : Reply.error(1, "未绑定支付宝")));
        server.route("mall", "/mall/api/order/create", req -> withUser(req, h::order));
    }

    static Reply withUser(Req req, UserCall call) {
        Store.User user = req.user();
        return user == null ? Reply.error(USER_TICKET_ERR, "登录已失效，请重新登录") : call.apply(req, user);
    }

    static void addGold(Store.User user, int gold, String description) {
        user.gold += gold;
        user.goldDetails.add(StubServer.obj("description", description, "createTime", System.currentTimeMillis(), "amount", gold));
    }

    static void addCredit(Store.User user, int credit, String description) {
        user.credit += credit;
        user.creditDetails.add(StubServer.obj("description", description, "createTime", System.currentTimeMillis(), "amount", credit));
    }

    static Reply status(Req req, Store.User user) {
        int disciples = 0;
        for (Store.User other : req.server.store.users.values()) {
            disciples += other.masterId == user.id ? 1 : 0;
        }
        return Reply.ok(StubServer.obj("isSignIn", user.tasks.containsKey(SIGN_IN_TASK) ? 1 : 0, "totalDisciple", disciples));
    }

    /** New-user cards while the user is younger than the card's days. */
    static Reply taskList(Req req, Store.User user) {
        List<Object> cards = new ArrayList<>();
        for (String[] row : req.server.content.rows("user_tasks.txt")) {
            if (System.currentTimeMillis() - user.registerTime < Integer.parseInt(row[0]) * DAY_MILLIS) {
                cards.add(StubServer.obj("title", row[1], "taskIcon", req.server.content.imageUrl(row[2]),
                        "taskShortDesc", row[3], "buttonUrl", row[4]));
            }
        }
        return Reply.ok(StubServer.obj("taskList", cards));
    }

    static boolean canChange(Map<Integer, Long> bindTimes, Store.User user) {
        return System.currentTimeMillis() - bindTimes.getOrDefault(user.id, 0L) > CHANGE_MILLIS;
    }

    Reply bindWeChat(Req req, Store.User user) {
        String openId = req.param("openId");
        if (openId.isEmpty()) {
            return Reply.error(1, "微信授权失败");
        }
        if (!user.openId.isEmpty() && !user.openId.equals(openId) && !canChange(wxBindTimes, user)) {
            return Reply.error(1, WX_CHANGE_MESSAGE);
        }
        for (Store.User other : req.server.store.users.values()) {
            if (other != user && other.openId.equals(openId)) {
                return Reply.error(1, "该微信已绑定其他账号");
            }
        }
        if (user.openId.isEmpty()) {
            addGold(user, BIND_WECHAT_GOLD, "绑定微信");
        }
        // What the app read from WeChat, else the account's WeChat profile.
        String[] profile = LoginHandler.wxProfile(req, openId);
        user.openId = openId;
        user.nickName = req.param("nickName").isEmpty() ? profile[0] : req.param("nickName");
        user.avatarUrl = req.param("avatarUrl").isEmpty() ? profile[1] : req.param("avatarUrl");
        wxBindTimes.put(user.id, System.currentTimeMillis());
        return Reply.ok(UserHandler.userJson(user));
    }

    Reply withdrawInfo(Req req, Store.User user) {
        String[] info = withdrawInfo.getOrDefault(user.id, new String[]{"", ""});
        boolean canChange = canChange(wxBindTimes, user);
        return Reply.ok(StubServer.obj("openId", user.openId, "nickName", user.nickName, "avatarUrl", user.avatarUrl,
                "realName", info[0], "idNumber", info[1], "canChangeWechat", canChange, "message", canChange ? "" : WX_CHANGE_MESSAGE));
    }

    /** type 0 gold, 1 cash; newest first, pageNo from 1. */
    static Reply detail(Req req, Store.User user) {
        boolean gold = req.intParam("type", 0) == 0;
        List<Map<String, Object>> rows = new ArrayList<>(gold ? user.goldDetails : user.creditDetails);
        Collections.reverse(rows);
        int size = req.intParam("pageSize", 10);
        int from = Math.min(rows.size(), Math.max(0, req.intParam("pageNo", 1) - 1) * size);
        return Reply.ok(StubServer.obj("userId", user.id, "gold", user.gold, "credit", user.credit,
                gold ? "goldDetailList" : "creditDetailList", rows.subList(from, Math.min(rows.size(), from + size))));
    }

    /** All whole hundreds of gold become cash, 100 gold = 1 fen. */
    static Reply exchange(Req req, Store.User user) {
        int fen = user.gold / GOLD_PER_FEN;
        if (fen == 0) {
            return Reply.error(1, "至少100金币才能兑换");
        }
        addGold(user, -fen * GOLD_PER_FEN, "兑换零钱");
        addCredit(user, fen, "金币兑换");
        user.income += fen;
        return Reply.ok(StubServer.obj("gold", fen * GOLD_PER_FEN, "credit", fen));
    }

    Reply messages(Req req) {
        List<String[]> rows = req.server.content.rows("messages.txt");
        int from = Math.min(rows.size(), Math.max(0, req.intParam("pageNo", 1) - 1) * MSG_PAGE_SIZE);
        List<Object> page = new ArrayList<>();
        for (String[] row : rows.subList(from, Math.min(rows.size(), from + MSG_PAGE_SIZE))) {
            page.add(StubServer.obj("msgConfigId", Integer.parseInt(row[0]), "createTime", startTime - Long.parseLong(row[1]) * 60_000,
                    "title", row[2], "description", row[3], "linkUrl", row[4]));
        }
        return Reply.ok(StubServer.obj("msgCenter", page));
    }

    static Reply shareMaterial(Req req) {
        for (String[] row : req.server.content.rows("share_materials.txt")) {
            if (row[0].equals(req.param("materialId"))) {
                return Reply.ok(StubServer.obj("type", Integer.parseInt(row[1]), "title", row[2], "description", row[3],
                        "image", row[4], "link", row[5], "channelId", row[6]));
            }
        }
        return Reply.error(1, "分享素材不存在");
    }

    /** An empty name or ID number keeps the one saved before; an ID number is 15 digits, or 17 and a check character. */
    Reply saveUserInfo(Req req, Store.User user) {
        String name = req.param("realName").trim();
        String idNumber = req.param("idNumber").trim();
        if (!idNumber.isEmpty() && !idNumber.matches("\\d{15}|\\d{17}[\\dXx]")) {
            return Reply.error(1, "身份证号格式不正确");
        }
        String[] info = withdrawInfo.computeIfAbsent(user.id, id -> new String[]{"", ""});
        info[0] = name.isEmpty() ? info[0] : name;
        info[1] = idNumber.isEmpty() ? info[1] : idNumber;
        return Reply.ok(null);
    }

    static Map<String, Object> aliJson(Req req, String aliUserId) {
        return StubServer.obj("aliNickname", "支付宝用户" + aliUserId, "aliImage", req.server.content.imageUrl("ali_" + aliUserId));
    }

    Reply authAli(Req req, Store.User user) {
        String code = req.param("authCode");
        if (!code.startsWith("ali:") || code.length() == 4) {
            return Reply.error(1, "支付宝授权失败");
        }
        String aliUserId = code.substring(4);
        for (Map.Entry<Integer, String> entry : aliAccounts.entrySet()) {
            if (entry.getKey() != user.id && entry.getValue().equals(aliUserId)) {
                return Reply.error(1, "该支付宝已绑定其他账号");
            }
        }
        aliAccounts.put(user.id, aliUserId);
        aliBindTimes.put(user.id, System.currentTimeMillis());
        return Reply.ok(aliJson(req, aliUserId));
    }

    /** To the bound WeChat (wechatOpenId) or else the bound Alipay account, paid from the cash. */
    Reply order(Req req, Store.User user) {
        String[] product = null;
        for (String[] row : req.server.content.rows("products.txt")) {
            product = row[0].equals(req.param("productId")) ? row : product;
        }
        if (product == null) {
            return Reply.error(1, "商品不存在");
        }
        String openId = req.param("wechatOpenId");
        if (openId.isEmpty() ? !aliAccounts.containsKey(user.id) : !openId.equals(user.openId)) {
            return Reply.error(1, "请先绑定提现帐号");
        }
        String idCard = req.param("idCard");
        if (product[2].equals("1") && (idCard.isEmpty() || !idCard.equals(withdrawInfo.getOrDefault(user.id, new String[]{"", ""})[1]))) {
            return Reply.error(1, "请填写与实名信息一致的身份证号");
        }
        int amount = Integer.parseInt(product[1]);
        if (amount > user.credit) {
            return Reply.error(1, "零钱不足");
        }
        addCredit(user, -amount, "提现" + product[3]);
        return Reply.ok("order" + user.creditDetails.size());
    }
}
