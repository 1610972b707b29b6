package stubserver;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer.Reply;
import stubserver.StubServer.Req;

/**
 * The search page (SearchApi, AdApi.getSearchAdInfo): hot words (host "search", the config's
 * hotWordsUrl), suggestions as the suggestion service answers them (host api.sugg.sogou.com), and
 * the search red-bag state. Words come from data/hot_words.txt.
 */
class SearchHandler {

    static final int MAX_SUGGESTIONS = 10;

    static void register(StubServer server) {
        List<String> words = new ArrayList<>();
        for (String[] row : server.content.rows("hot_words.txt")) {
            words.add(row[0]);
        }
        server.route("search", "/hotWords", req -> {
            List<Object> hotWords = new ArrayList<>();
            for (String word : words) {
                hotWords.add(StubServer.obj("word", word));
            }
            return Reply.json(hotWords);
        });
        server.route("api.sugg.sogou.com", "/su", req -> suggestions(req, words));
        server.route("browser", "/browser/ad/hotRedBag", SearchHandler::hotRedBag);
    }

    /** [key, [words containing key]] */
    static Reply suggestions(Req req, List<String> words) {
        String key = req.param("key").trim();
        List<String> found = new ArrayList<>();
        for (String word : words) {
            if (!key.isEmpty() && word.contains(key) && found.size() < MAX_SUGGESTIONS) {
                found.add(word);
            }
        }
        return Reply.json(List.of(req.param("key"), found));
    }

    /** No ad networks are set up here, so no bottom ad; its red packet shows for a known user. */
    static Reply hotRedBag(Req req) {
        return Reply.ok(StubServer.obj("isShow", req.user() != null, "adCreditResponse",
                StubServer.obj("adCreditInfos", List.of(), "adInfos", List.of())));
    }
}
