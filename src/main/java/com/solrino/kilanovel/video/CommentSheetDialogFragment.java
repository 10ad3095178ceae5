/*
 * Shows a video's comments in a bottom sheet, with a like button, a comment count and an input
 * box, and acts as the view that CommentPresenter calls back into. User actions go to the
 * presenter: like taps, load-more pulls, and choices made in the input dialog, action sheet or
 * delete dialog. The presenter's results come back through the LoadingView and item-listener
 * callbacks, which update the adapter and views and notify the host through CommentSheetListener.
 * bindData must run before the view is created, because it initializes the presenter and sets the
 * author uid. The arguments bundle must also be set beforehand, because initData reads it without
 * a null check.
 */
package com.solrino.kilanovel.video;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrino.base.bean.data.DataComment;
import com.solrino.base.bean.data.DataHomeVideoContent;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.mvp.OnItemEventListener;
import com.solrino.base.utils.CountFormatUtils;
import com.solrino.base.utils.ToastUtil;
import com.solrino.comment.view.CommentInputDialog;
import com.solrino.common.DialogHelper;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.app.AppContext;
import com.solrino.kilanovel.dialog.CommentStore;
import com.solrino.base.view.ConfirmDialog;
import com.solrino.kilanovel.user.login.manager.LoginManager;
import com.solrino.kilanovel.view.UxBottomSheetDialogFragment;
import com.solrino.library.view.ActionSheetDialog;
import com.solrino.library.view.BaseSheetDialog;

import java.util.List;

import swipetoloadlayout.OnLoadMoreListener;
import swipetoloadlayout.SwipeToLoadLayout;

public class CommentSheetDialogFragment extends UxBottomSheetDialogFragment
    implements View.OnClickListener, OnItemEventListener, CommentAdapter2.CommentItemListener, LoadingView,
    OnLoadMoreListener {

    /**
     * Built with the fragment, but it has no view or resource ids until bindData calls init.
     */
    private CommentPresenter presenter = new CommentPresenter();
    private RecyclerView recyclerView;
    private SwipeToLoadLayout swipeLayout;
    private TextView commentCountView;
    private View saySomethingView;
    private ImageView likeIcon;
    private TextView likeCountView;
    private View loadingView;
    private View emptyView;
    private Handler handler = new Handler();

    private CommentAdapter2 adapter;

    /**
     * A local copy of the video's like state. It is seeded by bindData and initData, then adjusted
     * only in onLikeToggled.
     */
    private long likeCount;
    private boolean liked = false;

    /**
     * Created on first use and then reused; each showInputDialog call installs a fresh send
     * listener on it.
     */
    protected CommentInputDialog inputDialog;

    private TimelineItemResp timelineItem;
    /**
     * The video author's uid; isOwnComment uses it so the author can delete any comment under the
     * video.
     */
    private long authorUid;

    /**
     * Passed to the presenter, the input dialog and comment detail as this screen's identifier.
     */
    private String tag = "Android_CommentSheetDialogFragment";

    private CommentSheetListener listener;
    private BaseSheetDialog sheetDialog;

    public static CommentSheetDialogFragment newInstance() {
        return new CommentSheetDialogFragment();
    }

    /**
     * The style has to be set here, before the dialog is built, for it to take effect.
     */
    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialog);
    }

    /**
     * initViews must run before bindListeners because it creates the adapter. initData comes last
     * because showComments and updateLikeState touch the views.
     */
    @Nullable @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
        @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.video_comment_sheet_layout, container, false);
        initViews(view);
        bindListeners();
        initData();
        return view;
    }

    @Override public void onStart() {
        super.onStart();
    }

    /**
     * Reloads the like state from timelineItem in case it changed after bindData. Preloaded
     * comments in "data" are shown directly and the presenter is marked so it does not load them
     * again; otherwise it fetches them. The count goes through the presenter so later sends and
     * deletes adjust that same value.
     */
    private void initData() {
        if (timelineItem != null) {
            DataHomeVideoContent videoResp = timelineItem.getVideoResp();
            if (videoResp != null) {
                likeCount = videoResp.getLikeCount();
                liked = videoResp.getIsLiked() == 1;
            }
        }
        Bundle bundle = getArguments();
        List<DataComment> comments = (List<DataComment>) bundle.getSerializable("data");
        int commentCount = bundle.getInt("commentCount", 0);

        if (comments != null && comments.size() > 0) {
            presenter.markPreloaded();
            showComments(comments);
        } else {
            presenter.requestComments();
        }

        updateLikeState();

        presenter.setCommentCount(commentCount);
        setCommentCount(presenter.getCommentCount());
    }

    /**
     * Pull-to-refresh is off; the swipe layout is used only to trigger paging at the bottom.
     */
    private void bindListeners() {
        swipeLayout.setRefreshEnabled(false);
        swipeLayout.setLoadMoreEnabled(true);
        swipeLayout.setOnLoadMoreListener(this);
        saySomethingView.setOnClickListener(this);
        likeIcon.setOnClickListener(this);
        likeCountView.setOnClickListener(this);
        // The casts pick which of the two listener interfaces this fragment is registered as.
        adapter.setCommentItemListener((CommentAdapter2.CommentItemListener) this);
        adapter.setOnItemClickListener((OnItemEventListener) this);
    }

    private void initViews(View view) {
        commentCountView = view.findViewById(R.id.tv_video_comment_count);
        swipeLayout = view.findViewById(R.id.video_sheet_swipeToLoadLayout);
        recyclerView = view.findViewById(R.id.swipe_target);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new CommentAdapter2(getContext());
        recyclerView.setAdapter(adapter);
        // Returning true lets an item change, such as updateItem after a like, rebind the existing
        // ViewHolder rather than cross-fading to a second copy.
        recyclerView.setItemAnimator(new DefaultItemAnimator() {
            @Override public boolean canReuseUpdatedViewHolder(
                @NonNull RecyclerView.ViewHolder viewHolder) {
                return true;
            }
        });

        saySomethingView = view.findViewById(R.id.tv_say_something);
        likeIcon = view.findViewById(R.id.iv_like_status);
        likeCountView = view.findViewById(R.id.tv_video_like_count);
        emptyView = view.findViewById(R.id.empty_view);
        loadingView = view.findViewById(R.id.pb_loading);
    }

    /**
     * New pages arrive through appendComments, and finishLoadMore stops the spinner.
     */
    @Override public void onLoadMore() {
        presenter.loadMore();
    }

    /**
     * The current state is passed so the presenter knows which way to toggle; the icon and count
     * change only once onLikeToggled is called back.
     */
    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_like_status:
            case R.id.tv_video_like_count:
                presenter.toggleLike(liked);
                break;
            case R.id.tv_say_something:
                // A null comment means a new top-level comment rather than a reply.
                showInputDialog(null, 0, -1, false);
                break;
        }
    }

    /**
     * Stores the item and seeds the like state, then binds the presenter to this view with the
     * item's resource id and type.
     */
    public void bindData(TimelineItemResp itemResp) {
        this.timelineItem = itemResp;
        authorUid = itemResp.getAuthorUid();
        DataHomeVideoContent videoContent = timelineItem.getVideoResp();
        if (videoContent != null) {
            likeCount = videoContent.getLikeCount();
            liked = videoContent.getIsLiked() == 1;
        }

        presenter.init(this, itemResp.getVideoResId(), itemResp.getItemType(),
            itemResp.getVideoResId(), itemResp.getItemType(), tag);
    }

    /**
     * The pink icon and color mark a liked video and grey marks not liked; the count is formatted
     * by CountFormatUtils.
     */
    private void updateLikeState() {
        if (liked) {
            likeIcon.setImageResource(R.drawable.icon_video_dark_layer_popup_praise_middle_s);
            likeCountView.setTextColor(getResources().getColor(R.color.color_FF8383));
        } else {
            likeIcon.setImageResource(R.drawable.icon_video_dark_layer_popup_praise_middle_n);
            likeCountView.setTextColor(getResources().getColor(R.color.color_989A9B));
        }
        likeCountView.setText(CountFormatUtils.format(likeCount));
    }

    /**
     * The isAdded guard matters because presenter callbacks can arrive after detach, and getString
     * needs an attached fragment. The host is told the new count only in that case.
     */
    @Override public void setCommentCount(int commentCount) {
        if (isAdded()) {
            commentCountView.setText(getString(R.string.common_comment_txt) + CountFormatUtils.format(commentCount));
            if (listener != null) {
                listener.updateCommentCount(commentCount);
            }
        }
    }

    /**
     * An empty or null list shows the empty view but is still handed to the adapter, which clears
     * it; the host is notified only when there is data.
     */
    @Override public void showComments(List<DataComment> lists) {
        if (lists == null || lists.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            if (listener != null) {
                listener.notifyDataChanged();
            }
            emptyView.setVisibility(View.GONE);
        }
        adapter.setData(lists);
    }

    @Override public void setLoadMoreEnabled(boolean enabled) {
        swipeLayout.setLoadMoreEnabled(enabled);
    }

    /**
     * Only resets the spinner if a load-more is actually in progress.
     */
    @Override public void finishLoadMore() {
        if (swipeLayout.isLoadingMore()) {
            swipeLayout.setLoadingMore(false);
        }
    }

    /**
     * The presenter has already adjusted its count, so the header is refreshed from it after the
     * row is removed.
     */
    @Override public void onCommentDeleted(int position) {
        adapter.removeItem(position);
        setCommentCount(presenter.getCommentCount());
        if (listener != null) {
            listener.notifyDataChanged();
        }
    }

    /**
     * The status is applied to the row at position, and the count and host are refreshed in the
     * same way as after a delete.
     */
    @Override public void onCommentChanged(int position, int status) {
        adapter.updateItem(position, status);
        setCommentCount(presenter.getCommentCount());
        if (listener != null) {
            listener.notifyDataChanged();
        }
    }

    /**
     * Ignored once detached. A reply is inserted under the row at position. A new top-level
     * comment goes in through insertComment, the list scrolls to the top, and the empty view is
     * hidden since the list now has an entry.
     */
    @Override public void onCommentSent(DataComment dataComment, int position, boolean reply) {
        if (isAdded()) {
            CommentStore.save(dataComment);
            if (listener != null) {
                listener.notifyDataChanged();
            }
            if (reply) {
                adapter.insertReply(dataComment, position);
            } else {
                adapter.insertComment(dataComment);
                recyclerView.scrollToPosition(0);
                if (emptyView.getVisibility() == View.VISIBLE) {
                    emptyView.setVisibility(View.GONE);
                }
            }

            if (inputDialog != null) {
                inputDialog.clearInput();
            }
            setCommentCount(presenter.getCommentCount());
        }
    }

    /**
     * Adjusts the count by one from the local value. For example, 10 likes become 11 on a like and
     * 9 on an unlike. The host receives 1 or 0 with the new count.
     */
    @Override public void onLikeToggled(boolean toggleAction) {
        this.liked = toggleAction;
        if (toggleAction) {
            likeCount++;
        } else {
            likeCount--;
        }
        updateLikeState();
        if (listener != null) {
            listener.updateLike(toggleAction ? 1 : 0, likeCount);
        }
    }

    /**
     * Hands a page of replies to the adapter for the comment at position.
     */
    @Override
    public void showCommentPage(List<DataComment> lists, int position, boolean reply) {
        adapter.setReplies(lists, position, reply);
    }

    /**
     * Null or empty pages are dropped, so the adapter is not touched when paging returns nothing.
     */
    @Override
    public void appendComments(List<DataComment> lists) {
        if (lists != null && lists.size() > 0) {
            adapter.appendData(lists);
        }
    }

    /**
     * Opens the input dialog as a reply, with rootId forwarded and the final flag set to true.
     */
    @Override
    public void onReplyClicked(DataComment dataComment, long rootId, int rootType,
        int resType) {
        showInputDialog(dataComment, rootId, rootType, true);
    }

    /**
     * Comment detail is opened by the presenter rather than inline.
     */
    @Override
    public void onCommentReply(DataComment data, int rootType,
        int commentRootType) {
        presenter.openCommentDetail(data, tag);
    }

    @Override
    public void onCommentLike(DataComment dataComment, int position) {
        presenter.likeComment(dataComment, position);
    }

    @Override public void onCommentClicked(DataComment dataComment) {
        presenter.handleCommentClick(dataComment);
    }

    /**
     * A long press passes the commenter's uid as the reply root and show = true, which selects the
     * first delete message.
     */
    @Override public void onCommentLongClicked(DataComment dataComment, int position, int rootType) {
        showActionSheet(dataComment, dataComment.getUserInfo().getUid(), position, rootType, true);
    }

    /**
     * A plain row tap passes 0 as the root, -1 as the root type and show = false, which selects
     * the second delete message.
     */
    @Override public void onItemClick(View v, int position) {
        DataComment dataComment = adapter.getItem(position);
        showActionSheet(dataComment, 0, position, -1, false);
    }

    @Override public void onItemLongClick(View v, int position) {

    }

    /**
     * dataComment null means a top-level comment; otherwise the text is sent as a reply to it,
     * with rootId, position and the flag passed through to the presenter.
     */
    private void showInputDialog(final DataComment dataComment, final long rootId,
        final int position, final boolean scrollToTop) {
        if (inputDialog == null && getContext() != null) {
            inputDialog = new CommentInputDialog(getContext(), tag);
            configureDialogWindow(inputDialog);
            inputDialog.setCanceledOnTouchOutside(true);
        }
        // The listener is replaced on every call so the closure captures the current target
        // comment, not the one from an earlier opening.
        inputDialog.setCommentInputListener(new CommentInputDialog.CommentInputListener() {
            @Override
            public void onSend(CharSequence data) {
                // When DialogHelper intercepts the action, nothing is sent and the typed text
                // stays in the dialog.
                if (DialogHelper.interceptAction(getContext(), null)) {
                    return;
                }
                if (dataComment == null) {
                    String content = data.toString().trim();
                    presenter.sendComment(content);
                } else {
                    long commentId = dataComment.getCommentId();
                    // A reply attaches to the top-level thread. Replying to comment 42, whose
                    // first-level id is 7, gives parent 7; replying to top-level comment 7, whose
                    // first-level id is 0, also gives 7.
                    long parentId =
                        dataComment.getFirstLevelCommentId() > 0 ? dataComment.getFirstLevelCommentId() :
                        commentId;
                    presenter.sendReply(1, dataComment.getRootId(),
                        dataComment.getRootType(), dataComment.getCommentId(),
                        66, data.toString().trim(), parentId, rootId,
                        position, scrollToTop);
                }
            }
        });
        // The hint names the reply target as "@nickname" and is cleared for top-level comments so
        // an old target does not linger.
        if (dataComment != null && dataComment.getUserInfo() != null) {
            String hint = getString(R.string.common_response) + "@" + dataComment.getUserInfo().getNickname();
            inputDialog.setHint(hint);
        } else {
            inputDialog.setHint("");
        }
        inputDialog.show();
    }

    /**
     * Builds a five-slot menu: slot 0 is a grey header with the comment text, then reply, copy,
     * report and delete. Report and delete slots stay null when they do not apply. The click cases
     * 1 to 4 match slots 1 to 4, so slot 0 only dismisses the sheet.
     */
    private void showActionSheet(DataComment dataComment, long rootUserId, final int position, final int rootType,
            boolean show) {

        ActionSheetDialog sheet = new ActionSheetDialog(getContext());

        CharSequence[] items = new CharSequence[5];

        if (dataComment != null && dataComment.getUserInfo() != null) {
            // The header joins the nickname and content with a full-width colon and greys the
            // whole string.
            String str = dataComment.getUserInfo().getNickname() + "：" + dataComment.getContent();
            SpannableString ss = new SpannableString(str);
            ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.color_9B9898));
            ss.setSpan(span, 0, str.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            items[0] = ss;
        }

        items[1] = getContext().getString(R.string.common_response);
        items[2] = getContext().getString(R.string.common_copy);
        // Report is offered only for other users' comments; delete only for your own comment or
        // when you are the video's author.
        if (canReport(dataComment)) {
            items[3] = getContext().getString(R.string.report);
        }
        if (isOwnComment(dataComment)) {
            items[4] = getContext().getString(R.string.common_delete);
        }

        sheet.setItems(items, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case 1:
                        // 回复
                        if (dataComment.getUserInfo() != null) {
                            showInputDialog(dataComment, rootUserId, position, true);
                        }
                        break;
                    case 2:
                        // 复制到剪切板
                        ClipboardManager clip = (ClipboardManager)getContext()
                                .getSystemService(Context.CLIPBOARD_SERVICE);
                        if (clip != null && dataComment != null) {
                            clip.setPrimaryClip(ClipData.newPlainText("text", dataComment.getContent()));
                            ToastUtil.show(getString(R.string.copy_uid_to_cliboad));
                        }
                        break;
                    case 3:
                        // 举报

                        presenter.reportComment(getContext(), dataComment);
                        break;
                    case 4:
                        // 删除
                        showDeleteConfirm(dataComment, position, rootType, show);
                        break;
                    default:
                        break;
                }
                // Each choice, including the header, closes the sheet afterwards.
                sheet.dismiss();
            }
        });

        sheet.setCancelButton(AppContext.getInstance().getResString(R.string.common_cancel), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (sheet != null) {
                    sheet.dismiss();
                }
            }
        });

        // Applied after the items are set and before showing, so the sheet opens at the bottom
        // with the menu animation.
        configureDialogWindow(sheet);
        sheet.showDialog(true);
    }

    /**
     * show selects between two confirmation messages; the flag is also passed to the presenter's
     * delete.
     */
    private void showDeleteConfirm(final DataComment dataComment, final int position, final int rootType,
        boolean show) {
        final ConfirmDialog dialog = new ConfirmDialog(getActivity());
        dialog.setNegativeText(AppContext.getInstance().getContext().getString(R.string.common_cancel));
        dialog.setPositiveText(AppContext.getInstance().getContext().getString(R.string.common_confirm));
        dialog.setTitle(AppContext.getInstance().getContext().getString(R.string.story_delete_role_dialog_title));
        if (show) {
            dialog.setMessage(AppContext.getInstance().getResString(R.string.confirm_delete_comment));
        } else {
            dialog.setMessage(AppContext.getInstance().getResString(R.string.delete_comment_confirm));
        }
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog1) {
                dialog.dismiss();
            }
        });
        dialog.setConfirmClickListener(new ConfirmDialog.ConfirmClickListener() {
            @Override
            public void onConfirmClick(View v) {
                // Without a comment the confirm tap does nothing, and the dialog stays open.
                if (dataComment != null) {
                    presenter.deleteComment(dataComment, position, rootType, show);
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    /**
     * The comment must have user info, and the commenter must not be the logged-in user.
     */
    private boolean canReport(DataComment dataComment) {
        return dataComment != null && dataComment.getUserInfo() != null &&
            LoginManager.getInstance().getUid() != dataComment.getUserInfo().getUid();
    }

    /**
     * True when the logged-in user wrote the comment or owns the video. For example, with author 5
     * and logged-in 5, every comment counts as deletable.
     */
    private boolean isOwnComment(DataComment dataComment) {
        if (dataComment != null && dataComment.getUserInfo() != null) {
            long anchorId = LoginManager.getInstance().getUid();
            return authorUid == anchorId || dataComment.getUserInfo().getUid() == anchorId;
        }
        return false;
    }

    /**
     * Anchors the window to the bottom at x 0. The y offset is the screen height in pixels and is
     * taken from the dialog's own context.
     */
    private void configureDialogWindow(Dialog dialog) {
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        int screenHeight = dialog.getContext().getResources().getDisplayMetrics().heightPixels;
        wl.y = screenHeight; //设置y偏移
        wl.gravity = Gravity.BOTTOM;
        window.setAttributes(wl);
    }

    /**
     * Receives like, count and data-change updates; every caller checks for null, so a host is
     * optional.
     */
    public void setListener(CommentSheetListener listener) {
        this.listener = listener;
    }

    @Override public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override public void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    /**
     * Only forwards the event to the host; the list itself is filled through showComments.
     */
    @Override public void onDataLoaded() {
        if (listener != null) {
            listener.notifyDataChanged();
        }
    }

    /**
     * Implemented by the host screen to mirror this sheet's like state and comment count.
     */
    public interface CommentSheetListener {
        /**
         * 更新点赞数据
         *
         * @param toggleAction
         */
        void updateLike(int toggleAction, long likeCount);

        /**
         * 更新评论
         */
        void updateCommentCount(int count);

        /**
         * 数据结果
         */
        void notifyDataChanged();
    }
}
