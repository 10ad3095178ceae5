/*
 * Lets the presenter hand a list of reward strings to the screen.
 */
package com.solrino.person.reward;

import com.solrino.base.BaseView;

import java.util.List;

public interface RewardView extends BaseView {

    /**
     * 弹出奖励
     */
    void showRewards(List<String> rewards);
}
