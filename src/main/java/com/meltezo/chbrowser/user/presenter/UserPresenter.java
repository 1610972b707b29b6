/*
 * Fills the personal center screen. refreshData fires the user info request plus separate loaders
 * for local cards, task cards, new-user cards, banners and the message red dot. Each loader
 * renders its own view section when its response or failure arrives. The card lists are fields
 * cleared at the start of each load, so repeated refreshes replace content instead of adding to
 * it. onCardClick routes a tapped card by its button URL, and bindWeChat chains the WeChat SDK
 * bind into a server bind before showing the bound profile.
 */
package com.meltezo.chbrowser.user.presenter;

import android.net.Uri;

import com.meltezo.chbrowser.user.R;
import com.meltezo.chbrowser.user.contract.UserContract;
import com.meltezo.commonbusiness.config.BrowserConfig;
import com.meltezo.commonbusiness.sdk.WxSdkHelper;
import com.meltezo.commonbusiness.utils.UriUtils;
import com.meltezo.commonbusiness.webview.scheme.SchemeDispatcher;
import com.meltezo.commonutil.DateUtils;
import com.meltezo.commonutil.ObjUtils;
import com.meltezo.commonutil.ResourceUtil;
import com.meltezo.commonutil.StringUtil;
import com.meltezo.commonutil.log.CLog;
import com.meltezo.commonutil.rx.RxUtil;
import com.meltezo.model.data.common.pref.CommonCPref;
import com.meltezo.model.data.user.UserRepository;
import com.meltezo.model.data.user.bean.BannerAndPopupBean;
import com.meltezo.model.data.user.bean.MsgCenterBean;
import com.meltezo.model.data.user.bean.UserCenterTaskListBean;
import com.meltezo.model.data.user.bean.UserCenterTaskStatusBean;
import com.meltezo.model.data.user.bean.UserInfoBean;
import com.meltezo.model.data.user.manager.UserSessionManager;
import com.meltezo.model.data.user.pref.UserPref;
import com.meltezo.model.data.wechat.bean.WeChatUserInfo;
import com.meltezo.model.hit.CommonSHit;
import com.meltezo.model.net.manager.result.WebReturnSubscriber;
import com.meltezo.router.landing.LandingRouter;
import com.meltezo.router.login.LoginRouter;
import com.meltezo.widget.toast.CToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：个人中心页Presenter
 */
public class UserPresenter extends UserContract.Presenter {

    /**
     * Built fresh on every refresh: four task cards, trimmed to three when the user has no
     * disciples.
     */
    private List<UserCenterTaskListBean.TaskListBean> mTaskCards = new ArrayList<>();
    /**
     * Server-provided cards. The list stays empty when the response is empty or fails.
     */
    private List<UserCenterTaskListBean.TaskListBean> mNewUserCards = new ArrayList<>();
    private List<UserCenterTaskListBean.TaskListBean> mLocalCards = new ArrayList<>();
    private List<BannerAndPopupBean.BannerBean> mBanners = new ArrayList<>();

    @Override
    public void refreshData() {

        // The logged-out view is set right away, before any response. renderUserInfo sets it again
        // when user info arrives for a user who is still not logged in.
        if (!UserSessionManager.isAlreadyLogin()) {
            getCView().setUserUnlogin();
        }

        //名字、id
        UserSessionManager.getInstance().getUserInfoDetail()
                .compose(RxUtil.<UserInfoBean>rxSchedulerHelper())
                .compose(getCView().<UserInfoBean>untilEvent())
                .subscribe(new WebReturnSubscriber<UserInfoBean>() {
                    @Override
                    public void onWebReturnSuccess(UserInfoBean bean) {
                        renderUserInfo(bean);

                    }
                });

        //任务卡片
        loadLocalCards();
        // Local cards are shown at once. Task and new-user cards wait for their requests, so the
        // three sections can appear at different times.
        loadTaskCards();
        loadNewUserCards();

        //拿到轮播图数据
        loadBanner();

        //拿到消息中心消息，渲染消息中心小红点
        getMessageCenterStatus();

        //获取支付宝账户
        UserSessionManager.getInstance().getAliAccount();

    }

    /**
     * Picks one of three states: logged out, logged in without a WeChat openId, or bound. Income
     * is set in every state, including logged out, from whatever the bean holds.
     */
    private void renderUserInfo(UserInfoBean bean) {
        if (UserSessionManager.isAlreadyLogin()) {
            if (StringUtil.isEmpty(bean.getOpenId())) {
                //未绑定微信
                getCView().setUserUnbandWx(bean.getUserId());
            } else {
                //已绑定微信，设置昵称、头像、id
                String nickName = bean.getStatusNickName();
                // A bound user is shown with the status nickname. bindWeChatForServer shows
                // getNickName instead.
                int id = bean.getUserId();
                String headUrl = bean.getAvatarUrl();
                getCView().setUserNormal(nickName, id, headUrl);

                //未设置性别时提示设置，否则提示修改资料
                if (bean.getGender() == 2) {

                    getCView().setUnSetGenderView();

                } else {

                    // A gender value other than 2 shows the modify-info tip only while the
                    // preference says the tip has not been shown.
                    if (!CommonCPref.getInstance().isShowModifyInfoTip()) {
                        getCView().setModifyInfoView(true);
                    }

                }

            }
        } else {
            getCView().setUserUnlogin();
        }

        //收益信息
        getCView().setIncome(bean.getGold(), bean.getCredit(), bean.getIncome());
    }

    @Override
    public void bindWeChat() {
        // The SDK reports through this callback. userInfo is read only on success, and on failure
        // only the description is shown in a toast.
        WxSdkHelper.getInstance().bandWeChat(new WxSdkHelper.BindWeChatCallBack() {
            @Override
            public void bindResult(boolean isSuccess, String desc, WeChatUserInfo userInfo) {
                if (isSuccess) {
                    String nickName = userInfo.getNickname();
                    String headUrl = userInfo.getHeadimgurl();
                    String wechatId = userInfo.getOpenid();
                    String wechatCity=userInfo.getCity();
                    // Sex is sent to the server as text, turned from its number by string
                    // concatenation.
                    String wechatGender=userInfo.getSex()+"";
                    bindWeChatForServer(wechatId, nickName, headUrl,wechatCity,wechatGender);
                    CLog.d("Jty-bandWechat",nickName);
                    CLog.d("Jty-bandWechat",headUrl);
                    CLog.d("Jty-bandWechat",wechatId);
                } else {
                    CToast.error("绑定失败：" + desc);
                }
            }
        });
    }

    private void bindWeChatForServer(String wechatId, String nickName, String headUrl,String city,String gender) {
        // The server bind chains untilEvent on the view, so it is skipped when no view is
        // attached.
        if (getCView() != null) {
            UserSessionManager.getInstance().bandWeChat(wechatId, nickName, headUrl,city,gender)
                    .compose(getCView().<UserInfoBean>untilEvent())
                    .subscribe(new WebReturnSubscriber<UserInfoBean>() {
                        @Override
                        public void onWebReturnSuccess(UserInfoBean bean) {
                            CLog.d("Wenna", "绑定成功");
                            getCView().setUserNormal(bean.getNickName(), bean.getUserId(), bean.getAvatarUrl());
                        }
                    });
        }
    }

    @Override
    public void goRegister() {
        // Only visitor or evil users are sent to login. For any other user this call does nothing.
        if (UserSessionManager.isVisitorUser() || UserSessionManager.isEvilUser()) {
            LoginRouter.goLoginActivity();
        }
    }

    private void loadLocalCards() {
        // Cleared first so a second refresh does not repeat the three cards. They are added in
        // display order: help, favorite, settings.
        mLocalCards.clear();
        UserCenterTaskListBean.TaskListBean helpBean = new UserCenterTaskListBean.TaskListBean();
        helpBean.setTitle("客服帮助");
        helpBean.setTaskIcon(UriUtils.getUriFromDrawableRes(R.drawable.icon_card_help).toString());
        helpBean.setButtonUrl(BrowserConfig.getHelpCenterUrl());

        UserCenterTaskListBean.TaskListBean favoriteBean = new UserCenterTaskListBean.TaskListBean();
        favoriteBean.setTitle("我的收藏");
        favoriteBean.setTaskIcon(UriUtils.getUriFromDrawableRes(R.drawable.icon_card_favorite).toString());
        // The favorite and settings cards use in-app scheme URLs, which onCardClick hands to
        // SchemeDispatcher when isScheme accepts them. The help card uses the configured help URL,
        // which onCardClick matches by equality.
        favoriteBean.setButtonUrl("huoguo://browser_home?page=favorite");

        UserCenterTaskListBean.TaskListBean settingBean = new UserCenterTaskListBean.TaskListBean();
        settingBean.setTitle("设置");
        settingBean.setTaskIcon(UriUtils.getUriFromDrawableRes(R.drawable.icon_card_setting).toString());
        settingBean.setButtonUrl("huoguo://browser_home?page=setting");

        mLocalCards.add(helpBean);
        mLocalCards.add(favoriteBean);
        mLocalCards.add(settingBean);
        getCView().setLocalCards(mLocalCards);
    }

    private void loadTaskCards() {
        mTaskCards.clear();
        // 签到任务 客户端本地展示
        UserCenterTaskListBean.TaskListBean taskBean = new UserCenterTaskListBean.TaskListBean();
        taskBean.setTitle(ResourceUtil.getString(R.string.card_task_title));
        taskBean.setTaskIcon(UriUtils.getUriFromDrawableRes(R.drawable.icon_card_task).toString());
        taskBean.setButtonUrl(BrowserConfig.getTaskCenterUrl());
        mTaskCards.add(taskBean);

        //提现 入口为商城
        UserCenterTaskListBean.TaskListBean withdrawBean = new UserCenterTaskListBean.TaskListBean();
        withdrawBean.setTitle(ResourceUtil.getString(R.string.card_withdraw_title));
        withdrawBean.setTaskIcon(UriUtils.getUriFromDrawableRes(R.drawable.icon_card_mall).toString());
        withdrawBean.setButtonUrl("huoguo://browser_home?page=mall");
        // The mall card is flagged for a reminder until the preference records a mall visit.
        if (!CommonCPref.getInstance().hasEnterMall()) {
            withdrawBean.shouldRemind = true;
        }
        mTaskCards.add(withdrawBean);

        //邀请好友 入口为 分享 h5
        UserCenterTaskListBean.TaskListBean inviteBean = new UserCenterTaskListBean.TaskListBean();
        inviteBean.setTitle(ResourceUtil.getString(R.string.card_invite_title));
        inviteBean.setTaskIcon(UriUtils.getUriFromDrawableRes(R.drawable.icon_card_invite).toString());
        inviteBean.setButtonUrl(BrowserConfig.getInviteUrl());
        mTaskCards.add(inviteBean);

        //在途红包 入口：h5
        UserCenterTaskListBean.TaskListBean redPacketBean = new UserCenterTaskListBean.TaskListBean();
        redPacketBean.setTitle(ResourceUtil.getString(R.string.card_red_packet_title));
        redPacketBean.setTaskIcon(UriUtils.getUriFromDrawableRes(R.drawable.icon_card_packet).toString());
        redPacketBean.setButtonUrl(BrowserConfig.getUrlRedPacketOnTheWay());
        // The four cards are built here but shown only from the status callbacks below. The
        // callbacks then change these same bean objects that the list holds.
        mTaskCards.add(redPacketBean);

        //根据任务状态设置卡片描述和提醒
        UserRepository.getInstance()
                .getUserCenterTaskStatus()
                .compose(getCView().untilEvent())
                .subscribe(new WebReturnSubscriber<UserCenterTaskStatusBean>() {

                    @Override
                    public void onWebReturnSuccess(UserCenterTaskStatusBean bean) {
                        // Example: 3 disciples fills the red packet description with 3. The card
                        // is flagged for a reminder only if it was not opened today, and
                        // onCardClick stores that opening time.
                        if (bean.getTotalDisciple() > 0) {
                            redPacketBean.setTaskShortDesc(String.format(ResourceUtil.getString(R.string.card_red_packet_desc), bean.getTotalDisciple()));
                            if (!DateUtils.isToday(CommonCPref.getInstance().getEnterRedPacketOnTheWayTime())) {
                                redPacketBean.shouldRemind = true;
                            }
                        } else {
                            // With no disciples the red packet card is removed, and the invite
                            // card carries the first-disciple prompt instead.
                            mTaskCards.remove(redPacketBean);
                            inviteBean.setTaskShortDesc("首次收徒赚10元");
                        }

                        // A value of 0 gets the not-signed-in description and a reminder. Any
                        // other value gets the signed-in description.
                        if (bean.getIsSignIn() == 0) {
                            taskBean.setTaskShortDesc(ResourceUtil.getString(R.string.card_task_desc_unsign));
                            taskBean.shouldRemind = true;
                        } else {
                            taskBean.setTaskShortDesc(ResourceUtil.getString(R.string.card_task_desc_sign));
                        }
                        getCView().setTaskCards(mTaskCards);
                    }

                    @Override
                    public void onWebReturnFailure(String message) {
                        // On failure the cards keep their defaults: the red packet card stays, the
                        // descriptions stay empty, and only the mall reminder can be set.
                        getCView().setTaskCards(mTaskCards);
                    }
                });
    }

    private void loadNewUserCards() {
        // Cleared before the request, so an empty response or a failure shows an empty section.
        mNewUserCards.clear();
        UserRepository.getInstance()
                .getUserCenterTaskList()
                .compose(getCView().untilEvent())
                .subscribe(new WebReturnSubscriber<UserCenterTaskListBean>() {
                    @Override
                    public void onWebReturnSuccess(UserCenterTaskListBean data) {
                        if (ObjUtils.isNotEmpty(data) && ObjUtils.isNotEmpty(data.getTaskList())) {
                            // Cleared again right before adding. If two refreshes overlap, the
                            // last response replaces the list instead of being added to the other.
                            mNewUserCards.clear();
                            mNewUserCards.addAll(data.getTaskList());
                        }
                        getCView().setNewUserCards(mNewUserCards);
                    }

                    @Override
                    public void onWebReturnFailure(String message) {
                        getCView().setNewUserCards(mNewUserCards);
                    }
                });
    }

    private void loadBanner() {
        UserRepository.getInstance()
                .getBanner(1)
                .compose(getCView().untilEvent())
                .subscribe(new WebReturnSubscriber<BannerAndPopupBean>() {
                    @Override
                    public void onWebReturnSuccess(BannerAndPopupBean data) {
                        // Banners are replaced only on a non-null success. A failure leaves the
                        // previous banners on screen.
                        if (data != null) {
                            mBanners.clear();
                            mBanners.addAll(data.getBanners());
                            getCView().setBannerData(mBanners);
                        }
                    }
                });
    }

    @Override
    public void onCardClick(UserCenterTaskListBean.TaskListBean bean) {
        // An empty bean is ignored. Every routed card also sends a click hit with its title, so
        // the help, tribute and OpenDdzCpl cards send two hits.
        if (!ObjUtils.isEmpty(bean)) {
            // App scheme URLs are dispatched first. Other URLs are compared against the configured
            // URLs in order, and anything unmatched falls back to the task-center landing page.
            if (SchemeDispatcher.isScheme(Uri.parse(bean.getButtonUrl()))) {
                SchemeDispatcher.dispatch(Uri.parse(bean.getButtonUrl()), "个人中心页");
            } else {
                if (BrowserConfig.getTaskCenterUrl().equals(bean.getButtonUrl())) {
                    // Task center users of the isBigTwoMoneyVisitorUser kind are sent to login
                    // instead.
                    if (UserSessionManager.isBigTwoMoneyVisitorUser()) {
                        LoginRouter.goLoginActivity();
                    } else {
                        LandingRouter.goTaskCenterLanding(bean.getButtonUrl(), "");
                    }
                } else if (BrowserConfig.getInviteUrl().equals(bean.getButtonUrl())) {
                    LandingRouter.goSimpleLanding(bean.getButtonUrl(), "");
                } else if (BrowserConfig.getHelpCenterUrl().equals(bean.getButtonUrl())) {
                    LandingRouter.goHelpLandingActivity(bean.getButtonUrl(), ResourceUtil.getString(R.string.user_help_txt));
                    CommonSHit.appClick("个人中心页", "帮助与反馈");
                } else if (BrowserConfig.getUrlRedPacketOnTheWay().equals(bean.getButtonUrl())) {
                    LandingRouter.goSimpleLanding(bean.getButtonUrl(), "");
                    // Recording this time clears the red packet reminder for the rest of the day
                    // on the next refresh.
                    CommonCPref.getInstance().setEnterRedPacketOnTheWayTime(System.currentTimeMillis());
                } else if (BrowserConfig.getTributeUrl().equals(bean.getButtonUrl())) {
                    LandingRouter.goTaskCenterLanding(bean.getButtonUrl(), "");
                    CommonSHit.appClick("个人中心页", "徒弟7倍进贡");
                } else if ("OpenDdzCpl".equals(bean.getButtonUrl())) {
                    LandingRouter.goDdzCplLandingActivity();
                    CommonSHit.appClick("个人中心页", "蛋蛋赚");
                } else {
                    LandingRouter.goTaskCenterLanding(bean.getButtonUrl(), "");
                }
            }
            CommonSHit.appClick("个人中心页", bean.getTitle());
        }
    }

    private void getMessageCenterStatus() {
        UserRepository.getInstance()
                .getMsgCenter(1)
                .compose(getCView().untilEvent())
                .subscribe(new WebReturnSubscriber<MsgCenterBean>() {
                    @Override
                    public void onWebReturnSuccess(MsgCenterBean data) {
                        if (data != null && ObjUtils.isNotEmpty(data.getMsgCenter())) {
                            // The dot is shown only if page 1's first message is newer than the
                            // stored refresh time. Example: first message 1000 and stored 900
                            // gives a dot. After the message center saves 1000, 1000 > 1000 is
                            // false and the dot hides.
                            long firstMsgTime = data.getMsgCenter().get(0).getCreateTime();
                            long lastRefreshTime = UserPref.getInstance().getMsgCenterRefreshTime();
                            getCView().setMessageTipPoint(firstMsgTime > lastRefreshTime);
                        } else {
                            getCView().setMessageTipPoint(false);
                        }
                    }

                    @Override
                    public void onWebReturnFailure(String message) {
                        super.onWebReturnFailure(message);
                        // Failure hides the dot instead of keeping its previous state.
                        getCView().setMessageTipPoint(false);
                    }
                });
    }
}
