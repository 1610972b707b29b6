/*
 * Holds the presenter logic shared by the feed pages: it reads the channel from the intent bundle,
 * fetches the app config on start, and sends a tapped feed item to a landing screen chosen by its
 * runtime type. The subclasses shown override refreshData and loadMoreData to fetch their own data
 * and call super first, which runs the network check and records the pull statistics hit.
 * mConfigBean arrives asynchronously from initConfig, and goTaoNewsLanding does nothing until it
 * is set. Network observables are composed with the view's untilEvent transformer.
 */
package com.meltezo.chbrowser.feed.presenter;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.meltezo.chbrowser.feed.R;
import com.meltezo.chbrowser.feed.contract.BaseFeedContract;
import com.meltezo.chbrowser.service.FeedService;
import com.meltezo.commonbusiness.helper.AdClickHelper;
import com.meltezo.commonbusiness.utils.UriUtils;
import com.meltezo.commonbusiness.view.AddCoinToast;
import com.meltezo.commonbusiness.view.LoginAlertDialog;
import com.meltezo.commonutil.AppManager;
import com.meltezo.commonutil.NetWorkUtils;
import com.meltezo.commonutil.ObjUtils;
import com.meltezo.commonutil.SpanUtils;
import com.meltezo.commonutil.StringUtil;
import com.meltezo.commonutil.log.CLog;
import com.meltezo.commonutil.rx.RxUtil;
import com.meltezo.commonutil.rx.bean.UITask;
import com.meltezo.model.data.ad.AdRepository;
import com.meltezo.model.data.common.CommonRepository;
import com.meltezo.model.data.common.bean.ConfigBean;
import com.meltezo.model.data.dog.DogRepository;
import com.meltezo.model.data.dog.bean.DogFoodAddBean;
import com.meltezo.model.data.feed.bean.ApiAdItem;
import com.meltezo.model.data.feed.bean.BaiduNewsBean;
import com.meltezo.model.data.feed.bean.ChannelBean;
import com.meltezo.model.data.feed.bean.EastNewsData;
import com.meltezo.model.data.feed.bean.FeedAdItem;
import com.meltezo.model.data.feed.bean.FeedItem;
import com.meltezo.model.data.feed.bean.FeedNewsItem;
import com.meltezo.model.data.feed.bean.TTNewsBean;
import com.meltezo.model.data.feed.bean.TaoNewsBean;
import com.meltezo.model.data.feed.bean.VideoItem;
import com.meltezo.model.data.user.manager.UserSessionManager;
import com.meltezo.model.hit.CommonSHit;
import com.meltezo.model.net.manager.result.CommonSubscriber;
import com.meltezo.model.net.manager.result.WebReturnSubscriber;
import com.meltezo.router.landing.LandingRouter;
import com.meltezo.router.login.LoginRouter;
import com.meltezo.widget.toast.CToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public abstract class BaseFeedPresenter extends BaseFeedContract.Presenter {

	/**
	 * Set from the bundle in handlerIntent, and overwritten by FeedPresenter in onStart;
	 * hitNewsObtain and NewsPresenter skip their work while it is empty.
	 */
	ChannelBean       mChannel;
	/**
	 * Stays null when offline at start or until the config request succeeds.
	 */
	ConfigBean        mConfigBean;
	/**
	 * FeedPresenter clears this on each successful refresh.
	 */
	List<Integer>     isLogPosList = new ArrayList<>();
	FeedService       mFeedService;

	{
		// Looked up through ARouter in an instance initializer, so each presenter gets the service
		// when it is built; goLanding calls closePage on it after routing.
		mFeedService = ((FeedService) ARouter.getInstance().build("/feed/FeedFragment").navigation());
	}

	BaseFeedPresenter() {
	}

	@Override
	public void onStart() {
		super.onStart();
		initConfig();
	}

	private void initConfig() {
		// Offline at start shows the no-network view and skips the config fetch, leaving
		// mConfigBean null.
		if (!NetWorkUtils.isNetConnected()) {
			getCView().showNoWifiView();
		} else {
			CommonRepository.getInstance().getConfig()
			                .compose(RxUtil.rxSchedulerHelper())
			                .compose(getCView().untilEvent())
			                .subscribe(new CommonSubscriber<ConfigBean>() {
				                @Override
				                public void onWebReturnSuccess(ConfigBean configBean) {
					                mConfigBean = configBean;
				                }
			                });
		}
	}

	@Override
	public void handlerIntent(Bundle bundle) {
		// mChannel is only replaced when the bundle carries bundle_channel; otherwise the current
		// value is kept.
		if (bundle.get("bundle_channel") != null) {
			this.mChannel = (ChannelBean) bundle.getSerializable("bundle_channel");
		}
	}

	@Override
	public ChannelBean getChannel() {
		return mChannel;
	}

	@Override
	public void refreshData(boolean isPullToRefresh) {
		// Offline shows the no-network view; online only the statistics hit is recorded, and the
		// subclass does the fetch.
		if (!NetWorkUtils.isNetConnected()) {
			getCView().showNoWifiView();
		} else {
			hitNewsObtain(isPullToRefresh);
		}
	}

	@Override
	public void loadMoreData() {
		if (!NetWorkUtils.isNetConnected()) {
			// Offline load-more shows an error toast rather than switching the page to the
			// no-network view.
			CToast.error(R.string.no_net);
		} else {
			hitNewsObtain(false);
		}
	}

	@Override
	public void goLanding(final View itemView, final int pos, Object feedItem) {
		// A visitor user tapping an item that carries credit or a gift gets a login prompt, and
		// the method returns without routing or closing the page.
		if (UserSessionManager.isBigTwoMoneyVisitorUser()) {
			if (feedItem instanceof FeedItem && (((FeedItem) feedItem).hasCredit() || ((FeedItem) feedItem).hasGift())) {
				SpanUtils spanUtils = new SpanUtils();
				spanUtils.append("为保护您的奖励安全不丢失\r\n")
				         .append("请登录后再继续领金币")
				         .setForegroundColor(Color.parseColor("#F27B2D"));
				new LoginAlertDialog.Builder(AppManager.getInstance().currentActivity())
						.setTitle("注册领2~200元红包")
						.setImgUrl(UriUtils.getUriFromDrawableRes(R.drawable.icon_alert_login).toString(), null)
						.setDesc(spanUtils.create())
						.setBtnText("注册登录", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								LoginRouter.goLoginActivity();
							}
						})
						.build()
						.show();
				return;
			}
		}
		// Alone dog-food items open nothing
		if (!(feedItem instanceof FeedItem) || !((FeedItem) feedItem).isAloneDogFood()) {
			// Each news type passes its own URL getter to goNewsLanding and ads go to goAdLanding;
			// an object of any other type routes nowhere but still reaches closePage.
			if (feedItem instanceof TTNewsBean) {
				TTNewsBean bean = (TTNewsBean) feedItem;
				goNewsLanding(bean, bean.getArticleUrl());
			} else if (feedItem instanceof FeedAdItem) {
				FeedAdItem bean = (FeedAdItem) feedItem;
				goAdLanding(itemView, bean);
			} else if (feedItem instanceof EastNewsData) {
				EastNewsData bean = (EastNewsData) feedItem;
				goNewsLanding(bean, bean.getUrl());
			} else if (feedItem instanceof TaoNewsBean) {
				TaoNewsBean bean = (TaoNewsBean) feedItem;
				// Video-type items are copied field by field into a VideoItem for the video detail
				// screen; the rest need their landing URL fetched first.
				if (bean.isVideoFeed()) {
					VideoItem videoItem = new VideoItem();
					videoItem.setTypeId(bean.getTypeId());
					// Concatenating with an empty string turns the id into the String that setId
					// takes.
					videoItem.setId("" + bean.getId());
					videoItem.setThumbImage(bean.getImageUrl());
					videoItem.setTitle(bean.getTitle());
					videoItem.setUperName(bean.getUperName());
					videoItem.setVideoUrl(bean.getUrl());
					videoItem.setTypeName(bean.getTypeName());
					videoItem.setViews(bean.getViews());
					videoItem.setPlayMode(bean.getPlayMode());
					LandingRouter.goVideoDetailActivity(videoItem, true, false);
				} else {
					goTaoNewsLanding(bean);
				}

			} else if (feedItem instanceof BaiduNewsBean.NewsBD) {
				BaiduNewsBean.NewsBD newsBD = (BaiduNewsBean.NewsBD) feedItem;
				goNewsLanding(newsBD, newsBD.getDetailUrl());
			}
			// Called right after dispatch, before goTaoNewsLanding's asynchronous URL lookup has
			// returned.
			mFeedService.closePage();
		}
	}

	private void goNewsLanding(FeedNewsItem feedNewsItem, String url) {
		LandingRouter.goFeedNewsLanding(url, feedNewsItem, true);
		feedNewsItem.clickHit();
	}

	private void goTaoNewsLanding(final TaoNewsBean bean) {
		// With no config or no bean the tap is ignored; the landing URL is fetched on demand and a
		// page opens only when the result is non-empty.
		if (ObjUtils.isEmpty(mConfigBean) || ObjUtils.isEmpty(bean))
			return;
		bean.getLandingUrl().compose(getCView().untilEvent())
		    .subscribe(new CommonSubscriber<String>() {
			    @Override
			    public void onWebReturnSuccess(String s) {
				    if (StringUtil.isNotEmpty(s)) {
					    LandingRouter.goFeedNewsLanding(s, bean, true);
					    bean.clickHit();
				    }
			    }
		    });
	}

	private void goAdLanding(final View itemView, FeedAdItem feedAdItem) {
		// API ads take the coordinate-aware click path; any other ad falls back to the generic
		// click.
		boolean apiAdJump = goApiAdLanding(itemView, feedAdItem);
		if (!apiAdJump) {
			AdClickHelper.clickAd(itemView, feedAdItem);
		}
	}

	boolean goApiAdLanding(final View itemView, FeedAdItem feedAdItem) {
		boolean apiAdJump = false;
		if (feedAdItem instanceof ApiAdItem) {
			ApiAdItem apiAdItem = (ApiAdItem) feedAdItem;
			// Uses the touch points from the view and the item's measured size, so the item view
			// must have been measured before the click.
			AdClickHelper.clickApiAd(apiAdItem, getCView().getScreenPoints(), getCView().getViewPointer(), itemView.getMeasuredWidth(), itemView.getMeasuredHeight());
			apiAdJump = true;
		}
		return apiAdJump;
	}

	private void showDogFoodDialog(final FeedItem feedItem) {
		// On success with a positive coin count it shows a toast, syncs the ad config, uses up the
		// item's food and refreshes the item in the view three seconds later.
		DogRepository.getInstance().readAddFood(feedItem.getHitPos(), feedItem.getDogfoodValue(), 2).subscribe(new WebReturnSubscriber<DogFoodAddBean>() {
			@Override
			public void onWebReturnSuccess(DogFoodAddBean dogFoodAddBean) {
				if (dogFoodAddBean != null && dogFoodAddBean.getGoldCoin() > 0) {
					CLog.d("FeedFragment", "狗粮 加上拉~~ 数量 ： " + dogFoodAddBean.getGoldCoin());
					AddCoinToast.showDogFoodToast(StringUtil.format("+%dg狗粮", feedItem.getDogfoodValue()));
					if (ObjUtils.isNotEmpty(feedItem)) {
						AdRepository.getInstance().syncDogFoodAdConfig(feedItem.getChannel(), feedItem.getHitPos());
						feedItem.costDogFood();
						feedItem.setAloneDogFood(false);
						RxUtil.doInUIThreadDelay(new UITask<Object>() {
							@Override
							public void doInUIThread() {
								getCView().refreshFeed(feedItem);
							}
						}, 3, TimeUnit.SECONDS, getCView().untilEvent());
					}
				}
			}

			@Override
			public void onWebReturnFailure(String errorMessage) {
				// Failure messages are shown only when they contain this character; other failures
				// stay silent.
				if (errorMessage.contains("狗")) {
					CToast.info(errorMessage);
				}
			}
		});
	}

	/**
	 * Records a hit with the channel category and one of two direction labels, the first for a
	 * pull-to-refresh and the second otherwise; nothing is recorded without a channel.
	 */
	private void hitNewsObtain(boolean isRefresh) {
		if (!ObjUtils.isEmpty(mChannel)) {
			if (isRefresh) {
				CommonSHit.appNewsObtain(mChannel.getCategory(), "下拉");
			} else {
				CommonSHit.appNewsObtain(mChannel.getCategory(), "上拉");
			}
		}
	}
}
