/*
 * Shows one message at a time in a horizontal strip that slides across the room screen. Four show
 * methods each handle one message type: big-gift banner, compound gift, global broadcast and
 * general message. Each one fills the text with colored spans, stores its bean as the view's tag
 * and starts a text animator together with either an icon animator or an avatar animator. The
 * shared text animator carries the only end listener. That listener hides the strip and notifies
 * OnAnimationEndListener, which lets a caller queue the next message. cancelAnimations removes and
 * drops every animator, so the next show call builds new ones.
 */
package com.solrino.room.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrino.base.AppContextHolder;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.utils.StatisticsUtils;
import com.solrino.base.view.AvatarImageView;
import com.solrino.library.utils.screen.ScreenUtils;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.room.R;
import com.solrino.room.bean.BigGiftBannerBean;
import com.solrino.room.bean.DataBackpackCompoundGift;
import com.solrino.room.bean.DataCommonMsgBean;
import com.solrino.room.bean.DataGlobalBroadcast;

/**
 * 直播间 横向滚动消息条
 */

public class RoomHorizontalScrollMsg extends FrameLayout {

    private static final String TAG = "RoomHorizontalScrollMsg";
    private OnWholeGiftClickListener wholeGiftClickListener;
    private OnAnimationEndListener animationEndListener;
    private Context context;
    private TextView msgText;
    private ImageView goodPicImage;// 商品图标
    private AvatarImageView avatarView;
    /**
     * Created once by whichever show method runs first. It holds the only end listener and is
     * reused until cancelAnimations clears it.
     */
    private ObjectAnimator msgAnimator;
    /**
     * Moves goodPicImage in step with msgAnimator for the banner, compound-gift and general
     * messages.
     */
    private ObjectAnimator picAnimator;
    /**
     * Moves avatarView in step with msgAnimator for global broadcasts only.
     */
    private ObjectAnimator avatarAnimator;
    private long skipRoomId;
    /**
     * Lower limit used only by showGlobalBroadcast; the other show methods let short messages
     * scroll faster.
     */
    private int minDuration = 5000;// 动画播放最短时间

    public RoomHorizontalScrollMsg(Context context) {
        this(context, null);
    }

    public RoomHorizontalScrollMsg(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoomHorizontalScrollMsg(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        setupClickListener();
    }

    private void initView(Context context) {
        this.context = context;
        // The layout is inflated straight into this FrameLayout, so the found views are this
        // view's children.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_room_whole_living_gift_view, this);
        goodPicImage = view.findViewById(R.id.iv_good_pic);
        msgText = view.findViewById(R.id.tv_send_gift_msg);
        avatarView = view.findViewById(R.id.iv_avatar);
    }

    private void setupClickListener() {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is set only by a show method, so clicks before the first message is
                // shown do nothing.
                if (wholeGiftClickListener != null && getTag() != null) {
                    wholeGiftClickListener.onWholeGiftClick();
                    com.solrino.base.log.Logger.log(TAG, "clicked horizontal msg!");
                }
            }
        });
    }

    public void showBigGiftBanner(BigGiftBannerBean bean) {
        if (bean == null) {
            return;
        }

        // The avatar and icon views share one strip, so each message type sets which of the two is
        // visible.
        avatarView.setVisibility(GONE);
        goodPicImage.setVisibility(VISIBLE);
        int screenW = ScreenUtils.getScreenWidth(getContext());
        if (msgAnimator == null) {
            msgAnimator = ObjectAnimator.ofFloat(msgText, "translationX", screenW, -screenW);
            // A null interpolator makes the animator linear, so the text moves at a constant
            // speed.
            msgAnimator.setInterpolator(null);
            msgAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    setVisibility(INVISIBLE);
                    // 回调动画停止
                    if (animationEndListener != null) {
                        animationEndListener.onBannerAnimationEnd();
                    }
                }
            });
        }

        if (picAnimator == null) {
            picAnimator = ObjectAnimator.ofFloat(goodPicImage, "translationX", screenW, -screenW);
            picAnimator.setInterpolator(null);
        }

        // Recomputed each call because the animators are reused and the screen width can differ
        // from when they were created.
        picAnimator.setFloatValues(screenW, -screenW);
        msgAnimator.setFloatValues(screenW, -screenW);

        setVisibility(VISIBLE);
        // The bean is stored as the tag so that the click listener knows a message has been shown.
        setTag(bean);
        ImageLoader.displayWithPlaceholder(bean.getGoodPic(), goodPicImage, R.drawable.pic_me_avatar);

        String senderName = bean.getSenderNickname();
        String receiverName = bean.getReceiverNickname();

        String msg = String.format(context.getString(R.string.room_big_gift_banner_info),
                                   senderName, receiverName, bean.getCount(), bean.getGoodName());
        SpannableString ss = new SpannableString(msg);
        ForegroundColorSpan fcs = new ForegroundColorSpan(AppContextHolder.getInstance().getContext().getResources()
                                                                 .getColor(R.color.color_FF8383));
        ForegroundColorSpan fcs1 = new ForegroundColorSpan(AppContextHolder.getInstance().getContext().getResources()
                                                                  .getColor(R.color.color_FF8383));

        // Spans rely on the formatted string starting with the sender name, then one separator
        // character, then the receiver name. For example, with sender "Ann" and receiver "Bo",
        // indexes 0 to 3 and 4 to 6 are colored.
        ss.setSpan(fcs, 0, senderName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        int receiverBeginIndex = senderName.length() + 1;
        ss.setSpan(fcs1, receiverBeginIndex, receiverBeginIndex + receiverName.length(),
                   Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        msgText.setText(ss);

        // About 300ms per character: a 20-character message takes 6000ms to cross from screenW to
        // -screenW.
        int duration = msg.length() * 300;
        msgAnimator.setDuration(duration);
        picAnimator.setDuration(duration);
        msgAnimator.start();
        picAnimator.start();

        // Only the big-gift banner records this statistics event.
        StatisticsUtils.onEvent(getContext(), "show_liveroom_gift_banner");
    }

    public void showCompoundGift(DataBackpackCompoundGift dataCompoundGift) {
        if (dataCompoundGift == null) {
            return;
        }

        avatarView.setVisibility(GONE);
        goodPicImage.setVisibility(VISIBLE);
        int screenW = ScreenUtils.getScreenWidth(getContext());
        if (msgAnimator == null) {
            msgAnimator = ObjectAnimator.ofFloat(msgText, "translationX", screenW, -screenW);
            msgAnimator.setInterpolator(null);
            msgAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    setVisibility(INVISIBLE);
                    // 回调动画停止
                    if (animationEndListener != null) {
                        animationEndListener.onBannerAnimationEnd();
                    }
                }
            });
        }

        if (picAnimator == null) {
            picAnimator = ObjectAnimator.ofFloat(goodPicImage, "translationX", screenW, -screenW);
            picAnimator.setInterpolator(null);
        }

        picAnimator.setFloatValues(screenW, -screenW);
        msgAnimator.setFloatValues(screenW, -screenW);

        setVisibility(VISIBLE);
        setTag(dataCompoundGift);
        ImageLoader.displayWithPlaceholder(dataCompoundGift.getPic(), goodPicImage, R.drawable.li_icon_gift_n);

        String msg = dataCompoundGift.getContent();
        SpannableString spannableString = new SpannableString(msg);
        // If anything inside throws, the exception is logged and the text is still shown with the
        // spans set before the failure.
        try {
            for (int i = 0; i < dataCompoundGift.getData().size(); i++) {
                String nickName = dataCompoundGift.getData().get(i);
                if (!TextUtils.isEmpty(nickName)) {
                    ForegroundColorSpan fcs;
                    int total = msg.length();
                    int mIndex = 0;
                    int fromIndex = 0;
                    // Colors every occurrence of each nickname. For "Ann" in "Ann met Ann", the
                    // first search finds 0, then searching from 3 finds 8, then searching from 11
                    // returns -1 and the loop ends.
                    while (mIndex >= 0) {
                        fcs = new ForegroundColorSpan(AppContextHolder.getInstance().getContext().getResources()
                                                             .getColor(R.color.color_FF8383));
                        // Stops once the previous search had already reached the end of the
                        // message.
                        if (mIndex >= total) {
                            break;
                        }
                        mIndex = msg.indexOf(nickName, fromIndex);
                        // The next search starts right after the current match, so overlapping
                        // occurrences are not colored twice.
                        fromIndex = mIndex + nickName.length();
                        if (mIndex >= 0) {
                            spannableString.setSpan(fcs, mIndex, mIndex + nickName.length(),
                                                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        } else {
                            break;
                        }
                    }
                }

            }
        } catch (Exception e) {
            com.solrino.base.log.Logger.log(TAG, "initCompoundGiftAnimation catch a exception:" + e.getMessage());
            e.printStackTrace();
        }
        msgText.setText(spannableString);

        int duration = msg.length() * 300;
        msgAnimator.setDuration(duration);
        picAnimator.setDuration(duration);
        msgAnimator.start();
        picAnimator.start();

    }

    public void showGlobalBroadcast(DataGlobalBroadcast globalBroadcast) {
        if (globalBroadcast == null) {
            return;
        }
        int screenW = ScreenUtils.getScreenWidth(getContext());
        if (msgAnimator == null) {
            msgAnimator = ObjectAnimator.ofFloat(msgText, "translationX", screenW, -screenW);
            msgAnimator.setInterpolator(null);
            msgAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    setVisibility(INVISIBLE);
                    // 回调动画停止
                    if (animationEndListener != null) {
                        animationEndListener.onBannerAnimationEnd();
                    }
                }
            });
        }

        if (avatarAnimator == null) {
            avatarAnimator = ObjectAnimator.ofFloat(avatarView, "translationX", screenW, -screenW);
            avatarAnimator.setInterpolator(null);
        }

        avatarAnimator.setFloatValues(screenW, -screenW);
        msgAnimator.setFloatValues(screenW, -screenW);

        setVisibility(VISIBLE);
        setTag(globalBroadcast);

        avatarView.setVisibility(VISIBLE);
        DataLogin dataLogin = new DataLogin();
        dataLogin.setGender(globalBroadcast.getGender());
        dataLogin.setHeadPortraitUrl(globalBroadcast.getHeadUrl());
        avatarView.setData(dataLogin);

        // Spans are located in the joined prefix and content, so a nickname found inside the
        // prefix gets colored there.
        String msg = globalBroadcast.getPrefix() + globalBroadcast.getContent();
        SpannableString spannableString = new SpannableString(msg);
        for (int i = 0; i < globalBroadcast.getData().size(); i++) {
            String nickName = globalBroadcast.getData().get(i);
            ForegroundColorSpan fcs = new ForegroundColorSpan(AppContextHolder.getInstance().getContext().getResources()
                                                                 .getColor(R.color.color_FF8383));
            // Only the first occurrence of each nickname is colored, unlike the loop in
            // showCompoundGift.
            int index = msg.indexOf(nickName);
            if (index != -1) {
                spannableString.setSpan(fcs, index, index + nickName.length(),
                                        Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }
        }
        msgText.setText(spannableString);

        int duration = msg.length() * 300;
        // Short broadcasts are slowed to the minimum: a 10-character message gives 3000ms, which
        // is raised to 5000ms.
        duration = duration < minDuration ? minDuration : duration;
        msgAnimator.setDuration(duration);
        avatarAnimator.setDuration(duration);
        msgAnimator.start();
        avatarAnimator.start();
    }

    /**
     * 显示通用消息
     */
    public void showCommonMsg(DataCommonMsgBean dataCommonMsgBean) {
        if (dataCommonMsgBean == null) {
            return;
        }

        avatarView.setVisibility(GONE);
        goodPicImage.setVisibility(VISIBLE);
        int screenW = ScreenUtils.getScreenWidth(getContext());
        if (msgAnimator == null) {
            msgAnimator = ObjectAnimator.ofFloat(msgText, "translationX", screenW, -screenW);
            msgAnimator.setInterpolator(null);
            msgAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    setVisibility(INVISIBLE);
                    // 回调动画停止
                    if (animationEndListener != null) {
                        animationEndListener.onBannerAnimationEnd();
                    }
                }
            });
        }

        if (picAnimator == null) {
            picAnimator = ObjectAnimator.ofFloat(goodPicImage, "translationX", screenW, -screenW);
            picAnimator.setInterpolator(null);
        }

        picAnimator.setFloatValues(screenW, -screenW);
        msgAnimator.setFloatValues(screenW, -screenW);

        setVisibility(VISIBLE);
        setTag(dataCommonMsgBean);
        // The icon is requested at 32dp square, converted to pixels for this screen.
        int size = ScreenUtils.dip2px(getContext(), 32f);
        ImageLoader.displayResized(dataCommonMsgBean.getImageURL(), goodPicImage, R.drawable.li_icon_gift_n,
                      size, size);

        String msg = dataCommonMsgBean.getContent();
        SpannableString spannableString = new SpannableString(msg);

        if (dataCommonMsgBean.getMsgConfig() != null) {
            int msgConfigSize = dataCommonMsgBean.getMsgConfig().size();
            for (int i = 0; i < msgConfigSize; i++) {
                DataCommonMsgBean.MsgConfig msgConfig = dataCommonMsgBean.getMsgConfig().get(i);

                String content = msgConfig.getContent();
                String msgColor = msgConfig.getMsgColor();

                // Entries without both a content and a color are skipped.
                if (!TextUtils.isEmpty(content) && !TextUtils.isEmpty(msgColor)) {
                    // msgColor must be a string that Color.parseColor accepts, such as "#RRGGBB";
                    // any other value makes it throw.
                    int fontColor = Color.parseColor(msgColor);
                    ForegroundColorSpan fcs = new ForegroundColorSpan(fontColor);
                    // As in showGlobalBroadcast, only the first occurrence of each content string
                    // is colored.
                    int index = msg.indexOf(content);
                    if (index != -1) {
                        spannableString.setSpan(fcs, index, index + content.length(),
                                                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    }
                }
            }
        }
        msgText.setText(spannableString);

        int duration = msg.length() * 300;
        msgAnimator.setDuration(duration);
        picAnimator.setDuration(duration);
        msgAnimator.start();
        picAnimator.start();
    }

    /**
     * 获取需要跳转的id
     */
    public long getSkipRoomId() {
        return skipRoomId;
    }

    public void setOnWholeGiftClickListener(OnWholeGiftClickListener wholeGiftClickListener) {
        this.wholeGiftClickListener = wholeGiftClickListener;
    }

    public void setOnAnimationEndListener(OnAnimationEndListener animationEndListener) {
        this.animationEndListener = animationEndListener;
    }

    /**
     * 停止动画
     */
    public void cancelAnimations() {
        if (msgAnimator != null) {
            // Listeners are removed before cancel because cancelling a running animator fires
            // onAnimationEnd, which would hide the strip and call onBannerAnimationEnd.
            msgAnimator.removeAllListeners();
            msgAnimator.cancel();
            // Dropping the reference makes the next show method build a new animator and attach a
            // new end listener.
            msgAnimator = null;
        }

        if (picAnimator != null) {
            picAnimator.removeAllListeners();
            picAnimator.cancel();
            picAnimator = null;
        }

        if (avatarAnimator != null) {
            avatarAnimator.removeAllListeners();
            avatarAnimator.cancel();
            avatarAnimator = null;
        }
    }

    /**
     * Called when the strip is clicked after a message has been shown; the shown bean is still
     * available through getTag().
     */
    public interface OnWholeGiftClickListener {
        void onWholeGiftClick();
    }

    /**
     * 播放动画结束
     */
    public interface OnAnimationEndListener {
        void onBannerAnimationEnd();
    }

}
