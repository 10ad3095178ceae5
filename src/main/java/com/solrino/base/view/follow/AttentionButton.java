/*
 * A text button for following or unfollowing one user. setFollowTarget, or any of its aliases,
 * binds the user id and listener, but the shown state comes only from setFollowed or a server
 * query. A click flips the intended state, tells the click callback and the listener, and sends a
 * follow or unfollow request. onRequestDone then updates the button on success before reporting.
 * Only one request runs at a time, guarded by requesting.
 */
package com.solrino.base.view.follow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.solrino.base.R;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.response.ResponseRelation;
import com.solrino.base.bean.response.ResponseJoinGroupMsgData;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;

/**
 * 关注按钮：点击后关注或取消关注目标用户，并把过程回调给监听者。
 * 监听接口的方法都有默认实现，每组里覆盖一个即可：
 * 点击时回调 onFollowStart 一组，请求结束回调 onFollowChanged(followed, success) 一组，
 * 成功时再回调 onFollowResult(followed) 一组，失败时回调 onFollowError 一组。
 */
public class AttentionButton extends TextView {

    /**
     * Defaults forward along chains, so overriding any one method catches its event; overriding an
     * earlier member stops forwarding to later ones. The chains are: onFollowChanged →
     * onAttentionChanged → onFollowResult → onAttentionResult → onFollowStateChanged (two
     * booleans); onFollowStart → onAttentionClick → onFollowClick → onFollowRequest;
     * onFollowResult → onFollowStateChanged → onFollowStateUpdate → onFollowChanged →
     * onAttentionChanged → onFollowStatus (one boolean); onFollowError → onFollowFailed →
     * onOperationResult; and onAttentionClick → onFollowClick → onFollowButtonClick → onClick
     * (with the button).
     */
    public interface AttentionChangeListener {
        default String getRequestPage() {
            return null;
        }

        // ---- 请求结束：关注状态、是否成功 ----
        default void onFollowChanged(boolean followed, boolean success) {
            onAttentionChanged(followed, success);
        }

        default void onAttentionChanged(boolean followed, boolean success) {
            onFollowResult(followed, success);
        }

        /**
         * Shares its name with the one-argument onFollowResult but belongs to the other chain, the
         * one for finished requests, and it also receives failures.
         */
        default void onFollowResult(boolean followed, boolean success) {
            onAttentionResult(followed, success);
        }

        default void onAttentionResult(boolean followed, boolean success) {
            onFollowStateChanged(followed, success);
        }

        default void onFollowStateChanged(boolean followed, boolean success) {
        }

        // ---- 点击：将要变成的状态 ----
        default void onFollowStart(boolean follow) {
            onAttentionClick(follow);
        }

        default void onAttentionClick(boolean follow) {
            onFollowClick(follow);
        }

        default void onFollowClick(boolean follow) {
            onFollowRequest(follow);
        }

        default void onFollowRequest(boolean follow) {
        }

        // ---- 成功后的状态 ----
        default void onFollowResult(boolean followed) {
            // Reached only after a successful toggle, never from a status query.
            onFollowStateChanged(followed);
        }

        default void onFollowStateChanged(boolean followed) {
            onFollowStateUpdate(followed);
        }

        default void onFollowStateUpdate(boolean followed) {
            onFollowChanged(followed);
        }

        default void onFollowChanged(boolean followed) {
            onAttentionChanged(followed);
        }

        default void onAttentionChanged(boolean followed) {
            onFollowStatus(followed);
        }

        default void onFollowStatus(boolean followed) {
        }

        // ---- 失败：未能变成的状态 ----
        default void onFollowError(boolean follow) {
            onFollowFailed(follow);
        }

        default void onFollowFailed(boolean follow) {
            // This class reaches onOperationResult only with false.
            onOperationResult(false);
        }

        default void onOperationResult(boolean success) {
        }

        // ---- 按钮被点击 ----
        default void onAttentionClick(AttentionButton button, boolean follow) {
            // This chain goes to the separate ClickCallback set by setClickCallback, which hears
            // the click before the listener gets onFollowStart.
            onFollowClick(button, follow);
        }

        default void onFollowClick(AttentionButton button, boolean follow) {
            onFollowButtonClick(button, follow);
        }

        default void onFollowButtonClick(AttentionButton button, boolean follow) {
            onClick(button, follow);
        }

        default void onClick(AttentionButton button, boolean follow) {
        }
    }

    public interface AttentionListener extends AttentionChangeListener {
    }

    public interface AttentionCallback extends AttentionChangeListener {
    }

    public interface FollowCallback extends AttentionChangeListener {
    }

    public interface FollowResultCallback extends AttentionChangeListener {
    }

    public interface OnFollowListener extends AttentionChangeListener {
    }

    public interface ClickCallback extends AttentionChangeListener {
    }

    public interface AttentionClickCallback extends ClickCallback {
    }

    public interface AttentionClickListener extends ClickCallback {
    }

    public interface OnFollowButtonClickListener extends ClickCallback {
    }

    /**
     * The user to follow or unfollow; bound by setFollowTarget and sent with every request.
     */
    private long targetUid;
    private boolean followed;
    /**
     * True from a click until its response or failure arrives; further clicks are ignored in the
     * meantime.
     */
    private boolean requesting;
    private String bizType;
    private AttentionChangeListener listener;
    /**
     * Receives only the button-click chain and may be a different object from listener.
     */
    private ClickCallback clickCallback;

    public AttentionButton(Context context) {
        this(context, null);
    }

    public AttentionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        // Keeps a background given in XML attributes and supplies the selector otherwise; the text
        // colour is always replaced.
        if (getBackground() == null) {
            setBackgroundResource(R.drawable.selector_attention_button);
        }
        setTextColor(getResources().getColorStateList(R.color.selector_attention_button_text));
        // followed is still false here, so a new button shows the follow text until a state is
        // set.
        refresh();
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });
    }

    /**
     * Neither followed nor the shown state changes here; call setFollowed or queryFollowState for
     * that. The methods below are aliases of this one.
     */
    public void setFollowTarget(long uid, AttentionChangeListener listener) {
        targetUid = uid;
        this.listener = listener;
    }

    public void bindFollow(long uid, AttentionChangeListener listener) {
        setFollowTarget(uid, listener);
    }

    public void bindFollowTarget(long uid, AttentionChangeListener listener) {
        setFollowTarget(uid, listener);
    }

    public void bindTarget(long uid, AttentionChangeListener listener) {
        setFollowTarget(uid, listener);
    }

    public void bindUid(long uid, AttentionChangeListener listener) {
        setFollowTarget(uid, listener);
    }

    public void bindUser(long uid, AttentionChangeListener listener) {
        setFollowTarget(uid, listener);
    }

    public void init(long uid, AttentionChangeListener listener) {
        setFollowTarget(uid, listener);
    }

    public void setFollowData(long uid, AttentionChangeListener listener) {
        setFollowTarget(uid, listener);
    }

    public void setFollowUser(long uid, AttentionChangeListener listener) {
        setFollowTarget(uid, listener);
    }

    public void bind(long uid, AttentionChangeListener listener) {
        setFollowTarget(uid, listener);
    }

    /**
     * 向服务器查询当前用户是否已关注目标用户，结果更新到按钮上
     */
    public void queryFollowState() {
        queryFollowState(false);
    }

    /** With report, the answer also goes to the listener as onFollowChanged(followed, false). */
    private void queryFollowState(final boolean report) {
        // Asks about the current account's uid against the bound target, so setFollowTarget must
        // run first; until then targetUid is 0.
        long myUid = ServiceHub.getInstance().getAccountService().getUid();
        NetworkManager.getInstance().requestFollowStatus(myUid, targetUid, requestPage(), new ResponseCallback<ResponseRelation>() {
            @Override
            public void completed(ResponseRelation response) {
                // Only a successful response with data changes the button. Failures and any other
                // answer leave it as it was and notify no one.
                if (response != null && response.isSuccess() && response.getData() != null) {
                    setFollowed(response.getData().isFollow());
                    if (report && listener != null) {
                        listener.onFollowChanged(followed, false);
                    }
                }
            }

            @Override
            public void failure(Throwable error) {
            }
        });
    }

    public void queryFollowStatus() {
        queryFollowState();
    }

    public void setClickCallback(ClickCallback callback) {
        clickCallback = callback;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public String getBizType() {
        return bizType;
    }

    public boolean isFollowed() {
        return followed;
    }

    /**
     * Updates the selection and text at once but does not notify the listener.
     */
    public void setFollowed(boolean followed) {
        this.followed = followed;
        refresh();
    }

    /**
     * @param isFollowed 1 已关注，其余未关注
     */
    public void setFollowed(int isFollowed) {
        setFollowed(isFollowed == 1);
    }

    public void refresh() {
        // The selected state drives both the background selector and the text colour selector set
        // in the constructor.
        setSelected(followed);
        setText(followed ? R.string.attention_button_followed : R.string.attention_button_follow);
    }

    /** Asks the server whether the user follows the target and reports the answer to the listener. */
    public void refreshFollowState() {
        queryFollowState(true);
    }

    private String requestPage() {
        return listener == null ? null : listener.getRequestPage();
    }

    private void toggle() {
        if (requesting) {
            return;
        }
        // For example, with followed false, target is true and followUser is called. The click
        // callback and then the listener hear this before the request starts.
        final boolean target = !followed;
        if (clickCallback != null) {
            clickCallback.onAttentionClick(this, target);
        }
        if (listener != null) {
            listener.onFollowStart(target);
        }
        requesting = true;
        // Follow and unfollow use different calls and response types, but both end in
        // onRequestDone with the same target.
        if (target) {
            NetworkManager.getInstance().followUser(targetUid, requestPage(), new ResponseCallback<ResponseJoinGroupMsgData>() {
                @Override
                public void completed(ResponseJoinGroupMsgData response) {
                    onRequestDone(target, response != null && response.isSuccess());
                }

                @Override
                public void failure(Throwable error) {
                    onRequestDone(target, false);
                }
            });
        } else {
            NetworkManager.getInstance().unfollowUser(targetUid, requestPage(), new ResponseCallback<ResponseNoData>() {
                @Override
                public void completed(ResponseNoData response) {
                    onRequestDone(target, response != null && response.isSuccess());
                }

                @Override
                public void failure(Throwable error) {
                    onRequestDone(target, false);
                }
            });
        }
    }

    private void onRequestDone(boolean target, boolean success) {
        // Cleared before the callbacks run, so a listener may start another toggle from within
        // them.
        requesting = false;
        if (success) {
            setFollowed(target);
        }
        // Without a listener the button still updates, but no one is told.
        if (listener == null) {
            return;
        }
        // followed is already updated on success and unchanged on failure. A failed follow from
        // the unfollowed state gives onFollowChanged(false, false), then onFollowError(true). A
        // successful one gives onFollowChanged(true, true), then onFollowResult(true).
        listener.onFollowChanged(followed, success);
        if (success) {
            listener.onFollowResult(followed);
        } else {
            listener.onFollowError(target);
        }
    }
}
