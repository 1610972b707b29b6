package com.meltezo.chbrowser.landing.presenter;

import com.meltezo.chbrowser.landing.contract.SearchEarnLandingContract;

/**
 * 搜索赚落地页: 加金币在页面里完成, 这里没有别的逻辑
 */
public class SearchEarnLandingPresenter extends SearchEarnLandingContract.Presenter {
}
