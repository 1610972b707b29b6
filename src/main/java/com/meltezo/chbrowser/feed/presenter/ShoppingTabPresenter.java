/*
 * Presenter for the shopping tab with no behaviour beyond its contract base class.
 */
package com.meltezo.chbrowser.feed.presenter;

import com.meltezo.chbrowser.feed.contract.ShoppingTabContract;

public class ShoppingTabPresenter extends ShoppingTabContract.Presenter {

}
