package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.StubServer.Reply;
import stubserver.StubServer.Req;

/**
 * The function screens' calls: files to download (/download, at an optional rate, with byte
 * ranges), mini programs and their play time, the card wall, the task centre's rewards, the
 * rewarded-video account with the API ads it names, their tracking hits, and logging out.
 */
class FunctionHandler {

    static final int USER_TICKET_ERR = 20012;
    /** A mini program played this long earns MINI_GOLD. */
    static final int MINI_MIN_SECONDS = 30;
    static final int MINI_GOLD = 10;
    static final int CARD_GUIDE_TOTAL = 3;
    static final int BROWSER_TASK_GOLD = 100;
    static final int FILE_SIZE = 64 * 1024;
    static final int CHUNK = 4096;

    /** userId -> gold from mini programs; userId -> card guides reported; "adId:event" -> hits */
    final Map<Integer, Integer> miniGold = new HashMap<>();
    final Map<Integer, Integer> cardReports = new HashMap<>();
    final Map<String, Integer> adTracks = new HashMap<>();

    static void register(StubServer server) {
        FunctionHandler h = new FunctionHandler();
        server.route("browser", "/browser/mp/configIncome", h::configIncome);
        server.route("browser", "/browser/mp/appUsedTime", h::appUsedTime);
        server.route("browser", "/browser/config/card", h::cards);
        server.route("browser", "/browser/config/cardReport", h::cardReport);
        server.route("browser", "/browser/taskCenter/browserAdd", req -> h.takeTask(req, "browser", BROWSER_TASK_GOLD, 1, "浏览器在线时长"));
        server.route("browser", "/browser/taskCenter/addGold", h::addGold);
        server.route("browser", "/browser/taskCenter/videoAccount", FunctionHandler::videoAccount);
        server.route("ad_info", "/nap-api/ad/getMiniAd", FunctionHandler::miniAds);
        server.route("ad_info", "/nap-api/ad/getMiniAdDetail", FunctionHandler::miniAdDetail);
        server.route("api_ad", "/ad/get3rdAdInfoBrowser", FunctionHandler::apiAds);
        server.route("browser", "/browser/user/logout", FunctionHandler::logout);
        server.route("api_ad", "/ad/track", req -> {
            h.adTracks.merge(req.param("id") + ":" + req.param("ev"), 1, Integer::sum);
            return Reply.ok(null);
        });
    }

    static Reply ticketError() {
        return Reply.error(USER_TICKET_ERR, "登录已失效，请重新登录");
    }

    /** The user's ticket is replaced, so the app's session key names nobody any more. */
    static Reply logout(Req req) {
        Store.User user = req.user();
        if (user == null) {
            return ticketError();
        }
        user.ticket = StubServer.randomString(32);
        return Reply.ok(null);
    }

    static int num(String text) {
        return Integer.parseInt(text);
    }

    /** GET /download/NAME[?size=BYTES&amp;rate=BYTES_PER_SECOND]: NAME's bytes, or the asked range of them. */
    static void download(HttpExchange exchange) throws IOException {
        Req req = new Req(null, exchange);
        int size = req.intParam("size", FILE_SIZE);
        int rate = req.intParam("rate", 0);
        byte[] data = new byte[size];
        for (int i = 0; i < size; i++) {
            data[i] = (byte) (req.path.hashCode() + i * 7);
        }
        String range = req.header("Range");
        Matcher m = Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(range == null ? "" : range);
        boolean partial = m.matches();
        int from = partial ? num(m.group(1)) : 0;
        int to = partial && !m.group(2).isEmpty() ? Math.min(size - 1, num(m.group(2))) : size - 1;
        if (partial) {
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + size);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        exchange.sendResponseHeaders(partial ? 206 : 200, to - from + 1);
        Thread thread = new Thread(() -> {
            try (OutputStream out = exchange.getResponseBody()) {
                for (int pos = from; pos <= to; pos += CHUNK) {
                    int n = Math.min(CHUNK, to + 1 - pos);
                    out.write(data, pos, n);
                    out.flush();
                    if (rate > 0) {
                        Thread.sleep(n * 1000L / rate);
                    }
                }
            } catch (IOException | InterruptedException e) {
                // the app paused or dropped the download
            } finally {
                exchange.close();
            }
        }, "download" + req.path);
        thread.setDaemon(true);
        thread.start();
    }

    Reply configIncome(Req req) {
        Store.User user = req.user();
        if (user == null) {
            return ticketError();
        }
        return Reply.ok(StubServer.obj("clientName", "browser", "channelShare", "mp_share", "channelOpen", "mp_open",
                "userId", user.id, "todayGold", miniGold.getOrDefault(user.id, 0), "androidOpenType", 1,
                "androidShareType", 0, "rewardDesc",
                "试玩满<font color='#FF3300'>" + MINI_MIN_SECONDS + "秒</font>得" + MINI_GOLD + "金币"));
    }

    /** adTime seconds played; param = the app's encrypted "adId=..&channel=..&clientName=..&userId=..". */
    Reply appUsedTime(Req req) {
        Store.User user = req.user();
        if (user == null) {
            return ticketError();
        }
        String param = req.server.store.decrypt(req.param("param"));
        if (param == null || !param.endsWith("&userId=" + user.id)) {
            return Reply.error(1, "参数错误");
        }
        int gold = req.intParam("adTime", 0) >= MINI_MIN_SECONDS ? MINI_GOLD : 0;
        miniGold.merge(user.id, gold, Integer::sum);
        if (gold > 0) {
            AccountHandler.addGold(user, gold, "小程序试玩");
        }
        return Reply.ok(StubServer.obj("gold", gold));
    }

    Reply cards(Req req) {
        Store.User user = req.user();
        if (user == null) {
            return ticketError();
        }
        List<Object> cards = new ArrayList<>();
        for (String[] row : req.server.content.rows("cards.txt")) {
            cards.add(StubServer.obj("id", num(row[0]), "urlType", num(row[1]), "guide", num(row[2]), "title", row[3],
                    "url", row[4], "adId", row[5], "guideDesc", row[6], "cardOrder", cards.size() + 1,
                    "icon", req.server.content.imageUrl("card_" + row[0])));
        }
        return Reply.ok(StubServer.obj("cards", cards, "guideValid", true,
                "usedTimes", cardReports.getOrDefault(user.id, 0), "total", CARD_GUIDE_TOTAL));
    }

    Reply cardReport(Req req) {
        Store.User user = req.user();
        if (user == null) {
            return ticketError();
        }
        cardReports.merge(user.id, 1, Integer::sum);
        return Reply.ok(null);
    }

    Reply addGold(Req req) {
        for (String[] row : req.server.content.rows("tasks.txt")) {
            if (row[0].equals(req.param("taskId"))) {
                return takeTask(req, row[0], num(row[1]), num(row[2]), row[3]);
            }
        }
        return Reply.error(1, "任务不存在");
    }

    /** Pays a task's gold while the user has taken it fewer than `times` times. */
    Reply takeTask(Req req, String task, int gold, int times, String name) {
        Store.User user = req.user();
        if (user == null) {
            return ticketError();
        }
        if (user.tasks.getOrDefault(task, 0) >= times) {
            return Reply.error(1, "任务已完成");
        }
        user.tasks.merge(task, 1, Integer::sum);
        AccountHandler.addGold(user, gold, name);
        return Reply.ok(StubServer.obj("gold", gold));
    }

    /** The account of the type the setting videoAccountType names (else the first), with the type-7 backup. */
    static Reply videoAccount(Req req) {
        if (req.user() == null) {
            return ticketError();
        }
        List<String[]> rows = req.server.content.rows("video_accounts.txt");
        String type = req.server.settings.getOrDefault("videoAccountType", rows.get(0)[0]);
        Map<String, Object> account = null;
        Map<String, Object> backup = null;
        for (String[] row : rows) {
            Map<String, Object> a = StubServer.obj("type", num(row[0]), "appId", row[1], "appKey", row[2],
                    "placementId", row[3], "adId", row[4], "sid", row[5]);
            account = row[0].equals(type) ? a : account;
            backup = row[0].equals("7") ? a : backup;
        }
        if (account == null) {
            return Reply.error(1, "暂时没有视频");
        }
        account.put("videoAdBackup", backup);
        return Reply.ok(account);
    }

    static Reply miniAds(Req req) {
        List<Object> infos = new ArrayList<>();
        Map<Integer, List<Object>> groups = new TreeMap<>();
        for (String[] row : req.server.content.rows("mini_programs.txt")) {
            infos.add(miniAdInfo(req, row));
            groups.computeIfAbsent(num(row[1]), k -> new ArrayList<>())
                    .add(StubServer.obj("adId", num(row[0]), "pos", num(row[2])));
        }
        List<Object> group = new ArrayList<>();
        groups.forEach((id, ads) -> group.add(StubServer.obj("id", id, "ad", ads)));
        return Reply.ok(StubServer.obj("ret", 0, "adInfo", infos, "group", group));
    }

    static Reply miniAdDetail(Req req) {
        List<Object> infos = new ArrayList<>();
        for (String[] row : req.server.content.rows("mini_programs.txt")) {
            if (row[0].equals(req.param("adId"))) {
                infos.add(miniAdInfo(req, row));
            }
        }
        return Reply.ok(StubServer.obj("adInfo", infos));
    }

    /** Own mini programs (way 0) fill the own* fields, third-party ones (way 1) the ad* fields. */
    static Map<String, Object> miniAdInfo(Req req, String[] row) {
        String p = row[3].equals("0") ? "own" : "ad";
        String image = req.server.content.imageUrl("mini_" + row[0]);
        return StubServer.obj("id", num(row[0]), "type", 1, "ext", StubServer.obj("isMiniProgram", 1,
                "miniStartWay", num(row[3]), "miniProgramName", row[4], "content", row[5], "imgUrl", List.of(image),
                p + "AppId", row[6], p + "OriginalId", row[7], p + "MiniPath", row[8], p + "PackageName", row[9],
                "miniShareTitle", row[4], "miniShareImage", image));
    }

    /** adIds arrives as the list's text, e.g. "[901]". */
    static Reply apiAds(Req req) {
        List<Object> ads = new ArrayList<>();
        for (String[] row : req.server.content.rows("api_ads.txt")) {
            if (req.param("adIds").matches(".*\\b" + row[0] + "\\b.*")) {
                Map<String, Object> ext = StubServer.obj("title", row[1], "videoUrl", row[2], "endcardHtml", row[3]);
                for (String event : new String[]{"videoLoaded", "error", "unmute", "mute", "videoclose", "play40",
                        "play41", "play42", "play43", "play44", "impTrackUrl", "clkTrackUrl"}) {
                    ext.put(event, List.of(req.server.url() + "/api_ad/ad/track?id=" + row[0] + "&ev=" + event));
                }
                ads.add(StubServer.obj("id", num(row[0]), "type", 1, "apiType", 1, "ext", ext));
            }
        }
        return Reply.ok(StubServer.obj("adInfo", ads));
    }
}
