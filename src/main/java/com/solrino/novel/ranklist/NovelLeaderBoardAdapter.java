/*
 * Binds leaderboard entries into RecyclerView rows. The row layout is chosen once for the whole
 * list from the rank type given at construction: the person layout for NEW_PERSON, the novel
 * layout for every other type. Each row's rank is its position plus one. Ranks 1 to 3 get special
 * styling: crown badges, card backgrounds and icons in novel rows, and colored avatar borders and
 * pendants in person rows. Binding happens in bindClickListeners, which fills text, images, tags,
 * user info and click handlers through the helpers bindScore, bindLabels, bindUserAvatar and
 * bindUserName.
 */
package com.solrino.novel.ranklist;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.DataCategoryLabel;
import com.solrino.base.bean.data.DataNovelLeaderBoard;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.mvp.BaseRecyclerAdapter;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.base.utils.SchemeJumpUtil;
import com.solrino.base.view.AvatarImageView;
import com.solrino.base.view.CVIconViewGroup;
import com.solrino.base.view.identify.UserIdentificationInfoLayout;
import com.solrino.base.view.tag.FlowTagLayout;
import com.solrino.base.view.tag.adapter.NovelTagAdapter;
import com.solrino.config.DeepLinkBuilder;
import com.solrino.library.view.round.RoundRelativeLayout;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.novel.R;
import com.solrino.novel.reading.NovelReaderLauncher;
import com.solrino.novel.reading.ScreenUtils;

import java.util.List;

/**
 * Both row kinds bind the same DataNovelLeaderBoard items. Many style settings are written in both
 * branches of each rank test, so a reused holder does not keep the top-three look.
 */
public class NovelLeaderBoardAdapter extends BaseRecyclerAdapter<DataNovelLeaderBoard> {

    /**
     * Public so other code can refer to the two row layouts. Which one is inflated depends only on
     * rankType, not on the per-item view type.
     */
    public static final int novelLayoutRes = R.layout.item_novel_leaderboard_novel;
    public static final int personLayoutRes = R.layout.item_novel_leaderboard_person;

    /**
     * Used for resources, string formatting, image loading and the deep-link navigation started
     * from click handlers.
     */
    private Context context;
    /**
     * Compared against NovelRankType values. It picks the row layout, the score format and whether
     * the feed button shows, and it is appended to the statistics tag.
     */
    private int rankType;
    /**
     * Pendant images for person rows, indexed by position, so index 0 is rank 1; only positions 0
     * to 2 read it.
     */
    private final int[] rankIconRes = {
        R.drawable.icon_rank_top_one,
        R.drawable.icon_rank_top_two,
        R.drawable.icon_rank_top_three
    };
    /**
     * Avatar border colors for the top three person rows, indexed the same way as rankIconRes.
     */
    private final int[] rankColorRes = {
        R.color.color_F1CE5F, R.color.color_BDBBBB, R.color.color_D4C2A1
    };

    /**
     * Receives taps on the feed button of FEED_NOVEL rows; while it is null those taps do nothing.
     */
    private OnRewardClickListener itemClickListener;

    /**
     * rankType is fixed for the adapter's lifetime, so one adapter instance inflates only one row
     * layout.
     */
    public NovelLeaderBoardAdapter(Context context, int rankType) {
        this.context = context;
        this.rankType = rankType;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(
            LayoutInflater inflater, ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder viewHolder;

        // The layout is chosen per adapter, not per item: with NEW_PERSON (value 4) every row is a
        // person row, and viewType is ignored.
        if (rankType == NovelRankType.NEW_PERSON.getValue()) {
            View view = inflater.inflate(personLayoutRes, parent, false);
            viewHolder = new PersonViewHolder(view);
        } else {
            View view = inflater.inflate(novelLayoutRes, parent, false);
            viewHolder = new NovelViewHolder(view);
        }
        return viewHolder;
    }

    /**
     * Does all row binding, not just click wiring: it calls the base first and then fills the
     * holder for position. Rank is position + 1, so position 0 is rank 1. Rows whose item or novel
     * data is null return early and keep whatever the reused holder showed before.
     */
    @Override
    protected void bindClickListeners(RecyclerView.ViewHolder holder, final int viewType, final int position) {
        super.bindClickListeners(holder, viewType, position);
        final DataNovelLeaderBoard item = getItem(position);
        final int rank = position + 1;
        if (item == null || item.getNovelResp() == null) {
            return;
        }

        // The holder type follows the layout chosen in onCreateItemViewHolder, so the else branch
        // handles PersonViewHolder.
        if (holder instanceof NovelViewHolder) {
            // These defaults cover ranks above 3: no card background, no crown icon and white rank
            // text. rankBg is overwritten in every branch below.
            int rankBg = 0;
            int cardBg = 0;
            Drawable icon = null;
            int color = R.color.color_FFFFFF;
            // Ranks 1 to 3 each pick a matching crown badge, card background, crown icon and text
            // color; for example, rank 2 gets the second set with gray text.
            if (rank == 1) {
                rankBg = R.drawable.du_bg_guard_grade_crown_one;
                cardBg = R.drawable.du_bg_card_guard_grade_crown_one;
                icon = context.getResources().getDrawable(R.drawable.du_icon_guard_grade_crown_one);
                color = R.color.color_7F6700;

            } else if (rank == 2) {
                rankBg = R.drawable.du_bg_guard_grade_crown_two;
                cardBg = R.drawable.du_bg_card_guard_grade_crown_two;
                icon = context.getResources().getDrawable(R.drawable.du_icon_guard_grade_crown_two);
                color = R.color.color_575757;

            } else if (rank == 3) {
                rankBg = R.drawable.du_bg_guard_grade_crown_three;
                cardBg = R.drawable.du_bg_card_guard_grade_crown_three;
                icon =
                        context.getResources()
                                .getDrawable(R.drawable.du_icon_guard_grade_crown_three);
                color = R.color.color_775F32;
            } else {
                // Ranks 4 and up get a plain badge and keep cardBg at 0.
                rankBg = R.drawable.label_novel_ranking_more;
            }

            // Clearing the background when cardBg is 0 stops a holder reused from a top-three row
            // from keeping its card background.
            if (cardBg != 0) {
                ((NovelViewHolder) holder).leftLayout.setBackgroundResource(cardBg);
            } else {
                ((NovelViewHolder)holder).leftLayout.setBackgroundDrawable(null);
            }
            NovelViewHolder viewHolder = ((NovelViewHolder) holder);
            viewHolder.rankNumber.setBackgroundResource(rankBg);
            // Every rank badge gets 4dp padding on the left and 6dp on the right, whatever its
            // rank.
            viewHolder.rankNumber.setPadding(
                    ScreenUtils.dip2px(viewHolder.rankNumber.getContext(), 4), 0,
                    ScreenUtils.dip2px(viewHolder.rankNumber.getContext(), 6), 0);
            viewHolder.rankNumber.setTextColor(
                    viewHolder.rankNumber.getContext().getResources().getColor(color));

            if (rank <= 3) {
                // Bounds are set by hand because setCompoundDrawables, unlike the
                // WithIntrinsicBounds variant, uses the drawable's existing bounds.
                if (icon != null) {
                    int padding = ScreenUtils.dip2px(context, 4);
                    icon.setBounds(
                            0,
                            0,
                            icon.getMinimumWidth(),
                            icon.getMinimumHeight());
                    viewHolder.rankNumber.setCompoundDrawables(icon, null, null,  null);
                    viewHolder.rankNumber.setCompoundDrawablePadding(padding);
                }
                // The cast assumes the badge sits in a RelativeLayout. A -2dp bottom margin is
                // applied to top-three badges, and the else branch resets it to 0 for reused
                // holders.
                RelativeLayout.LayoutParams vgParams = (RelativeLayout.LayoutParams)viewHolder.rankNumber.getLayoutParams();
                vgParams.bottomMargin = ScreenUtils.dip2px(viewHolder.rankNumber.getContext(), -2);
                viewHolder.rankNumber.setLayoutParams(vgParams);
                // Top-three rows format the rank through the rank_number string, while lower rows
                // show the bare number, such as 12.
                viewHolder.rankNumber.setText(
                        String.format(context.getString(R.string.rank_number), rank));
                viewHolder.rankNumber.getPaint().setFakeBoldText(true);
            } else {
                RelativeLayout.LayoutParams vgParams = (RelativeLayout.LayoutParams)viewHolder.rankNumber.getLayoutParams();
                vgParams.bottomMargin = 0;
                viewHolder.rankNumber.setLayoutParams(vgParams);
                viewHolder.rankNumber.setText(String.valueOf(rank));
                viewHolder.rankNumber.getPaint().setFakeBoldText(false);
                // Removes any crown icon left by a top-three row that used this holder before.
                viewHolder.rankNumber.setCompoundDrawables(null, null, null, null);
            }
            ImageLoader.displayImage(
                    context,
                    item.getNovelResp().getCoverPicUrl(),
                    viewHolder.coverImage,
                    R.drawable.fictions_cover_empty);
            // The dub marker shows only when the novel has at least one dub.
            viewHolder.voiceSign.setVisibility(
                    item.getNovelResp().getNovelDubCount() > 0 ? View.VISIBLE : View.GONE);

            // An empty title skips setText, so the view keeps its previous text.
            if (!TextUtils.isEmpty(item.getNovelResp().getTitle())) {
                viewHolder.title.setText(item.getNovelResp().getTitle());
            }
            // An empty introduction falls back to a default string, so this text is set on every
            // bind.
            if (!TextUtils.isEmpty(item.getNovelResp().getIntroduce())) {
                viewHolder.introduction.setText(
                        String.format(
                                context.getString(R.string.novel_leaderboard_introduction),
                                item.getNovelResp().getIntroduce()));
            } else {
                viewHolder.introduction.setText(
                        context.getString(R.string.default_novel_chapter_header_intrduce));
            }
            // The score line depends on rankType. FEED_NOVEL shows a diamond icon with the
            // formatted score. UPDATE_NOVEL shows the recent chapter count and word count. All
            // other types show a hot icon with the formatted score.
            if (rankType == NovelRankType.FEED_NOVEL.getValue()) {
                bindScore(
                        viewHolder.score,
                        R.drawable.du_icon_list_feed_diamond,
                        NumberFormatUtils.formatDiamond(item.getScore()));
            } else if(rankType == NovelRankType.UPDATE_NOVEL.getValue()){
                bindScore(
                        viewHolder.score,
                        R.drawable.iconl_novel_ranking_update,
                        String.format(context.getString(R.string.novel_leaderboard_five_new_release),
                                item.getNovelResp().getRecentlyPublishChapterCount(), NumberFormatUtils.formatCount(item.getNovelResp().getRecentlyPublishChapterWordCount()))
                        );
            } else {
                bindScore(
                        viewHolder.score,
                        R.drawable.iconl_hot_gray,
                        NumberFormatUtils.formatCount(item.getScore()));
            }
            bindLabels(viewHolder.tagLayout, item);
            // User views are bound only when user data is present; otherwise they keep the reused
            // holder's values.
            if (item.getUserResp() != null) {
                bindUserAvatar(viewHolder.avatar, item.getUserResp());
                viewHolder.identifyLayout.setUserData(item.getUserResp());
                bindUserName(
                        viewHolder.userName,
                        item.getUserResp().getNickname(),
                        item.getUserResp().getId());
            }
            hideIfLast(viewHolder.dividerLine, position);
            // Novel type 3 shows the AVG symbol container
            if (item.getNovelResp().getNovelType() == 3) {
                viewHolder.symbolContainer.setVisibility(View.VISIBLE);
                viewHolder.avgSymbol.setVisibility(View.GONE);

            } else {
                viewHolder.symbolContainer.setVisibility(View.GONE);
            }

            // The feed button appears only on FEED_NOVEL boards, and its click passes this row's
            // viewType to the listener.
            if(rankType == NovelRankType.FEED_NOVEL.getValue()){
                viewHolder.feedText.setVisibility(View.VISIBLE);
                viewHolder.feedText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemClickListener != null) {
                            itemClickListener.onRewardClick(viewType);
                        }
                    }
                });
            } else {
                viewHolder.feedText.setVisibility(View.GONE);
            }
        } else {
            // rankNumber is hidden first and shown again only for ranks above 3, so top-three
            // person rows show a pendant and border instead of a number.
            PersonViewHolder viewHolder = ((PersonViewHolder) holder);
            viewHolder.rankNumber.setVisibility(View.GONE);
            // Here position equals rank - 1, so each of the three cases reads its own index 0, 1
            // or 2 in the color and pendant arrays.
            if (rank == 1) {
                viewHolder.topAvatar.setBorderColor(
                        context.getResources().getColor(rankColorRes[position]));
                viewHolder.pendantImage.setImageResource(rankIconRes[position]);
            } else if (rank == 2) {
                viewHolder.topAvatar.setBorderColor(
                        context.getResources().getColor(rankColorRes[position]));
                viewHolder.pendantImage.setImageResource(rankIconRes[position]);
            } else if (rank == 3) {
                viewHolder.topAvatar.setBorderColor(
                        context.getResources().getColor(rankColorRes[position]));

                viewHolder.pendantImage.setImageResource(rankIconRes[position]);
            } else {
                viewHolder.rankNumber.setVisibility(View.VISIBLE);
                viewHolder.rankNumber.setText(
                        String.format(context.getString(R.string.guard_ranking_item_num), rank));
            }
            ImageLoader.displayImage(
                    context,
                    item.getNovelResp().getCoverPicUrl(),
                    viewHolder.coverImage,
                    R.drawable.fictions_cover_empty);

            if (!TextUtils.isEmpty(item.getNovelResp().getTitle())) {
                viewHolder.title.setText(item.getNovelResp().getTitle());
            }

            if (!TextUtils.isEmpty(item.getNovelResp().getIntroduce())) {
                viewHolder.introduction.setText(
                        String.format(
                                context.getString(R.string.novel_leaderboard_introduction),
                                item.getNovelResp().getIntroduce()));
            } else {
                viewHolder.introduction.setText(
                        context.getString(R.string.default_novel_chapter_header_intrduce));
            }
            // Passing 0 as the icon leaves the score icon as the layout defines it.
            bindScore(
                    viewHolder.score,
                    0,
                    NumberFormatUtils.formatCount(item.getScore()));
            bindLabels(viewHolder.tagLayout, item);

            // Tapping the card opens the novel in the reader with the same statistics tag that the
            // labels use.
            viewHolder.cardLayout.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            NovelReaderLauncher.openNovelWithProgress(
                                    context,
                                    item.getNovelResp().getNovelType(),
                                    item.getNovelResp().getNovelId(),
                                    buildStatisticsTag(),
                                    false);
                        }
                    });

            if (item.getUserResp() != null) {
                // Ranks 1 to 3 use the bordered top avatar and the rest use the plain one. The
                // other avatar is hidden, so a reused holder never shows both.
                if (rank < 4) {
                    viewHolder.topAvatar.setVisibility(View.VISIBLE);
                    viewHolder.avatar.setVisibility(View.GONE);
                    bindUserAvatar(viewHolder.topAvatar, item.getUserResp());
                } else {
                    viewHolder.avatar.setVisibility(View.VISIBLE);
                    viewHolder.topAvatar.setVisibility(View.GONE);
                    bindUserAvatar(viewHolder.avatar, item.getUserResp());
                }
                viewHolder.identifyLayout.setUserData(item.getUserResp());
                bindUserName(
                        viewHolder.userName, item.getUserResp().getNickname(), item.getUserResp().getId());
            }
            // Runs for every person row, including those without user data.
            hideIfLast(viewHolder.dividerLine, position);
        }
    }

    /**
     * Hides the tag layout when the novel has no labels; otherwise it builds a fresh
     * NovelTagAdapter on each bind. Does nothing if the item or its novel data is null.
     */
    private void bindLabels(FlowTagLayout tagLayout, DataNovelLeaderBoard item) {
        if (item != null && item.getNovelResp() != null) {
            List<DataCategoryLabel> list = item.getNovelResp().getAllLabelRespList();
            if (list == null || list.size() == 0) {
                tagLayout.setVisibility(View.GONE);
                return;
            }
            tagLayout.setVisibility(View.VISIBLE);
            NovelTagAdapter adapter = new NovelTagAdapter(buildStatisticsTag());
            tagLayout.setTagAdapter(adapter);
            adapter.setTags(list);
        }
    }

    /**
     * Produces Android_NovelLeaderBoardFragment_ followed by rankType, for example ending in 3 for
     * FEED_NOVEL. The presenter builds the same string for its request.
     */
    private String buildStatisticsTag() {
        return "Android_NovelLeaderBoardFragment_" + rankType;
    }

    /**
     * Binds the avatar and opens the user's profile deep link on tap. The tap does nothing while
     * ServiceHub has no framework service, and a null user leaves the view untouched.
     */
    private void bindUserAvatar(AvatarImageView avatarImageView, DataLogin user) {
        if (user == null) {
            return;
        }
        avatarImageView.setData(user);
        avatarImageView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (ServiceHub.getInstance().getFrameworkService() == null) {
                            return;
                        }
                        SchemeJumpUtil.openUrl(context, DeepLinkBuilder.buildUserInfoUrl(user.getUid()));
                    }
                });
    }

    /**
     * Only a non-empty name is set and made clickable. The click opens the same profile deep link
     * as the avatar, unboxing userId at tap time.
     */
    private void bindUserName(TextView tvUserName, String name, final Long userId) {
        if (!TextUtils.isEmpty(name)) {
            tvUserName.setText(name);
            tvUserName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(ServiceHub.getInstance().getFrameworkService() == null){
                        return;
                    }
                    SchemeJumpUtil.openUrl(context, DeepLinkBuilder.buildUserInfoUrl(userId.longValue()));
                }
            });
            tvUserName.setSingleLine(true);
        }
    }

    /**
     * Shows the image only for rank 1 and hides it for every other rank.
     */
    private void setRankVisibility(ImageView imageView, int rank) {

        if (rank == 1) {
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.GONE);
        }
    }

    /**
     * A drawableRes of 0 keeps the current icon, and an empty score keeps the current text.
     */
    private void bindScore(TextView tvScore, int drawableRes, String score) {
        if (drawableRes != 0) {
            Drawable icon = context.getResources().getDrawable(drawableRes);
            tvScore.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
        }

        if (!TextUtils.isEmpty(score)) {
            tvScore.setText(score);
        }
    }

    /**
     * Compares position with the size of the adapter's full data list; with three items, only
     * position 2 hides its divider.
     */
    private void hideIfLast(View view, int position) {
        if (position == getDataList().size() - 1) {
            view.setVisibility(View.GONE);
        }
    }

    @Override
    protected boolean shouldShowNoMore() {
        return true;
    }

    /**
     * Views of the person row layout. topAvatar and avatar are alternatives, and which one shows
     * depends on rank.
     */
    public class PersonViewHolder extends RecyclerView.ViewHolder {
        ImageView coverImage;
        TextView rankNumber;
        TextView title;
        TextView introduction;
        TextView score;
        FlowTagLayout tagLayout;
        TextView userName;
        UserIdentificationInfoLayout identifyLayout;
        View dividerLine;
        private AvatarImageView topAvatar;
        private ImageView pendantImage;
        AvatarImageView avatar;
        RoundRelativeLayout cardLayout;

        public PersonViewHolder(View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.novel_leaderboard_cover);
            rankNumber = itemView.findViewById(R.id.tv_novel_leaderboard_userHeader_num);
            title = itemView.findViewById(R.id.novel_leaderboard_name);
            introduction = itemView.findViewById(R.id.novel_leaderboard_introduction);
            score = itemView.findViewById(R.id.novel_leaderboard_score);
            tagLayout = itemView.findViewById(R.id.ftl_tags);
            userName = itemView.findViewById(R.id.novel_leaderboard_userName);
            identifyLayout = itemView.findViewById(R.id.user_identify);
            dividerLine = itemView.findViewById(R.id.divider_line);
            topAvatar = itemView.findViewById(R.id.aiv_user_header_info_top_3);
            pendantImage = itemView.findViewById(R.id.aiv_user_header_pendant);
            avatar = itemView.findViewById(R.id.aiv_novel_leaderboard_userHeader_normal);
            cardLayout = itemView.findViewById(R.id.novel_leadrboard_person_card);
        }
    }

    /**
     * Views of the novel row layout, including the crown-styled left area, the AVG symbol
     * container, the feed button and the dub marker.
     */
    public class NovelViewHolder extends RecyclerView.ViewHolder {
        ImageView coverImage;
        TextView rankNumber;
        TextView title;
        TextView introduction;
        TextView score;
        FlowTagLayout tagLayout;
        TextView userName;
        UserIdentificationInfoLayout identifyLayout;
        View dividerLine;
        AvatarImageView avatar;
        RelativeLayout leftLayout;
        LinearLayout symbolContainer;
        TextView avgSymbol;
        TextView feedText;
        private CVIconViewGroup voiceSign;

        public NovelViewHolder(View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.novel_leaderboard_cover);
            rankNumber = itemView.findViewById(R.id.novel_leaderboard_ranking);
            title = itemView.findViewById(R.id.novel_leaderboard_name);
            introduction = itemView.findViewById(R.id.novel_leaderboard_introduction);
            score = itemView.findViewById(R.id.novel_leaderboard_score);
            tagLayout = itemView.findViewById(R.id.ftl_tags);
            userName = itemView.findViewById(R.id.novel_leaderboard_userName);
            dividerLine = itemView.findViewById(R.id.divider_line);
            avatar = itemView.findViewById(R.id.aiv_novel_leaderboard_userHeader);
            leftLayout = itemView.findViewById(R.id.novel_leader_board_left);
            identifyLayout = itemView.findViewById(R.id.user_identify);
            symbolContainer = itemView.findViewById(R.id.fl_avg_novel_symbol_container);
            avgSymbol = itemView.findViewById(R.id.tv_avg_novel_symbol);
            feedText = itemView.findViewById(R.id.tv_feed);
            voiceSign = itemView.findViewById(R.id.icon_voice_sign);
        }
    }

    /**
     * Callback for the feed button; the argument is the value bindClickListeners passes, which is
     * the row's viewType.
     */
    public interface OnRewardClickListener {
        void onRewardClick(int type);
    }

    /**
     * Replaces any earlier listener. Rows bound afterwards read the field at click time, so the
     * new listener also serves rows already on screen.
     */
    public void setItemClickListener(OnRewardClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
