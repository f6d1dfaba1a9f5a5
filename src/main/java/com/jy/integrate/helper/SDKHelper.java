/*
 * Static relay between channel code and the game. Each method looks up its callback on the SDKJY
 * singleton at the moment it is called, so the game must register that callback before the channel
 * reports. When a result is also uploaded, the UploadServer call is made first and the game is
 * told second. Login, pay and role-data uploads all come from channel results that arrive after
 * initSuccess.
 */
package com.jy.integrate.helper;

import com.jy.integrate.api.SDKJY;
import com.jy.integrate.bean.LoginResult;
import com.jy.integrate.bean.PayParams;
import com.jy.integrate.bean.SubmitExtraDataParams;

/**
 * 渠道把结果交给这里，这里转给游戏通过 SDKJY 注册的回调；初始化、登录、支付和设置角色数据成功时同时上报日志服务器。
 */
public class SDKHelper {

    public static void initSuccess() {
        // The upload side is set up with the SDKJY context before the game's initSuccess runs.
        UploadServer.init(SDKJY.getInstance().getContext());
        SDKJY.getInstance().getInitCallBack().initSuccess();
    }

    /**
     * A failed init uploads nothing; UploadServer.init is reached only through initSuccess.
     */
    public static void initFail() {
        SDKJY.getInstance().getInitCallBack().initFail();
    }

    /**
     * 初始化被取消，游戏按初始化失败处理。
     */
    public static void initCancel() {
        SDKJY.getInstance().getInitCallBack().initFail();
    }

    /**
     * 先记下登录结果（支付下单要用）并上报登录，再通知游戏。
     */
    public static void loginSuccess(LoginResult result) {
        // The result is stored before the game callback, so code running inside loginSuccess
        // already sees it through SDKJY.
        SDKJY.getInstance().setLoginResult(result);
        UploadServer.login(SDKJY.getInstance().getContext(), result);
        SDKJY.getInstance().getLoginCallBack().loginSuccess(result);
    }

    public static void loginFail() {
        // Login failure and login cancel both leave the stored login result unchanged.
        SDKJY.getInstance().getLoginCallBack().loginFail();
    }

    public static void loginCancel() {
        SDKJY.getInstance().getLoginCallBack().loginCancel();
    }

    public static void doSwitch() {
        SDKJY.getInstance().getChangeAcountCallBack().doSwitch();
    }

    public static void paySuccess(PayParams params) {
        // The upload uses the PayParams of the paid order; payFail and payCancel skip it, so only
        // successful payments reach UploadServer.
        UploadServer.pay(SDKJY.getInstance().getContext(), params);
        SDKJY.getInstance().getPayCallBack().paySuccess();
    }

    public static void payFail() {
        SDKJY.getInstance().getPayCallBack().payFail();
    }

    public static void payCancel() {
        SDKJY.getInstance().getPayCallBack().payCancel();
    }

    /**
     * 渠道取消或退出失败：游戏继续。
     */
    public static void exitFail() {
        SDKJY.getInstance().getExitCallBack().cancelExit();
    }

    public static void shareSuccess() {
        // Share, like, invite, submit and store results are relayed with no upload and no stored
        // state.
        SDKJY.getInstance().getShareCallBack().shareSuccess();
    }

    public static void shareFail() {
        SDKJY.getInstance().getShareCallBack().shareFail();
    }

    public static void shareCancel() {
        SDKJY.getInstance().getShareCallBack().shareCancel();
    }

    public static void likeSuccess() {
        SDKJY.getInstance().getPariseCallBack().pariseSuccess();
    }

    public static void likeFail() {
        SDKJY.getInstance().getPariseCallBack().pariseFail();
    }

    public static void likeCancel() {
        SDKJY.getInstance().getPariseCallBack().pariseCancel();
    }

    public static void inviteSuccess() {
        SDKJY.getInstance().getInviteCallBack().inviteSuccess();
    }

    public static void inviteFail() {
        SDKJY.getInstance().getInviteCallBack().inviteFail();
    }

    public static void inviteCancel() {
        SDKJY.getInstance().getInviteCallBack().inviteCancel();
    }

    public static void submitDataSuccess(SubmitExtraDataParams params) {
        SDKJY.getInstance().getSubmitDataCallBack().submitSuccess();
    }

    public static void submitDataFail() {
        SDKJY.getInstance().getSubmitDataCallBack().submitFail();
    }

    public static void submitDataCancel() {
        SDKJY.getInstance().getSubmitDataCallBack().submitCancel();
    }

    /**
     * 上报角色数据，再通知游戏。
     */
    public static void setDataSuccess(SubmitExtraDataParams params) {
        UploadServer.uploadUser(SDKJY.getInstance().getContext(), params);
        SDKJY.getInstance().getSetDataCallBack().setDataSuccess();
    }

    public static void setDatFail(SubmitExtraDataParams params) {
        SDKJY.getInstance().getSetDataCallBack().setDataFail();
    }

    public static void setStoreSuccess() {
        SDKJY.getInstance().getOpenStoreCallBack().openSuccess();
    }

    public static void setStoreFail() {
        SDKJY.getInstance().getOpenStoreCallBack().openFail();
    }
}
