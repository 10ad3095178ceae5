/*
 * Wraps the Hyphenate helpdesk SDK in a lazily created singleton. init configures ChatClient once,
 * installs notification and avatar/nickname providers and a message listener, then sets the
 * initialized flag that login and logout check. login picks a user ID from the stored login data
 * or makes a guest ID, then either signs in through doLogin or goes straight to startChat. doLogin
 * falls back to createAccount on error 204 and shares the loginRetryCount counter with it.
 * startChat builds visitor details for the agent side and opens ChatActivity for one fixed agent
 * number. uiProvider stays null until init succeeds, and every method that reads it depends on
 * that.
 */
package com.solrino.kilanovel.thirdplatform.easeui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.chat.ChatClient;
import com.hyphenate.chat.ChatManager;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.Message;
import com.hyphenate.helpdesk.callback.Callback;
import com.hyphenate.helpdesk.easeui.Notifier;
import com.hyphenate.helpdesk.easeui.UIProvider;
import com.hyphenate.helpdesk.easeui.util.CommonUtils;
import com.hyphenate.helpdesk.easeui.util.IntentBuilder;
import com.hyphenate.helpdesk.model.AgentInfo;
import com.hyphenate.helpdesk.model.ContentFactory;
import com.hyphenate.helpdesk.model.MessageHelper;
import com.hyphenate.helpdesk.model.VisitorInfo;
import com.hyphenate.helpdesk.util.Log;
import com.solrino.base.bean.data.DataConfiguration;
import com.solrino.base.constants.AppConstants;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.manage.IManager;
import com.solrino.base.utils.AudioUtils;
import com.solrino.base.utils.ToastUtils;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.app.AppManager;
import com.solrino.kilanovel.app.log.report.LogUploader;
import com.solrino.kilanovel.thirdplatform.share.sso.SsoAuthorizer;
import com.solrino.kilanovel.user.login.manager.LoginInfoManager;
import com.solrino.live.network.entity.data.DataLogin;

import java.util.List;

import org.json.JSONObject;

public class EaseServiceManager implements IManager {

    private final String tag = "EaseServiceManager";
    private ChatClient.ConnectionListener connectionListener;
    private UIProvider uiProvider;
    /**
     * Counts login attempts in one login/create-account chain; reset to 0 on login success, on any
     * login error other than 204, and on any account-creation error.
     */
    private int loginRetryCount = 0;
    /**
     * Set only after ChatClient init returns true, so a failed SDK init leaves it false and the
     * next init call tries again.
     */
    private boolean initialized = false;


    public static EaseServiceManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    @Override
    public void init() {
        // Repeat calls after a successful init return here, which keeps the message listener from
        // being added to the chat manager twice.
        if(initialized)
            return;
        Context context = AppManager.getInstance().getContext();
        ChatClient.Options options = new ChatClient.Options();
        // 请将AppKey替换成用户自己在环信平台申请的Appkey。
        options.setAppkey("YOUR_EASEMOB_APP_KEY");
        // 请将租户id替换成你在网站里注册的租户id
        options.setTenantId("YOUR_TENANT_ID");
        // When this returns false uiProvider stays null, and getNotifier, pushActivity and
        // popActivity dereference it, so they need a successful init first.
        boolean isSDKInited = ChatClient.getInstance().init(context,options);
        if (isSDKInited) {
            ChatClient.getInstance().setDebugMode(true);
            uiProvider = UIProvider.getInstance();
            uiProvider.init(context);
            // Must follow the uiProvider assignment above, since setupUiProvider reads that field.
            setupUiProvider(context);
            registerMessageListener();
            initialized = true;
        }
    }

    /**
     * Holds the listener built in registerMessageListener and added to the chat manager.
     */
    protected ChatManager.MessageListener messageListener = null;

    /**
     * 注册消息监听
     */
    private void registerMessageListener() {
        messageListener = new ChatManager.MessageListener() {
            @Override
            public void onMessage(List<Message> messages) {
                for (Message message : messages) {
                    Log.d(tag, "onMessageReceived id : " + message.getMsgId());
                    // Vibration and tone are played only when the UIProvider reports a helpdesk
                    // activity in the foreground.
                    if (uiProvider.hasForegroundActivies()) {
                        getNotifier().viberateAndPlayTone(message);
                    }
                    if (message.isNotificationMessage()) {
                        // getWeichatEventName returns null when there is no event name, and
                        // TextUtils.isEmpty treats null and "" alike.
                        String event=getWeichatEventName(message);
                        if(!TextUtils.isEmpty(event)){
                            if (event.equals("TicketStatusChangedEvent") || event.equals("CommentCreatedEvent")) {
                                try {
                                    JSONObject ticketObj = message.getJSONObjectAttribute("weichat").getJSONObject("event").getJSONObject("ticket");
                                } catch (Exception ignore) {
                                }
                            }

                        }
                    }
                }
            }

            @Override
            public void onCmdMessage(List<Message> messages) {
                for (Message message : messages) {
                    Log.d(tag, "收到透传消息");
                    // The body is cast to EMCmdMessageBody only to read its action, which is
                    // logged together with the message.
                    EMCmdMessageBody cmdMessageBody = (EMCmdMessageBody) message.getBody();
                    Log.d(tag, String.format("透传消息: action:%s,message:%s",
                            cmdMessageBody.action(), message.toString()));
                }
            }

            @Override
            public void onMessageSent() {
            }

            @Override
            public void onMessageStatusUpdate() {
            }
        };
        //注册消息事件监听
        ChatClient.getInstance().getChat().addMessageListener(messageListener);
    }

    /**
     * 设置通知栏信息和头像昵称的provider
     */
    private void setupUiProvider(final Context context) {
        // 获取Notifier对象
        Notifier notifier = uiProvider.getNotifier();
        // 设置自定义属性
        notifier.setNotificationInfoProvider(new Notifier.NotificationInfoProvider() {

            @Override
            public String getTitle(Message message) {
                //修改标题,这里使用默认
                return null;
            }

            @Override
            public int getSmallIcon(Message message) {
                //设置小图标，这里为默认
                return 0;
            }

            @Override
            public String getDisplayedText(Message message) {
                // 设置状态栏的消息提示，文本消息中的表情替换为[表情]
                String ticker = CommonUtils.getMessageDigest(message, context);
                if (message.getType() == Message.Type.TXT) {
                    // Any square-bracketed run of 2 or 3 characters is replaced: "你好[微笑]" becomes
                    // "你好[表情]" and "[ok]" also becomes "[表情]", while "[a]" and "[abcd]" stay as
                    // they are.
                    ticker = ticker.replaceAll("\\[.{2,3}\\]", "[表情]");
                }
                // The ticker reads "sender: digest", with the sender's raw ID in front.
                return message.getFrom() + ": " + ticker;
            }

            @Override
            public String getLatestText(Message message, int fromUsersNum, int messageNum) {
                // 使用默认的状态栏消息提示
                return null;
            }

            @Override
            public Intent getLaunchIntent(Message message) {
                // 设置点击通知栏跳转事件
                return new IntentBuilder(context)
                        .setTargetClass(ChatActivity.class)
                        .setServiceIMNumber(message.getFrom())
                        .setShowUserNick(false)
                        .build();
            }
        });


        //设置头像和昵称的provider，当ui上需要展示头像和昵称时
        //sdk会回调该provider，使用这里设置的昵称和头像
        uiProvider.setUserProfileProvider(new UIProvider.UserProfileProvider() {

            @Override
            public void setNickAndAvatar(Context context, Message message, ImageView userAvatarView, TextView usernickView) {
                // Received messages take the agent's nickname and avatar from the message; sent
                // messages take the logged-in user's avatar.
                if(message.direct() == Message.Direct.RECEIVE){//设置接收消息的用户信息
                    AgentInfo agentInfo = MessageHelper.getAgentInfo(message);
                    if(agentInfo != null){
                        if( usernickView != null  &&  !TextUtils.isEmpty(agentInfo.getNickname())) {
                            usernickView.setText(agentInfo.getNickname());
                        }

                        if(!TextUtils.isEmpty(agentInfo.getAvatar())){
                            String url = agentInfo.getAvatar();
                            if (!TextUtils.isEmpty(url)) {
                                // 没有协议头的地址补上http:
                                if (!url.startsWith("http")) {
                                    url = "http:" + url;
                                }
                                ImageLoader.loadImage(url, userAvatarView, R.drawable.icon_default_kefu_avatar);
                            } else {
                                userAvatarView.setImageResource(R.drawable.icon_default_kefu_avatar);
                            }
                        }else{
                            userAvatarView.setImageResource(R.drawable.icon_default_kefu_avatar);
                        }
                    }else{
                        // With no agent info in the message, the default agent avatar is shown and
                        // the sender's raw ID is used as the nickname.
                        userAvatarView.setImageResource(R.drawable.icon_default_kefu_avatar);
                        if( usernickView != null){
                            usernickView.setText(message.getFrom());
                        }
                    }
                }else{//设置自己发送消息的头像
                    // The nickname view is left untouched for sent messages; pic_me_avatar is both
                    // the loading placeholder and the fallback when there is no login data or no
                    // avatar address.
                    DataLogin dataLogin = LoginInfoManager.getInstance().getLoginData();
                    if(dataLogin != null){
                        String avatarUrl = dataLogin.getHeadPortraitUrl();
                        if(TextUtils.isEmpty(avatarUrl)){
                            userAvatarView.setImageResource(R.drawable.pic_me_avatar);
                        }else{
                            ImageLoader.loadImage(avatarUrl, userAvatarView, R.drawable.pic_me_avatar);
                        }
                    }else{
                        userAvatarView.setImageResource(R.drawable.pic_me_avatar);
                    }
                }
            }
        });
    }


    /**
     * 获取Notifier对象
     * @return 返回用户自定义的Notifier对象
     * */
    public Notifier getNotifier() {
        return uiProvider.getNotifier();
    }

    /**
     * 退出当前会话
     */
    public void logout() {
        // Before a successful init there is no SDK session, so logout does nothing; the callbacks
        // below ignore the outcome.
        if(!initialized)
            return;

        ChatClient.getInstance().logout(true, new Callback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String error) {
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }

    /**
     * 登录
     */
    public void login(final Context context) {
        // 未初始化时先初始化
        if(!initialized)
            EaseServiceManager.getInstance().init();
        String userId;
        DataLogin dataLogin = LoginInfoManager.getInstance().getLoginData();
        if(dataLogin != null){
            // A logged-in user's numeric ID, turned into a string, becomes the chat account name.
            userId = String.valueOf(dataLogin.getId());
        }else{
            // A guest gets a time-based ID with a random suffix. Example: 1700000000123 ms gives
            // "visitor1700000000" followed by 32 hex characters, so guests in the same second differ.
            long curSeconds = System.currentTimeMillis() / 1000;
            userId =  "visitor" + curSeconds + java.util.UUID.randomUUID().toString().replace("-", "");
        }

        // When the SDK still holds a session, sign-in is skipped and the userId built above is
        // used only as the visitor nickname in startChat.
        if (!ChatClient.getInstance().isLoggedInBefore()) {
            // Every account, guest or logged-in, is signed in or created with the same fixed
            // password.
            doLogin(context, userId, "YOUR_KEFU_PASSWORD");
        } else {
            startChat(context,userId);
        }
    }

    private void doLogin(final Context context,final String userId, final String pwd) {
        //最多尝试登录三次，登录成功或出错后重置尝试次数
        if(loginRetryCount < 3) {
            loginRetryCount += 1;
            ChatClient.getInstance().login(userId, pwd, new Callback() {
                @Override
                public void onSuccess() {
                    loginRetryCount = 0;
                    startChat(context,userId);
                }

                @Override
                public void onError(int code, String error) {
                    if(code == 204){
                        //错误码204时尝试创建帐号后再登录
                        createAccount(context, userId, pwd);
                    }else{
                        ToastUtils.showToast(error + "[" + code + "]");
                        loginRetryCount = 0;
                    }
                }

                @Override
                public void onProgress(int progress, String status) {
                }
            });
        }
    }

    /**
     * 使用登录名和密码创建帐号
     */
    private void createAccount(final Context context,final String userId, final String pwd) {
        ChatClient.getInstance().createAccount(userId, pwd, new Callback() {
            @Override
            public void onSuccess() {
                // The sign-in after account creation goes through doLogin again, so it counts
                // toward the three-attempt cap.
                doLogin(context,userId,pwd);
            }

            @Override
            public void onError(int code, String error) {
                if (code == 2) {//网络不可用
                    ToastUtils.showToast("网络不可用");
                } else if (code == 203) {//用户已存在
                    ToastUtils.showToast("用户已存在");
                } else if (code == 202) {//无开放注册权限
                    ToastUtils.showToast("无开放注册权限");
                } else if (code == 205) {//用户名非法
                    ToastUtils.showToast("用户名非法");
                } else {//其他错误
                    ToastUtils.showToast("网络不可用");
                }
                // Every creation error resets the counter, so the next login call starts a new
                // chain.
                loginRetryCount = 0;
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }

    /**
     * 开始聊天
     */
    private void startChat(final Context context,final String userId) {
        /**
         * 生成visitorinfo并设置，用于在坐席端显示的访客对象
         */
        VisitorInfo visitorInfo = ContentFactory.createVisitorInfo(null);
        visitorInfo.nickName(userId);//用户昵称更换为用户ID，便于区分用户
        //附带当前用户和设备信息，方便客服人员查看
        String lastLoginSrc = "";
        String description = "";
        DataLogin dataLogin = LoginInfoManager.getInstance().getLoginData();
        if(dataLogin != null){
            lastLoginSrc = dataLogin.getNickname();
            // For a logged-in user with uid 42 and no outer ID, the text reads
            // "[uid]42\n[软件系统]Android\n[操作系统版本]…" and ends with the app version, with no newline
            // after it.
            description += "[uid]" + dataLogin.getUid() + "\n";
            if(!TextUtils.isEmpty(dataLogin.getOuterId())){
                // The outer ID is labelled by where the login came from: the main source first,
                // then a QQ check, otherwise the third label.
                if(LoginInfoManager.getInstance().isFromMainSource()){
                    description += "[微博id]" + dataLogin.getOuterId();
                }else{
                    if(SsoAuthorizer.isQQLogin(context)){
                        description += "[QQid]" + dataLogin.getOuterId();
                    }else{
                        description += "[微信id]" + dataLogin.getOuterId();
                    }
                }
            }
        }
        description += "[软件系统]Android\n";
        description += "[操作系统版本]" + AudioUtils.getOsVersion() + "\n";
        description += "[品牌]" + AudioUtils.getBrand() + "\n";
        description += "[型号]" + AudioUtils.getModel() + "\n";
        description += "[红豆版本]" + AudioUtils.getAppVersionName(context);
        // name holds the logged-in user's nickname, or "" for a guest.
        visitorInfo.name(lastLoginSrc);
        visitorInfo.phone("");
        visitorInfo.description(description);
        IntentBuilder builder = new IntentBuilder(context)
                .setTargetClass(ChatActivity.class)
                .setServiceIMNumber("hongdoukefu")
                .setTitleName(context.getResources().getString(R.string.kefu_ease_title))
                .setShowUserNick(false)
                .setVisitorInfo(visitorInfo);//设置当前访客对象
        //高等级用户进入高优先队列
        LoginInfoManager loginInfoManager=LoginInfoManager.getInstance();
        DataConfiguration dataConfiguration=loginInfoManager.getDataConfiguration();
        // A configuration's getHighLevel takes priority; without one the threshold is 70. Level 75
        // with no configuration passes because 75 >= 70, and level 60 with a high level of 50 also
        // passes.
        if((dataConfiguration != null && loginInfoManager.getLevel() >= dataConfiguration.getHighLevel()) ||
                (dataConfiguration == null && loginInfoManager.getLevel() >= 70)) {
            builder.setScheduleQueue(ContentFactory.createQueueIdentityInfo(AppConstants.importantUsersPref));
        }
        context.startActivity(builder.build());

        // Each chat start also sends an upload request tagged "Android_ChatActivity".
        LogUploader logUploader = new LogUploader();
        logUploader.requestUploadInfo("Android_ChatActivity");
    }



    /**
     * 根据消息获取事件名
     */
    public String getWeichatEventName(Message message){
        // Returns null when the weichat attribute, its event object or the eventName key is
        // missing, or when reading them throws.
        try {
            JSONObject weichatObj=message.getJSONObjectAttribute("weichat");
            if(weichatObj!=null&&weichatObj.has("event")) {
                JSONObject eventObj = weichatObj.getJSONObject("event");
                if (eventObj!= null&&eventObj.has("eventName")) {
                    return eventObj.getString("eventName");
                }
            }
       } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 将Activity交给UIProvider记录
     */
    public void pushActivity(Activity activity) {
        // Passes the activity to the SDK's UIProvider; like popActivity, it needs a successful
        // init because uiProvider is null until then.
        uiProvider.pushActivity(activity);
    }

    /**
     * 从UIProvider中移除Activity
     */
    public void popActivity(Activity activity) {
        uiProvider.popActivity(activity);
    }

    private EaseServiceManager() {
    }

    /**
     * INSTANCE is created on the first getInstance call; class initialization runs once, so
     * concurrent first calls still get one instance.
     */
    private static final class SingletonHolder {
        public static final EaseServiceManager INSTANCE = new EaseServiceManager();
    }
}
