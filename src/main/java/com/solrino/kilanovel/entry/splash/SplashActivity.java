/*
 * Runs the launch screen. It starts a background lookup that fills two AppConstants fields, then
 * takes the user through a privacy consent dialog, a throttled storage permission request and a
 * phone state permission request. The flow leads to navigateToNextScreen, which copies bundled
 * subtitle and music assets once and reports the first-launch activation. It then opens the login
 * screen, the profile completion screen, or AdvFragment inside this activity. Consent and
 * activation flags and the last storage request time are read from SpUtils preferences, so on
 * later launches the dialog and the activation report are skipped once their flags are set.
 */
package com.solrino.kilanovel.entry.splash;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.solrino.analytics.AnalyticsManager;
import com.solrino.base.BaseActivity;
import com.solrino.base.bean.data.DataJPushInfo;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.cache.DataCleaner;
import com.solrino.base.constants.AppConstants;
import com.solrino.base.log.Logger;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.permission.PermissionAspect;
import com.solrino.base.permission.annotation.NeedPermission;
import com.solrino.base.permission.ActivityPermissionHelper;
import com.solrino.base.storage.PathConfig;
import com.solrino.base.permission.PermissionCallback;
import com.solrino.base.utils.AssetCopier;
import com.solrino.base.utils.SpUtils;
import com.solrino.base.view.CommonDialog;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.app.AppManager;
import com.solrino.kilanovel.common.WebNavigator;
import com.solrino.kilanovel.user.login.CompleteUserInfoActivity;
import com.solrino.kilanovel.user.login.LoginActivity;
import com.solrino.kilanovel.user.login.manager.LoginInfoManager;
import com.solrino.library.thread.BackgroundExecutor;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.library.utils.common.ZipUtil;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.quicklogin.QuickLoginManager;
import com.solrino.room.music.db.MusicDao;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.annotation.Annotation;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class SplashActivity extends BaseActivity {

    private static final String LOG_TAG = "SplashActivity";

    public static final String STAT_PAGE_ID = "Android_SplashActivity";

    public static void start(Context context) {
        startFromOutside(context, false);
    }

    /**
     * The extra splash_from_background is false when the caller is outside the app and true
     * otherwise. Outside callers also get FLAG_ACTIVITY_NEW_TASK, which startActivity needs when
     * the context is not an Activity.
     */
    public static void startFromOutside(Context context, boolean formOutside) {
        Logger.debug(LOG_TAG, "launch context = " + context.getClass().getSimpleName() + " formOutside = " + formOutside);
        Intent intent = new Intent(context, SplashActivity.class);
        if (formOutside) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // 如果是从外部打开的apk，则不认为是从后台切换到前台
            intent.putExtra("splash_from_background", false);
        } else {
            intent.putExtra("splash_from_background", true);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // 被带到前台的启动直接关闭
        int flags = getIntent().getFlags();
        if ((flags & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        // The lookup starts before consent is checked, so it runs even if the user later declines
        // the privacy dialog.
        fetchSupplier();
        checkPrivacyAgreement();
    }

    /**
     * The preference defaults to true, so a fresh install always sees the dialog. Agreeing in the
     * dialog stores false, and later launches go straight to the storage permission check.
     */
    private void checkPrivacyAgreement() {
        boolean isDisagreePrivacy = (boolean) SpUtils.get(AppManager.getInstance()
                .getContext(), "visitor_recommend_user_privacy_protocol", true);
        if (isDisagreePrivacy) {
            showPrivacyDialog();
        } else {
            checkStoragePermission();
        }
    }

    /**
     * Runs on the BackgroundExecutor and never touches the UI. Only a 200 response is parsed; any
     * other status leaves AppConstants.cachedAdvText and encodedSupplier as they were.
     */
    public static void fetchSupplier() {
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                InputStream is = null;
                BufferedReader br = null;
                StringBuilder sb = new StringBuilder();
                try {
                    URL url = new URL(AppConstants.ipLookupUrl);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    int flag = conn.getResponseCode();
                    if (flag == 200) { //得到数据了
                        is = conn.getInputStream();
                        br = new BufferedReader(new InputStreamReader(is, ""));
                        String line = null;
                        while ((line = br.readLine()) != null) {
                            sb.append(line + "\n");
                        }
                        String result = sb.toString();
                        // The HTML is reduced to plain text before slicing. Example: text "ip
                        // [1.2.3] from x" gives advText "1.2.3", the part between the first '['
                        // and the first ']', and supplier "x", the part after the last space. If a
                        // bracket is missing, substring throws and the catch below swallows it, so
                        // neither field is set.
                        Spanned spanned = Html.fromHtml(result);
                        String stringText = spanned.toString();
                        String advText = stringText.substring(stringText.indexOf("[") + 1, stringText.indexOf("]"));
                        String suply = stringText.substring(stringText.lastIndexOf(" ") + 1);
                        AppConstants.cachedAdvText = advText;
                        // The supplier is URL-encoded before it is stored, so readers of
                        // encodedSupplier get a query-safe value.
                        AppConstants.encodedSupplier = URLEncoder.encode(suply);
                        Logger.debug(LOG_TAG, "" + advText + " supplier = " + suply);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e1) {
                            e1.printStackTrace();
                        }
                    }
                }
            }
        }, -1);
    }

    /**
     * Back is consumed so the user cannot leave the splash flow with the back key; every other key
     * goes to the base class.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 拦截back
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The empty override replaces the base implementation, so nothing happens here.
     */
    @Override
    protected void backToHome() {

    }

    /**
     * The done flag is read from one of two preference keys, chosen by whether storage permission
     * is held now. When the flag is already true, no copy runs. Otherwise all the work happens on
     * the BackgroundExecutor.
     */
    private void copyDefaultMusics() {
        boolean permission = ActivityPermissionHelper.getInstance().hasStoragePermission();
        final boolean isCopy;
        String spKey = "";
        if (permission) {
            isCopy = (Boolean) SpUtils.get(AppManager.getInstance()
                    .getContext(), "copy_default_musics_new", false);
        } else {
            isCopy = (Boolean) SpUtils.get(AppManager.getInstance()
                    .getContext(), "copy_default_musics_not_permission", false);
        }
        if (!permission) {
            spKey = "";
        }
        if (!isCopy) {
            final String cacheKey = spKey;
            BackgroundExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    AssetCopier copyUtil = new AssetCopier(AppManager.getInstance().getContext());
                    try {
                        // A failure while copying or unzipping subtitles is only logged. The music
                        // copy below still runs.
                        copyUtil.copyAssets("subtitle", DataCleaner.getSubtitleDir());
                        ZipUtil.unzip(new File(DataCleaner.getSubtitleDir() + File.separator +
                                "toumingtiezhi" +".zip"), DataCleaner.getSubtitleDir());
                    } catch (Exception e) {
                        Logger.debug("App", "copyUtil.assetsCopy subtitle fail");
                    }

                    final boolean isSuccess = copyUtil.copyMusics();
                    // The outcome of copyMusics is stored under cacheKey whether it succeeded or
                    // not.
                    SpUtils.put(AppManager.getInstance().getContext(), cacheKey, isSuccess);
                    Logger.debug("App", "copy music to sdcard isSuccess=" + isSuccess);
                    AssetManager manager = AppManager.getInstance().getContext().getAssets();
                    try {
                        String[] filenames = manager.list("music_default");
                        // Permission is checked again here rather than taken from the outer check,
                        // because it may have changed by the time the runnable executes.
                        if (ActivityPermissionHelper.getInstance().hasStoragePermission()) {
                            saveMusicFromMediaStore(filenames);
                        } else {
                            saveMusicFromFiles(filenames);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }
            });
        }
    }

    /**
     * Reads each bundled track from the music directory with MediaMetadataRetriever. It inserts a
     * MusicDao row only when that path is not stored yet, and falls back to the file name when the
     * title tag is empty.
     */
    private void saveMusicFromFiles(String[] musicFileNames) {
        if (musicFileNames == null) {
            return;
        }
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        try {
            for (String musicFileName : musicFileNames) {
                String musicFilePath = PathConfig.getMusicDir() + File.separator + musicFileName;
                mediaMetadataRetriever.setDataSource(musicFilePath);
                String durationStr = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                // A missing duration tag makes parseInt throw NumberFormatException. That is an
                // IllegalArgumentException, so it ends the loop below and the remaining files are
                // skipped.
                int duration = Integer.parseInt(durationStr);
                String artist = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_AUTHOR);
                String title = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
                if (TextUtils.isEmpty(title)) {
                    title = musicFileName;
                }
                boolean exists = MusicDao.exists(musicFilePath);
                if (!exists) {
                    MusicDao.insert(title, artist, musicFilePath, duration);
                }
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } finally {
            try {
                // Released in finally, so the retriever is freed even when the loop stops early.
                mediaMetadataRetriever.release();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * 获取内置的默认音乐信息
     *
     * @param musicFileNames 音乐资源名字
     */
    private void saveMusicFromMediaStore(String[] musicFileNames) {
        if (musicFileNames == null) {
            return;
        }
        // Builds a parenthesised, comma-separated list for an SQL IN clause. A comma follows every
        // entry but the last. Example: with 3 names, indices 0 and 1 get a comma and index 2 does
        // not.
        StringBuilder sb = new StringBuilder();
        sb.append("(");
        int count = musicFileNames.length;
        int indx = -1;
        for (String musicFileName : musicFileNames) {
            indx++;
            String quotedPath = "" + PathConfig.getMusicDir() + "/" + musicFileName + "'";
            DensityUtils.touchFile(AppManager.getInstance().getContext(), PathConfig.getMusicDir() + "/" + musicFileName);
            sb.append(quotedPath);
            if (indx < count - 1) {
                sb.append(",");
            }
        }
        sb.append(")");
        try {
            // This blocks the executor thread for two seconds. It never blocks the UI, because the
            // only caller runs inside copyDefaultMusics' background runnable.
            Thread.sleep(2000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        Cursor cursor = AppManager.getInstance().getContext().getContentResolver().query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                , null
                , MediaStore.Audio.AudioColumns.DATA + " in " + sb.toString()
                , null
                , null);
        // Every row that matches is inserted. Unlike saveMusicFromFiles, there is no
        // MusicDao.exists check here. A null cursor skips both the loop and the close.
        while (cursor != null && cursor.moveToNext()) {
            String url = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
            String artist = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST));
            long duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION));
            String title = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE));
            MusicDao.insert(title, artist, url, duration);
        }
        if (cursor != null) {
            cursor.close();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void addCommonPushView(DataJPushInfo commonData) {
    }

    /**
     * The aso_activated flag is set only when the activation request completes. Until then, each
     * call sends the app_first_launch analytics event again and retries the request. It stops
     * early without a network call if the INTERNET permission is not granted.
     */
    private void reportAsoActivation() {
        boolean activated = (boolean) SpUtils.get(SplashActivity.this, "aso_activated", false);
        if (activated) {
            return;
        }
        AnalyticsManager.getInstance()
            .builder("register", "app_first_launch")
            .setEventLabel("1")
            .setNowPageName(getCurrentPageId())
            .send();
        int res = ActivityCompat.checkSelfPermission(this, Manifest.permission.INTERNET);
        Logger.debug(LOG_TAG, "permission:" + res);
        if (res != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        NetworkManager.getInstance().activateAso(STAT_PAGE_ID, new ResponseCallback() {

            @Override
            public void completed(Object data) {
                onActivated((ResponseNoData) data);
            }

            // Runs for any completed reply; the response body is not inspected before the flag is
            // stored.
            public void onActivated(ResponseNoData data) {
                SpUtils.put(SplashActivity.this, "aso_activated", true);
            }

            @Override
            public void failure(Throwable e) {

            }
        });
    }

    /**
     * Returns without showing anything if the activity is already destroyed. Agreeing stores
     * consent, tells AppManager the policy was accepted, logs the click and moves on to the
     * storage check. Declining finishes the activity, so the app goes no further.
     */
    private void showPrivacyDialog() {
        if (isDestoryed()) {
            return;
        }
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_user_privacy_protocol, null);
        TextView agreementPrivacy = view.findViewById(R.id.tv_privacy_agreement);
        TextView agreementService = view.findViewById(R.id.tv_service_agreement);
        setClickableAgreement(agreementPrivacy, R.string.privacy_agreement, "https://app.example/Forapp/privacy");
        setClickableAgreement(agreementService, R.string.service_agreement, "https://app.example/Forapp/protocol_config");
        CommonDialog dialog = new CommonDialog(this);
        dialog.setTitleText(AppManager.getInstance().getString(R.string.kila_user_privacy_protocol))
            .setCustomView(view)
            .setConfirmText(R.string.agree)
            .setCancelText(R.string.not_used_now)
            .setOnConfirmClickListener(new CommonDialog.OnConfirmClickListener() {
                @Override
                public void onConfirmClick(View view) {
                    SpUtils.put(AppManager.getInstance().getContext(), "visitor_recommend_user_privacy_protocol", false);
                    AppManager.getInstance().agreePolicy(true);
                    trackEvent("default", "click_privacy_agreement_agree", "1", null);
                    checkStoragePermission();
                }
            })
            .setOnCancelClickListener(new CommonDialog.OnCancelClickListener() {
                @Override
                public void onCancelClickListener(View button) {
                    finish();
                }
            }).show();

        // The width is set after show(), as screen width minus 80 dp converted to pixels, which
        // leaves a margin on each side.
        dialog.setDialogWidth(DensityUtils.getScreenWidth(this) - DensityUtils.dip2px(this, 80f));
    }

    /**
     * Only the text from index 4 to the end is clickable and colored; the first four characters
     * stay plain. Example: a 10-character string gets spans over characters 4 to 9. A string
     * shorter than four characters would make setSpan throw.
     */
    public void setClickableAgreement(TextView textView, int contentId, String url) {
        final String content = AppManager.getInstance().getString(contentId);
        SpannableString agreementString = new SpannableString(content);
        ClickableSpan clickSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                WebNavigator.openWebPage(SplashActivity.this, url);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ds.linkColor);
                // 去掉下划线
                ds.setUnderlineText(false);
            }
        };
        // 从下标4开始可点击
        agreementString.setSpan(clickSpan, 4, agreementString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        agreementString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_FF8383)), 4, agreementString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is what delivers taps to the ClickableSpan. The transparent highlight
        // color hides the background a link shows while it is pressed.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setHighlightColor(getResources().getColor(android.R.color.transparent));
        textView.setText(agreementString);
    }

    /**
     * The extensions map is optional: with null, the event is sent with only the topic, event
     * name, label and page id.
     */
    private void trackEvent(String topic, String event, String eventLabel, Map extensions) {
        AnalyticsManager.EventBuilder builder = AnalyticsManager.getInstance().builder(topic, event)
            .setEventLabel(eventLabel)
            .setNowPageName(getCurrentPageId());
        if (extensions != null) {
            builder.setExtensionParams(extensions);
        }
        builder.send();
    }

    @Override
    public String getCurrentPageId() {
        return "splash";
    }

    /**
     * Asks for storage only on the first attempt (stored time 0, which is also the default when no
     * time is stored), or when the system can still show the dialog and more than 2*24*60*60*1000
     * = 172,800,000 ms have passed since the last request. Example: a last request 47 hours ago
     * gives out48TimeLimit false, so the method navigates without asking. In every other case it
     * navigates directly.
     */
    public void checkStoragePermission() {
        if (ActivityPermissionHelper.getInstance().hasStoragePermission()) {
            navigateToNextScreen();
        } else {
            // 首次申请，或可再次弹窗且距上次申请超过48小时，才申请存储权限
            Object storedTime = SpUtils.get(getApplicationContext(), "SP_KEY_APP_LAST_APPLY_STORAGE_PERMISSION_TIME", 0L);
            boolean firstTime = false;
            boolean canShow = ActivityPermissionHelper.canShowRequestDialog(this);
            boolean out48TimeLimit = false;
            long lastApplyTime = 0;
            // A stored value that is not a Long leaves firstTime and out48TimeLimit false, so the
            // request is skipped.
            if (storedTime instanceof Long) {
                lastApplyTime = (Long) storedTime;
                firstTime = lastApplyTime == 0;
                out48TimeLimit = (System.currentTimeMillis() - lastApplyTime) > 2 * 24 * 60 * 60 * 1000;
            }
            Logger.debug(LOG_TAG, "checkStoragePermission:canShow = " + canShow + " / firstTime =" + firstTime + " / out48TimeLimit = " + out48TimeLimit);
            if (firstTime || (canShow && out48TimeLimit)) {
                requestStoragePermission();
            } else {
                navigateToNextScreen();
            }
        }
    }

    /**
     * Granted or not, the flow continues to the phone state request; only the granted branch runs
     * PathConfig.initDirs. The activity is passed in a SoftReference.
     */
    private void requestStoragePermission() {
        ActivityPermissionHelper.getInstance().requestStoragePermission(
                new SoftReference<Activity>(this),
                false,
                new PermissionCallback() {

                    @Override
                    public void granted() throws NoSuchMethodException {
                        PathConfig.initDirs();
                        requestPhoneStatePermission();
                    }

                    @Override
                    public void notGranted() throws NoSuchMethodException {
                        requestPhoneStatePermission();
                    }
                });
    }

    /**
     * Built once in the static initializer, before any instance exists. It describes the execution
     * of requestPhoneStatePermission for the AspectJ runtime.
     */
    private static JoinPoint.StaticPart REQUEST_PERMISSION_JOIN_POINT;
    static {
        makeJoinPoints();
    }

    private static void makeJoinPoints() {
        Factory factory = new Factory("SplashActivity.java", SplashActivity.class);
        REQUEST_PERMISSION_JOIN_POINT = factory.makeSJP("method-execution", factory.makeMethodSig("2", "requestPhoneStatePermission", "com.solrino.kilanovel.entry.splash.SplashActivity", "", "", "", "void"), 489);
    }

    /**
     * The NeedPermission annotation is looked up by reflection on the first call and kept in this
     * static field for later calls.
     */
    private static Annotation cachedPermissionAnnotation;

    /**
     * The method body does not request anything itself. It wraps this call in a
     * ProceedingJoinPoint and passes it, with its NeedPermission annotation, to
     * PermissionAspect.cutPermission, which decides what runs next.
     */
    @NeedPermission(requestCode = 7)
    private void requestPhoneStatePermission() throws NoSuchMethodException {
        JoinPoint linkClosureAndJoinPoint = Factory.makeJP(REQUEST_PERMISSION_JOIN_POINT, this, this);
        PermissionAspect permissionAspect = PermissionAspect.aspectOf();
        Object[] objs = new Object[]{this, linkClosureAndJoinPoint};
        ProceedingJoinPoint pjp = new SplashActivityClosure(objs).linkClosureAndJoinPoint(69648);
        Annotation annotation = cachedPermissionAnnotation;
        if (null == annotation) {
            annotation = SplashActivity.class.getDeclaredMethod("requestPhoneStatePermission").getAnnotation(NeedPermission.class);
            cachedPermissionAnnotation = annotation;
        }
        permissionAspect.cutPermission(pjp, (NeedPermission) annotation);
    }

    /**
     * Starts the quick-login pre-login, reports activation, and schedules navigation on the main
     * thread for the given activity.
     */
    static final void onPermissionGranted(SplashActivity activity, JoinPoint joinPoint) {
        QuickLoginManager.getInstance().preLogin(STAT_PAGE_ID);
        activity.reportAsoActivation();
        activity.postNavigation();
    }

    private void postNavigation() {
        // Posts to the main looper with a 100 ms delay, so navigation runs on the UI thread
        // whatever thread calls this.
        new Handler(Looper.getMainLooper()).postDelayed(this::navigateDelayed, 100);
    }

    private void navigateDelayed() {
        navigateToNextScreen();
    }

    /**
     * With no stored login data, the user is sent to login, the splash fetch starts, and the
     * activity finishes. A new user goes to profile completion and the activity finishes. Any
     * other user stays here while AdvFragment replaces the content of R.id.fl.
     * commitAllowingStateLoss lets the transaction go through even after the state has been saved.
     */
    private void navigateToNextScreen() {
        copyDefaultMusics();
        QuickLoginManager.getInstance().preLogin(STAT_PAGE_ID);
        reportAsoActivation();
        DataLogin loginDataResp = LoginInfoManager.getInstance().getLoginData();
        Logger.debug(LOG_TAG, LoginInfoManager.getInstance().getLoginData() != null ? "isNewUser =" + loginDataResp.isNewUser() : "DataLogin null");
        if (LoginInfoManager.getInstance().getLoginData() == null) {
            // 没有登录数据，不知道是游客还是未登录，统一跳去login。
            LoginActivity.launch(this);
            AdvPresenter2.fetchSplash();
            finish();
        } else if (LoginInfoManager.getInstance().getLoginData().isNewUser()) {
            CompleteUserInfoActivity.launch(this, getCurrentPageId());
            finish();
        } else {
            getSupportFragmentManager().beginTransaction().replace(R.id.fl, new AdvFragment()).commitAllowingStateLoss();
        }
    }
}
