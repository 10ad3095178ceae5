/*
 * Draws a step-by-step guide overlay on a group page, with a publish bubble and, when enabled, a
 * chat bubble, each pointing at an anchor view owned by the host. The host supplies both anchors
 * through setAnchors and two flags in the arguments. Once the overlay is laid out, layout
 * listeners read each anchor's window position and move the bubble and its caption image over it.
 * Taps walk through the steps: the publish step shows first, tapping it reveals the chat step if
 * enabled, and the final tap posts GuideDismissEvent on EventBus. Creating the view also records
 * in shared preferences that the guide was shown for the current account.
 */
package com.solrino.group.groupdetail;

import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.solrino.base.AppContextHolder;
import com.solrino.base.BaseFragment;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.utils.SpUtils;
import com.solrino.group.R;
import com.solrino.group.event.GuideDismissEvent;
import com.solrino.library.utils.display.DensityUtils;

import de.greenrobot.event.EventBus;

/**
 * 群组页面新手指导遮罩.
 */

public class GroupGuideFragment extends BaseFragment implements View.OnClickListener {

    private RelativeLayout chatGuideLayout;
    private RelativeLayout publishGuideLayout;
    private ImageView publishMoreImage;
    private ImageView chatMoreImage;
    private ImageView publishImage;
    private ImageView chatImage;
    /**
     * Inflated once and reused if onCreateView runs again for the same instance.
     */
    private View rootView;
    /**
     * Read from the arguments. When true, the publish and chat images get leader-specific left
     * margins.
     */
    private boolean leaderGuideShow;
    /**
     * Read from the arguments. It decides whether the chat bubble is positioned at all, and
     * whether tapping the publish step leads to the chat step or ends the guide.
     */
    private boolean chatGuideShow;
    public static final String LEADER_GUIDE_SHOW_KEY = "KEY_LEADER_GUIDE_SHOW";
    public static final String CHAT_GUIDE_SHOW_KEY = "KEY_CHAT_GUIDE_SHOW";
    /**
     * The host views the bubbles point at. They must be set through setAnchors before the first
     * layout pass, because positionGuide reads their location and size without a null check.
     */
    private View publishAnchor;
    private View chatAnchor;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.group_layout_group_guide_fragment, container, false);
        }
        if (container != null) {
            // Detaches the reused root from this container, so returning it again does not fail
            // because it already has a parent. On first inflation, with attachToRoot false, this
            // has no effect.
            container.removeView(rootView);
        }

        Bundle arguments = getArguments();
        if (arguments != null) {
            // Missing keys read as false, so with no arguments only the publish step is shown and
            // no leader margins are applied.
            leaderGuideShow = arguments.getBoolean(LEADER_GUIDE_SHOW_KEY);
            chatGuideShow = arguments.getBoolean(CHAT_GUIDE_SHOW_KEY);
        }

        initViews();
        initListeners();
        // Marks the guide as shown under a key ending in the current account's uid, so each
        // account keeps its own flag. The flag is written on every view creation, before any step
        // is tapped.
        SpUtils.put(AppContextHolder.getInstance().getContext(),
                "is_show_group_guide" + ServiceHub.getInstance().getAccountService().getUid(), true);

        return rootView;
    }

    private void initViews() {
        chatGuideLayout = (RelativeLayout) rootView.findViewById(R.id.rl_guide_float_chat);
        publishGuideLayout = (RelativeLayout) rootView.findViewById(R.id.rl_guide_float_publish);
        publishMoreImage = (ImageView) rootView.findViewById(R.id.iv_guide_float_publish_more);
        chatMoreImage = (ImageView) rootView.findViewById(R.id.iv_guide_float_chat_more);
        publishImage = (ImageView) rootView.findViewById(R.id.iv_guide_float_publish);
        chatImage = (ImageView) rootView.findViewById(R.id.iv_guide_float_chat);

        addLayoutListeners();
    }

    /**
     * 控件布局监听，以便拿到控件位置信息，显示蒙层指定位置.
     */
    private void addLayoutListeners() {
        // 发布气泡
        publishMoreImage.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // 位置确定后调整气泡位置
                        positionPublishGuide(publishAnchor, publishMoreImage.getWidth(), publishMoreImage.getHeight());
                        // Removing the listener after its first callback makes the positioning run
                        // once. Below API 16 the listener stays registered and repositions on
                        // every layout pass.
                        if (Build.VERSION.SDK_INT >= 16) {
                            publishMoreImage.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    }
                }
        );
        // The chat listener is registered only when the chat step is enabled, so chatAnchor is
        // never read otherwise.
        if (chatGuideShow) {
            // 聊天气泡
            chatMoreImage.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // 位置确定后调整气泡位置
                            positionChatGuide(chatAnchor, chatMoreImage.getWidth(), chatMoreImage.getHeight());
                            if (Build.VERSION.SDK_INT >= 16) {
                                chatMoreImage.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            }
                        }
                    }
            );
        }
    }

    private void initListeners() {
        publishGuideLayout.setOnClickListener(this);
        chatGuideLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_guide_float_publish) {
            // INVISIBLE, unlike GONE, keeps the hidden step's space in the layout.
            if (publishGuideLayout.getVisibility() == View.VISIBLE) {
                publishGuideLayout.setVisibility(View.INVISIBLE);
            }
            if (chatGuideShow) {
                // 如果聊天气泡有显示则不隐藏总遮罩
                chatGuideLayout.setVisibility(View.VISIBLE);
            } else {
                chatGuideLayout.setVisibility(View.GONE);
                // With no chat step, the publish tap is the last step, so it posts the
                // dismiss event. Otherwise dismissing the chat step posts it.
                EventBus.getDefault().post(new GuideDismissEvent());
            }
        } else if (id == R.id.rl_guide_float_chat) {
            if (chatGuideLayout.getVisibility() == View.VISIBLE) {
                chatGuideLayout.setVisibility(View.INVISIBLE);
            }
            // The chat step is always the last one, so hiding it ends the guide.
            EventBus.getDefault().post(new GuideDismissEvent());
        }
    }

    public void setAnchors(View publishAnchor, View chatAnchor) {
        this.publishAnchor = publishAnchor;
        this.chatAnchor = chatAnchor;
    }

    /**
     * 设置发布遮罩位置.
     */
    private void positionPublishGuide(View view, int width, int height) {
        positionGuide(view, width, height, publishMoreImage, publishImage);
        // 如果是群主引导，发布按钮要调整位置
        RelativeLayout.LayoutParams publishParams = (RelativeLayout.LayoutParams) publishImage.getLayoutParams();
        if (leaderGuideShow) {
            // Without the leader guide, the publish image keeps its current left margin.
            publishParams.leftMargin = DensityUtils.dpToPx(getContext(), 35);
        }
        publishImage.setLayoutParams(publishParams);
        // The publish step becomes visible only after its bubble has been positioned. The chat
        // step is made visible by onClick instead.
        publishGuideLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 设置聊天遮罩位置.
     */
    private void positionChatGuide(View view, int width, int height) {
        positionGuide(view, width, height, chatMoreImage, chatImage);
        // 如果有群主引导，聊天文字要调整位置
        RelativeLayout.LayoutParams chatTextParams = (RelativeLayout.LayoutParams) chatImage.getLayoutParams();
        if (leaderGuideShow) {
            // The chat caption is set to 50dp from the left with the leader guide and 75dp without
            // it. Unlike the publish image, both cases write a value.
            chatTextParams.leftMargin = DensityUtils.dpToPx(getContext(), 50);
        } else {
            chatTextParams.leftMargin = DensityUtils.dpToPx(getContext(), 75);
        }
        chatImage.setLayoutParams(chatTextParams);
    }

    private void positionGuide(View view, int width, int height, ImageView guideMoreImage, ImageView guideImage) {
        // 指定显示气泡位置
        Rect rect = getViewRect(view);
        RelativeLayout.LayoutParams publishMoreParams = (RelativeLayout.LayoutParams) guideMoreImage.getLayoutParams();
        // Centres the bubble horizontally on the anchor. For an anchor at left 100 and 40 wide,
        // with a bubble 80 wide: 100 - (40 - 20) = 80, so the bubble spans 80..160 and both
        // centres sit at 120.
        publishMoreParams.leftMargin = rect.left - (width / 2 - (rect.right - rect.left) / 2);
        // Centres the bubble vertically on the anchor. For anchor top 500, status bar 60, bubble
        // height 100 and anchor height 40: 500 - 60 - 30 = 410. The absolute value means a bubble
        // shorter than the anchor is also shifted up, never down.
        publishMoreParams.topMargin = rect.top - DensityUtils.getStatusBarHeight(getContext())
                - Math.abs(height / 2 - view.getHeight() / 2);
        guideMoreImage.setLayoutParams(publishMoreParams);

        RelativeLayout.LayoutParams publishTextParams = (RelativeLayout.LayoutParams) guideImage.getLayoutParams();
        // Places the caption image directly above the bubble, using the bubble's top minus the
        // caption's own height.
        publishTextParams.topMargin = rect.top - DensityUtils.getStatusBarHeight(getContext())
                - Math.abs(height / 2 - view.getHeight() / 2) - guideImage.getHeight();
        guideImage.setLayoutParams(publishTextParams);
    }

    private Rect getViewRect(View v) {
        int[] location = new int[2];
        // Window coordinates; positionGuide subtracts the status bar height from the top value
        // taken here.
        v.getLocationInWindow(location);
        Rect rectF = new Rect();
        rectF.left = location[0];
        rectF.top = location[1];
        int width = v.getWidth();
        int height = v.getHeight();
        rectF.right = rectF.left + width;
        rectF.bottom = rectF.top + height;
        return rectF;
    }

    @Override
    protected boolean isBindEventBus() {
        return true;
    }

    /**
     * Subscriber for the dismiss events this fragment posts. The onEventMainThread name makes
     * EventBus deliver them on the main thread, and the fragment takes no action on them here.
     */
    public void onEventMainThread(GuideDismissEvent event) {
    }
}
