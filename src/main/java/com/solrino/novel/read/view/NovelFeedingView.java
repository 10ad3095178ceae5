/*
 * Shows a novel's tip total and up to three tipping users, and opens the tip ranking when tapped.
 * setData fills the views and records the novel. The click listener reads that record, so taps do
 * nothing until setData has run with a non-null feed. Each tap also reports an analytics event,
 * whose event and page names depend on whether the novel type is 3.
 */
package com.solrino.novel.read.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrino.analytics.AnalyticsManager;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.DataNovelDetailWithUserInfo;
import com.solrino.base.bean.data.DataNovelFeed;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.base.view.AvatarImageView;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.novel.R;
import com.solrino.novel.read.page.NovelFeedRankActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NovelFeedingView extends FrameLayout {

    /**
     * Cleared and refilled on each setData, with one child per shown user.
     */
    private LinearLayout feedContainer;
    private ImageView moreIcon;
    private TextView diamondText;
    private DataNovelDetailWithUserInfo novelDetail;

    public NovelFeedingView(Context context) {
        this(context, null);
    }

    public NovelFeedingView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public NovelFeedingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
        bindClickListener(context);
    }

    private void initViews(Context context) {
        View feedingView = LayoutInflater.from(context).inflate(R.layout.layout_novel_feeding, this, true);
        feedContainer = feedingView.findViewById(R.id.ll_feed_container);
        moreIcon = feedingView.findViewById(R.id.iv_feed_more);
        diamondText = feedingView.findViewById(R.id.tv_feed_diamond);
    }

    private void bindClickListener(Context context) {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Null until setData receives a feed, so earlier taps are ignored.
                if (novelDetail != null) {
                    NovelFeedRankActivity.start(getContext(), novelDetail.getNovelId(), novelDetail.getTitle());

                    Map map = new HashMap<>();
                    map.put("user", ServiceHub.getInstance().getAccountService().getUserId());
                    map.put("novel", novelDetail.getNovelId());
                    // Novel type 3 switches both the event name and the page name to their avg
                    // variants.
                    String eventName = novelDetail.getNovelType() == 3 ? "click_avg_detail_reward_list" : "click_novel_detail_reward_list";
                    AnalyticsManager.getInstance().builder("default", eventName).setType("1")
                            .setPageName(novelDetail.getNovelType() == 3 ? "avg_read" : "novel_detail").setExtraParams(map).report();

                }
            }
        });
    }

    /**
     * A null feed hides the view and leaves novelDetail as it was. The user list is cut to its
     * first three entries, and the container is emptied first, so repeated calls replace the users
     * instead of appending.
     */
    public void setData(DataNovelDetailWithUserInfo novelDetail, DataNovelFeed dataFeed) {
        if (dataFeed == null) {
            setVisibility(GONE);
            return;
        }
        this.novelDetail = novelDetail;
        List<DataLogin> tempList = dataFeed.getUserRespList();
        String feedNumber = NumberFormatUtils.formatAmount(dataFeed.getTipAmount(), true);
        diamondText.setText(feedNumber);
        if (tempList.size() > 3) {
            tempList = tempList.subList(0, 3);
        }
        feedContainer.removeAllViews();
        for (int i = 0; i < tempList.size(); i++) {
            DataLogin dataLogin = tempList.get(i);
            if (dataLogin == null) {
                continue;
            }
            // Inflated without a parent, so the item has no layout params until addView.
            View feedItemView = View.inflate(getContext(), R.layout.item_novel_feed_users_info, null);
            AvatarImageView avatarImageView = feedItemView.findViewById(R.id.iv_head);
            TextView userNameText = feedItemView.findViewById(R.id.tv_name);
            avatarImageView.setData(dataLogin);
            userNameText.setText(dataLogin.getNickname());
            // The border colour follows list index 0, 1 or 2; a null entry skipped above still
            // uses up its index.
            avatarImageView.setBorderColor(i == 0 ? getContext().getResources().getColor(R.color.color_F1BC53)
                    : i == 1 ? getContext().getResources().getColor(R.color.color_B4B4B4)
                    : i == 2 ? getContext().getResources().getColor(R.color.color_D4C2A1)
                    : 0);
            feedContainer.addView(feedItemView);
            // The cast works because addView gave the child default LinearLayout params; reading
            // them before addView would return null.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) feedItemView.getLayoutParams();
            layoutParams.leftMargin = DensityUtils.dpToPx(getContext(), 14f);
            feedItemView.setLayoutParams(layoutParams);
        }
    }
}
