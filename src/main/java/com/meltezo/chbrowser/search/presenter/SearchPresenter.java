package com.meltezo.chbrowser.search.presenter;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.meltezo.chbrowser.search.R;
import com.meltezo.chbrowser.search.bean.HotWordBean;
import com.meltezo.chbrowser.search.bean.NormalWordBean;
import com.meltezo.chbrowser.search.contract.SearchContract;
import com.meltezo.chbrowser.search.hit.SearchHit;
import com.meltezo.chbrowser.search.net.SearchRepository;
import com.meltezo.commonbusiness.config.BrowserConfig;
import com.meltezo.commonbusiness.manager.SearchHistoryManager;
import com.meltezo.commonutil.ClipboardUtils;
import com.meltezo.commonutil.ObjUtils;
import com.meltezo.commonutil.ResourceUtil;
import com.meltezo.commonutil.SpanUtils;
import com.meltezo.commonutil.StringUtil;
import com.meltezo.commonutil.rx.RxUtil;
import com.meltezo.model.data.ad.AdRepository;
import com.meltezo.model.data.ad.bean.AdConfig;
import com.meltezo.model.data.ad.bean.AdInfoBean;
import com.meltezo.model.data.ad.bean.GiftBean;
import com.meltezo.model.data.ad.bean.SearchAdInfo;
import com.meltezo.model.data.ad.bean.SearchBottomAdBean;
import com.meltezo.model.data.ad.bean.UcAdInfoBean;
import com.meltezo.model.data.ad.bean.UcGiftBean;
import com.meltezo.model.data.common.CommonRepository;
import com.meltezo.model.data.common.bean.ConfigBean;
import com.meltezo.model.data.common.pref.CommonCPref;
import com.meltezo.model.data.credit.bean.AdCreditResponseBean;
import com.meltezo.model.data.credit.params.CreditParams;
import com.meltezo.model.hit.AdSHit;
import com.meltezo.model.hit.CAdHit;
import com.meltezo.model.net.manager.result.CommonSubscriber;
import com.meltezo.model.net.manager.result.WebReturn;
import com.meltezo.model.net.manager.result.WebReturnSubscriber;
import com.meltezo.router.landing.LandingRouter;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.reactivestreams.Publisher;

/**
 * 搜索页: 搜索历史、热词、联想词、剪贴板提示、搜索红包和底部广告。搜索结果在 WebLandingActivity 打开。
 */
public class SearchPresenter extends SearchContract.Presenter {

    private static final String FROM_SEARCH = "from_search";

    /**
     * 最后一次请求联想词的输入, 之前的请求晚到时不再显示
     */
    private String mSuggestionKey;
    private SearchBottomAdBean<AdInfoBean> mBottomAd;

    @Override
    public void onResume() {
        checkClipboard4Search();
    }

    @Override
    public void refreshHistoryData() {
        getCView().setSearchHistory(SearchHistoryManager.getInstance().getSearchHistory());
    }

    @Override
    public void cleanSearchHistory() {
        SearchHistoryManager.getInstance().cleanSearchHistory();
        refreshHistoryData();
    }

    @Override
    public void doSearch(String word) {
        if (StringUtil.isSpace(word)) {
            return;
        }
        SearchHistoryManager.getInstance().addHistory(word.trim());
        refreshHistoryData();
        getCView().goSearch(word.trim(), true, FROM_SEARCH, CreditParams.AD_CREDIT_URL_NONE_TYPE);
    }

    @Override
    public void doSearchDontSaveHistory(String word) {
        if (StringUtil.isSpace(word)) {
            return;
        }
        getCView().goSearch(word.trim(), false, FROM_SEARCH, CreditParams.AD_CREDIT_URL_NONE_TYPE);
    }

    /**
     * 剪贴板有内容且不是已经点过提示的内容时提示
     */
    @Override
    public void checkClipboard4Search() {
        CharSequence text = ClipboardUtils.getText();
        if (!TextUtils.isEmpty(text) && StringUtil.isNotSpace(text.toString())
                && !text.toString().equals(CommonCPref.getInstance().getClipboardContentSearch())) {
            boolean isUrl = text.toString().startsWith("http://") || text.toString().startsWith("https://");
            getCView().showClipboardItem(isUrl ? "您复制的链接" : "您复制的内容", text);
        }
    }

    @Override
    public void loadSuggestionWord(final String word) {
        mSuggestionKey = word;
        SearchRepository.getInstance().getSuggestionWords(word)
                .compose(getCView().<List<Object>>untilEvent())
                .subscribe(new CommonSubscriber<List<Object>>() {
                    @Override
                    public void onWebReturnSuccess(List<Object> result) {
                        // [输入词, [联想词, ...]]
                        if (!word.equals(mSuggestionKey) || result.size() < 2 || !(result.get(1) instanceof List)) {
                            return;
                        }
                        List<CharSequence> words = new ArrayList<>();
                        for (Object item : (List<?>) result.get(1)) {
                            words.add(highlight(String.valueOf(item), word));
                        }
                        getCView().showSuggestionWord(words);
                    }
                });
    }

    private CharSequence highlight(String text, String key) {
        int start = text.indexOf(key);
        if (start < 0) {
            return text;
        }
        return new SpanUtils().append(text.substring(0, start))
                .append(key).setForegroundColor(ResourceUtil.getColor(R.color.blue_439aff))
                .append(text.substring(start + key.length())).create();
    }

    @Override
    public void onHotWordsClick(HotWordBean bean) {
        UcAdInfoBean ucAdInfo = bean.ucAdInfo;
        if (ucAdInfo != null) {
            String adId = String.valueOf(ucAdInfo.getId());
            SearchHit.hitHotWordClick(adId, bean.pos, ucAdInfo.getType(), true);
            if (bean.hasGift) {
                LandingRouter.goSearchEarnLanding(ucAdInfo.getUrl(), ucAdInfo.getTwiceJumpTimes(), getAddCoinDelay(),
                        true, ucAdInfo.getGift(), adId, bean.pos, ucAdInfo.getType());
            } else {
                getCView().goSearch(ucAdInfo.getUrl(), false, FROM_SEARCH, CreditParams.AD_CREDIT_URL_SEARCH_AD_NONE_TYPE);
            }
        } else if (bean.hasGift) {
            // 热词红包: 搜索结果页再点一次并浏览一会后领取
            SearchHistoryManager.getInstance().addHistory(bean.word);
            String url = BrowserConfig.getInstance().getSearchUrl().replace("#word#", Uri.encode(bean.word));
            LandingRouter.goSearchEarnLanding(url, 2, getAddCoinDelay(), true, findHotWordGift(bean.pos), "", bean.pos, 0);
        } else {
            doSearch(bean.word);
        }
    }

    /**
     * 热搜红包的加速间隔 (秒), 在配置的最小与最大值之间
     */
    private int getAddCoinDelay() {
        ConfigBean config = CommonRepository.getInstance().getCacheConfig();
        int min = config.getHotSearchGiftDelayMinTime();
        return min + new Random().nextInt(Math.max(config.getHotSearchGiftDelayMaxTime() - min, 0) + 1);
    }

    private GiftBean findHotWordGift(int pos) {
        for (GiftBean gift : getUcGift().getHotWordGiftList()) {
            if (gift.getPos() == pos && !gift.isCost()) {
                return gift;
            }
        }
        return null;
    }

    private UcGiftBean getUcGift() {
        AdConfig adConfig = AdRepository.getInstance().getAdConfig();
        return adConfig == null ? null : adConfig.getUcGift();
    }

    @Override
    public boolean isSearchEarnEnable() {
        return getUcGift() != null && getUcGift().isShowHotSearch();
    }

    @Override
    public void refreshSearchEarnData() {
        if (isSearchEarnEnable()) {
            getCView().setGiftNum(getUcGift().getGiftSurplus());
        } else {
            getCView().setSearchEarnDisable();
        }
        loadHotWords();
        loadBottomAd();
    }

    private void loadHotWords() {
        CommonRepository.getInstance().getConfig()
                .flatMap(new Function<ConfigBean, Publisher<List<NormalWordBean>>>() {
                    @Override
                    public Publisher<List<NormalWordBean>> apply(ConfigBean config) throws Exception {
                        return SearchRepository.getInstance().getNormalWords(config.getHotWordsUrl());
                    }
                })
                .compose(RxUtil.<List<NormalWordBean>>rxSchedulerHelper())
                .compose(getCView().<List<NormalWordBean>>untilEvent())
                .subscribe(new CommonSubscriber<List<NormalWordBean>>() {
                    @Override
                    public void onWebReturnSuccess(List<NormalWordBean> words) {
                        List<HotWordBean> data = toHotWords(words);
                        getCView().hideSearchEarn(data.isEmpty());
                        getCView().setHotWordData(data);
                    }
                });
    }

    /**
     * 搜索红包的广告词在前, 热词在后; 热词红包按 pos (列表中的位置) 落在热词上
     */
    private List<HotWordBean> toHotWords(List<NormalWordBean> words) {
        List<HotWordBean> data = new ArrayList<>();
        UcGiftBean ucGift = isSearchEarnEnable() ? getUcGift() : null;
        if (ucGift != null && ucGift.getUcAdInfo() != null) {
            for (UcAdInfoBean ucAdInfo : ucGift.getUcAdInfo()) {
                HotWordBean bean = addHotWord(data, ucAdInfo.getWord());
                bean.ucAdInfo = ucAdInfo;
                bean.hasGift = ucAdInfo.getGift() != null && !ucAdInfo.getGift().isCost();
            }
        }
        for (NormalWordBean word : words) {
            addHotWord(data, word.word);
        }
        if (ucGift != null && ucGift.getHotWordGiftList() != null) {
            for (GiftBean gift : ucGift.getHotWordGiftList()) {
                if (!gift.isCost() && gift.getPos() < data.size() && data.get(gift.getPos()).ucAdInfo == null) {
                    data.get(gift.getPos()).hasGift = true;
                }
            }
        }
        return data;
    }

    private HotWordBean addHotWord(List<HotWordBean> data, String word) {
        HotWordBean bean = new HotWordBean();
        bean.word = word;
        bean.pos = data.size();
        data.add(bean);
        return bean;
    }

    /**
     * 底部广告; isShow 时浏览广告页可领搜索红包
     */
    private void loadBottomAd() {
        AdRepository.getInstance().getSearchAdInfo()
                .compose(getCView().<WebReturn<SearchAdInfo>>untilEvent())
                .subscribe(new WebReturnSubscriber<SearchAdInfo>() {
                    @Override
                    public void onWebReturnSuccess(SearchAdInfo info) {
                        AdCreditResponseBean response = info == null ? null : info.getAdCreditResponseBean();
                        mBottomAd = null;
                        if (response != null && ObjUtils.isNotEmpty(response.getAdInfos())) {
                            mBottomAd = new SearchBottomAdBean<>();
                            mBottomAd.setAdEntity(response.getAdInfos().get(0));
                            mBottomAd.setAdId(response.getAdInfos().get(0).getStrId());
                            mBottomAd.setShowRedPacket(info.isShow());
                        }
                        getCView().showAdView(mBottomAd);
                    }

                    @Override
                    public void onWebReturnFailure(String message) {
                    }
                });
    }

    @Override
    public void adClick(View view) {
        if (mBottomAd == null || !mBottomAd.getAdEntity().hasExt()) {
            return;
        }
        String url = mBottomAd.getAdEntity().getExt().getClkUrl(getCView().getScreenPoints(),
                getCView().getViewPointer(), view.getMeasuredWidth(), view.getMeasuredHeight());
        getCView().goSearch(url, false, FROM_SEARCH, mBottomAd.isShowRedPacket()
                ? CreditParams.AD_CREDIT_URL_SEARCH_AD_TYPE : CreditParams.AD_CREDIT_URL_SEARCH_AD_NONE_TYPE);
        hitClick(mBottomAd, view);
    }

    /**
     * 每个广告只上报一次点击
     */
    @Override
    public void hitClick(SearchBottomAdBean bean, View view) {
        if (bean.isClick()) {
            return;
        }
        bean.setClick();
        AdSHit.adDataNormal("click", bean.getAdId(), 0, "search", "", bean.getAdType(), bean.isShowRedPacket());
        CAdHit.clickAd(bean.getAdId());
        if (bean.getAdEntity() instanceof AdInfoBean && ((AdInfoBean) bean.getAdEntity()).hasExt()) {
            AdRepository.getInstance().adReported(((AdInfoBean) bean.getAdEntity()).getExt().getClkTrackUrl(),
                    getCView().getScreenPoints(), getCView().getViewPointer(), view.getMeasuredWidth(), view.getMeasuredHeight());
        }
    }

    /**
     * 底部广告的红包已领
     */
    @Override
    public void resetSearchBottomAdCredit() {
        if (mBottomAd != null) {
            mBottomAd.setShowRedPacket(false);
        }
        getCView().setSearchBottomAdCreditGone();
    }
}
