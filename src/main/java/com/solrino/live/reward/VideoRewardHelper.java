/*
 * Only declares the callback a reward flow reports to: each created reward with its status, and
 * the end of the flow.
 */
package com.solrino.live.reward;

import com.solrino.base.bean.data.DataCreateVideoReward;

/**
 * Rewarding the author of a work.
 */
public class VideoRewardHelper {

    /**
     * Told when a reward was created and when the reward flow is over.
     */
    public interface RewardCallback {
        void onRewardCreated(DataCreateVideoReward reward, int status);

        void onFinish();
    }
}
