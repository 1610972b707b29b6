/*
 * Binds a feed row that shows a video card with cover, title, source, duration and play count,
 * plus buttons for more actions, comments and sharing. For a VideoItem, handleData formats the
 * duration and views, wires handlers that post a play event, open the detail page or share, and
 * reports an exposure. EastNewsData and TaoNewsBean items only get image, title and source, with
 * their handlers cleared, and any other type returns without binding. Tapping the more icon builds
 * a ReadFunctionDialog whose callbacks go to onMoreItemClick or favouriteStatusChange. isFavourite
 * runs while that dialog is built and fills mArticleFavorite, which the favourite toggle and the
 * QQ shares then read.
 */
package com.meltezo.chbrowser.feed.cell;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltezo.chbrowser.feed.R;
import com.meltezo.commonbusiness.sdk.QQSdkHelper;
import com.meltezo.commonbusiness.sdk.WxSdkHelper;
import com.meltezo.commonbusiness.utils.EnvironmentHelper;
import com.meltezo.commonbusiness.view.FontSelectBar;
import com.meltezo.commonbusiness.view.ReadFunctionDialog;
import com.meltezo.commonutil.AppManager;
import com.meltezo.commonutil.ApplicationConfig;
import com.meltezo.commonutil.ObjUtils;
import com.meltezo.commonutil.StringUtil;
import com.meltezo.commonutil.eventbus.MeltezoEvent;
import com.meltezo.commonutil.eventbus.EventBusManager;
import com.meltezo.commonutil.imageloader.ImageLoaderManager;
import com.meltezo.commonutil.log.CLog;
import com.meltezo.commonutil.rx.RxUtil;
import com.meltezo.commonutil.rx.bean.IOTask;
import com.meltezo.model.data.common.CommonRepository;
import com.meltezo.model.data.common.bean.ConfigBean;
import com.meltezo.model.data.common.pref.CommonCPref;
import com.meltezo.model.data.feed.bean.EastNewsData;
import com.meltezo.model.data.feed.bean.FeedItem;
import com.meltezo.model.data.feed.bean.TaoNewsBean;
import com.meltezo.model.data.feed.bean.VideoItem;
import com.meltezo.model.data.user.manager.UserSessionManager;
import com.meltezo.model.database.dao.ArticleFavoriteDaoUtil;
import com.meltezo.model.database.entity.ArticleFavorite;
import com.meltezo.model.hit.CommonSHit;
import com.meltezo.model.net.params.BaseParams;
import com.meltezo.router.landing.LandingRouter;
import com.meltezo.widget.baseRecyclerView.adapter.base.BaseCell;
import com.meltezo.widget.baseRecyclerView.adapter.base.Cell;
import com.meltezo.widget.baseRecyclerView.viewholder.BaseViewHolder;
import com.meltezo.widget.baseRecyclerView.viewholder.CommonViewHolder;
import com.meltezo.widget.radius.RadiusTextView;
import com.meltezo.widget.toast.CToast;
import com.meltezo.widget.view.InterceptLayout;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class NewsVideoCell extends BaseCell<FeedItem> {
    public static final Cell.Creator CREATOR = new Cell.Creator() {
        @Override
        public Cell getCell() {
            return new NewsVideoCell();
        }
    };
    /**
     * View references refreshed from the holder by initView at the start of each bind.
     */
    private ImageView mFeedItemVideoImage;
    private TextView mFeedItemVideoTitle;
    private TextView mFeedItemVideoUpName;
    private ImageView mIvMore;
    private RadiusTextView mFeedItemVideoTime;
    private RadiusTextView mTvVideoViews;
    private LinearLayout mLlPlay;
    private ImageView mCloseAdIv;
    private InterceptLayout mAboveLayout;

    /**
     * Rebuilt on each tap of the more icon; the newest dialog replaces the previous reference.
     */
    private ReadFunctionDialog mReadFunctionDialog;
    /**
     * Favourite record for the video whose more dialog was opened last. It is set in isFavourite
     * and read by favouriteStatusChange and by the QQ share cases.
     */
    private ArticleFavorite mArticleFavorite;
    /**
     * Starts as whether that video was found among the stored favourites, then follows each toggle
     * from the dialog.
     */
    private boolean mIsFavourite;


    @Override
    public int getLayoutResId() {
        return R.layout.cell_news_video;
    }

    @Override
    public void setViews(CommonViewHolder commonViewHolder) {

    }

    @Override
    public void handleData(BaseViewHolder helper, FeedItem item, int position) {

        // When ObjUtils.isEmpty reports the item empty, nothing is bound and the row keeps what it
        // showed before.
        if (!ObjUtils.isEmpty(item)) {
            initView(helper);
            if (item instanceof VideoItem) {
                final VideoItem videoItem = (VideoItem) item;
                mIvMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The dialog is attached to the activity AppManager reports as current and
                        // opens with the favourite state looked up for this video. A font change
                        // from its bar is stored as the news font size, which later feeds the
                        // textSize parameter of shared detail URLs.
                        mReadFunctionDialog = new ReadFunctionDialog(AppManager.getInstance()
                                .currentActivity(), isFavourite(videoItem), true, new FontSelectBar.onFontChangeListener() {
                            @Override
                            public void onFontChange(int font) {
                                CommonCPref.getInstance().setNewsFontSize(font);
                            }
                        });
                        mReadFunctionDialog.show();
                        mReadFunctionDialog.setOnItemClickListener(new ReadFunctionDialog.OnItemClickListener() {
                            @Override
                            public void onItemClick(int type) {
                                onMoreItemClick(videoItem, type);
                            }

                            @Override
                            public void onFavouriteStatusChange(boolean isFavourite) {
                                favouriteStatusChange(isFavourite);
                                CommonSHit.appFavoriteHit("视频列表页", ((VideoItem)item).getId());
                            }
                        });
                    }
                });
                // The duration comes as a string of seconds. An empty, blank or unparsable value
                // leaves second at 0, which hides the time label below.
                long second = 0;
                if (StringUtil.isNotSpace(videoItem.getDuration())) {
                    try {
                        second = Integer.parseInt(videoItem.getDuration());
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                if (second != 0) {
                    StringBuilder timeBuilder = new StringBuilder();
                    // Example: "3725" gives hours 1, minutes 12 and second 5, formatted as
                    // "01:12:05"; "45" has no hour part and gives "00:45". Each part under 10 gets
                    // a leading zero.
                    long hours = second / 3600L;
                    second %= 3600L;
                    long minutes = second / 60L;
                    second %= 60L;
                    if (hours > 0L) {
                        timeBuilder.append(hours >= 10L ? hours : "0" + hours).append(":");
                    }

                    timeBuilder.append(minutes >= 10L ? minutes : "0" + minutes).append(":");
                    timeBuilder.append(second >= 10L ? second : "0" + second);
                    mFeedItemVideoTime.setText(timeBuilder.toString());
                    mFeedItemVideoTime.setVisibility(View.VISIBLE);
                    // A formatted result of exactly "00:00" is hidden the same way as a zero
                    // duration.
                    if (timeBuilder.toString().equals("00:00")) {
                        mFeedItemVideoTime.setVisibility(View.GONE);
                    }
                } else {
                    // The text is reset as well as hidden, so a reused holder shows no stale
                    // duration.
                    mFeedItemVideoTime.setText("00:00");
                    mFeedItemVideoTime.setVisibility(View.GONE);
                }
                // Counts above 10000 are shown in units of ten thousand with one decimal, for
                // example 12345 gives "1.2" followed by the suffix. Exactly 10000 falls to the
                // plain count branch, and zero or less clears the text. String.format uses the
                // default locale, so the decimal separator follows it.
                if (videoItem.getViews() > 10000) {
                    mTvVideoViews.setText(String.format("%.1f", videoItem.getViews() / 10000f)
                            + "万次播放");
                } else if (videoItem.getViews() > 0) {
                    mTvVideoViews.setText(videoItem.getViews() + "次播放");
                } else {
                    mTvVideoViews.setText("");
                }

                // Play mode 2 gets no tap-to-play. The listener is set to null so a handler from
                // an earlier bind of this holder does not stay.
                if (videoItem.getPlayMode() != 2) {
                    mFeedItemVideoImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CLog.e("onClick---" + position + "," + videoItem.getPlayMode());
                            //点击播放视频
                            Map<String, Integer> params = new HashMap<>();
                            // The feed page gets the position captured at bind time and the
                            // channel id under these keys. The item must carry a channel, since
                            // its id is read on each tap.
                            params.put("position", position);
                            params.put("channelid", videoItem.getChannel().getId());
                            EventBusManager.getInstance().postEvent(new MeltezoEvent<>(
                                    "feed/FeedPageFragment/video_page_play_video", params));
                        }
                    });
                } else {
                    mFeedItemVideoImage.setOnClickListener(null);
                }
                CLog.e("getPlayMode---" + position + "," + videoItem.getPlayMode());
                mFeedItemVideoTime.setFocusable(false);
                mFeedItemVideoTime.setClickable(false);
                // While the video is set to play in the row, the cover goes INVISIBLE rather than
                // GONE so it keeps its space, and the title, views and play icon are hidden. The
                // else branch shows all four again for reused holders.
                if (videoItem.isNeedPlay()) {
                    mFeedItemVideoTitle.setVisibility(View.GONE);
                    mTvVideoViews.setVisibility(View.GONE);
                    mLlPlay.setVisibility(View.GONE);
                    mFeedItemVideoImage.setVisibility(View.INVISIBLE);
                } else {
                    mFeedItemVideoImage.setVisibility(View.VISIBLE);
                    mFeedItemVideoTitle.setVisibility(View.VISIBLE);
                    mTvVideoViews.setVisibility(View.VISIBLE);
                    mLlPlay.setVisibility(View.VISIBLE);
                }
                //评论
                helper.getView(R.id.feed_item_video_iv_comment).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Comment taps open the video detail page and report a click and a comment
                        // hit only for play modes other than 2.
                        if (videoItem.getPlayMode() != 2) {
                            LandingRouter.goVideoDetailActivity(videoItem, true, true);
                            videoItem.clickHit();
                            CommonSHit.appCommentHit("视频列表页", "评论按钮", videoItem.getId());
                        }
                    }
                });
                //分享微信
                helper.getView(R.id.feed_item_video_iv_wechat).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareToWechat(videoItem);
                    }
                });
                // VideoItem rows never show the close icon and leave touch interception off on the
                // above layout.
                mAboveLayout.setIntercept(false);
                mCloseAdIv.setVisibility(View.GONE);
                // The exposure hit is sent on every bind of a VideoItem, not once per item.
                videoItem.exposureHit();
            } else if (!(item instanceof EastNewsData) && !(item instanceof TaoNewsBean)) {
                // Items of any other type return here, before the image, title and source are set.
                return;
            } else {
                // Listeners left by an earlier VideoItem bind of this holder are cleared, so taps
                // on these rows do nothing.
                mIvMore.setOnClickListener(null);
                mFeedItemVideoImage.setOnClickListener(null);
                mFeedItemVideoImage.setClickable(false);
                helper.getView(R.id.feed_item_video_iv_comment).setOnClickListener(null);
                helper.getView(R.id.feed_item_video_iv_wechat).setOnClickListener(null);
                mFeedItemVideoTime.setVisibility(View.GONE);
                mTvVideoViews.setText("");
            }
            // Shared by VideoItem, EastNewsData and TaoNewsBean rows.
            ImageLoaderManager.getInstance()
                    .showImage(ImageLoaderManager.getDefaultOptions(mFeedItemVideoImage, item.getImageUrl()).build());

            mFeedItemVideoTitle.setText(item.getDesc());
            String uperName = item.getSource();
            mFeedItemVideoUpName.setText(uperName);
        }
    }


    /**
     * The lookup goes through ArticleFavoriteDaoUtil by title, and a stored match becomes
     * mArticleFavorite as it is. With no match, a new unsaved record is prepared so
     * favouriteStatusChange can insert it. Its url field holds the whole item serialized by Gson,
     * its type is 0 for play mode 2 and 1 otherwise, and it also gets the title and thumbnail.
     */
    private boolean isFavourite(VideoItem videoItem) {
        String url = new Gson().toJson(videoItem);
        ArticleFavorite favorite = ArticleFavoriteDaoUtil.getInstance().isFavorite(videoItem.getTitle());
        if (favorite == null) {
            mIsFavourite = false;
            mArticleFavorite = new ArticleFavorite();
            mArticleFavorite.setUrl(url);
            if (videoItem.getPlayMode() == 2) {
                mArticleFavorite.setType(0);
            } else {
                mArticleFavorite.setType(1);
            }
            if (videoItem != null) {
                mArticleFavorite.setTitle(videoItem.getTitle());
                mArticleFavorite.setIconUrl(videoItem.getThumbImage());
            }
        } else {
            mIsFavourite = true;
            mArticleFavorite = favorite;
        }
        return mIsFavourite;
    }


    private void initView(BaseViewHolder helper) {
        mFeedItemVideoImage = helper.getView(R.id.feed_item_video_image);
        mFeedItemVideoTitle = helper.getView(R.id.feed_item_video_title);
        mFeedItemVideoUpName = helper.getView(R.id.feed_item_video_source);
        mIvMore = helper.getView(R.id.feed_item_video_iv_more);
        mFeedItemVideoTime = helper.getView(R.id.feed_item_video_time);
        mTvVideoViews = helper.getView(R.id.feed_item_video_views);
        mLlPlay = helper.getView(R.id.icon_root);
        mCloseAdIv = helper.getView(R.id.feed_item_video_ad_close);
        mAboveLayout = helper.getView(R.id.feed_item_video_above);
    }
    private void onMoreItemClick(VideoItem videoItem, int type){
        String urlString;
        ConfigBean config = CommonRepository.getInstance().getCacheConfig();
        // Play modes other than 2, when the cached config has a video detail URL, share a detail
        // page link carrying id, user id, environment, base key, text size and app version.
        // Otherwise the item's own video URL is shared. textSize is the stored font size plus one,
        // so 2 becomes 3. shareToWechat and shareToTimeline build the same link again, so a change
        // must be made in all three.
        if (videoItem.getPlayMode() != 2 && config != null && ObjUtils.isNotEmpty(config.getVideoDetailUrl())) {
            urlString = config.getVideoDetailUrl()
                    + "?id=" + videoItem.getId()
                    + "&userId=" + UserSessionManager.getInstance().getCurrentUserId()
                    + "&env=" + (EnvironmentHelper.isOnline() ? "production" : "test")
                    + "&baseKey=" + BaseParams.getBaskKey()
                    + "&textSize=" + (CommonCPref.getInstance().getNewsFontSize() + 1)
                    + "&version=" + ApplicationConfig.getVersionName();
        } else {
            urlString = videoItem.getVideoUrl();
        }
        // Types 0 to 3 map to WeChat chat, WeChat timeline, QQ and QQ zone; other values do
        // nothing. Cases 2 and 3 make the same share call and differ only in the hit label.
        switch (type) {
            case 0:
                shareToWechat(videoItem);
                break;
            case 1:
                shareToTimeline(videoItem);
                break;
            case 2:
                RxUtil.doInIOThread(new IOTask<Object>() {
                    @Override
                    public void doInIOThread() {
                        // Title and icon come from mArticleFavorite, which was filled when the
                        // dialog was built, rather than from videoItem.
                        QQSdkHelper.getInstance().share2QQWithQQAppId(mArticleFavorite.getTitle(), urlString, mArticleFavorite.getIconUrl(), "", null);
                        CommonSHit.appShare("视频详情页", "QQ");
                    }
                });
                break;
            case 3:
                RxUtil.doInIOThread(new IOTask<Object>() {
                    @Override
                    public void doInIOThread() {
                        QQSdkHelper.getInstance().share2QQWithQQAppId(mArticleFavorite.getTitle(), urlString, mArticleFavorite.getIconUrl(), "", null);
                        CommonSHit.appShare("视频详情页", "QQ空间");
                    }
                });
                break;
            default:

                break;
        }
    }

    /**
     * 分享到微信
     */
    private void shareToWechat(final VideoItem videoItem) {

        String urlString;
        ConfigBean config = CommonRepository.getInstance().getCacheConfig();
        if (videoItem.getPlayMode() != 2 && config != null && ObjUtils.isNotEmpty(config.getVideoDetailUrl())) {
            urlString = config.getVideoDetailUrl()
                    + "?id=" + videoItem.getId()
                    + "&userId=" + UserSessionManager.getInstance().getCurrentUserId()
                    + "&env=" + (EnvironmentHelper.isOnline() ? "production" : "test")
                    + "&baseKey=" + BaseParams.getBaskKey()
                    + "&textSize=" + (CommonCPref.getInstance().getNewsFontSize() + 1)
                    + "&version=" + ApplicationConfig.getVersionName();
        } else {
            urlString = videoItem.getVideoUrl();
        }

        // The thumbnail bitmap is fetched and the share is sent inside an IO task run through
        // RxUtil.doInIOThread.
        RxUtil.doInIOThread(new IOTask<Object>() {
            @Override
            public void doInIOThread() {
                WxSdkHelper.getInstance().shareWebPage(urlString, videoItem.getTitle(),
                        "", WxSdkHelper.getInstance()
                                .getThumbBitmap(videoItem.getThumbImage()),
                        true,//true 为是分享给朋友.false 为分享到朋友圈
                        null);
                CommonSHit.appShare("视频详情页", "微信");
            }
        });
    }

    /**
     * 分享到朋友圈
     */
    private void shareToTimeline(final VideoItem videoItem) {

        String urlString;
        ConfigBean config = CommonRepository.getInstance().getCacheConfig();
        if (videoItem.getPlayMode() != 2 && config != null && ObjUtils.isNotEmpty(config.getVideoDetailUrl())) {
            urlString = config.getVideoDetailUrl()
                    + "?id=" + videoItem.getId()
                    + "&userId=" + UserSessionManager.getInstance().getCurrentUserId()
                    + "&env=" + (EnvironmentHelper.isOnline() ? "production" : "test")
                    + "&baseKey=" + BaseParams.getBaskKey()
                    + "&textSize=" + (CommonCPref.getInstance().getNewsFontSize() + 1)
                    + "&version=" + ApplicationConfig.getVersionName();
        } else {
            urlString = videoItem.getVideoUrl();
        }

        // Same as shareToWechat except for the flag passed to shareWebPage and the hit label.
        RxUtil.doInIOThread(new IOTask<Object>() {
            @Override
            public void doInIOThread() {
                WxSdkHelper.getInstance().shareWebPage(urlString, videoItem.getTitle(),
                        "", WxSdkHelper.getInstance()
                                .getThumbBitmap(videoItem.getThumbImage()),
                        false,//true 为是分享给朋友.false 为分享到朋友圈
                        null);
                CommonSHit.appShare("视频详情页", "朋友圈");
            }
        });
    }
    /**
     * 收藏取消收藏
     */
    private void favouriteStatusChange(boolean mIsFavourite) {
        // The new state is stored first. Adding inserts mArticleFavorite and shows a toast only
        // when the DAO reports success; removing deletes that same record.
        this.mIsFavourite = mIsFavourite;
        if (mIsFavourite) {
            boolean addFavoriteResult = ArticleFavoriteDaoUtil.getInstance().addFavorite(mArticleFavorite);
            if (addFavoriteResult) {
                CToast.success("收藏成功");
            }
        } else {
            ArticleFavoriteDaoUtil.getInstance().delete(mArticleFavorite);
        }
    }

}
