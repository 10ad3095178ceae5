/*
 * Plays a full-screen gift animation from a local resource folder found by lottie id in the
 * DataLottie table, with optional sound, avatar overlays and a combo explosion. The caller fills
 * in labels and the count with bindGiftInfo, then calls startGiftAnimation. That method reads
 * config.json, builds the head views, loads data.json asynchronously and starts play; the load
 * callback then checks for an explosion. Later updateGiftCount calls fade out and replay the
 * animation, pulse the count text and may start a higher-level explosion. Many fields (goods,
 * giftCount, comboList, shownMiddleLevel, bombBitmap) persist across calls on the same instance
 * until release, which onDetachedFromWindow runs.
 */
package com.solrino.novel.gift.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.ImageAssetDelegate;
import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieImageAsset;
import com.airbnb.lottie.OnCompositionLoadedListener;
import com.google.gson.Gson;
import com.solrino.base.AppContextHolder;
import com.solrino.base.bean.data.AndroidConfigData;
import com.solrino.base.bean.data.DataComboInfo;
import com.solrino.base.bean.data.DataGoods;
import com.solrino.base.bean.data.LottieAlphaAnimation;
import com.solrino.base.bean.data.LottieGiftConfigData;
import com.solrino.base.bean.data.LottieHeadConfigData;
import com.solrino.base.bean.data.LottieHeaderAnimation;
import com.solrino.base.bean.data.LottieHeaderFrame;
import com.solrino.base.bean.dbdata.DataLottie;
import com.solrino.base.manage.db.DaoSessionManager;
import com.solrino.base.db.greendao.gen.DataLottieDao;
import com.solrino.base.gift.GiftAudioPlayer;
import com.solrino.base.gift.config.GiftConfigManager;
import com.solrino.base.gift.middlegift.ExplosionEndListener;
import com.solrino.base.gift.middlegift.ExplosionView;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.log.AppLogger;
import com.solrino.base.config.ServerUrlConfig;
import com.solrino.base.utils.DeviceMemoryUtils;
import com.solrino.base.utils.ResourceUtils;
import com.solrino.base.view.identify.UserIdentificationInfoLayout;
import com.solrino.config.AppFeatureFlags;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.library.utils.common.FileUtils;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.novel.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class NovelLottieGiftView extends RelativeLayout {

    private static final String TAG = "LottieGiftView";

    private LinearLayout bigGiftLayout;
    private LottieAnimationView lottieView;
    private ImageView closeButton;
    private TextView bigGiftNameText;
    private UserIdentificationInfoLayout userInfoLayout;
    private TextView bigGiftTipsText;
    private TextView countText;
    private TextView giftNameText;
    private FrameLayout bombContainer;
    private ImageView senderAvatarView;
    private ImageView receiverAvatarView;

    /**
     * Holds only the pulse part of the count animation; playCountAnimation ends and cancels it
     * before building the next one.
     */
    private AnimatorSet countAnimatorSet;
    private AnimatorSet entryAnimatorSet;
    private DataLottie lottieData;
    private GiftAudioPlayer audioPlayer;

    /**
     * Set from goods in bindGiftInfo and replaced by updateGiftCount; compared against the combo
     * thresholds to pick the explosion level.
     */
    private int giftCount;
    private DataGoods goods;
    private Animator.AnimatorListener animationListener;
    private GiftCallback giftCallback;

    /**
     * True only while replayLottie's one-second fade-out runs; the lottie start and end listeners
     * stop forwarding events to the caller during that time.
     */
    private boolean animating;
    private int comboCount;
    private boolean playAudio;
    private LottieGiftConfigData configData;
    private View senderHeadView;
    private View receiverHeadView;
    /**
     * Set true by setHeaderIcon when a sender avatar URL exists; nothing here sets it back to
     * false. It gates the per-frame head-view updates.
     */
    private boolean headerIconReady;
    /**
     * Set once a fade animator has started for that head, so it starts only once per arming.
     * hideHeadViews and stopAudio (when a player is held) reset it.
     */
    private boolean senderHeadHidden;
    private boolean receiverHeadHidden;
    private ObjectAnimator senderHeadAnimator;
    private ObjectAnimator receiverHeadAnimator;
    private long lottieId;

    private Context context;
    /**
     * Total device memory in whole units of 1024³, truncated; at or below 4, Lottie image assets
     * decode as RGB_565.
     */
    private int deviceMemoryLevel;
    /**
     * Built lazily on first use from goods and then cached; later gifts on the same instance keep
     * using it.
     */
    private List<Integer> comboList;
    /**
     * Decoded once and reused by every later explosion on this instance until release recycles it.
     */
    private Bitmap bombBitmap;
    private boolean bombFlag;
    private ExplosionView explosionView;
    /**
     * Highest explosion level already started; only raised, never lowered, so each level explodes
     * at most once per instance.
     */
    private int shownMiddleLevel;
    /**
     * True from startExplode until the explosion end listener runs; it suppresses forwarding
     * onAnimationEnd to the caller.
     */
    private boolean bombPlaying;
    /**
     * Only pause sets it and nothing in this class clears it, so once paused, every later
     * composition load shows its first frame without playing.
     */
    private boolean paused;

    /**
     * onComplete comes from the close button or the explosion end; onError comes from a missing
     * resource folder or a failure opening data.json.
     */
    public interface GiftCallback {
        void onComplete();

        void onError(String error);
    }

    public NovelLottieGiftView(Context context) {
        super(context);
        // initViews must run first because it stores the context field that initDeviceMemoryLevel
        // reads.
        initViews(context);
        initDeviceMemoryLevel();
    }

    public NovelLottieGiftView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
        initDeviceMemoryLevel();
    }

    public NovelLottieGiftView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
        initDeviceMemoryLevel();
    }

    /**
     * If a fade-out is already running, a further call only bumps comboCount. Otherwise it fades
     * the animation to almost transparent over one second, then restores full alpha, rewinds and
     * plays again. For example, three quick count updates produce one fade and one replay.
     */
    private void replayLottie() {
        if (null != lottieView) {
            if (animating) {
                comboCount++;
            } else {
                animating = true;
                ObjectAnimator alpha = ObjectAnimator.ofFloat(lottieView, "alpha", 1.0f, 0.01f);
                alpha.setDuration(1000);
                alpha.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // Cleared before playAnimation so the restart does not look like an
                        // in-progress fade. The start listener still forwards nothing because its
                        // started flag is already set.
                        animating = false;
                        if (null != lottieView) {
                            lottieView.setAlpha(1f);
                            // Playback restarts from progress 0.01, not 0.
                            lottieView.setProgress(0.01f);
                            lottieView.playAnimation();
                            if (playAudio) {
                                startPlayAudio(lottieData);
                            }
                            comboCount++;
                        }
                    }
                });
                alpha.start();
            }
        }
    }

    private void initDeviceMemoryLevel() {
        // Integer division truncates. A total of 3.8 × 1024³ in the units getTotalMemory returns
        // gives 3. Every constructor sets this after initViews.
        deviceMemoryLevel =
                (int) (DeviceMemoryUtils.getTotalMemory(context) / 1024 / 1024 / 1024);
    }

    /**
     * Preconditions: goods non-null and a DataLottie row for its lottie id. bindGiftInfo should
     * have run first, because giftCount is used when the composition loads. All listeners from a
     * previous gift are replaced. Failures return early, and only some of them report through
     * giftCallback.
     */
    public void startGiftAnimation(DataGoods goods,
                                   final boolean playAudio,
                                   final Animator.AnimatorListener listener,
                                   final GiftCallback giftCallback) {
        // A null goods returns silently, without calling either callback.
        if (null == goods) return;
        comboCount++;
        this.goods = goods;
        this.playAudio = playAudio;
        this.animationListener = listener;
        this.giftCallback = giftCallback;

        lottieId = goods.getLottieId();
        // The click handler captures the giftCallback parameter, which shadows the field, so
        // release nulling the field does not stop a click from reporting completion.
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null == giftCallback) {
                    return;
                }
                stopAudio();
                giftCallback.onComplete();
            }
        });

        lottieData =
                DaoSessionManager.getInstance().getDaoSession().getDataLottieDao().queryBuilder().where(
                        DataLottieDao.Properties.LottieId.eq(lottieId)).unique();
        if (lottieData == null) {
            AppLogger.log(TAG, "找不到对应的礼物资源");
            return;
        }
        final File file = new File(lottieData.getJsonPath(), "data.json");
        final File imageFile = new File(lottieData.getJsonPath(), "images");
        // The early return happens only when giftCallback is non-null. With a null callback, a
        // missing data.json surfaces as the open failure below, and a missing images folder lets
        // loading continue.
        if ((!file.exists() || !imageFile.exists()) && null != giftCallback) {
            giftCallback.onError("lottie resource is not available");
            return;
        }

        // Must run before setAnimationEventListener at the end of this method, which returns at
        // once when configData is still null.
        readBigGiftConfig(lottieData.getJsonPath());

        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(file);
        } catch (IOException e) {
            if (null != giftCallback) {
                giftCallback.onError(e.getMessage());
            }
            if (null != inputStream) {
                try {
                    inputStream.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
            e.printStackTrace();
            return;
        }
        if (null == inputStream) {
            if (null != giftCallback) {
                giftCallback.onError("file or images not exit");
            }
            return;
        }
        final String absolutePath = imageFile.getAbsolutePath();

        // The same LottieAnimationView is reused for successive gifts. Removing the old animator
        // and update listeners keeps the previous gift's callbacks and head-view updater from
        // firing again; setAnimationEventListener re-adds an updater below.
        lottieView.cancelAnimation();
        lottieView.removeAllAnimatorListeners();
        lottieView.removeAllUpdateListeners();
        lottieView.addAnimatorListener(new AnimatorListenerAdapter() {
            // Per-gift flag: onAnimationStart reaches the caller once, even though replays restart
            // the animation several times.
            private boolean started;

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (null != listener && !animating && !started) {
                    listener.onAnimationStart(animation);
                    started = true;
                }
                // Each start, including every replay, restarts the sound from the beginning
                // through startPlayAudio.
                if (playAudio) {
                    startPlayAudio(lottieData);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The end is forwarded only when no replay fade and no explosion are running;
                // during an explosion the end is reported by giftCallback.onComplete from the
                // explosion listener instead.
                if (null != listener && !animating && !bombPlaying) {
                    listener.onAnimationEnd(animation);
                }
                if (playAudio) {
                    stopAudio();
                }
            }
        });
        lottieView.setImageAssetDelegate(new ImageAssetDelegate() {
            @Override
            public Bitmap fetchBitmap(LottieImageAsset asset) {
                // Each image asset is decoded from the images folder by its file name. With
                // deviceMemoryLevel 4 or less, RGB_565 uses 2 bytes per pixel instead of
                // ARGB_8888's 4, and transparency is dropped; a level of 6 keeps the default
                // config.
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inScaled = true;
                options.inDensity = DisplayMetrics.DENSITY_DEFAULT;
                if (deviceMemoryLevel <= 4) {
                    options.inPreferredConfig = Bitmap.Config.RGB_565;
                }
                Bitmap bitmap = BitmapFactory.decodeFile(absolutePath
                        + File.separator
                        + asset.getFileName(), options);
                return bitmap;
            }
        });
        // The composition is delivered through the listener, so release may already have set
        // lottieView to null when it runs; the null check covers that.
        LottieComposition.Factory.fromInputStream(
                inputStream, new OnCompositionLoadedListener(){
                    @Override
                    public void onCompositionLoaded(LottieComposition composition) {
                        if (null == lottieView) {
                            return;
                        }
                        lottieView.setVisibility(VISIBLE);
                        lottieView.setComposition(composition);
                        // A view paused before its gift loaded keeps the first frame still.
                        if (!paused) {
                            lottieView.playAnimation();
                        }
                        // Checked after loading so that a gift whose bound count already reaches a
                        // combo threshold explodes as soon as it starts playing.
                        checkBombAnimation();
                    }
                });
        setAnimationEventListener(goods);
    }

    private void showBombAnimation() {
        // checkBombAnimation may have faded the container to zero before calling here, so its
        // alpha is restored first.
        bombContainer.setAlpha(1.0f);
        if (null == lottieData) {
            return;
        }
        File file = new File(lottieData.getJsonPath(), "extimg");
        if (!file.exists() || !file.isDirectory()) {
            AppLogger.log(TAG, "showBombAnimation: floder not exist");
            return;
        }

        File[] listFiles = file.listFiles();
        File bombFile = null;
        // Picks the first entry of extimg whose name contains "bomb". listFiles gives no
        // guaranteed order, so with several matches the choice depends on the file system.
        for (File f : listFiles) {
            if (null != f && !TextUtils.isEmpty(f.getName())
                    && f.getName().contains("bomb")) {
                bombFile = f;
                break;
            }
        }
        if (null == bombFile || !bombFile.exists()) {
            AppLogger.log(TAG, "showBombAnimation: extimg not exist");
            return;
        }
        // Decoded only when nothing is cached, so a later gift on the same instance reuses the
        // earlier image. RGB_565 halves its memory compared with ARGB_8888.
        if (null == bombBitmap) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            bombBitmap =
                    BitmapFactory.decodeFile(bombFile.getAbsolutePath(), options);
        }
        if (null == bombBitmap) {
            AppLogger.log(TAG, "showBombAnimation: bitmap not exist");
            return;
        }
        AppLogger.log(TAG, "showBombAnimation: bitmap size = "
                + (bombBitmap.getByteCount() / 1024.0 / 1024.0) + "M");
        // The explosion view is created and added once, filling bombContainer; later explosions
        // reuse it.
        if (null == explosionView) {
            explosionView = new ExplosionView(context);
            explosionView.setOnExplodeEndListener(new ExplosionEndListener() {
                @Override
                public void onExplodeEnd() {
                    // Completion is reported here only when lottieView.isAnimating() is false at the moment
                    // the explosion ends.
                    bombPlaying = false;
                    // The explosion end listener reports completion only when
                    // lottieView.isAnimating() is false at that moment.
                    if (null != giftCallback && null != lottieView && !lottieView.isAnimating()) {
                        giftCallback.onComplete();
                    }
                }
            });
            bombContainer.addView(explosionView);
            FrameLayout.LayoutParams layoutParams =
                    new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT);
            explosionView.setLayoutParams(layoutParams);
        }
        // The level passed is recomputed from the current giftCount. bombPlaying is set after the
        // start call, so checkBombAnimation sees it on the next count update.
        explosionView.startExplode(bombBitmap, getMiddleGiftLevel(), bombFlag);
        bombPlaying = true;
    }

    /**
     * Only middle gifts qualify. The loop returns on the first threshold giftCount reaches, so it
     * answers whether any threshold is reached, and then whether the level is new. Example with
     * [10, 66, 188]: a count of 70 gives level 2 and shownMiddleLevel 0 → 2, so true; 80 gives
     * false; 190 gives level 3, so true. This mutates shownMiddleLevel, so each check must call it
     * only once.
     */
    private boolean needShowBombAnimation() {
        boolean needShow = false;
        if (goods == null || !goods.isMiddleGift()) {
            return false;
        }
        boolean comboInfo = GiftConfigManager.getInstance().isComboInfoEnabled();
        if (null == comboList) {
            comboList = buildComboList(comboInfo);
        }

        if (null == comboList || comboList.size() == 0) {
            AppLogger.log(TAG, "checkIsNeedShowBombAnimation: combo_list is empty");
            return false;
        }

        int middleGiftLevel = getMiddleGiftLevel();
        for (int i = 0; i < comboList.size(); i++) {
            if (giftCount >= comboList.get(i)) {
                if (shownMiddleLevel < middleGiftLevel) {
                    shownMiddleLevel = middleGiftLevel;
                    needShow = true;
                }
                return needShow;
            }
        }
        return needShow;
    }

    /**
     * With combo info enabled and a list present, keeps only numbers greater than 1 in their given
     * order, e.g. numbers [1, 10, 0, 66] give [10, 66]. Otherwise it returns goods.getComboList()
     * as is, which may be null or empty.
     */
    private List<Integer> buildComboList(boolean comboInfo) {
        List<Integer> comboList = new ArrayList<>();
        if (comboInfo && null != goods.getComboInfoList()) {
            for (int i = 0; i < goods.getComboInfoList().size(); i++) {
                DataComboInfo dataComboInfo = goods.getComboInfoList().get(i);
                if (dataComboInfo.getNumber() > 0 && dataComboInfo.getNumber() != 1) {
                    comboList.add(dataComboInfo.getNumber());
                }
            }
        } else {
            comboList = (null != goods) ? goods.getComboList() : comboList;
        }
        return comboList;
    }

    /**
     * Scans from the end and returns the 1-based index of the last threshold reached; this assumes
     * the list ascends. With [10, 66, 188], a count of 66 gives 2 and 200 gives 3. It returns 0
     * when there is no list or no goods, and -1 when the count is below every threshold.
     */
    public int getMiddleGiftLevel() {
        boolean comboInfo = GiftConfigManager.getInstance().isComboInfoEnabled();
        if (null == comboList) {
            comboList = buildComboList(comboInfo);
        }

        if (null == comboList || comboList.size() == 0 || null == goods) {
            return 0;
        }

        for (int i = comboList.size() - 1; i >= 0; i--) {
            if (giftCount >= comboList.get(i)) {
                return i + 1;
            }
        }

        return -1;
    }

    /**
     * config.json is optional. An empty or absent file leaves configData as it was and adds no
     * head views, and the per-frame head updater is then only installed if an earlier gift set
     * configData.
     */
    private void readBigGiftConfig(String jsonPath) {
        String json = FileUtils.readFileContent(jsonPath, "config.json");
        AppLogger.log(TAG, "readBigGiftConfig json = " + json);
        if (!TextUtils.isEmpty(json)) {
            configData = new Gson().fromJson(json, LottieGiftConfigData.class);
            addSendAndReceiverHeadView();
        }
    }

    /**
     * Both sender and receiver configs are required; if either is missing, neither head view is
     * created.
     */
    private void addSendAndReceiverHeadView() {
        if (null == configData) {
            AppLogger.log(TAG, "addSendAndReceiverHeadView configData is null return");
            return;
        }
        AndroidConfigData androidConfig = configData.getAndroidConfig();
        if (null == androidConfig) {
            return;
        }
        LottieHeadConfigData receiver = androidConfig.getReceiver();
        LottieHeadConfigData sender = androidConfig.getSender();
        if (null == receiver || null == sender) {
            return;
        }
        AppLogger.log(TAG, "sender and receiver head icon can show");
        addSenderHeadView(sender);
        addReceiverHeadView(receiver);
    }

    private void addSenderHeadView(LottieHeadConfigData sender) {
        senderHeadView = View.inflate(context, R.layout.novel_gift_lottie_head_view, null);
        // Stays hidden until the update listener reaches the configured head-icon show time.
        senderHeadView.setVisibility(GONE);
        // Both head views inflate the same layout, so the sender's avatar is also found under the
        // iv_receiver id.
        senderAvatarView = (ImageView) senderHeadView.findViewById(R.id.iv_receiver);
        addView(senderHeadView);
        setHeadLayoutParams(senderHeadView, sender);
    }

    private void addReceiverHeadView(LottieHeadConfigData receiver) {
        receiverHeadView =
                View.inflate(context, R.layout.novel_gift_lottie_head_view, null);
        receiverAvatarView = (ImageView) receiverHeadView.findViewById(R.id.iv_receiver);
        receiverHeadView.setVisibility(GONE);
        addView(receiverHeadView);
        setHeadLayoutParams(receiverHeadView, receiver);
    }

    /**
     * Places the head's centre at the screen centre plus rate times the container size, then
     * converts that to top-left margins. Example: width 1080 px, cxRate -0.25, head 150 px gives
     * 540 - 270 - 75 = 195. Height 1920 minus status bar 60 is 1860; cyRate 0.1 gives 930 + 186 -
     * 75 = 1041. Without a frame, the view keeps the default params from addView.
     */
    private void setHeadLayoutParams(View headView, LottieHeadConfigData headData) {
        LottieHeaderFrame frame = headData.getFrame();
        if (frame != null) {
            int width = DensityUtils.dip2px(context, (float) frame.getcWidth());
            int height = DensityUtils.dip2px(context, (float) frame.getcHeight());
            RelativeLayout.LayoutParams layoutParams =
                    new RelativeLayout.LayoutParams(width, height);
            //父容器中的屏幕宽
            int containerWidth = DensityUtils.getScreenWidth(context);
            //父容器中的屏幕高
            int containerHeight = DensityUtils.getScreenHeight(context) - DensityUtils.getStatusBarHeight(context);
            layoutParams.topMargin =
                    (int) (containerHeight / 2 + containerHeight * frame.getCyRate() - height / 2);
            layoutParams.leftMargin =
                    (int) (containerWidth / 2 + containerWidth * frame.getCxRate() - width / 2);
            AppLogger.log(TAG, "topMargin:" + layoutParams.topMargin + "; leftMargin:"
                    + layoutParams.leftMargin);
            headView.setLayoutParams(layoutParams);
        }
    }

    /**
     * GiftAudioPlayer is a shared instance. Any current track is stopped and released before the
     * new source is set, so only one gift sound plays at a time. A missing lottieMusic.mp3 returns
     * silently, but the field still refers to the player.
     */
    private void startPlayAudio(DataLottie lottie) {
        audioPlayer = GiftAudioPlayer.getInstance();
        audioPlayer.stop();
        audioPlayer.release();
        String audioPath = lottie.getJsonPath() + "/lottieMusic.mp3";
        try {
            File file = new File(audioPath);
            if (null != file && !file.exists()) {
                AppLogger.log(TAG, "startPlayAudio audio not exist");
                return;
            }
            audioPlayer.setDataSource(context, audioPath);
            audioPlayer.setPlayListener(new GiftAudioPlayer.GiftAudioListener() {
                @Override
                public void onPlayPrepared() {
                    AppLogger.log(TAG, "startPlayAudio onPLayPrepared");
                }

                @Override
                public void onPlayComplete() {
                    // Completion and error both go through stopAudio, which also re-arms the head
                    // fades.
                    stopAudio();
                    AppLogger.log(TAG, "startPlayAudio onPlayComplete");
                }

                @Override
                public void onPlayError(String error) {
                    stopAudio();
                    AppLogger.log(TAG, "startPlayAudio onPlayError : " + error);
                }
            });
            audioPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
            AppLogger.log(TAG, "startPlayAudio exception = " + e.getMessage());
        }
    }

    /**
     * Clears the held player and re-arms both head fades; when no player is held, the head flags
     * are left unchanged.
     */
    private void stopAudio() {
        if (null != audioPlayer) {
            audioPlayer.stop();
            audioPlayer.release();
            audioPlayer = null;
            senderHeadHidden = false;
            receiverHeadHidden = false;
        }
    }

    /**
     * Installed only when a config was read. On every frame, the play time in milliseconds is
     * compared with the head-icon show time. For example, with a show time of 1500, heads stay
     * hidden at 1000 ms and are shown with fades started from 1600 ms. Nothing happens until
     * setHeaderIcon has set headerIconReady.
     */
    private void setAnimationEventListener(DataGoods goods) {
        if (null == configData) {
            return;
        }
        lottieView.addAnimatorUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                long currentPlayTime = animation.getCurrentPlayTime();
                if (NovelLottieGiftView.this.headerIconReady) {
                    if (currentPlayTime < configData.getHeadiconShowTime()) {
                        hideHeadViews();
                    } else {
                        updateHeadViews(currentPlayTime);
                    }
                }
            }
        });
    }

    /**
     * Resetting the hidden flags here lets the fades start again when a replay brings the play
     * time back below the show time.
     */
    private void hideHeadViews() {
        if (null != senderHeadView) {
            senderHeadView.setVisibility(GONE);
        }
        if (null != receiverHeadView) {
            receiverHeadView.setVisibility(GONE);
        }
        senderHeadHidden = false;
        receiverHeadHidden = false;
    }

    /**
     * Runs on every frame after the show time, so visibility is reapplied each frame. The alpha
     * animators start only once per arming because of the hidden flags.
     */
    private void updateHeadViews(long currentPlayTime) {
        if (null == configData) {
            return;
        }
        if (null != senderHeadView) {
            senderHeadView.setVisibility(VISIBLE);
        }
        if (null != receiverHeadView) {
            receiverHeadView.setVisibility(VISIBLE);
        }
        AndroidConfigData androidConfig = configData.getAndroidConfig();
        if (null == androidConfig) return;
        LottieHeadConfigData receiverConfig = androidConfig.getReceiver();
        LottieHeadConfigData senderConfig = androidConfig.getSender();
        animateReceiverHeadAlpha(receiverConfig, currentPlayTime);
        animateSenderHeadAlpha(senderConfig, currentPlayTime);
    }

    /**
     * The fade starts on the first frame whose play time reaches getSt(), running from getSa() to
     * getEa() over getDu() milliseconds.
     */
    private void animateSenderHeadAlpha(LottieHeadConfigData sender, long currentPlayTime) {
        if (senderHeadHidden) return;
        if (null == sender) return;
        LottieHeaderAnimation animation = sender.getAnimation();
        if (null == animation) {
            return;
        }
        LottieAlphaAnimation alphaAnimation = animation.getAlphaAnimation();
        if (null == alphaAnimation) {
            return;
        }
        if (alphaAnimation.getSt() > currentPlayTime) {
            return;
        }
        if (null == senderHeadView) {
            return;
        }
        // Set before the animator starts so the next frame returns early instead of starting a
        // second animator.
        senderHeadHidden = true;
        AppLogger.log(TAG, "start hideSenderHeadAnimation");
        senderHeadAnimator =
                ObjectAnimator.ofFloat(senderHeadView,
                        "alpha",
                        alphaAnimation.getSa(),
                        alphaAnimation.getEa());
        senderHeadAnimator.setDuration(alphaAnimation.getDu());
        senderHeadAnimator.start();
    }

    /**
     * Same rules as the sender fade, using the receiver config and its own hidden flag.
     */
    private void animateReceiverHeadAlpha(LottieHeadConfigData receiver,
                                          long currentPlayTime) {
        if (receiverHeadHidden) return;
        if (null == receiver) return;
        LottieHeaderAnimation animation = receiver.getAnimation();
        if (null == animation) {
            return;
        }
        LottieAlphaAnimation alphaAnimation = animation.getAlphaAnimation();
        if (null == alphaAnimation) {
            return;
        }
        if (alphaAnimation.getSt() > currentPlayTime) {
            return;
        }
        if (null == receiverHeadView) {
            return;
        }
        receiverHeadHidden = true;
        AppLogger.log(TAG, "start hideReceiverHeadAnimation");
        receiverHeadAnimator =
                ObjectAnimator.ofFloat(receiverHeadView,
                        "alpha",
                        alphaAnimation.getSa(),
                        alphaAnimation.getEa());
        receiverHeadAnimator.setDuration(alphaAnimation.getDu());
        receiverHeadAnimator.start();
    }

    private void initViews(Context context) {
        this.context = context;
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Inflating with this view as root makes the returned view this layout itself, so
        // findViewById on it or on this finds the same children.
        View view = layoutInflater.inflate(R.layout.novel_gift_layout_lottie_view, this);
        lottieView = (LottieAnimationView) view.findViewById(R.id.lottie_gift);
        closeButton = (ImageView) view.findViewById(R.id.iv_close_wsjl);
        countText = (TextView) view.findViewById(R.id.tv_gift_count);
        bigGiftNameText = (TextView) findViewById(R.id.tv_send_big_gift_name);
        userInfoLayout = (UserIdentificationInfoLayout) findViewById(R.id.uiil_user_info);
        bigGiftTipsText = (TextView) findViewById(R.id.tv_send_big_gift_tips);
        bigGiftLayout = (LinearLayout) findViewById(R.id.llayout_big_gift);
        giftNameText = (TextView) view.findViewById(R.id.tv_gift_name);
        bombContainer = (FrameLayout) view.findViewById(R.id.fl_bomb_container);
    }

    /**
     * Fades in the info layout over one second and fills the labels. It stores the explosion flag
     * and count, but not goods; startGiftAnimation stores that. The tip puts the action text
     * before or after the nickname according to AppFeatureFlags.isActionBeforeName, and falls back
     * to the anchor string for an empty nickname.
     */
    public void bindGiftInfo(DataGoods goods, String big_gift_name, String gift_name,
                             boolean showBombFlag) {
        ObjectAnimator alpha = ObjectAnimator.ofFloat(bigGiftLayout, "alpha", 0f, 1f);
        alpha.setDuration(1000);
        alpha.start();

        bombFlag = showBombFlag;
        bigGiftNameText.setText(big_gift_name);
        userInfoLayout.setUserInfo(goods.getGiftSender());
        DataLogin receiveUser = goods.getReceiveUser();
        if (null != receiveUser) {
            String nickName = receiveUser.getNickname();
            if (TextUtils.isEmpty(nickName)) {
                nickName = ResourceUtils.getString(R.string.sub_title_anchor);
            }
            String tips =
                    ResourceUtils.getString(R.string.live_gift_send_a) + nickName;
            if (!AppFeatureFlags.isActionBeforeName) {
                tips = nickName + ResourceUtils.getString(R.string.live_gift_send_a);
            }
            bigGiftTipsText.setText(tips);
        }
        giftNameText.setText(gift_name);
        giftCount = goods.getCount();
        countText.setText("x" + giftCount);

        setHeaderIcon(goods);
    }

    /**
     * Returns without loading any avatar when the sender URL is empty. Images go only into head
     * views that already exist, and those are created by readBigGiftConfig during
     * startGiftAnimation.
     */
    private void setHeaderIcon(DataGoods goods) {
        AppLogger.log(TAG, "receiver head url = " + goods.getReceiverHeadImageUrl()
                + " sender header url = " + goods.getoAvatar());
        if (TextUtils.isEmpty(goods.getoAvatar())) {
            AppLogger.log(TAG, "setHeaderIcon sender icon url is empty");
            return;
        }
        headerIconReady = true;
        // Falls back to a URL built from the receiver id when no receiver head URL is given.
        String receiverHeadUrl =
                TextUtils.isEmpty(goods.getReceiverHeadImageUrl()) ?
                        buildReceiverHeadUrl(goods.getGiftReceiverID()) :
                        goods.getReceiverHeadImageUrl();
        //设置接收赠送者的头像
        if (null != goods
                && null != receiverAvatarView) {
            ImageLoader.displayImage(receiverHeadUrl, receiverAvatarView,
                                  R.drawable.pic_me_avatar);
        }
        if (null != goods
                && null != senderAvatarView) {
            ImageLoader.displayImage(goods.getoAvatar(), senderAvatarView,
                                  R.drawable.pic_me_avatar);
        }
    }

    /**
     * A non-positive id yields an empty string. Otherwise the current-millis t parameter makes
     * every built URL distinct, e.g. prefix + "42.png?t=" + time.
     */
    private String buildReceiverHeadUrl(long receiverID) {
        if (receiverID <= 0) return "";
        return ServerUrlConfig.getInstance().getUrlConfig().getAvatarUrlPrefix() + receiverID + ".png?t="
                + System.currentTimeMillis();
    }

    /**
     * The count is updated only while lottieView is null or lottieView.isAnimating() is true. Calls at any
     * other time are dropped, including the count.
     */
    public void updateGiftCount(int count, boolean animated) {
        if (null == lottieView || lottieView.isAnimating()) {
            // The replay is triggered before the count changes, and checkBombAnimation runs after
            // giftCount is updated so the new count sets the explosion level.
            replayLottie();
            giftCount = count;
            if (goods != null) {
                // Keeps the stored goods in step, since the explosion checks and combo list read
                // from it.
                goods.setCount(giftCount);
            }
            countText.setText("x" + count);
            playCountAnimation(countText, animated);
            checkBombAnimation();
        }
    }

    /**
     * When a new level is due while an explosion is running, the container fades out over one
     * second, the old explosion stops, and the new one starts at full alpha. When none is running,
     * it starts at once.
     */
    private void checkBombAnimation() {
        if (needShowBombAnimation()) {
            if (bombPlaying) {
                ObjectAnimator alpha =
                        ObjectAnimator.ofFloat(bombContainer, "alpha", 1f, 0f);
                alpha.setDuration(1000);
                alpha.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (null != explosionView) {
                            explosionView.stopExplode();
                        }
                        showBombAnimation();
                    }
                });
                alpha.start();
            } else {
                showBombAnimation();
            }
        }
    }

    /**
     * The previous pulse loses its listeners and is ended, which jumps it to its final scale of 1,
     * before the new one is built. The pulse scales 1 → 1.5 → 0.8 → 1 over 500 ms. With enter, a
     * 200 ms fade, grow and 40 dp slide-in runs first, for 700 ms in total.
     */
    private void playCountAnimation(TextView countText, boolean enter) {
        if (countAnimatorSet != null) {
            countAnimatorSet.removeAllListeners();
            countAnimatorSet.end();
            countAnimatorSet.cancel();
        }

        ObjectAnimator giftScaleX = ObjectAnimator
                .ofFloat(countText, "scaleX", 1.0f, 1.5f, 0.8f, 1.0f);
        ObjectAnimator giftScaleY = ObjectAnimator
                .ofFloat(countText, "scaleY", 1.0f, 1.5f, 0.8f, 1.0f);
        ObjectAnimator giftAlpha =
                ObjectAnimator.ofFloat(countText, "alpha", 1.0f);

        countAnimatorSet = new AnimatorSet();
        countAnimatorSet.setDuration(500);
        countAnimatorSet.setInterpolator(new LinearInterpolator());
        countAnimatorSet.playTogether(giftScaleX, giftScaleY, giftAlpha);

        entryAnimatorSet = new AnimatorSet();
        if (enter) {
            ObjectAnimator countEnterAlpha =
                    ObjectAnimator.ofFloat(countText, "alpha", 0f, 1.0f);
            ObjectAnimator countEnterScaleX =
                    ObjectAnimator.ofFloat(countText, "scaleX", 0.5f, 1.0f);
            ObjectAnimator countEnterScaleY =
                    ObjectAnimator.ofFloat(countText, "scaleY", 0.5f, 1.0f);
            ObjectAnimator countEnterTransitionX =
                    ObjectAnimator.ofFloat(countText, "translationX",
                            -DensityUtils.dip2px(AppContextHolder.getInstance().getAppContext(), 40f), 0);

            AnimatorSet countEnterAnimatorSet = new AnimatorSet();
            countEnterAnimatorSet.playTogether(countEnterAlpha, countEnterScaleX, countEnterScaleY,
                    countEnterTransitionX);
            countEnterAnimatorSet.setDuration(200);

            entryAnimatorSet.playSequentially(countEnterAnimatorSet, countAnimatorSet);
        } else {
            entryAnimatorSet.play(countAnimatorSet);
        }
        entryAnimatorSet.start();
    }

    public int getCurrentCount() {
        return giftCount;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // After release, lottieView is null and startGiftAnimation uses it without a check, so
        // startGiftAnimation must not be called after detach.
        release();
    }

    /**
     * Holds the animation and stops its sound, as the host page is paused; a gift that loads
     * afterwards stays on its first frame.
     */
    public void pause() {
        // Only pause sets this flag, so later composition loads also stay on their first frame.
        paused = true;
        if (null != lottieView) {
            lottieView.pauseAnimation();
        }
        stopAudio();
    }

    /**
     * Stops sound, cancels the count animations, recycles the cached explosion bitmap and drops
     * the callbacks. lottieView is set to null after its listeners are removed, so a composition
     * that loads later is ignored.
     */
    public void release() {
        stopAudio();
        if (null != entryAnimatorSet && entryAnimatorSet.isRunning()) {
            entryAnimatorSet.cancel();
        }
        if (null != countAnimatorSet && countAnimatorSet.isRunning()) {
            countAnimatorSet.cancel();
        }
        if (null != bombBitmap) {
            bombBitmap.recycle();
            bombBitmap = null;
        }
        if (null != lottieView) {
            lottieView.removeAllAnimatorListeners();
            lottieView = null;
        }
        if (null != explosionView) {
            explosionView.stopExplode();
        }
        if (null != giftCallback) {
            giftCallback = null;
        }
        if (null != animationListener) {
            animationListener = null;
        }
    }

    /**
     * 上移秀一秀礼物布局
     */
    public void raiseBigGiftLayout() {
        // The cast requires bigGiftLayout's layout params to be RelativeLayout params; the bottom
        // margin is set to 90 dp.
        LayoutParams layoutParams =
                (LayoutParams) bigGiftLayout.getLayoutParams();
        layoutParams.bottomMargin = DensityUtils.dip2px(getContext(), 90);
        bigGiftLayout.setLayoutParams(layoutParams);
    }
}
