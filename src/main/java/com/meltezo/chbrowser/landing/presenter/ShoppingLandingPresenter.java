package com.meltezo.chbrowser.landing.presenter;

import com.meltezo.chbrowser.landing.contract.ShoppingLandingContract;

/**
 * 购物落地页: 页面由 ECWebView 和 JSApi 处理, 这里没有别的逻辑
 */
public class ShoppingLandingPresenter extends ShoppingLandingContract.Presenter {
}
