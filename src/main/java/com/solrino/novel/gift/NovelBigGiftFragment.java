/*
 * Shows a full-screen big-gift animation for one DataGoods and removes itself when done. The goods
 * arrive in arguments: onCreate copies the goods' id, sender, name, count and round, and
 * onCreateView fills the sender and tip texts and picks a player. A positive Lottie id selects a
 * Lottie view. Otherwise the gift id chooses between a dedicated NsjlView with its own sound, a
 * Lottie lookup in the gift config for three fixed ids, or an immediate close. Finish, error and
 * close-button paths run through closeFragment, which frees audio and the Lottie view, removes the
 * fragment and notifies the dismiss listener; callers can raise or set the repeat count while it
 * plays.
 */
package com.solrino.novel.gift;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.solrino.base.BaseFragment;
import com.solrino.base.bean.data.DataGoods;
import com.solrino.base.bean.data.DataGoodsList;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.gift.GiftAudioPlayer;
import com.solrino.base.gift.manager.GiftConfigManager;
import com.solrino.base.gift.nsjl.NsjlView;
import com.solrino.base.log.AppLogger;
import com.solrino.base.utils.ResourceUtils;
import com.solrino.base.view.identify.UserIdentificationInfoLayout;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.novel.R;
import com.solrino.novel.gift.view.NovelLottieGiftView;

import java.util.ArrayList;

public class NovelBigGiftFragment extends BaseFragment implements View.OnClickListener {
    private DataLiveRoomInfo roomInfo;
    /**
     * Set from arguments; for the three big-gift ids it may be replaced by the matching entry from
     * the gift config.
     */
    private DataGoods goods;

    private int screenWidth;
    private int screenHeight;

    /**
     * These are copied from goods in readArguments and drive the id-based choices and the label
     * texts.
     */
    private long giftId;
    private long roundId;
    private int count;
    private String senderName;
    private String giftName;
    private AnimationFinishListener animListener;

    private View rootView;
    private FrameLayout container;
    private Context activity;
    private DismissListener dismissListener;

    private NovelLottieGiftView lottieView;

    private NsjlView nsjlView;
    /**
     * Defaults to true, and readArguments also treats a missing flag as true.
     */
    private boolean playMusic = true;

    /**
     * Cleared when the NsjlView animation starts.
     */
    private boolean isAnimationIdle = true;

    private MediaPlayer mediaPlayer;
    private GiftAudioPlayer audioPlayer;
    /**
     * When true, a newly created NsjlView or Lottie view is paused right after being added.
     */
    private boolean isPaused;
    /**
     * Gift id played by NsjlView rather than by Lottie.
     */
    public static final long NSJL_GIFT_ID = 1026L;
    /**
     * Together with the next two ids, these gifts take their Lottie id from the gift config when
     * the goods itself has none.
     */
    public static final int BIG_GIFT_ID_1 = 73;
    public static final int BIG_GIFT_ID_2 = 72;
    public static final int BIG_GIFT_ID_3 = 1065;
    private static final int DEFAULT_MAX_COUNT = 5;

    private static final String EXTRA_GIFT_ID = "gift_id";
    private static final String EXTRA_NICK_NAME = "nick_name";
    private static final String EXTRA_GIFT_NAME = "gift_name";
    private static final String EXTRA_GOODS = "data_godds";
    private static final String EXTRA_ROOM_INFO = "roominfo";
    private static final String EXTRA_PLAY_MUSIC = "play_gift_music";
    private static final String TAG = "BigGiftAnimActivity";

    @Override
    public void onClick(View view) {
        // Only a view with the close id acts; other clicks routed here, such as the root's from
        // bindClick, are ignored.
        if (view.getId() == R.id.iv_living_close) {
            closeFragment();
            if (animListener != null) {
                animListener.onAnimationFinish();
            }
        }
    }

    /**
     * Only affects the NsjlView case; a Lottie gift ignores it.
     */
    public void riseRepeatCount() {
        AppLogger.log(TAG, "riseRepeatCount");
        if (giftId == NSJL_GIFT_ID && nsjlView != null) {
            nsjlView.increaseRepeatCount();
        }
    }

    public void setTotalCount(int count) {
        AppLogger.log(TAG, "setTotalCount = " + count);
        // NSJL gifts set the count on NsjlView; any other gift updates the Lottie view, passing
        // false as the second argument.
        if (giftId == NSJL_GIFT_ID && nsjlView != null) {
            nsjlView.setTotalCount(count);
        } else if (lottieView != null) {
            lottieView.updateGiftCount(count, false);
        }
    }

    public int getCurrentCount() {
        // Stays 1 when neither view exists yet, for example before onCreateView or after an early
        // close.
        int currentCount = 1;
        if (giftId == NSJL_GIFT_ID && nsjlView != null) {
            currentCount = nsjlView.getCurrentCount();
        } else if (lottieView != null) {
            currentCount = lottieView.getCurrentCount();
        }
        return currentCount;
    }


    public void setAnimListener(AnimationFinishListener animListener) {
        this.animListener = animListener;
    }

    /**
     * Only goods and the music flag are stored, so roomInfo read in readArguments stays null for
     * fragments made here.
     */
    public static NovelBigGiftFragment newInstance(DataGoods goods, boolean playMusic) {
        NovelBigGiftFragment novelBigGiftFragment = new NovelBigGiftFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(EXTRA_GOODS, goods);
        bundle.putBoolean(EXTRA_PLAY_MUSIC, playMusic);
        novelBigGiftFragment.setArguments(bundle);
        return novelBigGiftFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        // The screen size in pixels is later used to size the NsjlView to the full display.
        screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        screenHeight = activity.getResources().getDisplayMetrics().heightPixels;
        readArguments();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.novel_gift_include_big_group, container, false);
        // Without goods, no texts are filled and no animation starts; readArguments has already
        // asked to close.
        if (goods != null) {
            initViews();
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        bindClick();
    }

    private void readArguments() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            roomInfo = (DataLiveRoomInfo) arguments.getSerializable(EXTRA_ROOM_INFO);
            goods = (DataGoods) arguments.getSerializable(EXTRA_GOODS);
            playMusic = arguments.getBoolean(EXTRA_PLAY_MUSIC, true);

            // With no goods the fragment removes itself. initViews reads goods, so it is skipped
            // when the view is built without goods.
            if (goods == null) {
                closeFragment();
            } else {
                giftId = goods.getId();
                senderName = goods.getOname();
                giftName = goods.getName();
                count = goods.getCount();
                roundId = goods.getLun();
                // A zero count is raised to 1 on goods, while the count field keeps the original
                // 0.
                if (count == 0) {
                    goods.setCount(1);
                }
            }
        }
    }

    private void initViews() {
        TextView tvGiftName = (TextView) rootView.findViewById(R.id.tv_send_big_gift_name);
        TextView tvSendBigGiftTips = (TextView) rootView.findViewById(R.id.tv_send_big_gift_tips);
        UserIdentificationInfoLayout userIdentificationInfoLayout = (UserIdentificationInfoLayout) rootView.findViewById(R.id.uiil_user_info);

        if (TextUtils.isEmpty(senderName)) {
            // An empty sender name falls back to the send user's nickname, which is also written
            // back into goods.
            senderName = goods.getSendUser().getNickname();
            goods.setOname(senderName);
        }
        tvGiftName.setText(senderName);
        userIdentificationInfoLayout.setUserInfo(goods.getGiftSender());

        String receiverName = "";
        DataLogin receiveUser = goods.getReceiveUser();
        if (receiveUser != null) {
            receiverName = receiveUser.getNickname();
            // The raw nickname is stored on goods before the empty-name fallback, so goods can
            // hold an empty receiver name; with no receive user the name stays empty.
            goods.setGiftReceiverName(receiverName);
            if (TextUtils.isEmpty(receiverName)) {
                receiverName = ResourceUtils.getString(R.string.sub_title_anchor);
            }
        }

        String temp = String.format(ResourceUtils.getString(R.string.live_send_gift_for_anchor), receiverName);
        SpannableString s = new SpannableString(temp + giftName);
        // Colours only the gift-name tail: if the formatted prefix is 12 characters and the name
        // 4, the span covers indices 12 to 16.
        s.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.live_color_feca50)), temp.length(), temp.length() + giftName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvSendBigGiftTips.setText(s);

        rootView.findViewById(R.id.iv_living_close).setOnClickListener(this);

        container = (FrameLayout) rootView.findViewById(R.id.fl_view_container);
        playAnimation(container);
    }

    public long getGiftId() {
        return giftId;
    }

    public long getRoundId() {
        return roundId;
    }

    public boolean isAnimationIdle() {
        return isAnimationIdle;
    }

    public String getSenderName() {

        return senderName;
    }

    private void playAnimation(FrameLayout container) {

        // A positive Lottie id always wins over the id-based choice below.
        if (goods.getLottieId() > 0) {
            playLottieAnimation(container);
        } else {
            playGiftAnimation(container);
        }
    }


    private void playGiftAnimation(FrameLayout container) {
        if (giftId == NSJL_GIFT_ID) {
            playNsjlAnimation(container);
        } else if (giftId == BIG_GIFT_ID_1 || giftId == BIG_GIFT_ID_2 || giftId == BIG_GIFT_ID_3) {
            AppLogger.log(TAG, "三个大礼物之一，礼物ID：" + giftId);
            DataGoodsList dataGoodList = GiftConfigManager.getInstance().getGoodsList();
            if (dataGoodList != null && dataGoodList.getTabGift() != null) {
                ArrayList<DataGoods> arrayList = dataGoodList.getTabGift().getCommon();
                // The lookup relies on DataGoods equality; the matched config entry replaces
                // goods, so its Lottie id and data are the ones used.
                if (arrayList.contains(goods)) {
                    goods = arrayList.get(arrayList.indexOf(goods));
                    if (goods.getLottieId() > 0) {
                        playLottieAnimation(container);
                    } else {
                        closeFragment();
                        AppLogger.log(TAG, "三大礼物 lottieID为0！！！");
                    }
                } else {
                    closeFragment();
                }
            } else {
                AppLogger.log(TAG, "dataGoodList为空");
                closeFragment();
            }
        } else {
            // Any other gift id without a Lottie id has no player and closes at once.
            closeFragment();
            AppLogger.log(TAG, "startOtherGiftAnimationm id =" + giftId);
        }
    }

    private void playNsjlAnimation(FrameLayout container) {
        nsjlView = new NsjlView(activity);
        container.addView(nsjlView);
        if (isPaused) {
            nsjlView.pause();
        }

        // Reads the params the container created in addView and stretches them to the screen size.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) nsjlView.getLayoutParams();
        params.width = screenWidth;
        params.height = screenHeight;
        nsjlView.start(goods, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                isAnimationIdle = false;
                if (nsjlView != null) {
                    nsjlView.onAnimStart();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Audio is released before closing; closeFragment does not release the NsjlView,
                // which onFinish or onDestroy does.
                releaseAudio();
                closeFragment();
                if (animListener != null) {
                    animListener.onAnimationFinish();
                }
            }
        }, new NsjlView.NsjlListener() {
            @Override
            public void onFinish() {
                if (nsjlView != null) {
                    nsjlView.release();
                }
                releaseAudio();
                closeFragment();
                if (animListener != null) {
                    animListener.onAnimationFinish();
                }
            }

            @Override
            public void onRepeat() {
                Log.i(TAG, "on wsjlrepeat, time:" + System.currentTimeMillis());
                // Each repeat restarts the shared player with the looping track when music is on.
                if (playMusic) {
                    playAudio(true);
                }
            }

            @Override
            public void onProgress() {

            }

            @Override
            public void onReady() {
                // Once the view is ready, the full track plays once through onGiftIdReady.
                onGiftIdReady(giftId);

            }
        });
    }

    /**
     * 准备播放声音
     */
    private void onGiftIdReady(long giftId) {

        // Sound plays only for the NSJL gift and only when music is enabled.
        if (playMusic && giftId == NSJL_GIFT_ID) {
            playAudio(false);
        }
    }

    private void releaseAudio() {
        // Stops, resets and releases the shared player, then drops the reference so later null
        // checks see no audio.
        if (audioPlayer != null) {
            audioPlayer.stop();
            audioPlayer.reset();
            audioPlayer.release();
            audioPlayer = null;
        }
    }

    private void playAudio(boolean isloop) {

        // The player is a shared instance, so any earlier track is stopped and reset before the
        // new source is set.
        audioPlayer = GiftAudioPlayer.getInstance();
        audioPlayer.stop();
        audioPlayer.reset();
        // The looping track is used for repeats and the whole track for the first play.
        audioPlayer.setDataSource(activity, isloop ? R.raw.nsjl_loop : R.raw.nsjl_whole);
        audioPlayer.setListener(new GiftAudioPlayer.GiftAudioListener() {
            @Override
            public void onPrepared() {
                AppLogger.log(TAG, "on nsjl audio onPLayPrepared");
            }

            @Override
            public void onComplete() {
                // While NsjlView reports that it is repeating, the player is kept so the loop can
                // go on; otherwise it is released.
                if (nsjlView == null || !nsjlView.isRepeating()) {
                    AppLogger.log(TAG, "on nsjl audio onPlayComplete");
                    releaseAudio();
                }
            }

            @Override
            public void onError(String errorInfor) {
                AppLogger.log(TAG, "on nsjl audio onPlayError =" + errorInfor);
                releaseAudio();
            }
        });
        audioPlayer.play();
    }

    private void bindClick() {
        // Setting a listener makes the root clickable, so taps on the overlay are taken by it
        // instead of reaching views beneath.
        rootView.setOnClickListener(this);
    }

    /**
     * 播放Lottie动画
     */
    private void playLottieAnimation(FrameLayout container) {
        if (goods != null) {

            AppLogger.log(TAG, "startLottieAnim");
            lottieView = new NovelLottieGiftView(activity);
            // The Lottie view fills the container, unlike NsjlView, which takes the screen size.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            container.addView(lottieView, params);
            if (isPaused) {
                lottieView.pause();
            }
            lottieView.startGiftAnimation(goods, playMusic, new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // The isAdded guard skips closing and the finish callback once the fragment is
                    // no longer attached.
                    if (isAdded()) {
                        closeFragment();
                        if (animListener != null) {
                            animListener.onAnimationFinish();
                        }
                        AppLogger.log(TAG, "onAnimationEnd");
                    }
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    // Gift details are bound when playback starts, with false as the last
                    // argument.
                    lottieView.bindGiftInfo(goods, senderName, giftName, false);
                }
            }, new NovelLottieGiftView.GiftCallback() {
                @Override
                public void onComplete() {
                    if (isAdded()) {
                        closeFragment();
                        if (animListener != null) {
                            animListener.onAnimationFinish();
                        }
                    }
                }

                @Override
                public void onError(String s) {
                    // When Lottie fails, playback falls back to the id-based path, which closes
                    // the fragment when no fallback applies. The three big gifts only play through
                    // Lottie, so they close directly.
                    if (giftId == BIG_GIFT_ID_1 || giftId == BIG_GIFT_ID_2 || giftId == BIG_GIFT_ID_3) {
                        closeFragment();
                    } else {
                        playGiftAnimation(NovelBigGiftFragment.this.container);
                    }
                }
            });
        }
    }

    public void closeFragment() {
        // Calls made after detachment or after the activity is destroyed skip all cleanup,
        // including the dismiss callback.
        if (isAdded() && getActivity() != null && !getActivity().isDestroyed()) {
            releaseAudio();
            if (lottieView != null) {
                lottieView.release();
            }
            FragmentManager fragmentManager = getFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.remove(this);
            // commitAllowingStateLoss lets the removal go through even after the activity has
            // saved its state.
            ft.commitAllowingStateLoss();
            if (dismissListener != null) {
                dismissListener.onDismiss();
            }
        }
    }

    public interface DismissListener {
        void onDismiss();
    }

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    @Override
    public void onDestroy() {
        // Clears the listeners so callbacks that arrive after destruction reach no caller, and
        // frees the NsjlView, which closeFragment leaves alone.
        releaseAudio();
        if (dismissListener != null) {
            dismissListener = null;
        }

        if (animListener != null) {
            animListener = null;
        }

        if (nsjlView != null) {
            nsjlView.release();
            nsjlView = null;
        }

        super.onDestroy();
    }

    public interface AnimationFinishListener {
        void onAnimationFinish();
    }
}
