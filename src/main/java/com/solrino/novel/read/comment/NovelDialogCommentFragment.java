/*
 * Shows a chapter's comments in a dialog over the reader and routes user actions to
 * NovelCommentPresenter, which answers through the CommentActionListener and NovelCommentCallback
 * methods here. newInstance packs the arguments into a Bundle. initData hands it to the presenter,
 * then uses it to place the pointer triangle and the check-original-picture button. Posting,
 * replying, liking, reporting and deleting go from adapter callbacks and bottom-sheet menus to the
 * presenter, then back into the adapter, the count label and the DialogListener. The host sets
 * listeners through setters, and setCheckParams must run before the view is created for its
 * animation flag to be seen.
 */
package com.solrino.novel.read.comment;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.BasePresenter;
import com.solrino.base.BaseView;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.DataChapterDetail;
import com.solrino.base.bean.data.DataComment;
import com.solrino.base.bean.data.DataGoods;
import com.solrino.base.mvp.BaseMVPDialogFragment;
import com.solrino.base.mvp.OnItemEventListener;
import com.solrino.base.utils.CommentPostNotifier;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.base.utils.SchemeJumpUtil;
import com.solrino.base.view.CommonDialog;
import com.solrino.comment.CommentActionListener;
import com.solrino.comment.CommentAdapter;
import com.solrino.comment.view.CommentInputDialog;
import com.solrino.config.DeepLinkBuilder;
import com.solrino.dialog.PublishGuard;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.library.view.BottomSheetDialog;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.novel.R;
import com.solrino.novel.read.OnOriginPicClickListener;
import com.solrino.novel.reading.ScreenUtils;

import java.util.List;

import swipetoloadlayout.SwipeToLoadLayout;

public class NovelDialogCommentFragment extends BaseMVPDialogFragment
        implements View.OnClickListener, OnItemEventListener, CommentActionListener, NovelCommentCallback,
        CommentAdapter.OnHeaderClickListener,
        swipetoloadlayout.OnRefreshListener, swipetoloadlayout.OnLoadMoreListener {
    /**
     * Horizontal placements read by applyLayoutStyle for the pointer triangle and the check
     * layout; any other value is treated as centred.
     */
    public static final int STYLE_LEFT = 0;

    public static final int STYLE_CENTER = 1;

    public static final int STYLE_RIGHT = 2;

    /**
     * Scene values choose the check layout's top margin in applyLayoutStyle; SCENE_DEFAULT keeps
     * the margin from the layout file.
     */
    public static final int SCENE_DEFAULT = 0;

    public static final int SCENE_ONE = 1;

    public static final int SCENE_TWO = 2;

    private ImageView upTriangleView;

    private TextView totalCountText;

    private View commentContainer;

    private ImageView closeButton;

    private SwipeToLoadLayout swipeLayout;

    private RecyclerView recyclerView;

    private View emptyView;

    private View feedButtonView;
    private View feedContainer;

    private View editContainer;

    private CommentAdapter commentAdapter;

    /**
     * Created on the first showCommentInput and reused after that, so its window is styled only
     * once.
     */
    private CommentInputDialog commentDialog;

    private DialogListener dialogListener;

    /**
     * Passed to each CommentInputDialog this fragment creates.
     */
    public static final String LOG_TAG = "Android_NovelDialogCommentFragment";

    private View rootView;

    private ImageView checkOriginPic;

    private RelativeLayout checkLayout;

    /**
     * Set together with chapterDialogResp and originPicType by setCheckParams, and handed back
     * unchanged when the check button is tapped.
     */
    private OnOriginPicClickListener originPicListener;

    private DataChapterDetail.DialogRespsBean chapterDialogResp;

    private int originPicType;

    private GoodsListener goodsListener;

    /**
     * Read only in bindViews, so it has an effect only if set before the view is created.
     */
    private boolean playCheckAnimation = false;

    /**
     * Receives goods chosen in the gift panel; NovelCommentPresenter reaches it through
     * getGoodsListener.
     */
    public interface GoodsListener {
        void onGoodsSelected(DataGoods dataGoods);
    }

    /**
     * Whatever newPresenter returns must be a NovelCommentPresenter or subclass, because every
     * presenter call in this class casts to that type.
     */
    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    /**
     * Same as the full factory with SCENE_DEFAULT, so applyLayoutStyle leaves the check layout's
     * top margin as it is.
     */
    public static NovelDialogCommentFragment newInstance(long authorUid, long rootId, int rootType, long parentId,
            int parenType, long chapterId, int style, int layoutStyle, long novelId) {
        return newInstance(authorUid, rootId, rootType, parentId, parenType, chapterId, style, layoutStyle, SCENE_DEFAULT, novelId);
    }

    /**
     * The "chapterId" and "novelId" keys match what NovelCommentPresenter.initArguments reads, and
     * "styleType" and "sceneType" are read back in initData; note that "type" stores the style
     * argument while "styleType" stores layoutStyle.
     */
    public static NovelDialogCommentFragment newInstance(long authorUid, long rootId, int rootType, long parentId,
            int parenType, long chapterId, int style, int layoutStyle, int playScene,  long novelId) {
        Bundle bundle = new Bundle();
        bundle.putLong("authorUid", authorUid);
        bundle.putLong("rootId", rootId);
        bundle.putInt("rootType", rootType);
        bundle.putLong("parentId", parentId);
        bundle.putInt("parentType", parenType);
        bundle.putInt("type", style);
        bundle.putLong("chapterId", chapterId);
        bundle.putInt("styleType", layoutStyle);
        bundle.putInt("sceneType", playScene);
        bundle.putLong("novelId", novelId);
        NovelDialogCommentFragment fragment = new NovelDialogCommentFragment();
        fragment.setData(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applied in onCreate so the theme is in place before the dialog is built.
        setStyle(STYLE_NORMAL, R.style.LibraryDialog);
    }

    @Override
    protected View onCreateViewExecute(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order matters: bindViews creates the adapter that bindListeners registers on, and
        // initData needs the bound views for applyLayoutStyle.
        rootView = inflater.inflate(R.layout.dialog_comment_fragment, container, false);
        bindViews(rootView);
        bindListeners();
        initData();
        return rootView;
    }

    private void initData() {
        // Arguments go to the presenter before refreshComments so the first request uses the ids
        // from the bundle.
        Bundle bundle = getData();
        ((NovelCommentPresenter) getPresenter()).initArguments(bundle);
        ((NovelCommentPresenter) getPresenter()).refreshComments();
        // Missing keys fall back to a centred layout and the default scene.
        int layoutStyle = bundle.getInt("styleType", STYLE_CENTER);
        int playScene = bundle.getInt("sceneType", SCENE_DEFAULT);
        applyLayoutStyle(layoutStyle, playScene);
    }

    private void applyLayoutStyle(int layoutStyle, int playScene) {
        // Both margins are measured from the aligned edge; for STYLE_RIGHT the triangle ends 82dp
        // from the right edge and the check layout 52dp from it, and for the centred case both
        // margins are cleared.
        int topToMargin = ScreenUtils.dpToPx(getContext(), 82.0F);
        int checkRightMargin = ScreenUtils.dpToPx(getContext(), 52.0F);
        RelativeLayout.LayoutParams rlParam = (RelativeLayout.LayoutParams) upTriangleView.getLayoutParams();
        RelativeLayout.LayoutParams checkParam = (RelativeLayout.LayoutParams) checkLayout.getLayoutParams();
        if (layoutStyle == STYLE_LEFT) {
            rlParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            rlParam.leftMargin = topToMargin;
            rlParam.rightMargin = 0;
            checkParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            checkParam.leftMargin = checkRightMargin;
            checkParam.rightMargin = 0;
        } else if (layoutStyle == STYLE_RIGHT) {
            rlParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            rlParam.rightMargin = topToMargin;
            rlParam.leftMargin = 0;
            checkParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            checkParam.rightMargin = checkRightMargin;
            checkParam.leftMargin = 0;
        } else {
            rlParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
            rlParam.leftMargin = 0;
            rlParam.rightMargin = 0;
            checkParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
            checkParam.leftMargin = 0;
            checkParam.rightMargin = 0;
        }
        // SCENE_ONE pushes the check layout 62dp from the top, SCENE_TWO 175dp; any other scene
        // value leaves topMargin untouched.
        if (playScene == SCENE_ONE) {
            checkParam.topMargin = DensityUtils.dpToPx(getContext(), 62.0F);
        } else if (playScene == SCENE_TWO) {
            checkParam.topMargin = DensityUtils.dpToPx(getContext(), 175.0F);
        }
        // The params are edited in place, but setting them back is what makes the views lay out
        // again with the new rules.
        upTriangleView.setLayoutParams(rlParam);
        checkLayout.setLayoutParams(checkParam);
    }

    private void bindListeners() {
        // Pull-to-refresh is switched off here, so paging happens only through load-more.
        swipeLayout.setRefreshing(false);
        swipeLayout.setLoadingMore(false);
        swipeLayout.setRefreshEnabled(false);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setOnLoadMoreListener(this);
        editContainer.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        commentAdapter.setHeaderClickListener(this);
        checkOriginPic.setOnClickListener(this);
        feedButtonView.setOnClickListener(this);
        feedContainer.setOnClickListener(this);
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // A press on neither the list panel nor the edit bar closes the dialog; returning
                // true consumes the down event so nothing underneath reacts to it.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    float motionX = motionEvent.getRawX();
                    float motionY = motionEvent.getRawY();
                    if (!DensityUtils.isTouchInView(commentContainer, (int) motionX, (int) motionY)
                            && !DensityUtils.isTouchInView(editContainer, (int) motionX, (int) motionY)) {
                        dismissAllowingStateLoss();
                        return true;
                    }
                }
                return false;
            }
        });
    }

    private void bindViews(View v) {
        upTriangleView = (ImageView) v.findViewById(R.id.iv_up_triangle);
        totalCountText = (TextView) v.findViewById(R.id.tv_total_dialog_comment_count);
        commentContainer = v.findViewById(R.id.rl_dialog_comment_container);
        closeButton = (ImageView) v.findViewById(R.id.iv_close_dialog_comment);
        swipeLayout = (SwipeToLoadLayout) v.findViewById(R.id.swipe_to_load_layout);
        recyclerView = (RecyclerView) v.findViewById(R.id.swipe_target);
        checkLayout = (RelativeLayout) v.findViewById(R.id.ly_novel_dialog_check);
        checkOriginPic = (ImageView) v.findViewById(R.id.iv_novel_dialog_check_origin_pic);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter must exist before bindListeners, which sets its header listener.
        commentAdapter = new CommentAdapter(getContext(), this, 0);
        recyclerView.setAdapter(commentAdapter);
        // Reuse the same view holder on item updates
        recyclerView.setItemAnimator(new DefaultItemAnimator() {
            @Override
            public boolean canReuseUpdatedViewHolder(RecyclerView.ViewHolder vh) {
                return true;
            }
        });
        feedButtonView = v.findViewById(R.id.feed_btn_view);
        feedContainer = v.findViewById(R.id.ll_feed_container);
        editContainer = v.findViewById(R.id.fl_comment_edit_container);
        emptyView = v.findViewById(R.id.message_list_empty_view);
        TextView emptyTxt = (TextView) emptyView.findViewById(R.id.empty_tv);
        emptyTxt.setText(R.string.comment_empty_msg);

        // When enabled, the check button is revealed with its entry animation 300 ms after the
        // views are bound.
        if (playCheckAnimation) {
            checkOriginPic.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The fragment may already be detached when the delayed task runs, and loading
                    // the animation needs a context.
                    if (getContext() == null) {
                        return;
                    }
                    checkOriginPic.setVisibility(View.VISIBLE);
                    Animation checkAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.novel_dialog_check_image_in);
                    checkOriginPic.startAnimation(checkAnimation);
                }
            } ,300);
        }
    }

    /**
     * Subclasses can override this to supply their own presenter, within the rule noted on
     * createPresenter.
     */
    protected NovelCommentPresenter newPresenter() {
        return new NovelCommentPresenter();
    }

    @Override
    public void finishLoading() {
        // Guards a presenter callback that arrives before bindViews has set the swipe layout;
        // otherwise it stops whichever indicator, refresh or load-more, is active.
        if (swipeLayout == null) {
            return;
        }
        if (swipeLayout.isRefreshing()) {
            swipeLayout.setRefreshing(false);
        }
        if (swipeLayout.isLoadingMore()) {
            swipeLayout.setLoadingMore(false);
        }
    }

    @Override
    public void setLoadMoreEnabled(boolean flag) {
        swipeLayout.setLoadMoreEnabled(flag);
    }

    @Override
    public void showComments(List<DataComment> list) {
        if (commentAdapter != null) {
            commentAdapter.setComments(list);
        }
        // A null list counts as empty, so the empty view shows for both null and zero comments.
        if (list == null || list.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateCommentCount(int totalCount) {
        // No context means the fragment is detached, and the label cannot look up its string
        // resource.
        if (getContext() == null) {
            return;
        }

        // The label is the comment-text resource followed directly by the count as
        // NumberFormatUtils formats it; the raw count then goes to the adapter and to the host
        // listener.
        totalCountText.setText(getContext().getString(R.string.common_comment_txt) + NumberFormatUtils.formatCount(totalCount));
        if (commentAdapter != null) {
            commentAdapter.setTotalCount(totalCount);
        }
        if (dialogListener != null) {
            dialogListener.onCountChanged(totalCount);
        }
    }

    @Override
    public void onCommentPosted(DataComment comment, int position, boolean isResponse) {
        // The notifier hears about the post before the local list changes.
        CommentPostNotifier.onPosted(comment);
        if (commentDialog != null) {
            commentDialog.clearContent();
            commentDialog.dismiss();
        }
        if (commentAdapter != null) {
            // A reply is placed under its parent at the given adapter position. A new top-level
            // comment goes first in both the presenter's list and the adapter, so the two stay at
            // the same indexes, and the list scrolls to the top to show it.
            if (isResponse) {
                commentAdapter.addResponse(comment, position);
            } else {
                ((NovelCommentPresenter) getPresenter()).insertComment(0, comment);
                commentAdapter.addComment(comment);
                recyclerView.smoothScrollToPosition(0);
                if (emptyView.getVisibility() == View.VISIBLE) {
                    emptyView.setVisibility(View.GONE);
                }
            }
        }
        // The new count is read back from the adapter rather than taken from the server response.
        int commentCount = commentAdapter.getTotalCount();
        updateCommentCount(commentCount);
    }

    @Override
    public void onCommentDeleted(int position) {
        if (commentAdapter != null) {
            commentAdapter.removeComment(position);
            int totalCount = commentAdapter.getTotalCount();
            // The empty view comes back once the last item is removed.
            if (commentAdapter.getItemCount() == 0) {
                emptyView.setVisibility(View.VISIBLE);
            }
            updateCommentCount(totalCount);
        }
    }

    @Override
    public void onLikeStateChanged(final boolean bLiked, final int position) {
        if (commentAdapter != null) {
            // RecyclerView throws IllegalStateException if its adapter changes while it is
            // computing layout, so in that case the like update is posted to run after the layout
            // pass.
            if (recyclerView.isComputingLayout()) {
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        commentAdapter.updateLike(bLiked, position);
                    }
                });
            } else {
                commentAdapter.updateLike(bLiked, position);
            }
        }
    }

    /**
     * Long-press menu with two slots, report at index 0 and delete at index 1, each filled only
     * when canReport or canDelete allows it.
     */
    public void onCommentLongClick(final DataComment comment, final int position) {
        final BottomSheetDialog bottomSheet = new BottomSheetDialog(getContext());
        String[] data = new String[2];
        if (canReport(comment)) {
            data[0] = getContext().getString(R.string.report);
        }
        if (canDelete(comment)) {
            data[1] = getContext().getString(R.string.common_delete);
        }

        bottomSheet.setItems(data, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clicked view's id is treated as the index in data. Delete here goes straight
                // to the presenter, without the confirmation step that showCommentMenu uses.
                switch (v.getId()) {
                    case 0: // 举报
                        ((NovelCommentPresenter) getPresenter()).reportComment(comment);
                        break;
                    case 1: // 删除
                        ((NovelCommentPresenter) getPresenter()).deleteComment(comment, position);
                        break;
                    default:
                        break;
                }
                bottomSheet.dismiss();
            }
        });

        bottomSheet.setCancelItem(getContext().getString(R.string.common_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bottomSheet != null) {
                    bottomSheet.dismiss();
                }
            }
        });

        styleDialogWindow(bottomSheet);
        bottomSheet.show(true);
    }

    @Override
    public void onUserClick(DataLogin userInfo) {
        if (userInfo != null) {
            SchemeJumpUtil.openUrl(getContext(), DeepLinkBuilder.buildUserInfoOnlyUrl(userInfo.getUid()));
        }
    }

    @Override
    public void onReplyClick(DataComment parentComment, int position) {
        showCommentInput(parentComment, position, true);
    }

    @Override
    public void onLikeClick(final DataComment comment, int position) {
        ((NovelCommentPresenter) getPresenter()).likeComment(comment, position);
    }

    @Override
    public void onResponsesClick(final DataComment comment, int position) {
        // Checks the activity first so no deep link is opened from a detached fragment.
        if (getActivity() == null) {
            return;
        }

        SchemeJumpUtil.openUrl(getContext(), DeepLinkBuilder.buildChildCommentsUrl(comment.getCommentId()));
    }

    @Override
    public void onRefresh() {
        ((NovelCommentPresenter) getPresenter()).refreshComments();
    }

    @Override
    public void onLoadMore() {
        ((NovelCommentPresenter) getPresenter()).loadMoreComments();
    }

    @Override
    public void onItemClick(View view, int position) {
        // Adapter position 0 is the list header, so positions are shifted by one; for example,
        // position 3 maps to comment index 2, while the unshifted position goes on to the menu.
        if (position > 0) {
            DataComment comment = commentAdapter.getComment(position - 1);
            if (null != comment) {
                showCommentMenu(comment, position);
            }
        }
    }

    @Override
    public void onItemLongClick(View view, int position) {

    }

    /**
     * The comment button of the list header opens the input, like the edit bar below the list.
     */
    @Override
    public void onHeaderClick() {
        showCommentInput(null, -1, false);
    }

    @Override
    public void onClick(View v) {
        // Routes taps by view id. The feed button and its container both open the gift panel on
        // the child fragment manager, so the panel is nested in this dialog fragment.
        int id = v.getId();
        if (id == R.id.fl_comment_edit_container) {
            showCommentInput(null, -1, false);
        } else if (id == R.id.iv_close_dialog_comment) {
            dismissAllowingStateLoss();
        } else if (id == R.id.iv_novel_dialog_check_origin_pic) {
            // Does nothing unless setCheckParams stored both a listener and a chapter dialog bean.
            if (originPicListener != null && chapterDialogResp != null) {
                originPicListener.onCheckOriginPicClick(chapterDialogResp, originPicType);
            }
        } else if (id == R.id.feed_btn_view || id == R.id.ll_feed_container) {
            ((NovelCommentPresenter) getPresenter()).showGiftPanel(getChildFragmentManager());
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The host is told only after the base class has handled the dismissal.
        super.onDismiss(dialog);
        if (dialogListener != null) {
            dialogListener.onDialogDismissed();
        }
    }

    /**
     * Shared by the edit bar, the list header, the reply action and the comment menu. comment and
     * position identify the reply target, or are null and -1 for a new comment.
     */
    private void showCommentInput(final DataComment comment, final int position, final boolean isReply) {
        if (getContext() == null) {
            return;
        }
        // The input dialog is built, styled and made cancelable on outside touch only once.
        if (commentDialog == null) {
            commentDialog = new CommentInputDialog(getContext(), LOG_TAG);
            styleDialogWindow(commentDialog);
            commentDialog.setCanceledOnTouchOutside(true);
        }
        // The send listener is replaced on every call so it captures the current target; reusing
        // the old one would send to the previous comment.
        commentDialog.setSendListener(new CommentInputDialog.SendListener() {
            @Override
            public void onSend(CharSequence text) {
                // When the guard returns true, nothing is sent and the input stays open.
                if (PublishGuard.checkAutoPayAndBlock(getContext(), null)) {
                    return;
                }
                // A null comment means a new top-level comment. Otherwise the reply is addressed
                // using the tapped comment's root id, root type and comment id.
                if (null == comment) { // 发送评论
                    ((NovelCommentPresenter) getPresenter()).sendComment(text.toString());
                } else { // 回复评论
                    ((NovelCommentPresenter) getPresenter()).replyComment(1,
                            comment.getRootId(), comment.getRootType(), comment.getCommentId(),
                            66, text.toString(), comment.getCommentId(), 0,
                            position, isReply);
                }
            }
        });
        // A reply hint is the response label, then "@", then the target's nickname.
        if (comment != null && comment.getUserInfo() != null) {
            String resNickname = getString(R.string.common_response) + "@" + comment.getUserInfo().getNickname();
            commentDialog.setHintText(resNickname);
        } else {
            // The hint is cleared for a new comment so an earlier reply hint does not linger on
            // the reused dialog.
            commentDialog.setHintText("");
        }
        commentDialog.show();
    }

    /**
     * Tap menu for one comment, built with the same click-id-as-index scheme as
     * onCommentLongClick.
     */
    private void showCommentMenu(final DataComment comment, final int position) {
        final BottomSheetDialog bottomSheet = new BottomSheetDialog(getContext());
        // Five slots: 0 a grey "nickname:content" row, 1 reply, 2 copy, 3 report if allowed, 4
        // delete if allowed.
        CharSequence[] data = new CharSequence[5];
        if (comment != null && comment.getUserInfo() != null) {
            String str = comment.getUserInfo().getNickname() + ":" + comment.getContent();
            SpannableString ss = new SpannableString(str);
            // Slot 0 has no case in the click switch, so tapping it only dismisses the sheet.
            ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_9B9898)),
                    0, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            data[0] = ss;
        }

        data[1] = getContext().getString(R.string.common_response);
        data[2] = getContext().getString(R.string.common_copy);
        if (canReport(comment)) {
            data[3] = getContext().getString(R.string.report);
        }

        if (canDelete(comment)) {
            data[4] = getContext().getString(R.string.common_delete);
        }

        bottomSheet.setItems(data, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case 1: // 回复评论
                        // Reply needs the author's user info, because showCommentInput builds its
                        // hint from the nickname.
                        if (comment.getUserInfo() != null) {
                            showCommentInput(comment, position, true);
                        }
                        break;
                    case 2: //复制
                        Context context = getContext();
                        // Without a context this returns before the dismiss below, so the sheet
                        // stays open.
                        if (context == null) {
                            return;
                        }
                        ClipboardManager clipboardManager = (ClipboardManager) context
                                .getSystemService(Context.CLIPBOARD_SERVICE);
                        if (clipboardManager != null) {
                            // The comment body alone is copied as plain text, without the nickname
                            // shown in slot 0.
                            clipboardManager.setPrimaryClip(ClipData.newPlainText("text", comment.getContent()));
                            showToast(R.string.copy_uid_to_cliboad);
                        }
                        break;
                    case 3: //举报
                        ((NovelCommentPresenter) getPresenter()).reportComment(comment);
                        break;
                    case 4: //删除
                        confirmDelete(comment, position);
                        break;
                    default:
                        break;
                }
                bottomSheet.dismiss();
            }
        });
        bottomSheet.setCancelItem(getContext().getString(R.string.common_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bottomSheet != null) {
                    bottomSheet.dismiss();
                }
            }
        });
        styleDialogWindow(bottomSheet);
        bottomSheet.show(true);
    }

    /**
     * Reporting is offered only for other people's comments; with current uid 10, a comment by uid
     * 20 gives true and one by uid 10 gives false. A comment without user info gives false.
     */
    private boolean canReport(DataComment comment) {
        if (comment == null || comment.getUserInfo() == null) {
            return false;
        }
        long uid = ServiceHub.getInstance().getAccountService().getCurrentUid();
        if (uid != comment.getUserInfo().getUid()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Deletion is allowed when the current user matches the presenter's author uid or wrote the
     * comment; with author 5 and current user 5, every comment with user info is deletable, and
     * with current user 7 only comments by uid 7 are.
     */
    private boolean canDelete(DataComment comment) {
        if (comment == null || comment.getUserInfo() == null) {
            return false;
        }
        long uAuthUid = ((NovelCommentPresenter) getPresenter()).getAuthorUid();
        long uid = ServiceHub.getInstance().getAccountService().getCurrentUid();
        if (uAuthUid == uid || comment.getUserInfo().getUid() == uid) {  // 当前登录用户为书本的作者
            return true;
        } else {
            return false;
        }
    }

    /**
     * Deletion goes to the presenter only when the user presses confirm in the dialog.
     */
    private void confirmDelete(final DataComment comment, final int position) {
        if (getActivity() == null) {
            return;
        }
        CommonDialog.build(getActivity(), R.string.kindly_reminder, R.string.delete_comment_confirm, 0, 0,
                new CommonDialog.OnConfirmClickListener() {
            @Override
            public void onConfirmClick(View v) {
                ((NovelCommentPresenter) getPresenter()).deleteComment(comment, position);
            }
        }).show();
    }

    /**
     * Used for the input dialog and both bottom sheets, all styled before show: the window gets
     * the main_menu_animstyle animations and bottom gravity, with x 0 and y set to the display
     * height in pixels.
     */
    private void styleDialogWindow(Dialog dialog) {
        Window win = dialog.getWindow();
        win.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.x = 0;
        lp.y = dialog.getContext().getResources().getDisplayMetrics().heightPixels;
        lp.gravity = Gravity.BOTTOM;
        win.setAttributes(lp);
    }

    /**
     * Only one listener is kept; a new call replaces the previous one.
     */
    public void setDialogListener(DialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    public interface DialogListener {
        void onDialogDismissed();
        void onCountChanged(int count);
    }

    public void setCheckParams(int originPicType, OnOriginPicClickListener originPicListener,
                               DataChapterDetail.DialogRespsBean dialogRespsBean, boolean playCheckAnimation) {
        // If either the listener or the bean is null, nothing is stored, including the animation
        // flag, so the check button never acts or animates.
        if (originPicListener == null || dialogRespsBean == null) {
            return;
        }
        this.originPicListener = originPicListener;
        this.chapterDialogResp = dialogRespsBean;
        this.originPicType = originPicType;
        this.playCheckAnimation = playCheckAnimation;
    }

    public void setGoodsListener(GoodsListener goodsListener) {
        this.goodsListener = goodsListener;
    }

    /**
     * Read by NovelCommentPresenter when goods are clicked in the gift panel; may be null if the
     * host never set one.
     */
    @Override
    public GoodsListener getGoodsListener() {
        return goodsListener;
    }

    /**
     * Returns this fragment as the view. Because it implements NovelCommentCallback, the cast in
     * NovelCommentPresenter.getCommentUi succeeds when this fragment is the presenter's UI.
     */
    @Override
    protected BaseView getUI() {
        return this;
    }
}
