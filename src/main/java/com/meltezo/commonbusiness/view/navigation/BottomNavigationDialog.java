/*
 * Shows a full-width bottom dialog with a user avatar, a sign button, an optional banner image and
 * a four-column grid of menu items built from every BottomMenu value, and forwards taps on them to
 * a NavigationClickListener. The setters store values in fields and also update the views once
 * they exist; onCreate reads the same fields, so values set before or after creation both reach
 * the screen. Showing and dismissing are animated: the menu and sign button slide while the host
 * activity's window alpha and dim move between 1.0 and 0.4. dismiss defers the real close until
 * its animation ends, and mOnDismiss blocks overlapping dismiss animations.
 */
package com.meltezo.commonbusiness.view.navigation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.meltezo.commonbusiness.R;
import com.meltezo.commonbusiness.view.navigation.bean.BottomMenu;
import com.meltezo.commonbusiness.view.navigation.bean.BottomMenuItemBean;
import com.meltezo.commonbusiness.view.navigation.cell.BottomMenuItemCell;
import com.meltezo.commonutil.ContextUtil;
import com.meltezo.commonutil.DisplayUtil;
import com.meltezo.commonutil.StringUtil;
import com.meltezo.commonutil.imageloader.ImageLoaderManager;
import com.meltezo.widget.baseRecyclerView.CRecyclerView;
import com.meltezo.widget.baseRecyclerView.MeltezoGridLayoutManager;
import com.meltezo.widget.baseRecyclerView.adapter.CommonListAdapter;
import com.meltezo.widget.baseRecyclerView.adapter.base.BaseAdapter;
import com.meltezo.widget.radius.RadiusTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部导航栏：头像+签到+图片+底部按钮
 */
@Deprecated
public class BottomNavigationDialog extends Dialog implements View.OnClickListener {
  /**
   * The banner is shown only when both the image URL and the link URL are non-empty; the title is
   * only passed to onBannerClick.
   */
  private String mAvatarUrl, mBannerImgUrl, mBannerLinkUrl, mBannertitle;
  /**
   * Picks which of the two sign-button labels is shown.
   */
  private boolean mIsSign;
  private RelativeLayout mRootMenu;
  private ImageView mIvUserAvatar, mIvBanner;
  private RadiusTextView mTvSign;
  private CRecyclerView mRvItems;
  private Activity mActivity;
  private NavigationClickListener mNavigationClickListener;
  private List<BottomMenuItemBean> mBottomMenuItemList = new ArrayList<>();
  /**
   * True from the start of a dismiss animation until it ends or is cancelled, so repeated dismiss
   * calls do not stack animations.
   */
  private boolean mOnDismiss;

  /**
   * The activity is kept because the animations write to its window attributes and show checks
   * whether it is finishing.
   */
  public BottomNavigationDialog(@NonNull Activity activity) {
    super(activity, R.style.CommonDialog);
    this.mActivity = activity;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Must come before setContentView, as Android rejects window features requested after content
    // is added.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.dialog_bottom_navigation);
    // The item list is filled before initUIandListener hands it to the adapter; the window is
    // sized after the content view is set.
    initBottomItemList();
    initLayout();
    initUIandListener();
  }

  private void initUIandListener() {
    mTvSign = findViewById(R.id.tv_sign);
    mIvUserAvatar = findViewById(R.id.iv_user_avatar);
    mRvItems = findViewById(R.id.rv_items);
    mIvBanner = findViewById(R.id.iv_banner);
    mRootMenu = findViewById(R.id.rl_menu);
    // Setters called before onCreate only stored their values because the views were null, so the
    // stored values are applied here.
    if (StringUtil.isNotEmpty(mAvatarUrl)) {
      ImageLoaderManager.getInstance().showImage(ImageLoaderManager.getDefaultOptions(mIvUserAvatar, mAvatarUrl, R.drawable.icon_user_default)
              .isCircle()
              .build());
    }

    // When either URL is empty the banner keeps the visibility defined in the layout.
    if (StringUtil.isNotEmpty(mBannerImgUrl) && StringUtil.isNotEmpty(mBannerLinkUrl)) {
      mIvBanner.setVisibility(View.VISIBLE);
      ImageLoaderManager.getInstance().showImage(ImageLoaderManager.getDefaultOptions(mIvBanner, mBannerImgUrl.trim()).build());
    }

    mTvSign.setText(mIsSign ? "任务大厅" : "签到领金币");

    // The footer appended below the grid closes the dialog when tapped.
    View footerView = View.inflate(getContext(), R.layout.view_bottom_menu_dismiss, null);
    mRvItems.setMode(CRecyclerView.Mode.DISABLED);
    mRvItems.addFooterView(footerView);
    footerView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dismiss();
      }
    });
    // Four columns, so for example eight menu items fill two rows.
    MeltezoGridLayoutManager gridLayoutManager = new MeltezoGridLayoutManager(getContext(), 4, getClass().getName());
    mRvItems.setAdapter(new CommonListAdapter<>(BottomMenuItemCell.CREATOR), gridLayoutManager);
    mRvItems.getBaseAdapter().setNewData(mBottomMenuItemList);
    mRvItems.getBaseAdapter().setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(BaseAdapter adapter, View view, int position) {
        if (mNavigationClickListener != null) {
          mNavigationClickListener.onMenuClick((BottomMenuItemBean) adapter.getData().get(position));
        }
      }
    });

    mIvBanner.setOnClickListener(this);
    mIvUserAvatar.setOnClickListener(this);
    mTvSign.setOnClickListener(this);
    // Tapping the root view closes the dialog through the animated dismiss.
    findViewById(R.id.navigation_root).setOnClickListener(this);
    mRvItems.setOnClickListener(this);
  }

  private void initLayout() {
    // The width comes from ContextUtil's resources rather than the dialog's context, and the
    // dialog spans that full width.
    DisplayMetrics metrics = ContextUtil.getResources().getDisplayMetrics();
    Window window = getWindow();
    WindowManager.LayoutParams params = window.getAttributes();
    params.width = metrics.widthPixels;
    window.setAttributes(params);
    // Window animations use the AnimNull style; the visible transitions come from beginShowAnim
    // and beginDismissAnim.
    window.setWindowAnimations(R.style.AnimNull);
  }

  /**
   * 展示的动画
   */
  private void beginShowAnim() {
    AnimatorSet set = new AnimatorSet();
    ObjectAnimator anim = new ObjectAnimator();
    // The menu starts half a screen height below its resting place, e.g. 960 px down on a 1920 px
    // tall screen, and slides up to 0.
    anim = ObjectAnimator.ofFloat(mRootMenu, "translationY", DisplayUtil.getScreenHeight() / 2, 0);

    ObjectAnimator signAnim = new ObjectAnimator();
    // The sign button starts a third of the screen width to the right and slides in to its resting
    // position.
    signAnim = ObjectAnimator.ofFloat(mTvSign, "translationX", DisplayUtil.getScreenWidth() / 3, 0);

    ValueAnimator alphaAnim = new ValueAnimator();
    // Values run from 1.0 to 0.4 and are written to both alpha and dimAmount of the activity
    // window on every frame.
    alphaAnim = ValueAnimator.ofFloat(1.0f, 0.4f);
    alphaAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator animation) {
        float alpha = (float) animation.getAnimatedValue();
        WindowManager.LayoutParams params = mActivity.getWindow().getAttributes();
        params.alpha = alpha;
        params.dimAmount = alpha;
        mActivity.getWindow().setAttributes(params);
      }
    });

    // The duration applies to every child, and separate play calls start all three animators
    // together for 300 ms.
    set.setDuration(300);
    set.play(anim);
    set.play(signAnim);
    set.play(alphaAnim);
    set.start();
  }

  /**
   * 消失的动画
   */
  private void beginDismissAnim(Animator.AnimatorListener animatorListener) {
    AnimatorSet set = new AnimatorSet();
    ObjectAnimator anim = new ObjectAnimator();
    // Mirror of beginShowAnim: the menu slides down by half the screen height while the window
    // alpha returns to 1.0.
    anim = ObjectAnimator.ofFloat(mRootMenu, "translationY", 0, DisplayUtil.getScreenHeight() / 2);

    ObjectAnimator signAnim = new ObjectAnimator();
    signAnim = ObjectAnimator.ofFloat(mTvSign, "translationX", 0, DisplayUtil.getScreenWidth() / 3);

    ValueAnimator alphaAnim = new ValueAnimator();
    alphaAnim = ValueAnimator.ofFloat(0.4f, 1.0f);
    alphaAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator animation) {
        float alpha = (float) animation.getAnimatedValue();
        WindowManager.LayoutParams params = mActivity.getWindow().getAttributes();
        params.alpha = alpha;
        params.dimAmount = alpha;
        mActivity.getWindow().setAttributes(params);
      }
    });

    set.setDuration(300);
    set.play(anim);
    set.play(signAnim);
    set.play(alphaAnim);
    set.addListener(animatorListener);
    set.start();
    // Set right after start; the listener passed from dismiss clears it when the animation ends or
    // is cancelled.
    mOnDismiss = true;
  }

  @Override
  public void show() {
    // Nothing is shown or animated when the activity is already finishing.
    if (!mActivity.isFinishing()) {
      super.show();
      beginShowAnim();
    }
  }

  @Override
  public void dismiss() {
    // While a dismiss animation runs, further calls are ignored.
    if (!mOnDismiss) {
      beginDismissAnim(new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
          super.onAnimationEnd(animation);
          // Calls Dialog.dismiss directly, because this class's override would only start another
          // animation.
          BottomNavigationDialog.super.dismiss();
          mOnDismiss = false;
        }

        @Override
        public void onAnimationCancel(Animator animation) {
          super.onAnimationCancel(animation);
          // A cancelled animation still closes the dialog and clears the flag, so the dialog
          // cannot stay open with dismiss blocked.
          BottomNavigationDialog.super.dismiss();
          mOnDismiss = false;
        }
      });
    }
  }

  @Override
  public void onClick(View v) {
    // Views whose ids match none of these branches do nothing here.
    if (v.getId() == R.id.tv_sign) {
      if (mNavigationClickListener != null) {
        mNavigationClickListener.onSignClick();
      }
    } else if (v.getId() == R.id.iv_user_avatar) {
      if (mNavigationClickListener != null) {
        mNavigationClickListener.onAvatarClick();
      }
    } else if (v.getId() == R.id.iv_banner) {
      if (mNavigationClickListener != null) {
        mNavigationClickListener.onBannerClick(mBannerLinkUrl, mBannertitle);
      }
    } else if (v.getId() == R.id.navigation_root) {
      dismiss();
    }
  }

  /**
   * Before onCreate the URL is only stored; afterwards it is loaded at once, without the empty
   * check that onCreate applies.
   */
  public void setUserAvatar(String avatarUrl) {
    this.mAvatarUrl = avatarUrl;
    if (mIvUserAvatar != null)
      ImageLoaderManager.getInstance().showImage(ImageLoaderManager.getDefaultOptions(mIvUserAvatar, mAvatarUrl, R.drawable.icon_user_default)
              .isCircle()
              .build());
  }

  /**
   * Unlike onCreate, this also hides the banner when either URL is empty and the view exists.
   */
  public void setBanner(String bannerImgUrl, String bannerLinkUrl, String title) {
    this.mBannerImgUrl = bannerImgUrl;
    this.mBannerLinkUrl = bannerLinkUrl;
    this.mBannertitle = title;
    if (StringUtil.isNotEmpty(mBannerImgUrl) && StringUtil.isNotEmpty(mBannerLinkUrl) && mIvBanner != null) {
      mIvBanner.setVisibility(View.VISIBLE);
      ImageLoaderManager.getInstance().showImage(ImageLoaderManager.getDefaultOptions(mIvBanner, mBannerImgUrl.trim()).build());
    } else {
      if (mIvBanner != null)
        mIvBanner.setVisibility(View.GONE);
    }
  }

  public void setSignStatus(boolean isSign) {
    this.mIsSign = isSign;
    if (mTvSign != null)
      mTvSign.setText(mIsSign ? "任务大厅" : "签到领金币");
  }

  /**
   * 设置各个tab item
   */
  private void initBottomItemList() {
    // Filling only an empty list keeps items from being duplicated when called from both onCreate
    // and setItemEnable.
    if (mBottomMenuItemList.size() == 0) {
      for (BottomMenu bottomMenu : BottomMenu.values()) {
        BottomMenuItemBean bottomMenuItemBean = new BottomMenuItemBean(bottomMenu);
        mBottomMenuItemList.add(bottomMenuItemBean);
      }
    }
  }

  /**
   * 设置item的状态
   */
  public void setItemEnable(BottomMenu bottomMenu, boolean enable) {
    // Lets the enabled state be set before the dialog is created; onCreate then keeps these beans
    // since the list is no longer empty.
    if (mBottomMenuItemList.size() == 0) {
      initBottomItemList();
    }
    for (BottomMenuItemBean itemBean : mBottomMenuItemList) {
      // Items are matched by menu name, and every item with that name is updated.
      if (itemBean.getMenu().getName().equals(bottomMenu.getName())) {
        itemBean.setEnable(enable);
      }
    }
    // The grid is refreshed only after the views and adapter have been created.
    if (mRvItems != null && mRvItems.getBaseAdapter() != null)
      mRvItems.getBaseAdapter().setNewData(mBottomMenuItemList);
  }

  /**
   * Closes immediately without animation and clears the flag, so a later dismiss can animate
   * again.
   */
  public void onDestroy() {
    super.dismiss();
    mOnDismiss = false;
  }

  public void setNavigationClickListener(NavigationClickListener mNavigationClickListener) {
    this.mNavigationClickListener = mNavigationClickListener;
  }

  /**
   * Callbacks for the avatar, banner, sign button and menu grid; the banner callback receives the
   * stored link and title.
   */
  public interface NavigationClickListener {
    void onAvatarClick();

    void onBannerClick(String linkUrl, String title);

    void onMenuClick(BottomMenuItemBean bottomMenuItemBean);

    void onSignClick();
  }

}
