/*
 * Hosts a tab strip and a swipeable pager of per-channel video pages, built from the channel list
 * that setChannels receives. initUI starts the presenter's channel load and refresh, and two
 * seconds later asks it to show the circle view. mFragmentAdapter stays null until setChannels
 * succeeds, so each path that reads it checks for null first. Visibility changes and onResume
 * re-apply the status-bar styling and pass show, hide or resume on to the current page. Event-bus
 * messages, received between handlerIntent and onDestroy, reload the current video page or hand an
 * ad item to the page for its channel.
 */
package com.meltezo.chbrowser.feed.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.meltezo.base.fragment.BaseFragment;
import com.meltezo.chbrowser.feed.R;
import com.meltezo.chbrowser.feed.adapter.ContentFragmentAdapter;
import com.meltezo.chbrowser.feed.contract.VideoTabContract;
import com.meltezo.chbrowser.feed.presenter.VideoTabPresenter;
import com.meltezo.commonutil.ObjUtils;
import com.meltezo.commonutil.eventbus.MeltezoEvent;
import com.meltezo.commonutil.eventbus.EventBusManager;
import com.meltezo.commonutil.log.CLog;
import com.meltezo.model.data.common.bean.VideoChannelBean;
import com.meltezo.model.data.feed.bean.ChannelBean;
import com.meltezo.model.data.feed.bean.FeedItem;
import com.meltezo.model.data.feed.manager.VideoManager;
import com.meltezo.widget.tablayout.SlidingTabLayout;
import com.meltezo.widget.tablayout.listener.OnTabSelectListener;
import com.meltezo.widget.viewpager.NoPreloadViewPager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/feed/VideoTabFragment")
public class VideoTabFragment extends BaseFragment<VideoTabContract.Presenter>
		implements VideoTabContract.View {
	
	private SlidingTabLayout mTabLayout;
	private NoPreloadViewPager mViewPager;
	/**
	 * Null until setChannels gets a non-empty list while attached; each later successful call
	 * replaces it with a new adapter.
	 */
	private ContentFragmentAdapter mFragmentAdapter;
	
	@Override
	public View inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_video_tab, container, false);
	}
	
	@Override
	@Nullable
	protected VideoTabPresenter createPresenter() {
		return new VideoTabPresenter();
	}
	
	@Override
	public void handlerIntent(Bundle bundle) {
		// Starts delivery to onEventMainThread; the unregister in onDestroy ends it.
		EventBusManager.getInstance().register(this);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBusManager.getInstance().unregister(this);
	}
	
	@Override
	public void initUI(View v) {
		
		mViewPager = (NoPreloadViewPager) v.findViewById(R.id.vp_content);
		mTabLayout = (SlidingTabLayout) v.findViewById(R.id.tab_layout);
		
		mViewPager.setScrollable(true);
		// setChannels is the view method that receives the channel list; the pager has no adapter
		// until it runs.
		getPresenter().loadVideoChannel();
		getPresenter().refreshVideoChannel();
		getPresenter().initCircleRead();
		// Runs 2000 ms after initUI, on the looper of the thread that built the Handler, which is
		// the main thread during view setup.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				getPresenter().showCircleView(getActivity());
			}
		},2000);
	}
	
	@Override
	public void updateContent() {
	
	}
	
	@Override
	public void initListener(View v) {
	}
	
	@Override
	protected void initImmersionBar() {
		super.initImmersionBar();
		mImmersionBar.fitsSystemWindows(true)
		             .statusBarColor(R.color.white)
		             .keyboardEnable(true)
		             .statusBarDarkFont(true, 0.2f)
		             .init();
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Fragments switched with show/hide get no onPause/onResume, so this handles visibility:
		// showing re-applies the status bar and tells the presenter; hiding tells it and pauses
		// the current child page by hand.
		if (!hidden) {
			initImmersionBar();
			getPresenter().onPageShow();
		} else {
			getPresenter().onPageHide();
			if (mFragmentAdapter != null && mFragmentAdapter.getCurrentFragment() != null)
				mFragmentAdapter.getCurrentFragment().onPause();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		initImmersionBar();
		// Playback resumes only when the current page is a VideoFragment and the video progress is
		// non-zero; a progress of 0 skips continuePlay.
		if (mFragmentAdapter!=null&&mFragmentAdapter.getCurrentFragment() instanceof VideoFragment){
			if (VideoManager.getInstance().getVideoProgress() != 0) {
				((VideoFragment) mFragmentAdapter.getCurrentFragment()).continuePlay();
			}
		}
	}
	
	/**
	 * Lets callers that hold this fragment drive the presenter's play and pause handling.
	 */
	public void videoPlay(String from){
		getPresenter().onVideoPlay(from);
	}
	
	public void videoPause(){
		getPresenter().onVideoPause();
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void setChannels(List<VideoChannelBean.ChannelBean> list) {
		// An empty list, or a fragment that is detached or whose host is finishing, leaves any
		// existing adapter as it is.
		if (ObjUtils.isEmpty(list)) return;
		if (isDetached() || !isAdded() || isFinishing()) return;
		List<BaseFragment> fragments = new ArrayList<>();
		List<ChannelBean> channels = new ArrayList<>();
		for (VideoChannelBean.ChannelBean bean : list) {
			// The third argument is the channel name prefixed with video_channel_, e.g. a name of
			// Funny gives video_channel_Funny.
			ChannelBean channelBean = new ChannelBean(bean.getChannelId(), bean.getChannelName(), "video_channel_" + bean.getChannelName());
			BaseFragment fragment;
			// The channel with id 10 gets a SmallVideoFragment and all others a VideoFragment; the
			// resume and event handlers act only on VideoFragment instances.
			if (channelBean.getId() == 10) {
				fragment = SmallVideoFragment.newInstance(channelBean);
			} else {
				fragment = VideoFragment.newInstance(channelBean);
			}
			fragments.add(fragment);
			channels.add(channelBean);
		}
		// Attachment is checked again right before the adapter is built, as
		// getChildFragmentManager needs an attached fragment.
		if (isFinishing() || isDetached() || !isAdded()) return;
		mFragmentAdapter = new ContentFragmentAdapter(fragments, channels, getChildFragmentManager());
		mViewPager.setAdapter(mFragmentAdapter);
		mTabLayout.setNoPreloadViewPager(mViewPager);
		mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
			@Override
			public void onTabSelect(int position) {
				if (ObjUtils.isNotEmpty(mFragmentAdapter)
						&& ObjUtils.isNotEmpty(mFragmentAdapter.getCurrentFragment())
						&& ObjUtils.isNotEmpty(mFragmentAdapter.getCurrentFragment().getView())) {
					// Re-lays out the current child's view on tab selection; the adapter, its
					// current fragment and that fragment's view may each be missing, so all three
					// are checked.
					mFragmentAdapter.getCurrentFragment().getView().requestLayout();
				}
			}
			
			@Override
			public void onTabReselect(int position) {
			
			}
		});
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(MeltezoEvent event) {
		// Nothing is handled while the host is finishing; the event tag picks the branch.
		if (!isFinishing() && !ObjUtils.isEmpty(event)) {
			switch (event.getTag()) {
				case "feed/VideoPageFragment/video_page_update_list":
					// Ignored until setChannels has created mFragmentAdapter.
					if (mFragmentAdapter == null) break;
					// Only a current VideoFragment has its ad paused and its data reloaded; other
					// page types ignore this event.
					BaseFragment baseFragment = mFragmentAdapter.getCurrentFragment();
					if (baseFragment instanceof VideoFragment) {
						((VideoFragment) baseFragment).pauseVideoAd();
						((VideoFragment) baseFragment).refreshData();
					}
					break;
				case "com.huoguo.browser.AD_VIDEO_UPDATE_ACTION":
					FeedItem feedItem = null;
					if (ObjUtils.isNotEmpty(event.getData())) {
						feedItem = (FeedItem) event.getData();
					}
					CLog.d("Jty","广告加载返回-------"+(feedItem == null ? null : feedItem.getChannel().getCategory()));
					if (ObjUtils.isNotEmpty(feedItem) && mFragmentAdapter != null) {
						// The ad item goes to each attached VideoFragment whose channel id matches
						// the item's, e.g. an item for channel 3 refreshes only the channel-3
						// page.
						for (BaseFragment fragment : mFragmentAdapter.getAllFragment()) {
							if (fragment.isAdded()) {
								if (fragment instanceof VideoFragment) {
									if (((VideoFragment) fragment).getChannel().getId() == feedItem.getChannel().getId()) {
										((VideoFragment) fragment).refreshFeed(feedItem);
									}
								}
							}
						}
					}
					break;
				default:
					break;
			}
		}
	}
	
	@Override
	public void setDogStatus(boolean bool) {
	
	}
	
	public void setCircleVisibility(int visibility){
		getPresenter().setCircleVisibility(visibility);
	}
}
