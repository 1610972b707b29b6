/*
 * Router service contract for the feed: switch pages by position, close or revert a page, and load
 * cards.
 */
package com.meltezo.chbrowser.service;

import com.meltezo.commonutil.router.RouterService;

public interface FeedService extends RouterService {
    void switchPage(int pos);
    boolean closePage();
    boolean revertPage();
    void loadCards();
}
