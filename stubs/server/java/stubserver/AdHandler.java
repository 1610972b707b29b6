package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubserver.StubServer.Reply;
import stubserver.StubServer.Req;

/**
 * Host "ad_info": the feed's ad and reward layout (AdApi.getAdInfoForBrower). No ad networks are
 * set up here, so groups carry no ads, only the coin rewards the user has left today.
 */
class AdHandler {

    static final int USER_TICKET_ERR = 20012;
    /** The feed reads 30 groups of 5 items. */
    static final int GROUP_COUNT = 30;
    static final int GROUP_SIZE = 5;
    static final int FEED_REWARDS_PER_DAY = 20;
    static final int FEED_REWARD_GOLD = 10;
    static final long REFRESH_MILLIS = 3600_000L;

    static void register(StubServer server) {
        server.route("ad_info", "/nap-api/ad/getAdInfoForBrower", AdHandler::adInfo);
    }

    static Reply adInfo(Req req) {
        Store.User user = req.user();
        if (user == null) {
            return Reply.error(USER_TICKET_ERR, "登录已失效，请重新登录");
        }
        int left = Math.max(0, FEED_REWARDS_PER_DAY - user.feedRewardsToday);
        List<Object> groups = new ArrayList<>();
        for (int id = 0; id < GROUP_COUNT; id++) {
            // One reward in each of the first `left` groups, at a slot that moves from group to group.
            List<Object> credit = id < left
                    ? List.of(StubServer.obj("pos", (id * 2 + 1) % GROUP_SIZE, "credit", FEED_REWARD_GOLD))
                    : Collections.emptyList();
            groups.add(StubServer.obj("id", id, "ad", Collections.emptyList(), "credit", credit,
                    "gift", Collections.emptyList(), "dogFood", Collections.emptyList(),
                    "aloneDogFood", Collections.emptyList()));
        }
        long now = System.currentTimeMillis();
        return Reply.ok(StubServer.obj("ret", 0, "serverTime", now,
                "updateTime", REFRESH_MILLIS - now % REFRESH_MILLIS,
                "leftTimes", left, "totalTimes", FEED_REWARDS_PER_DAY,
                "todayTotalGold", user.feedRewardsToday * FEED_REWARD_GOLD,
                "adInfo", Collections.emptyList(), "groupSize", GROUP_SIZE, "group", groups));
    }
}
