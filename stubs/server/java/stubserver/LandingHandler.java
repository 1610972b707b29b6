package stubserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer.Reply;
import stubserver.StubServer.Req;

/**
 * The landing pages' calls: reading rewards (read status, read add, red-packet add and gifts, dog
 * food), the dig-treasure banners and their gold, the lucky wheel's ad, draws and gold, video comments and
 * related videos, the small-video pager's draw ads, the share page's domain and share report, and the card
 * game's read times and page reward. Each gold id is paid once.
 */
class LandingHandler {

    static final int USER_TICKET_ERR = 20012;
    static final int READ_GOLD = 10;
    static final int READ_FOOD = 5;
    /** The API ad that the wheel's dialog shows (api_ads.txt), while the day's draws last. */
    static final int WHEEL_AD_ID = 901;
    /** Gold of each dig-treasure banner, the API ad each one shows, seconds each is shown. */
    static final int DIG_GOLD = 5;
    static final int[] DIG_AD_IDS = {901, 901};
    static final int DIG_SHOW_SECONDS = 1;
    static final int DIGS_PER_DAY = 5;
    static final int DRAWS_PER_DAY = 3;
    static final int[] DRAW_GOLD = {5, 10, 20, 50};
    static final int PAGE_REWARD_GOLD = 20;
    static final int COMMENT_PAGE = 30;
    static final int RELATED_VIDEOS = 4;
    static final int DRAW_AD_ID = 1801;
    static final int DRAW_AD_POS = 2;

    /** userId -> reads paid today; digs today; draws today; gold id -> [userId, gold] not yet paid */
    final Map<Integer, Integer> reads = new HashMap<>();
    final Map<Integer, Integer> digs = new HashMap<>();
    final Map<Integer, Integer> draws = new HashMap<>();
    final Map<String, int[]> golds = new HashMap<>();
    /** videoId -> comments, newest first; "userId:adId" -> card game reads ("...:paid" -> rewards); adId -> shares */
    final Map<String, List<Map<String, Object>>> comments = new HashMap<>();
    final Map<String, Integer> ddzReads = new HashMap<>();
    final Map<String, Integer> shares = new HashMap<>();

    static void register(StubServer server) {
        LandingHandler h = new LandingHandler();
        server.route("browser", "/browser/gold/readStatus", req -> h.withUser(req, h::readStatus));
        server.route("browser", "/browser/gold/readAdd", req -> h.withUser(req, h::readAdd));
        server.route("browser", "/browser/gold/napAdd", req -> h.withUser(req, LandingHandler::napAdd));
        server.route("dog_game", "/browser/readAddFood", req -> h.withUser(req, LandingHandler::readAddFood));
        server.route("browser", "/browser/ad/circleRead", req -> h.withUser(req, h::circleRead));
        server.route("browser", "/browser/gold/treasureAdd", req -> h.withUser(req, (r, u) -> h.payGold(r, u, "挖宝奖励", null)));
        server.route("browser", "/browser/dial/adInfo", req -> h.withUser(req, h::wheelAd));
        server.route("browser", "/browser/dial/draw", req -> h.withUser(req, h::draw));
        server.route("browser", "/browser/dial/addGold",
                req -> h.withUser(req, (r, u) -> h.payGold(r, u, "幸运转盘", g -> StubServer.obj("userId", u.id, "addGold", g))));
        server.route("browser", "/browser/comment/list", h::commentList);
        server.route("browser", "/browser/comment/add", req -> h.withUser(req, h::commentAdd));
        server.route("video_feed", "/api/video/recom", LandingHandler::relatedVideos);
        server.route("ad_info", "/nap-api/ad/miniVedioDetailAdInfo", LandingHandler::miniVideoAds);
        server.route("rank.example", "/grow/domain/replace", req -> Reply.json(StubServer.obj("shareurl",
                req.param("shareurl").replaceFirst("^https?://[^/]+", req.server.url() + "/share/" + req.param("sharepool")))));
        server.route("browser", "/browser/cpw/share", req -> {
            h.shares.merge(req.param("adId"), 1, Integer::sum);
            return Reply.ok(null);
        });
        server.route("cap_web", "/cap-web/ad/ddz/addReadTimes", req -> h.withUser(req, (r, u) ->
                Reply.ok(StubServer.obj("readNum", h.ddzReads.merge(u.id + ":" + r.param("adId"), 1, Integer::sum)))));
        server.route("browser", "/browser/taskCenter/webPageReward", req -> h.withUser(req, h::webPageReward));
    }

    interface UserCall {
        Reply apply(Req req, Store.User user);
    }

    Reply withUser(Req req, UserCall call) {
        Store.User user = req.user();
        return user == null ? Reply.error(USER_TICKET_ERR, "登录已失效，请重新登录") : call.apply(req, user);
    }

    int readMax(Req req) {
        return ((Number) req.server.content.config.get("readAddGoldDailyMaxTimes")).intValue();
    }

    Reply readStatus(Req req, Store.User user) {
        return Reply.ok(StubServer.obj("userId", user.id, "gold", READ_GOLD, "dailyTimes", reads.getOrDefault(user.id, 0),
                "dailyMaxTimes", readMax(req)));
    }

    /** A read of the circle pays READ_GOLD (and READ_FOOD), up to readAddGoldDailyMaxTimes a day. */
    Reply readAdd(Req req, Store.User user) {
        if (reads.getOrDefault(user.id, 0) >= readMax(req)) {
            return Reply.error(1, "今日阅读奖励已领完");
        }
        reads.merge(user.id, 1, Integer::sum);
        AccountHandler.addGold(user, READ_GOLD, "阅读奖励");
        return Reply.ok(StubServer.obj("userId", user.id, "gold", READ_GOLD, "food", READ_FOOD,
                "dailyTimes", reads.get(user.id), "dailyMaxTimes", readMax(req)));
    }

    /**
     * A gift that the ad layout gave the user (giftId), once; else a red packet of the feed's ad
     * layout, its slot's value, while the day's feed rewards last.
     */
    static Reply napAdd(Req req, Store.User user) {
        String giftId = req.param("giftId");
        if (!giftId.isEmpty()) {
            int gold = user.gifts.getOrDefault(giftId, 0);
            if (gold == 0) {
                return Reply.error(1, "奖励不存在或已领取");
            }
            user.gifts.put(giftId, 0);
            AccountHandler.addGold(user, gold, "红包奖励");
            return Reply.ok(StubServer.obj("gold", gold));
        }
        if (user.feedRewardsToday >= AdHandler.FEED_REWARDS_PER_DAY) {
            return Reply.error(1, "今日红包已领完");
        }
        user.feedRewardsToday++;
        AccountHandler.addGold(user, AdHandler.FEED_REWARD_GOLD, "阅读奖励");
        return Reply.ok(StubServer.obj("gold", AdHandler.FEED_REWARD_GOLD));
    }

    /**
     * The food of a slot read (goldcoin, at most READ_FOOD) while the period's dog food lasts; goldcoin answers the food fed.
     * A slot without food (goldcoin 0) has nothing to give.
     */
    static Reply readAddFood(Req req, Store.User user) {
        int asked = req.intParam("goldcoin", 0);
        if (asked <= 0) {
            return Reply.error(1, "此位置没有奖励");
        }
        long period = System.currentTimeMillis() / AdHandler.REFRESH_MILLIS;
        int fed = AdHandler.foodFed(user, period);
        int food = Math.min(Math.min(asked, READ_FOOD), AdHandler.DOG_FOOD_TOTAL - fed);
        if (food <= 0) {
            return Reply.error(1, "狗狗已经吃饱了，稍后再来喂吧");
        }
        user.foodPeriod = period;
        user.foodFed = fed + food;
        return Reply.ok(StubServer.obj("goldcoin", food));
    }

    String newGold(Store.User user, int gold) {
        String goldId = StubServer.randomString(12);
        golds.put(goldId, new int[]{user.id, gold});
        return goldId;
    }

    /** The banners of one dig: API ads, each worth DIG_GOLD under its own gold id; none once the day's digs are used. */
    Reply circleRead(Req req, Store.User user) {
        List<Object> credits = new ArrayList<>();
        List<Object> ads = new ArrayList<>();
        List<Object> showTimes = new ArrayList<>();
        if (digs.merge(user.id, 1, Integer::sum) <= DIGS_PER_DAY) {
            for (int i = 0; i < DIG_AD_IDS.length; i++) {
                credits.add(StubServer.obj("type", 1, "adId", DIG_AD_IDS[i], "index", i, "gold", DIG_GOLD,
                        "goldId", newGold(user, DIG_GOLD)));
                ads.add(StubServer.obj("id", DIG_AD_IDS[i], "type", 6, "ext", StubServer.obj("posId", "dig" + i)));
                showTimes.add(DIG_SHOW_SECONDS);
            }
        }
        return Reply.ok(StubServer.obj("userId", user.id, "dialId", "1", "times", String.valueOf(digs.get(user.id)),
                "napAdShowTime", showTimes, "adCreditResponse", StubServer.obj("adCreditInfos", credits, "adInfos", ads)));
    }

    interface GoldResult {
        Object of(int gold);
    }

    /** Pays the gold of a gold id issued to this user, once. */
    Reply payGold(Req req, Store.User user, String description, GoldResult result) {
        int[] gold = golds.get(req.param("goldId"));
        if (gold == null || gold[0] != user.id) {
            return Reply.error(1, "奖励不存在或已领取");
        }
        golds.remove(req.param("goldId"));
        AccountHandler.addGold(user, gold[1], description);
        return Reply.ok(result == null ? null : result.of(gold[1]));
    }

    /** The wheel's ad (type 4 of the credit infos) while the user has draws left today, none after. */
    Reply wheelAd(Req req, Store.User user) {
        int left = DRAWS_PER_DAY - draws.getOrDefault(user.id, 0);
        List<Object> credits = new ArrayList<>();
        List<Object> ads = new ArrayList<>();
        if (left > 0) {
            credits.add(StubServer.obj("type", 4, "adId", WHEEL_AD_ID, "index", 0, "gold", 0));
            ads.add(StubServer.obj("id", WHEEL_AD_ID, "type", 6, "ext", StubServer.obj("posId", "wheel0")));
        }
        return Reply.ok(StubServer.obj("userId", user.id, "dialId", "1", "times", String.valueOf(Math.max(0, left)),
                "adCreditResponse", StubServer.obj("adCreditInfos", credits, "adInfos", ads)));
    }

    /** The wheel page's draw: gold under a new gold id, DRAWS_PER_DAY times a day. */
    Reply draw(Req req, Store.User user) {
        if (draws.merge(user.id, 1, Integer::sum) > DRAWS_PER_DAY) {
            return Reply.error(1, "今日抽奖次数已用完");
        }
        int gold = DRAW_GOLD[(int) (Math.random() * DRAW_GOLD.length)];
        return Reply.ok(StubServer.obj("addGold", String.valueOf(gold), "goldId", newGold(user, gold)));
    }

    Reply commentList(Req req) {
        List<Map<String, Object>> list = comments.getOrDefault(req.param("videoId"), List.of());
        int size = req.intParam("pageSize", COMMENT_PAGE);
        int from = Math.min(list.size(), (Math.max(1, req.intParam("pageNo", 1)) - 1) * size);
        return Reply.ok(StubServer.obj("total", list.size(), "commentList",
                new ArrayList<>(list.subList(from, Math.min(list.size(), from + size)))));
    }

    Reply commentAdd(Req req, Store.User user) {
        String content = req.param("content").trim();
        if (content.isEmpty()) {
            return Reply.ok(StubServer.obj("commentSuccess", false, "commentTip", "评论内容不能为空"));
        }
        comments.computeIfAbsent(req.param("videoId"), k -> new ArrayList<>()).add(0, StubServer.obj(
                "avatarUrl", user.avatarUrl, "nickName", user.nickName.isEmpty() ? "用户" + user.id : user.nickName,
                "content", content, "updateTime", System.currentTimeMillis()));
        return Reply.ok(StubServer.obj("commentSuccess", true, "commentTip", "评论成功"));
    }

    /** The small-video pager's layout: a Pangle draw ad (type 18) at DRAW_AD_POS of every group. */
    static Reply miniVideoAds(Req req) {
        List<Object> groups = new ArrayList<>();
        for (int id = 0; id < AdHandler.GROUP_COUNT; id++) {
            groups.add(StubServer.obj("id", id, "ad", List.of(StubServer.obj("adId", DRAW_AD_ID, "pos", DRAW_AD_POS))));
        }
        return Reply.ok(StubServer.obj("ret", 0, "groupSize", AdHandler.GROUP_SIZE, "groupList", groups, "adInfoList",
                List.of(StubServer.obj("id", DRAW_AD_ID, "type", 18, "ext", StubServer.obj("posId", "draw_tt")))));
    }

    /** Other videos of videos.txt (id, source, title) than the one asked about. */
    static Reply relatedVideos(Req req) {
        List<Object> list = new ArrayList<>();
        for (String[] row : req.server.content.rows("videos.txt")) {
            if (!row[0].equals(req.param("id")) && list.size() < RELATED_VIDEOS) {
                list.add(videoJson(req, row));
            }
        }
        return Reply.ok(list);
    }

    /** The card game's reward: PAGE_REWARD_GOLD once for each game ad. */
    Reply webPageReward(Req req, Store.User user) {
        if (ddzReads.merge(user.id + ":" + req.param("adId") + ":paid", 1, Integer::sum) > 1) {
            return Reply.ok(StubServer.obj("addAmount", 0));
        }
        AccountHandler.addGold(user, PAGE_REWARD_GOLD, "试玩奖励");
        return Reply.ok(StubServer.obj("addAmount", PAGE_REWARD_GOLD));
    }

    static Map<String, Object> videoJson(Req req, String[] row) {
        return StubServer.obj("id", row[0], "source", row[1], "uperName", row[1], "title", row[2],
                "thumbImage", req.server.content.imageUrl("video_" + row[0]),
                "url", req.server.url() + "/download/video_" + row[0] + ".mp4", "puTime", System.currentTimeMillis());
    }
}
