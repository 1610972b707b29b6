/*
 * Implements the user data source by turning each call into a Retrofit request on the UserApi
 * service from ApiServiceManager, with form fields built by UserParams. Most methods compose
 * RxUtil.handleResult and then RxUtil.rxSchedulerHelper. logout and getWithdrawInfo apply the two
 * in the opposite order, and checkMobileCanReg and getVerifyCode leave out the scheduler helper.
 * getUserInfo also stores the fetched profile in UserSessionManager, and getInviteCodeByClipboard
 * works locally on the clipboard, depending on the session's login state.
 */
package com.meltezo.model.data.user;

import com.meltezo.commonutil.ClipboardUtils;
import com.meltezo.commonutil.ObjUtils;
import com.meltezo.commonutil.rx.RxUtil;
import com.meltezo.model.data.user.api.UserApi;
import com.meltezo.model.data.user.bean.AmountBean;
import com.meltezo.model.data.user.bean.BannerAndPopupBean;
import com.meltezo.model.data.user.bean.DogStatusBean;
import com.meltezo.model.data.user.bean.LoginInitializeBean;
import com.meltezo.model.data.user.bean.MsgCenterBean;
import com.meltezo.model.data.user.bean.UserCenterTaskListBean;
import com.meltezo.model.data.user.bean.UserCenterTaskStatusBean;
import com.meltezo.model.data.user.bean.UserInfoBean;
import com.meltezo.model.data.user.bean.WithdrawInfoBean;
import com.meltezo.model.data.user.manager.UserSessionManager;
import com.meltezo.model.data.user.params.UserParams;
import com.meltezo.model.net.manager.ApiServiceManager;
import com.meltezo.model.net.manager.result.WebReturn;
import com.meltezo.model.util.Utils;

import io.reactivex.Flowable;
import io.reactivex.functions.Consumer;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * UserAc 用户、用户中心模块, 包含:
 * 1.用户登录
 * 2.登录初始化
 * 3.退出登录
 * 4.校验手机号码是否可注册
 * 5.获取验证码
 * 6.注册
 * 7.获取个人信息
 * 8.微信登录
 * 9.找回密码
 * 10.金币明细、余额查询
 * 11.用户中心页面
 * 12.获取用户绑定的真实姓名身份证号码
 * 13.用户绑定真实姓名身份证号码
 */
public class UserRepository implements UserDataSource {

    /**
     * Password login; loginByALi and loginByCode further down post to this same UserApi.login
     * endpoint and differ only in the parameter map UserParams builds.
     */
    @Override
    public Flowable<WebReturn<UserInfoBean>> login(String mobile, String password) {
        return ApiServiceManager.getInstance()
                .getApiService(UserApi.class)
                .login(UserParams.getLoginParams(mobile, password))
                .compose(RxUtil.handleResult())
                .compose(RxUtil.rxSchedulerHelper());
    }

    /**
     * WeChat login sends only openId and gets back the same UserInfoBean type as password login.
     */
    @Override
    public Flowable<WebReturn<UserInfoBean>> wechatLogin(String openId) {
        return ApiServiceManager.getInstance()
                .getApiService(UserApi.class)
                .weChatLogin(UserParams.getWechatLoginParams(openId))
                .compose(RxUtil.handleResult())
                .compose(RxUtil.rxSchedulerHelper());
    }

    /**
     * The two RxUtil transformers are composed in the reverse order of most methods here, as in
     * getWithdrawInfo; that order decides which transformer wraps the other.
     */
    @Override
    public Flowable<WebReturn<Object>> logout() {
        return ApiServiceManager.getInstance()
                .getApiService(UserApi.class)
                .logout(UserParams.getLogoutParams())
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleResult());
    }

    /**
     * Fetches the profile using the same parameter map that logout sends, caches it in the
     * session, and then applies the usual result handling and scheduling.
     */
    @Override
    public Flowable<WebReturn<UserInfoBean>> getUserInfo() {
        return ApiServiceManager.getInstance().getApiService(UserApi.class)
                .getUserInfo(UserParams.getLogoutParams())
                .doOnNext(new Consumer<WebReturn<UserInfoBean>>() {
                    @Override
                    public void accept(WebReturn<UserInfoBean> userInfoBeanWebReturn) throws Exception {
                        // doOnNext sits before handleResult, so the session is updated from each
                        // response that passes Utils.checkNullForWebReturn before handleResult has
                        // processed it.
                        if (Utils.checkNullForWebReturn(userInfoBeanWebReturn)) {
                            // Replaces the session's current user with the server result, so later
                            // readers of UserSessionManager see this profile without another
                            // request.
                            UserSessionManager.getInstance().setCurUserInfo(userInfoBeanWebReturn.getResult());
                        }
                    }
                })
                .compose(RxUtil.handleResult())
                .compose(RxUtil.rxSchedulerHelper());
    }

    /**
     * Leaves out RxUtil.rxSchedulerHelper, unlike most requests here, so any scheduling that
     * helper applies is up to the subscriber; getVerifyCode does the same.
     */
    @Override
    public Flowable<WebReturn<Object>> checkMobileCanReg(String mobile) {
        return ApiServiceManager.getInstance()
                .getApiService(UserApi.class)
                .checkMobileCanReg(UserParams.getOnlyMobileParams(mobile))
                .compose(RxUtil.handleResult());
    }

    /**
     * Sends only the mobile number, through the same UserParams.getOnlyMobileParams builder as
     * checkMobileCanReg.
     */
    @Override
    public Flowable<WebReturn<Object>> getVerifyCode(String mobile) {
        return ApiServiceManager.getInstance()
                .getApiService(UserApi.class)
                .getVerifyCode(UserParams.getOnlyMobileParams(mobile))
                .compose(RxUtil.handleResult());
    }

    /**
     * All four values go into one form through UserParams.getRegisterParams; the response is typed
     * as UserInfoBean, like the login methods.
     */
    @Override
    public Flowable<WebReturn<UserInfoBean>> register(String mobile, String verifyCode, String password, String inviteCode) {
        return ApiServiceManager.getInstance()
                .getApiService(UserApi.class)
                .register(UserParams.getRegisterParams(mobile, verifyCode, password, inviteCode))
                .compose(RxUtil.handleResult())
                .compose(RxUtil.rxSchedulerHelper());
    }

    /**
     * Sends the WeChat profile fields openId, realName, img, province and sex together in one
     * form.
     */
    @Override
    public Flowable<WebReturn<UserInfoBean>> bandWeChat(String openId, String realName, String img, String province, String sex) {
        return ApiServiceManager.getInstance()
                .getApiService(UserApi.class)
                .bandWeChat(UserParams.getBindWeChatParams(openId, realName, img, province, sex))
                .compose(RxUtil.handleResult())
                .compose(RxUtil.rxSchedulerHelper());
    }

    /**
     * The response is typed WebReturn<Object>, so callers get no typed body back.
     */
    @Override
    public Flowable<WebReturn<Object>> resetPassword(String mobile, String verifyCode, String password) {
        return ApiServiceManager.getInstance()
                .getApiService(UserApi.class)
                .resetPassword(UserParams.getResetPasswordParams(mobile, verifyCode, password))
                .compose(RxUtil.handleResult())
                .compose(RxUtil.rxSchedulerHelper());
    }

    /**
     * type and pageNo are forwarded unchanged; this class does not check their ranges.
     */
    @Override
    public Flowable<WebReturn<AmountBean>> goldCreditDetail(int type, int pageNo) {
        return ApiServiceManager.getInstance()
                .getApiService(UserApi.class)
                .goldCreditDetail(UserParams.getGoldCreditDetailParams(type, pageNo))
                .compose(RxUtil.handleResult())
                .compose(RxUtil.rxSchedulerHelper());
    }

    /**
     * Needs nothing beyond the default parameter map; getUserCenterTaskStatus, getWithdrawInfo and
     * isDogHungry build their requests the same way.
     */
    @Override
    public Flowable<WebReturn<UserCenterTaskListBean>> getUserCenterTaskList() {
        return ApiServiceManager.getInstance()
                .getApiService(UserApi.class)
                .getUserCenterTaskList(UserParams.getDefaultParamsMap())
                .compose(RxUtil.handleResult())
                .compose(RxUtil.rxSchedulerHelper());
    }

    @Override
    public Flowable<WebReturn<UserCenterTaskStatusBean>> getUserCenterTaskStatus() {
        return ApiServiceManager.getInstance()
                .getApiService(UserApi.class)
                .getUserCenterTaskStatus(UserParams.getDefaultParamsMap())
                .compose(RxUtil.handleResult())
                .compose(RxUtil.rxSchedulerHelper());
    }

    /**
     * Like logout, this composes rxSchedulerHelper before handleResult.
     */
    @Override
    public Flowable<WebReturn<WithdrawInfoBean>> getWithdrawInfo() {
        return ApiServiceManager.getInstance()
                .getApiService(UserApi.class)
                .getWithdrawInfo(UserParams.getDefaultParamsMap())
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleResult());
    }

    /**
     * The real name and id number go straight into UserParams.getSaveUserInfoParams with no local
     * validation.
     */
    @Override
    public Flowable<WebReturn<Object>> saveWithdrawInfo(String realName, String idNumber) {
        return ApiServiceManager.getInstance()
                .getApiService(UserApi.class)
                .saveWithdrawInfo(UserParams.getSaveUserInfoParams(realName, idNumber))
                .compose(RxUtil.handleResult())
                .compose(RxUtil.rxSchedulerHelper());
    }

    @Override
    public Flowable<WebReturn<MsgCenterBean>> getMsgCenter(int pageNo) {
        return ApiServiceManager.getInstance()
                .getApiService(UserApi.class)
                .getMsgCenter(UserParams.getMsgCenterParams(pageNo))
                .compose(RxUtil.handleResult())
                .compose(RxUtil.rxSchedulerHelper());
    }

    @Override
    public Flowable<WebReturn<BannerAndPopupBean>> getBanner(int type) {
        return ApiServiceManager.getInstance()
                .getApiService(UserApi.class)
                .getBanner(UserParams.getBannerParams(type))
                .compose(RxUtil.handleResult())
                .compose(RxUtil.rxSchedulerHelper());
    }

    /**
     * Shares UserApi.login with password login; only the map built from mobile and publicKey
     * differs, and loginByCode below works the same way with verifyCode.
     */
    @Override
    public Flowable<WebReturn<UserInfoBean>> loginByALi(String mobile, String publicKey) {
        return ApiServiceManager.getInstance()
                .getApiService(UserApi.class)
                .login(UserParams.getLoginParamsByALi(mobile, publicKey))
                .compose(RxUtil.handleResult())
                .compose(RxUtil.rxSchedulerHelper());
    }

    @Override
    public Flowable<WebReturn<UserInfoBean>> loginByCode(String mobile, String verifyCode) {
        return ApiServiceManager.getInstance()
                .getApiService(UserApi.class)
                .login(UserParams.getLoginParamsByCode(mobile, verifyCode))
                .compose(RxUtil.handleResult())
                .compose(RxUtil.rxSchedulerHelper());
    }

    /**
     * Matches "HG" followed by one or more digits anywhere in the text; compiled once per
     * repository instance.
     */
    private Pattern mInviteCodePattern = Pattern.compile("HG\\d+");

    /**
     * Returns only the digits of an "HG" code found on the clipboard and clears the clipboard when
     * one is found. It returns "" for a logged-in session, an empty clipboard or text with no
     * match. Example: "join HG12345 now" yields "12345" and empties the clipboard, while "hello"
     * yields "" and leaves the clipboard unchanged.
     */
    @Override
    public String getInviteCodeByClipboard() {
        // Checked first, so for a logged-in session the clipboard is neither read nor cleared.
        if (UserSessionManager.isAlreadyLogin()) {
            return "";
        }
        String userId = "";
        try {
            // Returns early when ObjUtils.isEmpty reports the clipboard text empty, before
            // toString is called on it.
            if (ObjUtils.isEmpty(ClipboardUtils.getText())) {
                return userId;
            }
            String content = ClipboardUtils.getText().toString();
            Matcher matcher = mInviteCodePattern.matcher(content);
            // find takes only the first match, so "HG1 HG2" yields "1".
            if (matcher.find()) {
                userId = matcher.group();
                // The clipboard is cleared only after a match, so the same code is not picked up
                // again on a later call; text with no match is left alone.
                ClipboardUtils.copyText("");
                // Strips the prefix and leaves the digits; the pattern puts "HG" only at the start
                // of the match.
                userId = userId.replace("HG", "");
            }
        } catch (Exception e) {
            // Exceptions from clipboard access or copying are printed and swallowed, so the method
            // returns a String instead of throwing.
            e.printStackTrace();
        }
        return userId;
    }

    @Override
    public Flowable<WebReturn<LoginInitializeBean>> getLoginInitialize(String mobile, String deviceType) {
        return ApiServiceManager.getInstance()
                .getApiService(UserApi.class)
                .getLoginInitialize(UserParams.getLoginInitializeParams(mobile, deviceType))
                .compose(RxUtil.handleResult())
                .compose(RxUtil.rxSchedulerHelper());
    }

    @Override
    public Flowable<WebReturn<DogStatusBean>> isDogHungry() {
        return ApiServiceManager.getInstance()
                .getApiService(UserApi.class)
                .isDogHungry(UserParams.getDefaultParamsMap())
                .compose(RxUtil.handleResult())
                .compose(RxUtil.rxSchedulerHelper());
    }


    /**
     * Returns the one instance held by the nested holder class, which the JVM creates on the first
     * call.
     */
    public static UserRepository getInstance() {
        return UserRepository.UserRepositoryHolder.INSTANCE;
    }

    private static class UserRepositoryHolder {
        private static final UserRepository INSTANCE = new UserRepository();
    }

}
