/*
 * Fetches news for a channel by id, sending a request type that depends on whether this is the
 * instance's first call. The first call sends 2; later calls send 0 for load-more and 1 for
 * refresh. A response failing Utils.checkNullForWebReturn becomes an empty list, and the result
 * runs through RxUtil's scheduler helper.
 */
package com.meltezo.model.data.feed.remote;

import com.meltezo.commonutil.rx.RxUtil;
import com.meltezo.model.data.feed.api.FeedApi;
import com.meltezo.model.data.feed.bean.ChannelBean;
import com.meltezo.model.data.feed.bean.TaoNewsBean;
import com.meltezo.model.data.feed.params.TaoNewsParams;
import com.meltezo.model.data.feed.repository.FeedDataSource;
import com.meltezo.model.net.manager.ApiServiceManager;
import com.meltezo.model.net.manager.result.WebReturn;
import com.meltezo.model.util.Utils;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;

import java.util.Collections;
import java.util.List;

import org.reactivestreams.Publisher;

public class TaoFeedRemoteDataSource implements FeedDataSource<TaoNewsBean> {

    /**
     * True until the first getNews call, and never set back, not even by a refresh.
     */
    private boolean mIsInit = true;

    @Override
    public Flowable<List<TaoNewsBean>> getNews(ChannelBean channel, boolean isLoadMore, int loadSize) {
        int type;
        if (mIsInit){
            type = 2;
        }else {
            if (isLoadMore){
                type = 0;
            }else {
                type = 1;
            }
        }
        // The flag is cleared before the request is sent, so a failed first request still means
        // the next call no longer sends 2. For example, load-more, load-more send 2, then 0.
        mIsInit = false;
        return ApiServiceManager.getInstance().getApiService(FeedApi.class).getTaoNews(TaoNewsParams.getTaoNewsParams(channel.getId(),type))
                .flatMap(new Function<WebReturn<List<TaoNewsBean>>, Publisher<List<TaoNewsBean>>>() {
                    @Override
                    public Publisher<List<TaoNewsBean>> apply(WebReturn<List<TaoNewsBean>> listWebReturn) throws Exception {
                        if (Utils.checkNullForWebReturn(listWebReturn)){
                            return RxUtil.createData(listWebReturn.getResult());
                        }
                        return RxUtil.createData(Collections.<TaoNewsBean>emptyList());
                    }
                }).compose(RxUtil.<List<TaoNewsBean>>rxSchedulerHelper());

    }
}
