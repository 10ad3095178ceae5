/*
 * Feeds a RecyclerView with a guard ranking list drawn in up to three row layouts: an optional
 * intro header with the total diamond amount, a top-three layout with medal icons, and a plain
 * numbered layout for the rest. A positive currentUid turns the header on at position 0, and
 * getItemType, getDataCount and getRankingAt then all shift positions by one, so the three must
 * stay in step. All row content and listeners are set in bindClickListeners, while bindItem only
 * defers to the base class. Taps go out through AdapterListener, except guardian and medal taps,
 * which open their screens directly.
 */
package com.solrino.kilanovel.guardranking;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.bean.data.DataGuardRanking;
import com.solrino.base.mvp.BaseRecyclerAdapter;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.base.view.AvatarImageView;
import com.solrino.base.view.identify.UserIdentificationInfoLayout;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.app.AppManager;
import com.solrino.kilanovel.tabme.usermedal.UserMedalListActivity;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.room.guard.GuardianGroupActivity;

import java.util.List;
import java.util.Locale;

public class GuardRankingAdapter extends BaseRecyclerAdapter {
    /**
     * Layout resource ids double as view type ids: getItemType returns one of these, and
     * onCreateItemViewHolder inflates it directly.
     */
    private final static int LAYOUT_TOP3 = R.layout.item_guard_rank_top3;
    private final static int LAYOUT_NORMAL = R.layout.item_guard_rank_normal;
    private static int LAYOUT_HEADER = R.layout.header_fragment_guard_ranking_total_diamonds;
    /**
     * Pendant icons for ranks one to three, indexed 0 to 2 in the same way as saleIcons.
     */
    private final int[] rankIcons = {
            R.drawable.icon_rank_top_one,
            R.drawable.icon_rank_top_two,
            R.drawable.icon_rank_top_three,
    };

    /**
     * Medal icons for the top three, rebuilt on each top-three bind from rankType: 0 selects the
     * hour set, 1 the week set and any other value the day set.
     */
    private int[] saleIcons;

    private Context context;
    private AdapterListener listener;

    /**
     * Style switch: 0 keeps the light look, and any other value gives dark row backgrounds, white
     * name and rank text, and no no-more background.
     */
    private int tabType;
    /**
     * Header switch: a value above 0 adds the intro row at position 0, and the fragment passes -1
     * to leave it out.
     */
    private long currentUid;

    /**
     * Read only when the header binds; 0 or less shows the zero-amount wording instead of a
     * highlighted amount.
     */
    private long totalAmount;
    private int rankType;

    @Override
    public Object getItem(int position) {
        // Goes through getRankingAt, so positions are shifted by one when the header is on.
        return getRankingAt(position);
    }

    /**
     * Only stores the values; the header text picks them up the next time the header row is bound.
     */
    public void setRankInfo(long totalAmount, int rankType) {
        this.totalAmount = totalAmount;
        this.rankType = rankType;
    }

    public GuardRankingAdapter(Context context, int type, long uid) {
        this.context = context;
        tabType = type;
        currentUid = uid;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        // viewType is itself the layout id to inflate, because getItemType returns layout ids.
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);

        // Only the header layout gets IntroHolder; both ranking layouts share RankItemHolder,
        // which looks up the views of its own layout.
        if (viewType == GuardRankingAdapter.LAYOUT_HEADER) {
            return new IntroHolder(view);
        } else {
            return new RankItemHolder(view, viewType, tabType);
        }
    }

    /**
     * Binds the full content of each row, not only its listeners, each time the base adapter calls
     * it. Ranking rows and the header are handled in two separate blocks keyed on the holder
     * class.
     */
    @Override
    protected void bindClickListeners(RecyclerView.ViewHolder viewHolder, final int position, int layoutType) {
        super.bindClickListeners(viewHolder, position, layoutType);
        if (viewHolder instanceof RankItemHolder) {
            RankItemHolder holder = (RankItemHolder) viewHolder;
            // The holder is a RankItemHolder here, so with the header on, position is at least 1
            // and maps to dataList index position - 1.
            final DataGuardRanking ranking = getRankingAt(position);
            if (ranking != null) {
                // Stealth entries use the stealth binding, and its second argument is true only
                // when the entry is not the current user.
                if (ranking.isStealthState()) {
                    holder.identifyView.bindStealthUserInfo(ranking.getUserResp(), !ranking.isCurrentUser());
                } else {
                    holder.identifyView.bindUserInfo(ranking.getUserResp());
                }

                setText(holder.nameView, ranking.getNickname());
                holder.nameView.setSingleLine(true);
                holder.amountView.setText(NumberFormatUtils.formatNumber(ranking.getAmount()));
                // RankItemHolder looked up only the views of the matching layout, so each branch
                // touches only its own avatar and icon views.
                if (getItemViewType(position) == LAYOUT_NORMAL) {
                    if (ranking.getUserResp() != null) {
                        holder.normalAvatar.setData(ranking.getUserResp());
                        if (ranking.isStealthState()) {
                            //隐身状态不显示边框
                            holder.normalAvatar.setInnerBorderWidth(0);
                        } else {
                            holder.normalAvatar.setInnerBorderWidth(DensityUtils.dip2px(context, 3f));
                        }
                    }

                    // Dark text on the light tab, and white text on the dark tabs whose background
                    // RankItemHolder set.
                    if (tabType == 0) {
                        holder.rankNumView.setTextColor(Color.parseColor("#27292B"));
                    } else {
                        holder.rankNumView.setTextColor(Color.parseColor("#FFFFFF"));
                    }

                    // The shown rank is always the data index plus one. With the header, position
                    // 4 is index 3 and shows 4; without it, position 3 is index 3 and shows
                    // position + 1 = 4.
                    if (currentUid > 0) {
                        holder.rankNumView.setText(String.format(Locale.getDefault(),
                                holder.rankNumView.getContext().getString(R.string.guard_ranking_item_num), position));
                    } else {
                        holder.rankNumView.setText(String.format(Locale.getDefault(),
                                holder.rankNumView.getContext().getString(R.string.guard_ranking_item_num), position + 1));
                    }

                    // Tapping the avatar reports a header click, the same event that the top-three
                    // avatar reports.
                    holder.normalAvatar.setOnClickPartListener(new AvatarImageView.OnClickPartListener() {
                        @Override
                        public void onClickPart() {
                            if (listener != null) {
                                listener.onHeaderClick();
                            }
                        }
                    });

                } else if (getItemViewType(layoutType) == LAYOUT_TOP3) {
                    holder.top3Avatar.setData(ranking.getUserResp());

                    if (rankType == 0) {
                        saleIcons = new int[]{R.drawable.icon_sale_hour_one, R.drawable.icon_sale_hour_two, R.drawable.icon_sale_hour_three};
                    } else if (rankType == 1) {
                        saleIcons = new int[]{R.drawable.icon_sale_week_one, R.drawable.icon_sale_week_two, R.drawable.icon_sale_week_three};
                    } else {
                        saleIcons = new int[]{R.drawable.icon_sale_day_one, R.drawable.icon_sale_day_two, R.drawable.icon_sale_day_three};
                    }

                    // Both branches turn the position into a rank index from 0 to 2. With the
                    // header, positions 1, 2 and 3 become 0, 1 and 2; without it, positions 0 to 2
                    // are used as they are. That index picks the border color, the medal and the
                    // pendant.
                    if (currentUid > 0) {
                        int item = position - 1;
                        setRankBorderColor(item, holder.top3Avatar);
                        holder.rankImage.setImageResource(saleIcons[item]);
                        holder.pendantImage.setImageResource(rankIcons[item]);
                    } else {
                        setRankBorderColor(position, holder.top3Avatar);
                        holder.rankImage.setImageResource(saleIcons[position]);
                        holder.pendantImage.setImageResource(rankIcons[position]);
                    }

                    holder.top3Avatar.setOnClickPartListener(new AvatarImageView.OnClickPartListener() {
                        @Override
                        public void onClickPart() {
                            if (listener != null) {
                                // The top-three avatar reports a tap only when the entry carries
                                // user data.
                                if (ranking.getUserResp() != null) {
                                    listener.onHeaderClick();
                                }
                            }
                        }
                    });
                }

                // User taps go to the listener, guardian and medal taps open their screens
                // directly, and badge taps do nothing.
                holder.identifyView.setOnUserIdentificationClickListener(new UserIdentificationInfoLayout.OnUserIdentificationClickListener() {
                    @Override
                    public void onUserClick(long uid) {
                        if (listener != null) {
                            listener.onUserClick(uid);
                        }
                    }

                    @Override
                    public void onGuardianClick(long gid) {
                        // Started with the application context from AppManager rather than with
                        // the adapter's context.
                        GuardianGroupActivity.startWithUid(AppManager.getInstance().getContext(),
                                gid, 5);
                    }

                    @Override
                    public void onMedalClick(Context context, DataLogin dataLogin) {
                        UserMedalListActivity.startWithLogin(context, dataLogin);
                    }

                    @Override
                    public void onBadgeClick() {
                    }
                });
            }
        }

        // Header block: the intro line names the ranking kind by rankType, with 0 for single, 1
        // for total and any other value for weekly.
        if (viewHolder instanceof IntroHolder) {
            IntroHolder holder = (IntroHolder) viewHolder;
            // A positive total is shown with the formatted amount placed between two resource
            // strings and then highlighted; otherwise a fixed zero-amount text for the rank type
            // is shown.
            if (totalAmount > 0) {

                if (rankType == 0) {
                    setHighlightedIntro(holder, context.getString(R.string.guard_ranking_fragment_single) + NumberFormatUtils.formatNumber(totalAmount)
                            + context.getString(R.string.guard_ranking_fragment_diamonds_num));
                } else if (rankType == 1) {
                    setHighlightedIntro(holder, context.getString(R.string.guard_ranking_fragment_total) + NumberFormatUtils.formatNumber(totalAmount)
                            + context.getString(R.string.guard_ranking_fragment_diamonds_num));
                } else {
                    setHighlightedIntro(holder, context.getString(R.string.guard_ranking_fragment_weekly) + NumberFormatUtils.formatNumber(totalAmount)
                            + context.getString(R.string.guard_ranking_fragment_diamonds_num));
                }

            } else {

                if (rankType == 0) {
                    holder.introView.setText(context.getString(R.string.guard_ranking_fragment_single_zero));
                } else if (rankType == 1) {
                    holder.introView.setText(context.getString(R.string.guard_ranking_fragment_total_zero));
                } else {
                    holder.introView.setText(context.getString(R.string.guard_ranking_fragment_weekly_zero));
                }
            }

        }

    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, int position, int layoutType, List payloads) {
        // Adds nothing to the base binding; row content is set in bindClickListeners.
        super.bindItem(holder, position, layoutType, payloads);
    }

    @Override
    protected boolean shouldShowNoMore() {
        // With no header, the no-more footer always shows. With the header, it shows only when
        // there is at least one ranking, because the count includes the header row, so an empty
        // list gives 1.
        return currentUid <= 0 || getDataCount() > 1;
    }

    @Override
    protected int getNoMoreBackground() {
        // Dark tabs return 0 instead of the base class's background.
        if (tabType != 0) {
            return 0;
        }

        return super.getNoMoreBackground();
    }

    /**
     * Border color by rank index: 0 is first, 1 is second, and any other value is third.
     */
    private void setRankBorderColor(int i, AvatarImageView top3Avatar) {
        if (i == 0) {
            top3Avatar.setBorderColor(context.getResources().getColor(R.color.color_F1CE5F));
        } else if (i == 1) {
            top3Avatar.setBorderColor(context.getResources().getColor(R.color.color_BDBBBB));
        } else {
            top3Avatar.setBorderColor(context.getResources().getColor(R.color.color_D4C2A1));
        }
    }

    /**
     * Colors the range from the character after the first '到' up to, but not including, the last
     * '个'. The span is placed by those characters, not by where the amount sits.
     */
    private void setHighlightedIntro(IntroHolder holder, String text) {
        SpannableString spannableString = new SpannableString(text);
        int color = context.getResources().getColor(R.color.color_FF8383);
        spannableString.setSpan(new ForegroundColorSpan(color),
                text.indexOf("到") + 1,
                text.lastIndexOf("个"),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        holder.introView.setText(spannableString);
    }

    public void setListener(AdapterListener listener) {
        this.listener = listener;
    }

    /**
     * Turns an adapter position into a data index by taking off the header row when it is on, so
     * position 0 must not be passed in while the header is shown.
     */
    public DataGuardRanking getRankingAt(int position) {
        if (currentUid > 0) {
            return (DataGuardRanking) dataList.get(position - 1);
        } else {
            return (DataGuardRanking) dataList.get(position);
        }
    }

    @Override
    protected int getItemType(int position) {
        // With the header, 0 is the header, 1 to 3 are top three, and 4 and up are normal. Without
        // it, 0 to 2 are top three, and 3 and up are normal. Either way, the top-three rows are
        // data indexes 0 to 2.
        if (currentUid > 0) {
            if (position == 0) {
                return LAYOUT_HEADER;
            } else {
                if (position < 4) {
                    return LAYOUT_TOP3;
                } else {
                    return LAYOUT_NORMAL;
                }
            }
        } else {
            if (position < 3) {
                return LAYOUT_TOP3;
            }
            return LAYOUT_NORMAL;
        }

    }

    @Override
    protected int getDataCount() {
        // Adds one row for the header when currentUid is positive; getRankingAt and getItemType
        // must agree with this count.
        return currentUid > 0 ? dataList.size() + 1 : dataList.size();
    }

    /**
     * Holds the views of both ranking layouts. Name, identity, amount and divider views are
     * common; the rest are looked up only for the given layout and stay null for the other.
     */
    private static class RankItemHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        UserIdentificationInfoLayout identifyView;
        TextView amountView;
        TextView rankNumView;
        AvatarImageView normalAvatar;
        AvatarImageView top3Avatar;
        ImageView rankImage;
        ImageView pendantImage;
        View dividerView;


        RankItemHolder(View view, int layoutType, int tabType) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.tv_guard_name);
            identifyView = (UserIdentificationInfoLayout) view.findViewById(R.id.user_identify);
            amountView = (TextView) view.findViewById(R.id.tv_guard_amount);
            dividerView = view.findViewById(R.id.div_guard_ranking);

            // Dark styling for any tab other than 0, applied once when the holder is created.
            if (tabType != 0) {
                view.setBackgroundResource(R.drawable.item_guard_ranking_selector);
                nameView.setTextColor(view.getContext().getResources().getColor(R.color.color_white));
                dividerView.setBackgroundResource(R.color.color_05E9E8E8);
            }

            if (layoutType == LAYOUT_NORMAL) {
                normalAvatar = (AvatarImageView) view.findViewById(R.id.aiv_guard_head);
                rankNumView = (TextView) view.findViewById(R.id.tv_guard_rank_num);
            } else if (layoutType == LAYOUT_TOP3) {
                top3Avatar = (AvatarImageView) view.findViewById(R.id.aiv_guard_user_head_info);
                rankImage = (ImageView) view.findViewById(R.id.iv_guard_rank_num);
                pendantImage= (ImageView) view.findViewById(R.id.aiv_user_header_pendant);

            }
        }
    }

    private class IntroHolder extends RecyclerView.ViewHolder {
        TextView introView;

        IntroHolder(View view) {
            super(view);
            introView = (TextView) view.findViewById(R.id.tv_guard_ranking_introduce);
        }
    }

    /**
     * Implemented by the fragment: onHeaderClick comes from avatar taps, and onUserClick comes
     * from taps in the identity view, carrying that user's uid.
     */
    public interface AdapterListener {
        void onHeaderClick();

        void onUserClick(long uid);
    }
}
