/*
 * Process-wide singleton that implements GdtAdDataSource. Each ad request passes straight to its
 * own remote data source, built once in the constructor. It also keeps a SparseArray from ad id to
 * DownloadedAppBean, read and written through the three download methods. destroy tears down the
 * four owned sources and two further singleton sources.
 */
package com.meltezo.model.data.ad.gdt;

import android.util.SparseArray;

import com.meltezo.commonutil.ObjUtils;
import com.meltezo.model.data.ad.bean.DownloadedAppBean;
import com.meltezo.model.data.ad.gdt.remote.FeedGdtAdRemoteDataSource;
import com.meltezo.model.data.ad.gdt.remote.FeedGdtTemplateAdRemoteDataSource;
import com.meltezo.model.data.ad.gdt.remote.FeedVideoGdtAdRemoteDataSource;
import com.meltezo.model.data.ad.gdt.remote.FeedVideoGdtNativeAdRemoteDataSource;
import com.meltezo.model.data.ad.gdt.remote.GdtAdRemoteDataSource;
import com.meltezo.model.data.ad.gdt.remote.GdtTemplateAdRemoteDataSource;
import com.meltezo.model.data.feed.bean.GdtItem;
import com.meltezo.model.data.feed.bean.GdtTemplateAdItem;
import com.meltezo.model.data.feed.bean.GdtVideoItem;

public class GdtAdRepository implements GdtAdDataSource {
    /**
     * Keyed by ad id. Putting an existing key replaces the previous bean.
     */
    private SparseArray<DownloadedAppBean> mDownloadedAppBeanList = new SparseArray<>();
    private SparseArray<Object> mPosList = new SparseArray<>();
    private FeedGdtAdRemoteDataSource mAdRemoteDataSource;
    private FeedGdtTemplateAdRemoteDataSource mGdtTemplateAdRemoteDataSource;
    private FeedVideoGdtAdRemoteDataSource mFeedVideoGdtAdRemoteDataSource;
    private FeedVideoGdtNativeAdRemoteDataSource mFeedVideoGdtNativeAdRemoteDataSource;


    /**
     * Package-private, so outside the package the only instance is the one the holder creates.
     */
    GdtAdRepository() {
        mAdRemoteDataSource = new FeedGdtAdRemoteDataSource();
        mGdtTemplateAdRemoteDataSource = new FeedGdtTemplateAdRemoteDataSource();
        mFeedVideoGdtAdRemoteDataSource = new FeedVideoGdtAdRemoteDataSource();
        mFeedVideoGdtNativeAdRemoteDataSource = new FeedVideoGdtNativeAdRemoteDataSource();
    }

    /**
     * Holder idiom: INSTANCE is built on the first getInstance call, and JVM class initialization
     * guarantees it is created once.
     */
    private static class AdRepositoryHolder {
        private static final GdtAdRepository INSTANCE = new GdtAdRepository();
    }

    public static GdtAdRepository getInstance() {
        return AdRepositoryHolder.INSTANCE;
    }

    @Override
    public void getGdtAd(GdtItem gdtItem) {
        mAdRemoteDataSource.getGdtAd(gdtItem);
    }

    @Override
    public void getGdtTemplateAd(GdtTemplateAdItem gdtTemplateAdItem) {
        mGdtTemplateAdRemoteDataSource.getGdtTemplateAd(gdtTemplateAdItem);
    }

    @Override
    public void getFeedVideoGdtTemplateAd(GdtTemplateAdItem gdtTemplateAdBea) {
        mFeedVideoGdtAdRemoteDataSource.getFeedVideoGdtTemplateAd(gdtTemplateAdBea);
    }

    @Override
    public void getFeedVideoAd(GdtVideoItem gdtAdItem) {
        mFeedVideoGdtNativeAdRemoteDataSource.getFeedVideoAd(gdtAdItem);
    }

    /**
     * 根据ID获取当前被下载app的Bean
     *
     * @param adId
     * @return
     */
    public DownloadedAppBean getDownloadedAppBeanByAdId(int adId) {
        // Stays null when the map is empty, when adId has no entry, or when ObjUtils judges the
        // stored bean empty. Otherwise the stored bean is returned.
        DownloadedAppBean downloadedAppBean = null;
        if (!ObjUtils.isEmpty(mDownloadedAppBeanList)) {
            downloadedAppBean = mDownloadedAppBeanList.get(adId);
            //如果bean是空的 return null
            if (!ObjUtils.isNotEmpty(downloadedAppBean)) {
                // Reached when ObjUtils reports the bean as empty, so a stored but empty bean
                // reads the same as no entry.
                downloadedAppBean = null;
            }
        }
        return downloadedAppBean;
    }

    /**
     * 将被点击app的bean放入集合中
     *
     * @param downloadedAppBean
     */
    public int setDownloadedAppBeanList(DownloadedAppBean downloadedAppBean) {
        // Adds one entry despite the plural name, keyed by the bean's own getAdId. For example, a
        // bean with adId 42 is stored at key 42 and 42 is returned. An empty bean stores nothing
        // and returns -1.
        int adId;
        if (ObjUtils.isEmpty(downloadedAppBean)) {
            adId = -1;
        } else {
            adId = downloadedAppBean.getAdId();
            mDownloadedAppBeanList.put(adId, downloadedAppBean);
        }
        return adId;
    }


    /**
     * 替换集合中的downloadBean
     *
     * @param adId
     * @param downloadedAppBean
     * @return 用来判断是否替换成功, -1为替换失败
     */
    public int replaceDownloadAppBean(int adId, DownloadedAppBean downloadedAppBean) {
        // The key is the adId argument, not the bean's own getAdId, so the two can differ. A
        // missing key is added rather than replaced: with {5:a}, replaceDownloadAppBean(7, b)
        // gives {5:a, 7:b} and returns 7. An empty map also returns -1, so this can never add the
        // first entry.
        int result = adId;
        if (ObjUtils.isEmpty(downloadedAppBean) || ObjUtils.isEmpty(mDownloadedAppBeanList)) {
            result = -1;
        } else {
            mDownloadedAppBeanList.put(result, downloadedAppBean);
        }
        return result;
    }

    @Override
    public void destroy() {
        // Releases the four owned sources and the shared GdtAdRemoteDataSource and
        // GdtTemplateAdRemoteDataSource singletons. The download map is left as it is, and the
        // same owned source objects are still used by later requests on this singleton.
        mAdRemoteDataSource.destroy();
        mGdtTemplateAdRemoteDataSource.destroy();
        mFeedVideoGdtAdRemoteDataSource.destroy();
        mFeedVideoGdtNativeAdRemoteDataSource.destroy();
        GdtAdRemoteDataSource.getInstance().destroy();
        GdtTemplateAdRemoteDataSource.getInstance().destroy();
    }
}
