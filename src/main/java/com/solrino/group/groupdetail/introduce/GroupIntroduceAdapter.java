/*
 * Renders a group's introduction page as a RecyclerView that always holds exactly one header item,
 * filling its sections from a DataInfoIpDetail and a DataGroupDetails supplied together through
 * setData. Each bind step hides its section when the data it needs is missing and otherwise fills
 * and shows it, so replacing or clearing the data and calling notifyDataSetChanged redraws the
 * whole page. The banner adapter and the guardian member adapter are created on the first bind and
 * reused on later rebinds. The host and fans-group sections are filled only when the group type is
 * 1, and user taps are routed to profile pages or deep links.
 */
package com.solrino.group.groupdetail.introduce;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.adapter.BannerAdapter;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.ContributorRespSimpleInfo;
import com.solrino.base.bean.data.DataAdv;
import com.solrino.base.bean.data.DataGroup;
import com.solrino.base.bean.data.DataInfoIpDetail;
import com.solrino.base.bean.data.FansGroupResp;
import com.solrino.base.bean.data.GuardianGroupResp;
import com.solrino.base.bean.data.UserHonorResp;
import com.solrino.base.bean.unitydata.MaterialResp;
import com.solrino.base.utils.SchemeJumpUtil;
import com.solrino.base.view.AvatarImageView;
import com.solrino.base.view.UserInfoCombineLayout;
import com.solrino.base.view.follow.AttentionButton;
import com.solrino.base.view.identify.UserIdentificationInfoLayout;
import com.solrino.base.view.viewpager.CustomViewPager;
import com.solrino.config.DeepLinkBuilder;
import com.solrino.group.R;
import com.solrino.group.adapter.GuardianMemberAdapter;
import com.solrino.group.adapter.MaterialAdapter;
import com.solrino.group.groupdetail.GroupDetailsActivity;
import com.solrino.group.network.data.DataGroupDetails;
import com.solrino.group.view.GroupContributorGalleryView;
import com.solrino.group.view.GroupGalleryView;
import com.solrino.group.view.GroupPartyListView;
import com.solrino.group.view.GroupUserInfoView;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.library.utils.display.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class GroupIntroduceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used for inflation, string and colour resources, screen size and every navigation call; when
     * it is a GroupDetailsActivity it is also handed to the banner adapter.
     */
    private Context context;
    /**
     * The header view type and the header position are both 0, so onBindViewHolder compares the
     * position against this constant.
     */
    private static final int VIEW_TYPE_HEADER = 0;
    /**
     * sourceTag and arguments are only forwarded to the related-groups tag adapter in
     * bindTagGroups.
     */
    private String sourceTag;
    private Bundle arguments;
    private static final int HEADER_LAYOUT = R.layout.group_layout_introduce_header;
    /**
     * Null until setData runs, and set back to null by clearData, which makes every
     * ipDetail-dependent section hide on the next bind.
     */
    private DataInfoIpDetail ipDetail;
    /**
     * Supplies the group type that bindHost and bindFansGroup check; clearData leaves it in place.
     */
    private DataGroupDetails groupDetails;

    /**
     * Created lazily in bindBanner and kept across rebinds; startBanner and stopBanner do nothing
     * while it is still null.
     */
    private BannerAdapter bannerAdapter;
    /**
     * Created once in bindFansGroup with the anchor id seen on that first bind; later binds only
     * replace its data and total.
     */
    private GuardianMemberAdapter memberAdapter;

    public GroupIntroduceAdapter(Context context, String sourceTag, Bundle arguments) {
        this.context = context;
        this.sourceTag = sourceTag;
        this.arguments = arguments;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only VIEW_TYPE_HEADER is produced, matching getItemViewType and getItemCount; any other
        // type returns null.
        switch (viewType) {
            case VIEW_TYPE_HEADER:
                return new GroupIntroduceHolder(LayoutInflater.from(context).inflate(HEADER_LAYOUT, parent, false));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because GroupIntroduceHolder is the only holder type created.
        GroupIntroduceHolder groupIntroduceHolder = (GroupIntroduceHolder) holder;
        if (position == VIEW_TYPE_HEADER) {
            // The footer shows whenever detail data is present, whichever sections turn out to be
            // empty.
            groupIntroduceHolder.footView.setVisibility(ipDetail == null ? View.GONE : View.VISIBLE);
            // Each step below reads the ipDetail and groupDetails fields at bind time and either
            // hides its section or fills it; bindHost and bindFansGroup can return without
            // touching visibility, so those containers keep whatever state the layout or an
            // earlier bind left.
            bindBanner(groupIntroduceHolder);
            bindLeader(groupIntroduceHolder);
            bindHost(groupIntroduceHolder);
            bindFansGroup(groupIntroduceHolder);
            bindIntroduce(groupIntroduceHolder);
            bindAttention(groupIntroduceHolder);
            bindTagGroups(groupIntroduceHolder);
            bindMaterial(groupIntroduceHolder);
            bindParty(groupIntroduceHolder);
            bindCoser(groupIntroduceHolder);
        }
    }

    /**
     * Shows the group leader's avatar, name and identification row, and hides it when there is no
     * detail or no leader.
     */
    private void bindLeader(GroupIntroduceHolder holder){
        if(ipDetail == null){
            holder.leaderContainer.setVisibility(View.GONE);
            return;
        }
        DataLogin groupLeaderUserResp = ipDetail.getGroupLeaderUserResp();
        if(groupLeaderUserResp == null){
            holder.leaderContainer.setVisibility(View.GONE);
            return;
        }

        holder.leaderContainer.setVisibility(View.VISIBLE);
        holder.leaderAvatar.setData(groupLeaderUserResp, true);
        // 2dp converted to pixels for the current density, e.g. 6px at density 3.
        holder.leaderAvatar.setGenderInnerBorder(groupLeaderUserResp.getGender(), DensityUtils.dip2px(context, 2));
        holder.leaderName.setText(groupLeaderUserResp.getNickname());
        holder.leaderLevelLayout.setData(groupLeaderUserResp);
        // An avatar tap opens the profile, a name tap the user page, an identification tap the VIP
        // recharge deep link, and the login callback opens user info with the context it is given.
        holder.leaderLevelLayout.setOnUserIdentificationClickListener(new UserIdentificationInfoLayout.OnUserIdentificationClickListener() {
            @Override
            public void onAvatarClick(long uid) {
                ServiceHub.getInstance().getFrameworkService().openUserProfile(context, uid);
            }

            @Override
            public void onNameClick(long uid) {
                ServiceHub.getInstance().getFrameworkService().openUserPage(context, uid, false);
            }

            @Override
            public void onIdentificationClick() {
                SchemeJumpUtil.openUrl(context, DeepLinkBuilder.buildVipRechargeUrl());
            }

            @Override
            public void onLoginClick(Context context, DataLogin dataLogin) {
                ServiceHub.getInstance().getFrameworkService().openUserInfo(context, dataLogin);
            }
        });
    }

    /**
     * Shows the advertising banner when the detail holds at least one banner entry.
     */
    private void bindBanner(GroupIntroduceHolder holder){
        if(ipDetail == null){
            holder.bannerContainer.setVisibility(View.GONE);
            return;
        }

        List<DataAdv> advBannerInfoList = ipDetail.getAdvBannerInfoList();
        if(advBannerInfoList == null || advBannerInfoList.size() <= 0){
            holder.bannerContainer.setVisibility(View.GONE);
            return;
        }
        holder.bannerContainer.setVisibility(View.VISIBLE);
        // Setup runs once: pager, indicator, loop mode, page listener and container height are
        // fixed on the first bind with data, and later binds only swap the list and restart
        // playback.
        if(bannerAdapter == null){
            GroupDetailsActivity groupDetailsActivity = null;
            // Any other context type passes null to the banner adapter.
            if(context instanceof GroupDetailsActivity){
                groupDetailsActivity = (GroupDetailsActivity) context;
            }
            bannerAdapter = new BannerAdapter(holder.bannerPager, holder.bannerIndicator, groupDetailsActivity);
            bannerAdapter.setLoopEnabled(true);
            holder.bannerPager.setAdapter(bannerAdapter);
            holder.bannerPager.addOnPageChangeListener(bannerAdapter);
            holder.bannerPager.setOffscreenPageLimit(1);

            ViewGroup.LayoutParams params = holder.bannerContainer.getLayoutParams();
            // The banner keeps a 339:118 width-to-height ratio over the screen width minus 18dp;
            // e.g. a 1080px screen at density 3 gives 1080 - 54 = 1026 and a height of 1026 * 118
            // / 339 = 357 after integer division.
            int width = DensityUtils.getScreenWidth(context) - DensityUtils.dip2px(context, 18);
            params.height = width * 118 / 339;
            holder.bannerContainer.setLayoutParams(params);
        }
        // Playback restarts on every bind with data, not only on the first.
        bannerAdapter.setData(advBannerInfoList);
        bannerAdapter.startPlay();
    }

    /**
     * Meant for host lifecycle callbacks; it has no effect until the banner has been bound at
     * least once.
     */
    public void startBanner(){
        if(bannerAdapter != null){
            bannerAdapter.startPlay();
        }
    }

    public void stopBanner(){
        if(bannerAdapter != null){
            bannerAdapter.stopPlay();
        }
    }

    /**
     * Shows the coser contributor gallery only when the detail lists at least one coser
     * contributor; the gallery receives the whole ipDetail, not just the list.
     */
    private void bindCoser(GroupIntroduceHolder holder){
        if(ipDetail == null){
            holder.coserGallery.setVisibility(View.GONE);
            return;
        }

        holder.coserGallery.setVisibility(View.VISIBLE);
        List<ContributorRespSimpleInfo> coserContributorsRespList = ipDetail.getCoserContributorsRespList();
        if(coserContributorsRespList == null || coserContributorsRespList.isEmpty()){
            holder.coserGallery.setVisibility(View.GONE);
            return;
        }
        holder.coserGallery.setVisibility(View.VISIBLE);
        holder.coserGallery.setTitleViewBoldStyle();
        holder.coserGallery.setData(context.getString(R.string.group_cos_list_title), ipDetail, new Integer[]{ 5 });
    }

    /**
     * Shows the party list when the detail has at least one ad entry, passing the detail id as the
     * single value in the array argument.
     */
    private void bindParty(GroupIntroduceHolder holder){
        if(ipDetail == null){
            holder.partyList.setVisibility(View.GONE);
            return;
        }

        List<DataAdv> advInfoRespList = ipDetail.getAdvInfoRespList();
        if(advInfoRespList == null || advInfoRespList.size() <= 0){
            holder.partyList.setVisibility(View.GONE);
            return;
        }
        holder.partyList.setVisibility(View.VISIBLE);
        holder.partyList.setTitleViewBoldStyle();
        holder.partyList.setData(context.getString(R.string.group_tv_ip_page_party_title), ipDetail, new Integer[]{ ipDetail.getId() });
    }

    /**
     * Shows the audio material section when the detail holds materials; the list itself is drawn
     * by the holder's MaterialAdapter.
     */
    private void bindMaterial(GroupIntroduceHolder holder){
        if(ipDetail == null){
            holder.musicContainer.setVisibility(View.GONE);
            return;
        }

        List<MaterialResp> materialRespList = ipDetail.getMaterialRespList();
        if(materialRespList == null || materialRespList.size() <= 0){
            holder.musicContainer.setVisibility(View.GONE);
            return;
        }
        holder.musicContainer.setVisibility(View.VISIBLE);
        holder.materialAdapter.setBgColor(R.color.color_E6FFFFFF);
        holder.materialAdapter.setData(ipDetail.getMaterialRespList());
        // The listener reads the ipDetail field when tapped, so it uses whichever detail is
        // current at that moment rather than the one from this bind.
        holder.materialTitleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SchemeJumpUtil.openUrl(context, DeepLinkBuilder.buildIpMaterialListUrl(ipDetail.getId()));
            }
        });
    }

    /**
     * Shows related groups when the detail has tags, then hands sourceTag, the detail id and
     * arguments to the gallery's tag adapter if it exposes one.
     */
    private void bindTagGroups(GroupIntroduceHolder holder){
        if(ipDetail == null){
            holder.groupGallery.setVisibility(View.GONE);
            return;
        }

        holder.groupGallery.setVisibility(View.VISIBLE);
        List<DataGroup> tagRespList = ipDetail.getTagRespList();
        if(tagRespList == null || tagRespList.isEmpty()){
            holder.groupGallery.setVisibility(View.GONE);
            return;
        }
        holder.groupGallery.setVisibility(View.VISIBLE);
        holder.groupGallery.setTitleViewBoldStyle();
        holder.groupGallery.bindIpDetail(context.getString(R.string.group_related_group),ipDetail, new Integer[]{ 0 });
        if(holder.groupGallery.getTagAdapter(context) != null){
            holder.groupGallery.getTagAdapter(context).setSourceInfo(sourceTag, ipDetail.getId(), arguments);
        }
    }

    /**
     * Shows the kila row and its combined user layout when the detail carries a user; with no user
     * the row's visibility is left unchanged.
     */
    private void bindAttention(GroupIntroduceHolder holder){
        if(ipDetail == null){
            holder.kilaText.setVisibility(View.GONE);
            holder.kilaContainer.setVisibility(View.GONE);
            return;
        }
        DataLogin userResp = ipDetail.getUserResp();
        if(userResp != null){
            holder.kilaContainer.setVisibility(View.VISIBLE);
            holder.kilaText.setVisibility(View.VISIBLE);
            // Both attention callbacks are empty; only the request page name is supplied.
            holder.userInfoLayout.setData(userResp, new AttentionButton.AttentionChangeListener() {
                @Override
                public void onAttentionChanged(boolean isOperSuccess, boolean attention) {

                }

                @Override
                public void onOperationResult(boolean isOperSuccess) {

                }

                @Override
                public String getRequestPage() {
                    return "Android_IntroduceFragment";
                }
            });
        }
        // Attention display is switched on even when no user was set on this bind.
        holder.userInfoLayout.setShowAttention(true);
    }

    /**
     * Shows the brief introduction with a fixed 13sp size and colour, or hides the section when
     * the text is null or empty.
     */
    private void bindIntroduce(GroupIntroduceHolder holder) {
        if (ipDetail == null) {
            holder.introduceContainer.setVisibility(View.GONE);
            return;
        }
        String groupBriefIntroduce = ipDetail.getGroupBriefIntroduce();
        if (TextUtils.isEmpty(groupBriefIntroduce)) {
            holder.introduceContainer.setVisibility(View.GONE);
            return;
        }

        holder.introduceContainer.setVisibility(View.VISIBLE);
        holder.introduceText.setText(groupBriefIntroduce);
        holder.introduceText.setTextSize(13);
        holder.introduceText.setTextColor(context.getResources().getColor(R.color.color_27292B));

    }

    /**
     * Fills the official host card only for groups of type 1; for other types, or when group or
     * detail data is missing, it returns without changing the host container's visibility.
     */
    private void bindHost(GroupIntroduceHolder holder) {
        if (groupDetails == null) {
            return;
        }
        DataGroup tagResp = groupDetails.getTagResp();
        if (tagResp == null) {
            return;
        }
        int groupType = tagResp.getGroupType();
        if (groupType != 1) {
            return;
        }
        if (ipDetail == null) {
            return;
        }

        final DataLogin idol = ipDetail.getIdolUserResp();
        if (idol == null) {
            holder.hostContainer.setVisibility(View.GONE);
            return;
        }
        holder.hostContainer.setVisibility(View.VISIBLE);

        // Defaults for an idol with no honour data: an empty item name and style id 0.
        String itemName = "";
        int styleId = 0;

        UserHonorResp userHonorResp = idol.getUserHonorResp();
        if (userHonorResp != null) {
            styleId = userHonorResp.getStyleId();
            itemName = userHonorResp.getItemName();
        }
        holder.bottomUserView.setData(idol,
                styleId,
                itemName,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ServiceHub.getInstance().getFrameworkService().openUserProfile(context, idol.getUid());
                    }
                },
                new UserIdentificationInfoLayout.OnUserIdentificationClickListener() {
                    @Override
                    public void onAvatarClick(long uid) {
                        ServiceHub.getInstance().getFrameworkService().openUserProfile(context, uid);
                    }

                    @Override
                    public void onNameClick(long uid) {
                        ServiceHub.getInstance().getFrameworkService().openUserPage(context, uid, false);
                    }

                    @Override
                    public void onIdentificationClick() {
                        SchemeJumpUtil.openUrl(context, DeepLinkBuilder.buildVipRechargeUrl());
                    }

                    // Unlike the leader row, the login callback here opens the user's medal list
                    // by uid and nickname.
                    @Override
                    public void onLoginClick(Context context, DataLogin dataLogin) {
                        SchemeJumpUtil.openUrl(context, DeepLinkBuilder.buildUserMedalListUrl(dataLogin.getUid(), dataLogin.getNickname()));
                    }
                });
        // An empty introduction hides the slogan, and the text is then set either way.
        if (TextUtils.isEmpty(idol.getIntroduction())) {
            holder.hostSlogan.setVisibility(View.GONE);
        }
        holder.hostSlogan.setText(idol.getIntroduction());
    }

    /**
     * Fills the guardian fans-group card for type 1 groups; as in bindHost, the early returns
     * before fansGroupResp is checked leave the card's visibility untouched.
     */
    private void bindFansGroup(GroupIntroduceHolder holder) {
        if (groupDetails == null) {
            return;
        }
        DataGroup tagResp = groupDetails.getTagResp();
        if (tagResp == null) {
            return;
        }
        int groupType = tagResp.getGroupType();
        if (groupType != 1) {
            return;
        }
        if (ipDetail == null) {
            return;
        }
        final GuardianGroupResp guardianResp = ipDetail.getFansGroupInfoResp();
        if (guardianResp == null) {
            return;
        }
        FansGroupResp fansGroupResp = guardianResp.getFansGroupResp();
        if (fansGroupResp == null) {
            holder.guardContainer.setVisibility(View.GONE);
            return;
        }
        holder.guardContainer.setVisibility(View.VISIBLE);
        boolean ifJoin = fansGroupResp.isIfJoin();
        // The current user counts as host when their uid equals the fans group's anchor id.
        boolean isHost = fansGroupResp.getAnchorId() == ServiceHub.getInstance().getAccountService().getCurrentUid();
        // The join button is shown only to a user who is neither a member nor the host.
        if(ifJoin || isHost){
            holder.joinGuardianButton.setVisibility(View.GONE);
        } else {
            holder.joinGuardianButton.setVisibility(View.VISIBLE);
        }
        // The message is hidden for the host and shows the join time for a member when one is
        // given; for a non-member it is left as it was.
        if(isHost){
            holder.guardMessage.setVisibility(View.GONE);
        }else if(ifJoin){
            holder.guardMessage.setVisibility(View.VISIBLE);
            String joinTime = fansGroupResp.getJoinTime();
            if(!TextUtils.isEmpty(joinTime)){
                holder.guardMessage.setText(joinTime);
            }
        }
        // Tapping join opens the anchor's user page through openFansGroupAnchor.
        holder.joinGuardianButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openFansGroupAnchor(guardianResp);
            }
        });

        if(memberAdapter == null){
            memberAdapter = new GuardianMemberAdapter(holder.itemView.getContext(), null, fansGroupResp.getAnchorId(), false, 4);
        }
        List<DataLogin> mData = new ArrayList<>();
        // At most the first 6 members are shown; e.g. 10 members give 6 entries plus the
        // placeholder, 7 items, which fills one row of the 7-column grid.
        if (guardianResp.getMemberList() != null && guardianResp.getMemberList().size() > 0) {
            if (guardianResp.getMemberList().size() > 6) {
                mData.addAll(guardianResp.getMemberList().subList(0, 6));
            } else {
                mData.addAll(guardianResp.getMemberList());
            }
            // 末尾追加一个 id 为 -1 的占位项
            DataLogin dataLogin = new DataLogin();
            dataLogin.setId(-1L);
            // The placeholder is appended to a copy of the members, so guardianResp's list stays
            // as the server sent it.
            mData.add(dataLogin);
            memberAdapter.setData(mData);
            // The total comes from the fans group's member count, not from the list size.
            memberAdapter.setTotalCount(fansGroupResp.getMemberCount());
            holder.guardMemberList.setAdapter(memberAdapter);
            holder.emptyMembersView.setVisibility(View.GONE);
            holder.guardMemberList.setVisibility(View.VISIBLE);
        } else {
            // With no members the empty view replaces the grid.
            holder.emptyMembersView.setVisibility(View.VISIBLE);
            holder.guardMemberList.setVisibility(View.GONE);
        }

    }

    /**
     * Opens the fans group anchor's user page with the flag set to true; does nothing when the
     * response or its fans group part is null.
     */
    public void openFansGroupAnchor(GuardianGroupResp guardianGroupResp) {
        if (guardianGroupResp == null) {
            return;
        }
        FansGroupResp fansGroupResp = guardianGroupResp.getFansGroupResp();
        if (fansGroupResp != null) {
            ServiceHub.getInstance().getFrameworkService().openUserPage(context, fansGroupResp.getAnchorId(), true);
        }
    }

    /**
     * Position 0 is the header; any other position falls back to the default type, which is also
     * 0, though getItemCount never yields such a position.
     */
    @Override
    public int getItemViewType(int position) {
        if(position == 0){
            return VIEW_TYPE_HEADER;
        }
        return super.getItemViewType(position);
    }

    /**
     * Both objects are replaced together and the single item is rebound; null values hide the
     * sections that depend on them.
     */
    public void setData(DataInfoIpDetail ipDetail, DataGroupDetails groupDetails){
        this.ipDetail = ipDetail;
        this.groupDetails = groupDetails;
        notifyDataSetChanged();
    }

    /**
     * Only the detail is cleared: most sections then hide, while the host and fans-group steps
     * return early.
     */
    public void clearData(){
        this.ipDetail = null;
        notifyDataSetChanged();
    }

    /**
     * The page is one header item, and all sections live inside it.
     */
    @Override
    public int getItemCount() {
        return 1;
    }

    /**
     * Caches every view of the header layout and sets up the two nested lists once per inflated
     * header.
     */
    static class GroupIntroduceHolder extends RecyclerView.ViewHolder {
        ViewGroup bannerContainer;

        CustomViewPager bannerPager;
        LinearLayout bannerIndicator;

        ViewGroup leaderContainer;
        AvatarImageView leaderAvatar;
        TextView leaderName;
        UserIdentificationInfoLayout leaderLevelLayout;

        LinearLayout introduceContainer;
        TextView introduceText;

        UserInfoCombineLayout userInfoLayout;
        GroupGalleryView groupGallery;

        RecyclerView materialList;
        GroupPartyListView partyList;
        GroupContributorGalleryView coserGallery;

        View musicContainer;
        TextView kilaText;
        View kilaContainer;
        View footView;
        // 音频部分的标题模块
        View materialTitleLayout;
        /**
         * Created with the holder, so each inflated header has its own material adapter, unlike
         * the adapter-level banner and member adapters.
         */
        MaterialAdapter materialAdapter;

        // 唯一官方
        View hostContainer;
        AvatarImageView hostAvatar;
        TextView hostName;
        TextView hostSlogan;
        TextView guardName;
        GroupUserInfoView bottomUserView;

        // 护法群部分
        LinearLayout guardContainer;
        TextView guardMessage;
        TextView joinGuardianButton;
        RecyclerView guardMemberList;
        View emptyMembersView;

        public GroupIntroduceHolder(View itemView) {
            super(itemView);
            // banner 位置
            bannerContainer = (ViewGroup) itemView.findViewById(R.id.rrl_banner);
            bannerPager = (CustomViewPager) itemView.findViewById(R.id.vpBanner);
            bannerIndicator = (LinearLayout)itemView.findViewById(R.id.ll_indictor);
            // 群主位置
            leaderContainer = (ViewGroup) itemView.findViewById(R.id.fl_group_leader);
            leaderAvatar = (AvatarImageView)itemView.findViewById(R.id.iv_leader_avatar);
            leaderName = (TextView)itemView.findViewById(R.id.tv_leader_name);
            leaderLevelLayout = (UserIdentificationInfoLayout)itemView.findViewById(R.id.level_layout);
            // 群简介
            introduceContainer = (LinearLayout)itemView.findViewById(R.id.ll_group_introduce_header);
            introduceText = (TextView)itemView.findViewById(R.id.tv_sub_text);
            userInfoLayout = (UserInfoCombineLayout) itemView.findViewById(R.id.userInfoCombineLayout);
            // 相关群
            groupGallery = (GroupGalleryView) itemView.findViewById(R.id.groupList);
            // 音频
            materialList = (RecyclerView) itemView.findViewById(R.id.rv__material);
            // 相关Party
            partyList = (GroupPartyListView) itemView.findViewById(R.id.group_party);
            // Coser
            coserGallery = (GroupContributorGalleryView) itemView.findViewById(R.id.coserList);
            // 音频容器
            musicContainer = itemView.findViewById(R.id.rl_group_music);
            kilaText = (TextView) itemView.findViewById(R.id.tv_user_in_kila);
            kilaContainer = itemView.findViewById(R.id.fl_user_kila);
            // 尾部
            footView = itemView.findViewById(R.id.tv_foot);
            // 标题
            materialTitleLayout = itemView.findViewById(R.id.rl_material_title_layout);
            // The material list is vertical, with nested scrolling disabled so it does not scroll
            // on its own inside the outer page.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(itemView.getContext());
            linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
            materialList.setLayoutManager(linearLayoutManager);
            materialList.setNestedScrollingEnabled(false);
            materialAdapter = new MaterialAdapter();
            materialList.setAdapter(materialAdapter);

            // 唯一官方
            hostContainer = itemView.findViewById(R.id.ll_unique_host);
            hostAvatar = (AvatarImageView) itemView.findViewById(R.id.iv_host_avatar);
            hostName = (TextView) itemView.findViewById(R.id.tv_host_name);
            hostSlogan = (TextView) itemView.findViewById(R.id.tv_host_slogon);
            guardName = (TextView)itemView.findViewById(R.id.tv_guard_name);
            bottomUserView = (GroupUserInfoView) itemView.findViewById(R.id.view_bottom_user);

            // 护法群
            guardContainer = (LinearLayout)itemView.findViewById(R.id.ll_group_guard);
            guardMessage = (TextView) itemView.findViewById(R.id.tv_guard_msg);
            joinGuardianButton = (TextView) itemView.findViewById(R.id.join_bind_guardian);
            guardMemberList = (RecyclerView) itemView.findViewById(R.id.guard_group_member);
            // Seven columns, matching the six members plus placeholder that bindFansGroup
            // supplies.
            guardMemberList.setLayoutManager(new GridLayoutManager(itemView.getContext(), 7));
            emptyMembersView = itemView.findViewById(R.id.ll_empty_members);
        }


    }
}
