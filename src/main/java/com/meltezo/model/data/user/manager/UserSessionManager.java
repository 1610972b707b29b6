package com.meltezo.model.data.user.manager;

import com.meltezo.commonutil.StringUtil;
import com.meltezo.commonutil.rx.bean.CEmptySubscriber;
import com.meltezo.model.data.antifraud.AntiFraudRepository;
import com.meltezo.model.data.antifraud.params.AntiFraudParams;
import com.meltezo.model.data.mall.MallRepository;
import com.meltezo.model.data.user.UserRepository;
import com.meltezo.model.data.user.api.UserApi;
import com.meltezo.model.data.user.bean.AliInfoBean;
import com.meltezo.model.data.user.bean.UserInfoBean;
import com.meltezo.model.data.user.params.UserParams;
import com.meltezo.model.data.user.pref.UserPref;
import com.meltezo.model.net.manager.ApiManager;
import com.meltezo.model.net.manager.ApiServiceManager;
import com.meltezo.model.net.manager.result.WebReturn;
import com.meltezo.model.util.Utils;
import com.meltezo.router.login.LoginRouter;

import io.reactivex.Flowable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * 当前用户，保存在 UserPref 中。三种状态:
 * 1.无用户(evil): 没有服务端用户 id
 * 2.游客(visitor): 服务端用空手机号注册的用户，未绑定手机号和微信
 * 3.已登录: 绑定了手机号或微信
 */
public class UserSessionManager {

    /**
     * 游客零钱(分)达到此值后领奖需登录
     */
    private static final int BIG_MONEY_CREDIT = 200;

    private UserInfoBean mCurrentUser;
    private AliInfoBean mAliInfo;

    private static class UserSessionManagerHolder {
        private static final UserSessionManager INSTANCE = new UserSessionManager();
    }

    private UserSessionManager() {
        String userInfo = UserPref.getInstance().getUserInfo();
        if (StringUtil.isNotEmpty(userInfo)) {
            mCurrentUser = ApiManager.getInstance().getGson().fromJson(userInfo, UserInfoBean.class);
        }
    }

    public static UserSessionManager getInstance() {
        return UserSessionManagerHolder.INSTANCE;
    }

    public static boolean isNormalUser() {
        return getInstance().getCurrentUserId() > 0;
    }

    public static boolean isEvilUser() {
        return !isNormalUser();
    }

    public static boolean isAlreadyLogin() {
        UserInfoBean user = getInstance().getCurrentUser();
        return isNormalUser() && (StringUtil.isNotEmpty(user.getMobile()) || StringUtil.isNotEmpty(user.getOpenId()));
    }

    public static boolean isVisitorUser() {
        return isNormalUser() && !isAlreadyLogin();
    }

    public static boolean isBigTwoMoneyVisitorUser() {
        return isVisitorUser() && getInstance().getCurrentUser().getCredit() >= BIG_MONEY_CREDIT;
    }

    public static String getCurrentTicket() {
        return UserPref.getInstance().getTicket();
    }

    /**
     * ticket 失效等情况，去登录
     */
    public static void goLogin() {
        LoginRouter.goLoginActivity();
    }

    public synchronized UserInfoBean getCurrentUser() {
        return mCurrentUser;
    }

    public int getCurrentUserId() {
        UserInfoBean user = getCurrentUser();
        return user == null ? 0 : user.getUserId();
    }

    public String getCurrentUserIdStr() {
        return String.valueOf(getCurrentUserId());
    }

    public String getCurrentMobile() {
        return UserPref.getInstance().getMobile();
    }

    public boolean isRestricted() {
        UserInfoBean user = getCurrentUser();
        return user == null || user.isRestricted();
    }

    /**
     * 没有服务端用户时注册一个游客(空手机号)，成功后保存。调用方随即读取用户 id(启动页用它拉取补丁，
     * 并据此决定是否还要注册)，所以这里等注册返回；请求在 IO 线程上执行
     */
    public void createVisitorUser() {
        if (!isEvilUser()) {
            return;
        }
        try {
            WebReturn<UserInfoBean> visitor = ApiServiceManager.getInstance().getApiService(UserApi.class)
                    .register(UserParams.getRegisterParams("", "", "", ""))
                    .subscribeOn(Schedulers.io())
                    .blockingFirst();
            if (visitor.isOk() && visitor.getResult() != null && isEvilUser()) {
                saveUser(visitor.getResult());
            }
        } catch (RuntimeException e) {
            // 网络异常: 仍无用户，启动页会再注册
        }
    }

    /**
     * 登录、注册成功，mobile 为空时(微信登录)保留服务端返回的手机号
     */
    public void onLoginSuccess(UserInfoBean userInfoBean, String mobile, String password) {
        if (StringUtil.isNotEmpty(mobile)) {
            userInfoBean.setMobile(mobile);
        }
        mAliInfo = null;
        saveUser(userInfoBean);
        saveUserLoginInfo(userInfoBean.getMobile(), password);
    }

    public void saveUserLoginInfo(String mobile, String password) {
        UserPref.getInstance().setMobile(mobile);
        UserPref.getInstance().setPassword(password);
    }

    /**
     * 用服务端最新的用户信息更新当前用户
     */
    public synchronized void setCurUserInfo(UserInfoBean userInfoBean) {
        if (mCurrentUser != null) {
            mCurrentUser.mergeBean(userInfoBean);
            saveUser(mCurrentUser);
        }
    }

    private synchronized void saveUser(UserInfoBean userInfoBean) {
        mCurrentUser = userInfoBean;
        UserPref.getInstance().setUserInfo(userInfoBean == null ? "" : ApiManager.getInstance().getGson().toJson(userInfoBean));
        UserPref.getInstance().setUserId(userInfoBean == null ? 0 : userInfoBean.getUserId());
        UserPref.getInstance().setTicket(userInfoBean == null ? "" : userInfoBean.getTicket());
    }

    /**
     * 退出登录，成功后清除本地用户并重新注册游客
     */
    public Flowable<WebReturn<Object>> logout() {
        return UserRepository.getInstance().logout().doOnNext(new Consumer<WebReturn<Object>>() {
            @Override
            public void accept(WebReturn<Object> objectWebReturn) throws Exception {
                if (objectWebReturn != null && objectWebReturn.isOk()) {
                    mAliInfo = null;
                    saveUser(null);
                    saveUserLoginInfo("", "");
                    createVisitorUser();
                }
            }
        });
    }

    /**
     * 请求用户中心信息，返回 Flowable<WebReturn<UserInfoBean>>，成功后更新当前用户(见 UserRepository.getUserInfo)。
     * 调用方以不同的类型参数 compose，所以返回原始类型
     */
    @SuppressWarnings("rawtypes")
    public Flowable getUserInfoDetail() {
        return UserRepository.getInstance().getUserInfo();
    }

    /**
     * 绑定微信，返回 Flowable<WebReturn<UserInfoBean>>，成功后更新当前用户的微信信息
     */
    @SuppressWarnings("rawtypes")
    public Flowable bandWeChat(String openId, String nickName, String avatarUrl, String city, String gender) {
        return UserRepository.getInstance().bandWeChat(openId, nickName, avatarUrl, city, gender)
                .doOnNext(new Consumer<WebReturn<UserInfoBean>>() {
                    @Override
                    public void accept(WebReturn<UserInfoBean> userInfoBeanWebReturn) throws Exception {
                        if (Utils.checkNullForWebReturn(userInfoBeanWebReturn) && userInfoBeanWebReturn.isOk()) {
                            setCurUserInfo(userInfoBeanWebReturn.getResult());
                        }
                    }
                });
    }

    public AliInfoBean getAliInfo() {
        return mAliInfo;
    }

    public boolean getBindAli() {
        return mAliInfo != null;
    }

    /**
     * 获取已绑定的支付宝账户
     */
    public void getAliAccount() {
        MallRepository.getInstance().getAliAccount().subscribe(new Consumer<AliInfoBean>() {
            @Override
            public void accept(AliInfoBean aliInfoBean) throws Exception {
                mAliInfo = aliInfoBean;
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
            }
        });
    }

    /**
     * 用支付宝授权码换取支付宝用户信息，成功后保存
     */
    public Flowable<WebReturn<AliInfoBean>> getAliInfo(String authCode) {
        return MallRepository.getInstance().getAliUserInfo(authCode).doOnNext(new Consumer<WebReturn<AliInfoBean>>() {
            @Override
            public void accept(WebReturn<AliInfoBean> aliInfoBeanWebReturn) throws Exception {
                if (Utils.checkNullForWebReturn(aliInfoBeanWebReturn) && aliInfoBeanWebReturn.isOk()) {
                    mAliInfo = aliInfoBeanWebReturn.getResult();
                }
            }
        });
    }

    /**
     * 数美反欺诈事件: 登录或注册
     */
    public void antiFraudHit(boolean isLogin) {
        String eventId = isLogin ? AntiFraudParams.SHUMEI_EVENT_ID_LOGIN : AntiFraudParams.SM_EVENT_ID_REGISTER;
        AntiFraudRepository.getInstance().smAntiFraudEvent(eventId, getCurrentUser()).subscribe(new CEmptySubscriber<>());
    }
}
