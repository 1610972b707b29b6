/*
 * Runs a search screen: a text field that switches between a cancel button and a search button and
 * feeds live suggestions, plus tappable history tags, a two-column hot-word grid, a clipboard
 * shortcut and a bottom ad slot. The activity is the view side of SearchContract. Every search,
 * refresh and ad action goes to the SearchPresenter built in createPresenter, and the presenter
 * sends data back through the set and show methods. initUiAndListener must run first, because it
 * registers on the event bus, finds the views and builds the adapters that later callbacks use;
 * onDestroy removes the bus and keyboard listeners again.
 */
package com.meltezo.chbrowser.search.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.mobad.feeds.NativeResponse;
import com.meltezo.base.activity.BaseActivity;
import com.meltezo.chbrowser.search.R;
import com.meltezo.chbrowser.search.adapter.HotWordsCell;
import com.meltezo.chbrowser.search.adapter.SearchHistoryAdapter;
import com.meltezo.chbrowser.search.adapter.SuggestionWordCell;
import com.meltezo.chbrowser.search.bean.HotWordBean;
import com.meltezo.chbrowser.search.contract.SearchContract;
import com.meltezo.chbrowser.search.presenter.SearchPresenter;
import com.meltezo.commonbusiness.utils.SoftKeyBoardUtils;
import com.meltezo.commonbusiness.view.incometip.RedPacketTipDialog;
import com.meltezo.commonutil.ObjUtils;
import com.meltezo.commonutil.StringUtil;
import com.meltezo.commonutil.eventbus.MeltezoEvent;
import com.meltezo.commonutil.eventbus.EventBusManager;
import com.meltezo.commonutil.imageloader.ImageLoaderManager;
import com.meltezo.commonutil.log.CLog;
import com.meltezo.commonutil.rx.RxUtil;
import com.meltezo.commonutil.rx.bean.UITask;
import com.meltezo.model.data.ad.bean.AdInfoBean;
import com.meltezo.model.data.ad.bean.DefaultAdBean;
import com.meltezo.model.data.ad.bean.SearchBottomAdBean;
import com.meltezo.model.data.ad.manager.AdConfigCoutdownManager;
import com.meltezo.model.data.common.pref.CommonCPref;
import com.meltezo.model.data.user.manager.UserSessionManager;
import com.meltezo.model.hit.CommonSHit;
import com.meltezo.router.landing.LandingRouter;
import com.meltezo.widget.badgeview.Badge;
import com.meltezo.widget.badgeview.CBadgeView;
import com.meltezo.widget.baseRecyclerView.CRecyclerView;
import com.meltezo.widget.baseRecyclerView.MeltezoGridLayoutManager;
import com.meltezo.widget.baseRecyclerView.MeltezoLinearLayoutManager;
import com.meltezo.widget.baseRecyclerView.adapter.CommonListAdapter;
import com.meltezo.widget.baseRecyclerView.adapter.base.BaseAdapter;
import com.meltezo.widget.view.ClearableEditText;
import com.qq.e.ads.nativ.NativeADDataRef;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 搜索页
 */

@Route(path = "/search/SearchActivity")
public class SearchActivity extends BaseActivity<SearchContract.Presenter> implements SearchContract.View, View.OnClickListener {

    /**
     * Takes focus when the keyboard hides, so that the search field can drop its focus.
     */
    private RelativeLayout mRootView;

    private TextView mBtnCancel;
    private TextView mBtnSearch;
    private ClearableEditText mEtSearch;

    private RelativeLayout mSearchHistoryRoot;
    private RelativeLayout mSearchEarnRoot;
    private SearchHistoryAdapter mHistoryAdapter;

    private ImageView mIvGift;
    private Badge mBadgeGift;
    private TextView mTvTip;
    private TextView mTvRule;
    private CRecyclerView mRvHotWords;
    private CRecyclerView mRvSuggestion;
    private LinearLayout mEditBg;
    private CommonListAdapter mHotWordAdapter;
    private CommonListAdapter mSuggestionAdapter;

    private RelativeLayout mBottomAdContainer;
    private View mBottomNormalAdContainer;
    private FrameLayout mBottomGdtTemplateAdContainer;
    private View mBottomRedPacketContainer;
    private TextView mTvBottomAdTitle;
    private ImageView mIvBottomAdImg;
    private TextView mTvAdType;
    /**
     * Created with argument 2 in initUiAndListener. onDestroy dismisses it and sets it to null,
     * and the null checks in onClick rebuild it the same way.
     */
    private RedPacketTipDialog mRedPacketTipDialog;
    private View mViewMask;
    private RelativeLayout mItemClipboard;

    private String mUrl;

    /**
     * Raw screen coordinates of the last ad-container gesture, stored as strings. Slots 0–1 hold
     * the press and slots 2–3 the release, and each slot reads "-999" until a touch fills it.
     * getScreenPoints returns this same array, so the presenter sees later updates without another
     * call.
     */
    private String[] mScreenPoints = {"-999", "-999", "-999", "-999"};
    /**
     * Same layout as mScreenPoints, but the coordinates are relative to the touched view.
     */
    private String[] mViewPointer = {"-999", "-999", "-999", "-999"};

    @Override
    protected int initContentView() {
        return R.layout.activity_search;
    }

    @Override
    protected void handlerBundleParams(Bundle bundleParams) {
        // Keeps the "url" value from the launch bundle; no other member here reads it.
        mUrl = bundleParams.getString("url");
    }

    @Override
    protected void updateContent() {
    }

    @Override
    protected boolean isSupportSwipeBack() {
        return false;
    }

    @Override
    protected void initUiAndListener() {

        // Needed so that onEventMainThread receives events; onDestroy removes this registration.
        EventBusManager.getInstance().register(this);

        mRootView = $(R.id.search_ll_root);
        mBtnCancel = $(R.id.search_tv_cancel);
        mBtnSearch = $(R.id.search_tv_search);
        mEtSearch = $(R.id.search_et);
        mEditBg = $(R.id.ll_search_edit_bg);

        mIvGift = $(R.id.iv_gift);
        // The badge sits at the top end of the gift icon; setGiftNum and setSearchEarnDisable set
        // its number.
        mBadgeGift = new CBadgeView(this).bindTarget(mIvGift);
        mBadgeGift.setBadgeGravity(Gravity.TOP | Gravity.END);
        mBadgeGift.setBadgeTextSize(9, true);
        mBadgeGift.setBadgePadding(1, true);
        mTvTip = $(R.id.tv_tip);
        mTvRule = $(R.id.tv_rule);

        mViewMask = $(R.id.mask);
        mItemClipboard = $(R.id.rl_item_clipboard);

        mBottomAdContainer = $(R.id.container_ad);
        mBottomNormalAdContainer = $(R.id.normal_ad_container);
        mBottomGdtTemplateAdContainer = $(R.id.gdt_template_container);
        mBottomRedPacketContainer = $(R.id.credit_container);
        mTvBottomAdTitle = $(R.id.tv_ad_title);
        mIvBottomAdImg = $(R.id.iv_ad_img);
        mTvAdType = $(R.id.tv_ad_type);

        initEtSearchUI();
        initHotWordUI();
        initSearchHistoryUI();
        initSuggestionUI();

        mBtnSearch.setOnClickListener(this);
        mBtnCancel.setOnClickListener(this);

        mTvRule.setOnClickListener(this);
        mTvTip.setOnClickListener(this);

        mViewMask.setOnClickListener(this);

        mRedPacketTipDialog = new RedPacketTipDialog(this, 2);

        // The listener returns true for every event, so the container consumes the whole gesture
        // itself. updateMotionEvent returns true only on ACTION_UP, so adClick fires once per
        // release, after both press and release coordinates are stored.
        mBottomAdContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (updateMotionEvent(event))
                    getPresenter().adClick(v);

                return true;
            }
        });


        findViewById(R.id.tv_fast_www).setOnClickListener(this);
        findViewById(R.id.tv_fast_point).setOnClickListener(this);
        findViewById(R.id.tv_fast_slash).setOnClickListener(this);
        findViewById(R.id.tv_fast_cn).setOnClickListener(this);
        findViewById(R.id.tv_fast_com).setOnClickListener(this);

        // For visitor users the field takes focus at once, and the global-layout listener in
        // initEtSearchUI then asks for the soft keyboard.
        if (UserSessionManager.isVisitorUser()) {
            mEtSearch.requestFocus();
        }
    }

    private void initSearchHistoryUI() {
        mSearchHistoryRoot = $(R.id.rv_search_history);

        TagFlowLayout tagFlowLayout = $(R.id.flow_layout);
        mHistoryAdapter = new SearchHistoryAdapter(this);
        tagFlowLayout.setAdapter(mHistoryAdapter);

        tagFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // A tapped history tag is searched again through doSearchDontSaveHistory, so the
                // history list is not written to for it.
                String history = mHistoryAdapter.getItem(position);
                getPresenter().doSearchDontSaveHistory(history);
                return false;
            }
        });

        $(R.id.tv_clean_history).setOnClickListener(this);
    }

    private void initHotWordUI() {
        mSearchEarnRoot = $(R.id.rl_search_earn);
        mRvHotWords = $(R.id.rv_hot_words);

        // Two columns, so hot words appear in pairs per row; the activity's class name is also
        // passed to the manager.
        MeltezoGridLayoutManager layoutManager = new MeltezoGridLayoutManager(this, 2, getClass().getName());
        mHotWordAdapter = new CommonListAdapter<>(HotWordsCell.CREATOR);
        mHotWordAdapter.setOnItemCustomClickListener(new BaseAdapter.OnItemCustomClickListener() {
            @Override
            public void onItemCustomClickListener(BaseAdapter adapter, View view, Object object) {
                // Only HotWordBean items go to the presenter; any other object from a cell is
                // ignored.
                if (object instanceof HotWordBean) {
                    getPresenter().onHotWordsClick((HotWordBean) object);
                }
            }
        });

        mRvHotWords.setAdapter(mHotWordAdapter, layoutManager);
        mRvHotWords.setMode(CRecyclerView.Mode.DISABLED);
    }

    private void initSuggestionUI() {
        mRvSuggestion = $(R.id.rv_suggestion);
        MeltezoLinearLayoutManager layoutManager = new MeltezoLinearLayoutManager(this, getClass().getName());

        //创建adapter
        mSuggestionAdapter = new CommonListAdapter<>(SuggestionWordCell.CREATOR);
        //设置adapter
        mRvSuggestion.setAdapter(mSuggestionAdapter, layoutManager);
        //禁用刷新与加载更多
        mRvSuggestion.setMode(CRecyclerView.Mode.DISABLED);

        mSuggestionAdapter.setOnItemCustomClickListener(new BaseAdapter.OnItemCustomClickListener() {
            @Override
            public void onItemCustomClickListener(BaseAdapter adapter, View view, Object object) {
                // The clicked suggestion is cast to String and searched through the normal
                // doSearch path.
                getPresenter().doSearch((String) object);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not just the first, so history and the search-earn state reload
        // after returning from a results page.
        getPresenter().onResume();
        getPresenter().refreshHistoryData();
        getPresenter().refreshSearchEarnData();
    }


    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        final View searchBarView = $(R.id.search_bar);
        // Bar styling is applied only if the layout has a search_bar view. keyboardEnable lets the
        // bar helper adjust the layout while the keyboard is open.
        if (null != searchBarView) {
            mImmersionBar.titleBarMarginTop(searchBarView)
                    .statusBarDarkFont(true, 0.2f)
                    .statusBarColor(R.color.white)
                    .keyboardEnable(true)
                    .init();
        }
    }

    private void initEtSearchUI() {
        // With select-all on focus, the first keystroke after focusing replaces the old query
        // instead of adding to it.
        mEtSearch.setSelectAllOnFocus(true);
        mEtSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text that is not blank turns the field into search mode: the search button and
                // suggestions show, the clipboard item hides, and every edit asks the presenter
                // for fresh suggestions. For example, typing "a" then "ab" fires two loads.
                if (StringUtil.isNotSpace(mEtSearch.getText().toString())) {
                    mBtnCancel.setVisibility(View.INVISIBLE);
                    mBtnSearch.setVisibility(View.VISIBLE);
                    mEditBg.setBackgroundResource(R.drawable.bg_search_edit_fource);

                    mRvSuggestion.setVisibility(View.VISIBLE);
                    mItemClipboard.setVisibility(View.GONE);

                    getPresenter().loadSuggestionWord(mEtSearch.getText().toString());
                } else {
                    // Empty or blank text falls back to the cancel button and hides the suggestion
                    // list. Suggestion data already loaded stays in the adapter.
                    mBtnCancel.setVisibility(View.VISIBLE);
                    mBtnSearch.setVisibility(View.GONE);
                    mEditBg.setBackgroundResource(R.drawable.bg_search_edit_normal);

                    mRvSuggestion.setVisibility(View.GONE);
                }
            }
        });

        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action with non-blank text starts a search. Returning
                // false leaves the event to the default editor handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        && !StringUtil.isSpace(mEtSearch.getText().toString())) {
                    doSearch();
                }
                return false;
            }
        });

        mEtSearch.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Fires on every layout pass of the tree. While the field has focus, it asks again
                // for the soft keyboard, and any failure in that request is swallowed.
                if (mEtSearch.hasFocus()) {
                    try {
                        InputMethodManager imm = (InputMethodManager) SearchActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(mEtSearch, 0);
                    } catch (Exception ignored) {
                        // ignore
                    }

                }
            }
        });

        SoftKeyBoardUtils.getInstance().setOnSoftKeyBoardChangeListener(this, new SoftKeyBoardUtils.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                // When the keyboard opens, the mask covers the content below and the presenter
                // checks the clipboard, which may call showClipboardItem to show the item again.
                mItemClipboard.setVisibility(View.GONE);
                mViewMask.setVisibility(View.VISIBLE);
                getPresenter().checkClipboard4Search();
            }

            @Override
            public void keyBoardHide(int height) {
                // Focus moves to the root before the field clears its focus, so the field does not
                // keep or regain it. The cancel state is restored even if the field still holds
                // text, because afterTextChanged does not run here.
                mRootView.requestFocus();
                mEtSearch.clearFocus();

                mViewMask.setVisibility(View.GONE);
                mBtnCancel.setVisibility(View.VISIBLE);
                mBtnSearch.setVisibility(View.GONE);
                mEditBg.setBackgroundResource(R.drawable.bg_search_edit_normal);
            }
        });

    }

    private void doSearch() {
        // Searches the text exactly as typed. The blank check happens only on the editor-action
        // path, not on the search button path.
        String message = mEtSearch.getText().toString();
        getPresenter().doSearch(message);
    }

    @Override
    public void showClipboardItem(String title, final CharSequence content) {
        // Each call replaces the title, content and click listener, so a tap always searches the
        // newest clipboard content.
        mItemClipboard.setVisibility(View.VISIBLE);
        ((TextView) $(R.id.tv_title)).setText(title);
        ((TextView) $(R.id.tv_content)).setText(content);
        mItemClipboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPresenter().doSearch(content.toString());
                //首页不再出现粘连提示框
                CommonCPref.getInstance().setClipboardContentHome(content.toString());
                // Storing the content under both the search and the home keys marks it as used in
                // both places.
                CommonCPref.getInstance().setClipboardContentSearch(content.toString());
            }
        });
    }

    @Override
    public void hideSearchEarn(boolean hide) {
        // true hides the whole search-earn block (hot words and gift header); false shows it.
        mSearchEarnRoot.setVisibility(hide ? View.GONE : View.VISIBLE);
    }

    @Override
    @Nullable
    protected SearchContract.Presenter createPresenter() {
        return new SearchPresenter();
    }


    @Override
    public void onClick(View view) {
        // All clicks share this listener and are told apart by view id. Ids with no branch do
        // nothing.
        if (view.getId() == R.id.search_tv_search) {
            doSearch();
            CommonSHit.appClick("搜索页", "搜索按钮");

        } else if (view.getId() == R.id.search_tv_cancel) {
            // The keyboard is asked to hide first, and finish runs on the UI thread 100 ms later
            // rather than straight away.
            SoftKeyBoardUtils.getInstance().hideSoftKeyBoard(this);
            RxUtil.doInUIThreadDelay(new UITask<Object>() {
                @Override
                public void doInUIThread() {
                    finish();
                }
            }, 100, TimeUnit.MILLISECONDS);
        } else if (view.getId() == R.id.tv_clean_history) {
            getPresenter().cleanSearchHistory();
        } else if (view.getId() == R.id.tv_rule) {
            if (mRedPacketTipDialog == null) {
                mRedPacketTipDialog = new RedPacketTipDialog(this, 2);
            }
            mRedPacketTipDialog.show();
        } else if (view.getId() == R.id.tv_tip) {
            // The tip text opens the rules dialog only while search-earn is on. The rule link
            // opens it without that check.
            if (getPresenter().isSearchEarnEnable()) {
                if (mRedPacketTipDialog == null) {
                    mRedPacketTipDialog = new RedPacketTipDialog(this, 2);
                }
                mRedPacketTipDialog.show();
            }
        } else if (view.getId() == R.id.mask) {
            // A tap on the mask only closes the keyboard. keyBoardHide then hides the mask and
            // resets the field.
            SoftKeyBoardUtils.getInstance().hideSoftKeyBoard(this);
        } else if (view.getId() == R.id.tv_fast_www) {
            mEtSearch.setText(mEtSearch.getText().append("www."));
            mEtSearch.setSelection(mEtSearch.getText().length());
        } else if (view.getId() == R.id.tv_fast_point) {
            mEtSearch.setText(mEtSearch.getText().append("."));
            mEtSearch.setSelection(mEtSearch.getText().length());
        } else if (view.getId() == R.id.tv_fast_slash) {
            mEtSearch.setText(mEtSearch.getText().append("/"));
            mEtSearch.setSelection(mEtSearch.getText().length());
        } else if (view.getId() == R.id.tv_fast_cn) {
            mEtSearch.setText(mEtSearch.getText().append(".cn"));
            mEtSearch.setSelection(mEtSearch.getText().length());
        } else if (view.getId() == R.id.tv_fast_com) {
            mEtSearch.setText(mEtSearch.getText().append(".com"));
            mEtSearch.setSelection(mEtSearch.getText().length());
        }

    }

    @Override
    public void setSearchHistory(List<String> historyData) {
        // A null or empty list hides the whole history section instead of showing an empty flow
        // layout.
        if (historyData != null && historyData.size() > 0) {
            mSearchHistoryRoot.setVisibility(View.VISIBLE);
            mHistoryAdapter.setData(historyData);
            return;
        }

        mSearchHistoryRoot.setVisibility(View.GONE);
    }

    @Override
    public void setHotWordData(List<HotWordBean> data) {
        // Replaces the hot-word list with the new data.
        mHotWordAdapter.setNewData(data);
    }

    @Override
    public void setSearchEarnDisable() {
        // Switches the header to the plain hot-search look: hot icon, fixed text, rule link
        // hidden, badge count 0.
        mIvGift.setImageResource(R.drawable.icon_search_hot);
        mTvTip.setText("实时热搜");
        mTvRule.setVisibility(View.GONE);
        mBadgeGift.setBadgeNumber(0);
    }

    @Override
    public void setGiftNum(int num) {
        // A positive count shows the red gift state with the count in both the text and the badge.
        // Zero or a negative count shows the done state with a countdown.
        if (num > 0) {
            mIvGift.setImageResource(R.drawable.icon_search_gift);
            mTvTip.setTextColor(getResources().getColor(R.color.red_ff743a));
            mTvTip.setText("有" + num + "个搜索红包待领取");
            mBadgeGift.setBadgeNumber(num);
        } else {
            mIvGift.setImageResource(R.drawable.icon_search_gift_done);
            mTvTip.setTextColor(getResources().getColor(R.color.gray_6_8e8e8e));

            String countTime = AdConfigCoutdownManager.getInstance().getCountdownDate();
            // If the countdown text has a minutes marker, only the part before it is kept and "分钟"
            // is added; for example "12分30秒" becomes "12分钟". Text without the marker is used as
            // given.
            if (countTime.contains("分")) {
                countTime = AdConfigCoutdownManager.getInstance().getCountdownDate().split("分")[0] + "分钟";
            }

            mTvTip.setText(countTime + "后红包刷新");
            mBadgeGift.setBadgeNumber(0);
        }
    }

    @Override
    public RelativeLayout getBottomAdContainer() {
        return mBottomAdContainer;
    }

    @Override
    public void showSuggestionWord(List<CharSequence> words) {
        mSuggestionAdapter.setNewData(words);
    }

    @Override
    public void showAdView(SearchBottomAdBean bean) {
        // With no bean or no ad entity the whole bottom slot hides and nothing is recorded.
        if (bean == null || bean.getAdEntity() == null) {
            mBottomAdContainer.setVisibility(View.GONE);
        } else {
            // Exposure is recorded before the layout is filled, on the bean's own container.
            bean.hitExposure(mBottomAdContainer);
            mBottomRedPacketContainer.setVisibility(bean.isShowRedPacket() ? View.VISIBLE : View.GONE);
            // getAdImg returns 0 for entity types it does not know. Passing 0 as the left drawable
            // leaves the ad-type label without an icon.
            int adImg = getAdImg(bean);
            mTvAdType.setCompoundDrawablesWithIntrinsicBounds(adImg, 0, 0, 0);

            // The entity's runtime type picks the rendering. A template view is inserted whole,
            // while NativeResponse, AdInfoBean and DefaultAdBean give a title and image for the
            // normal layout. Any other type leaves the container's visibility as it was.
            if (bean.getAdEntity() instanceof NativeExpressADView) {
                // 广点通模版渲染对象
                showGdtTemplateAdView((NativeExpressADView) bean.getAdEntity());
            } else if (bean.getAdEntity() instanceof NativeResponse) {
                String title = ((NativeResponse) bean.getAdEntity()).getTitle();
                String imgUrl = ((NativeResponse) bean.getAdEntity()).getImageUrl();
                showNormalAdView(title, imgUrl);
            } else if (bean.getAdEntity() instanceof AdInfoBean) {
                // If the entity has no ext data, title and image become "", and showNormalAdView
                // then hides the slot.
                String title = ((AdInfoBean) bean.getAdEntity()).hasExt() ? ((AdInfoBean) bean.getAdEntity()).getExt().getTitle() : "";
                String imgUrl = ((AdInfoBean) bean.getAdEntity()).hasExt() ? ((AdInfoBean) bean.getAdEntity()).getExt().getImageOne() : "";
                showNormalAdView(title, imgUrl);
            } else if (bean.getAdEntity() instanceof DefaultAdBean) {
                String title = ((DefaultAdBean) bean.getAdEntity()).hasExt() ? ((DefaultAdBean) bean.getAdEntity()).getExt().getTitle() : "";
                String imgUrl = ((DefaultAdBean) bean.getAdEntity()).hasExt() ? ((DefaultAdBean) bean.getAdEntity()).getExt().getImageOne() : "";
                showNormalAdView(title, imgUrl);
            }
        }
    }

    public void showNormalAdView(String title, String imgUrl) {
        // Both title and image URL must be non-empty. If either is missing, the whole slot is
        // hidden instead of showing half an ad.
        if (!StringUtil.isEmpty(title)
                && !StringUtil.isEmpty(imgUrl)) {
            mBottomAdContainer.setVisibility(View.VISIBLE);
            mBottomNormalAdContainer.setVisibility(View.VISIBLE);
            mBottomGdtTemplateAdContainer.setVisibility(View.GONE);
            // 渲染广告数据
            mTvBottomAdTitle.setText(title);
            ImageLoaderManager.getInstance().showImage(ImageLoaderManager.getDefaultOptions(mIvBottomAdImg, imgUrl).build());
        } else {
            mBottomAdContainer.setVisibility(View.GONE);
        }
    }

    public void showGdtTemplateAdView(NativeExpressADView expressADView) {
        mBottomAdContainer.setVisibility(View.VISIBLE);
        mBottomNormalAdContainer.setVisibility(View.GONE);
        mBottomGdtTemplateAdContainer.setVisibility(View.VISIBLE);
        if (expressADView != null) {
            // Any earlier template view is cleared so that only one is shown at a time.
            if (mBottomGdtTemplateAdContainer.getChildCount() > 0) {
                mBottomGdtTemplateAdContainer.removeAllViews();
            }

            // A view can have only one parent, so the ad view's current parent is emptied before
            // adding it here; otherwise addView would throw.
            ViewGroup parent = (ViewGroup) expressADView.getParent();
            if (parent != null) {
                parent.removeAllViews();
            }

            // Failure while adding is only printed; render below still runs.
            try {
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams
                        .MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                mBottomGdtTemplateAdContainer.addView(expressADView, params);
                mBottomGdtTemplateAdContainer.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
            expressADView.render();
            expressADView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
    }

    int getAdImg(SearchBottomAdBean adBean) {
        int img = 0;
        // Only NativeResponse and NativeADDataRef entities get a source icon. A null bean or
        // entity, or any other type, gives 0.
        if (!ObjUtils.isEmpty(adBean) && !ObjUtils.isEmpty(adBean.getAdEntity())) {
            if (adBean.getAdEntity() instanceof NativeResponse) {
                //百度广告
                img = R.drawable.icon_feed_baidu_ad;
            } else if (adBean.getAdEntity() instanceof NativeADDataRef) {
                //广点通
                img = R.drawable.icon_feed_gdt_ad;
            }
        }
        return img;
    }


    private boolean updateMotionEvent(MotionEvent motionEvent) {
        boolean result = false;
        // Only ACTION_DOWN and ACTION_UP change state; move and cancel events return false and
        // leave the arrays as they are.
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mScreenPoints[0] = StringUtil.parseString((int) motionEvent.getRawX());
                mScreenPoints[1] = StringUtil.parseString((int) motionEvent.getRawY());
                mViewPointer[0] = StringUtil.parseString((int) motionEvent.getX());
                mViewPointer[1] = StringUtil.parseString((int) motionEvent.getY());
                break;
            case MotionEvent.ACTION_UP:
                mScreenPoints[2] = StringUtil.parseString((int) motionEvent.getRawX());
                mScreenPoints[3] = StringUtil.parseString((int) motionEvent.getRawY());
                mViewPointer[2] = StringUtil.parseString((int) motionEvent.getX());
                mViewPointer[3] = StringUtil.parseString((int) motionEvent.getY());
                result = true;
                break;
        }
        return result;
    }

    @Override
    public String[] getScreenPoints() {
        return mScreenPoints;
    }

    @Override
    public String[] getViewPointer() {
        return mViewPointer;
    }

    @Override
    public void setSearchBottomAdCreditGone() {
        mBottomRedPacketContainer.setVisibility(View.GONE);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 102 from a launched activity makes the presenter reset the bottom-ad
        // credit; other results are ignored.
        if (resultCode == 102) {
            getPresenter().resetSearchBottomAdCredit();
        }
    }


    @Override
    public void goSearch(String url, boolean isSaveHistory, String from, int shouldAdCreditUrlType) {
        // Opens the web landing page with the URL, ad-credit URL type, source and history flag
        // supplied by the presenter.
        LandingRouter.goWebLandingActivity(url, shouldAdCreditUrlType, true, from, isSaveHistory);
    }

    @Override
    public void finish() {
        super.finish();
        // Replaces the close transition: no enter animation for the screen below, and this one
        // fades out.
        overridePendingTransition(0, android.R.anim.fade_out);
    }


    @Override
    protected void onDestroy() {
        // Releases what initUiAndListener set up: the dialog is dismissed and cleared, and the
        // event-bus and soft-keyboard listeners are removed.
        super.onDestroy();
        if (mRedPacketTipDialog != null) {
            mRedPacketTipDialog.dismiss();
            mRedPacketTipDialog = null;
        }
        EventBusManager.getInstance().unregister(this);
        SoftKeyBoardUtils.getInstance().cleanListener();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MeltezoEvent meltezoEvent) {
        // Acts only when the event carries a SearchBottomAdBean. Events with other data are
        // ignored before the tag is checked.
        if (!ObjUtils.isEmpty(meltezoEvent)) {
            SearchBottomAdBean model = null;
            if (meltezoEvent.getData() instanceof SearchBottomAdBean) {
                model = (SearchBottomAdBean) meltezoEvent.getData();
            }
            if (!ObjUtils.isEmpty(model)) {
                // Only the template-ad click tag is handled. It reports the click through both
                // adClick and hitClick, using the bottom container as the view.
                switch (meltezoEvent.getTag()) {
                    case "feed/FeedFragment/ad_gdt_template_click_event":
                        CLog.d("Jty", "click");
                        getPresenter().adClick(mBottomAdContainer);
                        getPresenter().hitClick(model, mBottomAdContainer);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    public Activity getActivity() {
        // Gives the presenter this activity as its Activity.
        return this;
    }
}
