/*
 * Lists user search results as rows showing the avatar, identity badges, nickname, introduction,
 * follower and works counts, a follow button and an identification number view. When the user's
 * room has status 4, the avatar gets a live background with a running animation and its own tap
 * handler that enters that room. A tap on the row instead opens the user's profile by deep link.
 * Both taps report through trackClick, which adds the page id and, for a SearchContainer context,
 * the search word and type. Follow results are written back into the bound DataLogin, so later
 * binds show them.
 */
package com.solrino.person.search.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.analytics.AnalyticsManager;
import com.solrino.analytics.page.PageIdProvider;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataStaticUserInfo;
import com.solrino.base.mvp.BaseRecyclerAdapter;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.base.utils.SchemeJumpUtil;
import com.solrino.base.utils.StatisticsUtils;
import com.solrino.base.utils.ToastUtils;
import com.solrino.base.view.AvatarImageView;
import com.solrino.base.view.follow.AttentionButton;
import com.solrino.base.view.identify.UserIdentificationInfoLayout;
import com.solrino.config.DeepLinkBuilder;
import com.solrino.library.view.DebouncedClickListener;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.person.R;
import com.solrino.base.bean.data.DataSearchResult;
import com.solrino.person.search.contract.SearchContainer;
import com.solrino.person.widget.UserIdentificationHelper;

import java.util.HashMap;

/**
 * 搜索结果——用户
 */
public class UserAdapter extends BaseRecyclerAdapter<DataSearchResult> {

    /**
     * Taken from the parent in onCreateItemViewHolder; every string lookup, toast message, deep
     * link and tracking call below reads it.
     */
    private Context context;
    private String requestPage;

    public UserAdapter(String requestPage) {
        this.requestPage = requestPage;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(
            LayoutInflater inflater, ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view =
                LayoutInflater.from(context).inflate(R.layout.item_search_user_layout, parent, false);
        return new UserViewHolder(view);
    }

    @Override
    protected void bindClickListeners(RecyclerView.ViewHolder holder, int position, int viewType) {
        super.bindClickListeners(holder, position, viewType);
        UserViewHolder userViewHolder = (UserViewHolder) holder;
        DataSearchResult dataSearchResult = getItem(position);
        // A null result, or a result without a user, returns before any view is changed.
        if (dataSearchResult == null) {
            return;
        }
        final DataLogin data = dataSearchResult.getUserResp();
        if (data == null) {
            return;
        }

        userViewHolder.avatarView.setOnClickListener(null);
        userViewHolder.avatarView.setClickable(false);
        userViewHolder.avatarView.setData(data);

        final DataLiveRoomInfo room = data.getRoomResp();
        if (room == null) {
            userViewHolder.searchBgView.setVisibility(View.GONE);
        } else if (room.getStatus() == 4) {
            // Only status 4 shows the live background; null rooms and all other statuses hide it.
            // The status icon's background is cast to AnimationDrawable and started, so the layout
            // must give that view an animation drawable.
            userViewHolder.searchBgView.setVisibility(View.VISIBLE);
            ((AnimationDrawable) userViewHolder.statusIcon.getBackground()).start();
            // The avatar listener is only set in the live branch. In the other branches the listener
            // cleared before setData stays cleared, and a tap goes on to the row.
            userViewHolder.avatarView.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    if (room == null) {
                        return;
                    }
                    ServiceHub.getInstance().getLiveModuleService().
                            enterLiveRoom(context, requestPage, room.getRoomId(),
                                    17012L);
                    // The live tap records goto_living 1 plus the room's getId value, while the
                    // row tap records goto_living 0 with no room.
                    HashMap<String, String> map = new HashMap<>();
                    map.put("goto_living","1");
                    map.put("living_room", String.valueOf(room.getId()));
                    trackClick("default", "click_usertab_user", "1", map);
                }
            });
        } else {
            userViewHolder.searchBgView.setVisibility(View.GONE);
        }

        userViewHolder.identificationLayout.setUserInfo(data);
        setText(userViewHolder.nicknameText, data.getNickname());
        userViewHolder.nicknameText.setSingleLine(true);

        // The no-introduction string is passed as the fallback text.
        setTextOrDefault(userViewHolder.introText,
                data.getIntroduction(), context.getString(R.string.no_introduction));
        DataStaticUserInfo statisticInfo = data.getStatisticInfo();
        // Example: the two formatted counts are joined as "<fans label>: <count>", five spaces,
        // then "<works label>: <count>"; without statistics the line is set to GONE and frees its
        // space.
        if (statisticInfo != null) {
            String fans = context.getString(R.string.common_fans) + ": "
                    + NumberFormatUtils.formatCount(statisticInfo.getFollowerNumber());
            String work = context.getString(R.string.person_works) + ": "
                    + NumberFormatUtils.formatCount((long) statisticInfo.getWorksCount());

            userViewHolder.fansAndWorkText.setText(fans + "     " + work);
            userViewHolder.fansAndWorkText.setVisibility(View.VISIBLE);
        } else {
            userViewHolder.fansAndWorkText.setVisibility(View.GONE);
        }

        // The follow button is hidden on the signed-in user's own row, with INVISIBLE so the row
        // keeps its layout; it is still bound below, and only other users get their follow state
        // set.
        if (ServiceHub.getInstance().getAccountService().getCurrentUserId() == data.getId()) {
            userViewHolder.followButton.setVisibility(View.INVISIBLE);
        } else {
            userViewHolder.followButton.setVisibility(View.VISIBLE);
            userViewHolder.followButton.setFollowed(data.isFollowed());
        }

        // Bound by uid on every row. On success, the new state is stored in data so that a later
        // bind shows it, and only a successful follow, not an unfollow, is recorded as a click
        // statistic.
        userViewHolder.followButton.bind(data.getUid(), new AttentionButton.AttentionChangeListener() {
            @Override
            public void onFollowChanged(boolean targetStage, boolean isSucess) {
                if (isSucess) {
                    data.setFollowed(targetStage);
                    if (targetStage) {
                        StatisticsUtils.recordClick(context, "click_search_result_follow");
                    }
                }
            }

            @Override
            public void onFollowError(boolean targetStage) {
                // Any failure shows the common follow error toast, whatever the target state was.
                String followTip = context.getString(R.string.common_follow_error);
                ToastUtils.showToast(followTip);
            }

            @Override
            public String getRequestPage() {
                // Supplies the adapter's requestPage to the button's request.
                return requestPage;
            }
        });

        // Hides the divider at position getItemCount() - 1; with 5 items, position 4 gets GONE and
        // positions 0 to 3 stay visible.
        userViewHolder.dividerView.setVisibility(position == getItemCount() - 1
                ? View.GONE : View.VISIBLE);

        userViewHolder.itemView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // Opens the profile first, then tracks the tap with goto_living 0.
                SchemeJumpUtil.openUrl(context, DeepLinkBuilder.buildUserInfoUrl(data.getUid()));
                HashMap<String, String> map = new HashMap<>();
                map.put("goto_living","0");
                trackClick("default", "click_usertab_user", "1", map);
            }
        });

        // Runs last and fills the number text view from the user data.
        UserIdentificationHelper.bindIdentification(context, userViewHolder.numberText, data);
    }

    /**
     * Builds and sends one analytics event. Extension params are set only when map is non-null,
     * the page name falls back to an empty string when the context is not a PageIdProvider, and
     * search word and type are added only for a SearchContainer context.
     */
    private void trackClick(String topicId, String eventKey, String eventLable, HashMap<String, String> map) {
        String uxaPageId = "";
        if (context instanceof PageIdProvider) {
            uxaPageId = ((PageIdProvider) context).getUxaPageId();
        }
        HashMap<String, String> relationMap = new HashMap<>();
        if (context instanceof SearchContainer) {
            relationMap.put("search_word", ((SearchContainer) context).getSearchWord());
            relationMap.put("search_type", ((SearchContainer) context).getSearchType());
        }
        AnalyticsManager.EventBuilder builder = AnalyticsManager.getInstance().builder(topicId, eventKey);
        if (map != null) {
            builder.setExtensionParams(map);
        }
        builder.setNowPageName(uxaPageId)
                .setEventLabel(eventLable)
                .setRelationMap(relationMap).send();
    }

    /**
     * Static holder; its views are looked up once from item_search_user_layout.
     */
    private static class UserViewHolder extends RecyclerView.ViewHolder {
        AvatarImageView avatarView;
        TextView nicknameText;
        TextView introText;
        TextView fansAndWorkText;
        AttentionButton followButton;
        RelativeLayout infoLayout;
        View dividerView;
        UserIdentificationInfoLayout identificationLayout;
        View searchBgView;
        TextView numberText;
        ImageView statusIcon;

        UserViewHolder(View itemView) {
            super(itemView);
            avatarView = (AvatarImageView) itemView.findViewById(R.id.aiv_search_user_avatar);
            nicknameText = (TextView) itemView.findViewById(R.id.tv_search_user_nickname);
            introText = (TextView) itemView.findViewById(R.id.tv_search_user_introduction);
            fansAndWorkText = (TextView) itemView.findViewById(R.id.tv_search_user_fans_and_work_num);
            followButton = (AttentionButton) itemView.findViewById(R.id.tv_search_user_follow);
            infoLayout = (RelativeLayout) itemView.findViewById(R.id.rl_user_info);
            dividerView = itemView.findViewById(R.id.div_search_line);
            identificationLayout = (UserIdentificationInfoLayout) itemView.findViewById(R.id.user_identification_info_layout);
            searchBgView = itemView.findViewById(R.id.fl_search_bg);
            numberText = (TextView) itemView.findViewById(R.id.tv_search_number);
            statusIcon = (ImageView) itemView.findViewById(R.id.iv_search_room_status);
        }
    }

    /**
     * These overrides turn on the base adapter's no-more footer, using the footer_no_more text and
     * the item_nomore_footer_2 layout.
     */
    @Override
    protected int getNoMoreText() {
        return R.string.footer_no_more;
    }

    @Override
    protected int getNoMoreLayout() {
        return R.layout.item_nomore_footer_2;
    }

    @Override
    protected boolean shouldShowNoMore() {
        return true;
    }
}
