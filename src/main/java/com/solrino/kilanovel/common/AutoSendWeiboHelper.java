/*
 * Posts a message to Weibo for a user through the network layer and, when the server answers with
 * code 5216 for an expired access token, clears the stored Weibo authorization, starts a new SSO
 * authorization and posts again once a token arrives. The single shared instance keeps the uid,
 * content, context and callback between the first post and the repost, because the repost starts
 * from onOauthResult, an Otto bus subscriber registered before each post and unregistered after
 * each OAuth event. The static firstAttempt flag allows one reauthorization per getInstance call,
 * so a second 5216 is reported as a failure instead of authorizing again.
 */
package com.solrino.kilanovel.common;

import android.content.Context;
import android.text.TextUtils;

import com.squareup.otto.Subscribe;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.event.bus.BusProvider;
import com.solrino.base.log.Logger;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.utils.ToastUtils;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.app.AppManager;
import com.solrino.kilanovel.thirdplatform.share.ShareManager;
import com.solrino.kilanovel.thirdplatform.share.event.OauthEvent;
import com.solrino.kilanovel.thirdplatform.share.model.OauthTokenInfo;
import com.solrino.kilanovel.thirdplatform.share.model.ShareParams;
import com.solrino.kilanovel.thirdplatform.share.sso.SsoAuthorizer;
import com.solrino.kilanovel.thirdplatform.share.sso.weibo.WeiboSsoClearer;

import java.net.HttpURLConnection;

/**
 * 创建离屋的时候，自动同步微博
 */
public class AutoSendWeiboHelper {

    private static final String TAG = "AutoSendWeiboSingleton";

    /**
     * True until the first 5216 starts a reauthorization. It decides whether a 5216 triggers
     * authorization or is reported, and whether a success shows a toast. It is static, so it is
     * shared across calls, and only getInstance sets it back to true.
     */
    private static boolean firstAttempt = true;

    /**
     * Guards register and unregister so the bus never sees the same object registered or
     * unregistered twice.
     */
    private boolean registered = false;
    /**
     * uid, content, context and callback are stored on each sendWeibo call so onOauthResult can
     * repeat the post with the same arguments after reauthorization.
     */
    private long uid;
    private String content = "";
    private Context context;
    private AutoSendWeiboCallback callback;

    /**
     * The holder class creates the instance the first time getInstance reads INSTANCE, and the
     * JVM's class initialization makes that creation happen only once.
     */
    private static final class SingletonHolder {
        public static final AutoSendWeiboHelper INSTANCE = new AutoSendWeiboHelper();
    }

    public static AutoSendWeiboHelper getInstance() {
        // Each getInstance call restores the one-retry budget. The repost from onOauthResult calls
        // sendWeibo on this instance directly, so it keeps firstAttempt false and cannot loop into
        // another authorization.
        firstAttempt = true;
        return SingletonHolder.INSTANCE;
    }

    private AutoSendWeiboHelper() {
    }

    public void sendWeibo(Context context,
                          long uid,
                          String weiboTokenStr,
                          String weiboTokenSecret,
                          String weiboContent,
                          final AutoSendWeiboCallback callback) {
        // An empty token reports -99 to the callback stored by an earlier call, if there is one,
        // and returns before registering on the bus or storing the new arguments.
        if (TextUtils.isEmpty(weiboTokenStr)) {
            if (this.callback != null) {
                this.callback.onResult(-99, false);
            }
            Logger.log(TAG, "accessToken为空");
            return;
        }

        // Registration has to come before the post, because the OauthEvent that follows a 5216 can
        // only reach onOauthResult while this object is registered.
        register();
        this.uid = uid;
        this.callback = callback;
        this.context = context;
        this.content = weiboContent;
        NetworkManager.getInstance().postWeibo(uid,
                weiboTokenStr,
                weiboTokenSecret,
                weiboContent,
                new ResponseCallback<ResponseNoData>() {

                    @Override
                    public void completed(ResponseNoData responseObj) {
                        handleResponse(responseObj);
                    }

                    public void handleResponse(ResponseNoData responseObj) {
                        // A null response or header ends handling with no callback at all.
                        if (null != responseObj && null != responseObj.getBaseHeader()) {
                            if (responseObj.getBaseHeader().getCode() == HttpURLConnection.HTTP_OK) {
                                if (AutoSendWeiboHelper.this.callback != null) {
                                    AutoSendWeiboHelper.this.callback.onSuccess();
                                }
                                // firstAttempt is false only after a reauthorization, so the toast
                                // appears only when the repost succeeds. The first direct success
                                // stays silent.
                                if (!firstAttempt) { //第一次不提示，第二次提示
                                    ToastUtils.showTip(AppManager.getInstance().getString(R.string.sync_weibo_success));
                                }
                            } else if (responseObj.getBaseHeader().getCode() == 5216) {
                                //access_token过期，需要重走授权
                                if (firstAttempt) { //第一次走授权
                                    // isFirst = true tells the caller that a new authorization is
                                    // starting and a second result will follow.
                                    if (AutoSendWeiboHelper.this.callback != null) {
                                        AutoSendWeiboHelper.this.callback.onResult(5216, true);
                                    }
                                    //清除已有授权
                                    WeiboSsoClearer.clear();

                                    //获取授权
                                    ShareParams shareParams = new ShareParams();
                                    shareParams.setAppKey("YOUR_WEIBO_APP_KEY");
                                    // The result of SsoAuthorizer.authorize arrives later as an
                                    // OauthEvent on the bus and is handled by onOauthResult.
                                    ShareManager.setAuthorizing(true);
                                    SsoAuthorizer.authorize(AutoSendWeiboHelper.this.context, shareParams);

                                    // Cleared after authorization starts, so the repost sees
                                    // false. A 5216 on the repost then goes to the else branch,
                                    // and a success shows the toast.
                                    firstAttempt = false;
                                } else {
                                    if (AutoSendWeiboHelper.this.callback != null) {
                                        AutoSendWeiboHelper.this.callback.onResult(5216, false);
                                    }
                                    Logger.log(TAG, "创建预告直播间成功后发表微博失败两次 5216");
                                }
                            } else {
                                // Any code other than 200 or 5216 is passed to the caller and
                                // shown to the user as the server's message.
                                if (AutoSendWeiboHelper.this.callback != null) {
                                    AutoSendWeiboHelper.this.callback.onResult(responseObj.getBaseHeader().getCode(), false);
                                }

                                ToastUtils.showToast(responseObj.getBaseHeader().getMsg());
                                Logger.log(TAG, "创建预告直播间成功后发表微博失败：" + responseObj.getBaseHeader().getMsg());
                            }
                        }

                    }

                    /****
                     * 创建预告直播间成功后发表微博返回失败
                     */
                    @Override
                    public void failure(Throwable throwable) {
                        // A transport failure reaches onFailure. firstAttempt and the bus
                        // registration are left as they were.
                        if (AutoSendWeiboHelper.this.callback != null) {
                            AutoSendWeiboHelper.this.callback.onFailure(throwable);
                        }

                        Logger.log(TAG, "创建预告直播间成功后发表微博失败，" + " onFailure");
                    }

                    @Override
                    public boolean isDealErrorCode(int code, String msg) {
                        // Returns true only for 5216, the code that handleResponse treats as an
                        // expired token.
                        return code == 5216;
                    }
                });
    }

    /**
     * onSuccess follows a 200 response. onResult carries a failing server code (-99 for a missing
     * token), with isFirst true only when reauthorization is starting. onError carries the OAuth
     * event type 2 or 3. onFailure carries a transport error.
     */
    public interface AutoSendWeiboCallback {

        void onSuccess();

        void onError(int type);

        void onResult(int errorCode, boolean isFirst);

        void onFailure(Throwable throwable);

    }

    /**
     * 注册otto
     */
    private void register() {
        // If the object is already registered, a repeated sendWeibo call does nothing here.
        if (!registered) {
            BusProvider.getBus().register(this);
            registered = true;
        }
    }

    /**
     * 解除注册otto
     */
    private void unregister() {
        if (registered) {
            BusProvider.getBus().unregister(this);
            registered = false;
        }
    }

    /**
     * 授权
     */
    @Subscribe
    public void onOauthResult(OauthEvent event) {
        Logger.log("CreateLieRoomPresenter onOauthResult", "----------");
        // Type 0 delivers a token, type 2 is an authorization failure and type 3 is a user cancel.
        // Any other type only leads to the unregister below.
        switch (event.getType()) {
            //授权成功，再次发表微博
            case 0:
                OauthTokenInfo tokenInfo = event.getTokenInfo();
                if (tokenInfo != null) {
                    // The repost uses the fields stored by the first call. If tokenInfo is null,
                    // nothing is resent and the callback is not told.
                    sendWeibo(context,
                            uid,
                            tokenInfo.getAccessToken(),
                            tokenInfo.getTokenSecret(),
                            content,
                            callback);
                }
                Logger.log(TAG, "onOauthResult#BusEvent.TYPE_GET_TOKEN " + tokenInfo);
                break;
            //授权失败
            case 2:
                ToastUtils.showToast(AppManager.getInstance().getContext().getString(R.string.weibo_auth_failure));
                if (callback != null) {
                    callback.onError(2);
                }
                Logger.log(TAG, "onOauthResult#BusEvent.TYPE_FAILURE " + event.getError());
                break;
            //用户取消授权
            case 3:
                ToastUtils.showToast(AppManager.getInstance().getContext().getString(R.string.weibo_auth_cancel));
                if (callback != null) {
                    callback.onError(3);
                }
                Logger.log(TAG, "onOauthResult#BusEvent.TYPE_CANCEL");
                break;
            default:
                break;
        }
        // Unregistering after every event, including type 0, is safe because the resend calls
        // register again before posting.
        unregister();
    }
}
