/*
 * Android activity for the profile page of a radio-drama role. The header shows a resized
 * background, avatar, name, a folded introduction, an optional voice clip, a like button, a
 * popularity card and an auto-scrolling strip of impressions, and a paged comment list sits below
 * it. onCreateExecute binds the views and listeners, then passes the launch Intent to
 * RoleHomePresenter, which calls back through the RoleHomeView methods. Taps go through one
 * debounced listener that routes each view id to a presenter action. The canLoadMore flag links
 * setCanLoadMore to showComments, and onResume reloads the role detail unless the presenter
 * reports a pending load.
 */
package com.solrino.radio.role;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.analytics.AnalyticsManager;
import com.solrino.analytics.page.PageIdProvider;
import com.solrino.base.BasePresenter;
import com.solrino.base.BaseView;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.DataComment;
import com.solrino.base.bean.data.DataDramaRoleHomePageResp;
import com.solrino.base.bean.data.DataDramaRoleResp;
import com.solrino.base.bean.data.DataPopularityCardResp;
import com.solrino.base.bean.data.DataRadioDrama;
import com.solrino.base.event.VoicePlayEvent;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.mvp.BaseMVPActivity;
import com.solrino.base.utils.DialogUtils;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.base.view.AutoScrollRecyclerView;
import com.solrino.base.view.AvatarImageView;
import com.solrino.base.view.CommonDialog;
import com.solrino.base.view.ScrollSpeedLinearLayoutManager;
import com.solrino.base.view.UxinSimpleCoordinatorLayout;
import com.solrino.base.view.follow.AttentionButton;
import com.solrino.comment.view.CommentInputDialog;
import com.solrino.dialog.PublishGuard;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.library.view.BottomSheetDialog;
import com.solrino.library.view.DebouncedClickListener;
import com.solrino.library.view.FolderTextView;
import com.solrino.player.VoicePlayer;
import com.solrino.radio.R;
import com.solrino.radio.view.CommentLimitDialog;
import com.solrino.radio.view.PopularityRoleCardView;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;

import xrecyclerview.XRecyclerView;

/**
 * Serves three roles: the presenter's view contract, the scroll listener that fades the title bar
 * in, and the XRecyclerView listener that pages in more comments.
 */
public class RadioPopularityRoleActivity extends BaseMVPActivity<RoleHomePresenter>
        implements RoleHomeView, UxinSimpleCoordinatorLayout.ScrollChangeListener, XRecyclerView.LoadingListener {

    private ImageView bgImage;
    private AutoScrollRecyclerView impressionRecyclerView;
    private AutoScrollCommentAdapter impressionAdapter;
    private ImageView headPortraitView;
    private TextView roleNameView;
    private FolderTextView introduceView;
    private TextView feedView;
    private TextView likeCountView;
    private ImageView voicePicView;
    /**
     * Created on the first tap of the voice icon, so it stays null until then; onPause checks for
     * that.
     */
    private VoicePlayer voicePlayer;
    private PopularityRoleCardView popularityCardView;
    /**
     * Built once in showIntroDialog and reused, with its title and content reset on each showing.
     */
    private CommonDialog introDialog;
    /**
     * Built on the first showCommentInput call; onCommentSent checks it for null because a comment
     * result can only follow that dialog.
     */
    private CommentLimitDialog commentInputDialog;
    private RoleCommentAdapter commentAdapter;
    /**
     * Holds the last value given to setCanLoadMore; showComments reads it to decide whether to
     * append the end-of-list marker.
     */
    private boolean canLoadMore = true;
    /**
     * Same literal as the extra key written in start.
     */
    public static final String DATA_ROLE_ID_KEY = "data_role_id";
    private View titleBar;
    private ImageView backView;
    private TextView nicknameView;
    private LinearLayout userInfoLayout;
    private UxinSimpleCoordinatorLayout contentLayout;
    /**
     * Pixel height of the 44dp title bar, set in initListeners; onScrollChanged subtracts it from
     * the header height to find the fade distance.
     */
    private int titleBarHeight;
    private RelativeLayout rootLayout;
    private LinearLayout giftContainer;
    private FrameLayout headContainer;
    private XRecyclerView commentListView;
    private LinearLayout inputBottomLayout;
    private LinearLayout likeLayout;

    /**
     * Delegates to the protected buildPresenter, so the presenter type can be swapped by
     * overriding that one method.
     */
    @Override
    protected BasePresenter createPresenter() {
        return buildPresenter();
    }

    /**
     * The caller's page id goes in as the source page only when the context implements
     * PageIdProvider; otherwise the Intent carries only the role id.
     */
    public static void start(Context context, long roleId) {
        Intent intent = new Intent(context, RadioPopularityRoleActivity.class);
        intent.putExtra("data_role_id", roleId);
        if (context instanceof PageIdProvider) {
            intent.putExtra("key_source_page", ((PageIdProvider) context).getUxaPageId());
        }
        context.startActivity(intent);
    }

    /**
     * Order matters: the layout must be set before findViewById, views must be bound before
     * listeners are attached to them, and the presenter loads last so its callbacks find every
     * view ready.
     */
    @Override
    protected void onCreateExecute(Bundle savedInstanceState) {
        setContentView(R.layout.radio_popularity_role_activity);
        initViews();
        initListeners();
        getPresenter().loadFromIntent(getIntent());
    }

    private void initViews() {
        bgImage = findViewById(R.id.iv_popularity_role_bg);
        impressionRecyclerView = findViewById(R.id.rv_impression_top10);
        headPortraitView = findViewById(R.id.iv_role_head_portrait);
        roleNameView = findViewById(R.id.tv_role_name);
        feedView = findViewById(R.id.tv_feed);
        likeCountView = findViewById(R.id.tv_like_count);
        introduceView = findViewById(R.id.ftv_role_introduce);
        titleBar = findViewById(R.id.bg_title_bar);
        backView = findViewById(R.id.iv_back);
        userInfoLayout = findViewById(R.id.ll_user_information);
        nicknameView = findViewById(R.id.tv_nickname);
        contentLayout = findViewById(R.id.uscl_role_content_layout);
        voicePicView = findViewById(R.id.iv_voice_pic);
        rootLayout = findViewById(R.id.root);
        giftContainer = findViewById(R.id.ll_gift_container);
        popularityCardView = findViewById(R.id.popularity_role_card_view);
        inputBottomLayout = findViewById(R.id.ll_input_bottom);
        headContainer = findViewById(R.id.headContainer);
        commentListView = findViewById(R.id.rv_comment_list);
        likeLayout = findViewById(R.id.fl_layout);

        // The adapter gets the presenter so its rows can send actions straight to it; its
        // empty-state view is 480dp tall.
        commentAdapter = new RoleCommentAdapter(this, getPresenter());
        commentAdapter.setEmptyState(true, DensityUtils.dip2px(this, 480f));
        commentListView.setLayoutManager(new LinearLayoutManager(this));
        commentListView.setAdapter(commentAdapter);
        // Pull-to-refresh stays off, which is why onRefresh is empty; only load-more paging is
        // used.
        commentListView.setPullRefreshEnabled(false);

        impressionRecyclerView.setStartIndex(1);
        ScrollSpeedLinearLayoutManager scrollSpeedLinearLayoutManager = new ScrollSpeedLinearLayoutManager(this);
        scrollSpeedLinearLayoutManager.setAutoMeasureEnabled(true);
        scrollSpeedLinearLayoutManager.setSmoothScrollbarEnabled(true);
        impressionRecyclerView.setLayoutManager(scrollSpeedLinearLayoutManager);
        impressionRecyclerView.setHasFixedSize(true);
        impressionAdapter = new AutoScrollCommentAdapter();
        impressionRecyclerView.setAdapter(impressionAdapter);
        // Adds 6dp of space below every impression row.
        impressionRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.bottom = DensityUtils.dip2px(RadioPopularityRoleActivity.this, 6f);
            }
        });

        // The collapsed-header name row starts invisible, and onScrollChanged fades it in as the
        // content scrolls up.
        userInfoLayout.setAlpha(0f);
        backView.setImageResource(R.drawable.icon_members_return);
    }

    private void initListeners() {
        headPortraitView.setOnClickListener(clickListener);
        feedView.setOnClickListener(clickListener);
        likeCountView.setOnClickListener(clickListener);
        voicePicView.setOnClickListener(clickListener);
        inputBottomLayout.setOnClickListener(clickListener);
        backView.setOnClickListener(clickListener);
        commentListView.setLoadingListener(this);
        contentLayout.setScrollChangeListen(this);

        // Computed here, not in initViews, but still before any scroll can reach onScrollChanged.
        titleBarHeight = DensityUtils.dip2px(this, 44f);

        // Tapping the fold control of the introduction opens the full text in a dialog rather than
        // unfolding it in place.
        introduceView.setOnFolderClickListener(new FolderTextView.OnFolderClickListener() {
            @Override
            public void onFolderClick() {
                showIntroDialog();
            }
        });
    }

    /**
     * Each part of the response is applied only when present. A null role leaves the header
     * unchanged, a null or empty impression list keeps the old impressions, and a null drama
     * leaves the feed button as it was. The like state and popularity card are always updated, and
     * the card is given the role even when it is null.
     */
    @Override
    public void showRoleHomePage(DataDramaRoleHomePageResp dataDramaRoleHomePageResp) {
        DataDramaRoleResp roleResp = dataDramaRoleHomePageResp.getDramaRoleResp();
        if (roleResp != null) {
            nicknameView.setText(roleResp.getName());
            updateBackground(roleResp);
            ImageLoader.getInstance().displayImage(headPortraitView, roleResp.getHeadUrl(), R.drawable.icon_default_header_square);
            roleNameView.setText(roleResp.getName());
            // The introduction is shown only when the server enables it and the text is not empty;
            // otherwise it is removed from layout with GONE.
            if (roleResp.isDescEnableStatus() && !TextUtils.isEmpty(roleResp.getDesc())) {
                introduceView.setVisibility(View.VISIBLE);
                introduceView.setText(roleResp.getDesc());
            } else {
                introduceView.setVisibility(View.GONE);
            }
            // The voice icon appears only when voice is enabled and a URL exists, so the click
            // handler's empty-URL check guards the other path.
            if (roleResp.isVoiceEnable() && !TextUtils.isEmpty(roleResp.getVoiceUrl())) {
                voicePicView.setVisibility(View.VISIBLE);
            } else {
                voicePicView.setVisibility(View.GONE);
            }
        }

        List<DataComment> commentList = dataDramaRoleHomePageResp.getCommentRespList();
        if (commentList != null && commentList.size() > 0 && impressionAdapter != null) {
            impressionAdapter.setData(commentList);
        }

        updateLikeState(dataDramaRoleHomePageResp.isLike(), dataDramaRoleHomePageResp.getLikeCount());

        DataPopularityCardResp popularityCardResp = dataDramaRoleHomePageResp.getPopularityCardResp();
        popularityCardView.setData(roleResp, popularityCardResp);
        DataRadioDrama radioDrama = dataDramaRoleHomePageResp.getRadioDramaResp();
        if (radioDrama != null) {
            if (radioDrama.isRoleCanFeed()) {
                feedView.setVisibility(View.VISIBLE);
            } else {
                feedView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A zero or negative count shows the plain like word instead of a number. Once liked, the view
     * is made unclickable, so the like tap handler can only fire while the role is not yet liked.
     * initListeners attaches the listener before this runs, so this later setClickable(false) is
     * the setting that lasts.
     */
    @Override
    public void updateLikeState(boolean isLike, int likeCount) {
        if (likeCount <= 0) {
            likeCountView.setText(getString(R.string.radio_like_word));
        } else {
            likeCountView.setText(NumberFormatUtils.formatCount((long) likeCount));
        }

        if (isLike) {
            likeCountView.setClickable(false);
            // setCompoundDrawables uses the drawable's own bounds, so they are set to its minimum
            // size first; the icon goes in the left slot.
            Drawable topDrawable = getResources().getDrawable(R.drawable.radio_mb_icon_role_praise_black_big_red);
            topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(), topDrawable.getMinimumHeight());
            likeCountView.setCompoundDrawables(topDrawable, null, null, null);
            likeLayout.setBackgroundResource(R.drawable.rect_f2f2f3_c100);
            likeCountView.setTextColor(getResources().getColor(R.color.black_27292B));
        } else {
            likeCountView.setClickable(true);
            Drawable topDrawable = getResources().getDrawable(R.drawable.radio_icon_role_praise_white_big);
            topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(), topDrawable.getMinimumHeight());
            likeCountView.setCompoundDrawables(topDrawable, null, null, null);
            likeCountView.setCompoundDrawablePadding(DensityUtils.dip2px(this, 3f));
            likeLayout.setBackgroundResource(R.drawable.rect_ff8383_c100);
            likeCountView.setTextColor(getResources().getColor(R.color.white));
        }
    }

    /**
     * Stops the icon animation and pauses playback so the voice clip does not keep sounding once
     * the page leaves the foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();

        Drawable drawable = voicePicView.getDrawable();
        if (drawable instanceof AnimationDrawable) {
            AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
            if (animationDrawable.isRunning()) {
                animationDrawable.stop();
            }
        }
        if (voicePlayer != null) {
            voicePlayer.pause();
        }
    }

    /**
     * Returns without showing anything when the activity is destroyed or the role has no
     * description, whether null or empty.
     */
    private void showIntroDialog() {
        if (isDestoryed()) {
            return;
        }

        DataDramaRoleResp roleResp = getPresenter().getRoleResp();
        if (roleResp == null || roleResp.getDesc() == null || roleResp.getDesc().length() < 1) {
            return;
        }
        if (introDialog == null) {
            introDialog = new CommonDialog(this);
        }
        // Content gravity 3 is Gravity.LEFT, so the long description is left-aligned with
        // 15/10/15/20dp padding (left, top, right, bottom).
        introDialog
                .setTitleText(getResources().getString(R.string.radio_introduction))
                .hideCancelButton()
                .setTitleVisibility(View.VISIBLE)
                .setContentText(roleResp.getDesc())
                .setContentTextSize(Float.valueOf(15))
                .setContentGravity(3)
                .setContentPadding(DensityUtils.dip2px(this, 15f), DensityUtils.dip2px(this, 10f), DensityUtils.dip2px(this, 15f), DensityUtils.dip2px(this, 20f))
                .show();
        // The 295dp width is applied after show() is called.
        introDialog.setDialogWidth(DensityUtils.dip2px(this, 295f));
    }

    protected RoleHomePresenter buildPresenter() {
        return new RoleHomePresenter();
    }

    @Override
    public void onRefresh() {

    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    /**
     * Fade fraction is scroll offset over header height minus title bar height. Example: header
     * 600px, title bar 132px gives a 468px range; t=234 gives alpha 0.5, and t=468 or more gives 1
     * or above and switches the back icon to its scrolled variant.
     */
    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        if (contentLayout == null) {
            return;
        }

        float alpha = ((float) t / (headContainer.getMeasuredHeight() - titleBarHeight));
        userInfoLayout.setAlpha(alpha);
        titleBar.setAlpha(alpha);
        if (alpha >= 1f) {
            backView.setImageResource(R.drawable.icon_members_return_sliding);
        } else {
            backView.setImageResource(R.drawable.icon_members_return);
        }
    }

    /**
     * The base height comes from getBackgroundDpHeight in dp: full height for the big image, 70%
     * for the mid image, and 60% with a bundled default picture otherwise. Example: an 800dp-tall
     * screen gives 576dp, then 403.2dp or 345.6dp, and dip2px converts each to pixels.
     */
    private void updateBackground(DataDramaRoleResp dataDramaRoleResp) {

        ViewGroup.LayoutParams layoutParams = bgImage.getLayoutParams();
        int height = getBackgroundDpHeight(RadioPopularityRoleActivity.this);

        if (dataDramaRoleResp.isBigDrawEnable()) {
            layoutParams.height = DensityUtils.dip2px(RadioPopularityRoleActivity.this, (float) height);
            bgImage.setLayoutParams(layoutParams);
            ImageLoader.getInstance().displayImage(bgImage, dataDramaRoleResp.getBigDrawUrl(), R.drawable.bg_default_manbo_homecover);

        } else if (dataDramaRoleResp.isMidDrawEnable()) {
            layoutParams.height = DensityUtils.dip2px(RadioPopularityRoleActivity.this, height * 0.7f);
            bgImage.setLayoutParams(layoutParams);
            ImageLoader.getInstance().displayImage(bgImage, dataDramaRoleResp.getMidDrawUrl(), R.drawable.bg_default_manbo_homecover);
        } else {
            layoutParams.height = DensityUtils.dip2px(RadioPopularityRoleActivity.this, height * 0.6f);
            bgImage.setLayoutParams(layoutParams);
            bgImage.setImageResource(R.drawable.radio_mb_bj_role_default);
        }
    }

    /**
     * Returns 72% of the screen height in dp, from pixel height divided by density. The 570
     * fallback applies only to a null context; the one caller passes the activity.
     */
    private int getBackgroundDpHeight(Context context) {
        if (context != null) {
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            float density = displayMetrics.density;
            return (int) ((displayMetrics.heightPixels / density) * 0.72f);
        } else {
            return 570;
        }
    }

    /**
     * Ends the running load-more and turns paging off, so the footer no longer triggers onLoadMore
     * until setCanLoadMore(true) turns it back on.
     */
    @Override
    public void onLoadComplete() {
        commentListView.setPullRefreshEnabled(false);
        commentListView.setLoadingMoreEnabled(false);
        commentListView.loadMoreComplete();
    }

    /**
     * Enables or disables the footer and records the flag for showComments.
     */
    @Override
    public void setCanLoadMore(boolean canLoadMore) {
        commentListView.setLoadingMoreEnabled(canLoadMore);
        this.canLoadMore = canLoadMore;
    }

    /**
     * Called by XRecyclerView when the list reaches its footer; the presenter fetches the next
     * page and reports back through showComments and setCanLoadMore.
     */
    @Override
    public void onLoadMore() {
        getPresenter().loadMoreComments();
    }

    /**
     * When the list is non-empty and no more pages remain, a blank comment with id -1 is appended
     * to the caller's own list as a trailing marker before the adapter gets it. The marker
     * therefore depends on setCanLoadMore having been called for this page first. Null or empty
     * lists go to the adapter unchanged.
     */
    @Override
    public void showComments(List<DataComment> list) {
        if (commentAdapter != null) {
            if (list != null && list.size() > 0) {
                if (!canLoadMore) {
                    DataComment omitComment = new DataComment();
                    omitComment.setCommentId(-1L);
                    list.add(omitComment);
                }
            }
            commentAdapter.setData(list);
        }
    }

    @Override
    public void refreshCommentItem(int commentCount) {
        if (commentAdapter != null) {
            commentAdapter.setCommentCount(commentCount);
        }
    }

    /**
     * The input dialog is cleared and closed for every sent comment. Only top-level comments are
     * inserted at the head of both the presenter's list and the adapter; then the list scrolls to
     * the top, the count is refreshed, any experience reward is shown, and the role detail is
     * reloaded.
     */
    @Override
    public void onCommentSent(DataComment comment, int parentPosition, boolean isSub) {
        if (commentInputDialog != null) {
            commentInputDialog.clearInput();
            commentInputDialog.dismiss();
        }

        if (commentAdapter != null && !isSub) {
            getPresenter().addComment(0, comment);
            commentAdapter.addComment(comment);
            commentListView.smoothScrollToPosition(0);
            refreshCommentItem(commentAdapter.getCommentCount());
            showSendSuccess(comment, isSub);
            getPresenter().loadRoleDetail();
        }
    }

    /**
     * Removes the row at the given position, then pushes the adapter's new count back into it.
     */
    @Override
    public void updateCommentItem(int removePosition) {
        if (commentAdapter != null) {
            commentAdapter.removeComment(removePosition);
            refreshCommentItem(commentAdapter.getCommentCount());
        }
    }

    @Override
    public void onCommentLikeChanged(boolean isPraised, int position) {
        if (commentAdapter != null) {
            commentAdapter.setLiked(isPraised, position);
        }
    }

    /**
     * Slot 0 (report) is filled only for another user's comment and slot 1 (delete) only for one's
     * own. Because canReport and isOwnComment are exact opposites once user info exists, exactly
     * one entry is set; both stay null for a comment with no user info.
     */
    @Override
    public void updateComment(final DataComment comment, final int position) {
        BottomSheetDialog sheetDialog = new BottomSheetDialog(this);
        String[] menuList = {null, null};

        if (canReport(comment)) {
            menuList[0] = getString(R.string.report);
        }
        if (isOwnComment(comment)) {
            menuList[1] = getString(R.string.video_common_delete);
        }

        sheetDialog.setItems(menuList, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ids switched on here are the slot indices of menuList, so 0 reports and 1
                // goes to onCommentMore, which handles the delete path.
                switch (v.getId()) {
                    case 0: {
                        getPresenter().reportComment(comment);
                        break;
                    }
                    case 1: {
                        getPresenter().onCommentMore(comment, position);
                        break;
                    }
                    default:
                        break;
                }

                sheetDialog.dismiss();
            }
        });
        sheetDialog.setCancelButton(getString(R.string.common_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sheetDialog != null) {
                    sheetDialog.dismiss();
                }
            }
        });
        applyDialogWindowStyle(sheetDialog);
        sheetDialog.show(true);
    }

    /**
     * Pins the sheet to the bottom edge with the menu animation style; y is set to the full screen
     * height in pixels.
     */
    private void applyDialogWindowStyle(Dialog sheetDialog) {
        Window window = sheetDialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;

        wl.y = sheetDialog.getContext().getResources().getDisplayMetrics().heightPixels;
        wl.gravity = Gravity.BOTTOM;
        window.setAttributes(wl);
    }

    /**
     * 是否可以被举报
     */
    private boolean canReport(DataComment comment) {
        // A null comment or missing author cannot be reported, so the report entry stays hidden.
        if(null == comment
                || null == comment.getUserInfo()) {
            return false;
        }

        // Compares the signed-in uid with the author's uid; only comments written by someone else
        // can be reported.
        final boolean isOwn = (ServiceHub.getInstance().getAccountService().getCurrentUid() == comment.getUserInfo().getUid());
        return !isOwn;
    }

    /**
     * 是否是自己的评论
     */
    private boolean isOwnComment(DataComment comment) {
        // Same null handling as canReport, so a comment without an author is never treated as
        // one's own.
        if(null == comment
                || null == comment.getUserInfo()) {
            return false;
        }

        final long uid = ServiceHub.getInstance().getAccountService().getCurrentUid();
        if(comment.getUserInfo().getUid() == uid) {
            return true;
        }

        return false;
    }

    /**
     * Does nothing when the activity is destroyed or the comment grants no experience; a null
     * comment counts as zero experience. The dialog and its view are built before that check.
     * userInfoLayout and nicknameView here are rows of the success view and shadow the fields of
     * the same names.
     */
    public void showSendSuccess(DataComment comment, boolean isSub) {
        if (isDestoryed()) {
            return;
        }
        CommonDialog dialog = new CommonDialog(this);
        View successView = View.inflate(this, R.layout.layout_comment_success, null);
        View topLevelLayout = successView.findViewById(R.id.rl_top_level);
        TextView levelView = successView.findViewById(R.id.tv_level);
        View userInfoLayout = successView.findViewById(R.id.rl_user_info);
        AvatarImageView headerView = successView.findViewById(R.id.iv_header);
        TextView nicknameView = successView.findViewById(R.id.tv_name);
        AttentionButton attentionBtn = successView.findViewById(R.id.btn_attention);
        View addView = successView.findViewById(R.id.tv_add);
        View experienceView = successView.findViewById(R.id.tv_experience);
        View viewLayer = successView.findViewById(R.id.view_layer);

        int exp = 0;
        if (comment != null) {
            exp = comment.getIncrExp();
        }

        if (exp <= 0) {
            return;
        }
        userInfoLayout.setVisibility(View.GONE);
        dialog.setCanceledOnTouchOutside(true);
        dialog
                .setTitleText(getString(R.string.send_video_comment_success))
                .setTitleVisibility(View.VISIBLE)
                .hideCancelButton()
                .setCustomView(successView)
                .setButtonCount(1)
                .setCustomViewPadding(0)
                .show();
        // Width is the screen width minus 80dp, set after show() is called.
        dialog.setDialogWidth(DensityUtils.getScreenWidth(this) - DensityUtils.dip2px(this, 80f));

        if (exp > 0) {
            playRewardAnimation(levelView, addView, experienceView, viewLayer, exp);
        }
    }

    /**
     * 播放动画
     */
    private void playRewardAnimation(final TextView levelView, View addView, View experienceView, View layerView, final int exp) {

        // All five animators start together: the slide runs 0–700ms, while the three fades and the
        // number count wait 300ms and then run 500ms, so everything ends by 800ms.
        ObjectAnimator sliderAnim = createSlideAnimator(layerView);
        ObjectAnimator alphaAddAnim = createFadeInAnimator(addView);
        ObjectAnimator alphaExpAnim = createFadeInAnimator(experienceView);
        ObjectAnimator alphaAnim = createFadeInAnimator(levelView);
        ValueAnimator numberAnim = createCountAnimator(levelView, exp);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(sliderAnim, alphaAddAnim, alphaExpAnim, numberAnim, alphaAnim);
        animatorSet.start();
    }

    /**
     * 滑动动画
     */
    private ObjectAnimator createSlideAnimator(View layerView) {
        // Moves the layer 600px to the right over 700ms with no delay.
        ObjectAnimator sliderAnim = ObjectAnimator.ofFloat(layerView, "translationX", 0, 600f);
        sliderAnim.setDuration(700);
        return sliderAnim;
    }

    /**
     * 淡入动画
     */
    private ObjectAnimator createFadeInAnimator(View addView) {
        // Fades from transparent to opaque, using the same 300ms delay and 500ms duration as the
        // count animator so they appear in step.
        ObjectAnimator addAnim = ObjectAnimator.ofFloat(addView, "alpha", 0, 1f);
        addAnim.setStartDelay(300);
        addAnim.setDuration(500);
        return addAnim;
    }

    /**
     * 数字动画
     */
    private ValueAnimator createCountAnimator(final TextView levelView, final long exp) {
        // A single space holds the level text during the 300ms delay. The linear fraction from 0
        // to 1 is multiplied by exp and truncated. Example: exp 25 shows 12 at fraction 0.5 and
        // ends at 25.
        levelView.setText(" ");
        ValueAnimator animator = ObjectAnimator.ofFloat(0, 1f);
        animator.setStartDelay(300);
        animator.setDuration(500);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float percentage = (float) animation.getAnimatedValue();
                levelView.setText(String.valueOf((int) (percentage * exp)));
            }
        });
        return animator;
    }

    /**
     * The dialog is built once, but the send listener is replaced on every call so it captures the
     * current target comment, position and isSub. The bottom input bar calls this with a null
     * comment, -1 and false for a top-level comment on the role.
     */
    public void showCommentInput(final DataComment comment, final int position, final boolean isSub) {
        if (commentInputDialog == null) {
            commentInputDialog = new CommentLimitDialog(this, getUI().getPageName());
            DialogUtils.applyWindowStyle(commentInputDialog);
            commentInputDialog.setCanceledOnTouchOutside(true);
        }
        commentInputDialog.setSendListener(new CommentInputDialog.SendListener() {
            @Override
            public void onSend(CharSequence charSequence) {
                // PublishGuard may block the send; when it returns true nothing is sent and the
                // dialog stays open.
                if (PublishGuard.checkAutoPayAndBlock(RadioPopularityRoleActivity.this, null)) {
                    return;
                }
                // A top-level comment uses the role id as both root and target, with the same type
                // constant for each. A reply instead uses the comment's root id and type, targets
                // the comment itself with a different type constant, and passes the comment id
                // again as the parent.
                if (comment == null) {
                    long roleId = getPresenter().getRoleId();
                    getPresenter().sendComment(1,
                            roleId, 58, roleId, 58,
                            charSequence.toString(),
                            0, 0, position, isSub);

                } else {
                    getPresenter().sendComment(1,
                            comment.getRootId(), comment.getRootType(), comment.getCommentId(), 66,
                            charSequence.toString(),
                            comment.getCommentId(), 0, position, isSub);
                }
            }
        });

        // Replies get a "response@nickname" hint; top-level input clears any hint left from an
        // earlier reply.
        if (comment != null && comment.getUserInfo() != null) {
            String subCommentHint = getString(R.string.response) + "@" + comment.getUserInfo().getNickname();
            commentInputDialog.setHint(subCommentHint);
        } else {
            commentInputDialog.setHint("");
        }
        commentInputDialog.show();
    }

    @Override
    public FragmentManager getHostFragmentManager() {
        return getSupportFragmentManager();
    }

    /**
     * Gives the presenter the layout that holds ordinary gift effects; big gifts use the root
     * layout from getBigGiftContainer.
     */
    @Override
    public LinearLayout getGiftContainer() {
        return giftContainer;
    }

    @Override
    public RelativeLayout getBigGiftContainer() {
        return rootLayout;
    }

    /**
     * Resumes gift animations when the activity comes back from being stopped; a fresh start does
     * not pass through here.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        getPresenter().resumeGiftAnimation();
    }

    /**
     * Page id used by every trackEvent call on this screen.
     */
    @Override
    public String getCurrentPageId() {
        return "profile_role";
    }

    /**
     * Logs a show event on every resume. The role detail is reloaded unless the presenter reports
     * a pending load, so returning from another screen refreshes likes and counts.
     */
    @Override
    protected void onResume() {
        super.onResume();
        trackEvent("consume", "profile_role_show");
        if (!getPresenter().isPendingLoad()) {
            getPresenter().loadRoleDetail();
        }
    }

    /**
     * A field initializer runs during construction, so this listener already exists when
     * initListeners attaches it in onCreateExecute.
     */
    private DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void onDebouncedClick(View view) {
            int id = view.getId();
            if (id == R.id.iv_role_head_portrait) {
                DataDramaRoleResp roleResp = getPresenter().getRoleResp();
                if (roleResp != null && !TextUtils.isEmpty(roleResp.getHeadUrl())) {
                    ServiceHub.getInstance().getFrameworkService().openImagePreview(RadioPopularityRoleActivity.this, roleResp.getHeadUrl());
                }
            } else if (id == R.id.tv_feed) {
                getPresenter().showGiftPanel(RadioPopularityRoleActivity.this.getSupportFragmentManager());
                trackEvent("default", "click_profile_role_reward");
            } else if (id == R.id.tv_like_count) {
                // Only reachable while the role is not liked, because updateLikeState makes this
                // view unclickable once it is liked.
                getPresenter().toggleRoleFollow();
                trackEvent("interact", "click_profile_role_like");
            } else if (id == R.id.iv_voice_pic) {
                // 语音播放
                DataDramaRoleResp roleResp = getPresenter().getRoleResp();
                // The icon is reset to the animation list on every tap, and its AnimationDrawable
                // is driven in step with the player: a tap while playing stops both and shows the
                // static icon; otherwise a non-empty URL starts playback and the animation.
                if (roleResp == null) {
                    return;
                }
                voicePicView.setImageResource(R.drawable.radio_anim_list_role_voice);
                AnimationDrawable animationDrawable = (AnimationDrawable) voicePicView.getDrawable();
                if (voicePlayer == null) {
                    voicePlayer = new VoicePlayer(false);
                }
                if (voicePlayer.isPlaying()) {
                    voicePlayer.stop();
                    if (animationDrawable != null) {
                        animationDrawable.stop();
                        voicePicView.setImageResource(R.drawable.radio_icon_role_language_03);
                    }
                } else {
                    if (!TextUtils.isEmpty(roleResp.getVoiceUrl())) {
                        voicePlayer.play(roleResp.getVoiceUrl());
                        if (animationDrawable != null) {
                            animationDrawable.start();
                            // These notifications are sent only when the animation could start, so
                            // they announce playback started from this page.
                            EventBus.getDefault().post(new VoicePlayEvent());
                            ServiceHub.getInstance().getCommonService().onVoicePlayStarted();
                        }
                    }
                }

            } else if (id == R.id.ll_input_bottom) {
                showCommentInput(null, -1, false);
                trackEvent("produce", "click_profile_role_impression");
            } else if (id == R.id.iv_back) {
                finish();
            }
        }
    };

    /**
     * Adds role_id only when a presenter exists; every event is reported with event type "7" and
     * the current and source page ids.
     */
    private void trackEvent(String topic, String key) {
        HashMap<String, String> maps = new HashMap<>(1);
        if (getPresenter() != null) {
            maps.put("role_id", String.valueOf(getPresenter().getRoleId()));
        }
        AnalyticsManager.getInstance().builder(topic, key)
                .setEventType("7")
                .setCurrentPageId(getCurrentPageId())
                .setSourcePageId(getSourcePageId())
                .setParams(maps)
                .report();
    }

}
