/*
 * Fetches one page of news items from a remote feed. The page number is kept as instance state, so
 * successive load-more calls walk forward through pages. A refresh restarts at page 1, and a
 * missing or empty response becomes an empty list rather than an error.
 */
package com.meltezo.model.data.feed.remote;

import com.meltezo.commonutil.ObjUtils;
import com.meltezo.commonutil.rx.RxUtil;
import com.meltezo.model.data.feed.api.FeedApi;
import com.meltezo.model.data.feed.bean.BaiduNewsBean;
import com.meltezo.model.data.feed.bean.ChannelBean;
import com.meltezo.model.data.feed.params.BaiduParams;
import com.meltezo.model.data.feed.repository.FeedDataSource;
import com.meltezo.model.net.manager.ApiServiceManager;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;

import java.util.Collections;
import java.util.List;

import org.reactivestreams.Publisher;

public class BaiduFeedRemoteDataSource implements FeedDataSource<BaiduNewsBean.NewsBD> {

    /**
     * Next page number to request; starts at 1.
     */
    private int mPageIndex = 1;

    @Override
    public Flowable<List<BaiduNewsBean.NewsBD>> getNews(ChannelBean channel, boolean isLoadMore, int loadSize) {
        if (!isLoadMore) {
            mPageIndex = 1;
        }
        // mPageIndex++ sends the current value, then advances it. For example, refresh, load-more,
        // load-more request pages 1, 2 and 3. The counter advances even if the request later
        // fails.
        return ApiServiceManager.getInstance().getApiService(FeedApi.class).getBaiduNews(BaiduParams.getUrl(), BaiduParams.getBaiduNewsParams(mPageIndex++, loadSize)).flatMap(new Function<BaiduNewsBean, Publisher<List<BaiduNewsBean.NewsBD>>>() {
            @Override
            public Publisher<List<BaiduNewsBean.NewsBD>> apply(BaiduNewsBean baiduNewsBean) {
                // A null bean or an empty item list yields an empty list.
                if (ObjUtils.isNotEmpty(baiduNewsBean) && ObjUtils.isNotEmpty(baiduNewsBean.getItems())) {
                    return RxUtil.createData(baiduNewsBean.getNewsBD());
                } else {
                    return RxUtil.createData(Collections.<BaiduNewsBean.NewsBD>emptyList());
                }
            }
        });
    }
}
