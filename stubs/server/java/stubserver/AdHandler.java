package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import stubserver.StubServer.Reply;
import stubserver.StubServer.Req;

/**
 * Host "ad_info": the feed's ad and reward layout (AdApi.getAdInfoForBrower). Groups carry the coin
 * rewards the user has left today; an ad only when an operator places one (settings feedAdType and
 * feedAdPosId: ad FEED_AD_ID of that network in group 0's reward slot). The ad reports (CAdHit) are
 * counted per ad id and action.
 */
class AdHandler {

    static final int USER_TICKET_ERR = 20012;
    /** The feed reads 30 groups of 5 items. */
    static final int GROUP_COUNT = 30;
    static final int GROUP_SIZE = 5;
    static final int FEED_REWARDS_PER_DAY = 20;
    static final int FEED_REWARD_GOLD = 10;
    static final long REFRESH_MILLIS = 3600_000L;
    static final int FEED_AD_ID = 7;
    /** "adId:action" (imp, click, log_click ...) -> reports. */
    static final Map<String, Integer> REPORTS = new ConcurrentHashMap<>();

    static void register(StubServer server) {
        server.route("ad_info", "/nap-api/ad/getAdInfoForBrower", AdHandler::adInfo);
        server.route("ad_info", "/ad/impAd", req -> report(req.param("adId") + ":imp"));
        server.route("ad_info", "/ad/clickAd", req -> report(req.param("adId") + ":click"));
        server.route("ad_info", "/ad/logAd", req -> report(req.param("data").replaceAll(".*\"ad_id\":\"([^\"]*)\".*", "$1")
                + ":log_" + req.param("type")));
    }

    static Reply adInfo(Req req) {
        Store.User user = req.user();
        if (user == null) {
            return Reply.error(USER_TICKET_ERR, "登录已失效，请重新登录");
        }
        int left = Math.max(0, FEED_REWARDS_PER_DAY - user.feedRewardsToday);
        String adType = req.server.settings.get("feedAdType");
        List<Object> groups = new ArrayList<>();
        for (int id = 0; id < GROUP_COUNT; id++) {
            // One reward in each of the first `left` groups, at a slot that moves from group to group.
            List<Object> credit = id < left
                    ? List.of(StubServer.obj("pos", (id * 2 + 1) % GROUP_SIZE, "credit", FEED_REWARD_GOLD))
                    : Collections.emptyList();
            List<Object> ad = id == 0 && adType != null
                    ? List.of(StubServer.obj("adId", FEED_AD_ID, "pos", 1)) : Collections.emptyList();
            groups.add(StubServer.obj("id", id, "ad", ad, "credit", credit,
                    "gift", Collections.emptyList(), "dogFood", Collections.emptyList(),
                    "aloneDogFood", Collections.emptyList()));
        }
        long now = System.currentTimeMillis();
        return Reply.ok(StubServer.obj("ret", 0, "serverTime", now,
                "updateTime", REFRESH_MILLIS - now % REFRESH_MILLIS,
                "leftTimes", left, "totalTimes", FEED_REWARDS_PER_DAY,
                "todayTotalGold", user.feedRewardsToday * FEED_REWARD_GOLD,
                "adInfo", adType == null ? Collections.emptyList() : List.of(StubServer.obj("id", FEED_AD_ID,
                        "type", Integer.parseInt(adType), "ext", StubServer.obj("posId", req.server.settings.get("feedAdPosId"), "template", 0))),
                "groupSize", GROUP_SIZE, "group", groups, "gdtAppId", "gdt_app", "baiduAppId", "bd_app", "toutiaoAppId", "tt_app"));
    }

    static Reply report(String key) {
        REPORTS.merge(key, 1, Integer::sum);
        return Reply.ok(null);
    }
}
