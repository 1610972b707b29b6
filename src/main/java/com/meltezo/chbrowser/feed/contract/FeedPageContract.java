/*
 * Defines the view and presenter pair for a home feed page built from cards. The page has a chest,
 * red-packet and gift badges, user info text, a guide, a search box and a tab bar that can be
 * hidden. The presenter loads cards, the banner and ad config, refreshes chest and user state and
 * handles clicks. The view only receives strings, counts and card lists to display.
 */
package com.meltezo.chbrowser.feed.contract;

import com.meltezo.base.presenter.BasePresenter;
import com.meltezo.base.view.ICView;
import com.meltezo.model.data.common.bean.HomeCardBean;
import com.meltezo.model.data.feed.bean.FeedItem;
import com.meltezo.model.database.entity.HomeGuide;

import io.reactivex.Observable;

import java.util.List;

@Deprecated
public interface FeedPageContract {
    interface View extends ICView {
        void refreshFeed(boolean removeLeaveUserFeed);

        void refreshFeed(FeedItem remove);

        /**
         * Chest times and badge counts come in as strings, which the view shows as given.
         */
        void showOpenChestDialog(String openCountTime);

        void loadUrl(String adUrl, boolean needLogin, String title, int taskType);

        void setUserInfoText(String nickName, String guide, String signText);

        //无红包样式展示
        void setNoRedPacketBadge(String openCountTime);

        //新版设置倒计时
        void setReadCountTime(String scree);

        void setStatus(int status, String buttonText);

        //设置礼盒样式
        void setGiftNum(int countNum);

        //设置有红包样式展示
        void setRedPacketBadge(String canTaskCount);

        void setRefreshRedPacket();

        void showGuide(HomeGuide guide);

        /**
         * 设置搜索框
         */
        void setSearchEarnDisable();

        /**
         * 动态加载list
         */
        void handleCardData(List<HomeCardBean.Card> cards);

        /**
         * 是否展示tab
         */
        void setShouldHideTab(boolean status);
    }

    abstract class Presenter extends BasePresenter<View> {

        public abstract void loadCards();

        /**
         * isFirstRequest marks the first load; updateAdInfoConfig takes no such flag.
         */
        public abstract void initAdInfoConfig(boolean isFirstRequest);

        public abstract void updateAdInfoConfig();

        public abstract void refreshChestStatus();

        public abstract void initUserInfo();

        public abstract void goSearchActivity();

        /**
         * Head and tip clicks are passed as RxJava Observable streams rather than as single click
         * events.
         */
        public abstract void userHeadClick(Observable<Object> object);

        public abstract void userTipClick(Observable<Object> object);

        public abstract void openChest();

        public abstract int getReadStatus();

        public abstract void cleanCardHistory();

        public abstract void onCardClick(HomeCardBean.Card card);

        public abstract void onResume();

        public abstract void loadBanner();

        public abstract boolean getBadgeIsShowNews();
    }
}
