/*
 * Binds a guard ranking list into rows: positions 0 to 2 use a decorated top-three layout with
 * icons and coloured avatar borders, and every later position uses a plain layout with a numbered
 * rank. The item view type is itself a layout resource id, so getItemType picks the layout,
 * onCreateItemViewHolder inflates it and the holder looks up only that layout's views. All row
 * content and click handling is set in bindClickListeners; bindItem only defers to the base
 * adapter. The mode given at construction switches between the default styling (mode 0) and a
 * light-on-dark styling used by the holder, the rank text colour and the no-more footer. Avatar
 * and identity clicks are forwarded to an optional ItemActionListener.
 */
package com.solrino.kilanovel.guardranking;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.bean.data.DataGuardRanking;
import com.solrino.base.bean.data.GuardStyle;
import com.solrino.base.bean.data.UserHonorResp;
import com.solrino.base.mvp.BaseRecyclerAdapter;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.base.utils.ToastUtils;
import com.solrino.base.view.AvatarImageView;
import com.solrino.base.view.GuardGradeView;
import com.solrino.base.view.identify.UserIdentificationInfoLayout;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.app.AppManager;
import com.solrino.kilanovel.tabme.usermedal.UserMedalListActivity;
import com.solrino.kilanovel.user.login.manager.LoginInfoManager;
import com.solrino.kilanovel.user.profile.UserOtherProfileActivity;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.room.guard.GuardianGroupActivity;

import java.util.List;
import java.util.Locale;

public class GuardRankingAdapter2 extends BaseRecyclerAdapter<DataGuardRanking> {

    /**
     * Both ids double as view types: getItemType returns one of them and onCreateItemViewHolder
     * inflates whatever view type it receives as a layout.
     */
    private static final int normalLayoutId = R.layout.item_guard_intimacy_normal;
    private static final int rankLayoutId = R.layout.item_guard_intimacy_rank;

    private Context context;
    /**
     * Indexed directly by adapter position for the top three rows, so index 0 is first place;
     * rankTopIcons follows the same order and also holds exactly three entries.
     */
    private int[] gradeIcons = {R.drawable.kl_icon_guard_grade_1, R.drawable.kl_icon_guard_grade_2, R.drawable.kl_icon_guard_grade_3};
    private final int[] rankTopIcons = {R.drawable.icon_rank_top_one, R.drawable.icon_rank_top_two, R.drawable.icon_rank_top_three};

    /**
     * Only assigned in the constructor; 0 selects the default look, and any other value gives
     * white rank and nickname text, a selector row background and a no-more background of 0.
     */
    private int mode;
    private long ownerUid;

    /**
     * Optional: each callback that uses it checks it for null, so rows still bind and click
     * without setItemListener having been called.
     */
    private ItemActionListener itemListener2;

    public GuardRankingAdapter2(Context context, int mode, long ownerUid) {
        this.context = context;
        this.mode = mode;
        this.ownerUid = ownerUid;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        // The parent's context is used instead of the supplied inflater; viewType is passed on so
        // the holder knows which layout's views to find.
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        return new GuardRankingViewHolder(view, viewType, mode);
    }

    /**
     * Adds nothing to the base binding; the row content is filled in bindClickListeners.
     */
    @Override
    protected void bindItem(RecyclerView.ViewHolder viewHolder, int position, int viewType, List<Object> payloads) {
        super.bindItem(viewHolder, position, viewType, payloads);
    }

    /**
     * Fills the row and wires its clicks in one pass: identity layout, nickname, intimacy amount
     * and guard grade first, then either the numbered normal row or the decorated top-three row,
     * and last the identity click handlers.
     */
    @Override
    protected void bindClickListeners(RecyclerView.ViewHolder viewHolder, int position, int viewType) {
        super.bindClickListeners(viewHolder, position, viewType);
        if (viewHolder instanceof GuardRankingViewHolder) {
            GuardRankingViewHolder holder = (GuardRankingViewHolder) viewHolder;
            DataGuardRanking ranking = getItem(position);
            // A missing item returns early and leaves the recycled holder showing whatever it
            // bound before.
            if (ranking == null) {
                return;
            }

            if (ranking.isStealthState()) {
                // Stealthy users get the masked identity view; the flag passed is true for every
                // row except the current user's own.
                holder.identifyLayout.setStealthUserInfo(ranking.getUserResp(), !ranking.isCurrentUser());
            } else {
                holder.identifyLayout.setUserInfo(ranking.getUserResp());
            }
            setText(holder.nicknameView, ranking.getNickname());
            holder.nicknameView.setSingleLine(true);
            // Amount and grade are only set when the user response and its fans group level info
            // exist; otherwise those views keep their previous values from recycling.
            if (ranking.getUserResp() != null) {
                if (ranking.getUserResp().getFansGroupLevelInfoResp() != null) {
                    holder.amountView.setText(NumberFormatUtils.formatCount(ranking.getUserResp().getFansGroupLevelInfoResp().getIntimacy()));

                    if (ranking.getUserResp().getUserHonorResp() != null) {
                        final UserHonorResp honor = ranking.getUserResp().getUserHonorResp();
                        GuardStyle style = new GuardStyle(honor.getStyleId(), honor.getItemName());
                        holder.gradeView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Opens the guardian group of the honor's uid with the value 5,
                                // the same value onFansGroupClick passes below.
                                GuardianGroupActivity.startWithUid(AppManager.getInstance().getContext(), honor.getUid(), 5);
                            }
                        });
                        // The grade drawable and text colour come from the GuardStyle built from
                        // the honor's style id and item name, while the level number comes from
                        // the fans group level info.
                        holder.gradeView.setGradeResource(style.getGradeResId())
                                .setGradeInfo(ranking.getUserResp().getFansGroupLevelInfoResp().getLevel(), honor.getItemName())
                                .setTextColorRes(style.getTxtColorId())
                                .setLevelTextSize(10.0F)
                                .setNameTextSize(10.0F);
                    }
                }

                if (getItemViewType(position) == normalLayoutId) {
                    holder.headView.setData(ranking.getUserResp());
                    if (ranking.isStealthState()) {
                        // Stealthy users get no inner border; others get 3dp converted to pixels
                        // for this context's screen density.
                        holder.headView.setInnerBorderWidth(0);
                    } else {
                        holder.headView.setInnerBorderWidth(DensityUtils.dip2px(context, 3.0F));
                    }
                    holder.headView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //跳转主页也不能自己进自己的主页
                            if (ranking.getUid() == LoginInfoManager.getInstance().getUid()){
                                // Tapping one's own avatar does nothing, not even the stealth
                                // toast.
                                return;
                            }
                            if (ranking.isStealthState()) {
                                ToastUtils.showToast(context.getString(R.string.invisible_enter_tip));
                            } else {
                                UserOtherProfileActivity.launch(context, ranking.getUid());
                            }
                        }
                    });
                    if (mode == 0) {
                        holder.rankNumView.setTextColor(context.getResources().getColor(R.color.black_27292B));
                    } else {
                        holder.rankNumView.setTextColor(Color.WHITE);
                    }
                    // Ranks are one-based: position 3, the first normal row, shows 4 through the
                    // guard_ranking_item_num format string.
                    holder.rankNumView.setText(String.format(Locale.getDefault(),
                            holder.rankNumView.getContext().getString(R.string.guard_ranking_item_num), position + 1));
                    // A tap on the avatar's separate part only notifies the listener, without a
                    // uid or the item.
                    holder.headView.setOnClickPartListener(new AvatarImageView.OnClickPartListener() {
                        @Override
                        public void onClickPart() {
                            if (itemListener2 != null) {
                                itemListener2.onAvatarClick();
                            }
                        }
                    });
                } else if (getItemViewType(viewType) == rankLayoutId) {
                    // 头像框
                    holder.rankHeadView.setData(ranking.getUserResp());
                    // Same rule as the normal row: no action on the own avatar, a toast for
                    // stealthy users, otherwise the user's profile opens.
                    holder.rankHeadView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //跳转主页也不能自己进自己的主页
                            if (ranking.getUid() == LoginInfoManager.getInstance().getUid()){
                                return;
                            }
                            if (ranking.isStealthState()) {
                                ToastUtils.showToast(context.getString(R.string.invisible_enter_tip));
                            } else {
                                UserOtherProfileActivity.launch(context, ranking.getUid());
                            }
                        }
                    });
                    // Border colour depends only on position, so the three top rows keep a fixed
                    // colour order regardless of the user.
                    setRankBorder(position, holder.rankHeadView);
                    holder.rankNumIcon.setImageResource(gradeIcons[position]);
                    holder.pendantView.setImageResource(rankTopIcons[position]);

                    holder.rankHeadView.setOnClickPartListener(new AvatarImageView.OnClickPartListener() {
                        @Override
                        public void onClickPart() {
                            if (itemListener2 != null && ranking != null) {
                                itemListener2.onAvatarClick();
                            }
                        }
                    });
                }
            }

            // Identity clicks reach the listener with the clicked uid, while fans group and medal
            // clicks open their screens directly whether or not a listener is set; empty clicks
            // are ignored.
            holder.identifyLayout.setOnUserIdentificationClickListener(new UserIdentificationInfoLayout.OnUserIdentificationClickListener() {
                @Override
                public void onIdentityClick(long uid) {
                    if(itemListener2 != null){
                        itemListener2.onUserIdentityClick(uid);
                    }
                }

                @Override
                public void onFansGroupClick(long uid) {
                    GuardianGroupActivity.startWithUid(AppManager.getInstance().getContext(), uid, 5);
                }

                @Override
                public void onMedalClick(Context context, DataLogin dataLogin) {
                    UserMedalListActivity.startWithLogin(context, dataLogin);
                }

                @Override
                public void onEmptyClick() {

                }
            });

        }
    }

    /**
     * Finds the views common to both layouts plus only those of its own layout, so the fields for
     * the other layout stay null.
     */
    private static class GuardRankingViewHolder extends RecyclerView.ViewHolder {
        //sub
        TextView nicknameView;
        UserIdentificationInfoLayout identifyLayout;
        TextView amountView;
        GuardGradeView gradeView;
        View dividerView;
        //sub - normal layout
        AvatarImageView headView;
        TextView rankNumView;
        //sub - rank layout
        AvatarImageView rankHeadView;
        ImageView rankNumIcon;
        ImageView pendantView;

        GuardRankingViewHolder(View view, int layoutId, int mode) {
            super(view);
            nicknameView = view.findViewById(R.id.tv_guard_name);
            identifyLayout = view.findViewById(R.id.user_identify);
            amountView = view.findViewById(R.id.tv_guard_amount);
            dividerView = view.findViewById(R.id.div_guard_ranking);
            gradeView = view.findViewById(R.id.guard_grade_view);
            // Restyling here at creation is enough because mode never changes after construction,
            // so every holder of this adapter gets the same styling.
            if (mode != 0) {
                view.setBackgroundResource(R.drawable.item_guard_ranking_selector);
                nicknameView.setTextColor(view.getContext().getResources().getColor(R.color.color_white));
                dividerView.setBackgroundResource(R.color.color_05E9E8E8);
            }

            if (layoutId == normalLayoutId) {
                headView = view.findViewById(R.id.aiv_guard_head);
                rankNumView = view.findViewById(R.id.tv_guard_rank_num);
            } else if (layoutId == rankLayoutId) {
                rankHeadView = view.findViewById(R.id.aiv_guard_user_head_info);
                rankNumIcon = view.findViewById(R.id.iv_guard_rank_num);
                pendantView = view.findViewById(R.id.aiv_user_header_pendant);
            }
        }
    }

    @Override
    protected int getNoMoreBackground() {
        // Non-default mode returns 0 rather than the base class's footer background.
        if (mode != 0) {
            return 0;
        }

        return super.getNoMoreBackground();
    }

    /**
     * Example: position 0 gets F1CE5F, position 1 gets BDBBBB, and position 2 or any other value
     * falls through to D4C2A1.
     */
    private void setRankBorder(int position, AvatarImageView avatar) {
        if (position == 0) {
            avatar.setBorderColor(context.getResources().getColor(R.color.color_F1CE5F));
        } else if (position == 1) {
            avatar.setBorderColor(context.getResources().getColor(R.color.color_BDBBBB));
        } else {
            avatar.setBorderColor(context.getResources().getColor(R.color.color_D4C2A1));
        }
    }

    /**
     * Replaces any earlier listener; passing null turns the forwarded clicks into no-ops.
     */
    public void setItemListener(ItemActionListener listener) {
        itemListener2 = listener;
    }

    @Override
    protected int getItemType(int position) {
        // Example: positions 0, 1 and 2 return rankLayoutId, and position 3 onward returns
        // normalLayoutId.
        if (position < 3) {
            return rankLayoutId;
        } else {
            return normalLayoutId;
        }
    }

    @Override
    protected boolean shouldShowNoMore() {
        // The no-more footer is enabled unconditionally.
        return true;
    }

    /**
     * Implemented by the screen hosting the list; both methods run on click from
     * bindClickListeners.
     */
    public interface ItemActionListener {
        //点击勋章或头像标签事件
        void onUserIdentityClick(long uid);
        /**
         * Carries no arguments, so the receiver cannot tell which row's avatar was tapped.
         */
        void onAvatarClick();
    }

}
