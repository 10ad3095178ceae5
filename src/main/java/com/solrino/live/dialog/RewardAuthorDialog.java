/*
 * Shows a confirm dialog naming the work's owner and tip amount; confirming sends a gift request
 * through NetworkManager, and the result goes to the optional OnRewardListener. The listener hears
 * of success only when the response reports success and carries data. It is told to end its
 * waiting state after every outcome: success, an unsuccessful or null response, or a failure.
 */
package com.solrino.live.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.solrino.base.R;
import com.solrino.base.bean.data.DataCreateFeed;
import com.solrino.base.bean.data.DataCreateVideoReward;
import com.solrino.base.bean.data.DataNovelFeed;
import com.solrino.base.bean.response.ResponseCreateFeed;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.live.network.entity.data.DataLogin;

/**
 * Asks the reader to reward the author of a work with the tip amount the server proposes, and sends
 * the tip when confirmed.
 */
public class RewardAuthorDialog extends AlertDialog {

    /**
     * Told of a successful tip, with the work's new total, and when the waiting state can end.
     */
    public interface OnRewardListener {
        void onRewardSuccess(DataCreateVideoReward reward, int amount);

        void onHideWaitingDialog();
    }

    private final DataNovelFeed feed;
    private final long contentId;
    private String sourceTag;
    /**
     * Optional; with none set the request is still sent, but its outcome is dropped.
     */
    private OnRewardListener onRewardListener;

    public RewardAuthorDialog(Context context, DataNovelFeed feed, long contentId, int bizType) {
        super(context);
        this.feed = feed;
        this.contentId = contentId;
        DataLogin owner = feed.getOwner();
        setTitle(R.string.reward_author_title);
        setMessage(context.getString(R.string.reward_author_message,
                owner == null ? "" : owner.getNickname(), feed.getTipAmount()));
        setButton(BUTTON_POSITIVE, context.getString(R.string.reward_author_confirm), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                sendTip();
            }
        });
        // A null listener makes Cancel simply close the dialog.
        setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), (OnClickListener) null);
    }

    public void setSourceTag(String sourceTag) {
        this.sourceTag = sourceTag;
    }

    public void setOnRewardListener(OnRewardListener onRewardListener) {
        this.onRewardListener = onRewardListener;
    }

    private void sendTip() {
        DataLogin owner = feed.getOwner();
        // A feed with no owner sends receiver id 0.
        long receiverId = owner == null ? 0 : owner.getUid();
        // The amount is read from the feed again here, so it matches the message only if the feed
        // is unchanged since construction; sourceTag is whatever setSourceTag last set, or null if
        // it was never called.
        NetworkManager.getInstance().createNovelGiftFeed(sourceTag, contentId, feed.getTipAmount(), receiverId,
                0, 0, 0, 0, 0, new ResponseCallback<ResponseCreateFeed>() {
                    @Override
                    public void completed(ResponseCreateFeed response) {
                        DataCreateFeed data = response == null ? null : response.getData();
                        if (onRewardListener != null) {
                            if (response != null && response.isSuccess() && data != null) {
                                // Listeners must accept a null reward, since only the work's new
                                // total from the response data is passed.
                                onRewardListener.onRewardSuccess(null, data.getNovelTotalTipAmount());
                            }
                            // Runs after onRewardSuccess, and also when the response is null or
                            // unsuccessful, so the waiting state always ends.
                            onRewardListener.onHideWaitingDialog();
                        }
                    }

                    @Override
                    public void failure(Throwable error) {
                        if (onRewardListener != null) {
                            onRewardListener.onHideWaitingDialog();
                        }
                    }
                });
    }
}
