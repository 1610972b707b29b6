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
 * rewards the user has left today and the dog food left in this period (DOG_FOOD_TOTAL each
 * REFRESH_MILLIS, LandingHandler.READ_FOOD a slot); an ad only when an operator places one (settings
 * feedAdType and feedAdPosId: ad FEED_AD_ID of that network in group 0's reward slot), a GDT or Baidu
 * ad (a download ad) with its gift. The search page's gifts (ucGift) are the hot words of
 * hot_words.txt that carry coins. A gift is given once a period and paid once (LandingHandler.napAdd).
 * The ad reports (CAdHit) are counted per ad id and action.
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
    static final int DOWNLOAD_GIFT_GOLD = 30;
    static final int DOG_FOOD_TOTAL = 30;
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
        long now = System.currentTimeMillis();
        long period = now / REFRESH_MILLIS;
        int food = foodFed(user, period);
        // A download ad (GDT 1, Baidu 2) carries a gift of its network's subtype (AdManager: 4, 5).
        String giftId = "ad" + FEED_AD_ID + "-" + period;
        boolean download = ("1".equals(adType) || "2".equals(adType)) && gift(user, giftId, DOWNLOAD_GIFT_GOLD);
        List<Object> groups = new ArrayList<>();
        for (int id = 0; id < GROUP_COUNT; id++) {
            // One reward in each of the first `left` groups, at a slot that moves from group to group.
            List<Object> credit = id < left
                    ? List.of(StubServer.obj("pos", (id * 2 + 1) % GROUP_SIZE, "credit", FEED_REWARD_GOLD))
                    : Collections.emptyList();
            List<Object> ad = id == 0 && adType != null
                    ? List.of(StubServer.obj("adId", FEED_AD_ID, "pos", 1)) : Collections.emptyList();
            List<Object> gift = id == 0 && download ? List.of(StubServer.obj("id", giftId, "pos", 1, "credit", DOWNLOAD_GIFT_GOLD,
                    "subtype", Integer.parseInt(adType) + 3, "type", Integer.parseInt(adType))) : Collections.emptyList();
            // The food left, READ_FOOD a group, two slots after the reward's.
            int foodLeft = DOG_FOOD_TOTAL - food - id * LandingHandler.READ_FOOD;
            List<Object> dogFood = foodLeft > 0 ? List.of(StubServer.obj("pos", (id * 2 + 3) % GROUP_SIZE,
                    "foodNum", Math.min(LandingHandler.READ_FOOD, foodLeft))) : Collections.emptyList();
            groups.add(StubServer.obj("id", id, "ad", ad, "credit", credit,
                    "gift", gift, "dogFood", dogFood, "aloneDogFood", Collections.emptyList()));
        }
        return Reply.ok(StubServer.obj("ret", 0, "serverTime", now,
                "updateTime", REFRESH_MILLIS - now % REFRESH_MILLIS,
                "leftTimes", left, "totalTimes", FEED_REWARDS_PER_DAY,
                "todayTotalGold", user.feedRewardsToday * FEED_REWARD_GOLD,
                "dogFoodFlag", true, "totalDogFood", DOG_FOOD_TOTAL, "costDogFood", food,
                "ucGift", ucGift(req, user, period),
                "adInfo", adType == null ? Collections.emptyList() : List.of(StubServer.obj("id", FEED_AD_ID,
                        "type", Integer.parseInt(adType), "ext", StubServer.obj("posId", req.server.settings.get("feedAdPosId"), "template", 0))),
                "groupSize", GROUP_SIZE, "group", groups, "gdtAppId", "gdt_app", "baiduAppId", "bd_app", "toutiaoAppId", "tt_app"));
    }

    /** The dog food the user fed in the period. */
    static int foodFed(Store.User user, long period) {
        return user.foodPeriod == period ? user.foodFed : 0;
    }

    /** Gives the user the gift (once); false once it is paid. */
    static boolean gift(Store.User user, String giftId, int gold) {
        return user.gifts.computeIfAbsent(giftId, id -> gold) > 0;
    }

    /** The search page's gifts: the hot words (hot_words.txt: word, coins) with coins, by their place in the list. */
    static Map<String, Object> ucGift(Req req, Store.User user, long period) {
        List<Object> gifts = new ArrayList<>();
        int total = 0;
        int coins = 0;
        List<String[]> words = req.server.content.rows("hot_words.txt");
        for (int pos = 0; pos < words.size(); pos++) {
            if (words.get(pos).length > 1) {
                int gold = Integer.parseInt(words.get(pos)[1]);
                String giftId = "hot" + pos + "-" + period;
                total++;
                if (gift(user, giftId, gold)) {
                    gifts.add(StubServer.obj("id", giftId, "pos", pos, "credit", gold));
                    coins += gold;
                }
            }
        }
        return StubServer.obj("showHotSearch", true, "giftTotals", total, "giftSurplus", gifts.size(),
                "leftTotalGoldcoin", coins, "hotWordGiftList", gifts, "ucAd", Collections.emptyList(),
                "ucAdInfo", Collections.emptyList());
    }

    static Reply report(String key) {
        REPORTS.merge(key, 1, Integer::sum);
        return Reply.ok(null);
    }
}
