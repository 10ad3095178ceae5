/*
 * Binds drama episodes into rows of a list and styles each row from the adapter's shared state:
 * the selected episode id, a playback progress override, the purchased flag and the dark or light
 * theme. The row whose id matches selectedSetId gets the highlight background, accent text and,
 * when a duration is known, a whole-number percentage. The other rows get theme colours and dimmer
 * text once they have progress. The lock icon is chosen from the episode's free and paid flags
 * plus the purchased flag. The setters only store values and do not refresh the list, so a change
 * shows on the next bind.
 */
package com.solrino.radio.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.adapter.BaseRecyclerAdapter;
import com.solrino.base.bean.data.DataRadioDramaSet;
import com.solrino.radio.R;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class RadioSetAdapter extends BaseRecyclerAdapter<DataRadioDramaSet> {
    /**
     * Picks dark or light colours and unlock icons for every row; set once in the constructor.
     */
    private boolean darkMode = false;
    /**
     * Id of the highlighted episode; it starts at 0 until setSelectedSetId is called.
     */
    private long selectedSetId;
    /**
     * Progress for the selected episode that overrides the episode's own value when it is above 0.
     */
    private long progress;
    /**
     * Picks the pay or unlock icon for paid episodes and is passed to the click listener.
     */
    private boolean purchased;
    private OnSetClickListener listener;
    private Context context;

    public RadioSetAdapter(Context context, boolean darkMode) {
        this.context = context;
        this.darkMode = darkMode;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.radio_subitem_radio_set_info, parent, false);
        return new SetViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        if (holder instanceof SetViewHolder) {
            SetViewHolder viewHolder = (SetViewHolder) holder;
            final DataRadioDramaSet set = getData().get(position);
            if (set == null) {
                return;
            }
            viewHolder.nameText.setText(set.getSetTitle());
            // mutate() gives this row's background its own drawable state, so setColor does not
            // recolour other views that share the same background resource.
            GradientDrawable containerDrawable = (GradientDrawable) viewHolder.container.getBackground().mutate();
            if (selectedSetId != set.getSetId()) {
                if (darkMode) {
                    containerDrawable.setColor(context.getResources().getColor(R.color.radio_color_2C2A2A));
                    // An episode with recorded progress gets the alpha-prefixed, dimmer text
                    // colour; one with no progress keeps full-strength text.
                    if (set.getProgress() > 0) {
                        viewHolder.nameText.setTextColor(context.getResources().getColor(R.color.color_99FFFFFF));
                    } else {
                        viewHolder.nameText.setTextColor(context.getResources().getColor(R.color.color_white));
                    }
                } else {
                    containerDrawable.setColor(context.getResources().getColor(R.color.color_F2F2F3));
                    if (set.getProgress() > 0) {
                        viewHolder.nameText.setTextColor(context.getResources().getColor(R.color.color_9927292B));
                    } else {
                        viewHolder.nameText.setTextColor(context.getResources().getColor(R.color.color_27292B));
                    }
                }
                viewHolder.selectedBg.setVisibility(View.GONE);
                viewHolder.progressText.setVisibility(View.GONE);
            } else {
                viewHolder.selectedBg.setVisibility(View.VISIBLE);
                if (darkMode) {
                    containerDrawable.setColor(context.getResources().getColor(R.color.radio_color_1B1919));
                } else {
                    containerDrawable.setColor(context.getResources().getColor(R.color.white));
                }
                // A positive duration is required because the BigDecimal division below would
                // throw ArithmeticException on a zero divisor; the row also needs progress, either
                // on the episode or from the adapter.
                if (set.getDuration() > 0 && (set.getProgress() > 0 || progress > 0)) {
                    viewHolder.progressText.setVisibility(View.VISIBLE);
                    // The adapter-level progress wins when it is positive and is written back into
                    // the episode, so later binds of this item keep it.
                    long progress = set.getProgress();
                    if (this.progress > 0) {
                        progress = this.progress;
                        set.setProgress(progress);
                    }
                    BigDecimal durationValue = new BigDecimal(set.getDuration());
                    BigDecimal progressValue = new BigDecimal(progress);
                    // Divides to two decimals, rounding away from zero, then scales to percent: 30
                    // of 700 gives 0.0428…, which becomes 0.05 and so 5; 800 of 700 gives 1.15,
                    // which becomes 115 and is clamped to 100 below.
                    double p = progressValue.divide(durationValue, 2, BigDecimal.ROUND_UP).doubleValue() * 100;
                    // Clamping keeps the label between 1 and 100, so a tiny but positive progress
                    // never shows 0.
                    if (p < 1) {
                        p = 1;
                    } else if (p > 100) {
                        p = 100;
                    }
                    // Pattern "0" prints no decimals, and its default half-even rounding turns a
                    // floating result such as 28.999999999999996 into "29".
                    DecimalFormat decimalFormat = new DecimalFormat("0");
                    String nowProgress = decimalFormat.format(p);
                    if (set.isRadioType()) {
                        viewHolder.progressText.setText(nowProgress +
                                context.getString(R.string.radio_percentage));
                    }

                } else {
                    viewHolder.progressText.setVisibility(View.GONE);
                }
                // The selected row always uses the accent text colour, whatever its progress.
                viewHolder.nameText.setTextColor(context.getResources().getColor(R.color.color_FF8383));
            }

            // The free-for-members flag is checked first, so its icon wins even when the episode
            // is also marked as needing purchase.
            if (set.isVipFree()) {
                viewHolder.vipLockIcon.setVisibility(View.VISIBLE);
                viewHolder.vipLockIcon.setImageResource(R.drawable.icon_k);
            } else if (set.isSetNeedBuy()) {
                viewHolder.vipLockIcon.setVisibility(View.VISIBLE);
                // Before purchase a paid episode shows the pay icon; after purchase it shows an
                // unlock icon, red on the selected row and otherwise in the theme's colour.
                if (!purchased) {
                    viewHolder.vipLockIcon.setImageResource(R.drawable.radio_kl_icon_radio_catalogue_pay);
                } else {
                    if (selectedSetId == set.getSetId()) {
                        viewHolder.vipLockIcon.setImageResource(R.drawable.radio_kl_icon_radio_catalogue_unlock_red);
                    } else {
                        if (darkMode) {
                            viewHolder.vipLockIcon.setImageResource(R.drawable.radio_kl_icon_radio_catalogue_unlock_black);
                        } else {
                            viewHolder.vipLockIcon.setImageResource(R.drawable.radio_kl_icon_radio_catalogue_unlock_white);
                        }
                    }
                }
            } else {
                viewHolder.vipLockIcon.setVisibility(View.GONE);
            }
            // The listener and the purchased flag are read when the click happens, so values set
            // after binding still apply.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != listener) {
                        listener.onSetClick(set, purchased);
                    }
                }
            });
        }
    }


    /**
     * Holds the row's subviews, looked up once per inflated layout.
     */
    class SetViewHolder extends RecyclerView.ViewHolder {
        private ViewGroup selectedBg;
        private TextView progressText;
        private TextView nameText;
        private ImageView vipLockIcon;
        private RelativeLayout container;

        public SetViewHolder(View itemView) {
            super(itemView);
            selectedBg = (ViewGroup) itemView.findViewById(R.id.fl_bg_sign);
            progressText = (TextView) itemView.findViewById(R.id.tv_progress);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            vipLockIcon = (ImageView) itemView.findViewById(R.id.iv_vip_lock);
            container = (RelativeLayout) itemView.findViewById(R.id.rl_container);
        }
    }


    public void setSelectedSetId(long selectedSetId) {
        this.selectedSetId = selectedSetId;
    }


    public void setProgress(long progress) {
        this.progress = progress;
    }

    public void setPurchased(boolean purchased) {
        this.purchased = purchased;
    }

    /**
     * Receives the tapped episode together with the purchase state as it is at tap time.
     */
    public interface OnSetClickListener {
        void onSetClick(DataRadioDramaSet dataRadioDramaSet, boolean isPurchased);
    }

    public void setOnSetClickListener(OnSetClickListener listener) {
        this.listener = listener;
    }
}
