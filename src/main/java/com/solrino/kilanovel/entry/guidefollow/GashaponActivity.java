/*
 * Runs a capsule-machine draw screen: an idle Lottie animation loops until the start button is
 * tapped, then the presenter is asked for a draw, and its result fills a user card and a
 * horizontal card list. Three compositions are loaded asynchronously into fields during view setup
 * and later swapped onto the same LottieAnimationView: the normal one loops while idle, the start
 * one plays once before the result card appears, and the resume one plays when the user asks for
 * another draw before returning to the idle loop. Intent extras decide whether the start button is
 * shown and which group ids go to the presenter. The activity is both the presenter's view and the
 * click listener for its own buttons.
 */
package com.solrino.kilanovel.entry.guidefollow;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.OnCompositionLoadedListener;
import com.airbnb.lottie.RenderMode;
import com.solrino.analytics.AnalyticsManager;
import com.solrino.base.BasePresenter;
import com.solrino.base.BaseView;
import com.solrino.base.ContainerActivity;
import com.solrino.base.bean.data.DataGashaponUser;
import com.solrino.base.bean.data.DataTag;
import com.solrino.base.bean.data.GashaponBean;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.log.Logger;
import com.solrino.base.mvp.BaseMVPActivity;
import com.solrino.base.utils.SchemeJumpUtil;
import com.solrino.base.utils.StatisticsUtils;
import com.solrino.base.view.CommonDialog;
import com.solrino.base.view.identify.UserIdentificationInfoLayout;
import com.solrino.base.view.tag.FlowTagLayout;
import com.solrino.base.view.tag.adapter.TagAdapter;
import com.solrino.base.view.decoration.DpSpaceDecoration;
import com.solrino.config.DeepLinkBuilder;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.app.AppManager;
import com.solrino.kilanovel.tabme.mylevel.LevelCenterFragment;
import com.solrino.kilanovel.tabme.usermedal.UserMedalListActivity;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.library.view.LoadingDialog;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.room.guard.GuardianGroupActivity;

import java.util.HashMap;
import java.util.List;

public class GashaponActivity extends BaseMVPActivity implements View.OnClickListener, GashaponView {

    private static String LOG_TAG = "GashaponActivity";

    /**
     * Asset names of the three animations; all of them draw their images from IMAGE_ASSETS_FOLDER.
     */
    private static final String START_ANIM_FILE = "lottie_data_gashapon_start.json";
    private static final String RESUME_ANIM_FILE = "lottie_data_gashapon_resume.json";
    public static final String NORMAL_ANIM_FILE = "lottie_data_gashapon_normal.json";

    public static final String IMAGE_ASSETS_FOLDER = "lottie_images_gashapon_s";

    public static final String ANDROID_LOG_TAG = "Android_GashaponActivity";

    private LottieAnimationView gashaponView;

    private View buttonLayout;
    private UserIdentificationInfoLayout identifyLayout;
    private ImageView avatarView;
    private TextView nicknameView;
    private FlowTagLayout tagLayout;
    private TagAdapter tagAdapter;
    private TimelineAdapter cardAdapter;
    private View cardView;

    private LottieComposition normalComposition;
    private LottieComposition startComposition;
    private LottieComposition resumeComposition;

    private View startButton;
    private CommonDialog promptDialog;
    private LoadingDialog waitingDialog;
    private GashaponBean gashaponBean;
    private AnimatorSet animatorSet;

    /**
     * Constants passed as the from-type extra. The start button always requests with
     * FROM_TYPE_PLAY, whatever was read into fromType.
     */
    public static final String EXTRA_FROM_TYPE = "from_type";
    public static final int FROM_TYPE_DEFAULT = 7;
    public static final int FROM_TYPE_RETRY = 8;
    public static final int FROM_TYPE_PLAY = 9;
    /**
     * Falls back to FROM_TYPE_DEFAULT (7) when the launching intent has no from-type extra.
     */
    private int fromType = FROM_TYPE_DEFAULT;

    public static final String EXTRA_CAN_PLAY = "can_play";
    /**
     * Read from the intent with a default of true; false hides the start button at creation.
     */
    private boolean canPlay;

    public static final String EXTRA_GROUP_IDS = "group_ids";
    /**
     * May be null: the three-argument start overload passes null. The start button hands it to the
     * presenter through getGroupIds.
     */
    private String groupIds;

    private MediaPlayer mediaPlayer;
    private boolean isMediaReady;

    /**
     * Set on the Lottie view so a matching view in the launching screen can run a shared-element
     * transition into this one.
     */
    public static final String TRANSITION_NAME = "niudan_machine";

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    public static void start(Context context, int fromType, boolean canPlay) {
        // Same as the four-argument overload with no group ids.
        start(context, fromType, null, canPlay);

    }

    public static void start(Context context, int fromType, String groupIds, boolean canPlay) {
        // The extras put here are read back in readIntentExtras with the same keys.
        Intent intent = new Intent(context, GashaponActivity.class);
        intent.putExtra(EXTRA_FROM_TYPE, fromType);
        intent.putExtra(EXTRA_CAN_PLAY, canPlay);
        intent.putExtra(EXTRA_GROUP_IDS, groupIds);
        context.startActivity(intent);
    }

    @Override
    protected void backToHome() {
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    @Override
    protected void onCreateExecute(Bundle savedInstanceState) {
        // requestFeature only takes effect before setContentView, so it comes first. Any exception
        // is printed and swallowed so that the screen still opens without the transition.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            try {
                getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        setContentView(R.layout.activity_gashapon);

        // initViews must run before readIntentExtras, because readIntentExtras hides startButton
        // and that field is only assigned in initViews.
        initViews();
        readIntentExtras();

    }

    @Override
    public String getCurrentPageId() {
        return "gashapon";
    }

    /**
     * 屏幕高宽比较小时减小文字图片的上边距
     */
    private void adjustLayoutForScreen() {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        float height = displayMetrics.heightPixels;
        float width = displayMetrics.widthPixels;
        float whRatio = height / width;
        // Worked example: 1920x1080 gives about 1.778, so the layout is kept; 1280x800 gives 1.6,
        // so the text image's top margin drops to 5.
        if (whRatio < 1.77) {
            View iv_text = findViewById(R.id.iv_text);
            ConstraintLayout.LayoutParams textLayoutParams = (ConstraintLayout.LayoutParams) iv_text.getLayoutParams();
            // The value is assigned directly to the layout params, so it is in pixels, not dp.
            textLayoutParams.topMargin = 5;
            iv_text.setLayoutParams(textLayoutParams);
        }

    }

    private void initViews() {
        startButton = findViewById(R.id.v_start_gashapon);
        startButton.setOnClickListener(this);

        gashaponView = findViewById(R.id.lav_gashapon);
        gashaponView.setRenderMode(RenderMode.HARDWARE);
        gashaponView.setImageAssetsFolder(IMAGE_ASSETS_FOLDER);
        // Looping stays on while idle; the start click and playResumeAnimation turn it off so that
        // the one-shot compositions end and fire onAnimationEnd.
        gashaponView.loop(true);
        ViewCompat.setTransitionName(gashaponView, TRANSITION_NAME);
        // Called after the assets folder is set; the normal composition starts playing as soon as
        // it has loaded.
        loadAnimations();

        buttonLayout = findViewById(R.id.ll_btn);
        // Kept invisible until showCards scales it in. INVISIBLE still reserves its space in the
        // layout.
        buttonLayout.setVisibility(View.INVISIBLE);
        findViewById(R.id.tv_close).setOnClickListener(this);
        findViewById(R.id.tv_once_again).setOnClickListener(this);

        identifyLayout = findViewById(R.id.ui_icon);
        nicknameView = findViewById(R.id.tv_nickname);
        cardView = findViewById(R.id.rl_card);
        // Stays GONE until a draw result finishes its start animation.
        cardView.setVisibility(View.GONE);

        avatarView = findViewById(R.id.iv_avatar);

        tagLayout = findViewById(R.id.ftl_tags);
        tagAdapter = new TagAdapter(ANDROID_LOG_TAG);
        tagLayout.setTagAdapter(tagAdapter);
        RecyclerView cardRecyclerView = findViewById(R.id.rv_cards);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        cardRecyclerView.setLayoutManager(layoutManager);
        cardAdapter = new TimelineAdapter(this, this);
        cardRecyclerView.setAdapter(cardAdapter);
        int margin = 9;
        // The 9 dp gap between cards is converted to pixels with the application context.
        cardRecyclerView.addItemDecoration(new DpSpaceDecoration(DensityUtils.dpToPx(AppManager.getInstance().getContext(), margin)));

        // Reads the text image from the inflated layout, so it must run after setContentView.
        adjustLayoutForScreen();

        // Icon taps do nothing. An avatar tap opens the level-center fragment for that uid, a
        // guardian tap opens the guardian group with a fixed source code, and a medal tap opens
        // the medal list for the given login.
        identifyLayout.setOnUserIdentificationClickListener(new UserIdentificationInfoLayout.UserIdentificationClickListener() {
            @Override
            public void onIconClick() {
            }

            @Override
            public void onAvatarClick(long userId) {
                Bundle bundle = new Bundle();
                bundle.putLong("uid", userId);
                ContainerActivity.startFragment(AppManager.getInstance().getContext(), LevelCenterFragment.class, bundle);
            }

            @Override
            public void onGuardianClick(long userId) {
                GuardianGroupActivity.startWithUid(AppManager.getInstance().getContext(), userId, 5);
            }

            @Override
            public void onMedalClick(Context context, DataLogin dataLogin) {
                UserMedalListActivity.startWithLogin(context, dataLogin);
            }
        });

    }

    private void readIntentExtras() {
        fromType = getIntent().getIntExtra(EXTRA_FROM_TYPE, FROM_TYPE_DEFAULT);
        // Missing extras fall back to FROM_TYPE_DEFAULT, true and null.
        canPlay = getIntent().getBooleanExtra(EXTRA_CAN_PLAY, true);
        groupIds = getIntent().getStringExtra(EXTRA_GROUP_IDS);
        // Only the initial state follows this flag; showEmpty and the end of the resume animation
        // set the button VISIBLE without checking it.
        if (!canPlay) {
            startButton.setVisibility(View.GONE);
        }
    }

    protected GashaponPresenter newPresenter() {
        return new GashaponPresenter();
    }

    /**
     * isSuccess is not consulted; only the url decides whether anything opens.
     */
    @Override
    public void openUrl(boolean isSuccess, String url) {
        // A non-empty url is opened.
        if (!TextUtils.isEmpty(url)) {
            SchemeJumpUtil.openUrl(this, url);
        }
    }

    private void finishPage() {
        // Close, back and the empty-result dialog all route here; the isFinishing check keeps a
        // second call from finishing again.
        if (!isFinishing()) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                // On API 21+ this plays the shared-element transition in reverse before the
                // activity closes.
                finishAfterTransition();
            } else {
                finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.tv_close) {
            //关闭页面
            finishPage();
        } else if (viewId == R.id.tv_once_again) {
            StatisticsUtils.onEvent(AppManager.getInstance().getContext(), "click_pro_niudan_turn_agin");
            //再抽一张
            playResumeAnimation();
        } else if (viewId == R.id.v_start_gashapon) {
            // Stops the idle loop so the current cycle ends. The button is hidden so it cannot
            // fire a second request while one is pending; showEmpty brings it back.
            gashaponView.loop(false);
            ((GashaponPresenter) getPresenter()).requestGashapon(FROM_TYPE_PLAY, getGroupIds());
            v.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        finishPage();
    }

    @Override
    public void playResumeAnimation() {
        // Hides the previous result card and the button row before the machine animates again.
        hideCard();
        buttonLayout.setVisibility(View.GONE);
        gashaponView.loop(false);
        gashaponView.setComposition(resumeComposition);
        gashaponView.playAnimation();
        // The listener removes itself on the first end, so repeated draws do not pile up listeners
        // that would each restart the idle loop.
        gashaponView.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                gashaponView.removeAnimatorListener(this);
                // After a 200 ms pause the idle composition loops again and the start button
                // returns, ready for the next draw.
                gashaponView.postDelayed(new Runnable() {//延迟显示start按钮
                    @Override
                    public void run() {
                        gashaponView.loop(true);
                        gashaponView.setComposition(normalComposition);
                        gashaponView.playAnimation();
                        startButton.setVisibility(View.VISIBLE);
                    }
                }, 200);
            }
        });
    }

    @Override
    public String getGroupIds() {
        return groupIds;
    }

    @Override
    public void trackTurnWorks() {
        StatisticsUtils.onEvent(AppManager.getInstance().getContext(), "click_pro_niudan_turn_works");
    }

    private void initPrompt() {
        // Built lazily by showEmpty; confirming the dialog closes the whole screen instead of only
        // dismissing it.
        promptDialog = new CommonDialog(GashaponActivity.this);
        promptDialog.setTitle(getResources().getString(R.string.live_rule_prompt_name));
        promptDialog.setConfirmText(getResources().getString(R.string.common_confirm));
        promptDialog.setupButtons();
        promptDialog.setOnConfirmClickListener(new CommonDialog.OnConfirmClickListener() {
            @Override
            public void onConfirmClick(View v) {
                finishPage();
            }
        });
    }

    private void loadAnimations() {
        // The three loads finish in no fixed order, and each callback only stores its composition.
        // Only the normal one is set and played at once; the start and resume ones are used later
        // by showResult and playResumeAnimation.
        LottieComposition.Factory.fromAssetFileName(this, NORMAL_ANIM_FILE, new OnCompositionLoadedListener() {
            @Override
            public void onCompositionLoaded(LottieComposition composition) {
                normalComposition = composition;
                gashaponView.setComposition(composition);
                gashaponView.playAnimation();
            }
        });

        LottieComposition.Factory.fromAssetFileName(this, START_ANIM_FILE, new OnCompositionLoadedListener() {
            @Override
            public void onCompositionLoaded(LottieComposition composition) {
                startComposition = composition;
            }
        });

        LottieComposition.Factory.fromAssetFileName(this, RESUME_ANIM_FILE, new OnCompositionLoadedListener() {
            @Override
            public void onCompositionLoaded(LottieComposition composition) {
                resumeComposition = composition;
            }
        });
    }

    @Override
    public void showLoading() {
        // One dialog instance is created on first use and reused for later calls.
        if (waitingDialog == null) {
            waitingDialog = new LoadingDialog(GashaponActivity.this);
        }
        // Errors from showing the dialog are printed and not rethrown, so a failed dialog does not
        // interrupt the flow.
        try {
            waitingDialog.showMessage("");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void hideLoading() {
        if (waitingDialog != null) {
            try {
                waitingDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void showResult(final GashaponBean data) {
        // Fields and views are bound before the start animation plays, so the card already holds
        // the new user when showCards reveals it.
        Logger.d(LOG_TAG, "doStartAnim data = " + data);
        gashaponBean = data;

        bindUser(data);

        DataGashaponUser user = gashaponBean.getUserResp();
        // The analytics event is only sent when the result carries a user, with that user's id as
        // the param.
        if (null != user) {
            HashMap<String, String> paramsMap = new HashMap<>();
            paramsMap.put("user", String.valueOf(user.getId()));
            AnalyticsManager.getInstance()
                    .builder("relation", "click_gashapon_user")
                    .addParams(paramsMap)
                    .setPageId(getCurrentPageId())
                    .setValue("1")
                    .build();
        }

        // Looping was turned off by the start click, so this composition plays once and its end
        // triggers showCards.
        gashaponView.setComposition(startComposition);
        gashaponView.playAnimation();
        gashaponView.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                Logger.d(LOG_TAG, "gash onAnimationEnd");
                // Removed on the first end so the next draw's listener is the only one attached.
                gashaponView.removeAnimatorListener(this);
                showCards();
            }
        });
    }

    private void bindUser(GashaponBean data) {
        final DataGashaponUser user = data.getUserResp();
        if (user != null) {
            // The portrait url is preferred; the head-portrait url is used only when the portrait
            // url is empty or null.
            if (!TextUtils.isEmpty(user.getPortraitUrl())) {
                ImageLoader.loadImage(user.getPortraitUrl(), avatarView, R.drawable.bg_big_placeholder);
            } else {
                ImageLoader.loadImage(user.getHeadPortraitUrl(), avatarView, R.drawable.bg_big_placeholder);
            }
            identifyLayout.setData(user);

            String nickname = user.getNickname();
            nicknameView.setText(nickname);

            List<DataTag> tagList = user.getTagList();
            // A null or empty tag list clears the adapter so that tags from a previous draw are
            // not left on screen.
            if (tagList != null && tagList.size() != 0) {
                tagAdapter.setTags(tagList);
            } else {
                tagAdapter.clearTags();
            }

            // Each draw builds a new listener capturing its own user, so taps open the deep link
            // for the user currently shown.
            View.OnClickListener proClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatisticsUtils.onEvent(AppManager.getInstance().getContext(), "click_pro_niudan_turn_pro");
                    String url = DeepLinkBuilder.buildUserInfoOnlyUrl(user.getId());
                    openUrl(true, url);
                }
            };
            avatarView.setOnClickListener(proClickListener);
            tagLayout.setOnClickListener(proClickListener);
            nicknameView.setOnClickListener(proClickListener);
            identifyLayout.setOnClickListener(proClickListener);
        }
        // The card list is bound even when the result has no user; a full data-set refresh redraws
        // every card.
        cardAdapter.setItems(data.getData());
        cardAdapter.notifyDataSetChanged();
    }

    @Override
    public void showCards() {
        // The four scale animators are built once, on the first call, and the same set is
        // restarted on each later draw.
        if (animatorSet == null) {
            ObjectAnimator ya1 = ObjectAnimator.ofFloat(cardView, "scaleY", 0f, 1f);
            ObjectAnimator xa1 = ObjectAnimator.ofFloat(cardView, "scaleX", 0f, 1f);
            ObjectAnimator ya2 = ObjectAnimator.ofFloat(buttonLayout, "scaleY", 0f, 1f);
            ObjectAnimator xa2 = ObjectAnimator.ofFloat(buttonLayout, "scaleX", 0f, 1f);
            animatorSet = new AnimatorSet();
            // Card and button row grow together from scale 0 to 1 around their pivots.
            animatorSet.playTogether(xa1, ya1, xa2, ya2);
        }
        animatorSet.start();
        // Both views are made visible here because playResumeAnimation and hideCard leave them
        // GONE.
        cardView.setVisibility(View.VISIBLE);
        buttonLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideCard() {
        // Only the card is hidden; callers hide the button row themselves when needed.
        cardView.setVisibility(View.GONE);
    }

    @Override
    public void showEmpty() {
        if (promptDialog == null) {
            initPrompt();
        }
        // The message is set on every call, so the reused dialog always shows the empty-draw text.
        promptDialog.setMessage(getResources().getString(R.string.empty_gashapon));
        promptDialog.show();

        // Restored because the start click hid it, letting the user try another draw.
        startButton.setVisibility(View.VISIBLE);
    }

}
