/*
 * Fetches channel news from a source that pages with server-issued keys, keeping per-channel
 * cursor state in concurrent maps keyed by the channel's pinyin. getNews picks a page number from
 * that state. getTTNews then sends the request with a stored timestamp and, on a good response,
 * saves the returned end key and new key for that channel's next call. When the response reports a
 * time error, or no timestamp was stored, getEastTs fetches and saves a fresh timestamp and the
 * request is repeated with it. Other failures are reported through CommonSHit and turned into
 * empty lists.
 */
package com.meltezo.model.data.feed.remote;

import com.meltezo.commonutil.ObjUtils;
import com.meltezo.commonutil.StringUtil;
import com.meltezo.commonutil.log.CLog;
import com.meltezo.commonutil.rx.RxUtil;
import com.meltezo.model.data.common.pref.CommonCPref;
import com.meltezo.model.data.feed.api.FeedApi;
import com.meltezo.model.data.feed.bean.ChannelBean;
import com.meltezo.model.data.feed.bean.EastNewsBean;
import com.meltezo.model.data.feed.bean.EastNewsData;
import com.meltezo.model.data.feed.params.EastTTParams;
import com.meltezo.model.data.feed.repository.FeedDataSource;
import com.meltezo.model.hit.CommonSHit;
import com.meltezo.model.net.manager.ApiServiceManager;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;
import org.reactivestreams.Publisher;

public class EastTTFeedRemoteDataSource implements FeedDataSource<EastNewsData> {

    /**
     * End key from the channel's last good response, sent as the start key of its next request;
     * absent until the first success.
     */
    private ConcurrentHashMap<String,String> mChannelStartKeyMap = new ConcurrentHashMap<>();
    /**
     * New key from the channel's last good response, sent along with the start key.
     */
    private ConcurrentHashMap<String,String> mChannelNewKeyMap = new ConcurrentHashMap<>();
    /**
     * Last page number used for load-more on each channel; counts up from 2.
     */
    private ConcurrentHashMap<String,Integer> mChannelPgNumMoreMap = new ConcurrentHashMap<>();
    /**
     * Last page number used for refresh on each channel; counts down from -1.
     */
    private ConcurrentHashMap<String,Integer> mChannelPgNumRefreshMap = new ConcurrentHashMap<>();

    @Override
    public Flowable<List<EastNewsData>> getNews(ChannelBean channel, boolean isLoadMore, int loadSize) {
        String startKey = mChannelStartKeyMap.get(channel.getPinYin());
        String newKey = mChannelNewKeyMap.get(channel.getPinYin());
        Integer pgNumMore = mChannelPgNumMoreMap.get(channel.getPinYin());
        Integer pgNumRefresh = mChannelPgNumRefreshMap.get(channel.getPinYin());
        int pgNum;
        // Until a channel has a start key, the request is page 1 whatever isLoadMore says, and
        // neither counter map changes.
        if (StringUtil.isEmpty(startKey)){
            pgNum = 1;
        }else if (isLoadMore) {
            if (pgNumMore == null){
                pgNum = 2;
            }else {
                pgNum = pgNumMore + 1;
            }
            mChannelPgNumMoreMap.put(channel.getPinYin(),pgNum);
        }else {
            if (pgNumRefresh == null){
                pgNum = -1;
            }else {
                pgNum = pgNumRefresh - 1;
            }
            mChannelPgNumRefreshMap.put(channel.getPinYin(),pgNum);
        }
        CLog.d("leownnn","getEastNews pg num : " + pgNum + ", isLoadMore : " + isLoadMore);
        // Timestamp saved by an earlier getEastTs call; it may be empty on first run, which the
        // response handling covers.
        String time = CommonCPref.getInstance().getEastTs();
        return getTTNews(time,channel.getPinYin(),startKey,newKey,pgNum,loadSize);
    }

    private Flowable<List<EastNewsData>> getTTNews(String time,String type, String startKey, String newKey, int pgNum, int loadSize){
        FeedApi feedApi = ApiServiceManager.getInstance().getApiService(FeedApi.class);
        Flowable<EastNewsBean> result = feedApi.getEastTTNews(EastTTParams.getNewsParams(time,type,startKey,newKey,pgNum,loadSize));
        return result.flatMap(new Function<EastNewsBean, Publisher<List<EastNewsData>>>() {
            @Override
            public Publisher<List<EastNewsData>> apply(EastNewsBean eastNewsBean) throws Exception {
                // A response counts as good only when it is non-null, reports ok and has non-empty
                // data; only then are the channel's keys advanced.
                if (ObjUtils.isNotEmpty(eastNewsBean) && eastNewsBean.isOk()
                        && ObjUtils.isNotEmpty(eastNewsBean.getData())){
                    mChannelStartKeyMap.put(type,eastNewsBean.getEndKey());
                    mChannelNewKeyMap.put(type,eastNewsBean.getNewkey());
                    return RxUtil.createData(eastNewsBean.getData());
                } else if (!eastNewsBean.isTimeError() && !StringUtil.isSpace(time)){
                    CommonSHit.appNetWorkError("dftoutiao", "dftoutiao get data error", "stat : " + eastNewsBean.getStat() + "， info : " + eastNewsBean.getInfo());
                    return RxUtil.createData(Collections.<EastNewsData>emptyList());
                } else {
                    // 时间校验失效或本地没有ts时，重新获取ts并更新本地的ts
                    return getEastTs().flatMap(new Function<String, Publisher<List<EastNewsData>>>() {
                        @Override
                        public Publisher<List<EastNewsData>> apply(String s) throws Exception {
                            // An empty fresh timestamp ends the attempt with an error hit and an
                            // empty list.
                            if (StringUtil.isEmpty(s)){
                                CommonSHit.appNetWorkError("dftoutiao", "dftoutiao time error", "time is null");
                                return RxUtil.createData(Collections.<EastNewsData>emptyList());
                            }else {
                                // Repeats the request with the fresh timestamp and the same keys
                                // and page number captured earlier. If the server reports a time
                                // error again, another timestamp is fetched.
                                return getTTNews(s,type,startKey,newKey,pgNum,loadSize);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * The response body may wrap the JSON in other text, so the code cuts from the first '{' to
     * the last '}' and reads "ts". The value is saved to CommonCPref before being emitted. A null
     * body, missing braces or bad JSON emit an empty result.
     */
    public Flowable<String> getEastTs(){
        return ApiServiceManager.getInstance().getApiService(FeedApi.class).getEastTTNewsTs().flatMap(new Function<ResponseBody, Publisher<String>>() {
            @Override
            public Publisher<String> apply(ResponseBody responseBody) throws Exception {
                if (ObjUtils.isEmpty(responseBody)){
                    return RxUtil.createData("");
                }
                String result = responseBody.string().trim();
                int startIndex = result.indexOf("{");
                int endIndex = result.lastIndexOf("}");
                // endIndex < startIndex catches a '}' that appears only before the first '{'; for
                // example "}x{" gives start 2 and end 0.
                if (startIndex < 0 || endIndex < startIndex) {
                    return RxUtil.createData("");
                }
                String data = result.substring(startIndex, endIndex + 1);
                String ts = "";
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // optString returns an empty value when "ts" is absent, and that value is
                    // still saved.
                    ts = jsonObject.optString("ts");
                    CommonCPref.getInstance().setEastTs(ts);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return RxUtil.createData(ts);
            }
        });
    }
}
