package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;

import stubserver.StubServer.Reply;
import stubserver.StubServer.Req;

/**
 * The start's calls: the app config (CommonApi.config), the caller's IP (getIpAddress, host
 * pv.sohu.com), the east-tt ts, the hot-patch pull and report, S_HIT hits, the images and pages
 * under /static, and Bugly's crash reports.
 */
class CommonHandler {

    static void register(StubServer server) {
        server.route("browser", "/browser/config/appStart", req -> Reply.ok(req.server.content.config));
        server.route("pv.sohu.com", "/cityjson", CommonHandler::cityJson);
        server.route("newsapicom.dftoutiao.com", "/newskey/ts",
                req -> Reply.json(StubServer.obj("ts", String.valueOf(System.currentTimeMillis() / 1000))));
        server.route("*", "*/tinker/pull", CommonHandler::patch);
        server.route("*", "*/tinker/report", req -> {
            req.server.patchReports.add(req.param("id") + ":" + req.param("status") + ":" + req.param("index"));
            return Reply.ok(null);
        });
        server.route("s_hit", "*", req -> {
            req.server.hits.incrementAndGet();
            return Reply.ok(null);
        });
        server.route("static", "*", CommonHandler::image);
    }

    /**
     * The patch an operator published (settings patchId, patchMd5; the file is /static/patch.ch),
     * or none.
     */
    static Reply patch(Req req) {
        String id = req.server.settings.get("patchId");
        if (id == null) {
            return Reply.json(Reply.envelope(0, "no patch", null));
        }
        return Reply.ok(StubServer.obj("id", Integer.parseInt(id), "md5", req.server.settings.get("patchMd5"),
                "url", req.server.url() + "/static/patch.ch"));
    }

    /** As the IP service answers: a script line around {"cip", "cid", "cname"}. */
    static Reply cityJson(Req req) {
        return Reply.text("text/html", "var returnCitySN = " + StubServer.toJson(
                StubServer.obj("cip", req.remoteAddress, "cid", "00", "cname", "本机")) + ";");
    }

    /** Bugly's reports (host "bugly"): its own binary format, taken and not read, so never parsed as a form. */
    static void bugly(HttpExchange exchange) throws IOException {
        exchange.getRequestBody().readAllBytes();
        exchange.sendResponseHeaders(200, -1);
        exchange.close();
    }

    static Reply image(Req req) {
        if (req.path.equals("/patch.ch")) {
            return Reply.of("application/octet-stream", "patch".getBytes());
        }
        if (req.path.endsWith(".html")) {
            return BrowseHandler.page(req);
        }
        if (!req.path.endsWith(".png")) {
            return Reply.status(404, Reply.envelope(404, "not found: /static" + req.path, null));
        }
        return Reply.of("image/png", Content.png(req.path.substring(1, req.path.length() - 4)));
    }
}
