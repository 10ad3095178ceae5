/*
 * Shows a step-by-step guide overlay: the publish step first, then the chat step if hasChat, then
 * the leader step if hasLeader. GuideDismissEvent is posted when the steps run out. The flags come
 * from the fragment arguments, and the anchors come through setAnchorViews. After layout, one-shot
 * global layout listeners centre each step's "more" image on its anchor and place the step icon
 * right above it. The publish float is shown only once it has been placed, and each click hides
 * the current float and reveals the next enabled step. Creating the view also stores a per-user
 * preference flag.
 */
package com.solrino.kilanovel.communitygroup.group;

import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.solrino.base.BaseFragment;
import com.solrino.base.utils.SpUtils;
import com.solrino.gsylibrarysource.utils.ScreenUtils;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.app.AppContext;
import com.solrino.group.event.GuideDismissEvent;
import com.solrino.kilanovel.user.login.manager.LoginManager;

import de.greenrobot.event.EventBus;

/**
 * Description：小圈引导
 */
public class GroupGuideFragment extends BaseFragment implements View.OnClickListener {

    /**
     * 群主引导展示key
     */
    public static final String leaderGuideShowKey = "KEY_LEADER_GUIDE_SHOW";
    /**
     * 聊聊引导展示key
     */
    public static final String chatGuideShowKey = "KEY_CHAT_GUIDE_SHOW";

    private View rootView;
    // 引导开关
    private boolean hasLeader = false;
    /**
     * Both flags stay false when no arguments are given, which leaves only the publish step.
     */
    private boolean hasChat = false;

    private ImageView leaderIcon;
    private ImageView chatIcon;
    private ImageView publishIcon;
    private ImageView leaderMore;
    private ImageView chatMore;
    private ImageView publishMore;
    private RelativeLayout leaderFloat;
    private RelativeLayout chatFloat;
    private RelativeLayout publishFloat;

    private View leaderAnchor;
    private View chatAnchor;
    private View publishAnchor;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root is inflated once and reused when the view is created again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.layout_group_guide_fragment, container, false);
        }
        if (container != null) {
            container.removeView(rootView);
        }
        Bundle arguments = getArguments();
        if (arguments != null) {
            hasLeader = arguments.getBoolean(leaderGuideShowKey);
            hasChat = arguments.getBoolean(chatGuideShowKey);
        }

        initViews();
        bindClickListeners();
        // The key is "is_show_group_guide" plus the current user id, so the flag is per user; it
        // is written on each view creation, before any step is clicked.
        SpUtils.put(AppContext.getInstance().getContext(), "is_show_group_guide" + LoginManager.getInstance().getUserId(), true);
        return rootView;
    }

    private void initViews() {
        leaderFloat = rootView.findViewById(R.id.rl_guide_float_leader);
        chatFloat = rootView.findViewById(R.id.rl_guide_float_chat);
        publishFloat = rootView.findViewById(R.id.rl_guide_float_publish);

        publishMore = rootView.findViewById(R.id.iv_guide_float_publish_more);
        chatMore = rootView.findViewById(R.id.iv_guide_float_chat_more);
        leaderMore = rootView.findViewById(R.id.iv_guide_float_leader_more);

        publishIcon = rootView.findViewById(R.id.iv_guide_float_publish);
        chatIcon = rootView.findViewById(R.id.iv_guide_float_chat);
        leaderIcon = rootView.findViewById(R.id.iv_guide_float_leader);

        setupLayoutListeners();
    }

    private void setupLayoutListeners() {
        // Placement waits for a global layout pass because the sizes and window locations read
        // below are 0 before layout. The anchors must already be set through setAnchorViews by
        // then, since getViewRect reads them directly. On API 16 and up each listener removes
        // itself after its first pass; below that it stays and places the views again on every
        // layout.
        publishMore.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // The publish step is positioned against publishAnchor and the leader step
                        // against leaderAnchor; the chosen anchor, not the step name, decides
                        // where each icon appears.
                        positionPublishGuide(publishAnchor, publishMore.getWidth(), publishMore.getHeight());
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            publishMore.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    }
                }
        );
        // Chat and leader positions are computed only when that step is enabled; a disabled step
        // is never placed or shown.
        if (hasChat) {
            chatMore.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            positionChatGuide(chatAnchor, chatMore.getWidth(), chatMore.getHeight());
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                chatMore.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            }
                        }
                    }
            );
        }
        if (hasLeader) {
            leaderMore.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            positionLeaderGuide(leaderAnchor, leaderMore.getWidth(), leaderMore.getHeight());
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                leaderMore.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            }
                        }
                    }
            );
        }
    }

    private void bindClickListeners() {
        publishFloat.setOnClickListener(this);
        chatFloat.setOnClickListener(this);
        leaderFloat.setOnClickListener(this);
    }

    @Override
    protected boolean isBindEventBus() {
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_guide_float_publish:
                // The publish float becomes INVISIBLE rather than GONE. Then either the chat step
                // appears or, with no chat step, the guide is dismissed, so the leader step is
                // reached only through the chat step.
                if (publishFloat.getVisibility() == View.VISIBLE) {
                    publishFloat.setVisibility(View.INVISIBLE);
                }
                if (hasChat) {
                    chatFloat.setVisibility(View.VISIBLE);
                } else {
                    chatFloat.setVisibility(View.GONE);
                    EventBus.getDefault().post(new GuideDismissEvent());
                }
                break;
            case R.id.rl_guide_float_chat:
                if (chatFloat.getVisibility() == View.VISIBLE) {
                    chatFloat.setVisibility(View.INVISIBLE);
                }
                // Same pattern for the chat step: it goes on to the leader step or posts the
                // dismiss event.
                if (hasLeader) {
                    leaderFloat.setVisibility(View.VISIBLE);
                } else {
                    leaderFloat.setVisibility(View.GONE);
                    EventBus.getDefault().post(new GuideDismissEvent());
                }
                break;
            case R.id.rl_guide_float_leader:
                if (leaderFloat.getVisibility() == View.VISIBLE) {
                    leaderFloat.setVisibility(View.INVISIBLE);
                }
                // The leader step is the last one and always ends the guide.
                EventBus.getDefault().post(new GuideDismissEvent());
                break;
        }
    }

    /**
     * 设置锚点view，用于动态计算定位
     */
    public void setAnchorViews(View leaderAnchor, View chatAnchor, View publishAnchor) {
        // Must be called before this fragment's first layout pass. The anchors are measured in
        // window coordinates, so they can belong to a different view tree in the same window.
        this.leaderAnchor = leaderAnchor;
        this.chatAnchor = chatAnchor;
        this.publishAnchor = publishAnchor;
    }

    private void positionPublishGuide(View anchor, int width, int height) {
        positionGuide(anchor, width, height, publishMore, publishIcon);
        // 发布引导的图标位置依赖是否有群主引导
        RelativeLayout.LayoutParams publishLp = (RelativeLayout.LayoutParams) publishIcon.getLayoutParams();
        // With a leader step the publish icon gets a 35 dp left margin; without one, the margin
        // from the layout file is kept.
        if (hasLeader) {
            publishLp.leftMargin = ScreenUtils.dip2px(getContext(), 35f);
        }
        publishIcon.setLayoutParams(publishLp);
        publishFloat.setVisibility(View.VISIBLE);
    }

    private void positionChatGuide(View anchor, int width, int height) {
        positionGuide(anchor, width, height, chatMore, chatIcon);
        RelativeLayout.LayoutParams chatLp = (RelativeLayout.LayoutParams) chatIcon.getLayoutParams();
        // The chat icon's left margin is set in both cases: 50 dp when a leader step follows and
        // 75 dp otherwise.
        if (hasLeader) {
            chatLp.leftMargin = ScreenUtils.dip2px(getContext(), 50f);
        } else {
            chatLp.leftMargin = ScreenUtils.dip2px(getContext(), 75f);
        }
        chatIcon.setLayoutParams(chatLp);
    }

    private void positionLeaderGuide(View anchor, int width, int height) {
        positionGuide(anchor, width, height, leaderMore, leaderIcon);
    }

    private void positionGuide(View anchor, int width, int height, ImageView moreIcon, ImageView iconView) {
        Rect anchorRc = getViewRect(anchor);
        RelativeLayout.LayoutParams moreLp = (RelativeLayout.LayoutParams) moreIcon.getLayoutParams();
        // Centres the more image horizontally on the anchor. Example: anchor left 300, anchor
        // width 40 and more width 100 give 300 − (50 − 20) = 270, so its centre is at 320, the
        // anchor's centre.
        moreLp.leftMargin = anchorRc.left - (width / 2 - (anchorRc.right - anchorRc.left) / 2);
        // Takes the status bar height off the anchor's window y, then half the height difference.
        // Example: anchor top 500, status bar 60, more height 80 and anchor height 40 give 500 −
        // 60 − 20 = 420. Because of Math.abs, the image moves up whether the anchor is taller or
        // shorter.
        moreLp.topMargin = anchorRc.top - ScreenUtils.getStatusBarHeight(getContext()) - Math.abs(height / 2 - anchor.getHeight() / 2);
        moreIcon.setLayoutParams(moreLp);
        RelativeLayout.LayoutParams iconLp = (RelativeLayout.LayoutParams) iconView.getLayoutParams();
        // The icon's top is that same value minus the icon's own height, so its bottom edge meets
        // the more image's top; this needs the icon to be measured already.
        iconLp.topMargin = anchorRc.top - ScreenUtils.getStatusBarHeight(getContext()) - Math.abs(height / 2 - anchor.getHeight() / 2) - iconView.getHeight();
        iconView.setLayoutParams(iconLp);
    }

    private Rect getViewRect(View popAnchor) {
        // Bounds in window coordinates: left and top come from getLocationInWindow, and right and
        // bottom add the current width and height.
        int[] location = new int[2];
        popAnchor.getLocationInWindow(location);
        Rect rc = new Rect();
        int w = popAnchor.getWidth();
        int h = popAnchor.getHeight();
        rc.left = location[0];
        rc.top = location[1];
        rc.right = w + location[0];
        rc.bottom = h + location[1];
        return rc;
    }


    /**
     * An empty GuideDismissEvent handler. A registered instance also receives the events it posts
     * and ignores them, and EventBus 2 registers only a subscriber that declares at least one
     * onEvent method.
     */
    public void onEventMainThread(GuideDismissEvent event){}

}
