/*
 * Fetches channel news from a token-based remote source and can also fetch that token. getTTToken
 * saves the token and its expiry in FeedPref on success. getNews sends the channel together with a
 * behot-time window held as instance state, then narrows the window from each non-empty page it
 * receives. Both pipelines pass through RxUtil's result handling and scheduler helper before the
 * state updates in doOnNext.
 */
package com.meltezo.model.data.feed.remote;

import com.meltezo.commonutil.DateUtils;
import com.meltezo.commonutil.ObjUtils;
import com.meltezo.commonutil.log.CLog;
import com.meltezo.commonutil.rx.RxUtil;
import com.meltezo.model.data.feed.api.FeedApi;
import com.meltezo.model.data.feed.bean.ChannelBean;
import com.meltezo.model.data.feed.bean.TTNewsBean;
import com.meltezo.model.data.feed.bean.TtTokenBean;
import com.meltezo.model.data.feed.params.TTParams;
import com.meltezo.model.data.feed.pref.FeedPref;
import com.meltezo.model.data.feed.repository.FeedDataSource;
import com.meltezo.model.net.manager.ApiServiceManager;
import com.meltezo.model.net.manager.result.WebReturn;
import com.meltezo.model.util.Utils;

import io.reactivex.Flowable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.Collections;
import java.util.List;

import org.reactivestreams.Publisher;

public class TTFeedRemoteDataSource implements FeedDataSource<TTNewsBean> {

    /**
     * Lower bound of the window; -10 is the value every load-more request sends.
     */
    private long mMinBehotTime = -10L;
    /**
     * Upper bound of the window; 0 means no refresh or page has set it yet.
     */
    private long mMaxBeHotTime = 0L;

    public Flowable<WebReturn<TtTokenBean>> getTTToken(){
        return ApiServiceManager.getInstance().getApiService(FeedApi.class).getTtToken(TTParams.getTtTokenParams())
                .compose(RxUtil.handleResult())
                .compose(RxUtil.<WebReturn<TtTokenBean>>rxSchedulerHelper())
                .doOnNext(new Consumer<WebReturn<TtTokenBean>>() {
                    @Override
                    public void accept(WebReturn<TtTokenBean> ttTokenBeanWebReturn) throws Exception {
                        // Token and expiry are written only when the response passes
                        // Utils.checkNullForWebReturn; otherwise the stored values are kept.
                        if (Utils.checkNullForWebReturn(ttTokenBeanWebReturn)){
                            TtTokenBean ttTokenBean = ttTokenBeanWebReturn.getResult();
                            FeedPref.getInstance().setTtToken(ttTokenBean.getAccessToken());
                            FeedPref.getInstance().setTtTokenExpiresIn(ttTokenBean.getExpiresIn());

                            // Reads the stored token back so the log shows what was persisted.
                            CLog.i("leownnn","tt_token : "+FeedPref.getInstance().getTtToken());
                        }

                    }
                });
    }

    @Override
    public Flowable<List<TTNewsBean>> getNews(ChannelBean channel, boolean isLoadMore, int loadSize) {
        // Load-more calls take this branch. Min time goes back to -10 and max time carries over
        // from the last page. Refreshes stamp max time with the current seconds.
        if (isLoadMore) {
            mMinBehotTime = -10L;
            if (mMaxBeHotTime == 0) {
                // A load-more before any refresh or page uses the current second rather than 0.
                mMaxBeHotTime = DateUtils.getNowSecond();
            }
        } else {
            // Every refresh asks from now and discards any bound left by earlier pages.
            mMaxBeHotTime = DateUtils.getNowSecond();
        }
        return ApiServiceManager.getInstance().getApiService(FeedApi.class)
                .getTtNews(TTParams.getTtNewsParams(channel.getPinYin(),mMinBehotTime,mMaxBeHotTime))
                .flatMap(new Function<WebReturn<List<TTNewsBean>>, Publisher<List<TTNewsBean>>>() {
                    @Override
                    public Publisher<List<TTNewsBean>> apply(WebReturn<List<TTNewsBean>> listWebReturn) throws Exception {
                        // A response that fails the check becomes an empty list, which leaves the
                        // window unchanged.
                        if (Utils.checkNullForWebReturn(listWebReturn)){
                            return RxUtil.createData(listWebReturn.getResult());
                        }
                        return RxUtil.createData(Collections.<TTNewsBean>emptyList());
                    }
                }).compose(RxUtil.handleResult())
                .compose(RxUtil.<List<TTNewsBean>>rxSchedulerHelper())
                .doOnNext(new Consumer<List<TTNewsBean>>() {
                    @Override
                    public void accept(List<TTNewsBean> ttNewsBeanList) throws Exception {
                        // After a non-empty page, min time takes the first item's behot time and
                        // max time the last item's. Only max time affects the next load-more request,
                        // since getNews resets min time to -10 first there.
                        if (ObjUtils.isNotEmpty(ttNewsBeanList)){
                            // For example, a page with behot times 500, 480, 460 sets min to 500
                            // and max to 460, so the next load-more asks with min -10 and max 460.
                            mMinBehotTime = ttNewsBeanList.get(0).getBehotTime();
                            mMaxBeHotTime = ttNewsBeanList.get(ttNewsBeanList.size() - 1).getBehotTime();
                        }
                    }
                });
    }
}
