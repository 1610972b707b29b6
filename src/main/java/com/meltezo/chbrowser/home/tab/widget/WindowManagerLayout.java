/*
 * Runs a tab switcher overlay that sits over a content view and a bottom layout, showing each tab
 * as a card in a CStackView fed by an adapter over the TabController's tabs. init must run before
 * any other public method, because it creates the controller and adapter and stores the content
 * and bottom views that nearly every method uses. showTabs animates the card stack in and hides
 * the content; hideTabs and selectTab bring the content back, and closing the last card opens a
 * fresh tab. dealUrl and dealParams sort input into a URL or a search keyword and load it into the
 * active tab. The stack's own animation state combined with mIsAnimating blocks showTabs, hideTabs
 * and selectTab while an animation runs.
 */
package com.meltezo.chbrowser.home.tab.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.meltezo.chbrowser.home.R;
import com.meltezo.chbrowser.home.tab.adapter.StackWindowTabAdapter;
import com.meltezo.chbrowser.home.tab.controller.TabController;
import com.meltezo.chbrowser.home.tab.controller.UiController;
import com.meltezo.chbrowser.home.tab.item.WindowTabItem;
import com.meltezo.commonbusiness.config.BrowserConfig;
import com.meltezo.commonbusiness.view.RedPacketToast;
import com.meltezo.commonutil.ContextUtil;
import com.meltezo.commonutil.DisplayUtil;
import com.meltezo.commonutil.ObjUtils;
import com.meltezo.commonutil.StringUtil;
import com.meltezo.commonutil.log.CLog;
import com.meltezo.commonutil.rx.RxUtil;
import com.meltezo.model.data.common.CommonRepository;
import com.meltezo.model.data.credit.params.CreditParams;
import com.meltezo.model.hit.CommonSHit;
import com.meltezo.router.search.SearchRouter;
import com.meltezo.widget.stackview.widget.CStackView;

import io.reactivex.functions.Consumer;
import io.reactivex.subscribers.DefaultSubscriber;

/**
 * Acts as the stack's dismissal listener, so swiping a card away removes the matching tab from the
 * controller.
 */
public class WindowManagerLayout extends FrameLayout implements CStackView.OnChildDismissedListener {

    private View mBottomBar;
    private View mContentWrapper;
    private View mBottomLayout;

    /**
     * Last URL passed to loadUrl; it is only stored here, and the actual load uses the same value.
     */
    private String mUrl;
    /**
     * Set only when the show animation of showTabs completes, and cleared by hideTabs and by the
     * completion of selectTab; isTabsManagerUIShown reads it.
     */
    private boolean mTabsManagerUIShown;
    private CStackView mCStackView;
    private UiController mUiController;
    private TabController mTabController;
    private WindowTabItem mActiveTab;
    /**
     * True only while the content slides up in animateShowFromBottomToTop.
     */
    private boolean mIsAnimating;
    /**
     * Ad credit type passed to every loadUrl; dealParams changes it and tryGoSearchActivity resets
     * it to the none type.
     */
    private int mShouldAdCreditUrlType = CreditParams.AD_CREDIT_URL_NONE_TYPE;
    private StackWindowTabAdapter mWindowTabAdapter;

    public WindowManagerLayout(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public WindowManagerLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public WindowManagerLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    /**
     * The add-page button calls addTab(true), which uses mUiController and mContentWrapper, so it
     * only works once init has run.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_window_manager, this);
        mBottomBar = findViewById(R.id.bottomBar);
        mCStackView = findViewById(R.id.cStackView);
        RxUtil.clicks(findViewById(R.id.ivAddPager)).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                addTab(true);
            }
        });
    }


    public void init(UiController uiController, View contentView, View bottomLayout) {
        mContentWrapper = contentView;
        mBottomLayout = bottomLayout;
        mUiController = uiController;
        mWindowTabAdapter = new StackWindowTabAdapter(getContext(), mUiController);
        mCStackView.setAdapter(mWindowTabAdapter);
        mCStackView.setOnChildDismissedListener(this);
        mTabController = new TabController(mUiController);
        // Creates a first tab without animation when the controller starts empty, so there is an
        // active tab to load into.
        if (mTabController.getTabCount() <= 0) {
            addTab(false);
        }
    }

    /**
     * With animate set, switches to the main UI and slides the content up from the bottom; when
     * the slide ends, the overlay is hidden without animation and the bottom layout is raised. The
     * new tab is built and activated right away, before that animation finishes.
     */
    public void addTab(boolean animate) {
        CLog.d("leownnn", "addTab = ;-----------");
        if (animate) {
            mUiController.switchToMain();
            mContentWrapper.bringToFront();
            animateShowFromBottomToTop(new Runnable() {
                @Override
                public void run() {
                    hideTabs(false);
                    mBottomLayout.bringToFront();
                }
            });
        }
        mActiveTab = buildTab();
        mTabController.setActiveTab(mActiveTab);
    }

    private void removeTab(int position) {
        mTabController.removeTab(position);
    }


    private void removeAllTabs() {
        mTabController.removeAllTabs();
    }

    private WindowTabItem buildTab() {
        Log.e("leownnn", "buildTab = ;-----------");
        return mTabController.createNewTab();
    }

    public void showTabs() {
        if (isAnimating()) {
            return;
        }
        // Captures the active tab first, then gives the adapter the current tab list, so the cards
        // reflect the latest tabs before the stack animates.
        mActiveTab.capture();
        mWindowTabAdapter.updateData(mTabController.getTabs());
        bringToFront();
        setVisibility(View.VISIBLE);
        // Animates the stack open from the current tab's position; only at the end are the content
        // and bottom layout hidden and the shown flag set.
        mCStackView.animateShow(mTabController.getCurrentPosition(), mContentWrapper, this, true, new Runnable() {
            @Override
            public void run() {
                mContentWrapper.setVisibility(View.GONE);
                mBottomLayout.setVisibility(View.INVISIBLE);
                mTabsManagerUIShown = true;
            }
        });
        // The selected card animates to its active state over 350 ms after a 40 ms delay, while
        // the bottom bar fades in over 300 ms.
        View selectView = mCStackView.getSelectedChild();
        if (selectView != null) {
            ((WindowTabView) selectView.findViewById(R.id.tabCard)).active(true, 350, 40, null);
        }
        animateShowFromAlpha(mBottomBar, true, true, 300, 40, null);
    }

    /**
     * With anim, starts the reverse stack animation and the bar fade-out, but in both cases the
     * lines after this block restore the content and bottom layout, hide this view and clear the
     * flag at once; the end runnable sets GONE again.
     */
    public void hideTabs(boolean anim) {
        if (isAnimating()) {
            return;
        }
        if (anim) {
            mCStackView.animateShow(mTabController.getCurrentPosition(), mContentWrapper, this, false, new Runnable() {
                @Override
                public void run() {
                    setVisibility(GONE);
                }
            });
            View selectView = mCStackView.getSelectedChild();
            if (selectView != null) {
                ((WindowTabView) selectView.findViewById(R.id.tabCard)).active(false, 350, 40, null);
            }
            animateShowFromAlpha(mBottomBar, false, anim, 350, 40, null);
        }
        mContentWrapper.setVisibility(View.VISIBLE);
        mBottomLayout.setVisibility(View.VISIBLE);
        setVisibility(View.GONE);
        mTabsManagerUIShown = false;
    }

    public boolean isAnimating() {
        return mCStackView.isAnimating() || mIsAnimating;
    }

    /**
     * Fades alpha from 0 to 1 when showOrHide is true and from 1 to 0 otherwise, for example 1 → 0
     * over 350 ms after 40 ms when hiding. The animated path leaves visibility unchanged; without
     * anim, visibility and alpha jump straight to the end state.
     */
    public void animateShowFromAlpha(final View view, boolean showOrHide, boolean anim, int duration,
                                     int delay, final Runnable onCompleteRunnable) {
        if (anim) {
            float start;
            if (showOrHide) {
                start = 0.0f;
            } else {
                start = 1.0f;
            }
            float end = showOrHide ? 1 : 0;
            ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", start, end);
            animator.setDuration(duration);
            animator.setStartDelay(delay);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    if (onCompleteRunnable != null) {
                        onCompleteRunnable.run();
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (onCompleteRunnable != null) {
                        onCompleteRunnable.run();
                    }
                }
            });
            animator.start();
        } else {
            view.setVisibility(showOrHide ? VISIBLE : GONE);
            view.setAlpha(showOrHide ? 1 : 0);
        }
    }

    /**
     * Moves translationY from the screen height, for example 1920 px, to 0 over 500 ms;
     * mIsAnimating stays true until the end callback clears it, and that callback then runs
     * onCompleteRunnable.
     */
    public void animateShowFromBottomToTop(final Runnable onCompleteRunnable) {
        mContentWrapper.setVisibility(VISIBLE);
        float startY = DisplayUtil.getScreenHeight();
        ObjectAnimator animator = ObjectAnimator.ofFloat(mContentWrapper, "translationY", startY, 0f);
        animator.setDuration(500);
        animator.start();
        mIsAnimating = true;
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mIsAnimating = false;
                if (onCompleteRunnable != null) {
                    onCompleteRunnable.run();
                }
            }
        });
    }

    public WindowTabItem getActiveTab() {
        return mActiveTab;
    }

    @Override
    public void onChildDismissed(int position) {
        // The position comes from the stack, and onTabClosed uses it as the controller index.
        onTabClosed(position);
        CLog.d("leownnn", " tab close : " + position + ", count : " + mCStackView.getChildCount());
    }

    /**
     * Removes the tab from the controller; if the stack then holds no cards, a new tab is added
     * with animation, so at least one tab always remains.
     */
    private void onTabClosed(int position) {
        removeTab(position);
        if (mCStackView.getChildCount() <= 0) {
            addTab(true);
        }
    }

    /**
     * Besides reporting the state, closes the overlay with animation when it is shown, and returns
     * true so the caller knows the action was handled.
     */
    public boolean isTabsManagerUIShown() {
        if (mTabsManagerUIShown) {
            hideTabs(true);
            return true;
        }else {
            return false;
        }
    }

    /**
     * Passes the close to the stack at the tab's controller position; a null tab or a missing
     * stack is ignored.
     */
    public void closeTab(final WindowTabItem tab) {
        if (mCStackView == null || tab == null) {
            return;
        }
        int position = mTabController.getTabPosition(tab);
        mCStackView.closeTab(position);
    }

    /**
     * Clears the stack and then the controller; if the controller list is empty afterwards, a new
     * tab is added with animation.
     */
    public void closeAllTabs() {
        mCStackView.closeAllTabs();
        removeAllTabs();
        CLog.d("leownnn", "tab close count : " + ObjUtils.size(mTabController.getTabs()));
        if (ObjUtils.size(mTabController.getTabs()) == 0) {
            addTab(true);
        }
    }

    /**
     * A tab with content switches the UI to the tab view, while a blank tab switches to the main
     * UI. The active tab is set right away, but the content and bottom layout only return when the
     * stack's select animation completes.
     */
    public void selectTab(final WindowTabItem tab) {
        if (isAnimating()) {
            return;
        }
        CLog.d("leownnn", "select tab : " + tab.getId() + ", isBlank : " + tab.isCurBlank());
        int position = mTabController.getTabPosition(tab);
        mActiveTab = tab;
        mTabController.setActiveTab(mActiveTab);
        if (!mActiveTab.isCurBlank()) {
            mUiController.switchToTab();
        } else {
            mUiController.switchToMain();
        }
        mCStackView.selectTab(position, new Runnable() {
            @Override
            public void run() {
                CLog.d("leownn", "onSelect ----- mActiveTab.checkUrlNotNull() =:" + mActiveTab.checkUrlNotNull() + "mActiveTab " +
                        mActiveTab.getTitle() + "," + mActiveTab.getUrl());
                mContentWrapper.setVisibility(VISIBLE);
                mBottomLayout.setVisibility(View.VISIBLE);
                setVisibility(View.GONE);
                mTabsManagerUIShown = false;
            }
        });
        View selectView = mCStackView.getSelectedChild();
        if (selectView != null) {
            ((WindowTabView) selectView.findViewById(R.id.tabCard)).active(false, 350, 40, null);
        }
        // Fades the bottom bar out over 300 ms after a 40 ms delay while the card animates to its
        // inactive state.
        animateShowFromAlpha(mBottomBar, false, true, 300, 40, null);
        CLog.d("leownnn", "onSelect :: key =:" + tab.hashCode());
    }

    public TabController getTabController() {
        return mTabController;
    }

    /**
     * Does nothing before init, when the adapter does not exist yet.
     */
    public void notifyDataSetChanged() {
        if (mWindowTabAdapter != null) {
            mWindowTabAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Clears the active tab's history before loading, so the new URL starts a fresh back stack; if
     * there is no active tab, nothing happens.
     */
    public void loadUrl(String url) {
        mUrl = url;
        WindowTabItem currentWeb = getActiveTab();
        if (currentWeb != null) {
            currentWeb.clearWebHistory();
            currentWeb.loadUrl(mUrl, null, true, mShouldAdCreditUrlType);
            mUiController.switchToTab();
        }
    }

    public void dealUrl(final String urlSrc, final String from) {
        String urlPattern = "(https?|ftp|file)://[-A-Za-z0-9+&@#/%?=~_|!:,.;]+[-A-Za-z0-9+&@#/%=~_|]";
        String url = urlSrc;
        if (!urlSrc.matches(urlPattern)) {
            url = "http://" + urlSrc;
        }
        final String checkedUrl = url;
        CommonRepository.getInstance().checkUrl(url)
                .compose(RxUtil.<Void>rxSchedulerHelper())
                .compose(RxUtil.<Void>handleResult())
                .compose(mUiController.<Void>untilEvent())
                .subscribe(new DefaultSubscriber<Void>() {
                    @Override
                    public void onNext(Void aVoid) {
                        CLog.d("leownnn", "是网址");
                        loadUrl(checkedUrl);
                        if ("from_search".equals(from)) {
                            CommonSHit.appSearch("网址", urlSrc);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        CLog.d("leownnn", "不是网址");
                        String baseUrl = BrowserConfig.getInstance().getSearchUrl();
                        String url = baseUrl.replace("#word#", Uri.encode(urlSrc));
                        loadUrl(url);
                        if ("from_search".equals(from)) {
                            CommonSHit.appSearch("关键词", urlSrc);
                        }
                    }

                    @Override
                    public void onComplete() {
                        CLog.d("leownnn", "是网址");
                        loadUrl(checkedUrl);
                        if ("from_search".equals(from)) {
                            CommonSHit.appSearch("网址", urlSrc);
                        }
                    }
                });
    }

    /**
     * Empty URLs are skipped. The URL check in dealUrl runs asynchronously, while the
     * saved-history flag and the ad type are applied here straight away.
     */
    public void dealParams(String url, boolean isSaveHistory, String from, int shouldAdCreditUrlType) {
        if (StringUtil.isNotEmpty(url)) {
            dealUrl(url, from);
        }
        if (isSaveHistory) {
            setSaveHistory();
        }
        mShouldAdCreditUrlType = shouldAdCreditUrlType;
        // Only the search-ad type shows the toast; every other type is just stored.
        if (shouldAdCreditUrlType == CreditParams.AD_CREDIT_URL_SEARCH_AD_TYPE) {
            RedPacketToast.showInternalToast(ContextUtil.getContext(), "认真浏览完本篇文章\n即可获得红包");
        }
    }

    /**
     * Unlike reload and saveFavorite, it does not check for a missing active tab or main view
     * before use.
     */
    public void setSaveHistory() {
        getActiveTab().getMainView().recordingHistory();
    }

    public void reload() {
        if (getActiveTab() != null && getActiveTab().getMainView() != null) {
            getActiveTab().getMainView().reload();
        }
    }

    /**
     * True for both search-ad types, with or without the toast.
     */
    public boolean isSearchAd() {
        return mShouldAdCreditUrlType == CreditParams.AD_CREDIT_URL_SEARCH_AD_TYPE || mShouldAdCreditUrlType == CreditParams.AD_CREDIT_URL_SEARCH_AD_NONE_TYPE;
    }

    /**
     * Resets the type before routing, so later calls do nothing until dealParams sets a search-ad
     * type again.
     */
    public void tryGoSearchActivity() {
        if (isSearchAd()) {
            mShouldAdCreditUrlType = CreditParams.AD_CREDIT_URL_NONE_TYPE;
            SearchRouter.goSearchActivity(mUiController.getActivity());
        }
    }

    /**
     * Skipped when there is no active tab or it has no main view.
     */
    public void saveFavorite() {
        if (getActiveTab() != null && getActiveTab().getMainView() != null) {
            getActiveTab().getMainView().saveFavorite();
        }
    }

    /**
     * Delegates to the active tab, and does nothing when there is none.
     */
    public void tryAddCredit() {
        if (getActiveTab() != null) {
            getActiveTab().tryAddCredit();
        }
    }


}
