/*
 * Presenter behind RadioCommentFragment; it also serves as the comment adapter's action listener.
 * parseArguments copies the ids into inherited fields and immediately refreshes the comments, so
 * it must run before any other request here. Like toggles, adapter clicks and the item menu become
 * network calls, deep links, clipboard copies or calls back into RadioCommentView. Actions that
 * open the input or another page first wait for RadioPlayServiceManager's onRelease callback.
 */
package com.solrino.radio.play.comment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.solrino.base.AppContextHolder;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.DataComment;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.cache.ChatRoomNavigator;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.utils.DialogUtils;
import com.solrino.base.utils.SchemeJumpUtil;
import com.solrino.comment.CommentActionListener;
import com.solrino.comment.CommentPresenter;
import com.solrino.config.DeepLinkBuilder;
import com.solrino.library.view.BottomSheetDialog;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.radio.R;
import com.solrino.radio.play.RadioPayCallbackImpl;
import com.solrino.radio.play.forground.RadioPlayServiceManager;

public class RadioCommentPresenter extends CommentPresenter<RadioCommentView>
        implements CommentActionListener {

    /**
     * The bottom sheet from the most recent showCommentMenu call; it is replaced on each call and
     * closed by dismissMenu or by an item click.
     */
    private BottomSheetDialog menuDialog;

    public void parseArguments(Bundle args) {
        long dramaId = args.getLong(RadioCommentFragment.KEY_DRAMA_ID);
        int setType = args.getInt(RadioCommentFragment.KEY_SET_TYPE);
        long setId = args.getLong(RadioCommentFragment.KEY_SET_ID);
        authorUid = args.getLong(RadioCommentFragment.KEY_AUTHOR_UID);
        dramaIdField = dramaId;
        setTypeField = setType;
        setIdField = setId;
        commentSetType = setType;
        commentSource = 1;
        // Starts loading as soon as the ids are stored, so the fields above must be set first.
        refreshComments();
    }

    public void toggleLike(boolean like) {
        // like true (currently liked) sends operation 2, false sends 1.
        int operation = like ? 2 : 1;
        NetworkManager.getInstance().updateRadioLike(setTypeField, dramaIdField, operation,
                getUI().getPageName(), new ResponseCallback() {
                    @Override
                    public void completed(Object object) {
                        // Any completed response counts as success; the response body is not
                        // inspected. On failure the like state stays unchanged.
                        onLikeResult((ResponseNoData) object);
                    }

                    @Override
                    public void failure(Throwable cause) {

                    }

                    public void onLikeResult(ResponseNoData data) {
                        if (getView() != null) {
                            // Sends the flipped value: toggling while liked reports false, so the
                            // fragment lowers its count by one.
                            getView().updateLikeState(!like);
                        }
                    }
                });
    }

    @Override
    public void onUserClick(DataLogin userInfo) {
        if (userInfo == null) {
            return;
        }
        // A tap on a user opens that user's profile deep link, built from the uid; null user info
        // is ignored.
        SchemeJumpUtil.openUrl(getContext(), DeepLinkBuilder.buildUserInfoOnlyUrl(userInfo.getUid()));
    }

    @Override
    public void onCommentClick(DataComment comment, int position) {

    }

    @Override
    public void onReplyClick(DataComment replyComment, int position) {
        RadioPlayServiceManager.getInstance().notifyPlayableState(new RadioPayCallbackImpl() {
            @Override
            public void onRelease() {
                super.onRelease();
                // Opens the input as a response tied to the tapped position, after the play
                // service releases.
                getView().showCommentInput(replyComment, position, true);
            }
        });
    }

    @Override
    public void onResponseClick(DataComment comment, int position) {
        if (comment == null) {
            return;
        }
        RadioPlayServiceManager.getInstance().notifyPlayableState(new RadioPayCallbackImpl() {
            @Override
            public void onRelease() {
                super.onRelease();
                // Opens the child-comments page for this comment's id, after the play service
                // releases.
                SchemeJumpUtil.openUrl(getContext(), DeepLinkBuilder.buildChildCommentsPageUrl(comment.getCommentId()));
            }
        });
    }

    protected RadioCommentView getView() {
        return (RadioCommentView) super.getUI();
    }

    protected void showCommentMenu(final DataComment comment, final int position, long commentId) {
        if (getContext() == null) {
            return;
        }
        menuDialog = new BottomSheetDialog(getContext());
        // Five slots, each tied to an action: 0 is the header, 1 reply, 2 copy, 3 report, 4
        // delete. Slots 0, 3 and 4 stay null when their condition fails.
        final CharSequence[] items = new CharSequence[5];
        if (comment != null && comment.getUserInfo() != null) {
            String nick = comment.getUserInfo().getNickname();
            String content = nick + ":" + comment.getContent();
            SpannableString spannableString = new SpannableString(content);
            // The header reads "nickname:content", all in the grey color_9B9898.
            spannableString.setSpan(new ForegroundColorSpan(AppContextHolder.getInstance().getContext().getResources().getColor(R.color.color_9B9898)), 0, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            items[0] = spannableString;
        }

        items[1] = getContext().getString(R.string.common_response);
        items[2] = getContext().getString(R.string.common_copy);
        if (canReport(comment)) {
            items[3] = getContext().getString(R.string.report);
        }
        if (canDelete(comment)) {
            items[4] = getContext().getString(R.string.delete);
        }

        menuDialog.setItems(items, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final int id = v.getId();
                // The switch runs on the clicked view's id: 1 reply, 2 copy, 3 report, 4 delete;
                // any other id only closes the menu.
                switch (id) {
                    case 1:
                        // A reply is offered only when the comment has user info, because the
                        // input hint needs the nickname.
                        if (comment.getUserInfo() != null) {
                            RadioPlayServiceManager.getInstance().notifyPlayableState(new RadioPayCallbackImpl() {
                                @Override
                                public void onRelease() {
                                    super.onRelease();
                                    getView().showCommentInput(comment, position, true);
                                }
                            });
                        }
                        break;
                    case 2:
                        final ClipboardManager cmb = (ClipboardManager) getContext().getSystemService(
                                Context.CLIPBOARD_SERVICE);
                        if (null != cmb) {
                            // Copies only the comment text, without the nickname.
                            cmb.setPrimaryClip(
                                    ClipData.newPlainText("text", comment.getContent()));
                            showToast(R.string.copy_uid_to_cliboad);
                        }
                        break;
                    case 3:
                        onReport(comment);
                        break;
                    case 4:
                        getView().showDeleteConfirm(comment, position);
                        break;
                    default:
                        break;
                }
                menuDialog.dismiss();
            }
        });
        menuDialog.setCancelItem(AppContextHolder.getInstance().getContext().getString(R.string.common_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (menuDialog != null) {
                    menuDialog.dismiss();
                }
            }
        });
        DialogUtils.show(menuDialog);
        // Outside-tap cancelling is set after the dialog is shown.
        menuDialog.setOutsideCancelable(true);
    }

    public void dismissMenu() {
        if (menuDialog != null) {
            menuDialog.dismiss();
        }
    }

    private boolean canReport(DataComment comment) {
        // A comment can be reported only when its author's uid differs from the signed-in uid.
        return comment != null && comment.getUserInfo() != null && ServiceHub.getInstance().getAccountService().getUid() != comment.getUserInfo().getUid();
    }

    /**
     * The set's author may delete any comment; other users only their own. Example: authorUid 5
     * and current uid 5 gives true for every comment that has user info.
     */
    private boolean canDelete(DataComment comment) {
        if (comment == null || comment.getUserInfo() == null) {
            return false;
        }
        long uid = ServiceHub.getInstance().getAccountService().getUid();
        return authorUid == uid || comment.getUserInfo().getUid() == uid;
    }

    @Override
    public void onReport(DataComment dataComment) {
        DataLogin dataLogin = dataComment.getUserInfo();
        if (dataLogin != null) {
            // The report carries the comment author's uid, the set id and the comment id; without
            // user info nothing happens.
            ChatRoomNavigator.openReport(getContext(), dataLogin.getUid(), setIdField,
                    dataComment.getCommentId());
        }
    }

}
