/*
 * A dialog fragment with the same comment layout and much the same behaviour as VideoCommentList,
 * wired through the base MVP fragment: createPresenter supplies a CommentsPresenter and getUI
 * hands this fragment to it as the view. The video id and author flag travel in the arguments
 * Bundle built by newInstance. onCreateViewExecute looks up the views, attaches the listeners and
 * then starts the first load. Refresh, load-more and delete are cast to CommentsPresenter and
 * forwarded, and the presenter reports back through the CommentsView methods. Sending only checks
 * for empty text and passes the result to the CommentSendListener.
 */
package com.solrino.kilanovel.video;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrino.base.BasePresenter;
import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataComment;
import com.solrino.base.mvp.BaseMVPDialogFragment;
import com.solrino.base.utils.CountFormatUtils;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.user.login.manager.LoginManager;
import com.solrino.kilanovel.user.profile.UserOtherProfileActivity;
import com.solrino.library.view.CommonDialog;
import com.solrino.live.network.entity.data.DataLogin;

import java.util.List;

import swipetoloadlayout.SwipeToLoadLayout;

public class VideoCommentsFragment extends BaseMVPDialogFragment implements View.OnClickListener, TextView.OnEditorActionListener, CommentAdapter.CommentActionListener, CommentsView, swipetoloadlayout.OnRefreshListener, swipetoloadlayout.OnLoadMoreListener {

    public static final String TAG = "VideoCommentsFragment";
    private TextView totalCountView;
    private SwipeToLoadLayout swipeLayout;
    private RecyclerView recyclerView;
    private EditText commentEdit;
    private TextView sendView;
    private View emptyView;
    private boolean isAuthorSelf;

    /**
     * Delegates to newPresenter, a protected hook that a subclass can override; every cast in this
     * class needs the result to be a CommentsPresenter.
     */
    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    /**
     * Receives the trimmed, non-empty comment text; this fragment does not post it itself.
     */
    public interface CommentSendListener {
        void onCommentSend(String comment);
    }

    private CommentAdapter adapter;

    private CommentSendListener sendListener;

    /**
     * The keys "source_id" and "isauthor_self" must match the ones read in initData; a fragment
     * created with the plain constructor has no arguments, and getArguments() then returns null
     * there.
     */
    public static VideoCommentsFragment newInstance(long sourceId, boolean isAuthorSelf) {
        Bundle args = new Bundle();
        args.putLong("source_id", sourceId);
        args.putBoolean("isauthor_self", isAuthorSelf);
        VideoCommentsFragment fragment = new VideoCommentsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.LibraryDialog);
    }

    @Override
    protected View onCreateViewExecute(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_comment, container, false);
        initViews(view);
        initListeners();
        // initData runs last because it uses swipeLayout and the presenter, and needs both to be
        // ready.
        initData();

        return view;
    }

    private void initListeners() {
        swipeLayout.setRefreshEnabled(true);
        swipeLayout.setLoadMoreEnabled(true);
        swipeLayout.setRefreshing(false);
        swipeLayout.setLoadingMore(false);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setOnLoadMoreListener(this);
        adapter.setActionListener(this);
        sendView.setOnClickListener(this);
        commentEdit.setOnEditorActionListener(this);
    }

    private void initData() {
        // 获取当前页面中不需要每次刷新都请求的数据
        long sourceId = getArguments().getLong("source_id");
        // isAuthorSelf is kept as a field for showDeleteDialog; sourceId only goes to the
        // presenter and is not stored here.
        isAuthorSelf = getArguments().getBoolean("isauthor_self");

        ((CommentsPresenter) getPresenter()).loadComments(sourceId, isAuthorSelf);

        // Besides the direct load above, the refresh spinner is switched on 200 ms later.
        swipeLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                swipeLayout.setRefreshing(true);
            }
        }, 200);
    }

    private void initViews(View view) {
        totalCountView = (TextView) view.findViewById(R.id.tv_comment_total_count);
        swipeLayout = (SwipeToLoadLayout) view.findViewById(R.id.swipeToLoadLayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.swipe_target);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter gets this fragment in its constructor, and initListeners sets it again as
        // the action listener.
        adapter = new CommentAdapter(getContext(), this);
        recyclerView.setAdapter(adapter);

        commentEdit = (EditText) view.findViewById(R.id.et_video_comment_edit);
        sendView = (TextView) view.findViewById(R.id.tv_send);
        emptyView = view.findViewById(R.id.empty_view);
        TextView emptyText = (TextView) emptyView.findViewById(R.id.empty_tv);
        emptyText.setText(R.string.video_commonet_empty_msg);
        ImageView icon = (ImageView) emptyView.findViewById(R.id.empty_icon);
        icon.setImageResource(R.drawable.icon_comment_empty);
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    protected CommentsPresenter newPresenter() {
        return new CommentsPresenter();
    }

    /**
     * Forwards to the presenter from createPresenter; the cast requires it to be a
     * CommentsPresenter.
     */
    @Override
    public void onRefresh() {
        ((CommentsPresenter) getPresenter()).refresh();
    }

    @Override
    public void onLoadMore() {
        ((CommentsPresenter) getPresenter()).loadMore();
    }

    /**
     * 停止数据加载
     */
    @Override
    public void stopLoading() {
        // Each spinner is reset only if it is running, so one call ends both a refresh and a
        // load-more.
        if (swipeLayout != null) {
            if (swipeLayout.isRefreshing()) {
                swipeLayout.setRefreshing(false);
            }
            if (swipeLayout.isLoadingMore()) {
                swipeLayout.setLoadingMore(false);
            }
        }
    }

    @Override
    public void setLoadMoreEnable(boolean enable) {
        if (swipeLayout != null) {
            swipeLayout.setLoadMoreEnabled(enable);
        }
    }

    @Override
    public void setTotalCount(int total) {
        // The formatted count is wrapped in parentheses.
        totalCountView.setText("(" + CountFormatUtils.formatCount(total) + ")");
    }

    @Override
    public void setComments(List<DataComment> comments) {
        if (adapter != null) {
            adapter.setData(comments);
        }
    }

    @Override
    public void setEmptyViewVisible(boolean visible) {
        if (visible) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void removeCommentAt(int position) {
        if (adapter != null) {
            adapter.removeItem(position);
        }
    }

    @Override
    public void showDeleteDialog(final DataComment dataComment, final int position) {
        if (dataComment == null) return;

        // The comment's user info may be null; only the video author can then delete it, and any
        // other viewer's tap does nothing.
        DataLogin dataLogin = dataComment.getUserInfo();
        // delete video comment.
        if (isAuthorSelf || (dataLogin != null && dataLogin.getId() == LoginManager.getInstance().getUserId())) {
            final CommonDialog dialog = new CommonDialog(getContext());
            dialog.setTitle(getString(R.string.notify_delete_video_comment));
            // The position captured when the dialog opened goes to the presenter unchanged.
            dialog.setPositiveButton(getString(R.string.common_delete), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((CommentsPresenter) getPresenter()).deleteComment(dataComment.getCommentId(), dataComment.getRootType(), position);
                    dialog.dismiss();
                }
            });
            dialog.setNegativeButton(getString(R.string.common_cancel), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    @Override
    public void openProfile(long uid) {
        UserOtherProfileActivity.start(getActivity(), uid);
    }

    @Override
    public void onClick(View v) {
        // Only the send button id is handled; any other view that reaches this listener is
        // ignored.
        switch (v.getId()) {
            case R.id.tv_send:
                sendComment();
                break;
        }
    }

    /**
     * Unlike VideoCommentList, there is no time throttle, feature-switch check or keyboard hiding
     * here, and the input is left uncleared.
     */
    private void sendComment() {
        String inputText = commentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(inputText)) {
            showToast(R.string.video_comment_cannot_empty);
        } else {
            if (sendListener != null) {
                sendListener.onCommentSend(inputText);
            }
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        // Only the comment box's send action is consumed; any other action returns false so
        // default handling continues.
        if (v.getId() == R.id.et_video_comment_edit && actionId == EditorInfo.IME_ACTION_SEND) {
            sendComment();
            handled = true;
        }

        return handled;
    }

    public void setOnCommentSendListener(CommentSendListener listener) {
        sendListener = listener;
    }

    public void refreshComments(boolean shouldCleanInput) {
        // Only sets the refreshing state, after 200 ms; the input is cleared at once when asked.
        swipeLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                swipeLayout.setRefreshing(true);
            }
        }, 200);

        if (shouldCleanInput) {
            commentEdit.setText("");
        }
    }
}
