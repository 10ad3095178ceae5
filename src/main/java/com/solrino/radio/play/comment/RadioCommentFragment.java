/*
 * A bottom dialog that lists a radio set's comments, with a like button and a comment-count label.
 * newInstance packs ids and counts into the arguments. onCreateViewExecute builds the views and
 * then hands the arguments to the presenter, which starts the first load. User actions go to
 * RadioCommentPresenter, reached by casting getPresenter(). The presenter answers through the
 * RadioCommentView methods, which update the adapter, the like icon and the count labels. The like
 * state and count are kept locally, and the host learns of changes through CommentListener and the
 * dismiss callback.
 */
package com.solrino.radio.play.comment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.BasePresenter;
import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataComment;
import com.solrino.base.mvp.BaseMVPDialogFragment;
import com.solrino.base.mvp.OnItemEventListener;
import com.solrino.base.utils.EventUtils;
import com.solrino.base.view.CommonDialog;
import com.solrino.comment.CommentActionListener;
import com.solrino.comment.CommentAdapter;
import com.solrino.comment.view.CommentInputDialog;
import com.solrino.dialog.PublishGuard;
import com.solrino.library.utils.activity.ActivityOrientationUtils;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.radio.R;
import com.solrino.radio.listener.RadioDramaSetListener;
import com.solrino.radio.play.RadioFragmentManager;
import com.solrino.radio.play.RadioPayCallbackImpl;
import com.solrino.radio.play.forground.RadioPlayServiceManager;

import java.util.List;

import swipetoloadlayout.SwipeToLoadLayout;

public class RadioCommentFragment extends BaseMVPDialogFragment implements View.OnClickListener, RadioCommentView, swipetoloadlayout.OnRefreshListener, swipetoloadlayout.OnLoadMoreListener {

    /**
     * Argument keys shared with RadioCommentPresenter.parseArguments. The presenter reads the
     * drama id, set type, set id and author uid; this fragment reads the like fields, the comment
     * count and the set id.
     */
    public static final String KEY_DRAMA_ID = "radio_drama_id";
    public static final String KEY_SET_TYPE = "radio_set_type";
    public static final String KEY_SET_ID = "radio_set_id";
    public static final String KEY_LIKE_COUNT = "radio_like_count";
    public static final String KEY_IS_LIKE = "radio_is_like";
    public static final String KEY_COMMENT_COUNT = "radio_comment_count";
    public static final String KEY_AUTHOR_UID = "radio_author_uid";

    private SwipeToLoadLayout swipeLayout;
    private RecyclerView recyclerView;
    private TextView sayTextView;
    private ImageView likeIcon;
    private TextView likeCountView;
    private TextView commentCountView;
    private CommentAdapter commentAdapter;

    /**
     * Mirrors the like icon and is passed to toggleLike, so the presenter can pick the opposite
     * operation.
     */
    private boolean liked = false;
    /**
     * Local counter that updateLikeState moves by exactly one per confirmed toggle; it is not
     * re-read from the server afterwards.
     */
    private long likeCount;
    /**
     * Target id for new root comments sent from showCommentInput.
     */
    private long setId;

    /**
     * Created on the first showCommentInput call and reused afterwards; closed by addComment after
     * a send and by dismiss.
     */
    protected CommentInputDialog commentDialog;
    private RadioDramaSetListener dismissCallback;

    private CommentListener listener;

    @Override
    protected BasePresenter createPresenter() {
        // Every presenter call in this class casts to RadioCommentPresenter, so an override of
        // newPresenter must return that type or a subclass.
        return newPresenter();
    }

    /**
     * isLike is an int flag: applyArguments treats 1 as liked and any other value as not liked.
     */
    public static RadioCommentFragment newInstance(long dramaId, long setId, int setType, long likeNum, int isLike, long count, long authorUid) {
        RadioCommentFragment fragment = new RadioCommentFragment();
        Bundle args = new Bundle();
        args.putLong(KEY_DRAMA_ID, dramaId);
        args.putLong(KEY_SET_ID, setId);
        args.putInt(KEY_SET_TYPE, setType);
        args.putInt(KEY_IS_LIKE, isLike);
        args.putLong(KEY_LIKE_COUNT, likeNum);
        args.putLong(KEY_COMMENT_COUNT, count);
        args.putLong(KEY_AUTHOR_UID, authorUid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called in onCreate, before the dialog is built, so the BottomDialogFragment style
        // applies to it.
        setStyle(STYLE_NORMAL, R.style.BottomDialogFragment);
    }

    @Override
    protected View onCreateViewExecute(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.radio_layout_comment_fragment, container, false);
        // Order matters: bindListeners needs the views and adapter from initViews, and
        // applyArguments writes into those views and starts the first load.
        initViews(view);
        bindListeners();
        applyArguments();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Here the dialog window exists, so gravity and size can be set: bottom-aligned, full
        // width and 505 dp tall, but only when isBottomShow() is true.
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            Window window = dialog.getWindow();
            if (window != null && isBottomShow()) {
                window.setGravity(Gravity.BOTTOM);
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(getContext(), 505));
            }
        }
    }

    protected RadioCommentPresenter newPresenter() {
        return new RadioCommentPresenter();
    }

    private void initViews(View v) {
        swipeLayout = (SwipeToLoadLayout) v.findViewById(R.id.swipeToLoadLayout);
        recyclerView = (RecyclerView) v.findViewById(R.id.swipe_target);
        sayTextView = (TextView) v.findViewById(R.id.tv_say_something);
        likeIcon = (ImageView) v.findViewById(R.id.iv_like_status);
        likeCountView = (TextView) v.findViewById(R.id.tv_like_count);
        commentCountView = (TextView) v.findViewById(R.id.tv_count);

        // 445 dp is used both as the adapter height and as the empty-state height.
        int height = DensityUtils.dip2px(getContext(), 445);
        commentAdapter = new CommentAdapter(getContext(), (CommentActionListener) getPresenter(), height);
        commentAdapter.setEmptyState(true, height);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(commentAdapter);

        commentAdapter.setDarkMode(true);
    }

    private void bindListeners() {
        // Pull-to-refresh is turned off; only load-more at the bottom is active, although both
        // listeners are registered.
        swipeLayout.setRefreshEnabled(false);
        swipeLayout.setLoadMoreEnabled(true);
        swipeLayout.setOnLoadMoreListener(this);
        swipeLayout.setOnRefreshListener(this);
        sayTextView.setOnClickListener(this);
        likeIcon.setOnClickListener(this);
        likeCountView.setOnClickListener(this);
        commentAdapter.setOnItemEventListener(new OnItemEventListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A tap opens the presenter's item menu; a null from getComment(position) is
                // ignored.
                DataComment comment = commentAdapter.getComment(position);
                if (comment != null) {
                    ((RadioCommentPresenter) getPresenter()).showCommentMenu(comment, position, comment.getCommentId());
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
    }

    private void applyArguments() {
        Bundle args = getArguments();
        if (args != null) {
            likeCount = args.getLong(KEY_LIKE_COUNT);
            int isLike = args.getInt(KEY_IS_LIKE);
            // Example: isLike 1 gives liked true and the filled "_s" icon; 0 gives false and the
            // "_n" icon.
            liked = isLike == 1;
            long commentNum = args.getLong(KEY_COMMENT_COUNT);
            setId = args.getLong(KEY_SET_ID);
            ((RadioCommentPresenter) getPresenter()).parseArguments(args);
            commentCountView.setText(String.format(getContext().getString(R.string.radio_comment_count), commentNum));
            likeIcon.setImageResource(isLike == 1 ?
                    R.drawable.icon_video_dark_layer_popup_praise_middle_s :
                    R.drawable.icon_video_dark_layer_popup_praise_middle_n);
            likeCountView.setText(String.valueOf(likeCount));
        }
    }

    @Override
    public void onLoadMore() {
        ((RadioCommentPresenter) getPresenter()).loadMoreComments();
    }

    @Override
    public void onRefresh() {
        ((RadioCommentPresenter) getPresenter()).refreshComments();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_say_something) {
            // The input opens only from the onRelease callback of notifyPlayableState. It then
            // forces portrait and opens a root comment input, with no reply target.
            RadioPlayServiceManager.getInstance().notifyPlayableState(new RadioPayCallbackImpl() {
                @Override
                public void onRelease() {
                    super.onRelease();
                    ActivityOrientationUtils.setPortrait(getActivity());
                    showCommentInput(null, 0, false);
                }
            });
        } else if (id == R.id.iv_like_status || id == R.id.tv_like_count) {
            ((RadioCommentPresenter) getPresenter()).toggleLike(liked);
        }
    }

    @Override
    public void showCommentInput(final DataComment replyComment, final int position, boolean isResponse) {
        // The input dialog is built once. If there is no context and no dialog yet, the method
        // returns without showing anything.
        if (commentDialog == null && getContext() != null) {
            commentDialog = new CommentInputDialog(getContext(), getPageName());
            applyWindowStyle(commentDialog);
            commentDialog.setCanceledOnTouchOutside(true);
        }
        if (commentDialog == null) {
            return;
        }
        // The send listener is replaced on every call, so it captures the current replyComment,
        // position and isResponse.
        commentDialog.setSendListener(new CommentInputDialog.SendListener() {
            @Override
            public void onSend(CharSequence content) {
                // PublishGuard can block a send; when it returns true, nothing is sent and the
                // input stays open.
                if (PublishGuard.checkAutoPayAndBlock(getContext(), null)) {
                    return;
                }
                if (replyComment == null) {
                    ((RadioCommentPresenter) mPresenter).sendRootComment(content.toString().trim(), setId);
                } else {
                    // For a reply, the thread id is the first-level comment id when positive,
                    // otherwise the replied comment's own id. Example: replying to comment 42 with
                    // first-level id 7 gives 7; with first-level id 0 it gives 42.
                    long commentId = replyComment.getCommentId();
                    if (replyComment.getFirstLevelCommentId() > 0) {
                        commentId = replyComment.getFirstLevelCommentId();
                    }
                    ((RadioCommentPresenter) mPresenter).sendComment(1, replyComment.getRootId(), replyComment.getRootType(),
                            replyComment.getRootSubId(), replyComment.getCommentId(), 66,
                            content.toString().trim(), commentId, 0, position, isResponse);
                }
            }
        });
        if (replyComment != null && replyComment.getUserInfo() != null) {
            // The hint is the response label, then "@", then the nickname.
            String hint = getString(R.string.common_response) + "@" + replyComment.getUserInfo().getNickname();
            commentDialog.setHint(hint);
        } else {
            // Reset to empty so that a previous reply hint does not stay on a root comment input.
            commentDialog.setHint("");
        }
        commentDialog.show();
    }

    @Override
    public void updateLikeState(boolean isLiked) {
        // Called after the server accepts a toggle. Example: likeCount 10 with isLiked true shows
        // 11; a later false shows 10 again. There is no lower bound check.
        liked = isLiked;
        likeIcon.setImageResource(!isLiked ? R.drawable.icon_video_dark_layer_popup_praise_middle_n
                : R.drawable.icon_video_dark_layer_popup_praise_middle_s);
        if (isLiked) {
            likeCount += 1L;
        } else {
            likeCount -= 1L;
        }
        likeCountView.setText(String.valueOf(likeCount));
        if (listener != null) {
            listener.onLikeChanged(isLiked);
        }
    }

    @Override
    public void showDeleteConfirm(final DataComment dataComment, final int position) {
        // Position 0 uses the delete_comment_confirm message; every other position uses
        // radio_comment_dialog_reply_text.
        int resId = position == 0 ? R.string.delete_comment_confirm : R.string.radio_comment_dialog_reply_text;
        new CommonDialog(getActivity())
                .setNoTitle()
                .setMessage(resId)
                .setNegativeText(getResources().getString(R.string.common_cancel))
                .setPositiveText(getResources().getString(R.string.common_confirm))
                .setOnConfirmClickListener(new CommonDialog.OnConfirmClickListener() {
                    @Override
                    public void onConfirmClick(View v) {
                        if (dataComment != null) {
                            ((RadioCommentPresenter) getPresenter()).deleteComment(dataComment, position);
                        }
                    }
                }).show();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        if (listener != null && commentAdapter != null) {
            // The host receives the adapter's final total count only on dismiss, not on each add
            // or remove.
            listener.onCommentCountChanged(commentAdapter.getTotalCount());
        }
        if (null != dismissCallback) {
            dismissCallback.onDismissed();
        }

        // Clears the "tag_comment_fragment" pending tag in RadioFragmentManager.
        RadioFragmentManager.getInstance().removePendingTag("tag_comment_fragment");
    }

    private void applyWindowStyle(final Dialog dialog) {
        Window window = dialog.getWindow();
        // Positions the input dialog's window at the bottom, with y set to the full screen height,
        // and gives it the menu animation style.
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = dialog.getContext().getResources().getDisplayMetrics().heightPixels;
        wl.gravity = Gravity.BOTTOM;
        window.setAttributes(wl);
    }

    public void setDismissCallback(RadioDramaSetListener listener) {
        dismissCallback = listener;
    }

    @Override
    public void finishLoading() {
        // Stops whichever indicator is running, so one method serves both refresh and load-more
        // completion.
        if (swipeLayout.isRefreshing()) {
            swipeLayout.setRefreshing(false);
        }
        if (swipeLayout.isLoadingMore()) {
            swipeLayout.setLoadingMore(false);
        }
    }

    @Override
    public void setLoadMoreEnabled(boolean enabled) {
        swipeLayout.setLoadMoreEnabled(enabled);
    }

    @Override
    public void setComments(List<DataComment> list) {
        // Results that arrive after the fragment is detached, or while it has no context, are
        // dropped.
        if (isDetached() || getContext() == null) {
            return;
        }
        if (commentAdapter != null) {
            commentAdapter.setComments(list);
            // The count label is taken from the adapter's total after the list is replaced, not
            // from the list size.
            commentCountView.setText(String.format(getContext().getString(R.string.radio_comment_count), commentAdapter.getTotalCount()));
        }
    }

    @Override
    public void setCommentCount(int commentCount) {
        if (commentAdapter != null) {
            commentAdapter.setTotalCount(commentCount);
        }
    }

    @Override
    public void addComment(DataComment comment, int position, boolean isResponse) {
        if (getContext() == null) {
            return;
        }
        if (commentDialog != null) {
            // A successful send clears and closes the input before the list is updated.
            commentDialog.clearInput();
            commentDialog.dismiss();
        }
        if (commentAdapter != null) {
            // A response is inserted into the adapter at the replied item's position. A root
            // comment is added to the presenter's list at index 0 and to the adapter, and the list
            // scrolls to the top.
            if (isResponse) {
                commentAdapter.addResponse(comment, position);
            } else {
                ((RadioCommentPresenter) getPresenter()).insertComment(0, comment);
                commentAdapter.addComment(comment);
                recyclerView.smoothScrollToPosition(0);
            }
            commentCountView.setText(String.format(getContext().getString(R.string.radio_comment_count), commentAdapter.getTotalCount()));
        }
        // The comment event is posted even when the adapter is null.
        EventUtils.postComment(comment);
    }

    @Override
    public void removeComment(int position) {
        if (commentAdapter != null) {
            // After removal, the adapter's new total is written back through setCommentCount and
            // shown in the label.
            commentAdapter.removeComment(position);
            int count = commentAdapter.getTotalCount();
            setCommentCount(count);
            // getContext is checked here, as in addComment.
            if (getContext() != null) {
                commentCountView.setText(String.format(getContext().getString(R.string.radio_comment_count), count));
            }
        }
    }

    @Override
    public void updateLike(boolean liked, int position) {
        if (commentAdapter != null) {
            commentAdapter.updateLike(liked, position);
        }
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    public void setCommentListener(CommentListener listener) {
        this.listener = listener;
    }

    @Override
    public void dismiss() {
        // Closes the input dialog first so it does not stay on screen after this dialog is gone.
        if (commentDialog != null) {
            commentDialog.dismiss();
        }
        super.dismiss();
    }

    /**
     * Host callbacks: like changes come from updateLikeState, and the final comment count comes
     * from onDismiss.
     */
    public interface CommentListener {

        void onLikeChanged(boolean isLiked);

        void onCommentSent(DataComment comment);

        void onCommentCountChanged(int count);

    }

}
