/*
 * Requests daily rewards for a gift-pack type and hands the returned reward strings to the view.
 */
package com.solrino.person.reward;

import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.ResponseCallback;
import com.solrino.person.network.DailyRewardsApi;
import com.solrino.person.network.data.DailyRewardsData;
import com.solrino.person.network.response.DailyRewardsResponse;

import java.util.List;

public class RewardPresenter extends BasePresenter<RewardView> {

    public void loadRewards(int giftPackType) {
        DailyRewardsApi.getInstance().requestDailyRewards(RewardActivity.PAGE_NAME, giftPackType, new ResponseCallback() {

            @Override
            public void failure(Throwable exception) {
            }

            @Override
            public void completed(Object data) {
                handleResponse((DailyRewardsResponse) data);
            }

            // Drops the result when the view is gone or destroyed, when the response is null or
            // when it has no data object; a null reward list is still passed on, and showRewards
            // ignores it.
            public void handleResponse(DailyRewardsResponse response) {
                if (getUI() == null || getUI().isDestoryed()) {
                    return;
                }
                if (response == null) {
                    return;
                }
                DailyRewardsData rewardsData = response.getData();
                if (rewardsData != null) {
                    List<String> rewards = rewardsData.getData();
                    getUI().showRewards(rewards);
                }
            }
        });
    }
}
