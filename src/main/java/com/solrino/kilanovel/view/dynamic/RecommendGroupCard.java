/*
 * A recommendation card for a group, built on AbstractRecommendCard. The constructor inflates the
 * group layout and runs initViews. setData first fills the shared base fields and then the
 * group-specific parts: the cover image, a leader-and-member view placed in the nickname
 * container, up to four overlapping member avatars, the hot score, and a recommendation badge. A
 * null group hides the card.
 */
package com.solrino.kilanovel.view.dynamic;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrino.base.bean.data.DataGroup;
import com.solrino.base.imageloader.ImageLoadHelper;
import com.solrino.base.tag.LiveSource;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.base.view.AvatarImageView;
import com.solrino.kilanovel.R;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.live.network.entity.data.DataLogin;

import java.util.List;

public class RecommendGroupCard extends AbstractRecommendCard<DataGroup> {

    ImageView coverView;
    ImageView iconView;
    ImageView numIconView;
    TextView countView;
    TextView roomPriceView;
    TextView discountView;
    private View discountContainer;
    private View livingCardView;
    private RelativeLayout avatarContainer;
    private ImageView recommendTagIcon;
    private TextView recommendTagText;
    private LinearLayout recommendTagLayout;

    /**
     * Kept for inflating views and reading string resources during binding.
     */
    private Context context;

    public RecommendGroupCard(Context context, String pageName) {
        super(context, pageName);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.item_recommed_card_group_type, this, true);
        // initViews must come after inflation so that the lookups find the views of the group
        // layout.
        initViews();
    }

    @Override
    public void initViews() {
        // Fills the base fields first, then the group-specific views.
        super.initViews();
        livingCardView = findViewById(R.id.rl_living_card);
        roomPriceView = findViewById(R.id.tv_room_price);
        countView = findViewById(R.id.tv_count);
        coverView = findViewById(R.id.iv_cover);
        iconView = findViewById(R.id.iv_icon);
        numIconView = findViewById(R.id.iv_num_icon);
        discountView = findViewById(R.id.tv_discount);
        discountContainer = findViewById(R.id.ll_discount);
        avatarContainer = findViewById(R.id.rl_avatar_container);
        recommendTagLayout = findViewById(R.id.ll_recommend_tag);
        recommendTagText = findViewById(R.id.tv_recommend_tag);
        recommendTagIcon = findViewById(R.id.iv_recommend_tag);
    }

    @Override
    protected LiveSource getTagIndex() {
        return LiveSource.GROUP;
    }


    @Override
    public int getCardType() {
        return CARD_TYPE_GROUP;
    }

    @Override
    public void setCardTypeTag(DataGroup data) {
        // The tag icon and text are the same for every group; data is not read.
        typeSymbolIcon.setImageResource(R.drawable.icon_group_cover_tag);
        typeSymbolText.setText(context.getString(R.string.group));
    }

    @Override
    public void setData(DataGroup data) {
        // A null group hides the card; any later non-null bind shows it again.
        if (data == null) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // The shared base setters run first, and each one skips quietly if its view is missing.
        setCardTypeTag(data);
        setCardTitle(data.getName());
        setNickname(data.getGroupLeaderUserResp());
        setIntroduction(data.getGroupDesc());
        setSelectionMsg(data.getRecommendContent());
        setTags(data.getRelationTagRespList());

        ImageLoadHelper.loadWithPlaceholder(context,data.getCoverPicUrl(), coverView,R.drawable.icon_group_cover_bg);

        // A new leader-and-member view is inflated on every bind. Through
        // setCustomViewReplaceNickname it replaces whatever the nickname container held.
        View leaderMemberView=LayoutInflater.from(context).inflate(R.layout.layout_group_card_leader_member,null);
        TextView leaderView=leaderMemberView.findViewById(R.id.tv_leader);
        DataLogin leaderLogin=data.getGroupLeaderUserResp();
        // Without a leader, the text falls back to the no_group_leader string resource.
        if(leaderLogin!=null){
            leaderView.setText(leaderLogin.getNickname());
        }else{
            leaderView.setText(context.getString(R.string.no_group_leader));
        }

        ((TextView) leaderMemberView.findViewById(R.id.tv_member)).setText(NumberFormatUtils.formatMemberCount(data.getMemberNum()));

        TextView friendTitleView=leaderMemberView.findViewById(R.id.tv_friend_title);
        // An empty friend title falls back to the R.string.member resource.
        if(!TextUtils.isEmpty(data.getFriendTitle())){
            friendTitleView.setText(data.getFriendTitle());
        }else{
            friendTitleView.setText(context.getString(R.string.member));
        }
        setCustomViewReplaceNickname(leaderMemberView);

        List<DataLogin> logins = data.getUserRespList();
        // Only the first four members get avatars, and each one sits 20 dp further right than the
        // one before. Six members therefore give four avatars at 0, 20, 40 and 60 dp, overlapping
        // one another.
        if (logins != null && logins.size() > 0) {
            int realCount = logins.size();
            if (realCount > 4) {
                realCount = 4;
            }
            int marginLeft = DensityUtils.dip2px(context, 20);
            // Cleared before adding, so a rebind does not stack new avatars on top of the old
            // ones.
            avatarContainer.removeAllViews();
            for (int i = 0; i < realCount; i++) {
                DataLogin dataLogin = logins.get(i);
                View avatar= LayoutInflater.from(context).inflate(R.layout.item_group_cover_avatar,avatarContainer,false);
                // Inflating with the container as parent (without attaching) produces
                // RelativeLayout params, which is why this cast holds.
                RelativeLayout.LayoutParams itemParams=(RelativeLayout.LayoutParams)avatar.getLayoutParams();
                itemParams.setMargins(i*marginLeft,0,0,0);
                AvatarImageView avatarIv=avatar.findViewById(R.id.avatar_view);
                avatarIv.setData(dataLogin);
                avatarContainer.addView(avatar,itemParams);
            }
        } else {
            // With no members the avatar area is emptied, so a reused card shows no avatars.
            avatarContainer.removeAllViews();

        }


        countView.setText(NumberFormatUtils.formatHotScore(data.getHotScore()));

        // The badge needs both an icon URL and recommendation text; if either is empty it is
        // hidden. The same recommendation text was already put in the intro view by
        // setSelectionMsg.
        if (!TextUtils.isEmpty(data.getIconUrl()) && !TextUtils.isEmpty(data.getRecommendContent())) {
            recommendTagLayout.setVisibility(VISIBLE);
            ImageLoadHelper.load(data.getIconUrl(), recommendTagIcon);
            recommendTagText.setText(data.getRecommendContent());
        } else {
            recommendTagLayout.setVisibility(GONE);
        }
    }
}
