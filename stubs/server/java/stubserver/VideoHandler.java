package stubserver;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer.Reply;
import stubserver.StubServer.Req;

/**
 * The video tab's calls: its channels (CommonApi.getVideoChannel) and each channel's video list
 * (FeedApi.getVideoFeed, host video_feed) from video_list.txt. A page goes on after the exposure
 * time the app sends back (the last video it got), round the channel's videos.
 */
class VideoHandler {

    /** A page fills the list's three groups of five. */
    static final int PAGE_SIZE = 15;
    /** Channel 11 (推荐) recommends every video but the small ones of channel 10. */
    static final int CHANNEL_RECOMMEND = 11;
    static final int CHANNEL_SMALL_VIDEO = 10;

    static void register(StubServer server) {
        server.route("browser", "/browser/config/video", VideoHandler::channels);
        server.route("video_feed", "/api/video/list", VideoHandler::list);
        // The list's ad slot (config videoListAd): API ads with no ad ids, so every slot shows a video.
        server.content.config.put("videoListAd", List.of(StubServer.obj("type", 2, "weight", 1)));
    }

    static Reply channels(Req req) {
        List<Object> list = new ArrayList<>();
        for (String[] row : req.server.content.rows("video_channels.txt")) {
            list.add(StubServer.obj("type", Integer.parseInt(row[0]), "channelId", Integer.parseInt(row[1]),
                    "channelName", row[2]));
        }
        return Reply.ok(StubServer.obj("videoChannelList", list));
    }

    /** channelId "" = recommend; exposureTime 0 = from the first video. */
    static Reply list(Req req) {
        int channelId = req.intParam("channelId", CHANNEL_RECOMMEND);
        // The sign-in dialog (NewsSignUpDialog) asks for 推荐 by the id 1.
        channelId = channelId == 1 ? CHANNEL_RECOMMEND : channelId;
        List<String[]> pool = new ArrayList<>();
        for (String[] row : req.server.content.rows("video_list.txt")) {
            int rowChannel = Integer.parseInt(row[1]);
            if (channelId == CHANNEL_RECOMMEND ? rowChannel != CHANNEL_SMALL_VIDEO : rowChannel == channelId) {
                pool.add(row);
            }
        }
        long after = Long.parseLong(req.param("exposureTime").isEmpty() ? "0" : req.param("exposureTime"));
        List<Object> page = new ArrayList<>();
        for (long seq = after + 1; !pool.isEmpty() && page.size() < PAGE_SIZE; seq++) {
            String[] row = pool.get((int) ((seq - 1) % pool.size()));
            page.add(StubServer.obj("id", row[0], "typeId", Integer.parseInt(row[1]), "duration", row[2],
                    "uperName", row[3], "source", row[3], "title", row[4], "exposureTime", seq,
                    "thumbImage", req.server.content.imageUrl("video_" + row[0]),
                    "url", req.server.url() + "/download/video_" + row[0] + ".mp4"));
        }
        return Reply.ok(page);
    }
}
