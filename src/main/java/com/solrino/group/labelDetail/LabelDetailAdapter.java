/*
 * Shows one label's timeline as cards of two kinds, novels and radio dramas, on top of
 * BaseRecyclerAdapter. getItemType maps each item to a layout resource, onCreateItemViewHolder
 * inflates the matching holder, and bindClickListeners checks both holder class and item kind
 * before calling bindNovelItem or bindRadioItem. Those split binding into helpers for cover,
 * badge, text and author row, and most helpers return early when the item's payload is null. Pixel
 * sizes are worked out once in the constructor and shared by every helper, and row taps go to the
 * ItemClickListener given through setItemClickListener.
 */
package com.solrino.group.labelDetail;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.DataHonerTagResp;
import com.solrino.base.bean.data.DataNovelDetailWithUserInfo;
import com.solrino.base.bean.data.DataRadioDrama;
import com.solrino.base.bean.data.UserHonorResp;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.mvp.BaseRecyclerAdapter;
import com.solrino.base.utils.SchemeJumpUtil;
import com.solrino.base.view.CVIconViewGroup;
import com.solrino.base.view.identify.UserIdentificationInfoLayout;
import com.solrino.config.DeepLinkBuilder;
import com.solrino.group.R;
import com.solrino.group.view.FavoriteHonorRankView;
import com.solrino.group.view.GroupUserInfoView;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.library.view.round.RCRelativeLayout;
import com.solrino.live.network.entity.data.DataLogin;

import java.util.List;

public class LabelDetailAdapter extends BaseRecyclerAdapter<TimelineItemResp> {

    public int spanCount = 2;

    /**
     * The view types are the layout resource ids themselves, so onCreateItemViewHolder can pass
     * the type straight to the inflater.
     */
    public static final int VIEW_TYPE_NOVEL = R.layout.group_item_novel_taglist;
    public static final int VIEW_TYPE_RADIO = R.layout.group_item_drama_taglist;
    /**
     * Negative, so it cannot be mistaken for either layout id used as a view type.
     */
    public static final int VIEW_TYPE_UNKNOWN = -51;


    private Context context;
    /**
     * Pixel sizes converted from dp once in the constructor and reused on every bind, so binding
     * never converts units.
     */
    private int coverWidth, coverHeight;
    private int markHeight, markWidth;
    private int leftPadding, rightPadding, verticalPadding;

    /**
     * Passed to the honor view with each honor tag of a novel card.
     */
    private String labelName;//分区名称
    private ItemClickListener listener;


    /**
     * Asks the base adapter for an end-of-list footer, whose layout getNoMoreLayout supplies.
     */
    @Override
    protected boolean shouldShowNoMore() {
        return true;
    }

    @Override
    protected int getNoMoreLayout() {
        return R.layout.item_nomore_footer;
    }


    /**
     * Converts every fixed dp size (1, 7, 10, 18, 38, 102 and 140) to pixels for this context, so
     * cards get the same physical size on any screen density.
     */
    public LabelDetailAdapter(Context context, String name) {
        this.context = context;
        this.labelName = name;
        verticalPadding = DensityUtils.dip2px(context, 1);
        rightPadding = DensityUtils.dip2px(context, 7);
        leftPadding = DensityUtils.dip2px(context, 10);
        markHeight = DensityUtils.dip2px(context, 18);
        markWidth = DensityUtils.dip2px(context, 38);
        coverWidth = DensityUtils.dip2px(context, 102);
        coverHeight = DensityUtils.dip2px(context, 140);
    }

    @Override
    protected int getItemType(int position) {
        TimelineItemResp item = getItem(position);
        if (item != null && item.isItemTypeNovel()) {
            return VIEW_TYPE_NOVEL;
        } else if (item != null && item.isItemTypeRadioAlbum()) {
            return VIEW_TYPE_RADIO;
        }
        return VIEW_TYPE_UNKNOWN;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup, int type) {
        if (type == VIEW_TYPE_NOVEL) {
            return new NovelViewHolder(layoutInflater.inflate(VIEW_TYPE_NOVEL, viewGroup, false));
        } else if (type == VIEW_TYPE_RADIO) {
            return new RadioViewHolder(layoutInflater.inflate(VIEW_TYPE_RADIO, viewGroup, false));
        } else {
            return new com.solrino.base.BaseViewHolder(new View(viewGroup.getContext()));
        }
    }

    @Override
    protected void bindClickListeners(RecyclerView.ViewHolder viewHolder, int position, int itemType) {
        final TimelineItemResp item = getItem(position);
        if (viewHolder instanceof NovelViewHolder) {
            NovelViewHolder holder = (NovelViewHolder) viewHolder;
            if (item != null && item.isItemTypeNovel()) {
                bindNovelItem(holder, item);
            }
        } else if (viewHolder instanceof RadioViewHolder) {
            RadioViewHolder holder = (RadioViewHolder) viewHolder;
            if (item != null && item.isItemTypeRadioAlbum()) {
                bindRadioItem(holder, item);
            }
        }
    }


    /**
     * getNovelResp may return null; the dub count, the avg flag and the honor tags then read as
     * none, as the helper methods do.
     */
    private void bindNovelItem(NovelViewHolder holder, TimelineItemResp item) {
        final DataNovelDetailWithUserInfo novelInfo = item.getNovelResp();

        loadNovelCover(holder, novelInfo);

        bindNovelStatus(holder, novelInfo);

        // The play icon group shows only when the novel has at least one dub; a count of 0 hides
        // it with GONE, so it takes no space.
        holder.playIconGroup.setVisibility(novelInfo != null && novelInfo.getNovelDubCount() > 0 ? View.VISIBLE : View.GONE);

        holder.avgLayout.setVisibility(novelInfo != null && novelInfo.isAvgType() ? View.VISIBLE : View.GONE);

        bindNovelText(holder, novelInfo);

        //收藏 和 排行榜
        List<DataHonerTagResp> honerTagResp = novelInfo != null ? novelInfo.getHonerTagResp() : null;
        // Each tag is handed in list order to the same honorView together with the novel and the
        // label name. With no tags the view is hidden.
        if (honerTagResp != null && honerTagResp.size() > 0) {
            int len = honerTagResp.size();
            for (int i = 0; i < len; i++) {
                DataHonerTagResp dataHonerTagResp = honerTagResp.get(i);
                holder.honorView.setHonorTag(dataHonerTagResp, novelInfo, labelName);
            }
        } else {
            holder.honorView.setVisibility(View.GONE);
        }

        bindNovelUser(holder, novelInfo != null ? novelInfo.getUserResp() : null);

        // A new listener is set on every bind, so a recycled row always reports the item it now
        // shows; novelInfo may be null here and is passed on as is.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onNovelClick(novelInfo);
                }
            }
        });
    }

    /**
     * Loads the cover at coverWidth × coverHeight (102 × 140 dp, portrait) with a local
     * placeholder drawable. A null novel leaves the image view untouched.
     */
    private void loadNovelCover(NovelViewHolder holder, DataNovelDetailWithUserInfo novelInfo) {
        if (novelInfo == null) {
            return;
        }
        ImageLoader.getInstance().loadImage(holder.coverView, novelInfo.getCoverPicUrl(), R.drawable.group_icon_ip_page,
                coverWidth, coverHeight);
    }


    /**
     * Chooses one badge: a finished novel gets the "done" text and background; a serialized novel
     * that updates daily gets the daily-update text and background. Any other novel hides the
     * badge with INVISIBLE, so its space is kept.
     */
    private void bindNovelStatus(NovelViewHolder holder, DataNovelDetailWithUserInfo novelInfo) {
        if (novelInfo == null) {
            return;
        }
        if (!novelInfo.isSerializedNovel()) {
            holder.starView.setVisibility(View.VISIBLE);
            holder.starView.setText(R.string.group_novel_has_done);
            holder.starView.setBackgroundResource(R.drawable.icon_member_goods);
        } else if (novelInfo.isDailyUpdate()) {
            holder.starView.setVisibility(View.VISIBLE);
            holder.starView.setText(R.string.group_daily_update);
            holder.starView.setBackgroundResource(R.drawable.group_du_bg_label_new);
        } else {
            holder.starView.setVisibility(View.INVISIBLE);
        }
        // Padding is set after setBackgroundResource because setting a background drawable can
        // replace the view's padding with the drawable's own.
        holder.starView.setPadding(leftPadding, verticalPadding, rightPadding, verticalPadding);
    }

    /**
     * Hides the author row with INVISIBLE, not GONE, when there is no user, so the card keeps its
     * height. The honor grade and name fall back to 0 and "" when the user has no honor.
     */
    private void bindNovelUser(NovelViewHolder holder, DataLogin userResp) {
        if (userResp == null) {
            holder.userInfoView.setVisibility(View.INVISIBLE);
            return;
        }

        int honorGrade = 0;
        String honorName = "";
        UserHonorResp userHonorResp = userResp.getUserHonorResp();
        if (userHonorResp != null) {
            honorGrade = userHonorResp.getStyleId();
            honorName = userHonorResp.getItemName();
        }
        holder.userInfoView.setVisibility(View.VISIBLE);
        holder.userInfoView.setShadowLayerToUserName(0, 0, 0, R.color.color_FFFFFF);
        holder.userInfoView.setLinearLayoutNameLeft(DensityUtils.dip2px(context, 1f));
        holder.userInfoView.setUserIdentificationVisible(false);
        // The plain click and onUserClick both open the user's home page, onUserTagClick opens the
        // tag page, and onLinkClick opens a fixed deep link.
        holder.userInfoView.setUserInfo(userResp, honorGrade, honorName, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ServiceHub.getInstance().getFrameworkService().openUserHomePage(context, userResp.getUid());
            }
        }, new UserIdentificationInfoLayout.OnIdentificationClickListener() {
            @Override
            public void onUserClick(long uid) {
                ServiceHub.getInstance().getFrameworkService().openUserHomePage(context, uid);
            }

            @Override
            public void onLinkClick() {
                SchemeJumpUtil.openUrl(context, DeepLinkBuilder.getLinkUrl());
            }

            @Override
            public void onUserTagClick(long uid) {
                ServiceHub.getInstance().getFrameworkService().openUserTagPage(context, uid, false);
            }

            @Override
            public void onUserInfoClick(Context context, DataLogin userInfo) {
                // The qualified LabelDetailAdapter.this.context is needed because the callback's
                // own context parameter shadows the field; the parameter is ignored.
                ServiceHub.getInstance().getFrameworkService().openUserInfo(LabelDetailAdapter.this.context, userInfo);
            }
        });
    }

    /**
     * An empty or null title or introduction hides its text view with GONE, so the remaining text
     * moves up.
     */
    private void bindNovelText(NovelViewHolder holder, DataNovelDetailWithUserInfo novelInfo) {
        if (novelInfo == null) {
            return;
        }
        if (!TextUtils.isEmpty(novelInfo.getTitle())) {
            holder.titleView.setVisibility(View.VISIBLE);
            holder.titleView.setText(novelInfo.getTitle());
        } else {
            holder.titleView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(novelInfo.getIntroduce())) {
            holder.contentView.setVisibility(View.VISIBLE);
            holder.contentView.setText(novelInfo.getIntroduce());
        } else {
            holder.contentView.setVisibility(View.GONE);
        }
    }


    /**
     * Same flow as bindNovelItem without the status badge, dub icon or honor tags. Every helper
     * here handles a null drama itself.
     */
    private void bindRadioItem(RadioViewHolder holder, TimelineItemResp item) {
        final DataRadioDrama drama = item.getRadioDramaResp();

        loadRadioCover(holder, drama);

        bindRadioMark(holder, drama);

        bindRadioText(holder, drama);

        bindRadioUser(holder, drama);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRadioClick(drama);
                }
            }
        });
    }


    /**
     * The radio cover is square, coverWidth on both sides (102 × 102 dp), unlike the novel's
     * portrait cover.
     */
    private void loadRadioCover(RadioViewHolder holder, DataRadioDrama drame) {
        if (drame == null) {
            return;
        }
        ImageLoader.getInstance().loadImage(holder.coverView, drame.getCoverPic(),
                R.drawable.bg_default_manbo_homecover, coverWidth, coverWidth);
    }


    /**
     * The corner mark is an image loaded at 38 × 18 dp and shown only when a mark URL is present;
     * otherwise it is GONE.
     */
    private void bindRadioMark(RadioViewHolder holder, DataRadioDrama drama) {
        if (drama == null) {
            return;
        }
        if (!TextUtils.isEmpty(drama.getMarkUrl())) {
            holder.markView.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().loadImage(holder.markView, drama.getMarkUrl(),
                    R.drawable.bg_big_placeholder_kila, markWidth, markHeight);
        } else {
            holder.markView.setVisibility(View.GONE);
        }
    }

    private void bindRadioText(RadioViewHolder holder, DataRadioDrama drama) {
        if (drama == null) {
            return;
        }

        if (!TextUtils.isEmpty(drama.getTitle())) {
            holder.titleView.setVisibility(View.VISIBLE);
            holder.titleView.setText(drama.getTitle());
        } else {
            holder.titleView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(drama.getDesc())) {
            holder.descView.setVisibility(View.VISIBLE);
            holder.descView.setText(drama.getDesc());
        } else {
            holder.descView.setVisibility(View.GONE);
        }
    }


    /**
     * A null drama returns before touching the author row. A drama without an owner hides the row
     * with INVISIBLE. The callbacks behave as in bindNovelUser.
     */
    private void bindRadioUser(RadioViewHolder holder, DataRadioDrama drama) {
        if (drama == null) {
            return;
        }
        final DataLogin owner = drama.getOwnerResp();
        if (owner != null) {
            holder.userInfoView.setVisibility(View.VISIBLE);
            int honorGrade = 0;
            String honorName = "";
            UserHonorResp userHonorResp = owner.getUserHonorResp();
            if (userHonorResp != null) {
                honorGrade = userHonorResp.getStyleId();
                honorName = userHonorResp.getItemName();
            }
            holder.userInfoView.setShadowLayerToUserName(0, 0, 0, R.color.color_FFFFFF);
            holder.userInfoView.setLinearLayoutNameLeft(DensityUtils.dip2px(context, 1f));
            holder.userInfoView.setUserIdentificationVisible(false);
            holder.userInfoView.setUserInfo(owner, honorGrade, honorName, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ServiceHub.getInstance().getFrameworkService().openUserHomePage(context, owner.getUid());
                }
            }, new UserIdentificationInfoLayout.OnIdentificationClickListener() {
                @Override
                public void onUserClick(long uid) {
                    ServiceHub.getInstance().getFrameworkService().openUserHomePage(context, uid);
                }

                @Override
                public void onLinkClick() {
                    SchemeJumpUtil.openUrl(context, DeepLinkBuilder.getLinkUrl());
                }

                @Override
                public void onUserTagClick(long uid) {
                    ServiceHub.getInstance().getFrameworkService().openUserTagPage(context, uid, false);
                }

                @Override
                public void onUserInfoClick(Context context, DataLogin userInfo) {
                    ServiceHub.getInstance().getFrameworkService().openUserInfo(LabelDetailAdapter.this.context, userInfo);
                }
            });

        } else {
            holder.userInfoView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Replaces any earlier listener. With null, row taps do nothing, because both click handlers
     * check for it.
     */
    public void setItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public interface ItemClickListener {
        void onNovelClick(DataNovelDetailWithUserInfo novelInfo);

        void onRadioClick(DataRadioDrama radioDrama);
    }

    /**
     * Looks up the child views once when the holder is created, so binding a recycled row needs no
     * view-tree search.
     */
    static class RadioViewHolder extends RecyclerView.ViewHolder {
        RCRelativeLayout iconLayout;
        ImageView coverView;
        ImageView markView;
        TextView titleView;
        TextView descView;
        GroupUserInfoView userInfoView;

        public RadioViewHolder(View view) {
            super(view);
            iconLayout = (RCRelativeLayout) view.findViewById(R.id.rcrl_icon_radio);
            coverView = (ImageView) view.findViewById(R.id.iv_cover_bg_radio);
            markView = (ImageView) view.findViewById(R.id.tv_star_radio_radio);
            titleView = (TextView) view.findViewById(R.id.tv_title_radio);
            descView = (TextView) view.findViewById(R.id.tv_content_radio);
            userInfoView = (GroupUserInfoView) view.findViewById(R.id.view_bean_user_radio);
        }
    }


    /**
     * Looks up each child view of the novel card once when the holder is created, for reuse on
     * every bind.
     */
    static class NovelViewHolder extends RecyclerView.ViewHolder {
        RCRelativeLayout iconLayout;
        ImageView coverView;
        CVIconViewGroup playIconGroup;
        LinearLayout avgLayout;
        ImageView typeIcon;
        TextView starView;
        TextView titleView;
        TextView contentView;
        FavoriteHonorRankView honorView;
        GroupUserInfoView userInfoView;

        public NovelViewHolder(View view) {
            super(view);
            iconLayout = (RCRelativeLayout) view.findViewById(R.id.rcrl_icon_novel);
            coverView = (ImageView) view.findViewById(R.id.iv_cover_bg_novel);
            playIconGroup = (CVIconViewGroup) view.findViewById(R.id.cvg_play_novel);
            avgLayout = (LinearLayout) view.findViewById(R.id.ll_avg_type_novel);
            typeIcon = (ImageView) view.findViewById(R.id.iv_type_novel);
            starView = (TextView) view.findViewById(R.id.tv_star_novel);
            titleView = (TextView) view.findViewById(R.id.tv_title_novel);
            contentView = (TextView) view.findViewById(R.id.tv_content_novel);
            honorView = (FavoriteHonorRankView) view.findViewById(R.id.fhv_favorite_honor_novel);
            userInfoView = (GroupUserInfoView) view.findViewById(R.id.view_bean_user_novel);
        }
    }

}
