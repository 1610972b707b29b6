package stubserver;

import java.util.HashMap;
import java.util.Map;

import stubserver.StubServer.Reply;
import stubserver.StubServer.Req;

/**
 * The web landings' and the in-app browser's calls: pages (the H5 pages of host "browser", pages of
 * host "web", the search engines' result pages, the card-game wall), the browse task of the task
 * centre (urlStatus, urlAdd), the search bottom ad's red bag and the dog game's ad config. A typed
 * address on another host is unknown here (404), as a word that names no site.
 */
class BrowseHandler {

    static final int USER_TICKET_ERR = 20012;
    /** Browse tasks a day, unless the setting urlTaskTimes says otherwise. */
    static final int URL_TASK_TIMES = 3;
    static final int URL_TASK_GOLD = 30;
    static final int RED_BAG_TIMES = 2;
    static final int RED_BAG_GOLD = 20;

    /** userId -> browse tasks paid today; userId -> bottom-ad red bags paid today */
    final Map<Integer, Integer> urlTasks = new HashMap<>();
    final Map<Integer, Integer> redBags = new HashMap<>();

    static void register(StubServer server) {
        BrowseHandler h = new BrowseHandler();
        server.route("browser", "/browser/taskCenter/urlStatus", req -> withUser(req, h::urlStatus));
        server.route("browser", "/browser/taskCenter/urlAdd", req -> withUser(req, h::urlAdd));
        server.route("browser", "/browser/gold/hotRedBagAdd", req -> withUser(req, h::redBagAdd));
        server.route("browser", "/browser/config/dogVideoAd", req -> Reply.ok(StubServer.obj()));
        server.route("browser", "*.html", BrowseHandler::page);
        for (String host : new String[]{"web", "m.sogou.com", "m.baidu.com", "m.sm.cn", "ifsapp.pceggs.com"}) {
            server.route(host, "*", BrowseHandler::page);
        }
    }

    interface UserCall {
        Reply apply(Req req, Store.User user);
    }

    static Reply withUser(Req req, UserCall call) {
        Store.User user = req.user();
        return user == null ? Reply.error(USER_TICKET_ERR, "登录已失效，请重新登录") : call.apply(req, user);
    }

    static int urlTaskTimes(Req req) {
        return Integer.parseInt(req.server.settings.getOrDefault("urlTaskTimes", String.valueOf(URL_TASK_TIMES)));
    }

    Reply urlStatus(Req req, Store.User user) {
        return Reply.ok(StubServer.obj("gold", URL_TASK_GOLD, "total", urlTaskTimes(req),
                "usedTimes", urlTasks.getOrDefault(user.id, 0)));
    }

    /** Pays URL_TASK_GOLD while the day's browse tasks last. */
    Reply urlAdd(Req req, Store.User user) {
        if (urlTasks.getOrDefault(user.id, 0) >= urlTaskTimes(req)) {
            return Reply.error(1, "今日浏览任务已完成");
        }
        urlTasks.merge(user.id, 1, Integer::sum);
        AccountHandler.addGold(user, URL_TASK_GOLD, "浏览奖励");
        return urlStatus(req, user);
    }

    Reply redBagAdd(Req req, Store.User user) {
        if (redBags.getOrDefault(user.id, 0) >= RED_BAG_TIMES) {
            return Reply.error(1, "今日红包已领完");
        }
        redBags.merge(user.id, 1, Integer::sum);
        AccountHandler.addGold(user, RED_BAG_GOLD, "搜索红包");
        return Reply.ok(StubServer.obj("gold", RED_BAG_GOLD));
    }

    /** A tiny page, titled by the searched word or by its file name. */
    static Reply page(Req req) {
        String word = req.param("keyword") + req.param("word") + req.param("q");
        String title = word.isEmpty() ? req.path.replaceAll(".*/|\\.[a-z]+$", "") : word;
        return Reply.text("text/html", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
                + "</title></head><body><h1>" + title + "</h1><p>" + req.host + req.path + "</p></body></html>");
    }
}
