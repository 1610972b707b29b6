/*
 * Lazily created singleton that holds the channel lists. The constructor reads the full channel
 * list from the tao_channel.json asset and parses it with Gson. It then builds the current list by
 * picking entries at the indices in NORMAL_TAO_CHANNEL_IDS. While building, the entry whose pinyin
 * is "__all__" is rewritten to match the current feed source. Both getters return the live
 * internal lists.
 */
package com.meltezo.model.data.feed.manager;

import com.meltezo.commonutil.FileIOUtils;
import com.meltezo.commonutil.ObjUtils;
import com.meltezo.commonutil.StringUtil;
import com.meltezo.model.data.feed.bean.ChannelBean;
import com.meltezo.model.data.feed.repository.FeedRepository;
import com.meltezo.model.net.manager.ApiManager;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class ChannelManger {

    public static final String CHANNEL_RECOMMEND = "推荐";

    public static final String CHANNEL_RECOMMEND_TT = "__all__";

    public static final String CHANNEL_RECOMMEND_EAST = "toutiao";

    public static final String CHANNEL_RECOMMEND_TAO = "tuijian";

    public static final String CHANNEL_RECOMMEND_BD = "bd";

    private static final int[] NORMAL_TT_CHANNEL_IDS = new int[]{0, 1, 31, 3, 4, 22, 23, 19, 21};

    private static final int[] NORMAL_EAST_CHANNEL_IDS = new int[]{0, 18, 1, 4, 11, 12, 7, 6, 15};

    /**
     * These are positions in mAllChannelList, not channel ids. The highest is 7, so the asset must
     * hold at least 8 entries, or get() throws IndexOutOfBoundsException.
     */
    private static final int[] NORMAL_TAO_CHANNEL_IDS = new int[]{0, 7, 3, 4, 1, 2, 5, 6};

    /**
     * Filled once during construction and never cleared in this class.
     */
    private List<ChannelBean> mCurrentChannelList = new ArrayList<>();
    private List<ChannelBean> mAllChannelList = new ArrayList<>();


    ChannelManger() {
        initAllChannelList();
    }

    /**
     * The JVM initializes the holder class once, on the first call to getInstance. That is when
     * the instance and its asset read are created.
     */
    private static class ChannelMangerHolder {
        private static final ChannelManger INSTANCE = new ChannelManger();
    }

    public static ChannelManger getInstance() {
        return ChannelMangerHolder.INSTANCE;
    }

    /**
     * 初始化全部频道列表
     */
    private void initAllChannelList() {
        // The list starts as an empty ArrayList, so this passes at construction. If the asset is
        // empty, both lists stay empty and getRecommendChannelBean uses its fallback.
        if (ObjUtils.isEmpty(mAllChannelList)) {
            String channelJson = FileIOUtils.readAssetsFile2String("tao_channel.json");
            if (StringUtil.isNotEmpty(channelJson)) {
                // Replaces the empty list with the parsed one. initChannel runs only when this
                // step is reached.
                mAllChannelList = ApiManager.getInstance().getGson().fromJson(channelJson, new TypeToken<List<ChannelBean>>() {}.getType());
                initChannel();
            }
        }
    }

    private void initTTNormalChannel() {
        if (ObjUtils.isNotEmpty(mAllChannelList)) {
            for (int id : NORMAL_TT_CHANNEL_IDS) {
                ChannelBean channelBean = mAllChannelList.get(id);
                if (ObjUtils.isNotEmpty(channelBean)) {
                    mCurrentChannelList.add(channelBean);
                }
            }
        }
    }

    /**
     * 按当前新闻源调整推荐频道
     */
    private void initChannel() {
        if (ObjUtils.isNotEmpty(mAllChannelList)) {
            for (int id : NORMAL_TAO_CHANNEL_IDS) {
                ChannelBean channelBean = mAllChannelList.get(id);
                if (ObjUtils.isNotEmpty(channelBean)) {
                    // Only the "__all__" entry is changed. Source 2 keeps "__all__". Source 1
                    // turns it into "tuijian" with id 0. Source 4 turns it into "bd". Any other
                    // source leaves it unchanged.
                    if (channelBean.getPinYin().equals(CHANNEL_RECOMMEND_TT)) {
                        if (FeedRepository.getInstance().getCurrentSource() == 2) {
                            channelBean.setPinYin(CHANNEL_RECOMMEND_TT);
                        } else if (FeedRepository.getInstance().getCurrentSource() == 1) {
                            channelBean.setPinYin(CHANNEL_RECOMMEND_TAO);
                            channelBean.setId(0);
                        } else if (FeedRepository.getInstance().getCurrentSource() == 4) {
                            channelBean.setPinYin(CHANNEL_RECOMMEND_BD);
                        }
                    }
                    // Entries are added in array order, so index 0 of the asset becomes the first
                    // current channel. That first channel is what getRecommendChannelBean returns.
                    mCurrentChannelList.add(channelBean);
                }

            }
        }
    }

    public List<ChannelBean> getCurrentChannelList() {
        return mCurrentChannelList;
    }

    public List<ChannelBean> getAllChannelList() {
        return mAllChannelList;
    }

    public ChannelBean getRecommendChannelBean() {
        // Falls back to a new bean with id 1, "推荐" and "toutiao" when no current channels were
        // loaded.
        return ObjUtils.isNotEmpty(mCurrentChannelList) ? mCurrentChannelList.get(0) : new ChannelBean(1, CHANNEL_RECOMMEND, CHANNEL_RECOMMEND_EAST);
    }

    public ChannelBean getTaoRecommendChannelBean() {
        return new ChannelBean(1, CHANNEL_RECOMMEND, CHANNEL_RECOMMEND_TAO);
    }

    public ChannelBean getNewsDialogForExitChannelBean() {
        // Same name and pinyin as the fallback recommend bean, differing only in id -100.
        return new ChannelBean(-100, CHANNEL_RECOMMEND, CHANNEL_RECOMMEND_EAST);
    }

    public ChannelBean getNewsDialogForSignUpChannelBean() {
        // Same as the exit dialog bean except for id -200.
        return new ChannelBean(-200, CHANNEL_RECOMMEND, CHANNEL_RECOMMEND_EAST);
    }

    public static boolean isRecommendChannel(String channel) {
        // Matches any of the four recommend pinyin values: "toutiao", "__all__", "bd" or
        // "tuijian".
        return StringUtil.equals(channel, CHANNEL_RECOMMEND_EAST) || StringUtil.equals(channel, CHANNEL_RECOMMEND_TT) || StringUtil.equals(channel, CHANNEL_RECOMMEND_BD) || StringUtil.equals(channel, CHANNEL_RECOMMEND_TAO);
    }
}
