package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.StubServer.Reply;
import stubserver.StubServer.Req;

/**
 * Host "tao_news": the news list (FeedApi.getTaoNews, /api/news/) paged per user and channel from
 * news.txt, and the article page that config newsUrl names (/news/detail?id=). A video row's url is its video file.
 */
class FeedHandler {

    /** A page fills the feed's three groups of five. */
    static final int PAGE_SIZE = 15;
    /** Channel 0 (推荐) recommends every article. */
    static final int CHANNEL_RECOMMEND = 0;

    static void register(StubServer server) {
        server.route("tao_news", "/api/news/", FeedHandler::news);
        server.route("tao_news", "/news/detail", FeedHandler::detail);
    }

    /**
     * type 2 = first request (from the channel's start), 1 = pull to refresh, 0 = load more; both go on
     * from where the user's last page of that channel ended, round the channel's articles.
     */
    static Reply news(Req req) {
        Content content = req.server.content;
        int channelId = req.intParam("channelId", CHANNEL_RECOMMEND);
        List<Content.Article> pool = new ArrayList<>();
        for (Content.Article article : content.news) {
            if (channelId == CHANNEL_RECOMMEND || article.channelId == channelId) {
                pool.add(article);
            }
        }
        Store.User user = req.user();
        String cursorKey = (user == null ? 0 : user.id) + ":" + channelId;
        Map<String, Integer> cursors = req.server.store.newsCursors;
        int start = req.intParam("type", 2) == 2 ? 0 : cursors.getOrDefault(cursorKey, 0);
        int count = Math.min(PAGE_SIZE, pool.size());
        List<Object> page = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            page.add(articleJson(req, pool.get((start + i) % pool.size())));
        }
        cursors.put(cursorKey, pool.isEmpty() ? 0 : (start + count) % pool.size());
        return Reply.ok(page);
    }

    /** As TaoNewsBean reads it. */
    static Map<String, Object> articleJson(Req req, Content.Article article) {
        List<Object> thumbs = new ArrayList<>();
        for (int i = 1; i <= (article.thumbMode == 3 ? 3 : Math.min(article.thumbMode, 1)); i++) {
            thumbs.add(StubServer.obj("url", req.server.content.imageUrl("news_" + article.id + "_" + i)));
        }
        return StubServer.obj("id", article.id, "title", article.title, "uperName", article.source,
                "thumbMode", article.thumbMode, "thumbArr", thumbs, "isVideo", article.video ? 1 : 0,
                "typeId", article.channelId, "typeName", req.server.content.channels.get(article.channelId),
                "url", article.video ? req.server.url() + "/download/news_" + article.id + ".mp4"
                        : req.server.url() + "/tao_news/news/detail?id=" + article.id,
                "views", req.server.store.articleViews.getOrDefault(article.id, 0));
    }

    static Reply detail(Req req) {
        int id = req.intParam("id", -1);
        for (Content.Article article : req.server.content.news) {
            if (article.id == id) {
                req.server.store.articleViews.merge(id, 1, Integer::sum);
                return Reply.text("text/html", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>"
                        + article.title + "</title></head><body><h1>" + article.title + "</h1><p>"
                        + article.source + "</p><p>" + article.body + "</p></body></html>");
            }
        }
        return Reply.status(404, Reply.envelope(404, "no article " + id, null));
    }
}
