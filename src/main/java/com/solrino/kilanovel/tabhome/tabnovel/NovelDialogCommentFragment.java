/*
 * Shows a dialog with a paged list of comments, where the user can post, reply, like, copy, report
 * and delete comments. newInstance packs the target ids and layout choices into a bundle.
 * createContentView binds the views, wires the listeners and then hands that bundle to
 * CommentPresenter.init. The presenter calls back through the CommentView methods (setCommentList,
 * updateCommentCount, onCommentSuccess, onCommentDeleted, finishLoading), and item clicks go back
 * to the presenter as like, send, report or delete requests. Count changes and dismissal are
 * passed to an optional CommentCountListener. setOriginPicData only changes the entry animation if
 * it is called before the content view is created.
 */
package com.solrino.kilanovel.tabhome.tabnovel;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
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

import com.solrino.login.LoginChecker;
import com.solrino.base.BasePresenter;
import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataChapterDetail;
import com.solrino.base.bean.data.DataComment;
import com.solrino.base.mvp.BaseMVPDialogFragment;
import com.solrino.base.mvp.OnItemEventListener;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.base.view.ConfirmDialog;
import com.solrino.gsylibrarysource.g.c_2;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.app.AppContext;
import com.solrino.kilanovel.callback.OriginPicListener;
import com.solrino.comment.CommentActionListener;
import com.solrino.comment.CommentAdapter;
import com.solrino.comment.CommentView;
import com.solrino.comment.CommentPresenter;
import com.solrino.kilanovel.comment.CommentReplyActivity;
import com.solrino.kilanovel.helper.CommentStatHelper;
import com.solrino.kilanovel.user.login.session.LoginSession;
import com.solrino.kilanovel.user.profile.UserOtherProfileActivity;
import com.solrino.kilanovel.view.ReplyDialog;
import com.solrino.library.utils.display.DensityUtil;
import com.solrino.library.view.ActionMenuDialog;
import com.solrino.live.network.entity.data.DataLogin;

import java.util.List;

import swipetoloadlayout.SwipeToLoadLayout;
import swipetoloadlayout.OnRefreshListener;
import swipetoloadlayout.OnLoadMoreListener;

/**
 * 评论对话框
 */
public class NovelDialogCommentFragment extends BaseMVPDialogFragment implements View.OnClickListener, OnItemEventListener,
        CommentActionListener, CommentView, OnRefreshListener, OnLoadMoreListener {
    //布局居左
    public static final int ALIGN_LEFT = 0;
    //布局居中
    public static final int ALIGN_CENTER = 1;
    //布局居右
    public static final int ALIGN_RIGHT = 2;

    //场景普通对话框的布局
    public static final int SCENE_DEFAULT = 0;
    //场景小偏移量的评论对话框布局
    public static final int SCENE_TOP_OFFSET_SMALL = 1;
    //场景大偏移量的评论对话框布局
    public static final int SCENE_TOP_OFFSET_LARGE = 2;


    /**
     * Also passed to each ReplyDialog this fragment creates.
     */
    public final static String TAG = "Android_NovelDialogCommentFragment";
    private ImageView upTriangle;
    private TextView totalCountText;
    private View commentContainer;
    private ImageView closeButton;
    private RecyclerView recyclerView;
    private SwipeToLoadLayout swipeLayout;
    private CommentAdapter adapter;
    private View editContainer;
    private View emptyView;
    /**
     * Created on first use in showReplyDialog and reused afterwards; its send listener is replaced
     * on every show.
     */
    private ReplyDialog replyDialog;
    /**
     * Optional; null means count changes and dismissal are not reported.
     */
    private CommentCountListener countListener;
    private View rootView;
    private ImageView originPicView;
    private RelativeLayout checkLayout;

    /**
     * These four fields are set together by setOriginPicData and stay at their defaults if it is
     * never called or gets a null argument.
     */
    private OriginPicListener originPicListener;
    private DataChapterDetail.DialogRespsBean dialogResp;
    private int originPicType;
    /**
     * Read only in bindViews, so setting it after the views exist has no effect.
     */
    private boolean showOriginAnim = false;


    /**
     * Same as the full factory with sceneType fixed to SCENE_DEFAULT.
     */
    public static NovelDialogCommentFragment newInstance(long authorUid, long rootId, int rootType, long parentId, int parentType, int type, int styleType) {
        return newInstance(authorUid, rootId, rootType, parentId, parentType, type, styleType, SCENE_DEFAULT);
    }

    /**
     * The keys written here must match those read back in initData; styleType should be an ALIGN_*
     * value and sceneType a SCENE_* value.
     */
    public static NovelDialogCommentFragment newInstance(long authorUid, long rootId, int rootType, long parentId, int parentType, int type, int styleType, int sceneType) {
        Bundle bundle = new Bundle();
        bundle.putLong("authorUid", authorUid);
        bundle.putLong("rootId", rootId);
        bundle.putInt("rootType", rootType);
        bundle.putLong("parentId", parentId);
        bundle.putInt("parentType", parentType);
        bundle.putInt("type", type);
        bundle.putInt("styleType", styleType);
        bundle.putInt("sceneType", sceneType);
        NovelDialogCommentFragment fragment = new NovelDialogCommentFragment();
        // Stored through setData, and read back with getData in initData.
        fragment.setData(bundle);
        return fragment;
    }


    @Override
    protected BasePresenter onCreatePresenter() {
        return createPresenter();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to run in onCreate, before the dialog is built, so that the theme applies to it.
        setStyle(STYLE_NORMAL, R.style.LibraryDialog);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_comment_fragment, container, false);
        // Order matters: listeners need the bound views, and applyLayoutStyle in initData edits
        // the layout params of those views.
        bindViews(rootView);
        bindListeners();
        initData();
        return rootView;
    }


    private void initData() {
        Bundle arguments = getData();
        ((CommentPresenter) getPresenter()).init(arguments);
        // Missing keys fall back to a centered layout with no scene top offset.
        this.applyLayoutStyle(arguments.getInt("styleType", ALIGN_CENTER), arguments.getInt("sceneType", SCENE_DEFAULT));
    }

    private void applyLayoutStyle(int styleType, int sceneType) {

        // alignMargin positions the triangle and the smaller alignMarginNovel positions the check
        // layout; both are measured from the matching screen edge.
        int alignMargin = c_2.a(AppContext.getInstance().getContext(), 82.0F);
        int alignMarginNovel = c_2.a(AppContext.getInstance().getContext(), 52.0F);

        RelativeLayout.LayoutParams paramsTriangle = (RelativeLayout.LayoutParams) upTriangle.getLayoutParams();
        RelativeLayout.LayoutParams paramsCheck = (RelativeLayout.LayoutParams) checkLayout.getLayoutParams();


        // Each branch adds one anchor rule and zeroes the margin on the other side; any styleType
        // other than LEFT or RIGHT falls through to centering.
        if (styleType == ALIGN_LEFT) {
            paramsTriangle.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            paramsTriangle.leftMargin = alignMargin;
            paramsTriangle.rightMargin = 0;

            paramsCheck.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            paramsCheck.leftMargin = alignMarginNovel;
            paramsCheck.rightMargin = 0;
        } else if (styleType == ALIGN_RIGHT) {
            paramsTriangle.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            paramsTriangle.rightMargin = alignMargin;
            paramsTriangle.leftMargin = 0;

            paramsCheck.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            paramsCheck.rightMargin = alignMarginNovel;
            paramsCheck.leftMargin = 0;
        } else {
            paramsTriangle.addRule(RelativeLayout.CENTER_HORIZONTAL);
            paramsTriangle.leftMargin = 0;
            paramsTriangle.rightMargin = 0;

            paramsCheck.addRule(RelativeLayout.CENTER_HORIZONTAL);
            paramsCheck.leftMargin = 0;
            paramsCheck.rightMargin = 0;
        }

        // SCENE_DEFAULT and unknown scene values leave the check layout's top margin as the layout
        // file defines it.
        if (sceneType == SCENE_TOP_OFFSET_SMALL) {
            paramsCheck.topMargin = DensityUtil.dip2px(getContext(), 62);
        } else if (sceneType == SCENE_TOP_OFFSET_LARGE) {
            paramsCheck.topMargin = DensityUtil.dip2px(getContext(), 175);
        }

        // The edited params are set back on the views so that the new rules and margins are laid
        // out.
        upTriangle.setLayoutParams(paramsTriangle);
        checkLayout.setLayoutParams(paramsCheck);

    }

    private void bindListeners() {
        // Both indicators are cleared and pull-to-refresh is turned off, so the list can only be
        // extended by loading more at the bottom.
        swipeLayout.setRefreshing(false);
        swipeLayout.setLoadingMore(false);
        swipeLayout.setRefreshEnabled(false);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setOnLoadMoreListener(this);
        editContainer.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        adapter.setOnItemClickListener(this);
        originPicView.setOnClickListener(this);

        // 点击评论区域和输入区域以外时关闭对话框
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                // Only ACTION_DOWN is examined; a press inside the comment panel or the input bar
                // returns false and leaves the event unconsumed, and any other press dismisses the
                // dialog and consumes the event.
                if (action == MotionEvent.ACTION_DOWN) {
                    float rawX = event.getRawX();
                    float rawY = event.getRawY();
                    if (DensityUtil.isTouchInView(commentContainer, (int) rawX, (int) rawY)) return false;
                    if (DensityUtil.isTouchInView(editContainer, (int) rawX, (int) rawY)) return false;
                    // Allows state loss so that the dismissal still goes through if state has
                    // already been saved.
                    dismissAllowingStateLoss();
                    return true;
                }
                return false;
            }
        });

    }

    private void bindViews(View view) {
        upTriangle = (ImageView) view.findViewById(R.id.iv_up_triangle);
        totalCountText = (TextView) view.findViewById(R.id.tv_total_dialog_comment_count);
        commentContainer = view.findViewById(R.id.rl_dialog_comment_container);
        closeButton = (ImageView) view.findViewById(R.id.iv_close_dialog_comment);
        swipeLayout = (SwipeToLoadLayout) view.findViewById(R.id.swipe_to_load_layout);
        recyclerView = (RecyclerView) view.findViewById(R.id.swipe_target);
        checkLayout = (RelativeLayout) view.findViewById(R.id.ly_novel_dialog_check);
        originPicView = (ImageView) view.findViewById(R.id.iv_novel_dialog_check_origin_pic);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The fragment acts as both the action listener and the item click listener.
        adapter = new CommentAdapter(this, this, 0);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator() {
            @Override
            public boolean canReuseUpdatedViewHolder(RecyclerView.ViewHolder viewHolder) {
                return true;
            }
        });

        editContainer = view.findViewById(R.id.fl_comment_edit_container);
        emptyView = view.findViewById(R.id.message_list_empty_view);
        ((TextView) emptyView.findViewById(R.id.empty_tv)).setText(R.string.comment_empty_msg);

        // After a 300 ms delay the check-origin image is made visible and plays its entrance
        // animation.
        if(showOriginAnim){
            originPicView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    originPicView.setVisibility(View.VISIBLE);
                    Animation animation = AnimationUtils.loadAnimation(AppContext.getInstance().getContext(), R.anim.novel_dialog_check_image_in);
                    originPicView.startAnimation(animation);
                }
            }, 300);

        }

    }

    @Override
    protected BaseView getUi() {
        return this;
    }

    protected CommentPresenter createPresenter() {
        return new CommentPresenter();
    }

    @Override
    public  void  finishLoading(){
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
        swipeLayout.setLoadMoreEnabled(enable);
    }

    @Override
    public void setCommentList(List<DataComment> dataComments) {
        if (adapter != null) {
            adapter.setData(dataComments);
        }
        if (dataComments == null || dataComments.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateCommentCount(int count) {
        totalCountText.setText(AppContext.getInstance().getString(R.string.common_comment_txt) + NumberFormatUtils.formatCount(count));
        if (adapter != null) {
            adapter.setCommentCount(count);
        }
        if (countListener != null) {
            countListener.onCountChanged(count);
        }
    }

    @Override
    public void onCommentSuccess(DataComment dataComment, int position, boolean isUpdate) {
        CommentStatHelper.onCommentPublished(dataComment);
        if (null != replyDialog) {
            replyDialog.clearContent();
            replyDialog.dismiss();
        }
        if (adapter != null) {
            if (isUpdate) {
                adapter.updateComment(dataComment, position);
            } else {
                ((CommentPresenter) getPresenter()).insertComment(0, dataComment);
                adapter.addComment(dataComment);
                recyclerView.smoothScrollToPosition(0);
                if (emptyView.getVisibility() == View.VISIBLE) {
                    emptyView.setVisibility(View.GONE);
                }
            }
        }

        // The header count is taken from the adapter's own count after the insert or update.
        updateCommentCount(adapter.getCommentCount());

    }

    @Override
    public void onCommentDeleted(int position) {
        if (adapter != null) {
            adapter.removeComment(position);
            int totalCount = adapter.getCommentCount();
            if (adapter.getItemCount() == 0) {
                emptyView.setVisibility(View.VISIBLE);
            }
            updateCommentCount(totalCount);
        }
    }

    @Override
    public void onLikeStateChanged(boolean isLike, int position) {
        if (adapter != null) {
            adapter.updateLikeState(isLike, position);
        }
    }

    @Override
    public void onMoreClick(final DataComment dataComment, final int position) {
        final ActionMenuDialog menu = new ActionMenuDialog(getContext());

        String[] contentLeft = new String[2];
        if (canReport(dataComment)) {
            contentLeft[0] = getContext().getString(R.string.report);
        }
        if (canDelete(dataComment)) {
            contentLeft[1] = getContext().getString(R.string.common_delete);
        }
        menu.setMenuItems(contentLeft, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case 0:
                        ((CommentPresenter) getPresenter()).reportComment(dataComment);
                        break;
                    case 1:
                        ((CommentPresenter) getPresenter()).deleteComment(dataComment, position);
                        break;
                }
                menu.dismiss();
            }
        });
        menu.setCancelButton(AppContext.getInstance().getString(R.string.common_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (menu != null) {
                    menu.dismiss();
                }
            }
        });

        setDialogWindowStyle(menu);

        menu.showDialog(true);
    }

    @Override
    public void onAvatarClick(DataLogin userInfo) {
        if (userInfo != null) {
            UserOtherProfileActivity.launch(getContext(), userInfo.getUid());
        }
    }

    @Override
    public void onReplyClick(DataComment dataComment, int position) {
        showReplyDialog(dataComment, position, true);
    }

    @Override
    public void onLikeClick(DataComment dataComment, int position) {
        ((CommentPresenter) getPresenter()).likeComment(dataComment, position);
    }

    @Override
    public void onViewRepliesClick(DataComment dataComment, int position) {
        if (getActivity() != null) {
            CommentReplyActivity.launch(getActivity(), dataComment.getCommentId());
        }
    }

    @Override
    public void q_() {
        ((CommentPresenter) getPresenter()).loadMore();
    }

    @Override
    public void w_() {
        ((CommentPresenter) getPresenter()).refresh();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The input bar opens the reply dialog with no parent comment, which makes the send a
            // top-level comment.
            case R.id.fl_comment_edit_container:
                showReplyDialog(null, -1, false);
                break;
            case R.id.iv_close_dialog_comment:
                dismissAllowingStateLoss();
                break;
            case R.id.iv_novel_dialog_check_origin_pic:
                // Only acts when setOriginPicData accepted both a listener and a response.
                if (originPicListener != null && dialogResp != null) {
                    originPicListener.onCheckOriginPicClick(dialogResp, originPicType);
                }
                break;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (countListener != null) {
            countListener.onDismissed();
        }
    }

    //弹出回复窗口
    private void showReplyDialog(final DataComment dataComment, final int position, final boolean scrollTo) {
        if (getContext() != null) {
            if (replyDialog == null) {
                replyDialog = new ReplyDialog(getContext(), TAG);
                setDialogWindowStyle(replyDialog);
                replyDialog.setCanceledOnTouchOutside(true);
            }
            replyDialog.setReplyListener(new ReplyDialog.ReplyListener() {
                @Override
                public void onSend(CharSequence message) {
                    if (!LoginChecker.needLogin(getContext(), null)) {
                        if (dataComment == null) {
                            ((CommentPresenter) getPresenter()).sendComment(message.toString());
                        } else {
                            DataComment parent = dataComment;
                            ((CommentPresenter) getPresenter()).sendReply(1, parent.getRootId(), parent.getRootType(), parent.getCommentId(), 66,
                                    message.toString(), parent.getCommentId(), 0, position, scrollTo);
                        }
                    }
                }
            });
            // A reply hint reads as the localized reply word plus "@" and the parent's nickname;
            // otherwise the hint is reset to "" so a hint from an earlier reply doesn't carry
            // over.
            if (dataComment != null && dataComment.getUserInfo() != null) {
                String hint = getString(R.string.common_response) + "@" + dataComment.getUserInfo().getNickname();
                replyDialog.setHint(hint);
            } else {
                replyDialog.setHint("");
            }
            replyDialog.show();
        }
    }


    /**
     * Reporting is offered only on comments whose author uid differs from the logged-in uid.
     */
    private boolean canReport(DataComment dataComment) {
        return dataComment != null && dataComment.getUserInfo() != null &&
                LoginSession.getInstance().getUid() != dataComment.getUserInfo().getUid();
    }

    /**
     * Deleting is allowed for the author uid the presenter holds or for the comment's own writer.
     * For example, with an author uid of 100 and a logged-in uid of 100, every comment that has
     * user info can be deleted.
     */
    private boolean canDelete(DataComment dataComment) {
        boolean isDeleteau;
        if (dataComment != null && dataComment.getUserInfo() != null) {
            long bookAuthorUid = ((CommentPresenter) getPresenter()).getAuthorUid();
            long userUid = LoginSession.getInstance().getUid();
            isDeleteau = bookAuthorUid == userUid ||
                    (dataComment.getUserInfo().getUid() == userUid);
        } else {
            isDeleteau = false;
        }
        return isDeleteau;
    }


    /**
     * Pins the dialog window to the bottom with x at 0 and y set to the display height in pixels,
     * and applies the menu animation style; getWindow must not be null here.
     */
    private void setDialogWindowStyle(Dialog dialog) {
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = dialog.getContext().getResources().getDisplayMetrics().heightPixels;
        wl.gravity = Gravity.BOTTOM;
        window.setAttributes(wl);
    }

    public void setCountListener(CommentCountListener countListener) {
        this.countListener = countListener;
    }

    /**
     * Implemented by whoever opens the dialog, to follow count changes and dismissal.
     */
    public interface CommentCountListener {
        void onDismissed();

        void onCountChanged(int count);
    }

    @Override
    public void onItemClick(View itemView, int position) {
        if (position > 0) {
            final DataComment comment = adapter.getItem(position - 1);
            if (comment != null) {
                showCommentMenu(comment, position);
            }
        }
    }

    @Override
    public void onItemLongClick(View itemView, int position) {

    }

    /**
     * There are five slots: slot 0 is a greyed "nickname:content" preview when user info exists,
     * and slots 1 to 4 are reply, copy, report and delete. Slots 3 and 4 stay null unless allowed.
     * The view id is the slot index.
     */
    private void showCommentMenu(final DataComment comment, final int position) {
        final ActionMenuDialog menu = new ActionMenuDialog(getContext());
        CharSequence[] contentLeft = new CharSequence[5];
        if (comment != null) {
            if (comment.getUserInfo() != null) {
                String content = comment.getUserInfo().getNickname() + ":" + comment.getContent();
                SpannableString spannableString = new SpannableString(content);
                spannableString.setSpan(
                        new ForegroundColorSpan(getResources().getColor(R.color.color_9B9898)), 0, content.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                contentLeft[0] = spannableString;
            }
        }

        contentLeft[1] = getContext().getString(R.string.common_response);
        contentLeft[2] = getContext().getString(R.string.common_copy);
        if (canReport(comment)) {
            contentLeft[3] = getContext().getString(R.string.report);
        }
        if (canDelete(comment)) {
            contentLeft[4] = getContext().getString(R.string.common_delete);
        }
        menu.setMenuItems(contentLeft, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    // Replying requires the commenter's user info, because the hint uses the
                    // nickname.
                    case 1:
                        if (comment.getUserInfo() != null) {
                            showReplyDialog(comment, position,true);
                        }
                        break;
                    case 2:
                        // Copies the comment text as plain text and shows a toast. With no context
                        // the method returns early and the menu stays open.
                        Context activity = getContext();
                        if (activity != null) {
                            ClipboardManager clipboardManager = (ClipboardManager) activity.getSystemService(Context
                                    .CLIPBOARD_SERVICE); // 获取系统剪贴板
                            if (clipboardManager != null) {
                                ClipData clipData = ClipData.newPlainText("text", comment.getContent());
                                clipboardManager.setPrimaryClip(clipData); // 把剪贴数据设置到系统剪贴板
                                showToast(R.string.copy_uid_to_cliboad); // 提示复制成功
                            }
                            break;
                        }
                        return;
                    case 3:
                        ((CommentPresenter) getPresenter()).reportComment(comment);
                        break;
                    case 4:
                        // Unlike onMoreClick, deleting from this menu asks for confirmation first.
                        showDeleteConfirm(comment, position);
                        break;
                }
                menu.dismiss();
            }
        });
        menu.setCancelButton(AppContext.getInstance().getString(R.string.common_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (menu != null) {
                    menu.dismiss();
                }
            }
        });

        setDialogWindowStyle(menu);

        menu.showDialog(true);
    }

    private void showDeleteConfirm(final DataComment comment, final int position) {
        if (getActivity() != null) {
            // The presenter's deleteComment runs only after the user confirms.
            ConfirmDialog.create(getActivity(), R.string.kindly_reminder, R.string.delete_comment_confirm,
                    0, 0, new ConfirmDialog.ConfirmClickListener() {
                        @Override
                        public void onConfirmClick(View v) {
                            ((CommentPresenter) getPresenter()).deleteComment(comment, position);
                        }
                    }).show();
        }
    }

    public void setOriginPicData(int type, OriginPicListener mListener, DataChapterDetail.DialogRespsBean resp, boolean isShowOriginAnim) {
        // Nothing is stored unless both the listener and the response are non-null, so a partial
        // call leaves the earlier values in place.
        if (mListener != null && resp != null) {
            this.originPicListener = mListener;
            this.dialogResp = resp;
            this.originPicType = type;
            this.showOriginAnim = isShowOriginAnim;
        }
    }
}
