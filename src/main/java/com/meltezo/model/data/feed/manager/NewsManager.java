/*
 * Singleton base feed manager for news beans, using the tao news repository as its data source.
 */
package com.meltezo.model.data.feed.manager;

import com.meltezo.model.data.feed.base.BaseFeedManager;
import com.meltezo.model.data.feed.bean.TaoNewsBean;
import com.meltezo.model.data.feed.repository.tao.TaoNewsRepository;

public class NewsManager extends BaseFeedManager<TaoNewsBean> {

    public static NewsManager getInstance() {
        return NewsManagerHolder.INSTANCE;
    }

    private NewsManager() {
        // The base class reads this field for all of its loading.
        mFeedRepository = TaoNewsRepository.getInstance();
    }

    private static class NewsManagerHolder {
        private static final NewsManager INSTANCE = new NewsManager();
    }
}
