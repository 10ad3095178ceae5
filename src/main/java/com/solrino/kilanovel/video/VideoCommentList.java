/*
 * A RelativeLayout that inflates the comment layout into a fixed-height panel with a paged comment
 * list, pull-to-refresh, load-more and an input box for new comments. Loading goes through a
 * CommentListPresenter that only loadComments(long, boolean) creates, so refresh and load-more do
 * nothing before that first call. The presenter drives the view back through the CommentListView
 * methods, such as stopLoading, setComments, setTotalCount and removeCommentAt. Sending never
 * posts anything itself: after a time throttle, a feature-switch check and an empty check, the
 * trimmed text goes to the CommentSendListener. The constructor casts its context to Activity to
 * register a keyboard listener, so the view must be built with an Activity context.
 */
package com.solrino.kilanovel.video;

import android.app.Activity;
import android.content.Context;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrino.base.bean.data.DataComment;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.feature.FeatureSwitch;
import com.solrino.base.utils.CountFormatUtils;
import com.solrino.base.utils.ToastUtil;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.app.AppContext;
import com.solrino.kilanovel.user.login.manager.LoginManager;
import com.solrino.kilanovel.user.profile.UserOtherProfileActivity;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.library.utils.display.KeyboardListenerUtils;
import com.solrino.library.view.CommonDialog;
import com.solrino.library.view.KeyboardUtils;
import com.solrino.live.network.entity.data.DataLogin;

import java.util.Calendar;
import java.util.List;

import swipetoloadlayout.SwipeToLoadLayout;

/**
 * UI to display the comments list
 */
public class VideoCommentList extends RelativeLayout implements View.OnClickListener,
        TextView.OnEditorActionListener, CommentAdapter.CommentActionListener, CommentListView, KeyboardListenerUtils.OnKeyboardListener, swipetoloadlayout.OnRefreshListener, swipetoloadlayout.OnLoadMoreListener {

    private static final String TAG = "VideoCommentList";
    /**
     * Receives the trimmed, non-empty text the user asked to send; posting it and reloading
     * afterwards are left to the implementation.
     */
    public interface CommentSendListener {
        void onCommentSend(String comment);
    }
    private TextView totalCountView;
    private SwipeToLoadLayout swipeLayout;
    private RecyclerView recyclerView;
    private EditText commentEdit;
    private TextView sendView;
    private View emptyView;

    private CommentAdapter adapter;

    private RelativeLayout rootContainer;

    /**
     * Kept from the constructor; initListeners casts it to Activity, and openProfile starts the
     * profile screen with it.
     */
    private Context context;

    /**
     * Null until setOnCommentSendListener is called; sendComment then still hides the keyboard but
     * passes the text nowhere.
     */
    private CommentSendListener sendListener;

    /**
     * Null until loadComments(long, boolean) runs; each such call replaces it with a new
     * presenter, so later refresh, load-more and delete requests reach the newest one.
     */
    private CommentListPresenter presenter;
    /**
     * Set to 0 when setData receives a null resource.
     */
    private long sourceId;
    private boolean isAuthorSelf;

    /**
     * Feature-switch key checked in sendComment; while it stays empty, every send attempt is
     * dropped without feedback.
     */
    private String requestPage = "";

    /**
     * Full list height read from a dimension resource in initViews; adjustListHeight subtracts its
     * offset from this value.
     */
    private int listHeight = 0;

    public void setRequestPage(String requestPage) {
        this.requestPage = requestPage;
    }

    public VideoCommentList(Context context) {
        this(context, null);
    }

    public VideoCommentList(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initViews must run before initListeners, because the listeners are attached to the views it
     * looks up.
     */
    public VideoCommentList(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;

        initViews();
        initListeners();
    }

    /**
     * Add event listeners
     */
    private void initListeners() {
        // Both gestures are enabled and any spinner state is cleared before the callbacks are
        // attached.
        swipeLayout.setRefreshEnabled(true);
        swipeLayout.setLoadMoreEnabled(true);
        swipeLayout.setRefreshing(false);
        swipeLayout.setLoadingMore(false);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setOnLoadMoreListener(this);
        adapter.setActionListener(this);
        rootContainer.setOnClickListener(this);
        sendView.setOnClickListener(this);
        // The keyboard's send action reaches onEditorAction, which takes the same path as tapping
        // the send button.
        commentEdit.setOnEditorActionListener(this);

        //add softkeyboard  open or close event
        KeyboardListenerUtils.register((Activity) context, this);
    }

    private void initViews() {
        // Inflated without a parent, so the XML root's layout_ attributes are not applied; addView
        // gives it default params.
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_video_comment, null);
        addView(view);
        rootContainer = (RelativeLayout) view.findViewById(R.id.rl_root_container);
        //set list fixed height
        RelativeLayout.LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(context, 372.0F));
        // Fixes the panel at 372dp, about 1116 px on a density-3.0 screen; adjustListHeight later
        // replaces these params with ones based on listHeight.
        rootContainer.setLayoutParams(layoutParams);

        totalCountView = (TextView) view.findViewById(R.id.tv_comment_total_count);
        swipeLayout = (SwipeToLoadLayout) view.findViewById(R.id.swipeToLoadLayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.swipe_target);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter's action listener is attached later in initListeners.
        adapter = new CommentAdapter(context);
        recyclerView.setAdapter(adapter);

        commentEdit = (EditText) view.findViewById(R.id.et_video_comment_edit);
        sendView = (TextView) view.findViewById(R.id.tv_send);
        emptyView = view.findViewById(R.id.empty_view);
        TextView emptyText = (TextView) emptyView.findViewById(R.id.empty_tv);
        emptyText.setText(R.string.video_commonet_empty_msg);
        ImageView icon = (ImageView) emptyView.findViewById(R.id.empty_icon);
        icon.setImageResource(R.drawable.icon_comment_empty);

        // set the height of the list
        listHeight = (int) getResources().getDimension(R.dimen.video_comment_list_height);
    }

    /**
     * Stores the id and author flag and builds a fresh presenter on every call, so each reload
     * starts from a new presenter instead of the previous one.
     */
    public void loadComments(long sourceId, boolean isAuthorSelf) {
        this.sourceId = sourceId;
        this.isAuthorSelf = isAuthorSelf;
        presenter = new CommentListPresenter(this);
        presenter.loadComments(sourceId, isAuthorSelf);
    }

    /** Sets the video whose comments the list shows; loadComments(boolean) then loads them. */
    public void setData(TimelineItemResp videoResource, boolean isAuthorSelf) {
        // A null resource leaves sourceId at 0, which the next load passes to the presenter
        // unchanged.
        this.sourceId = videoResource == null ? 0 : videoResource.getVideoResId();
        this.isAuthorSelf = isAuthorSelf;
    }

    /** Sets the video and loads its comments. */
    public void bindData(TimelineItemResp videoResource, boolean isAuthorSelf) {
        setData(videoResource, isAuthorSelf);
        // Loads with shouldCleanInput false, so any typed text stays in the input box.
        loadComments(false);
    }

    /** Lets the user type and send a comment, or not. */
    public void setCommentEnabled(boolean enabled) {
        commentEdit.setEnabled(enabled);
        sendView.setEnabled(enabled);
    }

    /** Loads the comments of the video set by setData again, clearing the input when asked. */
    public void loadComments(boolean shouldCleanInput) {
        // Uses the stored id and flag; if neither setData nor loadComments(long, boolean) ran
        // before, it loads with sourceId 0 and isAuthorSelf false.
        loadComments(sourceId, isAuthorSelf);
        if (shouldCleanInput) {
            commentEdit.setText("");
        }
    }

    @Override
    public void onRefresh() {
        // Before the first load the presenter is null and the gesture is ignored.
        if (presenter != null) {
            presenter.refresh();
        }
    }

    @Override
    public void onLoadMore() {
        if (presenter != null) {
            presenter.loadMore();
        }
    }


    @Override
    public void showDeleteDialog(final DataComment dataComment, final int position) {
        if (dataComment == null) return;

        // The comment's user info may be null; the dialog then opens only for the video author,
        // and for anyone else the tap does nothing.
        DataLogin dataLogin = dataComment.getUserInfo();
        // delete video comment.
        if (isAuthorSelf || (dataLogin != null && dataLogin.getId() == LoginManager.getInstance().getUserId())) {
            final CommonDialog dialog = new CommonDialog(getContext());
            dialog.setTitle(AppContext.getInstance().getString(R.string.notify_delete_video_comment));
            dialog.setPositiveButton(AppContext.getInstance().getString(R.string.common_delete), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position captured when the dialog opened is passed on unchanged, so it
                    // refers to the list as it was at that moment.
                    presenter.deleteComment(dataComment.getCommentId(), dataComment.getRootType(), position);
                    dialog.dismiss();
                }
            });
            dialog.setNegativeButton(AppContext.getInstance().getString(R.string.common_cancel), new View.OnClickListener() {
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
        UserOtherProfileActivity.start(context, uid);
    }

    @Override
    public void onClick(View v) {
        // Only the send button is handled; taps on rootContainer, which also has this listener,
        // match no case and do nothing.
        switch (v.getId()) {
            case R.id.tv_send:
                sendComment();
                break;
        }
    }


    /**
     * Starts at 0, so the first attempt always passes the time check.
     */
    private long lastSendTime;
    /**
     * Minimum gap in milliseconds between accepted send attempts.
     */
    private final int minSendInterval = 1000;

    /**
     * Initiate comment sending
     * 1. check switch on/off
     * 2. check input comment not empty
     */
    private void sendComment() {

        //prevent users from submitting multiple times in 1 second
        long nowMill = Calendar.getInstance().getTimeInMillis();
        // An attempt counts only if more than 1000 ms passed since the last accepted one and
        // requestPage is set: attempts at 5000 and 5800 ms keep only the first, one at 6001 ms
        // passes. The time is recorded before the switch and empty checks, so even an empty
        // attempt starts a new 1 s window.
        if (nowMill - lastSendTime > minSendInterval && !requestPage.equals("")) {
            lastSendTime = nowMill;
        } else {
            return;
        }

        // If the switch check fails, the attempt ends here with no further feedback from this
        // method.
        if (FeatureSwitch.checkSwitch(getContext(), requestPage)) {

            String inputText = commentEdit.getText().toString().trim();

            if (TextUtils.isEmpty(inputText)) {
                ToastUtil.showToast(AppContext.getInstance().getString(R.string.video_comment_cannot_empty));
            } else {
                // The keyboard is hidden before the callback, and the input is not cleared here;
                // loadComments(true) or refreshComments(true) clears it.
                KeyboardUtils.hideKeyboard(getContext(), commentEdit);

                if (sendListener != null) {
                    sendListener.onCommentSend(inputText);
                }
            }
        }
    }

    public void setOnCommentSendListener(CommentSendListener listener) {
        sendListener = listener;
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

    /**
     * Stop (load more) loading data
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
        // The formatted count gets a leading space, where the fragment version wraps it in
        // parentheses.
        totalCountView.setText(" " + CountFormatUtils.formatCount(total));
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
            emptyView.setVisibility(VISIBLE);
        } else {
            emptyView.setVisibility(GONE);
        }
    }

    @Override
    public void removeCommentAt(int position) {
        if (adapter != null) {
            adapter.removeItem(position);
        }
    }

    // value of y remembered while the flag is off, used as the baseline
    private int baseY = 0;

    /**
     * Resizes the list: while the flag is set, the height shrinks by the
     * distance of y from the remembered baseline.
     */
    @Override
    public void adjustListHeight(int y, boolean isShowVideoDetail) {
        if (rootContainer != null) {
            // Whenever the flag is false, the current y becomes the new baseline and the full
            // listHeight is restored.
            if (!isShowVideoDetail) {
                baseY = y;
            }

            int marginTop = listHeight;
            int adjustedTop = 0;
            if (isShowVideoDetail) {
                // Trace: a call with y=100 and the flag off stores baseY=100; a later call with
                // y=160 and the flag on gives listHeight-60. If the flag is on before any call
                // with it off, baseY is 0 and y itself is subtracted; a y below baseY makes the
                // list taller than listHeight.
                adjustedTop = y - baseY;
            }

            // Despite its name, marginTop is the height; these new params also replace the 372dp
            // height fixed in initViews.
            LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (marginTop - adjustedTop));
            rootContainer.setLayoutParams(params);
        }
    }

    /**
     * Sets the layout's refreshing state after 200 ms instead of calling the presenter directly;
     * the input is cleared right away, before that delay ends.
     */
    public void refreshComments(boolean shouldCleanInput) {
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
