/*
 * Counts a read for the ad page once enough time has passed on later pages and, for some ad types,
 * once the view reports half the page scrolled; it also asks the server for a coin reward. Each
 * onNewPage cancels any running CountDownTimer and starts a new one. The first timer to finish
 * only sets hasFirstPage, and each later one sets isTimeOver and calls tryAddReadTimes.
 * setDDZAdInfoBean must run before the first timer starts, because the timer length and the
 * requests read that bean. A reward with a positive amount sets isAddReward, which stops any
 * further read-count requests.
 */
package com.meltezo.chbrowser.landing.presenter;

import android.os.CountDownTimer;

import com.meltezo.chbrowser.landing.contract.DDZContract;
import com.meltezo.commonutil.log.CLog;
import com.meltezo.model.data.ad.AdRepository;
import com.meltezo.model.data.ad.bean.DDZAdInfoBean;
import com.meltezo.model.data.ad.bean.DDZReadNumBean;
import com.meltezo.model.data.ad.bean.WebPageRewardBean;
import com.meltezo.model.data.task.TaskCenterRepository;
import com.meltezo.model.net.manager.result.WebReturnSubscriber;

public class DDZPresenter extends DDZContract.Presenter {

	private static final String TAG = "DDZ";

	private DDZAdInfoBean mDDZAdInfoBean;
	/**
	 * 倒计时
	 */
	private CountDownTimer countDownTimer;
	/**
	 * Set only when a timer finishes after the first page, and cleared on every new page, so each
	 * page must earn its time again.
	 */
	private boolean isTimeOver;

	/**
	 * 广告是否入账
	 */
	private boolean isAddReward;

	/**
	 * 倒计时分两种，第一页的5s，第2-到N页算入账的时间
	 */
	private static final int FIRST_PAGE_TIME = 5 * 1000;

	/**
	 * 是否已经第一页
	 */
	private boolean hasFirstPage;

	@Override
	public void setDDZAdInfoBean(DDZAdInfoBean ddzAdInfoBean) {
		mDDZAdInfoBean = ddzAdInfoBean;
	}

	/**
	 * 尝试添加阅读篇数
	 */
	@Override
	public void tryAddReadTimes() {
		CLog.d(TAG, "tryAddReadTimes");
		if (isAddReward) return;
		// Type 2 needs only the elapsed time; any other type also needs the view to report that
		// half the page has been scrolled.
		if (mDDZAdInfoBean.getExt().getClickEarnType() == 2) {
			if (isTimeOver) {
				CLog.d(TAG, "互动广告满足时间加篇数");
				requestAddReadTimes();
			}
		} else {
			if (isTimeOver && getCView().isScrollHalf()) {
				CLog.d(TAG, "普通广告需满足时间和滑动屏幕加篇数");
				requestAddReadTimes();
			}
		}
	}

	@Override
	public void onNewPage() {
		CLog.d(TAG, "新页面");
		isTimeOver = false;
		startCountDown();
	}

	/**
	 * 开始倒计时
	 */
	private void startCountDown() {
		CLog.d(TAG, "开始倒计时");
		// Cancelling first keeps a single live timer, so an old page's onFinish cannot fire after
		// a new page begins.
		releaseTimer();
		// Example: before any timer has finished this is 5000 ms, and afterwards a readTime of 10
		// gives 10000 ms; onTick is empty, so only onFinish matters.
		countDownTimer = new CountDownTimer( hasFirstPage ? (mDDZAdInfoBean.getExt().getReadTime() * 1000) : FIRST_PAGE_TIME , 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
			}

			@Override
			public void onFinish() {
				CLog.d(TAG, "倒计时结束");
				// The first timer to finish counts no read and only moves later pages onto the
				// configured read time.
				if (hasFirstPage) {
					isTimeOver = true;
					tryAddReadTimes();
				} else {
					hasFirstPage = true;
				}
			}
		}.start();
	}

	/**
	 * 请求添加阅读次数
	 */
	private void requestAddReadTimes() {
		if (mDDZAdInfoBean != null) {
			CLog.d(TAG, "请求添加阅读次数");
		}
		// The result is tied to the view's lifecycle through untilEvent, and success shows the new
		// read count with a coin amount of 0.
		AdRepository.getInstance()
				.ddzAddReadTimes(mDDZAdInfoBean.getId() + "")
				.compose(getCView().untilEvent())
				.safeSubscribe(new WebReturnSubscriber<DDZReadNumBean>() {
					@Override
					public void onWebReturnSuccess(DDZReadNumBean ddzReadNumBean) {
						getCView().renderNum(ddzReadNumBean.readNum, 0);
						CLog.d(TAG, "请求添加阅读次数成功");
					}
				});
	}

	/**
	 * 尝试请求加金币
	 */
	@Override
	public void requestAddAward() {
		if (mDDZAdInfoBean != null) {
			CLog.d(TAG, "阅读次数够了，请求加金币");
		}
		TaskCenterRepository.getInstance()
				.webPageReward(mDDZAdInfoBean.getId())
				.compose(getCView().untilEvent())
				.subscribe(new WebReturnSubscriber<WebPageRewardBean>() {
					@Override
					public void onWebReturnSuccess(WebPageRewardBean webPageRewardBean) {
						// Only a positive amount marks the reward as added; zero leaves read
						// counting open.
						if (webPageRewardBean.addAmount > 0) {
							getCView().renderNum(0, webPageRewardBean.addAmount);
							isAddReward = true;
							CLog.d(TAG, "成功");
						}
					}
				});
	}

	/**
	 * 释放计时器
	 */
	private void releaseTimer() {
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancelling here keeps a pending onFinish from calling tryAddReadTimes after destruction.
		releaseTimer();
	}
}
