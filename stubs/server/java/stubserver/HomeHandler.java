package stubserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer.Reply;
import stubserver.StubServer.Req;

/**
 * Home's start-up calls: the inviter behind an invite code (MentorApi), banners and the pop-up
 * image (UserApi.getBanner, data in banners.txt), the update check and the report after an update
 * (CommonApi), the installed packages (AdApi.uploadPkgs), the dog entrance, and the Toutiao token
 * (host tt_news). The published release is settings "releaseVersion" (default RELEASE), with
 * "releaseFlag" (1 may update, 2 must update) and "releaseDesc".
 */
class HomeHandler {

    static final String RELEASE = "2.0.1.1";
    static final long TT_TOKEN_MILLIS = 2 * 3600_000L;
    static final long DOG_CHANGE_MILLIS = 3600_000L;

    /** userId -> installed packages as sent; version -> updates reported */
    final Map<Integer, String> packages = new HashMap<>();
    final Map<String, Integer> updateReports = new HashMap<>();

    static void register(StubServer server) {
        HomeHandler h = new HomeHandler();
        server.route("browser", "/browser/md/master", HomeHandler::master);
        server.route("browser", "/browser/user/banner", HomeHandler::banner);
        server.route("browser", "/browser/config/appUpdate", HomeHandler::update);
        server.route("browser", "/browser/config/updateReport", req -> {
            h.updateReports.merge(req.param("appVersion"), 1, Integer::sum);
            return Reply.ok(null);
        });
        server.route("ad_info", "/ad/uploadPkgs", req -> {
            h.packages.put(req.intParam("id", 0), req.param("pkgs"));
            return Reply.ok(null);
        });
        server.route("dog_game", "/browser/entrance", HomeHandler::dogEntrance);
        server.route("tt_news", "/access_token/register/device/v1/", req -> Reply.ok(StubServer.obj(
                "access_token", StubServer.randomString(24), "expires_in", System.currentTimeMillis() + TT_TOKEN_MILLIS)));
    }

    /** The user that the code names (param userId), as an inviter. */
    static Reply master(Req req) {
        Store.User user = req.server.store.users.get(req.intParam("userId", 0));
        if (user == null) {
            return Reply.error(1, "邀请码不存在");
        }
        return Reply.ok(StubServer.obj("userId", user.id, "nickName", user.nickName, "avatarUrl", user.avatarUrl));
    }

    static Reply banner(Req req) {
        List<Object> banners = new ArrayList<>();
        for (String[] row : req.server.content.rows("banners.txt")) {
            if (row[0].equals(req.param("type"))) {
                banners.add(StubServer.obj("title", row[1], "icon", req.server.content.imageUrl(row[2]),
                        "linkType", Integer.parseInt(row[3]), "linkUrl", row[4]));
            }
        }
        return Reply.ok(StubServer.obj("banners", banners));
    }

    /** flag 0 when the caller's appVersion is not older than the published release. */
    static Reply update(Req req) {
        Map<String, String> settings = req.server.settings;
        String release = settings.getOrDefault("releaseVersion", RELEASE);
        boolean older = compareVersions(req.param("appVersion"), release) < 0;
        return Reply.ok(StubServer.obj("flag", older ? Integer.parseInt(settings.getOrDefault("releaseFlag", "1")) : 0,
                "version", release, "desc", settings.getOrDefault("releaseDesc", ""),
                "url", req.server.url() + "/download/huoguo-" + release + ".apk"));
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    /** The dog's face changes every hour; changeCountDown is the seconds until then. */
    static Reply dogEntrance(Req req) {
        long now = System.currentTimeMillis();
        long hour = now / DOG_CHANGE_MILLIS;
        return Reply.ok(StubServer.obj("dogFace", req.server.content.imageUrl("dog_" + hour % 3),
                "dogDescription", "喂狗粮领金币",
                "changeCountDown", (DOG_CHANGE_MILLIS - now % DOG_CHANGE_MILLIS) / 1000));
    }
}
