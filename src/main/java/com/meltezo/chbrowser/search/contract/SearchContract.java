/*
 * Declares the two sides of the search screen. The Presenter takes user actions, such as searches,
 * hot-word taps, clipboard checks and ad clicks, along with onResume. It answers through the View
 * methods, which show hot words, history, suggestions, the gift count and ads. Presenter extends
 * BasePresenter typed to this View.
 */
package com.meltezo.chbrowser.search.contract;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.meltezo.base.presenter.BasePresenter;
import com.meltezo.base.view.ICView;
import com.meltezo.chbrowser.search.bean.HotWordBean;
import com.meltezo.model.data.ad.bean.SearchBottomAdBean;

import java.util.List;

public interface SearchContract {
    interface View extends ICView{
        void setHotWordData(List<HotWordBean> data);
        void setGiftNum(int giftNum);
        void setSearchHistory(List<String> searchHistory);
        /**
         * Takes the same arguments in the same order as HomeService.loadUrl: the word, the
         * save-history flag, the view pointer and the ad type.
         */
        void goSearch(String word, boolean isSaveHistory, String viewPointer, int adUcType);
        void showSuggestionWord(List<CharSequence> data);
        Activity getActivity();
        String[] getViewPointer();
        String[] getScreenPoints();
        void setSearchEarnDisable();
        void setSearchBottomAdCreditGone();
        void hideSearchEarn(boolean hide);
        void showAdView(SearchBottomAdBean searchBottomAdBean);
        void showClipboardItem(String url,CharSequence title);
        RelativeLayout getBottomAdContainer();
    }

    abstract class Presenter extends BasePresenter<View> {
        public abstract void refreshHistoryData();
        public abstract void cleanSearchHistory();
        public abstract void doSearch(String word);
        public abstract void doSearchDontSaveHistory(String word);
        public abstract void resetSearchBottomAdCredit();
        public abstract void checkClipboard4Search();
        public abstract void loadSuggestionWord(String word);
        public abstract void onHotWordsClick(HotWordBean hotWordBean);
        public abstract void refreshSearchEarnData();
        /**
         * The fully qualified android.view.View is needed here because the nested View interface
         * hides the Android class inside this contract.
         */
        public abstract void hitClick(SearchBottomAdBean searchBottomAdBean,android.view.View view);
        public abstract void adClick(android.view.View view);

        public abstract boolean isSearchEarnEnable();

        public abstract void onResume();
    }
}
